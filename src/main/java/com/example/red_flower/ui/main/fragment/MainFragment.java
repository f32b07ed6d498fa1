/*
 * Builds the home screen around one NearbyUserFragment that holds all the list's filters; this
 * fragment only sets them and asks it to refresh. initView sets the sex filter to the opposite of
 * the signed-in user's, applies the located city, attaches the child list and wires the header
 * taps. The nearby toggle and the filter popup change filters and then call refreshList. A code
 * 10006 event swaps in a chosen city's name and id. Filter flags use 2 for on and 1 for off
 * throughout.
 */
package com.example.red_flower.ui.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.dialog.DialogHelper;
import com.example.red_flower.ui.main.CityAactivity;
import com.example.red_flower.ui.main.SearchStartActivity;
import com.example.red_flower.utils.user.UserManager;

import java.util.Arrays;

import app.act.list2.FilterAdapter;
import app.base.BaseFragment;
import app.home.NearbyUserFragment;

/**
 * 首页: the city the list is for (tap → CityAactivity, which answers with event 10006), the search
 * entry (SearchStartActivity), the nearby switch and the filter (the search's filter popup), and the
 * users of the other sex there (NearbyUserFragment).
 */
public final class MainFragment extends BaseFragment {
    /**
     * A static holder so Java and Kotlin callers share one getDefaultCity, which just returns the
     * located city's name.
     */
    public static final Companion companion = new Companion();
    /**
     * Created with the fragment, so refreshCity can set its filters in initView before it is
     * attached.
     */
    private final NearbyUserFragment nearbyFragment = new NearbyUserFragment();

    public static final class Companion {
        /** The city shown for a user who has none: the located one. */
        public String getDefaultCity() {
            return MyApplication.locatingText;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        // A user of sex 1 is shown sex 2. Any other value, including an unset one, is shown sex 1.
        nearbyFragment.setSexFilter(UserManager.getUserInfo().getSex() == 1 ? 2 : 1);
        // Runs before the child is attached, so isAdded is false there and it only sets the city
        // filters without refreshing.
        refreshCity();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_main_list, nearbyFragment).commit();
        getView().findViewById(R.id.tv_city).setOnClickListener(v -> startActivity(
                new Intent(mContext, CityAactivity.class).putExtra("currentName", MyApplication.locatingText)));
        getView().findViewById(R.id.tv_search).setOnClickListener(v -> startActivity(
                new Intent(mContext, SearchStartActivity.class).putExtra("nowSex", nearbyFragment.getSexFilter())
                        .putExtra("isNearby", nearbyFragment.getNearbyFilter())));
        // The clicked view is passed on so toggleNearby can mark it selected.
        getView().findViewById(R.id.tv_nearby).setOnClickListener(this::toggleNearby);
        getView().findViewById(R.id.tv_filter).setOnClickListener(v -> showFilter());
    }

    /** 附近: the nearest first, or back to the latest seen first. */
    private void toggleNearby(View view) {
        // Flips 2 to 1 and anything else to 2, so an unset value first turns nearby on.
        nearbyFragment.setNearbyFilter(nearbyFragment.getNearbyFilter() == 2 ? 1 : 2);
        view.setSelected(nearbyFragment.getNearbyFilter() == 2);
        refreshList();
    }

    /** 筛选: goddess (or VIP when men are listed), online, and an age range; opens once the list is idle. */
    private void showFilter() {
        // Taps are ignored while the list is still loading, so the popup never edits filters
        // mid-refresh.
        if (!nearbyFragment.isRefreshIdle()) return;
        Dialog popup = DialogHelper.INSTANCE.createBottomPopup(mContext, R.layout.popup_search_filter);
        boolean men = nearbyFragment.getSexFilter() == 1;
        FilterAdapter adapter = new FilterAdapter();
        // For men, position 0 is the VIP option. For women, it is the goddess option. Position 1
        // is online in both lists.
        adapter.data.addAll(Arrays.asList(men ? FilterAdapter.memberOptions : FilterAdapter.femaleOptions));
        if ((men ? nearbyFragment.getVipFilter() : nearbyFragment.getGoddessFilter()) == 2) adapter.selectedPositions.add(0);
        if (nearbyFragment.getOnlineFilter() == 2) adapter.selectedPositions.add(1);
        adapter.setOnItemClickListener((v, position) -> {
            // The position is boxed so remove drops that value rather than the element at that
            // index. If nothing was removed, the value is added, so each tap toggles it.
            if (!adapter.selectedPositions.remove((Integer) position)) adapter.selectedPositions.add(position);
            adapter.refresh();
        });
        RecyclerView types = popup.findViewById(R.id.recy_filter_main_type);
        types.setLayoutManager(new GridLayoutManager(mContext, 4));
        types.setAdapter(adapter);
        EditText min = popup.findViewById(R.id.et_num_min), max = popup.findViewById(R.id.et_num_max);
        popup.findViewById(R.id.view_main_close).setOnClickListener(v -> popup.dismiss());
        popup.findViewById(R.id.tv_main_filter_reset).setOnClickListener(v -> {
            nearbyFragment.resetFilters();
            // After resetFilters, online and age are also set off and empty explicitly before the
            // list reloads.
            nearbyFragment.setOnlineFilter(1);
            nearbyFragment.setAgeRange("");
            popup.dismiss();
            refreshList();
        });
        popup.findViewById(R.id.tv_filter_ok_main).setOnClickListener(v -> {
            String from = min.getText().toString().trim(), to = max.getText().toString().trim();
            if (men) nearbyFragment.setVipFilter(adapter.selectedPositions.contains(0) ? 2 : 1);
            else nearbyFragment.setGoddessFilter(adapter.selectedPositions.contains(0) ? 2 : 1);
            nearbyFragment.setOnlineFilter(adapter.selectedPositions.contains(1) ? 2 : 1);
            // With min "18" and max empty this gives "18-null". Empty max with min "20" gives
            // "20-null" the other way round as "null-20". Both empty clears the range to "".
            nearbyFragment.setAgeRange(from.isEmpty() && to.isEmpty() ? "" : (from.isEmpty() ? "null" : from) + "-" + (to.isEmpty() ? "null" : to));
            popup.dismiss();
            refreshList();
        });
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getCode() == 10006) {
            ((TextView) getView().findViewById(R.id.tv_city)).setText(eventMessage.getContent());
            // A chosen city carries no province, so the province filter is cleared to -1 and only
            // the city id is set.
            nearbyFragment.setProvinceId(-1);
            nearbyFragment.setCityId(String.valueOf(eventMessage.getData()));
            refreshList();
        }
    }

    public void refreshList() {
        nearbyFragment.refresh();
    }

    /** Shows the located city and lists its users. */
    public void refreshCity() {
        if (getView() == null) return; // not shown yet: initView shows it
        int cityId = UserManager.getCityId();
        ((TextView) getView().findViewById(R.id.tv_city)).setText(MyApplication.locatingText);
        // A city id of 0 means the located city is not among the stored regions. In that case both
        // filters are cleared, -1 and "", and the list is not narrowed to a place.
        nearbyFragment.setProvinceId(cityId == 0 ? -1 : UserManager.getProvinceId());
        nearbyFragment.setCityId(cityId == 0 ? "" : String.valueOf(cityId));
        // This is false on the first call from initView, when the child has not been committed
        // yet.
        if (nearbyFragment.isAdded()) {
            refreshList();
        }
    }
}
