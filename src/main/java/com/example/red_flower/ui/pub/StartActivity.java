/*
 * Start screen. It first requests the region list, stores it as JSON under "site_list", and then
 * asks for storage permissions. When the permission reply has one result per requested permission,
 * or the start picture is tapped, enableAndScheduleNext creates a main-looper Handler once and
 * posts nextStep for one second later. onStop drops the pending post, and onRestart posts it again
 * if a handler exists. While skipNavigation is true, nextStep does nothing.
 */
package com.example.red_flower.ui.pub;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.example.red_flower.R;
import com.example.red_flower.bean.SiteBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.ui.main.MainActivity;

import app.recharge.BaseActivity2;
import app.common.core.base.Permissions;
import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class StartActivity extends BaseActivity2 {
    /**
     * Null until enableAndScheduleNext first runs. Once set, it marks that navigation has been
     * scheduled.
     */
    public Handler handler;
    /**
     * Read through isRestarted. While true, nextStep returns without navigating, and onRestart
     * sets it back to false.
     */
    public boolean skipNavigation;
    public HashMap viewCache;

  /**
   * Picks the next screen: the guide on first launch, the main screen for a registered user
   * with a valid token, the login screen otherwise. Posted with a one second delay.
   */
  public Function0<Unit> nextStep = () -> {
    if (!isRestarted()) {
      CharSequence first = UserManager.getString("first");
      // A null or empty "first" string sends the user to the guide screen.
      if (first == null || first.length() == 0) {
        StartActivity.openGuideFrom(StartActivity.this);
      } else {
        // userId comes from the base class. Null, empty or "-1", or a user info that is not
        // registered, all lead to login.
        CharSequence currentToken = userId;
        if (currentToken != null && currentToken.length() != 0
            && !"-1".equals(userId)
            && UserManager.getUserInfo().isRegister()) {
          // MainActivity is started with the extra "type" set to "1".
          AnkoInternals.internalStartActivity(StartActivity.this, MainActivity.class, new Pair[]{TuplesKt.to("type", "1")});
          StartActivity.this.finish();
        } else {
          StartActivity.this.openActivity(LoginActivity.class);
          StartActivity.this.finish();
        }
      }
    }
    // Returns Unit to satisfy Function0, so handler posts can call it through invoke.
    return Unit.INSTANCE;
  };

  public StartActivity() {
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_start);
  }

  @Override
  public void initView() {
    setTitleVisible(false);
    setBackVisible(false);
    loadSiteList();
  }

  @Override
  public void initListener() {
    ImageView start = (ImageView) findCachedViewById(R.id.iv_start);
    start.setOnClickListener(
      (View view) -> {
        ((ImageView) findCachedViewById(R.id.iv_start)).setEnabled(false);
        StartActivity.enableAndScheduleNextFrom(StartActivity.this);
    });
  }

  /**
   * Static bridges let the click lambda, the observer and nextStep reach the instance methods.
   */
  public static final void enableAndScheduleNextFrom(StartActivity activity) {
    activity.enableAndScheduleNext();
  }

  public static final void requestPermissionsFrom(StartActivity activity) {
    activity.requestStoragePermissions();
  }

  public static final void openGuideFrom(StartActivity activity) {
    activity.openGuide();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
    String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 101 matches the request code passed in requestStoragePermissions.
    if (requestCode == 101) {
      boolean all;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)  {
        // Only the number of results is compared with the number requested, not the grant values.
        // With n permissions asked, n results count as complete.
        all = grantResults.length == Permissions.PERMISSIONS_Q.length;
      } else {
        all = grantResults.length == Permissions.PERMISSIONS_LEGACY.length;
      }
      if (all) {
        enableAndScheduleNext();
      } else {
        // Otherwise it asks again, so the request repeats until the reply has the expected number
        // of results.
        requestStoragePermissions();
      }
    }
  }

  public final void requestStoragePermissions() {
    // The same version check picks the array that onRequestPermissionsResult compares against.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ActivityCompat.requestPermissions(this,
          Permissions.PERMISSIONS_Q,
        /* requestCode = */ 101);
    } else  {
      ActivityCompat.requestPermissions(this,
          Permissions.PERMISSIONS_LEGACY, /* requestCode = */ 101);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // A navigation still pending is dropped here; onRestart posts it again.
    if (handler != null) {
      // A null token removes every pending callback and message on this handler.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // The flag is cleared so the post rescheduled below actually navigates.
    skipNavigation = false;
    if (handler != null) {
      // Reschedules navigation on returning, but only when a handler already exists, meaning
      // navigation was scheduled once (the post that onStop dropped).
      handler.postDelayed(nextStep::invoke, 1000);
    }
  }

    public final boolean isRestarted() {
      return skipNavigation;
    }

  public final void enableAndScheduleNext() {
    ImageView start = (ImageView) findCachedViewById(R.id.iv_start);
    // Re-enables the start picture that the tap disabled.
    start.setEnabled(true);
    // The handler is made and the navigation posted on the first call only, so repeated taps or a
    // tap after the permission grant find it pending and post no second one.
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(nextStep::invoke, 1000);
    }
  }

  public final void loadSiteList() {
    HashMap<String, Object> paramsTwo = new HashMap<>();
    // The region list is requested with no parameters.
    HttpManager.getInstance().post(Api.getAllRegionList, paramsTwo, new MyObserver(this) {
      @Override public void success(String responseString) {
        // gson comes from the base class, and the stored value is the data list re-serialized, not
        // the whole reply.
        SiteBean site = StartActivity.this.gson.fromJson(responseString, SiteBean.class);
        UserManager.putString("site_list", StartActivity.this.gson.toJson(site.getData()));
        // Permissions are requested only after the region list has been stored.
        StartActivity.requestPermissionsFrom(StartActivity.this);
      }
    });
  }

  public final void openGuide() {
    openActivity(GrideActivity.class);
    // Finishing keeps back navigation from the guide from returning to this screen.
    finish();
  }

  /**
   * Lazy id-to-view cache. A null lookup is stored but tried again on later calls.
   */
  public View findCachedViewById(int i) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }
}
