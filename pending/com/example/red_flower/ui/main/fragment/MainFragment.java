package com.example.red_flower.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.ui.main.CityAactivity;
import com.example.red_flower.ui.main.SearchStartActivity;
import com.example.red_flower.utils.user.UserManager;

import app.base.BaseFragment;
import app.home.NearbyUserFragment;

/**
 * 首页: the city the list is for (tap → CityAactivity, which answers with event 10006), the search
 * entry (SearchStartActivity) and the users of the other sex there (NearbyUserFragment).
 */
public final class MainFragment extends BaseFragment {
    public static final Companion companion = new Companion();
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
        nearbyFragment.setSexFilter(UserManager.getUserInfo().getSex() == 1 ? 2 : 1);
        refreshCity();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_main_list, nearbyFragment).commit();
        getView().findViewById(R.id.tv_city).setOnClickListener(v -> startActivity(
                new Intent(mContext, CityAactivity.class).putExtra("currentName", MyApplication.locatingText)));
        getView().findViewById(R.id.tv_search).setOnClickListener(v -> startActivity(
                new Intent(mContext, SearchStartActivity.class).putExtra("nowSex", nearbyFragment.getSexFilter())
                        .putExtra("isNearby", nearbyFragment.getNearbyFilter())));
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getCode() == 10006) {
            ((TextView) getView().findViewById(R.id.tv_city)).setText(eventMessage.getContent());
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
        nearbyFragment.setProvinceId(cityId == 0 ? -1 : UserManager.getProvinceId());
        nearbyFragment.setCityId(cityId == 0 ? "" : String.valueOf(cityId));
        if (nearbyFragment.isAdded()) {
            refreshList();
        }
    }
}
