/*
 * Screen for composing and publishing an activity post. The user picks a theme, city, address,
 * date and time slot, writes the content, sets two toggles and adds up to 9 photos. The draft's
 * address, coordinates, plan time and time slot accumulate in the lazily built ActBean, and the
 * rest is read back from the views. Publishing validates three fields and then calls
 * checkVipAndPublish. Users with sex 1 who are not members go through a pay-config lookup, a
 * membership-or-single-pay dialog and a single-pay order, and the order id is sent with the
 * publish request. Purchase, payment and user-refresh callbacks from the base class re-enter
 * checkVipAndPublish, so the flow is retried after any of them.
 */
package com.example.red_flower.ui.act;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.base.local.BasePhotoPayActivity;
import com.example.red_flower.bean.ActBean;
import com.example.red_flower.bean.ActSingleOrderBean;
import com.example.red_flower.bean.PayConfigBean;
import com.example.red_flower.bean.UserInfoBean;
import app.base.BaseRecyclerAdapter;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.BaseBean;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.ParameterizedObserver;
import com.example.red_flower.dialog.DialogHelper;
import app.act.list2.ActTypeAdapter;
import app.act.list2.MediaAdapter;
import com.example.red_flower.ui.main.CityAactivity;
import com.example.red_flower.ui.mine.activity.MineMemberActivity;
import com.example.red_flower.utils.DateFormatter;
import com.example.red_flower.utils.KeyboardUtil;
import com.example.red_flower.utils.StatusBarUtil;
import com.example.red_flower.utils.user.UserManager;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import app.file.FileUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendActActivity extends BasePhotoPayActivity {
    /**
     * Matched against requestCode in onActivityResult to read the "poi" extra returned by
     * SelectSiteActiviity.
     */
    public final int poiRequestCode = 0x01;//poi选择地址的请求码
    /**
     * Kept in fields so their own click callbacks can dismiss them; each show method builds a new
     * dialog and overwrites the previous reference.
     */
    public Dialog selectTypeDialog, singlePayDialog, shortTimeDialog;
    /**
     * Zero-based index into the theme adapter, sent as titleType = index + 1 (index 2 is sent as
     * 3).
     */
    public int actTypePosition;
    public TimePickerView timePickerView;
    /**
     * Created on the first findViewCached call.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Built on the first getActBean call; it stores the draft fields and also runs the pay-config
     * and single-pay requests.
     */
    public final Lazy<ActBean> actBean = LazyKt.lazy(new Function0<ActBean>() {
        @Override
        public ActBean invoke() {
            return new ActBean();
        }
    });
    public final Lazy<ActTypeAdapter> typeAdapter = LazyKt.lazy(new Function0<ActTypeAdapter>() {
        @Override
        public ActTypeAdapter invoke() {
            return new ActTypeAdapter();
        }
    });
    /**
     * Holds uploaded image URLs; its size limits how many more photos may be chosen (9 in total).
     */
    public final MediaAdapter photoAdapter = new MediaAdapter();


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_send_act);
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    public void initListener() {
        tv_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in order and the first empty field shows a toast and stops. Only when
        // address, plan time and content are all filled does checkVipAndPublish run.
        // Whitespace-only content passes TextUtils.isEmpty, but the content watcher keeps this
        // button disabled in that case.
        FileUtilsKt.clickDelay(tv_Right, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                TextView tv_address = (TextView) findViewCached(R.id.tv_address);
                if (TextUtils.isEmpty(tv_address.getText())) {
                    showToast("请选择活动地点");
                    return Unit.INSTANCE;
                }

                TextView tv_time_plan_start = (TextView) findViewCached(R.id.tv_time_plan);
                if (TextUtils.isEmpty(tv_time_plan_start.getText())) {
                    showToast("请选择计划时间");
                    return Unit.INSTANCE;
                }

                EditText et_content = (EditText) findViewCached(R.id.et_content);
                if (TextUtils.isEmpty(et_content.getText())) {
                    showToast("请输入活动的内容");
                    return Unit.INSTANCE;
                }

                checkVipAndPublish();
                return Unit.INSTANCE;
            }
        });

        //不限制性别
        ((ImageView) findViewCached(R.id.iv_sex_none)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv_sex_none = (ImageView) findViewCached(R.id.iv_sex_none);
                // The selected state is read at publish time: unselected sends isSex 1, selected
                // sends 2.
                iv_sex_none.setSelected(!iv_sex_none.isSelected());
            }
        });
        ((ImageView) findViewCached(R.id.iv_talk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv_talk = (ImageView) findViewCached(R.id.iv_talk);
                // The selected state is sent as isComment: selected gives 2, unselected gives 1.
                iv_talk.setSelected(!iv_talk.isSelected());
            }
        });

        //选择主题
        ((LinearLayout) findViewCached(R.id.ll_theme)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTypeDialog();
            }
        });

        //选择地址
        ((LinearLayout) findViewCached(R.id.ll_site)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current city label as "cityName"; the chosen POI comes back through
                // onActivityResult under poiRequestCode.
                AnkoInternals.internalStartActivityForResult(SendActActivity.this, SelectSiteActiviity.class, getPoiRequestCode(), new Pair[]{
                        new Pair<>("cityName", ((TextView) findViewCached(R.id.tv_city_name)).getText().toString()),
                });
            }
        });

        //选择城市
        ((LinearLayout) findViewCached(R.id.ll_city)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv_city = (TextView) findViewCached(R.id.tv_city_name);
                // Started without a result; tv_city_name is changed only by the 10006 event in
                // onEventMainThread.
                AnkoInternals.internalStartActivity(SendActActivity.this, CityAactivity.class, new Pair[]{
                        TuplesKt.to("currentName", tv_city.getText().toString())
                });
            }
        });

        //选择时间段
        ((LinearLayout) findViewCached(R.id.ll_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });

        ((EditText) findViewCached(R.id.et_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Publishing is enabled only when the trimmed content is non-empty, so "  " trims
                // to length 0 and the button stays disabled.
                tv_Right.setEnabled(StringsKt.trim(s).length() > 0);
            }
        });
    }

    @Override
    public void initView() {
        // Falls back to index 1 when the caller passes no "position" extra.
        actTypePosition = getIntent().getIntExtra("position", 1);
        setRightText("发布");
        tv_Right.setBackgroundResource(R.drawable.shape_purple_r14);
        tv_Right.setTextColor(getResources().getColorStateList(R.color.selector_widget_fragment));
        tv_Left.setTextColor(ContextCompat.getColor(mContext, R.color.content));
        tv_Left.setText("取消");
        // Stays disabled until the content watcher sees non-blank text.
        tv_Right.setEnabled(false);
        tv_Left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setTitleText("发布活动");

        RecyclerView recycler_view = (RecyclerView) findViewCached(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(SendActActivity.this, 3));
        recycler_view.setAdapter(photoAdapter);
        photoAdapter.setPlaceholderRes(R.drawable.icon_act_history);

        //是否展示会员付费提示
        TextView tv_pay_config = (TextView) findViewCached(R.id.tv_pay_config);
        // The price hint is shown only for sex 1, the same sex test checkVipAndPublish uses before
        // it also checks membership.
        tv_pay_config.setVisibility(UserManager.getUserInfo().getSex() != 1 ? View.GONE : View.VISIBLE);
        //选择主题的数据
        getTypeAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                actTypePosition = position;
                TextView tv_type_title = (TextView) findViewCached(R.id.tv_type_title);
                tv_type_title.setText(getTypeAdapter().getActivityName(position));
                if (selectTypeDialog != null) {
                    selectTypeDialog.dismiss();
                }
            }
        });
        //活动类型
        TextView tv_type_title = (TextView) findViewCached(R.id.tv_type_title);
        tv_type_title.setText(getTypeAdapter().getActivityName(actTypePosition));
        //城市名
        TextView tv_city_name = (TextView) findViewCached(R.id.tv_city_name);
        tv_city_name.setText(MyApplication.locatingText);
        // Fills the hint with the diamond price; checkMemberOrPay repeats this request when it
        // needs the price again.
        getActBean().getPayConfig(SendActActivity.this, new Function1<PayConfigBean, Unit>() {
            @Override
            public Unit invoke(PayConfigBean payConfigBean) {
                TextView tv_pay_config = (TextView) findViewCached(R.id.tv_pay_config);
                tv_pay_config.setText("会员免费，非会员需支付" + payConfigBean.getValue() + "钻石");
                return Unit.INSTANCE;
            }
        });
    }

    public final void showSelectTypeDialog() {
        KeyboardUtil.getInstance().hideKeyboard((EditText) findViewCached(R.id.et_content));
        // A new dialog is created on each call and the previous reference is dropped.
        selectTypeDialog = DialogHelper.INSTANCE.createLayoutDialog(mContext, R.layout.dialog_select_act_type);
        View selectTypeView = selectTypeDialog.getWindow().getDecorView();
        selectTypeView.findViewById(R.id.iv_close_right_act).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectTypeDialog != null) {
                    selectTypeDialog.dismiss();
                }
            }
        });
        RecyclerView recycler_view_act_type = selectTypeView.findViewById(R.id.recycler_view_act_type);
        recycler_view_act_type.setLayoutManager(new GridLayoutManager(mContext, 4));
        recycler_view_act_type.setAdapter(getTypeAdapter());

    }

    public final void showTimeTypeDialog() {
        // Opened right after a date is confirmed. The callback runs only when a slot is picked, by
        // which time the date picker has already stored planTime.
        shortTimeDialog = DialogHelper.INSTANCE.createPickerDialog("选择时间段", mContext, DialogHelper.INSTANCE.getTimeSlots(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                getActBean().setTimeType(it);
                TextView tv_time_plan = (TextView) findViewCached(R.id.tv_time_plan);
                // The label is the stored date as yyyy-MM-dd, a space, then the slot text.
                tv_time_plan.setText(DateFormatter.format("yyyy-MM-dd", getActBean().getPlanTime()) + " " + it);
                shortTimeDialog.dismiss();

                return Unit.INSTANCE;
            }
        });
    }

    public final void showTimePicker() {
        KeyboardUtil.getInstance().hideKeyboard((EditText) findViewCached(R.id.et_content));
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date(System.currentTimeMillis() + 365 * 24 * 3600 * 1000));
        startCalendar.setTime(new Date());
        // On confirm, the date is stored as epoch millis and the slot dialog follows, so plan time
        // is always chosen as date first, then slot.
        TimePickerBuilder mTimePickerBuilder = new TimePickerBuilder(SendActActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                showTimeTypeDialog();
                getActBean().setPlanTime(date.getTime());
                timePickerView.dismiss();
            }
        });
        mTimePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        });
        mTimePickerBuilder.setTitleText("选择日期");
        mTimePickerBuilder.setSubmitColor(ContextCompat.getColor(SendActActivity.this, R.color.content));
        mTimePickerBuilder.setCancelColor(ContextCompat.getColor(SendActActivity.this, R.color.gray));
        mTimePickerBuilder.setTitleBgColor(ContextCompat.getColor(SendActActivity.this, R.color.white));
        mTimePickerBuilder.setSubmitText("下一步");
        // The selectable range starts at the current moment.
        mTimePickerBuilder.setRangeDate(startCalendar, null);
        mTimePickerBuilder.setLineSpacingMultiplier(2f);
        timePickerView = mTimePickerBuilder.build();
        timePickerView.show();
    }

    @Override
    public void onEventMainThread(EventMessage event){
        super.onEventMainThread(event);
        switch (event.getCode()) {
            //选择图片
            case 10003: {
                // Asks only for the remaining slots, so with 4 photos present it allows 5 more.
                choosePhotos(9 - photoAdapter.getData().size(), false);
                break;
            }
            //切换城市
            case 10006: {
                TextView tv_city_name = (TextView) findViewCached(R.id.tv_city_name);
                tv_city_name.setText(event.getContent());
                break;
            }
            //删除图片
            case 10009: {
                if (photoAdapter != null) {
                    List<String> list = photoAdapter.getData();
                    if (list != null) {
                        // Removes by position directly from the adapter's own list, then the
                        // adapter is refreshed.
                        list.remove(event.getPosition());
                    }
                }
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onDiamondsPurchased(int money) {
        super.onDiamondsPurchased(money);
        // Retries the whole publish flow, so membership and payment are checked again after the
        // purchase.
        checkVipAndPublish();
    }

    @Override
    public void onPaySuccess() {
        super.onUserInfoRefreshed();
        // Retries publishing once payment has completed.
        checkVipAndPublish();
    }

    @Override
    public void onUserInfoRefreshed() {
        super.onUserInfoRefreshed();
        // Membership may have changed, so the vip check is run again.
        checkVipAndPublish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the loading state started by checkVipAndPublish when the screen is left, for
        // example to open the member page.
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (poiRequestCode == requestCode) {
            PoiItem poiItem = data != null ? (PoiItem)data.getParcelableExtra("poi") : null;
            ActBean bean = getActBean();
            bean.setLat((poiItem != null ? poiItem.getLatLonPoint() : null).getLatitude());
            bean = getActBean();
            bean.setLon((poiItem != null ? poiItem.getLatLonPoint() : null).getLongitude());
            bean = getActBean();
            String address;
            // A latitude of 0 or less stores the placeholder "待定" as the address; otherwise the
            // POI snippet is used.
            if ((poiItem != null ? poiItem.getLatLonPoint() : null).getLatitude() <= 0) {
                address = "待定";
            } else {
                address = poiItem.getSnippet();
            }
            bean.setAddress(address);
            TextView tv_address = (TextView) findViewCached(R.id.tv_address);
            tv_address.setText(getActBean().getAddress());
        }
    }

    @Override
    public void onImageUploaded(String url, int position) {
        super.onImageUploaded(url, position);
        // Appends the uploaded URL; the position is only passed on to super.
        photoAdapter.getData().add(url);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows loading first. Loading is hidden on an unexpected pay code or in onPause, and a
     * successful publish finishes the screen.
     */
    public final void checkVipAndPublish() {
        showLoading();
        UserInfoBean user = UserManager.getUserInfo();
        //性别为1且非会员需付费发布
        if (user.getSex() == 1 && !user.getIsMineVip()) {
            // Only sex 1 without membership pays. Everyone else publishes directly with no order
            // id.
            checkMemberOrPay(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer money) {
                    getActBean().payForSingle(SendActActivity.this, new Function1<BaseBean<ActSingleOrderBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<ActSingleOrderBean> it) {
                            // Code 0 means an order was created, and its id is published as
                            // orderId. Code 1 opens the confirm-pay dialog with the price. Any
                            // other code just ends loading.
                            switch (it.getCode()) {
                                case 0: {
                                    publishAct(it.getData().getId());
                                    break;
                                }
                                case 1: {
                                    showConfirmPayDialog(money);
                                    break;
                                }
                                default: {
                                    hideLoading();
                                    break;
                                }
                            }
                            return Unit.INSTANCE;
                        }
                    });

                    return Unit.INSTANCE;
                }
            });
        } else {
            publishAct(null);
        }
    }

    /**
     * Builds the form from the views and ActBean. num is the paid order id and is added as orderId
     * only when it is non-null.
     */
    public void publishAct(Integer num) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", UserManager.getUserInfo().getId());
        paramsMap.put("type", 1);

        EditText et_content = (EditText) findViewCached(R.id.et_content);
        paramsMap.put("introduce", et_content.getText().toString());

        ImageView iv_talk = (ImageView) findViewCached(R.id.iv_talk);
        paramsMap.put("isComment", iv_talk.isSelected() ? 2 : 1);

        ImageView iv_sex_none = (ImageView) findViewCached(R.id.iv_sex_none);
        paramsMap.put("isSex", !iv_sex_none.isSelected() ? 1 : 2);
        paramsMap.put("titleType", actTypePosition + 1);
        paramsMap.put("provinceId", UserManager.INSTANCE.getProvinceId());
        paramsMap.put("cityId", UserManager.INSTANCE.getCityId());
        paramsMap.put("address", getActBean().getAddress());
        paramsMap.put("lon", getActBean().getLon());
        paramsMap.put("lat", getActBean().getLat());
        paramsMap.put("planTime", getActBean().getPlanTime());
        paramsMap.put("timeType", getActBean().getTimeType());
        // The adapter joins all uploaded URLs into one field.
        paramsMap.put("imageUrlStr", photoAdapter.getJoinedData());
        if (num != null) {
            paramsMap.put("orderId", num);
        }
        HttpManager.getInstance().post(Api.Act.publishAct, paramsMap, new ParameterizedObserver<String>(this) {
            @Override
            public void success(BaseBean<String> bean) {
                // Only code 0 broadcasts event 10021 and closes the screen; otherwise the user
                // stays on the form.
                if (bean != null && bean.getCode() == 0) {
                    EventBus.getDefault().post(new EventMessage(10021));
                    finish();
                }
            }
        });
    }

    /**
     * 弹出开通会员或单次付费的选择框
     */
    public final void checkMemberOrPay(Function1<? super Integer, Unit> pay) {
        // Fetches the price each time and builds the dialog in the callback. The left button opens
        // the member page, and the right button passes the price to pay, which creates the single
        // order.
        getActBean().getPayConfig(SendActActivity.this, new Function1<PayConfigBean, Unit>() {
            @Override
            public Unit invoke(PayConfigBean payBean) {
                singlePayDialog = DialogHelper.INSTANCE.createOkCancelDialog(SendActActivity.this, "您还不是会员，需要支付" + payBean.getValue() + "钻石才能发布哦。", "开通会员免费发布", "单次付费(" + payBean.getValue() + "钻石)", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnkoInternals.internalStartActivity(SendActActivity.this, MineMemberActivity.class, new Pair[0]);
                        getSinglePayDialog().dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSinglePayDialog().dismiss();
                        pay.invoke(payBean.getValue());
                        getSinglePayDialog().dismiss();
                    }
                });

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The first lookup of an id calls findViewById and stores the view. A null result is stored
     * too, but because get returns null it is searched again on the next call.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    public final ActBean getActBean() {
        // The ActBean is constructed on first access and then reused for the life of the screen.
        return actBean.getValue();
    }

    public final Dialog getSelectTypeDialog() {
        return this.selectTypeDialog;
    }

    public final ActTypeAdapter getTypeAdapter() {
        return typeAdapter.getValue();
    }

    public final Dialog getShortTimeDialog() {
        return this.shortTimeDialog;
    }

    public final Dialog getSinglePayDialog() {
        return this.singlePayDialog;
    }

    public final void setSinglePayDialog(Dialog dialog) {
        this.singlePayDialog = dialog;
    }

    public final int getPoiRequestCode() {
        return this.poiRequestCode;
    }

    public final TimePickerView getTimePickerView() {
        return this.timePickerView;
    }

}
