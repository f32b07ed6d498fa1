/*
 * Lists system notices for the current user. BaseListFragment takes the URL and parameters from
 * here and gets the parsed rows back. Tapping a row opens NoticeDetailsActivity with that notice
 * and marks the row as read in memory. The fragment also keeps a map from view id to view over its
 * root, cleared in onDestroyView.
 */
package app.conversation.fragment;

import android.view.View;

import com.example.red_flower.bean.NoticeBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.ui.msg.NoticeDetailsActivity;
import com.google.gson.Gson;

import com.example.red_flower.utils.user.UserManager;
import app.chat.conversation.list.NoticeAdapter;

import app.ui.list.BaseListFragment;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.List;

public final class NoticeFragment extends BaseListFragment<NoticeBean.DataBean> {
   public HashMap viewCache;

   @Override
   public HashMap<String, Object> buildRequestParams() {
      HashMap param = new HashMap();
      param.put("userId", UserManager.getUserInfo().getId());
      return param;
   }

   @Override
   public String getRequestUrl() {
      return Api.Msg.notices;
   }

   @Override
   public void onItemClick(View view, int position) {
      // The notice object from the adapter's current data is passed under the key "notice", so the
      // position must index that list.
      AnkoInternals.internalStartActivity(this.mContext, NoticeDetailsActivity.class, new Pair[]{TuplesKt.to("notice", this.getAdapter().getData().get(position))});
      // Mark the notice as read and refresh its row
      this.getAdapter().getData().get(position).isLook = 2;
      // The flag is changed only on the adapter's in-memory item, and only that one row is
      // rebound.
      this.getAdapter().notifyItemChanged(position);
   }

   @Override
   public List<NoticeBean.DataBean> parseItems(String result) {
      // Reads NoticeBean's data field directly as the row list.
      return new Gson().fromJson(result, NoticeBean.class).data;
   }

   @Override
   public void initView() {
   }

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * A view looked up but not found is cached as null and searched again on the next call. It
    * returns null while there is no root view.
    */
   public View getCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public NoticeFragment() {
      // The adapter is fixed at construction and handed to the base list fragment.
      super(new NoticeAdapter());
   }
}
