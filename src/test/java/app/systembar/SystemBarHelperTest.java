/*
 * Calls applyBarsSimple with a red drawable and all flags false, then expects the decor view to
 * hold a view tagged status_bar whose background is that very drawable instance (assertSame, not
 * just the same colour).
 */
package app.systembar;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemBarHelperTest {
    @Test
    public void theSimpleFormPaintsTheStatusBarWithTheGivenDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorDrawable red = new ColorDrawable(Color.RED);
        SystemBarHelper.getInstance().applyBarsSimple(activity, false, red, false, false, null);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(red, decor.findViewWithTag("status_bar").getBackground());
    }
}
