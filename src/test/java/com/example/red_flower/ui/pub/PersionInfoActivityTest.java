/*
 * Reaches profile editing the way a signed-in user does: main screen, then the mine tab, settings
 * and the profile row. Each next screen is built from the intent the previous one started. The
 * editor fills its fields from the saved user, so city 201 and occupation 202 show as names. An
 * empty nickname is refused after confirming, while a new nickname is sent along with the
 * unchanged birthday and city, and the screen then closes.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.main.MainActivity;
import com.example.red_flower.ui.main.MainActivityTest;
import com.example.red_flower.ui.mine.activity.setting.SettingActivity;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersionInfoActivityTest {
    @Test
    public void editingRightAfterSignInShowsTheProfileRefusesAnEmptyNicknameAndGoesBackOnSave() {
        Backend backend = TestEnv.backend();
        // The user gets a full profile before being saved, so the editor has a value for every
        // field it shows.
        Backend.User me = backend.addUser("13700000061", "旧名", 2);
        me.avatar = "a.png"; me.provinceId = 19; me.cityId = 201; me.birthday = "1990-03-04";
        me.occupationOneId = 2; me.occupationTwoId = 202; me.hobbyStr = "旅行"; me.principleStr = "真诚";
        MainActivityTest.signInAs(me);   // located in 深圳市 (200), living in 广州市 (201)
        // Both cities must be listed: 200 for the location and 201 for the profile's city, which
        // is the one tv_city must show.
        UserManager.putString("site_list", "[{\"name\":\"广东省\",\"id\":19,\"appRegionList\":[{\"name\":\"深圳市\",\"id\":200,\"parentId\":19},"
                + "{\"name\":\"广州市\",\"id\":201,\"parentId\":19}]}]");
        UserManager.saveUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfoBean.class));   // as signing in saves it
        // Starting from MainActivity runs its startup work, including the location upload, before
        // settings is opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the location uploads
        TestEnv.settle();
        main.findViewById(R.id.tv_mine).performClick();
        TestEnv.settle();
        main.getMineFragment().getView().findViewById(R.id.ll_setting).performClick();
        // Building each screen from its predecessor's started intent carries extras such as typeBy
        // into the profile editor.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.ll_persion).performClick();
        PersionInfoActivity screen = Robolectric.buildActivity(PersionInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TestEnv.settle();
        assertEquals("广州市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("投资顾问", ((TextView) screen.findViewById(R.id.tv_career)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_name)).setText("");
        screen.tv_Right.performClick();
        // tapDialog comes from LoginActivityTest. Saving asks for confirmation first, and the
        // empty nickname is refused only after OK.
        LoginActivityTest.tapDialog(R.id.tv_ok);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("新名");
        // The save button stays enabled after a refusal, so the user can try again.
        assertTrue(screen.tv_Right.isEnabled());
        screen.tv_Right.performClick();
        LoginActivityTest.tapDialog(R.id.tv_ok);
        assertEquals("新名", backend.user(me.id).nickname);
        // Fields that were not edited go back unchanged, so the server keeps birthday 1990-03-04
        // and city 201.
        assertEquals("1990-03-04 201", backend.user(me.id).birthday + " " + backend.user(me.id).cityId);
        assertTrue(screen.isFinishing());
    }
}
