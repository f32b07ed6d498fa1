/*
 * Checks the remark editor for another user. It opens prefilled with the name extra, and saving
 * trims the text, stores it in the backend, posts it with code 10013 and finishes. A blank remark
 * is refused with a toast, nothing is stored and the screen stays open.
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetRemarkActivityTest {
    /**
     * Keeps only the first EventMessage delivered while registered, so a later reply to it cannot
     * overwrite the event under test.
     */
    public static class Events {
        EventMessage first;   // a profile page still open answers 10013 with 10014

        @Subscribe
        public void on(EventMessage event) {
            if (first == null) first = event;
        }
    }

    private final Backend backend = TestEnv.backend();

    /**
     * Signs in me by saving a UserInfoBean that holds only its id, then opens the editor for
     * other. The other user's id goes in as a String extra and the name extra as text.
     */
    private SetRemarkActivity open(Backend.User me, Backend.User other) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(me.id);
        UserManager.saveUserInfo(signedIn);
        Intent intent = new Intent().putExtra("beUserId", String.valueOf(other.id)).putExtra("name", other.nickname);
        return Robolectric.buildActivity(SetRemarkActivity.class, intent).setup().get();
    }

    @Test
    public void savedRemarkIsSentAndHandedBackWithEvent10013() {
        Backend.User me = backend.addUser("13800000201", "me", 1), other = backend.addUser("13800000202", "小红", 2);
        Events events = new Events();
        EventBus.getDefault().register(events);
        SetRemarkActivity screen = open(me, other);
        EditText field = screen.findViewById(R.id.et_remark);
        // With no remark saved yet, the field starts with the name extra.
        assertEquals("小红", field.getText().toString());

        // The surrounding spaces test trimming: the remark both stored and posted is 同事小红 without
        // them.
        field.setText(" 同事小红 ");
        screen.tv_Right.performClick();
        TestEnv.settle();
        // Unregistered only after settling, as the event is checked together with the remark the
        // backend saved.
        EventBus.getDefault().unregister(events);

        assertEquals("同事小红", backend.remark(me.id, other.id));
        assertEquals(10013, events.first.getCode());
        assertEquals("同事小红", events.first.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyRemarkIsRefused() {
        Backend.User me = backend.addUser("13800000203", "me", 1), other = backend.addUser("13800000204", "b", 2);
        SetRemarkActivity screen = open(me, other);
        ((EditText) screen.findViewById(R.id.et_remark)).setText("  ");
        screen.tv_Right.performClick();
        TestEnv.settle();

        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing was stored, so the backend still has no remark for this pair.
        assertNull(backend.remark(me.id, other.id));
        assertFalse(screen.isFinishing());
    }
}
