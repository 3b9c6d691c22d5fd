/*
 * Turns a TabLayout into a fragment pager bar. initTab takes the caller's fragments and ViewPager,
 * clears fragments the FragmentManager already holds under the pager's tags, and backs the pager
 * with an inner FragmentPagerAdapter that reads the shared mFragments list. After
 * setupWithViewPager creates one tab per page, each tab gets a TextView built from a TabInfo and
 * the bar is set to fixed width. Tab 0 is then selected, and the bar registers itself so that
 * later tab events reach the listener given to setTabSelectedListener. The host Context must be an
 * AppCompatActivity, because its support FragmentManager is taken by cast.
 */
package com.common.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.R;

import java.util.ArrayList;

public class ViewPagerTabBar extends TabLayout implements TabLayout.OnTabSelectedListener {

    private FragmentManager mFragmentManager;
    private FragmentAdapter mFragmentAdapter;

    /**
     * The adapter reads this list on every getItem and getCount call; initFragments replaces its
     * contents rather than the list object.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private OnTabSelectedListener mOnTabSelectedListener;
    private FragmentTransaction mFragmentTransaction;
    private ViewPager mViewPager;

    public ViewPagerTabBar(Context context) {
        super(context);
    }

    public ViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelectedListener(OnTabSelectedListener listener){
        mOnTabSelectedListener=listener;
    }

    /**
     * tabInfos must not have more entries than fragments, because getTabAt returns null past the
     * page count. With two fragments and three TabInfo entries, the tab at index 2 is null.
     */
    public void initTab(ArrayList<TabInfo> tabInfos, ArrayList<Fragment> fragments,
                        ViewPager viewPager) {
        mViewPager=viewPager;
        // Must run before the adapter is built, because it is what sets mFragmentManager.
        initFragments(fragments,viewPager);
        mFragmentAdapter = new FragmentAdapter(mFragmentManager);
        mViewPager.setAdapter(mFragmentAdapter);
        setupWithViewPager(mViewPager);
        // tabs only exist once the pager has been attached
        for (int i = 0; i < tabInfos.size(); i++) {
            Tab tab = getTabAt(i);
            tab.setCustomView(getTabView(tabInfos.get(i)));
        }
        setTabMode(MODE_FIXED);
        // The selection happens before this bar adds itself as a listener, so the initial select
        // of tab 0 is not forwarded to mOnTabSelectedListener.
        getTabAt(0).select();
        addOnTabSelectedListener(this);

    }

    private void initFragments(ArrayList<Fragment> fragments, ViewPager viewPager) {
        // Throws ClassCastException if the view was created with a context that is not an
        // AppCompatActivity.
        mFragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        // With a null or empty list, the old mFragments contents are kept and no stale fragments
        // are removed.
        if (fragments == null || fragments.size() == 0)
            return;
        for(int i=0;i<fragments.size();i++){
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // a fragment left over under that tag would be reused for that position instead of the
            // new list entry. Removing it lets getItem supply the new fragment, and
            // commitAllowingStateLoss lets the removal run even after state has been saved.
            Fragment stale= mFragmentManager.findFragmentByTag("android:switcher:"+viewPager.getId()+":"+i);
            if(stale!=null){
                mFragmentManager.beginTransaction().remove(stale).commitAllowingStateLoss();
            }
        }
        mFragments.clear();
        mFragments.addAll(fragments);
    }

    /**
     * Builds one tab's custom view: a centered TextView using the tab colour selector at 15sp,
     * filling the tab with weight 1.
     */
    public View getTabView(TabInfo tabInfo) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        ColorStateList csl = getResources().getColorStateList(R.color.selector_tabbar_color);
        tv.setTextColor(csl);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        tv.setText(tabInfo.text);
        tv.setLayoutParams(params);
        // An icon of 0 or below means text only. Otherwise the drawable goes on the side named by
        // gravity, e.g. Gravity.TOP puts it above the text, while any other value such as
        // Gravity.CENTER leaves it unset.
        if(tabInfo.icon>0){
            Drawable drawable=getResources().getDrawable(tabInfo.icon);
            switch (tabInfo.gravity){
                case Gravity.LEFT:
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case Gravity.RIGHT:
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case Gravity.TOP:
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;
                case Gravity.BOTTOM:
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    break;
            }
        }
        return tv;
    }

    /**
     * As a non-static inner class it reads the outer mFragments live, with pager positions mapped
     * one-to-one to list indices.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null titles do no harm here, because initTab gives each tab a custom view.
            return null;
        }
    }

    /**
     * Because this is a non-static inner class, creating one from outside needs a ViewPagerTabBar
     * instance; getTabView reads its fields directly.
     */
    public class TabInfo {
         String text;
         int icon;
        int gravity;//[TOP,LEFT,BOTTOM,RIGHT]

        public TabInfo(String text, int icon,int gravity) {
            this.text = text;
            this.icon = icon;
            this.gravity=gravity;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * This and the next two callbacks only forward to the listener given to
     * setTabSelectedListener, and do nothing when none is set.
     */
    @Override
    public void onTabSelected(Tab tab) {
        if (mOnTabSelectedListener != null)
            mOnTabSelectedListener.onTabSelected(tab);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        if (mOnTabSelectedListener != null)
            mOnTabSelectedListener.onTabUnselected(tab);

    }

    @Override
    public void onTabReselected(Tab tab) {
        if (mOnTabSelectedListener != null)
            mOnTabSelectedListener.onTabReselected(tab);
    }

}
