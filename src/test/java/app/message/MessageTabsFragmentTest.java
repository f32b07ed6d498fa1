/*
 * Hosts MessageTabsFragment in a bare FragmentActivity and drives its tab headers and ViewPager
 * against the test backend. Tapping a header selects its page and moves the underline, and moving
 * the pager directly moves the underline too. The interaction and history pages list the other
 * user's praise and visit, and the settings icon starts MsgHintActivity. The praise and visit are
 * added before the fragment is attached, so the pages load them once settled.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.ui.mine.activity.setting.MsgHintActivity;
import com.example.red_flower.utils.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTabsFragmentTest {
    private final Backend backend = TestEnv.backend();

    /**
     * Reads the text view with the given id from the first row of page's recycler_view. Measure
     * and layout come first so a holder exists for position 0.
     */
    private static String firstRowText(View page, int id) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowInteractionsOnHerActsAndHerVisitors() {
        Backend.User her = backend.addUser("13900000501", "她", 2), him = backend.addUser("13900000502", "他", 1);
        // A praise by him on her activity and a visit between them give the interaction page and
        // the history page one row each.
        backend.addAct(her.id, 1, "周末爬山").praises.add(him.id);
        backend.visit(him.id, her.id);
        UserInfoBean me = new UserInfoBean();
        me.setId(her.id);
        UserManager.saveUserInfo(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageTabsFragment tab = new MessageTabsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);

        tab.getView().findViewById(R.id.tv_interaction).performClick();
        TestEnv.settle();
        assertEquals(1, pager.getCurrentItem());
        TextView talk = tab.getView().findViewById(R.id.tv_talk), interaction = tab.getView().findViewById(R.id.tv_interaction);
        // The underline is the bottom compound drawable, index 3 of getCompoundDrawables. It is
        // set on the chosen header and cleared from the others.
        assertNotNull(interaction.getCompoundDrawables()[3]);
        assertNull(talk.getCompoundDrawables()[3]);
        // tab.pages lists the pager's fragments in tab order, so index 1 is the interaction page
        // and index 3 the history page.
        View interactions = tab.pages.get(1).getView();
        assertEquals("他", firstRowText(interactions, R.id.tv_name));
        assertEquals("赞了你的活动", firstRowText(interactions, R.id.tv_content));

        // Setting the pager item with no header click must still move the underline, here onto
        // tv_notice for item 2.
        pager.setCurrentItem(2);
        assertNotNull(((TextView) tab.getView().findViewById(R.id.tv_notice)).getCompoundDrawables()[3]);
        assertNull(interaction.getCompoundDrawables()[3]);
        // tv_history selects the history page, and settle lets its request finish before the row
        // is read.
        tab.getView().findViewById(R.id.tv_history).performClick();
        TestEnv.settle();
        assertEquals("他", firstRowText(tab.pages.get(3).getView(), R.id.tv_name));

        tab.getView().findViewById(R.id.iv_setting_msg).performClick();
        assertEquals(MsgHintActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
