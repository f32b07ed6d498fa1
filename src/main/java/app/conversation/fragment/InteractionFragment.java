/*
 * Lists the current user's interaction records. BaseListFragment takes the request URL and
 * parameters from here, hands the raw response back to parseItems, and shows the rows through
 * InteractionAdapter. A lazily built map from view id to view over the fragment's root is emptied
 * when the view is destroyed, so views from an old root are not reused.
 */
package app.conversation.fragment;

import android.view.View;

import com.example.red_flower.bean.InteractionBean;
import com.example.red_flower.netUtls.Api;
import com.google.gson.Gson;

import com.example.red_flower.utils.user.UserManager;
import app.chat.conversation.list.InteractionAdapter;

import app.ui.list.BaseListFragment;

import java.util.HashMap;
import java.util.List;

public final class InteractionFragment extends BaseListFragment<InteractionBean.DataBean> {
   /**
    * Maps a boxed view id to the View found for it; it stays null until the first getCachedView
    * call.
    */
   public HashMap viewCache;

   @Override
   public HashMap<String, Object> buildRequestParams() {
      // Only the user id is sent, and getUserInfo() must return a user here, since its result is
      // dereferenced directly.
      HashMap param = new HashMap();
      param.put("userId", UserManager.getUserInfo().getId());
      return param;
   }

   @Override
   public String getRequestUrl() {
      return Api.Msg.interaction;
   }

   @Override
   public List<InteractionBean.DataBean> parseItems(String result) {
      // The response must be JSON shaped like InteractionBean; its data list becomes the rows.
      return new Gson().fromJson(result, InteractionBean.class).getData();
   }

   @Override
   public void onItemClick(View view, int position) {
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
    * A cached null counts as a miss, so an id absent from the layout is searched again on each
    * call. While the fragment has no view it returns null and caches nothing.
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
      // The cache is cleared after the base teardown so a later view never gets views from this
      // destroyed one.
      this.clearViewCache();
   }

   public InteractionFragment() {
      // The adapter is fixed at construction and handed to the base list fragment.
      super(new InteractionAdapter());
   }
}
