/*
 * Sends real HTTP posts through HttpManager to the shared backend and records what its observers
 * receive. The plain MyObserver subclass stores the success text or the error code and message,
 * while a ParameterizedObserver test reads the typed data of a BaseBean. Each post is followed by
 * settle(), since the reply comes back on network threads and is delivered later. One test also
 * checks that Robolectric starts the app as MyApplication with its static instance set.
 */
package com.example.red_flower.netUtls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.PayConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private final Backend backend = TestEnv.backend();
    /**
     * Written by the observer callbacks; they start as null or 0 in every test because JUnit
     * creates a new instance of the class for each test method.
     */
    private String succeeded;
    private int errorCode;
    private String errorMsg;

    private MyObserver observer() {
        return new MyObserver(RuntimeEnvironment.getApplication()) {
            @Override
            public void success(String result) {
                succeeded = result;
            }

            @Override
            public void onError(int code, String msg, String body) {
                errorCode = code;
                errorMsg = msg;
            }
        };
    }

    @Test
    public void appStartsAsMyApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MyApplication.instance);
    }

    @Test
    public void nonZeroCodeGoesToOnErrorAndZeroToSuccess() {
        Backend.User user = backend.addUser("13800000001", "a", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("optType", 1);
        params.put("activeId", backend.addAct(user.id, 2, "post").id);
        params.put("userId", user.id);

        // The params are first posted to activeCancelOpt, which the backend is expected to answer
        // with a non-zero code; that reply must reach onError with a non-empty message and never
        // reach success.
        HttpManager.getInstance().post(Api.Act.activeCancelOpt, params, observer());
        TestEnv.settle();
        assertNull(succeeded);
        assertTrue(errorCode != 0);
        assertTrue(errorMsg.length() > 0);

        // The same params posted to activeOpt are expected to return code 0, and success receives
        // the raw JSON text.
        HttpManager.getInstance().post(Api.Act.activeOpt, params, observer());
        TestEnv.settle();
        assertTrue(succeeded.contains("\"code\":0"));
    }

    @Test
    public void parameterizedObserverParsesDataAsItsTypeArgument() {
        // setCost(5, 30) sets the value 30 for type 5, which the typed observer must parse out of
        // the data field.
        backend.setCost(5, 30);
        // A one-element array lets the anonymous observer store its result, since the local
        // variables it captures must be effectively final.
        final PayConfigBean[] config = new PayConfigBean[1];
        Map<String, Object> params = new HashMap<>();
        params.put("type", 5);
        HttpManager.getInstance().post(Api.Act.payConfig, params, new ParameterizedObserver<PayConfigBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void success(BaseBean<PayConfigBean> bean) {
                config[0] = bean.getData();
            }
        });
        TestEnv.settle();
        assertEquals(30, config[0].getValue());
    }
}
