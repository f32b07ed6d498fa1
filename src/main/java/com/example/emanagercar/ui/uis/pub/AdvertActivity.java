/*
 * Shows an advert screen. initView requests banner data, and a tap on the advert image opens
 * LoginActivity. loadBanner shows a loading indicator, posts type "2" to Api.getParamInfo, and the
 * success callback parses the response text into a BannerBean with Gson.
 */
package com.example.emanagercar.ui.uis.pub;

import android.view.View;
import android.widget.ImageView;

import com.example.red_flower.R;
import com.example.red_flower.bean.BannerBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.ui.pub.LoginActivity;
import com.google.gson.Gson;

import app.recharge.BaseActivity2;

import java.util.HashMap;
import java.util.Map;

/**广告图页面
 */
public final class AdvertActivity extends BaseActivity2 {
    public HashMap viewCache;

    @Override
    public void initView() {
    this.loadBanner();
  }

  @Override
  public void initLayout() {
    this.setContentView(R.layout.activity_advert);
  }

  @Override
  public void initListener() {
    ((ImageView) this.findCachedView(R.id.iv_advert)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AdvertActivity.this.openActivity(LoginActivity.class);
      }
    });
  }

  public final void loadBanner() {
      showLoading();
      Map<String, Object> params = new HashMap<>();
      params.put("type","2");
      HttpManager.getInstance().post(Api.getParamInfo, params, new MyObserver(this) {
          @Override
          public void success(String response) {
              BannerBean rechargeBean = new Gson().fromJson(response,BannerBean.class);

          }
      });

  }

  /**
   * Caches findViewById results under boxed Integer keys, so repeated lookups reuse the first view
   * found; a null result is looked up again next time.
   */
  public View findCachedView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(Integer.valueOf(id));
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }
}
