package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersionInfoActivityTest {
    @Test
    public void editingShowsTheSavedProfileRefusesAnEmptyNicknameAndGoesBackOnSave() {
        Backend backend = TestEnv.backend();
        Backend.User me = backend.addUser("13700000061", "旧名", 2);
        me.avatar = "a.png"; me.provinceId = 19; me.cityId = 200; me.birthday = "1990-03-04";
        me.occupationOneId = 2; me.occupationTwoId = 202; me.hobbyStr = "旅行"; me.principleStr = "真诚";
        UserManager.putString("site_list", "[{\"name\":\"广东省\",\"id\":19,\"appRegionList\":[{\"name\":\"深圳市\",\"id\":200,\"parentId\":19}]}]");
        UserManager.saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfoBean.class));
        PersionInfoActivity screen = Robolectric.buildActivity(PersionInfoActivity.class, new Intent().putExtra("typeBy", 2)).setup().get();
        TestEnv.settle();
        assertEquals("深圳市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("投资顾问", ((TextView) screen.findViewById(R.id.tv_career)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_name)).setText("");
        screen.tv_Right.performClick();
        LoginActivityTest.tapDialog(R.id.tv_ok);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("新名");
        screen.tv_Right.performClick();
        LoginActivityTest.tapDialog(R.id.tv_ok);
        assertEquals("新名", backend.user(me.id).nickname);
        assertEquals("1990-03-04", backend.user(me.id).birthday);
        assertTrue(screen.isFinishing());
    }
}
