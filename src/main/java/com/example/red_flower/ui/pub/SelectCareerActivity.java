/*
 * Shows a two-level occupation picker. On view init it requests the top-level list, fills the left
 * list with the reply, and asks for the second-level entries of the first top-level entry. Tapping
 * a top-level row marks it selected and requests that entry's second-level entries through
 * loadCities, which records the requested id in shownOneId. Tapping a second-level row posts an
 * EventMessage with code 10004 on the default EventBus, carrying both ids and the name, and then
 * leaves the screen. Views are looked up once and kept in viewCache.
 */
package com.example.red_flower.ui.pub;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.bean.CareerBean;
import com.example.red_flower.bean.CareerTwoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.google.gson.Gson;

import app.recharge.BaseActivity2;
import app.base.BaseRecyclerAdapter;
import com.example.red_flower.base.EventMessage;

import app.act.list2.CareerAdapter;
import app.act.list2.CareerTwoAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectCareerActivity extends BaseActivity2 {
    /**
     * Created lazily by findCachedViewById and maps layout view ids to the views found for them.
     */
    public HashMap viewCache;
    /** The top-level entry whose second-level list was asked for last; older replies are dropped. */
    public int shownOneId;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_career);
    }

    @Override
    public void initView() {
        setTitleText("职业");
        // This is the only call that loads the top-level list, so the screen fills once per
        // initView.
        loadOccupations();
    }

    public final void loadOccupations() {
        // hideLoading is called in success before the emptiness check, so an empty reply still
        // hides the indicator.
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        HttpManager instance = HttpManager.getInstance();
        String getOccupationOneList = Api.getOccupationOneList;
        MyObserver myObserver = new MyObserver(this) {

            @Override
            public void success(String str) {
                CareerBean bean = new Gson().fromJson(str, CareerBean.class);
                SelectCareerActivity.this.hideLoading();
                Collection collection = bean.getData();
                // Null or empty data leaves both lists without layout managers or adapters, so the
                // screen stays blank.
                if (!(collection == null || collection.isEmpty())) {
                  ((RecyclerView) SelectCareerActivity.this.findCachedViewById(R.id.recy_provider)).setLayoutManager(new LinearLayoutManager(SelectCareerActivity.contextOf(SelectCareerActivity.this)));

                  ((RecyclerView) SelectCareerActivity.this.findCachedViewById(R.id.recy_city)).setLayoutManager(new LinearLayoutManager(SelectCareerActivity.contextOf(SelectCareerActivity.this)));

                  // The adapter is filled through its own getData list rather than a constructor
                  // argument.
                  CareerAdapter providerAdapter = new CareerAdapter();
                  List list = providerAdapter.getData();
                  List<CareerBean.DataBean> data = bean.getData();
                  list.addAll(data);

                  ((RecyclerView) SelectCareerActivity.this.findCachedViewById(R.id.recy_provider)).setAdapter(providerAdapter);

                  // One cityAdapter is shared by every later loadCities call, and each call clears
                  // and refills it.
                  CareerTwoAdapter cityAdapter = new CareerTwoAdapter();
                  ((RecyclerView) SelectCareerActivity.this.findCachedViewById(R.id.recy_city)).setAdapter(cityAdapter);

                  providerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(View view, int position) {
                      // The selected index must be set before refresh, so the redraw moves the
                      // highlight to the tapped row.
                      providerAdapter.setSelectedIndex(position);
                      providerAdapter.refresh();
                      // Each tap reloads the second-level list from the server for the tapped
                      // entry's id; only the reply for the latest tap fills the list.
                      SelectCareerActivity.dispatchLoadCities(SelectCareerActivity.this, bean.getData().get(position).getId(), cityAdapter);
                    }
                  });
                  // Preloads the first entry's children so the right list is not empty at first,
                  // and makes its id the current shownOneId.
                  SelectCareerActivity.dispatchLoadCities(SelectCareerActivity.this, bean.getData().get(0).getId(), cityAdapter);
                  cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(View view, int position) {
                      // Hands the chosen occupation back to the caller, then closes this screen
                      EventMessage eventMessage = new EventMessage(10004);
                      // position indexes the adapter's current data, which is the most recent
                      // accepted reply.
                      eventMessage.setOccupationOneId(((CareerTwoBean.DataBean) cityAdapter.getData().get(position)).getOneId());
                      eventMessage.setOccupationTwoId(((CareerTwoBean.DataBean) cityAdapter.getData().get(position)).getId());
                      eventMessage.setName(((CareerTwoBean.DataBean) cityAdapter.getData().get(position)).getName());

                      EventBus eventBus = EventBus.getDefault();
                      eventBus.post(eventMessage);
                      // The event is posted first, so the message goes out before the screen
                      // closes.
                      SelectCareerActivity.this.onBackPressed();
                    }
                  });
                }
            }
        };
        instance.post(getOccupationOneList, params, myObserver);
    }

    /**
     * Requests the second-level entries for oneId and replaces the adapter's rows with the reply.
     * For example, taps on ids 3 and then 5 leave shownOneId at 5, so a late reply for 3 fails the
     * check below and is ignored.
     */
    public final void loadCities(int oneId, CareerTwoAdapter adapter) {
        showLoading();
        // This must be set before the post, so the reply check compares against the newest
        // request.
        shownOneId = oneId;
        Map<String, Object> params = new HashMap<>();
        params.put("oneId", Integer.valueOf(oneId));
        HttpManager instance = HttpManager.getInstance();
        String getOccupationTwoList = Api.getOccupationTwoList;
        MyObserver myObserver = new MyObserver(this) {

            @Override
            public void success(String str) {
                // A stale reply returns before hideLoading and leaves the indicator to the reply
                // for the newest id.
                if (oneId != shownOneId) {
                    return;
                }
                CareerTwoBean bean = new Gson().fromJson(str, CareerTwoBean.class);
                SelectCareerActivity.this.hideLoading();
                // The old rows are cleared first, so rows for an earlier id do not pile up with
                // the new ones.
                adapter.getData().clear();
                List list = adapter.getData();
                List<CareerTwoBean.DataBean> data = bean.getData();
                list.addAll(data);
                adapter.refresh();
            }
        };
        instance.post(getOccupationTwoList, params, myObserver);
    }

    /**
     * Exposes the base class's mContext, which the anonymous observer uses to build its layout
     * managers.
     */
    public static final Context contextOf(SelectCareerActivity activity) {
        return activity.mContext;
    }

    /**
     * Static bridge through which the click listeners and the first preload reach loadCities.
     */
    public static final void dispatchLoadCities(
    SelectCareerActivity activity, int id, CareerTwoAdapter adapter) {
        activity.loadCities(id, adapter);
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. A stored null fails the null check, so that id is looked up again on every
     * call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Left empty because the listeners are attached in the top-level reply handler once data
     * exists.
     */
    @Override
    public void initListener() {}
}
