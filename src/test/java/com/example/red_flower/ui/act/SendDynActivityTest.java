package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.ui.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.file.ClickDebounce;

@RunWith(RobolectricTestRunner.class)
public class SendDynActivityTest {
    @Test
    public void aManWithoutVipPaysForAPostWithItsTextThenItIsPublished() {
        Backend backend = TestEnv.backend();
        Backend.User me = MainActivityTest.signIn(backend, "13900000051", 1);
        SendDynActivity screen = Robolectric.buildActivity(SendDynActivity.class).setup().get();
        screen.tv_Right.performClick();
        assertEquals("请输入动态的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_content)).setText("今天天气好");
        ClickDebounce.INSTANCE.setLastClickHash(0);
        backend.addDiamonds(me.id, 20);
        screen.tv_Right.performClick();
        TestEnv.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();   // 单次付费
        TestEnv.settle();

        Backend.Act published = backend.actsOf(me.id).get(0);
        assertEquals("今天天气好", published.introduce);
        assertEquals(2, published.type);
        assertEquals(0, backend.user(me.id).balance);
        assertTrue(screen.isFinishing());
    }
}
