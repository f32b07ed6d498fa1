/*
 * On create, after the super call, registers the activity with ActivityTracker through both its
 * static track call and its shared instance, and removes it from both on destroy.
 */
package com.example.red_flower.ui.pub;

import android.os.Bundle;

import app.base.BaseActivity;
import app.common.core.util.ActivityTracker;

public class SelectPhotoActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ActivityTracker.track(this, SelectPhotoActivity.class);
    ActivityTracker.getInstance().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ActivityTracker.untrack(this);
    ActivityTracker.getInstance().unregister(this);
  }
}
