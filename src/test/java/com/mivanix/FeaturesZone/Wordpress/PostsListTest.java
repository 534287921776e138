/*
 * Robolectric test of the posts list screen, run against the local test server that TestSupport
 * starts. The helper open builds the activity for a category id and an optional title, then checks
 * the adapter at two points: after create alone, and again once the activity is resumed and
 * visible. It also checks the item count and whether the empty view shows, and it returns the
 * toolbar text. Each call to open replaces the shared recyclerView field, so every later check
 * reads the screen opened last. The single test covers paging on scroll, an empty category, a
 * stored list-state setting and a start with no server.
 */
package com.mivanix.FeaturesZone.Wordpress;

import static com.mivanix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.mivanix.FeaturesZone.PageBuilder.ProductsListTest.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.aftab8.R;
import static com.mivanix.aftab8.R.id.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PostsListTest {
    android.app.Application app = RuntimeEnvironment.getApplication();
    RecyclerView recyclerView;

    /**
     * Fails the test unless exactly itemCount rows arrive within the waitFor limit of 10 seconds.
     */
    String open(String cat, String title, int itemCount) {
        useServer(app);
        Intent intent = new Intent().putExtra("cat_id", cat);
        if (title != null)
            intent.putExtra("title", title);
        ActivityController<ActPostsList> controller = Robolectric.buildActivity(ActPostsList.class, intent).create();
        recyclerView = controller.get().findViewById(recyclerview_act_filter);
        // Before start and resume, the list must not yet hold the post adapter.
        assertFalse(recyclerView.getAdapter() instanceof AdpPostListPage);
        controller.start().resume().visible();
        waitFor(() -> recyclerView.getAdapter() instanceof AdpPostListPage);
        assertEquals(itemCount, recyclerView.getAdapter().getItemCount());
        // The empty view must be shown exactly when no rows came back.
        assertEquals(itemCount == 0, controller.get().findViewById(empty_list).isShown());
        return ((TextView) controller.get().findViewById(toolbar_title_act_f)).getText().toString();
    }

    @Test
    public void posts() {
        // A blank category with no title must show the blog string and a first page of 10 rows.
        assertEquals(app.getString(R.string.blog), open("", null, 10));
        // Records the start position and count of the last inserted range.
        int[] added = new int[2];
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int from, int itemCount) { added[0] = from; added[1] = itemCount; }
        });
        recyclerView.smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 15);
        // Scrolling to the last of the 10 rows must append one range: 5 rows from position 10, for
        // 15 in all.
        assertArrayEquals(new int[]{10, 5}, added);
        open("9", null, 0);

        // Stored before open so the screen reads it on start; the FrameLayout check below depends
        // on it.
        new Pref(app).SetValue("pref_jsonsetting", "{\"AppListState\":{\"postsState\":2004}}");
        assertEquals("Tips", open("2", "Tips", 3));
        assertTrue(cell(recyclerView, 0, cell_post_title).getParent() instanceof FrameLayout);

        useNoServer(app);
        ActPostsList offline = Robolectric.buildActivity(ActPostsList.class, new Intent().putExtra("cat_id", "")).setup().get();
        android.view.ViewGroup content = offline.findViewById(android.R.id.content);
        // Waits until the second child of the content view is hidden.
        waitFor(() -> !content.getChildAt(1).isShown());
        // With every server call failing, the post adapter must still be attached.
        assertTrue(((RecyclerView) offline.findViewById(recyclerview_act_filter)).getAdapter() instanceof AdpPostListPage);
    }
}
