/*
 * Drives the Kotlin DialogHelper object from Java through INSTANCE. A picker dialog over the
 * built-in time slots must hand the chosen entry to its Kotlin callback when confirm is tapped. A
 * tag dialog backed by TagSelectAdapter must refuse picks beyond its maximum. The last test
 * scrolls a short list so rows are recycled and checks each visible row's text colour against
 * whether its own position is picked. Rows are tapped on tv_name inside view holders that exist
 * only after the list is measured and laid out.
 */
package com.example.red_flower.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.picker.TagSelectAdapter;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Written by the picker callback; stays null unless confirm reports a choice.
     */
    private String picked;

    /**
     * Measures and lays out the dialog's list so its view holders are bound, then clicks the
     * tv_name view of the given row.
     */
    private static void tapRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.select_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name).performClick();
    }

    @Test
    public void pickerDialogHandsOnTheTappedEntry() {
        // The callback is a Kotlin function returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        Dialog dialog = DialogHelper.INSTANCE.createPickerDialog("时间", activity, DialogHelper.INSTANCE.getTimeSlots(), s -> {
            picked = s;
            return Unit.INSTANCE;
        });
        assertTrue(dialog.isShowing());
        assertEquals("时间", ((TextView) dialog.findViewById(R.id.tv_select_title)).getText().toString());
        // Index 2 of getTimeSlots() is expected to be the entry asserted below, and the choice
        // reaches the callback only once confirm is clicked.
        tapRow(dialog, 2);
        dialog.findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("中午", picked);
    }

    @Test
    public void tagDialogRefusesMoreThanTheMaximum() {
        TagSelectAdapter adapter = new TagSelectAdapter();
        adapter.setMaxSelectCount(2);
        // The cast gives the null listener argument a definite parameter type.
        Dialog dialog = DialogHelper.INSTANCE.createAdapterSelectDialog(adapter, "爱好", activity, Arrays.asList("运动", "聚会", "旅行"), (View.OnClickListener) null);
        // With a maximum of 2, tapping index 2 then index 0 fills both slots, and the third tap is
        // refused with a toast; getSelectedText joins the picks with a slash in tap order, so 旅行
        // comes before 運动's entry 运动.
        tapRow(dialog, 2);
        tapRow(dialog, 0);
        tapRow(dialog, 1);
        assertEquals("旅行/运动", adapter.getSelectedText());
        assertEquals("最多选择2项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTagRowReboundForAnotherTagShowsThatTagsState() {
        TagSelectAdapter adapter = new TagSelectAdapter();
        Dialog dialog = DialogHelper.INSTANCE.createAdapterSelectDialog(adapter, "爱好", activity, DialogHelper.INSTANCE.getHobbyTags(), (View.OnClickListener) null);
        RecyclerView list = dialog.findViewById(R.id.select_recycler_view);
        // A fixed 100 px height shows only a few rows, so scrolling moves rows off screen and the
        // RecyclerView rebinds their views to other positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();   // 运动

        // Scrolled down and back a little at a time, as a finger does; row views get reused.
        for (int dy : new int[] {20, -20}) {
            for (int step = 0; step < 30; step++) {
                list.scrollBy(0, dy);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                    // Only position 0 was picked, so its row must use black text and every other
                    // row picker_text_normal; the row's text is the assertion message, naming the
                    // row that fails.
                    boolean picked = list.getChildAdapterPosition(list.getChildAt(i)) == 0;
                    assertEquals(name.getText().toString(), activity.getColor(picked ? R.color.black : R.color.picker_text_normal), name.getCurrentTextColor());
                }
            }
        }
    }
}
