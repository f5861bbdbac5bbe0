/*
 * Draws a circular progress ring: a full background circle, with a progress arc over it that
 * starts at the top and runs clockwise. In the constructor, XML attributes supply the stroke
 * widths, colors, an optional two-color gradient and the starting progress. onMeasure then fits a
 * square bounding box inside the padding and builds the gradient shader, and onDraw paints both
 * arcs from that box. The setters change the shared progress and paint state and call invalidate,
 * so the next onDraw picks the change up. The timed setProgress animates the value through an
 * overshooting ValueAnimator.
 */
package com.renbevan.customizeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

//自定义圆形进度条
public class CircularProgressView extends View {

    /**
     * The shadow paint is only read in onMeasure, where its stroke width shrinks the circle's
     * diameter.
     */
    private Paint mBackPaint, mShadowPaint, mProgPaint;
    /**
     * Progress in percent; onDraw maps it to degrees as progress * 360 / 100.
     */
    private int mProgress;
    /**
     * Square bounds of both arcs, created in onMeasure, so onDraw relies on a measure pass having
     * run first.
     */
    private RectF mRectF;
    /**
     * Gradient colors for the progress arc, or null to use the solid progress color.
     */
    private int[] mColorArray;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        //初始化背景画笔
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        //背景圆弧宽度
        mBackPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressView_backWidth, 5));
        mBackPaint.setColor(array.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        //初始化阴影画笔
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setDither(true);
        //阴影宽度
        mShadowPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressView_backWidth, 5) + 3);
        mShadowPaint.setColor(array.getColor(R.styleable.CircularProgressView_proShadowColor, Color.LTGRAY));

        //初始化进度画笔
        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        //进度圆弧宽度
        mProgPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressView_progWidth, 5));
        //进度圆弧颜色
        mProgPaint.setColor(array.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        //额外可选如果以下2个颜色颜色都存在的时候
        //进度圆弧开始颜色
        int startColor = array.getColor(R.styleable.CircularProgressView_progStartColor, 0xFFFFFFFF);
        //进度圆弧结束颜色
        int firstColor = array.getColor(R.styleable.CircularProgressView_progFirstColor, 0xFFFFFFFF);
        // Opaque white is the default for both attributes and so counts as unset: if either one is
        // missing or set to white, no gradient is used.
        if (startColor == 0xFFFFFFFF || firstColor == 0xFFFFFFFF) {
            mColorArray = null;
        } else {
            mColorArray = new int[]{startColor, firstColor};
        }

        //默认进度
        mProgress = array.getInteger(R.styleable.CircularProgressView_progress, 0);

        // All attributes have been read above, so the TypedArray is recycled here and must not be
        // used afterwards.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽高减去内边距
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        //短边减去阴影画笔的宽度作为直径
        int diameter = (int) ((width > height ? height : width) - mShadowPaint.getStrokeWidth());
        //圆形起始点左上角坐标X，Y，加上内边距
        int left = (width - diameter) / 2 + getPaddingLeft();
        int top = (height - diameter) / 2 + getPaddingTop();
        //圆弧所在的正方形区域
        mRectF = new RectF(left, top, left + diameter, top + diameter);

        //达到一定要求，实现进度从开始到结束渐变色
        if (mColorArray != null && mColorArray.length > 1) {
            // The gradient runs vertically from y 0 to the measured width and mirrors beyond that.
            // It is rebuilt from mColorArray on every measure pass.
            Shader shader = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
            mProgPaint.setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        //画进度
        canvas.drawArc(mRectF, -90, mProgress * 360 / 100, false, mProgPaint);
    }

    /**
     * 获取进度
     *
     * @return 当前进度
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置无动画进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * 设置带动画进度
     *
     * @param progress 进度
     * @param duration 动画时长，小于等于0时不带动画
     */
    public void setProgress(int progress, long duration) {
        // A zero or negative duration falls back to the immediate setter.
        if (duration <= 0) {
            setProgress(progress);
        } else {
            //动画效果，设置进度后会有一点向前超出的效果
            ValueAnimator valueAnimator = ValueAnimator.ofInt(this.mProgress, progress);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the interpolated value straight into mProgress and
                    // redraws.
                    mProgress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // OvershootInterpolator carries the value briefly past the target before it settles
            // back on it.
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }

    /**
     * 设置背景圆弧宽度
     *
     * @param width 宽度
     */
    public void setBackWidth(int width) {
        // Only the background stroke changes; the bounding box from onMeasure is not recomputed
        // here.
        mBackPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置背景圆弧颜色
     *
     * @param colorId R.color.blue
     */
    public void setBackColor(int colorId) {
        // Takes a color resource id, not a color value, and resolves it through the context.
        mBackPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    /**
     * 设置进度宽度
     *
     * @param width 宽度
     */
    public void setProgWidth(int width) {
        mProgPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度颜色
     *
     * @param colorId R.color.blue
     */
    public void setProgColor(int colorId) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        // Clearing both the shader and mColorArray lets the solid color show, and stops onMeasure
        // from recreating the gradient.
        mProgPaint.setShader(null);
        mColorArray = null;
        invalidate();
    }

    /**
     * 设置进度颜色
     *
     * @param startColorId R.color.red
     * @param endColorId   R.color.blue
     */
    public void setProgColor(int startColorId, int endColorId) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startColorId),
                ContextCompat.getColor(getContext(), endColorId)};
        // Built with the current measured width; onMeasure rebuilds it from mColorArray on the
        // next measure pass.
        Shader shader = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
        mProgPaint.setShader(shader);
        invalidate();
    }

    /**
     * 设置进度颜色
     *
     * @param colorIds new int[]{R.color.red, R.color.blue, R.color.yellow}
     */
    public void setProgColor(int[] colorIds) {
        // Fewer than two ids cannot form a gradient, so the call is ignored and the current colors
        // stay.
        if (colorIds == null || colorIds.length < 2) {
            return;
        }
        mColorArray = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            // Each resource id is resolved to a color in order; no positions are passed, so the
            // colors are spaced evenly.
            mColorArray[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        Shader shader = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
        mProgPaint.setShader(shader);
        invalidate();
    }

}
