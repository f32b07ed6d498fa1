/*
 * Lists the activity posts of the user whose id arrives as the fragment's "id" argument. It
 * compares that id with the logged-in user's id to pick between the own-list and other-user
 * endpoints. The id is read lazily once, so getRequestUrl and buildRequestParams always branch the
 * same way. Tapping a row opens ActDetailActivity with that row's ActBean under "act". Views
 * looked up by id are kept in a map that onDestroyView empties.
 */
package app.mine.profile;

import android.os.Bundle;
import android.view.View;

import app.act.list2.ActListAdapter;
import com.example.red_flower.utils.user.UserManager;
import app.ui.list.BaseListFragment;

import com.example.red_flower.bean.ActBean;
import com.example.red_flower.bean.MineActBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.ui.act.ActDetailActivity;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.List;

public class ActListFragment extends BaseListFragment<ActBean> {

	@Override
	public String getRequestUrl() {
		// For example, argument id 7 with logged-in id 7 selects getUserActiveList, while argument
		// id 9 selects lookOtherUserActiveList.
		if (this.getIdHer()==UserManager.getUserInfo().getId()){
			return Api.getUserActiveList;
		}
		return Api.lookOtherUserActiveList;
	}

	@Override
	public HashMap<String, Object> buildRequestParams() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userId", UserManager.getUserInfo().getId());
		// beUserId is sent only when viewing someone else, so the own list's request carries
		// userId alone.
		if (this.getIdHer() != UserManager.getUserInfo().getId()) {
			map.put("beUserId", this.getIdHer());
		}
		return map;
	}

	@Override
	public List<ActBean> parseItems(String t) {
		MineActBean data = new Gson().fromJson(t, MineActBean.class);
		return data.getData();
	}

	 /**
	  * Produces the boxed "id" argument from the constructor's Function0; Kotlin's lazy computes
	  * it on the first getValue and returns the cached value after that.
	  */
	 public final Lazy idHerLazy;

	 public final int getIdHer() {
		 Lazy idHer = this.idHerLazy;
		 return ((Number)idHer.getValue()).intValue();
	 }


	public ActListFragment() {
		super(new ActListAdapter());
		// Reading is deferred because on Android the arguments Bundle is normally attached after
		// the constructor has run.
		this.idHerLazy = LazyKt.lazy((Function0)(new Function0() {

			public Object invoke() {
				return  readIdArgument();
			}

			public final int readIdArgument() {
				Bundle arguments = ActListFragment.this.getArguments();
				if (arguments == null) {
					throw null;
				} else {
					// A missing "id" key yields -1, which never equals a real user id, so the
					// other-user endpoint is chosen.
					return arguments.getInt("id", -1);
				}
			}
		}));
	}

	@Override
	public void initView() {

	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the adapter's current data, so the passed bean is the row the user
		// tapped.
		AnkoInternals.internalStartActivity(mContext, ActDetailActivity.class, new Pair[]{new Pair("act", getAdapter().getData().get(position))});
	}

	@Override
	public void showEmptyView() {
		super.showEmptyView();
		// Replaces the text after the base empty view is shown.
		setEmptyText("TA还没有发布过动态");
	}


	public HashMap _$_findViewCache;

	public void clearViewCache() {
		if (this._$_findViewCache != null) {
			this._$_findViewCache.clear();
		}

	}

	/**
	 * Returns null while the fragment has no root view; hits skip the view-tree search.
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
