/*
 * Activity base that fetches a user's profile from a social platform through the Umeng SDK and
 * handles the outcome itself. startAuth remembers the platform and asks UMShareAPI for platform
 * info, with this activity as the listener. onActivityResult has to pass results on to UMShareAPI
 * so the SDK can deliver its callback. After an error the same platform is tried again; after
 * repeated failures the counter resets and a toast is shown. onComplete and onStart are left empty
 * for subclasses.
 */
package app.base;

import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class ShareActivity extends BaseActivity implements UMAuthListener {
  /**
   * Set back to 0 only in onError, once the retry limit has been passed.
   */
  public int clickCount;
  /**
   * The platform from the latest startAuth call. onError retries only when this is set.
   */
  public SHARE_MEDIA shareMedia;

  public final void startAuth(SHARE_MEDIA shareMedia) {
    Intrinsics.checkParameterIsNotNull(shareMedia, "shareMedia");
    this.shareMedia = shareMedia;
    UMShareAPI shareApi = UMShareAPI.get(this.mContext);
    Intrinsics.checkExpressionValueIsNotNull(shareApi, "UMShareAPI.get(mContext)");
    shareApi.getPlatformInfo(this, shareMedia, this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCancel(SHARE_MEDIA media, int action) {
    // A cancel shows a toast and neither retries nor changes clickCount.
    Toast toast = Toast.makeText(this, "已取消", Toast.LENGTH_SHORT);
    toast.show();
    Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
  }

  @Override
  public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
    if (this.shareMedia != null) {
      ++this.clickCount;
      // retry the authorization up to three times before giving up
      if (this.clickCount <= 3) {
        this.startAuth(this.shareMedia);
      } else {
        // Starting at 0, errors 1 to 3 each retry, and the fourth lands here. The reset gives a
        // later startAuth a fresh set of retries.
        this.clickCount = 0;
        Toast toast = Toast.makeText(this, "失败，请重试", Toast.LENGTH_SHORT);
        toast.show();
        Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
      }

    }
  }

  @Override
  public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
  }

  @Override
  public void onStart(SHARE_MEDIA media) {
  }
}
