/*
 * Checks the clickDelay extension through the ClickDebounce singleton's lastClickTime and
 * clickInterval. A second click on the same view inside the interval is dropped, while a click on
 * another view still counts. The same view counts again once lastClickTime is moved back past the
 * interval.
 */
package app.file;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    /**
     * Counts the clicks that clickDelay lets through. Each lambda returns Unit.INSTANCE because a
     * Kotlin function type is called from Java.
     */
    private int clicks;

    @Test
    public void clickDelayIgnoresRepeatOnSameViewButNotOnAnother() {
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        FileUtilsKt.clickDelay(first, () -> { clicks++; return Unit.INSTANCE; });
        FileUtilsKt.clickDelay(second, () -> { clicks++; return Unit.INSTANCE; });

        first.performClick();
        first.performClick();
        assertEquals(1, clicks);

        second.performClick();
        assertEquals(2, clicks);

        // Moves lastClickTime back by the interval plus 1 ms, just outside the window: with an
        // interval of N ms it becomes now minus N+1 ms.
        ClickDebounce.INSTANCE.setLastClickTime(System.currentTimeMillis() - ClickDebounce.INSTANCE.getClickInterval() - 1);
        second.performClick();
        assertEquals(3, clicks);
    }
}
