/*
 * Shows the logged-in user's blacklist. The request goes to Api.getBlackList with only the user's
 * id. The reply is parsed by Gson into BlackBean, and its data list fills BlacklistAdapter. Taps
 * on rows do nothing. Views looked up by id are cached in a lazily created map that onDestroyView
 * empties.
 */
package app.mine.profile;

import android.view.View;

import app.redflower.adapter.BlacklistAdapter;
import com.example.red_flower.utils.user.UserManager;
import app.ui.list.BaseListFragment;

import com.example.red_flower.bean.BlackBean;
import com.example.red_flower.netUtls.Api;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class BlackListFragment extends BaseListFragment<BlackBean.DataBean> {

	@Override
	public String getRequestUrl() {
		return Api.getBlackList;
	}

	@Override
	public HashMap<String, Object> buildRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId", UserManager.getUserInfo().getId());
		return map;
	}

	@Override
	public List<BlackBean.DataBean> parseItems(String t) {
		// The whole response string maps onto BlackBean; the rows come from its data field.
		BlackBean data = new Gson().fromJson(t, BlackBean.class);
		return data.getData();
	}

	public BlackListFragment() {
		super(new BlacklistAdapter());
	}

	@Override
	public void initView() {

	}

	@Override
	public void onItemClick(View view, int position) {

	}


	public HashMap _$_findViewCache;

	public void clearViewCache() {
		if (this._$_findViewCache != null) {
			this._$_findViewCache.clear();
		}

	}

	/**
	 * A miss with no root view returns null and leaves the cache unchanged.
	 */
	public  View findCachedView(int i) {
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
				this._$_findViewCache.put(i, view);
				return view;
			}
		} else {
			return view;
		}
	}

	@Override
	public  void onDestroyView() {
		super.onDestroyView();
		this.clearViewCache();
	}
}
