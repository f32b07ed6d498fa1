/* Stand-in for the JiaXin customer-service SDK (com.jxccp, not served): only the members this app calls. No customer-service connection is made. */
package com.jxccp.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The customer-service chat screen. With no service to connect to it shows only its title, the
 * "EXTRA_CHAT_TITLE_KEY" extra. It must be declared in the app manifest to be started.
 */
public class JXInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("EXTRA_CHAT_TITLE_KEY"));
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
