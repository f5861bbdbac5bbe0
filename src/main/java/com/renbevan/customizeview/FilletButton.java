/*
 * A rounded button whose background is one GradientDrawable, created on first use and shared by
 * every setter. The attribute constructor reads colors, shape, corner radii, border, icons and
 * padding from XML and passes them through the public setters. Each setter changes that one
 * drawable and applies it again as the background. The enabled state picks between the normal and
 * the disabled colors, both at construction and on every setEnabled call. When touch feedback is
 * on, pressing halves the drawable's alpha, releasing restores it, and the parent is asked not to
 * intercept touches.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 自定义的圆角按钮
 *
 */

public class FilletButton extends AppCompatButton {

    /**
     * Zero means unset for these colors. A gradient is used only when both its start and end
     * colors are nonzero; otherwise the single color applies. A color value of 0 cannot be told
     * apart from unset.
     */
    private int bgColor = 0;
    private int startColor = 0;
    private int endColor = 0;
    private int disableColor = 0;
    private int disableStartColor = 0;
    private int disableEndColor = 0;
    /**
     * Defaults to true and can be overridden by the touch_effect attribute.
     */
    private boolean mTouchEffect = true;
    /**
     * Null until the first setter runs, and the one-argument constructor never runs one. After
     * that the same instance is reused, so each setter builds on earlier settings instead of
     * replacing them.
     */
    private GradientDrawable shapeDrawable;

    public FilletButton(Context context) {
        super(context);
    }

    public FilletButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zeroing the minimum sizes lets the button shrink to its content and padding. Removing
        // the state list animator drops the press elevation change.
        setMinimumHeight(0);
        setMinimumWidth(0);
        setMinHeight(0);
        setMinWidth(0);
        setStateListAnimator(null);

        TypedArray mTypedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.FilletButton);

        if (mTypedArray != null) {
            bgColor = mTypedArray
                    .getColor(R.styleable.FilletButton_bgColor, bgColor);
            startColor = mTypedArray
                    .getColor(R.styleable.FilletButton_startColor, startColor);
            endColor = mTypedArray
                    .getColor(R.styleable.FilletButton_endColor, endColor);
            disableColor = mTypedArray
                    .getColor(R.styleable.FilletButton_disableColor, disableColor);
            disableStartColor = mTypedArray
                    .getColor(R.styleable.FilletButton_disableStartColor, disableStartColor);
            disableEndColor = mTypedArray
                    .getColor(R.styleable.FilletButton_disableEndColor, disableEndColor);

            // Example: if enabled, with startColor and endColor both nonzero, the fill is a
            // left-to-right gradient. If disabled, with no disabled gradient, the fill is
            // disableColor even when that is 0, which differs from setEnabled's fallback.
            if (isEnabled()) {
                if (startColor != 0 && endColor != 0) {
                    setGradientBgColor(startColor, endColor);
                } else {
                    setBgColor(bgColor);
                }
            } else {
                if (disableStartColor != 0 && disableEndColor != 0) {
                    setGradientBgColor(disableStartColor, disableEndColor);
                } else {
                    setBgColor(disableColor);
                }
            }

            // The default 0 is GradientDrawable.SHAPE_RECTANGLE.
            int shape = mTypedArray.getInteger(R.styleable.FilletButton_shape, 0);
            setShape(shape);

            float cornerRadius = mTypedArray
                    .getDimension(R.styleable.FilletButton_radius, 0);
            setRadius(cornerRadius);

            // The uniform radius is applied first. Per-corner radii replace it only if at least
            // one corner is nonzero, so once one corner is given, any corner left unset becomes
            // square.
            float topLeft = mTypedArray.getDimension(R.styleable.FilletButton_top_left_radius, 0);
            float topRight = mTypedArray
                    .getDimension(R.styleable.FilletButton_top_right_radius, 0);
            float bottomLeft = mTypedArray
                    .getDimension(R.styleable.FilletButton_bottom_left_radius, 0);
            float bottomRight = mTypedArray
                    .getDimension(R.styleable.FilletButton_bottom_right_radius, 0);
            if (topLeft != 0 || bottomLeft != 0 || topRight != 0 || bottomRight != 0) {
                setRadius(topLeft, topRight, bottomLeft, bottomRight);
            }

            int defaultBorderWdith = 0;
            int borderWidthPx = mTypedArray
                    .getDimensionPixelSize(R.styleable.FilletButton_borderWidth,
                            defaultBorderWdith);
            // The border color falls back to bgColor, so a border width given without a color
            // draws a stroke that matches the fill.
            int defaultBorderColor = bgColor;
            int borderColor = mTypedArray
                    .getColor(R.styleable.FilletButton_borderColor, defaultBorderColor);
            setBorder(borderWidthPx, borderColor);

            // Both icons share one width and height. setCompoundDrawables uses the bounds already
            // set on a drawable, so with the default size of 0 an icon takes up no space.
            Drawable iconLeft = mTypedArray.getDrawable(R.styleable.FilletButton_icon);
            Drawable iconRight = mTypedArray.getDrawable(R.styleable.FilletButton_icon_right);
            int width = (int) mTypedArray.getDimension(R.styleable.FilletButton_icon_width, 0);
            int height = (int) mTypedArray.getDimension(R.styleable.FilletButton_icon_height, 0);
            setDrawableLeft(iconLeft, width, height);
            setDrawableRight(iconRight, width, height);

            int padding = (int) mTypedArray.getDimension(R.styleable.FilletButton_padding, 0);
            int paddingTop = (int) mTypedArray.getDimension(R.styleable.FilletButton_padding_top, 0);
            int paddingBottom = (int) mTypedArray
                    .getDimension(R.styleable.FilletButton_padding_bottom, 0);
            int paddingLeft = (int) mTypedArray
                    .getDimension(R.styleable.FilletButton_padding_left, 0);
            int paddingRight = (int) mTypedArray
                    .getDimension(R.styleable.FilletButton_padding_right, 0);
            // A nonzero uniform padding wins over the four single values. Otherwise every unset
            // side becomes 0, which overrides padding from a style.
            if (padding != 0) {
                setPadding(padding, padding, padding, padding);
            } else {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            mTouchEffect = mTypedArray.getBoolean(R.styleable.FilletButton_touch_effect, mTouchEffect);
        }
    }

    /**
     * 设置外侧描边
     */
    public void setBorder(int borderWidthPx, int borderColorId) {
        // borderColorId is passed to setStroke as a color int, not as a resource id.
        getGradientDrawable();
        shapeDrawable.setStroke(borderWidthPx, borderColorId);
        setDrawable(shapeDrawable);
    }

    /**
     * 设置背景单色
     */
    public void setBgColor(int bgColor) {
        getGradientDrawable();
        // setColor switches the drawable back to a solid fill, so it clears any gradient set
        // earlier.
        shapeDrawable.setColor(bgColor);
        setDrawable(shapeDrawable);
    }

    /**
     * 设置渐变背景颜色
     */
    public void setGradientBgColor(int startColor, int endColor) {
        getGradientDrawable();
        // The two colors run along the LEFT_RIGHT orientation chosen when the drawable was
        // created, from startColor to endColor.
        shapeDrawable.setColors(new int[] {startColor, endColor});
        setDrawable(shapeDrawable);
    }

    /**
     * 设置统一的圆角
     */
    public void setRadius(float radius) {
        getGradientDrawable();
        shapeDrawable.setCornerRadius(radius);
        setDrawable(shapeDrawable);
    }

    /**
     * 分别设置每个圆角
     */
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        getGradientDrawable();
        // GradientDrawable expects eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. That is why the bottom pair is swapped
        // against the parameter order.
        shapeDrawable.setCornerRadii(new float[] {
                topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        setDrawable(shapeDrawable);
    }

    /**
     * 设置形状{@link GradientDrawable#SHAPE_RECTANGLE}
     * {@link GradientDrawable#SHAPE_OVAL}
     * {@link GradientDrawable#SHAPE_LINE}
     * {@link GradientDrawable#SHAPE_RING}
     */
    public void setShape(int shape) {
        getGradientDrawable();
        shapeDrawable.setShape(shape);
        setDrawable(shapeDrawable);
    }

    public void setDrawable(Drawable drawable) {
        // Applying the same instance again is how every setter makes its change take effect.
        setBackgroundDrawable(drawable);
    }

    /**
     * Returns nothing; it only makes sure shapeDrawable exists, which is why each setter calls it
     * before using the field.
     */
    private void getGradientDrawable() {
        if (shapeDrawable == null) {
            shapeDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
        }
    }

    public void setDrawableLeft(Drawable resDrawable, int width, int height) {
        if (resDrawable != null) {
            resDrawable.setBounds(0, 0, width, height);
            this.setCompoundDrawables(resDrawable, null, null, null);
        }
    }

    public void setDrawableRight(Drawable resDrawable, int width, int height) {
        if (resDrawable != null) {
            resDrawable.setBounds(0, 0, width, height);
            this.setCompoundDrawables(null, null, resDrawable, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every dispatched event, so an intercepting parent such as a scroll container
        // does not take the gesture. Only ACTION_UP in onTouchEvent restores full alpha.
        if (isEnabled() && mTouchEffect) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: ACTION_DOWN sets alpha 127, about half of an opaque 255, and ACTION_UP sets 255
        // again. Both run before super, so normal click handling still follows.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isEnabled() && shapeDrawable != null && mTouchEffect) {
                    shapeDrawable.setAlpha(255);
                    setDrawable(shapeDrawable);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isEnabled() && shapeDrawable != null && mTouchEffect) {
                    shapeDrawable.setAlpha(127);
                    setDrawable(shapeDrawable);
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            if (startColor != 0 && endColor != 0) {
                setGradientBgColor(startColor, endColor);
            } else {
                setBgColor(bgColor);
            }
        } else {
            if (disableStartColor != 0 && disableEndColor != 0) {
                setGradientBgColor(disableStartColor, disableEndColor);
            } else {
                if (disableColor == 0) {
                    if (startColor != 0 && endColor != 0) {
                        setGradientBgColor(startColor, endColor);
                    } else {
                        setBgColor(bgColor);
                    }
                } else {
                    setBgColor(disableColor);
                }
            }
        }
    }
}
