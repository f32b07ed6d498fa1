/*
 * Checks that the image viewer opens from its companion start helper with three comma-separated
 * URLs and index 1, and shows its one-based position in the title. Clicking its right-hand title
 * action posts the shown image's position on the EventBus and removes that image from the count.
 */
package com.example.red_flower.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.red_flower.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageUpLookActivityTest {
    /**
     * Collects the positions of events with code 10009 and ignores every other code posted while
     * it is registered.
     */
    public static class Deletions {
        final List<Integer> positions = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage event) {
            if (event.getCode() == 10009) positions.add(event.getPosition());
        }
    }

    @Test
    public void deletingTheShownImagePostsItsPosition() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageUpLookActivity.Companion.start(caller, "http://127.0.0.1/1.png,http://127.0.0.1/2.png,http://127.0.0.1/3.png", 1, true);
        // Under Robolectric the caller only records the intent it would start, so that intent is
        // read from its shadow and used to build the viewer.
        ImageUpLookActivity screen = Robolectric.buildActivity(ImageUpLookActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Index 1 of three images gives the one-based title 2/3.
        assertEquals("2/3", screen.getTitle().toString());

        Deletions deletions = new Deletions();
        // Registered only around the click, so only posts made by that click are collected.
        // Default EventBus delivery runs on the posting thread, so the list is filled before
        // unregister runs.
        EventBus.getDefault().register(deletions);
        screen.tv_Right.performClick();
        EventBus.getDefault().unregister(deletions);
        assertEquals(Collections.singletonList(1), deletions.positions);
        // Two images remain and the second is shown, so the title reads 2/2.
        assertEquals("2/2", screen.getTitle().toString());
    }
}
