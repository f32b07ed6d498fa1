/*
 * Starts the chat connection with the im.offline property set, counts the failed connects logged
 * under the MyApplication tag, then clears the property and lets time run until the connection
 * reports CONNECTED. The property is cleared in finally so it cannot leak into other tests.
 */
package com.example.red_flower.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * One log line starting with onError: errorCode is written per failed connect attempt.
     */
    private static int failedConnects() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyApplication")) {
            n += item.msg.startsWith("onError: errorCode") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void withoutANetworkTheChatConnectsAgainAfterGrowingPauses() {
        UserInfoBean me = new UserInfoBean();
        me.setId(5201); me.setNickname("我");
        UserManager.saveUserInfo(me);
        RongIM.getInstance().logout();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        System.setProperty("im.offline", "true");
        try {
            MyApplication.getInstance().initRongIM();
            long start = SystemClock.uptimeMillis();
            // runOneTask advances the Robolectric clock to each posted task, so delayed retries
            // run without real waiting; the loop stops after 100 tasks or 10 s of uptime. With
            // pauses of 1, 2 and 4 s the tries fall at 0, 1, 3 and 7 s, which gives the four
            // failures expected.
            for (int i = 0; i < 100 && SystemClock.uptimeMillis() - start < 10000; i++) {
                main.runOneTask();
            }
            assertEquals(4, failedConnects());   // at 0, 1, 3 and 7 s
        } finally {
            System.clearProperty("im.offline");
        }

        // idleFor moves the clock 20 s ahead, enough for a pending retry to run now that the
        // property is cleared.
        main.idleFor(Duration.ofSeconds(20));   // the network is back
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
    }
}
