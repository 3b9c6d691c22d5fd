/*
 * Toolbar that replaces its built-in title and insets with an inflated layout holding a back
 * button, a title text and a menu container. A back tap goes to the OnBackClickListener when one
 * is set, and otherwise to the hosting Activity's onBackPressed. Image and text menu items are
 * appended to the container in call order. Each item takes the id the caller gives. An item added
 * without its own click listener is handled by the toolbar, which passes that id to
 * OnEventListener.
 */
package com.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.R;
import com.common.ui.utils.AppUtils;

public class BaseToolBar extends Toolbar implements View.OnClickListener {
    private LinearLayout menuContainer;

    public interface OnBackClickListener {
        public void onBackClick();
    }

    OnBackClickListener onBackClickListener;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public interface OnEventListener {
        public void onMenuClick(int code);
    }

    OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public BaseToolBar(Context context) {
        super(context);
        init();
    }

    public BaseToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clears the built-in title and zeroes the content insets so the inflated content can span
        // the full toolbar.
        setTitle("");
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated without a parent. Its size comes from the match-parent params passed to
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_toolbar_content, null);
        addView(view, params);

        menuContainer = findViewById(R.id.menuContainer);
        // With no listener set, the fallback works only when the context is an Activity. Otherwise
        // a back tap does nothing.
        findViewById(R.id.toolbarBack).setOnClickListener(v -> {
            if (onBackClickListener == null) {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            } else {
                onBackClickListener.onBackClick();
            }
        });
    }

    // Custom Set Title View
    public void setCustomTitle(String title) {
        // Looked up on each call in the inflated content layout.
        TextView titleTx = this.findViewById(R.id.toolbarTitle);
        titleTx.setText(title);
    }

    public void setCustomTitle(int title) {
        TextView titleTx = this.findViewById(R.id.toolbarTitle);
        titleTx.setText(title);
    }

    public void addImageMenu(int icon, int id) {
        addImageMenu(icon, id, null);
    }

    public void addImageMenu(int icon, int id, View.OnClickListener clickListener) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_toolbar_icon_menu, null);
        AppCompatImageView appCompatImageView = view.findViewById(R.id.iconMenu);
        appCompatImageView.setImageResource(icon);
        // Replacing the view id with the caller's id lets onClick report it to OnEventListener.
        appCompatImageView.setId(id);
        if (clickListener == null) {
            appCompatImageView.setOnClickListener(this);
        } else {
            appCompatImageView.setOnClickListener(clickListener);
        }

        // Each icon slot is 30 dp wide and as tall as the toolbar. Every item after the first gets
        // a 10 dp left gap, so with 3 items there are two gaps.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 30), LayoutParams.MATCH_PARENT,16);
        if (menuContainer.getChildCount() > 0) {
            params.leftMargin = AppUtils.dpToPx(getContext(), 10);
        }

        // Keeps the image itself within the 30 dp slot.
        appCompatImageView.setMaxWidth(AppUtils.dpToPx(getContext(), 30));
        menuContainer.addView(view, params);
    }

    public void addTextMenu(String menuTxt, int id) {
        addTextMenu(menuTxt, id, null);
    }

    public void addTextMenu(String menuTxt, int id, View.OnClickListener clickListener) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_toolbar_text_menu, null);
        AppCompatTextView appCompatTextView = view.findViewById(R.id.textMenu);
        appCompatTextView.setText(menuTxt);
        appCompatTextView.setId(id);
        if (clickListener == null) {
            appCompatTextView.setOnClickListener(this);
        } else {
            appCompatTextView.setOnClickListener(clickListener);
        }

        // Text items take their text's width instead of a fixed slot. The 10 dp gap rule is the
        // same as for icons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,16);
        if (menuContainer.getChildCount() > 0) {
            params.leftMargin = AppUtils.dpToPx(getContext(), 10);
        }
        menuContainer.addView(view, params);
    }

    @Override
    public void onClick(View view) {
        if (onEventListener != null) {
            // Reports the id given when the item was added. With no OnEventListener, clicks on
            // items without their own listener are ignored.
            onEventListener.onMenuClick(view.getId());
        }
    }

}
