/*
 * An edit text whose background is built from attributes of the ShapeTextView styleable. The
 * background is a StateListDrawable that holds two GradientDrawables, one for the focused state
 * and one for every other state. initData copies every attribute into fields, then refresh builds
 * both drawables from those fields. The two drawables share shape, radii, stroke geometry and
 * gradient settings, and differ only in stroke color and solid fill. The one-argument constructor
 * calls neither method, so that view keeps the default edit text background.
 */
package com.common.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.common.ui.R;

public class ShapeEditText extends AppCompatEditText {

    int solidColor ;
    int focusSolidColor;
    int strokeColor;
    int focusStrokeColor;
    int touchColor;
    int cornerRadius;
    int topLeftRadius;
    int topRightRadius;
    int bottomLeftRadius;
    int bottomRightRadius;
    int strokeWidth;
    int strokeDashWidth;
    int strokeDashGap;
    int gradientStartColor;
    int gradientEndColor;
    int gradientCenterColor;
    int gradientAngle;
    int gradientRadius;
    int gradientType;
    int gradientOrientation;
    int shapeType;
    boolean gradientUseLevel;

    GradientDrawable gradientDrawable, selectedDrawable;

    public ShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public ShapeEditText(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    private void initData(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        solidColor = typedArray.getColor(R.styleable.ShapeTextView_solidColor, Color.TRANSPARENT);
        // The focus colors fall back to the normal colors, so a field that sets no focus
        // attributes looks the same focused and unfocused.
        focusSolidColor = typedArray.getColor(R.styleable.ShapeTextView_focusSolidColor, solidColor);
        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_stroke_Color, Color.TRANSPARENT);
        focusStrokeColor = typedArray.getColor(R.styleable.ShapeTextView_focus_stroke_Color, strokeColor);
        gradientStartColor = typedArray.getColor(R.styleable.ShapeTextView_gradientStartColor, Color.TRANSPARENT);
        gradientEndColor = typedArray.getColor(R.styleable.ShapeTextView_gradientEndColor, Color.TRANSPARENT);
        gradientCenterColor = typedArray.getColor(R.styleable.ShapeTextView_gradientCenterColor, Color.TRANSPARENT);
        touchColor = typedArray.getColor(R.styleable.ShapeTextView_touchSolidColor, solidColor);

        // Dimensions come back in pixels as floats and are truncated to int, for example 4.5px
        // becomes 4px.
        cornerRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_cornerRadius, 0);
        topLeftRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_topLeftRadius, 0);
        topRightRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_topRightRadius, 0);
        bottomLeftRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_bottomLeftRadius, 0);
        bottomRightRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_bottomRightRadius, 0);
        strokeWidth = (int) typedArray.getDimension(R.styleable.ShapeTextView_stroke_Width, 0);
        strokeDashWidth = (int) typedArray.getDimension(R.styleable.ShapeTextView_strokeDashWidth, 0);
        strokeDashGap = (int) typedArray.getDimension(R.styleable.ShapeTextView_strokeDashGap, 0);

        gradientAngle = typedArray.getInt(R.styleable.ShapeTextView_gradientAngle, 0);
        gradientRadius = (int) typedArray.getDimension(R.styleable.ShapeTextView_gradientRadius, 0);
        gradientUseLevel = typedArray.getBoolean(R.styleable.ShapeTextView_gradientUseLevel, false);
        // -1 marks gradientType, gradientOrientation and shapeType as not set, and refresh skips
        // the matching setter for each of them.
        gradientType = typedArray.getInt(R.styleable.ShapeTextView_gradientType, -1);
        gradientOrientation = typedArray.getInt(R.styleable.ShapeTextView_gradientOrientation, -1);
        shapeType = typedArray.getInt(R.styleable.ShapeTextView_shapeType, -1);
        typedArray.recycle();

        // Runs once the fields are filled, because refresh reads every one of them.
        refresh();
    }

    private void refresh() {
        // Fresh drawables are created on every call, so no settings carry over from an earlier
        // build.
        gradientDrawable = new GradientDrawable();
        selectedDrawable = new GradientDrawable();
        // A dash width of 0, the default, gives GradientDrawable a solid stroke, and a stroke
        // width of 0 draws no border.
        gradientDrawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        selectedDrawable.setStroke(strokeWidth, focusStrokeColor, strokeDashWidth, strokeDashGap);

        // Setting an orientation switches both drawables from a solid fill to a three-color
        // gradient. Below Jelly Bean neither the gradient nor the solid color is set in that case.
        if (gradientOrientation != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setOrientation(getOrientation(gradientOrientation));
                selectedDrawable.setOrientation(getOrientation(gradientOrientation));
                // The gradient colors run start, center, end; any unset color is transparent, so
                // giving only a start and an end fades through transparent in the middle.
                gradientDrawable.setColors(new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
                selectedDrawable.setColors(new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
            }
        } else {
            gradientDrawable.setColor(solidColor);
            selectedDrawable.setColor(focusSolidColor);
        }
        if (shapeType != -1) {
            // shapeType is passed straight to setShape, so it must hold a GradientDrawable shape
            // constant such as RECTANGLE or OVAL.
            gradientDrawable.setShape(shapeType);
            selectedDrawable.setShape(shapeType);
        }
        //设置圆角
        if (shapeType != GradientDrawable.OVAL) {
            // A non-zero uniform radius takes priority, and the four per-corner radii are then
            // ignored.
            if (cornerRadius != 0) {
                gradientDrawable.setCornerRadius(cornerRadius);
                selectedDrawable.setCornerRadius(cornerRadius);
            } else {
                // setCornerRadii takes x,y pairs clockwise from top-left, so each corner here is
                // circular: topLeftRadius 8 gives 8,8 as the first pair.
                gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
                selectedDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
            }

        }
        // useLevel is only switched on, never explicitly off, so a false value keeps the
        // drawable's default.
        if (gradientUseLevel) {
            gradientDrawable.setUseLevel(gradientUseLevel);
            selectedDrawable.setUseLevel(gradientUseLevel);
        }
        if (gradientType != -1) {
            gradientDrawable.setGradientType(gradientType);
            selectedDrawable.setGradientType(gradientType);
        }
        // Always applied, even when 0, because it affects only radial gradients.
        gradientDrawable.setGradientRadius(gradientRadius);
        selectedDrawable.setGradientRadius(gradientRadius);

        postInvalidate();
        StateListDrawable listDrawable =new StateListDrawable();

        // A StateListDrawable uses the first matching entry, and the empty state set matches
        // everything. The focused entry must therefore be added first, or it would never be
        // chosen.
        listDrawable.addState(new int[]{android.R.attr.state_focused},selectedDrawable);
        listDrawable.addState(new int[]{},gradientDrawable);

        setBackgroundDrawable(listDrawable);
    }

    /**
     * Maps attribute values 0 to 7 to gradient directions; any other value returns null.
     */
    private GradientDrawable.Orientation getOrientation(int gradientOrientation) {
        GradientDrawable.Orientation orientation = null;
        switch (gradientOrientation) {
            case 0:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 1:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 7:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        return orientation;
    }
}
