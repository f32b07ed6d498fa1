/*
 * Runs the Alipay SDK's blocking payV2 call on a new thread, then posts its result back to the
 * main thread, where the returned status decides between refresh() and a cancellation toast.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.example.red_flower.util.pay.PayResult;

import java.util.Map;

/**
 * Activity base that pays an order through Alipay; a paid order calls refresh().
 */
public abstract class BasePayActivity extends BaseActivity {

    public void alipay(final String orderInfo) {
        // Bound to the main looper, so the result handling can touch views whichever thread alipay
        // was called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(BasePayActivity.this).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the status "9000" leads to refresh(); every other status, including
                        // failures, shows the same toast.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            refresh();
                        } else {
                            showToast("支付取消");
                        }
                    }
                });
            }
        }).start();
    }

    /** Called after a payment went through. */
    public void refresh() {
    }
}
