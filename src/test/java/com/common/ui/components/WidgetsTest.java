/*
 * Robolectric tests for the library's custom widgets: a fragment tab bar, a tab bar bound to a
 * ViewPager, a card view built from XML attributes, an edit text with state-dependent shape
 * backgrounds, and a scroll view that reports scrolls to its activity. Most tests build their
 * views inside the Host activity and vertical root that setUp creates; the fragment tab bar test
 * uses its own TabHost activity instead. Tabs are selected, attribute sets built or touch events
 * sent, and then the views and the positions collected in `selected` or `Host.scrolls` are
 * checked. JUnit makes a new instance for each test, so the fields start empty every time. idle()
 * runs queued main-looper work, so fragment transactions caused by a selection are committed
 * before the assertions run.
 */
package com.common.ui.components;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.R;
import com.common.ui.tab.ViewPagerTabBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Acts as the OnScrollViewListener in the scroll test. It records the left offset of each
     * scroll it is told about and keeps the view last reported as touched, which getTouchView
     * returns.
     */
    public static class Host extends AppCompatActivity implements CHScrollViewUsing.OnScrollViewListener {
        CHScrollViewUsing touchView;
        List<Integer> scrolls = new ArrayList<>();

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Only the horizontal offset is stored, because the test compares left offsets alone.
            scrolls.add(l);
        }

        @Override
        public void setTouchView(CHScrollViewUsing touchView) {
            this.touchView = touchView;
        }

        @Override
        public CHScrollViewUsing getTouchView() {
            return touchView;
        }
    }

    /**
     * A page whose view is a TextView showing its runtime class's simple name, so assertShows can
     * tell from the text which page is visible.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            // getClass() is the runtime type, so a ThirdFragment shows "ThirdFragment" and a plain
            // Page shows "Page".
            text.setText(getClass().getSimpleName());
            return text;
        }
    }

    public static class SecondFragment extends Page {
    }

    public static class ThirdFragment extends Page {
    }

    /** Builds its tab bar in onCreate, so a recreation inits it again with new fragments. */
    public static class TabHost extends AppCompatActivity {
        /**
         * This is an instance field, so every TabHost, including one rebuilt by recreate(), gets
         * three new fragments in the order Home, Cart, Me.
         */
        final ArrayList<Fragment> pages = new ArrayList<>(Arrays.asList(new Page(), new SecondFragment(), new ThirdFragment()));
        TabBar bar;
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            bar = new TabBar(this);
            container = new FrameLayout(this);
            // The id given to the container must be the id passed to initTab, because the pages
            // are placed in this container.
            container.setId(R.id.fragment_container);
            root.addView(bar);
            root.addView(container);
            setContentView(root);
            int icon = R.mipmap.empty_photo;
            // Titles, icons and pages are matched to tabs by index. All three tabs use the same
            // icon resource.
            bar.initTab(new String[]{"Home", "Cart", "Me"}, new int[]{icon, icon, icon}, pages, R.id.fragment_container, 1);
        }
    }

    private Host host;
    private LinearLayout root;
    /**
     * The pages for the pager test are a plain Fragment and a SecondFragment.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>(Arrays.asList(new Fragment(), new SecondFragment()));
    private final List<Integer> selected = new ArrayList<>();
    /**
     * The listener records only the position of each newly selected tab. Unselect and reselect are
     * ignored, so `selected` lists real tab changes in order.
     */
    private final TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selected.add(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Before
    public void setUp() {
        // setupActivity takes Host through create, start and resume, so views added to `root` are
        // attached to a live window.
        host = Robolectric.setupActivity(Host.class);
        root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(root);
    }

    /**
     * Runs every task queued on the main looper, such as pending fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast relies on each tab's custom view being a TextView. The tests expect tab icons to
     * appear as compound drawables of that text.
     */
    private static TextView tabView(TabLayout bar, int position) {
        return (TextView) bar.getTabAt(position).getCustomView();
    }

    /**
     * Collects the text of every visible child of the container. The assertion passes only if
     * exactly one child is visible and its text is `page`, which is a Page class name.
     */
    private static void assertShows(TabHost tabs, String page) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.container.getChildCount(); i++) {
            View child = tabs.container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) child).getText().toString());
            }
        }
        assertEquals(Arrays.asList(page), shown);
    }

    @Test
    public void tabBarShowsIconTabsAndTheSelectedTabsFragment() {
        ActivityController<TabHost> controller = Robolectric.buildActivity(TabHost.class).setup();
        TabHost tabs = controller.get();
        // The listener is attached only after setup, so the first selection made during onCreate
        // is not recorded and `selected` stays empty until tab 1 is chosen.
        tabs.bar.setTabSelectedListener(listener);
        idle();
        assertEquals("Home", tabView(tabs.bar, 0).getText().toString());
        // Index 0 of getCompoundDrawables is the left side, so the tab icon is expected to sit to
        // the left of the title.
        assertNotNull(tabView(tabs.bar, 1).getCompoundDrawables()[0]);
        // A fragment's id is the id of the container it was added to, so this confirms the Home
        // page went into R.id.fragment_container.
        assertEquals(R.id.fragment_container, tabs.pages.get(0).getId());
        assertTrue(tabs.pages.get(0).isAdded());
        // Pages are expected to be added only when their tab is first selected, so Cart is not
        // added yet.
        assertFalse(tabs.pages.get(1).isAdded());

        // Selecting Cart is expected to add its page and hide Home rather than remove it, which is
        // what the next two assertions check.
        tabs.bar.getTabAt(1).select();
        idle();
        assertTrue(tabs.pages.get(1).isAdded());
        assertTrue(tabs.pages.get(0).isHidden());
        assertEquals(Arrays.asList(1), selected);

        // Recreated on Cart, as on a rotation: the bar starts again on Home, and only Home shows.
        tabs = controller.recreate().get();
        idle();
        // "Page" is the class name that the Home page displays.
        assertShows(tabs, "Page");
        tabs.bar.getTabAt(2).select();
        idle();
        // After switching to Me, the Home page must be hidden, leaving ThirdFragment as the only
        // visible child.
        assertShows(tabs, "ThirdFragment");

        // Inited again on the same bar: the tabs are replaced, and tab 0 is not passed on.
        tabs.bar.setTabSelectedListener(listener);
        // This overload takes no selection argument and is called with null icons.
        tabs.bar.initTab(new String[]{"Home", "Cart", "Me"}, null, tabs.pages, R.id.fragment_container);
        assertEquals(3, tabs.bar.getTabCount());
        // The list still holds only the earlier selection, so re-initialising the bar added no
        // entry even though the listener was attached first.
        assertEquals(Arrays.asList(1), selected);
    }

    @Test
    public void viewPagerTabBarBindsTabsToThePager() {
        ViewPagerTabBar bar = new ViewPagerTabBar(host);
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.scan_pager);
        root.addView(bar);
        root.addView(pager);
        // TabInfo is an inner class of ViewPagerTabBar, so each instance is created through an
        // existing bar with `bar.new`.
        ArrayList<ViewPagerTabBar.TabInfo> tabs = new ArrayList<>(Arrays.asList(
                bar.new TabInfo("Home", R.mipmap.empty_photo, Gravity.TOP), bar.new TabInfo("Me", 0, Gravity.LEFT)));

        bar.initTab(tabs, fragments, pager);
        bar.setTabSelectedListener(listener);
        idle();
        // Gravity.TOP places the icon at index 1 of the compound drawables, which is the top side.
        assertNotNull(tabView(bar, 0).getCompoundDrawables()[1]);
        assertEquals("Me", tabView(bar, 1).getText().toString());
        // An all-null array of four means no icon on any side: icon resource 0 gives the Me tab no
        // drawable, even though LEFT was asked for.
        assertArrayEquals(new Object[4], tabView(bar, 1).getCompoundDrawables());

        bar.getTabAt(1).select();
        idle();
        // Selecting a tab is expected to move the pager to that item, which in turn adds the
        // second fragment.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(fragments.get(1).isAdded());
        assertEquals(Arrays.asList(1), selected);
    }

    @Test
    public void customCardViewLaysOutTextAndIconFromAttributes() {
        // With iconDirection "3", the icon is expected on the left (index 0), and "7px" gives a
        // padding of exactly 7, because pixel values are not scaled.
        CustomCardView textWithIcon = new CustomCardView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@mipmap/empty_photo").addAttribute(R.attr.text, "Hi")
                .addAttribute(R.attr.iconDirection, "3").addAttribute(R.attr.iconPadding, "7px").build());
        TextView text = (TextView) textWithIcon.getChildAt(0);
        assertNotNull(text.getCompoundDrawables()[0]);
        assertEquals(7, text.getCompoundDrawablePadding());
        textWithIcon.setText("Bye");
        assertEquals("Bye", text.getText().toString());

        // Direction "9" matches no side, so the text is expected to carry no icon at all.
        CustomCardView unknownDirection = new CustomCardView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@mipmap/empty_photo").addAttribute(R.attr.text, "Hi")
                .addAttribute(R.attr.iconDirection, "9").build());
        assertArrayEquals(new Object[4], ((TextView) unknownDirection.getChildAt(0)).getCompoundDrawables());

        CustomCardView iconOnly = new CustomCardView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@mipmap/empty_photo").build());
        // With an image but no text, the first child is expected to be an ImageView instead of a
        // TextView.
        assertTrue(iconOnly.getChildAt(0) instanceof ImageView);
        // setText on an icon-only card has no text view to update and must simply not throw.
        iconOnly.setText("ignored");

        CustomCardView textOnly = new CustomCardView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Only").addAttribute(R.attr.textSize, "20px")
                .addAttribute(R.attr.textColor, "#ff0000").build());
        TextView only = (TextView) textOnly.getChildAt(0);
        // "20px" is an unscaled size, so getTextSize returns exactly 20.
        assertEquals(20f, only.getTextSize(), 0f);
        assertEquals(Color.RED, only.getCurrentTextColor());
        assertArrayEquals(new Object[4], only.getCompoundDrawables());
    }

    /**
     * Puts the edit's StateListDrawable background into the given state and returns the drawable
     * it then selects. The casts assume every item is a GradientDrawable. This changes the edit's
     * own background state, so each call leaves the edit in the state last asked for.
     */
    private static GradientDrawable state(ShapeEditText edit, int[] state) {
        StateListDrawable background = (StateListDrawable) edit.getBackground();
        background.setState(state);
        return (GradientDrawable) background.getCurrent();
    }

    @Test
    public void shapeEditTextHasItsOwnFillAndStrokeWhileFocused() {
        AttributeSetBuilder attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.solidColor, "#ff0000").addAttribute(R.attr.focusSolidColor, "#00ff00")
                .addAttribute(R.attr.stroke_Color, "#0000ff").addAttribute(R.attr.focus_stroke_Color, "#ffff00")
                .addAttribute(R.attr.stroke_Width, "2px").addAttribute(R.attr.strokeDashWidth, "4px")
                .addAttribute(R.attr.strokeDashGap, "3px").addAttribute(R.attr.cornerRadius, "5px");
        ShapeEditText edit = new ShapeEditText(host, attributes.build());

        // The focused state is expected to use focusSolidColor (green) and focus_stroke_Color
        // (yellow).
        GradientDrawable focused = state(edit, new int[]{android.R.attr.state_focused});
        assertEquals(Color.GREEN, focused.getColor().getDefaultColor());
        assertEquals(Color.YELLOW, shadowOf(focused).getStrokeColor());
        // An empty state array matches the default item, which uses solidColor (red) and
        // stroke_Color (blue).
        GradientDrawable plain = state(edit, new int[0]);
        assertEquals(Color.RED, plain.getColor().getDefaultColor());
        assertEquals(Color.BLUE, shadowOf(plain).getStrokeColor());
        // Width, dash width and corner radius are given in px, so they arrive unscaled as 2, 4 and
        // 5. Only the dash width is checked, not the gap.
        assertEquals(2, shadowOf(plain).getStrokeWidth());
        assertEquals(4f, shadowOf(plain).getStrokeDashWidth(), 0f);
        assertEquals(5f, plain.getCornerRadius(), 0f);
    }

    @Test
    public void shapeEditTextDrawsGradientsAndShapes() {
        // The orientation is given by its enum constant name, and the gradient and shape types by
        // name strings.
        ShapeEditText edit = new ShapeEditText(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gradientStartColor, "#ff0000").addAttribute(R.attr.gradientCenterColor, "#00ff00")
                .addAttribute(R.attr.gradientEndColor, "#0000ff").addAttribute(R.attr.gradientOrientation, "LEFT_RIGHT")
                .addAttribute(R.attr.gradientType, "radial").addAttribute(R.attr.gradientRadius, "10px")
                .addAttribute(R.attr.shapeType, "oval").build());

        // Both the focused and the plain state are checked, since the gradient, its type and
        // radius, and the oval shape must be the same in each.
        for (int[] state : new int[][]{{android.R.attr.state_focused}, {}}) {
            GradientDrawable drawable = state(edit, state);
            assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.BLUE}, drawable.getColors());
            assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, drawable.getOrientation());
            assertEquals(GradientDrawable.RADIAL_GRADIENT, drawable.getGradientType());
            assertEquals(10f, drawable.getGradientRadius(), 0f);
            assertEquals(GradientDrawable.OVAL, drawable.getShape());
        }
    }

    @Test
    public void scrollViewRelaysOnlyTheTouchedViewsScroll() {
        // The test shares the package with CHScrollViewUsing, which is why it can call the
        // protected onScrollChanged directly.
        CHScrollViewUsing touched = new CHScrollViewUsing(host);
        CHScrollViewUsing other = new CHScrollViewUsing(host);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. An
        // ACTION_DOWN at (1,1) marks `touched` as the view being touched.
        touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        touched.onScrollChanged(5, 0, 0, 0);
        other.onScrollChanged(9, 0, 0, 0);
        // Only the touched view's offset 5 reaches the host; the 9 from `other` is dropped.
        assertEquals(Arrays.asList(5), host.scrolls);

        // The view is expected to force OVER_SCROLL_NEVER and no horizontal fading edge, whatever
        // these setters ask for.
        other.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        other.setHorizontalFadingEdgeEnabled(true);
        assertEquals(View.OVER_SCROLL_NEVER, other.getOverScrollMode());
        assertFalse(other.isHorizontalFadingEdgeEnabled());
    }
}
