/*
 * Robolectric tests for the photo chooser: ChoosePhotoDialog with its album list, photo grid and
 * preview pages, plus ChoosePhotoAdapter and PhotoSelectorDomain used directly. Photos come from
 * PhotoStore entries added before the dialog opens. open() shows the dialog through its Builder.
 * tap and click then act on the page on top, found as the last fragment of the dialog's child
 * fragment manager, and the tests check the page stack, titles, the confirm button and `result`.
 * setUp clears the static page instances so that no page carries over from an earlier test.
 */
package com.velvenix.ui.photo.chooser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoDialogTest {
    private AppCompatActivity activity;
    /**
     * Set only by the choose callback, so null after a dialog closes means nothing was confirmed.
     */
    private ArrayList<String> result;

    @Before
    public void setUp() {
        // The pages are shared instances kept in static fields; each test starts without them.
        ChoosePhotoAlbumListFragment.choosePhotoAlbumListFragment = null;
        ChoosePhotoListFragment.choosePhotoListFragment = null;
        PhotoStore.register();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    private void addThreePhotos() {
        // Three photos in two albums. The grid lists them by the third value, largest first: cell
        // 0 is c.png, cell 1 is b.jpg and cell 2 is a.jpg, as the confirm and domain tests show.
        PhotoStore.add("/dcim/a.jpg", "Camera", 1);
        PhotoStore.add("/dcim/b.jpg", "Camera", 2);
        PhotoStore.add("/shots/c.png", "Screenshots", 3);
    }

    private ChoosePhotoDialog open(int limit, int themeColor, int themeTextColor) {
        ChoosePhotoDialog dialog = new ChoosePhotoDialog.Builder().setOnChoosePhotoCallback(paths -> result = paths)
                .setChoosePhotoLimit(limit).setThemeColor(themeColor).setThemeTextColor(themeTextColor).build();
        // show attaches the dialog to the activity, and idle lets its pages be added before the
        // method returns.
        dialog.show(activity);
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page on top: pages are added over each other in one container. */
    private static View top(ChoosePhotoDialog dialog) {
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
        // The last fragment in the list is the page added most recently, which is the one drawn on
        // top.
        return pages.get(pages.size() - 1).getView();
    }

    private static void tap(ChoosePhotoDialog dialog, int... cells) {
        // Cells are reached as grid children, so they must already be laid out; an index beyond
        // the visible cells would give null.
        GridView grid = top(dialog).findViewById(R.id.gv_photos_ar);
        for (int cell : cells) {
            grid.getChildAt(cell).performClick();
        }
        idle();
    }

    private static void click(ChoosePhotoDialog dialog, int id) {
        top(dialog).findViewById(id).performClick();
        idle();
    }

    private static CharSequence text(ChoosePhotoDialog dialog, int id) {
        return ((TextView) top(dialog).findViewById(id)).getText();
    }

    @Test
    public void opensRecentGridOverAlbumListInThemeColours() {
        addThreePhotos();
        ChoosePhotoDialog dialog = open(2, Color.RED, Color.BLUE);

        assertTrue(dialog.getDialog().isShowing());
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
        // The album list is added first, and the recent-photo grid is added over it.
        assertTrue(pages.get(0) instanceof ChoosePhotoAlbumListFragment);
        assertTrue(pages.get(1) instanceof ChoosePhotoListFragment);
        assertEquals(Color.RED, ((ColorDrawable) top(dialog).findViewById(R.id.title_layout).getBackground()).getColor());
        assertEquals(Color.BLUE, ((TextView) top(dialog).findViewById(R.id.title_title)).getCurrentTextColor());
        // The recent grid holds all three photos.
        assertEquals(3, ((GridView) top(dialog).findViewById(R.id.gv_photos_ar)).getAdapter().getCount());
    }

    @Test
    public void themeColoursOfZeroTakeTheResourceColours() {
        // Theme colours of 0 are expected to fall back to colorPrimary for the title bar and
        // colorAccent for the title text.
        ChoosePhotoDialog dialog = open(2, 0, 0);

        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) top(dialog).findViewById(R.id.title_layout).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.colorAccent),
                ((TextView) top(dialog).findViewById(R.id.title_title)).getCurrentTextColor());
    }

    @Test
    public void backShowsTheAlbumsAndARowOpensItsAlbum() {
        addThreePhotos();
        ChoosePhotoDialog dialog = open(2, Color.RED, Color.BLUE);

        // The left title button on the grid goes back to the album list underneath.
        click(dialog, R.id.title_left_txt);
        ListView albums = top(dialog).findViewById(R.id.lv_ablum_ar);
        // Three rows: the recent album first, then Screenshots at row 1 and Camera at row 2.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("Screenshots", ((TextView) albums.getChildAt(1).findViewById(R.id.album_name)).getText().toString());
        // Clicking row 2 opens Camera's grid, titled with the album name and holding its two
        // photos, newest (b.jpg) first.
        albums.performItemClick(albums.getChildAt(2), 2, 2);
        idle();

        assertEquals("Camera", text(dialog, R.id.title_title).toString());
        GridView grid = top(dialog).findViewById(R.id.gv_photos_ar);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/dcim/b.jpg", ((PhotoModel) grid.getAdapter().getItem(0)).getOriginalPath());
    }

    @Test
    public void tapsSelectUpToTheLimitAndConfirmCountsThem() {
        addThreePhotos();
        ChoosePhotoDialog dialog = open(2, Color.RED, Color.BLUE);
        assertFalse(top(dialog).findViewById(R.id.choosephoto_confirm).isClickable());

        // With a limit of 2, the third tap is expected to be ignored, and the label shows the
        // count as "(2)".
        tap(dialog, 0, 1, 2);
        assertEquals("确定(2)", text(dialog, R.id.choosephoto_confirm).toString());
        assertTrue(top(dialog).findViewById(R.id.choosephoto_confirm).isClickable());
        assertTrue(top(dialog).findViewById(R.id.choosephoto_scan).isClickable());

        // Tapping the same cells again clears them, so the count disappears and both buttons
        // become unclickable again.
        tap(dialog, 0, 1);
        assertEquals("确定", text(dialog, R.id.choosephoto_confirm).toString());
        assertFalse(top(dialog).findViewById(R.id.choosephoto_confirm).isClickable());
        assertFalse(top(dialog).findViewById(R.id.choosephoto_scan).isClickable());
    }

    @Test
    public void previewShowsTheSelectionAndItsChangesReachTheGrid() {
        addThreePhotos();
        // A limit of -1 means there is no limit.
        ChoosePhotoDialog dialog = open(-1, Color.RED, Color.BLUE);
        tap(dialog, 0, 1);

        click(dialog, R.id.choosephoto_scan);
        assertTrue(dialog.getChildFragmentManager().findFragmentByTag("ChoosePhotoScanFragment").isVisible());
        // The preview pager holds only the two selected photos, and the title shows the position
        // over the count, "1/2".
        assertEquals(2, ((ViewPager) top(dialog).findViewById(R.id.scan_pager)).getAdapter().getCount());
        assertEquals("1/2", text(dialog, R.id.title_title).toString());
        // scan_check unselects the photo being previewed; going back then removes the preview
        // page.
        click(dialog, R.id.scan_check);
        click(dialog, R.id.title_left_txt);

        // The grid is still the same static instance, and only two pages remain, so the grid's
        // count drops to 1.
        assertSame(ChoosePhotoListFragment.choosePhotoListFragment, dialog.getChildFragmentManager().getFragments().get(1));
        assertEquals(2, dialog.getChildFragmentManager().getFragments().size());
        assertEquals("确定(1)", text(dialog, R.id.choosephoto_confirm).toString());
    }

    @Test
    public void confirmDismissesAndHandsOverThePaths() {
        addThreePhotos();
        ChoosePhotoDialog dialog = open(2, Color.RED, Color.BLUE);
        tap(dialog, 0, 1);

        click(dialog, R.id.choosephoto_confirm);

        // Paths are handed over in grid order, cell 0 then cell 1.
        assertEquals(Arrays.asList("/shots/c.png", "/dcim/b.jpg"), result);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelAlbumBackAndBackKeyCloseWithoutResult() {
        addThreePhotos();
        ChoosePhotoDialog dialog = open(2, Color.RED, Color.BLUE);
        tap(dialog, 0);
        // The right title button cancels and closes the dialog, even with a photo selected.
        click(dialog, R.id.title_right_txt);
        assertFalse(dialog.isAdded());

        dialog = open(2, Color.RED, Color.BLUE);
        click(dialog, R.id.title_left_txt);
        // The first click shows the album list; the second click, on that list, closes the dialog.
        click(dialog, R.id.title_left_txt);
        assertFalse(dialog.isAdded());

        // The back key pops the grid first, then closes the dialog.
        dialog = open(2, Color.RED, Color.BLUE);
        pressBack(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(0, dialog.getChildFragmentManager().getBackStackEntryCount());
        pressBack(dialog);
        assertFalse(dialog.isAdded());
        assertNull(result);
    }

    private static void pressBack(ChoosePhotoDialog dialog) {
        // Both key down and key up are sent, as for a real key press.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void adapterWithoutLimitSelectsEveryPhoto() {
        ChoosePhotoAdapter adapter = new ChoosePhotoAdapter(activity);
        // With a limit of -1 and no cap on selection, every click adds its photo, kept in click
        // order.
        adapter.setChoosePhotoLimit(-1);
        adapter.setData(new ArrayList<>(Arrays.asList(new PhotoModel("/a"), new PhotoModel("/b"), new PhotoModel("/c"))));
        GridView grid = new GridView(activity);
        for (int i = 0; i < 3; i++) {
            adapter.getView(i, null, grid).performClick();
        }
        assertEquals(Arrays.asList("/a", "/b", "/c"), adapter.getSelectedPhotos());
    }

    @Test
    public void domainListsRecentFirstThenAlbumsWithCountsAndCovers() {
        addThreePhotos();
        PhotoSelectorDomain domain = new PhotoSelectorDomain(activity);
        // Generic arrays cannot be created directly, so raw List arrays are used. Each is a
        // one-element holder that a lambda can write to.
        List<AlbumModel>[] albums = new List[1];
        List<PhotoModel>[] photos = new List[1];

        // The callback is expected to run before updateAlbum returns, since the result is read
        // right away.
        domain.updateAlbum(loaded -> albums[0] = loaded);
        assertEquals(3, albums[0].size());
        assertEquals(PhotoSelectorDomain.RECENT_ALBUM_NAME, albums[0].get(0).getName());
        assertEquals(3, albums[0].get(0).getCount());
        // The cover of the recent album is its newest photo, c.png; Camera's cover is b.jpg for
        // the same reason.
        assertEquals("/shots/c.png", albums[0].get(0).getRecent());
        assertEquals("Camera", albums[0].get(2).getName());
        assertEquals(2, albums[0].get(2).getCount());
        assertEquals("/dcim/b.jpg", albums[0].get(2).getRecent());

        domain.getAlbum("Camera", loaded -> photos[0] = loaded);
        assertEquals(2, photos[0].size());
        // Within an album, photos run newest first, so a.jpg is last.
        assertEquals("/dcim/a.jpg", photos[0].get(1).getOriginalPath());
        domain.getReccent(loaded -> photos[0] = loaded);
        assertEquals(3, photos[0].size());
    }

    @Test
    public void withNoPhotosThePagesOpenEmpty() {
        ChoosePhotoDialog dialog = open(2, Color.RED, Color.BLUE);
        assertEquals(0, ((GridView) top(dialog).findViewById(R.id.gv_photos_ar)).getAdapter().getCount());

        click(dialog, R.id.title_left_txt);
        ListView albums = top(dialog).findViewById(R.id.lv_ablum_ar);
        // Even with no photos, the recent album row is expected to appear, with a count of 0.
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals(0, ((AlbumModel) albums.getAdapter().getItem(0)).getCount());
    }
}
