/*
 * A NestedScrollView that caps its own measured height at a pixel limit, taken from the
 * maxScrollHeight attribute or set in code. onMeasure rewrites the height spec only when the limit
 * is positive and the parent either leaves height unconstrained or offers more than the limit.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 说明：可设置maxHeight属性的NestedScrollView
 */
public class MaxHeightNestedScrollView extends NestedScrollView {

    /**
     * Holds -1 only until init runs, where the attribute default 0 replaces it. Any value of 0 or
     * below disables the cap.
     */
    private int maxHeight = -1;

    public MaxHeightNestedScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed through so a theme style can also supply the limit. The
        // TypedArray is recycled after its single read.
        TypedArray t = context.obtainStyledAttributes(attrs,
            R.styleable.MaxHeightNestedScrollView, defStyleAttr, 0);
        maxHeight = t.getDimensionPixelSize(
            R.styleable.MaxHeightNestedScrollView_maxScrollHeight, 0);
        t.recycle();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 设置最大高度。
     * @param maxHeight 最大高度。0 或者 小于0的值将忽略
     */
    public void setMaxHeight(int maxHeight) {
        // Takes effect only at the next measure pass, since no layout is requested here.
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with maxHeight 300, a parent spec of AT_MOST 800 becomes AT_MOST 300, while
        // AT_MOST 200 stays as it is because it is already under the cap.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
            || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            // AT_MOST lets content shorter than maxHeight keep its own height, and a parent
            // constraint larger than maxHeight is replaced, so maxHeight applies even under EXACTLY.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
