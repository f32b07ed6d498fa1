/*
 * Shows the promotion statistics for the user id held by the base class: four summary numbers and
 * a list of registered users for a chosen period. A period can come from the today, week and month
 * tabs (types 1 to 3) or from a two-step start and end date pick (type 4). Each choice updates
 * selectedType and timeRange, then calls requestStatistics. That method posts both values with the
 * user id and paging values and, on success, hands the parsed data to showSummary and replaces the
 * adapter's list. findCachedView memoizes view lookups for every handler, and getAdapter hands out
 * one lazily built adapter shared by the RecyclerView and the response handler.
 */
package com.example.red_flower.ui.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import app.recharge.BaseActivity2;
import com.example.red_flower.bean.ShareInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import app.redflower.adapter.ShareUserAdapter;
import com.example.red_flower.utils.DateFormatter;

import app.common.utils.ext.ViewUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 推广信息
 */
public final class ShareInfoActivity extends BaseActivity2 {
    /**
     * Period code sent as "type": 1, 2 and 3 come from the today, week and month tabs, 4 from a
     * custom date range; it starts at 1, which the first request in initView uses.
     */
    public int selectedType = 1;
    /**
     * Time string sent as "timeStr"; initView replaces this initial value with today's date before
     * the first request, and a custom range stores two yyyy-MM-dd values joined by '-'.
     */
    public String timeRange = "2020-02-02-2020-07-07";
    /**
     * Builds the list adapter through AdapterFactory on first access; the lazy holder returns that
     * same instance on every later access.
     */
    public final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    public static final KProperty[] delegatedProperties;
    /**
     * Map from view id to the view found for it, created on first use and filled by
     * findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_share_info);
    }

    /**
     * Sets timeRange to today's date in yyyy-MM-dd form, attaches the shared adapter, then queries
     * with type 1, the same type the today tab sends.
     */
    @Override
    public void initView() {
    // 获取当前时间并设置默认时间范围
       timeRange = DateFormatter.format("yyyy-MM-dd",(new Date()).getTime());

        // 设置标题
        setTitleText("我的推广");

        // 配置RecyclerView
        RecyclerView rec = (RecyclerView) findCachedView(R.id.recycler_view);

        rec.setLayoutManager(new LinearLayoutManager( this));
        // This is the same adapter instance whose list requestStatistics clears and refills, so
        // notifying it redraws this RecyclerView.
        rec.setAdapter(this.getAdapter());

        // 请求统计数据
        requestStatistics(selectedType, timeRange);
    }

    @Override
    public void initListener() {
        // 点击事件处理
        TextView tv_today = (TextView) findCachedView(R.id.tv_today);
        // The three tabs follow one pattern: highlight the tapped tab, set its type (1 today, 2
        // week, 3 month) and query again with the timeRange currently stored.
        ViewUtil.onClick(tv_today, (Function0)(new Function0() {
            public Object invoke() {
                handleClick();
                return Unit.INSTANCE;
            }

            // invoke delegates here and returns Unit, because ViewUtil.onClick is given the
            // handler as a Function0.
            public final  void handleClick() {
                highlightTab((TextView) findCachedView(R.id.tv_today));
                setSelectedType(1);
               requestStatistics(selectedType, timeRange);
            }
        }));

        TextView tv_week = (TextView) findCachedView(R.id.tv_week);
        ViewUtil.onClick(tv_week, (Function0)(new Function0() {
            public Object invoke() {
                handleClick();
                return Unit.INSTANCE;
            }

            public final void handleClick() {
                highlightTab((TextView) findCachedView(R.id.tv_week));
               setSelectedType(2);
               requestStatistics(selectedType, timeRange);
            }
        }));

        TextView tv_month = (TextView) findCachedView(R.id.tv_month);
        ViewUtil.onClick(tv_month, (Function0)(new Function0() {
            public Object invoke() {
                handleClick();
                return Unit.INSTANCE;
            }

            public final  void handleClick() {
                highlightTab((TextView) findCachedView(R.id.tv_month));
               setSelectedType(3);
               requestStatistics(selectedType, timeRange);
            }
        }));


        // The calendar icon starts the custom range pick; the empty startTime tells showDatePicker
        // that this first pick is the start date.
        ImageView tv_query = (ImageView) findCachedView(R.id.tv_time_select);
        ViewUtil.onClick(tv_query, (Function0)(new Function0() {
            public Object invoke() {
               handleClick();
                return Unit.INSTANCE;
            }

            public final  void handleClick() {
                Calendar ca = Calendar.getInstance();
                        // Calendar months count from 0, so month index 1 here means February; this
                        // calendar is the earliest day the start picker allows.
                        ca.set(2000, 1, 1);
             showDatePicker("选择开始时间",ca, "");
            }
        }));
    }

    /**
     * Opens a date picker limited to the days from startCalendar up to now and preset to now. With
     * an empty startTime the pick is the start: the handler calls this method again, titled for
     * the end, limited below by the chosen day and carrying it formatted as startTime. With a
     * non-empty startTime the pick is the end: tab highlights are cleared, type becomes 4,
     * timeRange becomes start and end joined by '-', and the query runs again.
     */
    public final void showDatePicker(final String title, Calendar startCalendar, final String startTime) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(startCalendar, "startCalendar");
        Intrinsics.checkParameterIsNotNull(startTime, "startTime");
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        TimePickerBuilder picker = new TimePickerBuilder((Context)this, (OnTimeSelectListener)(new OnTimeSelectListener() {
            public final void onTimeSelect(Date date, View v) {
                if ((startTime.length() == 0) ? true : false) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    ShareInfoActivity activity = ShareInfoActivity.this;
                    Intrinsics.checkExpressionValueIsNotNull(date, "date");
                    // Using the chosen start day as the lower bound stops the end from being
                    // picked before the start.
                    activity.showDatePicker("选择结束时间", calendar, DateFormatter.format("yyyy-MM-dd", date.getTime()));
                } else {
                    // Clearing every tab without highlighting one shows that no preset period is
                    // active.
                    ShareInfoActivity.this.resetTabColors();
                    ShareInfoActivity.this.setSelectedType(4);
                    ShareInfoActivity activity = ShareInfoActivity.this;
                    Intrinsics.checkExpressionValueIsNotNull(date, "date");
                    // Two 10-character yyyy-MM-dd values plus the hyphen give a 21-character range
                    // string.
                    activity.setTimeRange(startTime + "-" + DateFormatter.format("yyyy-MM-dd", date.getTime()));
                    requestStatistics( selectedType, timeRange);
                }

            }
        }));
        picker.setTitleText(title);
        picker.setSubmitColor(ContextCompat.getColor(this, R.color.white));
        picker.setCancelColor(ContextCompat.getColor(this, R.color.text_normal));
        picker.setTitleBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Days after today cannot be chosen, and the picker opens on today.
        picker.setRangeDate(startCalendar, endCalendar);
        picker.setDate(endCalendar);
        picker.setLineSpacingMultiplier(2.0F);
        picker.build().show();
    }

    /**
     * All three tabs are reset first, so exactly one tab is highlighted afterwards.
     */
    public final void highlightTab(TextView activeTab) {
        // 恢复默认颜色
        resetTabColors();

        activeTab.setTextColor(ContextCompat.getColor(this, R.color.share_tab_selected));
        activeTab.setBackgroundResource(R.drawable.bg_share_tab);
    }

    /**
     * Gives all three tabs the normal text color and removes their backgrounds; highlightTab calls
     * it before marking one tab, and the custom range path calls it alone.
     */
    public final void resetTabColors() {
        int defaultColor =ContextCompat.getColor(this, R.color.text_normal);

        TextView tv_today = (TextView) findCachedView(R.id.tv_today);
        tv_today.setTextColor(defaultColor);
        TextView tv_week = (TextView) findCachedView(R.id.tv_week);
        tv_week.setTextColor(defaultColor);
        TextView tv_month = (TextView) findCachedView(R.id.tv_month);
        tv_month.setTextColor(defaultColor);

        // Resource id 0 removes the background that highlightTab set.
        tv_today.setBackgroundResource(0);
        tv_week.setBackgroundResource(0);
        tv_month.setBackgroundResource(0);
    }

    /**
     * Shows the loading indicator and posts the query to Api.promoteStatistical; the success
     * callback fills the summary, replaces the list and hides the indicator.
     */
    public final void requestStatistics(int type, String timeStr) {
        showLoading();
        Map<String, Object> params = (Map<String, Object>)new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object)userId, "userId");
        params.put("userId", userId);
        params.put("type", type);
        params.put("timeStr", timeStr);
        // The page number comes from the base class; size 1000 asks for up to 1000 users in one
        // page.
        params.put("current", this.currentPage);
        params.put("size", 1000);
        // Each answer replaces the list, so switching tabs or ranges shows that period's users.
        HttpManager.getInstance().post(Api.promoteStatistical, params, new MyObserver(this) {
            public void success(String response) {
                // The raw response is parsed with the base class's Gson instance into
                // ShareInfoBean.
                ShareInfoBean bean = ShareInfoActivity.this.gson.fromJson(response, ShareInfoBean.class);
                Intrinsics.checkExpressionValueIsNotNull(bean, "bean");
               // showSummary ignores null data, so in that case the four numbers keep the values
               // from the previous answer.
               showSummary(bean.getData());
                getAdapter().getData().clear();
                // An answer without data or without a user list leaves the list empty.
                if (bean.getData() != null && bean.getData().getRegisterUserList() != null) {
                    getAdapter().getData().addAll(bean.getData().getRegisterUserList());
                }
               getAdapter().notifyDataSetChanged();
                ShareInfoActivity.this.hideLoading();
            }
        });
    }

    /**
     * Writes four counts from the data into their labels as text through String.valueOf; when data
     * is null nothing is changed.
     */
    public final void showSummary(ShareInfoBean.DataBean data) {
        if (data != null) {
            TextView tv_all_people_num = (TextView) findCachedView(R.id.tv_all_people_num);
            Intrinsics.checkExpressionValueIsNotNull(tv_all_people_num, "tv_all_people_num");
            tv_all_people_num.setText(String.valueOf(data.getPromoteAllNum()));

            TextView tv_all_money_num = (TextView) findCachedView(R.id.tv_all_money_num);
            Intrinsics.checkExpressionValueIsNotNull(tv_all_money_num, "tv_all_money_num");
            tv_all_money_num.setText(String.valueOf(data.getRechargeAllSum()));

            TextView tv_people_n = (TextView) findCachedView(R.id.tv_people_n);
            Intrinsics.checkExpressionValueIsNotNull(tv_people_n, "tv_people_n");
            tv_people_n.setText(String.valueOf(data.getPromoteNum()));

            TextView tv_money_num_show = (TextView) findCachedView(R.id.tv_money_num_show);
            Intrinsics.checkExpressionValueIsNotNull(tv_money_num_show, "tv_money_num_show");
            tv_money_num_show.setText(String.valueOf(data.getRechargeSum()));
        }
    }

    /**
     * Calls findViewById only the first time an id is asked for and keeps the result in viewCache;
     * a null result is stored as null, so that id is looked up again on the next call.
     */
    public View findCachedView(int rid){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View)this.viewCache.get(rid);
        if (v == null) {
            View view = this.findViewById(rid);
            viewCache.put(rid,view);
            return view;
        } else {
            return v;
        }
    }

    public final String getTimeRange() {
        return timeRange;
    }

    public final void setTimeRange(String param) {
        Intrinsics.checkParameterIsNotNull(param, "<set-?>");
        timeRange = param;
    }

    public final int getSelectedType() {
        return selectedType;
    }

    public final void setSelectedType(int param) {
        selectedType = param;
    }

    /**
     * The first call runs AdapterFactory through adapterLazy; later calls return the instance it
     * built.
     */
    public final ShareUserAdapter getAdapter(){
        Lazy lazy = this.adapterLazy;
        Object property =  delegatedProperties[0];
        return (ShareUserAdapter)lazy.getValue();
    }


    static {
        // Describes the adapter property and its getter signature as entry 0 of
        // delegatedProperties.
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareInfoActivity.class), "adapter", "getAdapter()Lapp/redflower/adapter/ShareUserAdapter;"))};
    }

    /**
     * Zero-argument function that builds a new ShareUserAdapter; adapterLazy calls its single
     * INSTANCE once.
     */
    public static final class AdapterFactory extends Lambda<ShareUserAdapter> implements Function0<ShareUserAdapter> {
        public static final AdapterFactory INSTANCE;

        @Override
        public final ShareUserAdapter invoke() {
            return new ShareUserAdapter();
        }

        /**
         * Arity 0 records that invoke takes no arguments.
         */
        public AdapterFactory() {
            super(0);
        }


        static {
            AdapterFactory instance = new AdapterFactory();
            INSTANCE = instance;
        }
    }
}
