/*
 * Robolectric tests for the base screen classes. They cover an activity's extras surviving
 * recreation and its progress dialogs, and fragment roots kept across detach and attach. They also
 * cover a fragment's message and progress dialogs, and BaseToolBar's title, menu and back
 * handling. The nested subclasses only record what their hooks receive or how often they run, so
 * the tests check behaviour through those records.
 */
package com.common.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    /**
     * Keeps the bundle handed to onCreateView so the test can read it after recreation.
     */
    public static class Screen extends BaseActivity {
        Bundle created;

        @Override
        protected void onCreateView(Bundle savedInstanceState) {
            created = savedInstanceState;
        }
    }

    /**
     * Counts onFragmentCreate calls; ui_toast serves only as a layout to inflate.
     */
    public static class Page extends BaseFragment {
        int created;

        @Override
        protected int setCustomContentView() {
            return R.layout.ui_toast;
        }

        @Override
        protected void onFragmentCreate(View rootView, @Nullable Bundle savedInstanceState) {
            created++;
        }
    }

    /**
     * Counts how many times onBindView builds a root.
     */
    public static class BoundPage extends BindingBaseFragment {
        int bound;

        @Override
        protected View onBindView(LayoutInflater inflater, @Nullable ViewGroup container) {
            bound++;
            return inflater.inflate(R.layout.ui_toast, container, false);
        }

        @Override
        protected void onFragmentCreate(View rootView, @Nullable Bundle savedInstanceState) {
        }
    }

    /**
     * Reads the text of the TextView with the given id inside a dialog.
     */
    private static String message(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void activityKeepsExtrasAcrossRecreationAndShowsOneProgressDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("id", 7);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, intent).setup();
        controller.recreate();
        Screen screen = controller.get();
        // The Intent extra must still be readable after recreate, both from mBundle and from the
        // bundle handed to onCreateView.
        assertEquals(7, screen.mBundle.getInt("id"));
        assertEquals(7, screen.created.getInt("id"));

        screen.showProgressDialog("Loading");
        Dialog first = screen.mDialog;
        assertTrue(first.isShowing());
        assertEquals("Loading", message(first, R.id.message));
        screen.showProgressDialog(false, "Saving");
        // Showing a new progress dialog dismisses the one before it, so mDialog refers to the
        // newest.
        assertFalse(first.isShowing());
        Dialog second = screen.mDialog;
        assertEquals("Saving", message(second, R.id.message));

        controller.pause().stop().destroy();
        // Destroying the activity dismisses the dialog still on screen.
        assertFalse(second.isShowing());
    }

    @Test
    public void fragmentsMakeTheirRootOnceAndReuseIt() {
        FragmentManager manager = Robolectric.setupActivity(AppCompatActivity.class).getSupportFragmentManager();
        Page page = new Page();
        BoundPage boundPage = new BoundPage();
        manager.beginTransaction().add(android.R.id.content, page).add(android.R.id.content, boundPage).commitNow();
        View root = page.getView();
        View boundRoot = boundPage.getView();

        // Detaching drops the fragment views and attaching builds them again.
        manager.beginTransaction().detach(page).detach(boundPage).commitNow();
        manager.beginTransaction().attach(page).attach(boundPage).commitNow();

        // Both fragments must get back the same root object. onFragmentCreate runs on each attach,
        // twice in all, while onBindView runs only once.
        assertSame(root, page.getView());
        assertEquals(2, page.created);
        assertSame(boundRoot, boundPage.getView());
        assertEquals(1, boundPage.bound);
    }

    @Test
    public void fragmentShowsProgressAndMessages() {
        FragmentManager manager = Robolectric.setupActivity(AppCompatActivity.class).getSupportFragmentManager();
        Page page = new Page();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();

        page.showMessage("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty message appears as Unknown error. The looper runs before the newest dialog is
        // read.
        assertEquals("Unknown error", message(ShadowDialog.getLatestDialog(), android.R.id.message));

        page.showProgressDialog(true, "Loading");
        Dialog progress = page.mDialog;
        assertEquals("Loading", message(progress, R.id.message));
        manager.beginTransaction().remove(page).commitNow();
        // Removing the fragment must dismiss its progress dialog.
        assertFalse(progress.isShowing());
    }

    @Test
    public void toolbarShowsTitleAndReportsBackAndMenuIds() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        BaseToolBar toolBar = new BaseToolBar(activity);
        toolBar.setCustomTitle("Home");
        assertEquals("Home", ((TextView) toolBar.findViewById(R.id.toolbarTitle)).getText().toString());
        toolBar.setCustomTitle(android.R.string.ok);
        assertEquals(activity.getString(android.R.string.ok), ((TextView) toolBar.findViewById(R.id.toolbarTitle)).getText().toString());

        List<Integer> menuClicks = new ArrayList<>();
        // A one-element array acts as a counter the lambdas can change, because captured locals
        // must be effectively final.
        int[] ownClicks = {0};
        toolBar.setOnEventListener(menuClicks::add);
        toolBar.addImageMenu(R.mipmap.empty_photo, 11);
        toolBar.addTextMenu("Save", 12);
        toolBar.addTextMenu("Own", 13, v -> ownClicks[0]++);
        for (int id = 11; id <= 13; id++) {
            toolBar.findViewById(id).performClick();
        }
        // Ids 11 and 12 have no listener of their own, so their clicks go to the event listener.
        // Id 13 has its own listener, which takes the click instead.
        assertEquals(Arrays.asList(11, 12), menuClicks);
        assertEquals(1, ownClicks[0]);

        toolBar.setOnBackClickListener(() -> ownClicks[0]++);
        toolBar.findViewById(R.id.toolbarBack).performClick();
        assertEquals(2, ownClicks[0]);
        // With a back listener set, back calls that listener and the activity stays open. Once the
        // listener is cleared to null, back finishes the activity.
        assertFalse(activity.isFinishing());
        toolBar.setOnBackClickListener(null);
        toolBar.findViewById(R.id.toolbarBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
