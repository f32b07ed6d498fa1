/*
 * Lists HeartBean entries for the logged-in user from Api.getBeckoningList. Each request also
 * sends the current latitude and longitude held in MyApplication. Tapping a row opens
 * MineMainActivity with type 2 and that row's beUserId. An event with code 10014 calls refresh so
 * the list reloads; other codes only reach the base handler. Views looked up by id are cached and
 * cleared on onDestroyView.
 */
package app.mine.profile;

import android.view.View;

import com.example.red_flower.base.EventMessage;
import app.redflower.adapter.HeartAdapter;
import com.example.red_flower.utils.user.UserManager;
import app.ui.list.BaseListFragment;

import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.HeartBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.ui.mine.activity.MineMainActivity;
import com.google.gson.Gson;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.List;

public class HeartListFragment extends BaseListFragment<HeartBean.DataBean> {
	@Override
	public String getRequestUrl() {
		return Api.getBeckoningList;
	}

	@Override
	public HashMap<String, Object> buildRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId", UserManager.getUserInfo().getId());
		// The static coordinates are read on every build, so a refresh sends whatever values are
		// stored at that moment.
		map.put("nowLat", MyApplication.latitude);
		map.put("nowLon", MyApplication.longitude);
		return map;
	}

	@Override
	public List<HeartBean.DataBean> parseItems(String t) {
		HeartBean data = new Gson().fromJson(t, HeartBean.class);
		return data.getData();
	}

	public HeartListFragment() {
		super(new HeartAdapter());
	}

	@Override
	public void initView() {

	}

	@Override
	public void onItemClick(View view, int position) {
		// The row's beUserId, not the logged-in id, is passed under "userId".
		AnkoInternals.internalStartActivity(mContext, MineMainActivity.class, new Pair[]{new Pair("type", 2), new Pair("userId", ((HeartBean.DataBean) getAdapter().getData().get(position)).getBeUserId())});
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		// super runs first, so base handling of every event happens before the code check.
		super.onEventMainThread(event);
		// 收到对应事件时刷新列表
		if (event.getCode() == 10014) {
			refresh();
		}
	}

	public HashMap _$_findViewCache;

	public void clearViewCache() {
		if (this._$_findViewCache != null) {
			this._$_findViewCache.clear();
		}

	}

	public   View findCachedView(int i) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		View view = (View)this._$_findViewCache.get(i);
		if (view == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			} else {
				view = root.findViewById(i);
				// A null result from findViewById is stored too, but get cannot tell it from a
				// miss, so it is searched again next time.
				this._$_findViewCache.put(i, view);
				return view;
			}
		} else {
			return view;
		}
	}
	@Override
	public    void onDestroyView() {
		super.onDestroyView();
		this.clearViewCache();
	}
}
