/*
 * Tests paging and the empty state of BaseListFragment through a subclass shaped like the heart
 * list, added to a real AppCompatActivity. The fragment loads its first page from the shared
 * backend when shown, and the next page when its RecyclerView is scrolled to the end. The tests
 * seed 12 likes or none and read back the adapter's data, getPageNum() and the empty view. The
 * assertions take 10 rows as a full page: 12 likes give 10 on the first page and the last 2 on the
 * second.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.TestEnv;
import com.example.red_flower.backend.Backend;
import com.example.red_flower.bean.HeartBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import app.redflower.adapter.HeartAdapter;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {
    /** Shaped like the app's heart list. */
    public static class HeartList extends BaseListFragment<HeartBean.DataBean> {
        public HeartList() {
            super(new HeartAdapter());
        }

        @Override
        protected String getRequestUrl() {
            return Api.getBeckoningList;
        }

        @Override
        protected HashMap<String, Object> buildRequestParams() {
            HashMap<String, Object> map = new HashMap<>();
            // Reads the id saved by showListOf, so the user must be saved before the fragment is
            // added and sends its first request.
            map.put("userId", UserManager.getUserInfo().getId());
            return map;
        }

        @Override
        protected List<HeartBean.DataBean> parseItems(String result) {
            // The page body is parsed as a HeartBean and only its data list is handed to the base
            // class.
            return new Gson().fromJson(result, HeartBean.class).getData();
        }

        @Override
        protected void onItemClick(View view, int position) {
        }

        @Override
        public void initView() {
        }
    }

    private final Backend backend = TestEnv.backend();

    /**
     * commitNow adds the fragment synchronously so its view exists on return, and settle() waits
     * until the first page request has been answered and applied.
     */
    private HeartList showListOf(Backend.User user) {
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setId(user.id);
        UserManager.saveUserInfo(signedIn);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeartList list = new HeartList();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        TestEnv.settle();
        return list;
    }

    /** The list's rows, laid out 100 px high, so that scrolling to the end asks for the next page. */
    private static RecyclerView shortRows(HeartList list) {
        RecyclerView rows = list.requireView().findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 100);
        return rows;
    }

    @Test
    public void firstPageThenNextPageUntilAShortPage() {
        Backend.User me = backend.addUser("13800000010", "me", 1);
        // Each step adds a new user (nicknames u0 to u11) and a like from me, so me has 12 likes.
        for (int i = 0; i < 12; i++) {
            backend.like(me.id, backend.addUser("1390000" + (1000 + i), "u" + i, 2).id);
        }
        HeartList list = showListOf(me);
        // The first page holds 10 of the 12; because it is not empty, ll_nothing stays gone.
        assertEquals(10, list.getAdapter().getData().size());
        assertEquals(View.GONE, list.requireView().findViewById(R.id.ll_nothing).getVisibility());

        RecyclerView rows = shortRows(list);
        // 100000 px is far past the content, so the list stops at its last row, which is what
        // triggers the next page request.
        rows.scrollBy(0, 100000);
        TestEnv.settle();
        assertEquals(12, list.getAdapter().getData().size());
        // After the second page getPageNum() is expected to be 2 and index 11 to be u11, so the
        // second page is appended after the first in order.
        assertEquals(2, list.getPageNum());
        assertEquals("u11", list.getAdapter().getData().get(11).getNickname());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() {
        Backend.User me = backend.addUser("13800000012", "me", 1);
        for (int i = 0; i < 12; i++) {
            backend.like(me.id, backend.addUser("1390000" + (2000 + i), "v" + i, 2).id);
        }
        HeartList list = showListOf(me);
        RecyclerView rows = shortRows(list);
        // Offline mode is reset in finally so a failure here cannot leave the shared backend
        // offline for the tests that follow.
        backend.offline(true);
        try {
            rows.scrollBy(0, 100000);
            TestEnv.settle();
        } finally {
            backend.offline(false);
        }
        // The failed request adds nothing, leaving the 10 first-page rows.
        assertEquals(10, list.getAdapter().getData().size());

        // Scrolling back 50 px and then to the end again re-triggers the end-of-list check; the
        // second page is expected to load now, so a failed request must not stop further paging.
        rows.scrollBy(0, -50);
        rows.scrollBy(0, 100000);
        TestEnv.settle();
        assertEquals(12, list.getAdapter().getData().size());
        assertEquals("v11", list.getAdapter().getData().get(11).getNickname());
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        // A fresh user with no likes gets an empty first page, which must show ll_nothing with its
        // default text.
        HeartList list = showListOf(backend.addUser("13800000011", "alone", 1));
        assertEquals(0, list.getAdapter().getData().size());
        assertEquals(View.VISIBLE, list.requireView().findViewById(R.id.ll_nothing).getVisibility());
        assertEquals("暂无相关数据", ((TextView) list.requireView().findViewById(R.id.tv_nothing)).getText().toString());
    }
}
