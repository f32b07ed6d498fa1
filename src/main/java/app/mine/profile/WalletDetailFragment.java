/*
 * Lists the logged-in user's wallet records. The request goes to Api.getDetailedList with userId,
 * and the reply is parsed by Gson into WalletListBean. Its data rows go to WalletDetailAdapter,
 * which shows the sign, amount, reason and time. Taps are ignored.
 */
package app.mine.profile;

import android.view.View;

import app.redflower.adapter.WalletDetailAdapter;
import com.example.red_flower.utils.user.UserManager;
import app.ui.list.BaseListFragment;

import com.example.red_flower.bean.WalletListBean;
import com.example.red_flower.netUtls.Api;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class WalletDetailFragment extends BaseListFragment< WalletListBean.DataBean> {
	@Override
	public String getRequestUrl() {
		return Api.getDetailedList;
	}

	@Override
	public HashMap<String, Object> buildRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId",UserManager.getUserInfo().getId());
		return map;
	}

	@Override
	public List< WalletListBean.DataBean> parseItems(String t) {
		// Rows come straight from the bean's data field without filtering.
		WalletListBean data = new Gson().fromJson(t, WalletListBean.class);
		return data.getData();
	}

	public WalletDetailFragment() {
		super(new WalletDetailAdapter());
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
	 * Emptying the cache on teardown keeps cached views from outliving their layout.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearViewCache();
	}

	/**
	 * A hit is returned without searching the view tree; with no root view the lookup returns
	 * null.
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
}
