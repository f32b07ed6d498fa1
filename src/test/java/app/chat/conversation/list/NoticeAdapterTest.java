/*
 * Binds two notices through NoticeAdapter in a laid-out RecyclerView. It checks how long titles
 * and HTML content are cut and how the read flag controls the dot.
 */
package app.chat.conversation.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.bean.NoticeBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeAdapterTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void longTitleAndHtmlContentAreCutAndReadNoticesLoseTheDot() {
        NoticeAdapter adapter = new NoticeAdapter();
        Gson gson = new Gson();
        // The 21-character title comes back as its first 17 characters plus "...". The 41
        // characters of content inside <p> come back as 40 plus "...".
        adapter.getData().add(gson.fromJson("{\"title\":\"一二三四五六七八九十一二三四五六七八九十一\",\"isLook\":1,\"addTime\":0,"
                + "\"content\":\"<p>" + "字".repeat(41) + "</p>\"}", NoticeBean.DataBean.class));
        // isLook 1 keeps v_read_status visible and 2 hides it. The tags in <b>短</b>内容 are dropped,
        // which gives 短内容.
        adapter.getData().add(gson.fromJson("{\"title\":\"短标题\",\"isLook\":2,\"addTime\":0,\"content\":\"<b>短</b>内容\"}", NoticeBean.DataBean.class));
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Measuring and laying out the list makes it bind rows; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View cut = list.findViewHolderForAdapterPosition(0).itemView;
        View whole = list.findViewHolderForAdapterPosition(1).itemView;

        assertEquals("一二三四五六七八九十一二三四五六七...", text(cut, R.id.tv_title));
        assertEquals("字".repeat(40) + "...", text(cut, R.id.tv_content));
        assertEquals(View.VISIBLE, cut.findViewById(R.id.v_read_status).getVisibility());
        assertEquals("短标题", text(whole, R.id.tv_title));
        assertEquals("短内容", text(whole, R.id.tv_content));
        assertEquals(View.GONE, whole.findViewById(R.id.v_read_status).getVisibility());
    }
}
