/*
 * Robolectric tests for the adapters package. They check that SuperRecycleViewAdapter's item edits
 * send the right notices, and that pull-to-refresh and load-more reach a RefreshRecycleViewAdapter
 * subclass inside a SwipeRefreshLayout. They also check that the footer text follows the row
 * count, and that GestureImagePagerAdapter loads a file into a zoomable view and reports taps.
 * Each test builds its views in a fresh AppCompatActivity and runs the main looper by hand so that
 * queued layout and load work finish before any assertion.
 */
package com.common.ui.adapters;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.common.ui.R;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Counts refresh and load-more calls and builds plain rows rowHeight pixels tall.
     * isCanLoadMore returns true every time.
     */
    public static class Rows extends RefreshRecycleViewAdapter<String> {
        int rowHeight;
        int refreshes;
        int loads;

        Rows(Context context, SwipeRefreshLayout swipeRefreshLayout) {
            super(context, swipeRefreshLayout);
        }

        @Override
        public boolean isCanLoadMore() {
            return true;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // The row height sets how far a scroll must go to reach the last row.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * Runs the tasks queued on the main looper, such as layout passes and adapter notices, so the
     * views match the data before an assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<String> items(int count) {
        return new ArrayList<>(Collections.nCopies(count, "row"));
    }

    @Test
    public void superAdapterChangesItsItemsAndNotifies() {
        SuperRecycleViewAdapter<String> adapter = new SuperRecycleViewAdapter<String>(activity) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        List<String> notices = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notices.add("all");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notices.add(positionStart + "+" + itemCount);
            }
        });

        // setData with a list sends a full change. setData(null) sends nothing and keeps [a, b],
        // as the next insert at position 2 shows.
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.setData(null);
        adapter.addData(new ArrayList<>(Arrays.asList("c")));
        adapter.addData("d");
        adapter.addData(0, "z");
        adapter.setData(1, "y");
        adapter.removeData(0);
        // Trace: [a, b] becomes [a, b, c], then [a, b, c, d], then [z, a, b, c, d] after the
        // insert at 0, then [z, y, b, c, d] after setting index 1, and finally [y, b, c, d] after
        // removing index 0.
        assertEquals(Arrays.asList("y", "b", "c", "d"), adapter.getData());
        // Only the list append reports a ranged insert: 2+1 means one row at position 2. Every
        // single-item call reports a full change.
        assertEquals(Arrays.asList("all", "2+1", "all", "all", "all", "all"), notices);

        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        // clearData adds one more notice, making seven in all.
        assertEquals(7, notices.size());
    }

    /**
     * Nests the list in a SwipeRefreshLayout, which Rows receives as its refresh layout, and sets
     * both as the screen content before the first layout.
     */
    private Rows rows(int rowHeight) {
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        swipe.addView(list);
        activity.setContentView(swipe);
        Rows rows = new Rows(activity, swipe);
        rows.rowHeight = rowHeight;
        list.setAdapter(rows);
        idle();
        return rows;
    }

    /**
     * Reads the footer label through the activity, so it finds the label only while the footer row
     * is attached. A label that is not visible reads as hidden.
     */
    private String footer() {
        TextView text = activity.findViewById(R.id.loadingText);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "hidden";
    }

    @Test
    public void refreshAndLoadMoreReachTheAdapter() {
        Rows rows = rows(100);
        rows.setData(items(20));
        idle();

        // SwipeRefreshLayout calls its listener on a pull gesture; the test calls it the same way.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        assertEquals(1, rows.refreshes);

        // Twenty rows of 100 pixels are far taller than the screen. Scrolling 5000 pixels reaches
        // the last row, which must bring exactly one load and show the loading text in the footer.
        list.scrollBy(0, 5000);
        idle();
        assertEquals(1, rows.loads);
        assertEquals("加载中...", footer());

        rows.addData(items(3));
        idle();
        list.scrollBy(0, 5000);
        // With 23 rows, the count that shows the end text in the next test, another scroll to the
        // end must not ask for another page.
        assertEquals(1, rows.loads);
    }

    @Test
    public void footerFollowsTheRowCountAndPageSize() {
        // Zero-height rows keep the footer on screen without scrolling, so footer() can reach it.
        Rows rows = rows(0);
        rows.setData(items(0));
        idle();
        // No rows means the footer label is not shown.
        assertEquals("hidden", footer());
        rows.setData(items(20));
        idle();
        // With 20 rows the footer offers to load more; with 23 it shows the end text.
        assertEquals("上拉加载更多...", footer());
        rows.setData(items(23));
        idle();
        assertEquals("没有更多了~", footer());
    }

    @Test
    public void pagerShowsZoomableImagesAndReportsTaps() throws Exception {
        File image = File.createTempFile("photo", ".png");
        // Copies a bundled PNG to a temporary file so the adapter loads a real file path.
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/empty_photo.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        GestureImagePagerAdapter adapter = new GestureImagePagerAdapter(activity, new ArrayList<>(Arrays.asList(image.getPath())));
        List<String> taps = new ArrayList<>();
        adapter.setImageClickLisner((position, url) -> taps.add(position + " " + url));
        pager.setAdapter(adapter);
        idle();

        View page = pager.getChildAt(0);
        PhotoView photo = page.findViewById(R.id.image);
        // Glide decodes away from the main thread and posts its result. So the loop sleeps in real
        // time and runs the looper in 20 ms steps until the loading view hides, giving up after
        // ten seconds.
        for (long end = System.nanoTime() + 10_000_000_000L; page.findViewById(R.id.loading).getVisibility() == View.VISIBLE && System.nanoTime() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        assertTrue(photo.getDrawable() instanceof GlideDrawable);

        // A down and an up at the same point 10 ms apart count as a tap, which must be reported
        // with page position 0 and the file path.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Arrays.asList("0 " + image.getPath()), taps);
    }
}
