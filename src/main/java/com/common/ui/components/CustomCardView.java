/*
 * A card that adds one centered child chosen from its XML attributes. When both an image and text
 * are given, the child is a TextView with the image as a compound icon. When only an image is
 * given, it is an ImageView. Otherwise it is a plain TextView. init reads the custom attributes
 * first and then reads android:background on its own, applying it only when present. setText
 * changes the text only when a TextView child exists, so it does nothing after the image-only
 * branch or the one-argument constructor, which skips init.
 */
package com.common.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.R;
import com.common.ui.utils.AppUtils;

public class CustomCardView extends CardView {
    private TextView textView;

    public CustomCardView(Context context) {
        super(context);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads every custom attribute before the array is recycled below, because the same
        // variable is then reused for the background lookup.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCardView);
        int imageId = typedArray.getResourceId(R.styleable.CustomCardView_image, 0);
        String text = typedArray.getString(R.styleable.CustomCardView_text);
        int color = typedArray.getColor(R.styleable.CustomCardView_textColor, Color.BLACK);
        // The default of 13dp is converted to pixels here and applied later with COMPLEX_UNIT_PX,
        // so XML values in sp or dp arrive already scaled to pixels.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.CustomCardView_textSize, AppUtils.dpToPx(getContext(), 13));
        int iconPadding = typedArray.getDimensionPixelSize(R.styleable.CustomCardView_iconPadding, AppUtils.dpToPx(getContext(), 5));
        // Any value outside 1 to 4 reaches the switch default, which leaves the icon unattached
        // while the text is still shown.
        int iconDirection = typedArray.getInt(R.styleable.CustomCardView_iconDirection, 1);//图标的方向 1-top；2-bottom；3-left；4-right
        //获自定义背景图
        int[] attrsArray = new int[]{
                android.R.attr.background, // 获取背景的索引
        };
        typedArray.recycle();
        // A separate one-entry attribute array is used to read the framework background, so index
        // 0 here means android:background.
        typedArray = context.obtainStyledAttributes(attrs, attrsArray);
        Drawable background = typedArray.getDrawable(0);// 获取背景可绘制
        typedArray.recycle();
        if (background != null) {
            setBackground(background);
        }
        // A resource id of 0 is the default for a missing image attribute, so only positive ids
        // count as an icon.
        if (imageId > 0 && !TextUtils.isEmpty(text)) {//text和图标都存在
            textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            Drawable icon = getContext().getResources().getDrawable(imageId);
            //setCompoundDrawables(drawableLeft,drawableTop,drawableRight,drawableBottom)
            switch (iconDirection) {
                case 1:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,icon,null,null);
                    break;
                case 2:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,icon);
                    break;
                case 3:
                    // The padding between icon and text is applied only when the icon sits to the
                    // left; the other directions keep the TextView's default padding.
                    textView.setCompoundDrawablePadding(iconPadding);
                    textView.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
                    break;
                case 4:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
                    break;
                default:
                    break;
            }

            textView.setTextColor(color);
            addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (imageId > 0) {//只有图标的时候
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageId);
            addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {//只有文字的时候
            textView = new TextView(context);
            textView.setText(text);
            // Only the text-only branch centers the text inside its TextView; the child itself is
            // centered by the layout params in every branch.
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }


    /**
     * 设置文字内容
     *
     * @param text
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
