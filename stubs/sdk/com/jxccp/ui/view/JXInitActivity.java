/* Stand-in for the JiaXin customer-service SDK (com.jxccp, not served): only the members this app calls. No customer-service connection is made. */
package com.jxccp.ui.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The customer-service chat screen. With no service to connect to it closes at once. It must be
 * declared in the app manifest to be started.
 */
public class JXInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
