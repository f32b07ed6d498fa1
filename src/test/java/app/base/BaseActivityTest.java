/*
 * Robolectric tests of BaseActivity through small subclasses that override only the hooks each
 * test needs. They cover the title bar wrapping a layout, ending an Rx chain at destroy, and the
 * send-code countdown. They also cover picking photos, which are uploaded and then handed back to
 * onImageUploaded.
 */
package app.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Records each upload as "index url", so the test can sort by index and strip the prefix to
     * fetch the file.
     */
    public static class PhotoScreen extends BaseActivity {
        final List<String> uploaded = new ArrayList<>();

        @Override
        public void onImageUploaded(String url, int index) {
            uploaded.add(index + " " + url);
        }
    }

    public static class TitledScreen extends BaseActivity {
        @Override
        public void initLayout() {
            // item_price supplies tv_money, whose place under fl_content the test checks.
            setContentView(R.layout.item_price);
        }

        @Override
        public void initView() {
            setTitleText("充值");
            setRightText("明细");
        }
    }

    @Test
    public void layoutSitsUnderTheTitleBarWhoseBackButtonCloses() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        assertEquals("充值", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("明细", screen.tv_Right.getText().toString());
        assertEquals(View.VISIBLE, screen.tv_Right.getVisibility());
        // tv_money's grandparent is fl_content, so the set layout lands inside the content frame,
        // one wrapper view deep.
        assertEquals(screen.findViewById(R.id.fl_content), screen.findViewById(R.id.tv_money).getParent().getParent());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chainBoundToDestroyEndsWithTheActivity() {
        ActivityController<TitledScreen> controller = Robolectric.buildActivity(TitledScreen.class).setup();
        PublishSubject<Integer> source = PublishSubject.create();
        List<Integer> seen = new ArrayList<>();
        // bindUntilEvent(DESTROY) lets items through until the activity's destroy event, then ends
        // the chain.
        source.compose(controller.get().<Integer>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(seen::add);
        source.onNext(1);
        controller.pause().stop().destroy();
        source.onNext(2);
        assertEquals(Collections.singletonList(1), seen);
        // No observers remain, so the chain let go of the subject instead of only dropping later
        // items.
        assertFalse(source.hasObservers());
    }

    public static class CodeScreen extends BaseActivity {
        @Override
        public void showCountdown(TextView textView, String time) {
            textView.setText(time + "s");
        }

        @Override
        public void resetCountdown(TextView textView) {
            textView.setText("send");
        }
    }

    @Test
    public void countdownTicksEverySecondThenResets() {
        CodeScreen screen = Robolectric.buildActivity(CodeScreen.class).setup().get();
        TextView button = new TextView(screen);
        // Once the looper runs, the button shows 60s. One second later it shows 59s. After sixty
        // more seconds the countdown has ended and resetCountdown has set the text.
        screen.startCountdown(button);
        ShadowLooper.idleMainLooper();
        assertEquals("60s", button.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", button.getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("send", button.getText().toString());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPhotosAreUploadedAndTheirUrlsHandedBackInOrder() throws Exception {
        TestEnv.backend();
        File first = folder.newFile("a.jpg");
        File second = folder.newFile("b.jpg");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5});
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();

        screen.choosePhotos(2, false);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Intent picked = new Intent();
        // Three items come back, b.jpg twice, yet exactly two uploads are expected.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(first));
        clip.addItem(new ClipData.Item(Uri.fromFile(second)));
        clip.addItem(new ClipData.Item(Uri.fromFile(second)));
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        TestEnv.settle();

        assertEquals(2, screen.uploaded.size());
        // Uploads may finish in any order. Sorting on the index prefix puts 0 before 1, and
        // substring(2) cuts off "0 " or "1 " to leave the URL.
        screen.uploaded.sort(null);
        // Comparing the fetched bytes shows that the files' contents reached the URLs, not just
        // their names.
        assertArrayEquals(new byte[]{1, 2, 3}, fetch(screen.uploaded.get(0).substring(2)));
        assertArrayEquals(new byte[]{4, 5}, fetch(screen.uploaded.get(1).substring(2)));
    }

    /**
     * Reads the whole resource at url one byte at a time until read returns -1.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }
}
