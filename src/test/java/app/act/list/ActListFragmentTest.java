/*
 * Robolectric tests of the acts page that opens from the main screen's tv_act tab, each run
 * against the in-memory backend from TestEnv. Each test puts users and acts in the backend, signs
 * in, builds MainActivity, clicks the tab and settles. It then drives the page's list, site popup
 * and publish dialogs. The checks cover the rows, the backend state, toasts and the activities
 * started.
 */
package app.act.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.ui.act.SendActActivity;
import com.example.red_flower.ui.main.MainActivity;
import com.example.red_flower.ui.main.MainActivityTest;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActListFragmentTest {
    /**
     * The signed-in user sees only the act placed in city 200. Praising it from its row is
     * recorded in the backend. Publishing goes through tv_send, then iv_act_right in the first
     * dialog, then row 2 of the type picker.
     */
    @Test
    public void listsTheCitysActsPraisesFromTheRowAndPublishesThroughTheTypePicker() {
        Backend backend = TestEnv.backend();
        Backend.User me = MainActivityTest.signIn(backend, "13900000011", 1);
        Backend.User her = backend.addUser("13900000012", "her", 2);
        Backend.Act act = backend.addAct(her.id, 2, "周末去爬山");
        act.provinceId = 19;
        act.cityId = 200;
        // Her second act, in city 201, must stay out of the list, which is why exactly one row is
        // expected below.
        backend.addAct(her.id, 2, "别的城市").cityId = 201;
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        // Settling after each click that loads data lets that work finish before the page is read.
        screen.findViewById(R.id.tv_act).performClick();
        TestEnv.settle();

        View page = screen.getActFragment().getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = MainActivityTest.row(list, 0);
        assertEquals("周末去爬山", ((TextView) row.findViewById(R.id.iv_content)).getText().toString());
        row.findViewById(R.id.tv_praised_count).performClick();
        TestEnv.settle();
        // The praise is checked in the backend rather than on screen, so this shows the row's
        // click reached it.
        assertTrue(backend.act(act.id).praises.contains(me.id));

        page.findViewById(R.id.tv_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_act_right).performClick();
        TestEnv.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView types = picker.findViewById(R.id.recycler_view_act_type);
        MainActivityTest.row(types, 2).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendActActivity.class.getName(), started.getComponent().getClassName());
        // The index of the picked type row, 2, is passed to SendActActivity as the position extra.
        assertEquals(2, started.getIntExtra("position", -1));
    }

    /**
     * Chooses the whole of one province in the site popup. It checks that the acts of both its
     * cities are listed and that the tv_site_main label still reads 全省 after the screen pauses and
     * resumes.
     */
    @Test
    public void theWholeProvinceEntryListsTheProvinceAndKeepsItsLabelAfterADetail() {
        Backend backend = TestEnv.backend();
        MainActivityTest.signIn(backend, "13900000016", 1);
        System.setProperty("location.latitude", "30.27");   // located in the regions below
        System.setProperty("location.longitude", "120.15");
        System.setProperty("location.province", "浙江省");
        System.setProperty("location.city", "杭州市");
        // The stored site list holds one province, id 4, with cities 401 and 402, the same ids the
        // two acts below use.
        UserManager.putString("site_list", "[{\"name\":\"浙江省\",\"id\":4,"
                + "\"appRegionList\":[{\"name\":\"杭州市\",\"id\":401,\"parentId\":4},{\"name\":\"宁波市\",\"id\":402,\"parentId\":4}]}]");
        Backend.User her = backend.addUser("13900000017", "her17", 2);
        for (int city : new int[]{401, 402}) {
            Backend.Act act = backend.addAct(her.id, 2, "浙江 " + city);
            act.provinceId = 4;
            act.cityId = city;
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        controller.get().findViewById(R.id.tv_act).performClick();
        TestEnv.settle();

        ActListFragment acts = controller.get().getActFragment();
        acts.requireView().findViewById(R.id.ll_site).performClick();
        View popup = acts.getCityDialog().getContentView();
        // The test expects the stored province at row 2 of the popup's province list.
        MainActivityTest.row(popup.findViewById(R.id.recy_provider), 2).performClick();
        MainActivityTest.row(popup.findViewById(R.id.recy_city), 0).performClick();   // 全省
        TestEnv.settle();
        // Two rows, one for the act in city 401 and one for the act in 402, both under province 4.
        assertEquals(2, ((RecyclerView) acts.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        TextView label = acts.requireView().findViewById(R.id.tv_site_main);
        assertEquals("全省", label.getText().toString());
        controller.pause().resume();   // back from an act's detail
        assertEquals("全省", label.getText().toString());
    }

    /**
     * The viewer and the act's owner are both added with 2, and the act is marked isSex 2. Tapping
     * its row gives a toast instead of opening it. Publishing goes through tv_ok_sex in the dialog
     * to CertifacationCenterActivity.
     */
    @Test
    public void aSameSexActStaysClosedAndAnUncertifiedUserIsSentToCertification() {
        Backend backend = TestEnv.backend();
        Backend.User me = backend.addUser("13900000014", "me14", 2);
        // Unlike the other tests, me is added first and then signed in, and no authType is set on
        // it.
        MainActivityTest.signInAs(me);
        Backend.Act act = backend.addAct(backend.addUser("13900000015", "she", 2).id, 2, "同城散步");
        act.isSex = 2;   // for women only, so not in the other test's list
        act.provinceId = 19;
        act.cityId = 200;
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        screen.findViewById(R.id.tv_act).performClick();
        TestEnv.settle();

        View page = screen.getActFragment().getView();
        MainActivityTest.row(page.findViewById(R.id.recycler_view), 0).performClick();
        // The toast is read with no settle in between, so it must be shown during the row click
        // itself.
        assertEquals("不能查看同性别用户", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_sex).performClick();
        assertEquals(CertifacationCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
