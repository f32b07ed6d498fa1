/*
 * Checks the two-column career picker. The screen lists first-level careers in recy_provider and
 * the second-level careers of the picked one in recy_city. Tapping a second-level row posts an
 * EventMessage on the default EventBus and finishes the screen. Receiver keeps the last event it
 * got.
 */
package com.example.red_flower.ui.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCareerActivityTest {
    public static class Receiver {
        public EventMessage got;

        @Subscribe
        public void on(EventMessage event) {
            got = event;
        }
    }

    /**
     * Robolectric does not lay views out by itself, so the list is measured and laid out at
     * 1000×2000 first. Without that, findViewHolderForAdapterPosition returns null and the call
     * fails on a row that has no holder.
     */
    static TextView row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name);
    }

    @Test
    public void pickingASecondLevelCareerPostsItAndCloses() {
        TestEnv.backend();
        SelectCareerActivity screen = Robolectric.buildActivity(SelectCareerActivity.class).setup().get();
        TestEnv.settle();
        RecyclerView ones = screen.findViewById(R.id.recy_provider), twos = screen.findViewById(R.id.recy_city);
        assertEquals("程序员", row(twos, 0).getText().toString());

        ((android.view.View) row(ones, 1).getParent()).performClick();
        TestEnv.settle();
        // Registered only after the first-level tap, so the event it keeps comes from the
        // second-level tap.
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        assertEquals("投资顾问", row(twos, 1).getText().toString());
        ((android.view.View) row(twos, 1).getParent()).performClick();

        assertEquals(10004, receiver.got.getCode());
        // The ids are read from occupations.txt through getOccupationTwoList: the tapped
        // first-level row and its second entry.
        assertEquals(2, receiver.got.getOccupationOneId());
        assertEquals(202, receiver.got.getOccupationTwoId());
        assertEquals("投资顾问", receiver.got.getName());
        assertTrue(screen.isFinishing());
        // Unregisters so the receiver is not left on the shared default bus.
        EventBus.getDefault().unregister(receiver);
    }
}
