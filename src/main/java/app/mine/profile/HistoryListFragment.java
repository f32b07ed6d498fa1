/*
 * Shows the visitors who viewed the logged-in user. The request goes to Api.getHistoryVisitor with
 * userId only. The reply is parsed into HistoryBean, and its data list fills HistoryAdapter. An
 * empty result shows a custom message in place of the base text. Taps are ignored, and the view
 * cache is cleared on destroy.
 */
package app.mine.profile;

import android.view.View;

import app.redflower.adapter.HistoryAdapter;
import com.example.red_flower.utils.user.UserManager;
import app.ui.list.BaseListFragment;

import com.example.red_flower.bean.HistoryBean;
import com.example.red_flower.netUtls.Api;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class HistoryListFragment extends BaseListFragment<HistoryBean.DataBean> {
	@Override
	public String getRequestUrl() {
		return Api.getHistoryVisitor;
	}

	@Override
	public HashMap<String, Object> buildRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId", UserManager.getUserInfo().getId());
		return map;
	}

	@Override
	public List<HistoryBean.DataBean> parseItems(String t) {
		HistoryBean mainData = new Gson().fromJson(t, HistoryBean.class);
		return mainData.getData();
	}

	public HistoryListFragment() {
		super(new HistoryAdapter());
	}

	@Override
	public void initView() {

	}


	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void showEmptyView() {
		super.showEmptyView();
		// Set after super.showEmptyView, so this is the text left on screen.
		setEmptyText("您还没有历史访客");
	}


	public HashMap _$_findViewCache;

	public void clearViewCache() {
		if (this._$_findViewCache != null) {
			this._$_findViewCache.clear();
		}

	}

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
		// Clearing after the base teardown keeps ids from mapping to views of a destroyed layout.
		super.onDestroyView();
		this.clearViewCache();
	}
}
