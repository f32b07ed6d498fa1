/*
 * Certification hub screen that uses the logged-in user's sex and status from UserManager to
 * decide which certification sections show, and sends each button to CertifacationPeopleActivity
 * with a typeCer code. The intent's type extra is read lazily; when it is 1 the screen gets a skip
 * action to MainActivity and forwards byType 1. refreshVisibility hides sections by sex, while
 * initListener first wires the default button actions and then overwrites labels, visibility and
 * listeners for statuses already reached. Both run again on every onResume, so user info saved to
 * UserManager while another screen was on top is applied on return.
 */
package com.example.red_flower.ui.pub;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.red_flower.R;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.main.MainActivity;

import app.recharge.BaseActivity2;

import com.example.red_flower.utils.user.UserManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 认证中心
 */
public final class CertifacationCenterActivity extends BaseActivity2 {
   // "type" extra of the starting intent, read on first use
   public final Lazy lazyType = LazyKt.lazy(new Function0<Integer>() {
      @Override
      public Integer invoke() {
         return this.getIntentType();
      }

      public final int getIntentType() {
         // Defaults to -1 when the extra is absent; callers only test for 1, so -1 behaves like
         // any other non-1 value.
         return CertifacationCenterActivity.this.getIntent().getIntExtra("type", -1);
      }
   });
   /**
    * Created on first use by findViewCached and keyed by view id.
    */
   public HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void initLayout() {
      this.setContentView(R.layout.activity_certifacation_center);
   }

   @Override
   public void initView() {
      this.setTitleText("认证中心");
      TextView rightView = this.tv_Right;
      rightView.setText("跳过");
      // Only type 1 keeps the skip label visible and hides the left title instead; any other
      // value, including the -1 default, makes it INVISIBLE, so it still takes up its space.
      if (this.getType() != 1) {
         rightView = this.tv_Right;
         rightView.setVisibility(View.INVISIBLE);
      } else {
         TextView leftTitle = (TextView)this.findViewCached(R.id.tv_left_title);
         leftTitle.setVisibility(View.GONE);
      }

      this.refreshVisibility();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Section visibility and the status-dependent button setup are applied again each time the
      // screen comes back to the foreground, reading user info fresh from UserManager.
      this.refreshVisibility();
      this.initListener();
   }

   @Override
   public void initListener() {
      this.tv_Right.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The type extra is sent as the String "1" rather than as an int.
            AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, MainActivity.class,
                    new Pair[]{ TuplesKt.to("type", "1") });
         }
      });
      ((Button)this.findViewCached(R.id.btn_cer_people)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The people and man buttons both open certification with typeCer 2; byType 1 is added
            // only in the type-1 flow.
            int typeCer = 2;
            if (CertifacationCenterActivity.this.getType() == 1) {
               AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, CertifacationPeopleActivity.class,
                       new Pair[]{TuplesKt.to("typeCer", typeCer), TuplesKt.to("byType", 1)});
            } else {
               AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, CertifacationPeopleActivity.class,
                       new Pair[]{TuplesKt.to("typeCer", typeCer)});
            }

         }
      });
      ((Button)this.findViewCached(R.id.btn_cer_girl)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // authType 1 blocks this certification and shows a short toast asking for real-person
            // certification first.
            if (UserManager.getUserInfo().getAuthType() == 1) {
               Toast toast = Toast.makeText(CertifacationCenterActivity.this, "请先进行真人认证", Toast.LENGTH_SHORT);
               toast.show();
            } else {
               // Opens certification with typeCer 1, which differs from the 2 used by the people
               // and man buttons.
               AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, CertifacationPeopleActivity.class,
                       new Pair[]{TuplesKt.to("typeCer", 1)});
            }

         }
      });
      ((Button)this.findViewCached(R.id.btn_cer_man)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            int typeCer = 2;
            if (CertifacationCenterActivity.this.getType() == 1) {
               AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, CertifacationPeopleActivity.class,
                       new Pair[]{TuplesKt.to("typeCer", typeCer), TuplesKt.to("byType", 1)});
            } else {
               AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, CertifacationPeopleActivity.class,
                       new Pair[]{TuplesKt.to("typeCer", typeCer)});
            }

         }
      });
      // This runs after the default listeners above, so the listeners set below replace them for
      // completed or pending certifications; in the reverse order, a certified user's button would
      // still open certification.
      UserInfoBean userBean = UserManager.getUserInfo();
      Button button;
      // Only a man (sex 1) with authType 2 counts as certified here: his button is hidden and gets
      // a no-op listener, and every other user sees it labelled 去认证.
      if (userBean.getSex() == 1 && userBean.getAuthType() == 2) {
         button = (Button)this.findViewCached(R.id.btn_cer_man);
         button.setText("已认证");
         TextView renThree = (TextView)this.findViewCached(R.id.view_ren_three);
         renThree.setVisibility(View.GONE);
         ImageView showThree = (ImageView)this.findViewCached(R.id.iv_show_renzheng_three);
         showThree.setVisibility(View.VISIBLE);
         Button manButton = (Button)this.findViewCached(R.id.btn_cer_man);
         manButton.setVisibility(View.GONE);
         ((Button)this.findViewCached(R.id.btn_cer_man)).setOnClickListener(AlreadyCertifiedManListener.INSTANCE);
      } else {
         button = (Button)this.findViewCached(R.id.btn_cer_man);
         button.setText("去认证");
      }

      // The women's statuses are checked independently, so several can apply in one pass; for
      // example sex 2, authType 2 and isGoddess 3 hide the people button and also mark the girl
      // button as in progress.
      if (userBean.getSex() == 2) {
         if (userBean.getAuthType() == 2) {
            button = (Button)this.findViewCached(R.id.btn_cer_people);
            button.setText("已认证");
            ImageView showOne = (ImageView)this.findViewCached(R.id.iv_show_renzheng_one);
            showOne.setVisibility(View.VISIBLE);
            TextView tv12 = (TextView)this.findViewCached(R.id.view_tv_12);
            tv12.setVisibility(View.GONE);
            Button peopleButton = (Button)this.findViewCached(R.id.btn_cer_people);
            peopleButton.setVisibility(View.GONE);
            ((Button)this.findViewCached(R.id.btn_cer_people)).setOnClickListener(AlreadyCertifiedPeopleListener.INSTANCE);
         }

         if (userBean.getIsGoddess() == 2) {
            button = (Button)this.findViewCached(R.id.btn_cer_girl);
            button.setText("已认证");
            TextView noneShen = (TextView)this.findViewCached(R.id.view_none_shen);
            noneShen.setVisibility(View.GONE);
            ImageView showTwo = (ImageView)this.findViewCached(R.id.iv_show_renzheng_two);
            showTwo.setVisibility(View.VISIBLE);
            Button girlButton = (Button)this.findViewCached(R.id.btn_cer_girl);
            girlButton.setVisibility(View.GONE);
            ((Button)this.findViewCached(R.id.btn_cer_girl)).setOnClickListener(AlreadyCertifiedGirlListener.INSTANCE);
         }

         // isGoddess 3 leaves the button visible, relabels it and its text view as in progress,
         // and reopens certification with typeCer 3 instead of 1.
         if (userBean.getIsGoddess() == 3) {
            button = (Button)this.findViewCached(R.id.btn_cer_girl);
            button.setText("认证中");
            TextView noneShen = (TextView)this.findViewCached(R.id.view_none_shen);
            noneShen.setText("认证中");
            ((Button)this.findViewCached(R.id.btn_cer_girl)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  AnkoInternals.internalStartActivity(CertifacationCenterActivity.this, CertifacationPeopleActivity.class,
                          new Pair[]{TuplesKt.to("typeCer", 3)});
               }
            });
         }
      }

   }

   /**
    * The first call triggers the intent read inside lazyType; later calls return the cached value.
    */
   public final int getType() {
      Lazy type = this.lazyType;
      return ((Number)type.getValue()).intValue();
   }

   public final void refreshVisibility() {
      UserInfoBean userBean = UserManager.getUserInfo();
      // sex 1 hides both women's sections; any other value, 2 or not, hides the man section.
      if (userBean.getSex() == 1) {
         LinearLayout layout = (LinearLayout)this.findViewCached(R.id.ll_wuman_goddess);
         layout.setVisibility(View.GONE);
         layout = (LinearLayout)this.findViewCached(R.id.ll_wuman_reality);
         layout.setVisibility(View.GONE);
      } else {
         LinearLayout layout = (LinearLayout)this.findViewCached(R.id.ll_man);
         layout.setVisibility(View.GONE);
      }

   }

   // Looks a view up once and caches it by id
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A null result is stored too, but get then returns null again, so a missing id goes through
      // findViewById on every call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
