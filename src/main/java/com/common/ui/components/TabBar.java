/*
 * A TabLayout that pairs each tab with a fragment and shows the selected tab's fragment in a
 * container view while hiding the others. initTab stores the labels, icons and container, replaces
 * the fragment list, rebuilds the tabs and shows the first fragment. Only after that does it
 * register the bar as its own selection listener. Later selections run showFragment and are then
 * forwarded to an optional outside listener. The bar's Context must be an AppCompatActivity, whose
 * support FragmentManager holds the fragments, each tagged with its class's simple name.
 */
package com.common.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.common.ui.R;

import java.util.ArrayList;

public class TabBar extends TabLayout implements TabLayout.OnTabSelectedListener {
    private int[] tabIconArr;
    private String[] tabTxArr;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private int fragmentContainer;
    private OnTabSelectedListener mOnTabSelectedListener;
    int tabLogoPosition = 0;//0 top,1 left,2 right,3 bottom

    public TabBar(Context context) {
        super(context);
    }


    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelectedListener(OnTabSelectedListener mOnTabSelectedListener) {
        this.mOnTabSelectedListener = mOnTabSelectedListener;
    }

    /**
     * Uses icon position 0, which places each icon above its label.
     */
    public void initTab(String[] tabTxArr, int[] tabIconArr, ArrayList<Fragment> fragments, int fragmentContainer) {
        initTab(tabTxArr, tabIconArr, fragments, fragmentContainer, 0);
    }
    public void initTab(String[] tabTxArr, int[] tabIconArr, ArrayList<Fragment> fragments, int fragmentContainer, int tabLogoPosition) {
        this.tabTxArr = tabTxArr;
        this.tabIconArr = tabIconArr;
        this.tabLogoPosition = tabLogoPosition;
        this.fragmentContainer = fragmentContainer;
        // Called first, because it also fetches the FragmentManager that showFragment relies on.
        initFragments(fragments);
        // A repeated init replaces the tabs, and its first selection is not passed on either.
        removeOnTabSelectedListener(this);
        removeAllTabs();
        // One tab is built per fragment, so tabTxArr, and tabIconArr when it is non-empty, need at
        // least fragments.size() entries. fragments must be non-null and non-empty, because size()
        // and getTabAt(0) are used without checks.
        for (int i = 0; i < fragments.size(); i++) {
            addTab(newTab().setCustomView(getTabView(i)));
        }
        // The first fragment is shown directly, because the listener that would react to the
        // selection is only attached afterwards.
        showFragment(0);
        getTabAt(0).select();
        addOnTabSelectedListener(this);
    }

    private void initFragments(ArrayList<Fragment> fragments) {
        mFragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Fragments are looked up by the same class-name tag that showFragment adds, so
            // instances left from an earlier init are removed before new ones are shown. Two
            // fragments of the same class share one tag.
            Fragment stale = mFragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
            if (stale != null) {
                mFragmentManager.beginTransaction().remove(stale).commitAllowingStateLoss();
            }
        }
        // The list is replaced only when a non-empty list is given; otherwise the previous
        // fragments remain.
        mFragments.clear();
        mFragments.addAll(fragments);
    }

    public View getTabView(int position) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        // The text color comes from a selector resource, so it can follow the view's state instead
        // of being one fixed color.
        ColorStateList csl = getResources().getColorStateList(R.color.selector_tabbar_color);
        tv.setTextColor(csl);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv.setText(tabTxArr[position]);
        if (tabIconArr != null && tabIconArr.length > 0) {
            Drawable drawable = getResources().getDrawable(tabIconArr[position]);
            // setCompoundDrawables draws nothing unless bounds are set, so the icon's intrinsic
            // size is applied here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            //setCompoundDrawables(drawableLeft,drawableTop,drawableRight,drawableBottom)
            switch (tabLogoPosition){
                case 0:
                    tv.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 1:
                    tv.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 2:
                    tv.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    tv.setCompoundDrawables(null, null, null, drawable);
                    break;
            }

        }

        return tv;
    }

    /**
     * Each fragment gets its own committed transaction. For example, with fragments A, B, C and
     * position 2, A and B are hidden if already added, while C is added with its tag on first use
     * and shown after that.
     */
    private void showFragment(int postion) {
        for (int i = 0; i < mFragments.size(); i++) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            Fragment fragment = mFragments.get(i);
            if (i == postion) {
                if (!fragment.isAdded()) {
                    mFragmentTransaction.add(fragmentContainer, fragment, fragment.getClass().getSimpleName());
                    mFragmentTransaction.commit();
                } else {
                    mFragmentTransaction.show(fragment);
                    mFragmentTransaction.commit();
                }
            } else if (fragment.isAdded()) {
                mFragmentTransaction.hide(fragment);
                mFragmentTransaction.commit();
            }
        }
    }


    @Override
    public void onTabSelected(Tab tab) {
        // The fragment switch happens before the outside listener is told, so that listener
        // already sees the new fragment as visible.
        showFragment(tab.getPosition());
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tab);
        }
    }



    @Override
    public void onTabUnselected(Tab tab) {
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabReselected(tab);
        }
    }
}
