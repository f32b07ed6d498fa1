/* Stand-in for the JiaXin customer-service SDK (com.jxccp, not served): only the members this app calls. No customer-service connection is made. */
package com.jxccp.im.chat.manager;

import android.content.Context;

import com.jxccp.im.chat.common.entity.JXCustomerConfig;

/** Customer-service chat set-up; nothing connects here. */
public class JXImManager {
    private static final JXImManager INSTANCE = new JXImManager();

    private JXImManager() {
    }

    public static JXImManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; the real SDK initialises its customer-service connection.
     */
    public void init(Context context, String appKey) {
    }

    public void setDebugMode(boolean debug) {
    }

    /** Settings for the customer-service chat. */
    public static class Config {
        private static final Config INSTANCE = new Config();
        private JXCustomerConfig customerConfig;

        private Config() {
        }

        public static Config getInstance() {
            return INSTANCE;
        }

        /** Keeps the customer's details for the chat. */
        public void setCustomerConfig(JXCustomerConfig customerConfig) {
            this.customerConfig = customerConfig;
        }
    }
}
