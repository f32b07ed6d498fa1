/*
 * Guide screen built on ImagePreviewActivity that fetches banner entries from the server and shows
 * their images as pages. initView runs the parent setup and then loadBanners, which posts type 2
 * to getParamInfo, appends the parsed entries to banners and passes their image URLs to addImages
 * in the same order. Because of that shared order, a page position indexes straight into banners:
 * onImageClick opens the entry's link in a web page, and the last-page button goes to
 * LoginActivity and closes this screen.
 */
package com.example.red_flower.ui.pub;

import android.content.Context;
import android.view.View;

import com.example.emanagercar.ui.base.BaseWebActivity;
import com.example.red_flower.bean.BannerBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.google.gson.Gson;

import app.recharge.ImagePreviewActivity;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 导图页面
 */
public final class GrideActivity extends ImagePreviewActivity {


   /**
    * Entries are kept in page order; onImageClick relies on this list matching the URL list given
    * to addImages.
    */
   public List<BannerBean.DataBean> banners = new ArrayList<>();


   public HashMap viewCache;

   public final List<BannerBean.DataBean> getBanners() {
      return this.banners;
   }

   @Override
   public void initListener() {
   }

   @Override
   public void initView() {
      super.initView();
      this.loadBanners();
   }

   @Override
   public void onImageClick(int position) {
      String linkUrl = this.banners.get(position).getLinkUrl();
      // A page with a null or empty link ignores taps; otherwise the link opens with the entry's
      // name.
      if (linkUrl == null || linkUrl.length() == 0) {
         return;
      }

      BaseWebActivity.Companion companion = BaseWebActivity.Companion;
      Context context = this.mContext;
      companion.start(context, linkUrl, this.banners.get(position).name);

   }

   @Override
   public void onLastImageButtonClick() {
      AnkoInternals.internalStartActivity(this, LoginActivity.class, new Pair[0]);
      // Finishing removes the guide from the back stack once login opens.
      this.finish();
   }


   public final void loadBanners() {
      Map<String, Object> params = new HashMap<>();
      params.put("type", "2");
      HttpManager.getInstance().post(Api.getParamInfo, params, new MyObserver(this) {
         @Override
         public void success(String responseString) {
            BannerBean banner = new Gson().fromJson(responseString, BannerBean.class);
            List<BannerBean.DataBean> banners = GrideActivity.this.getBanners();
            List<BannerBean.DataBean> bannerData = banner.getData();
            // Appends rather than replaces, so each loadBanners call adds to whatever is already
            // in banners.
            banners.addAll(bannerData);
            List<String> imageUrls = new ArrayList<>();

            for (BannerBean.DataBean data : banner.getData()) {
               String imageUrl = data.getImageUrl();
               imageUrls.add(imageUrl);
            }

            GrideActivity.this.addImages(imageUrls);
            // An empty response skips the guide and goes to login as if the last page had been
            // reached.
            if (GrideActivity.this.getBanners().size() == 0) {
               GrideActivity.this.onLastImageButtonClick();
            }

         }
      });
   }

   // Looks a view up once and caches it by id
   @Override
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A missing id caches null and is looked up again on later calls.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
