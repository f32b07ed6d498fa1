/* Stand-in for the Alipay SDK (com.alipay.sdk, not served): only the members this app calls. No payment is ever made: every payment answers "cancelled by the user". */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** One Alipay payment. */
public class PayTask {
    /** Alipay's result status for a payment the user cancelled. */
    private static final String STATUS_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Would show the cashier and block until it closes. Returns at once with the cancelled
     * status; the keys are those of Alipay's result map (resultStatus, result, memo).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
