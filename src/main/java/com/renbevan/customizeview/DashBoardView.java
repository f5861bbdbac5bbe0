/*
 * Draws a gauge made of three concentric parts: an outer ring of small tick marks colored through
 * four progress bands, a middle arc over the full sweep, and a row of dots inside it. Geometry and
 * colors come from XML attributes read once in the constructor. onMeasure computes the arc
 * rectangles from the measured size and padding, and onDraw draws the three layers in that order.
 * When animation is on, onDraw moves the displayed value one point per frame toward the target set
 * by setProgress; otherwise it jumps straight to the target.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//自定义模拟点阵画仪表盘View
public class DashBoardView extends View {
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint progressOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private int mMeasureWidth, mMeasureHeight;
    /**
     * 最外层带有刻度的进度条的宽度
     */
    private float progressOutWidth;

    /**
     * 中间层进度条的宽度
     */
    private float progressWidth;

    /**
     * 最内层部分的圆环的宽度
     */
    private float circleWidth;

    /**
     * 中间进度条和最内层圆环的间隔
     */
    private float dotRingWidth;
    /**
     * 中间进度条和最外层刻度环的间隔
     */
    private float divideWidth;
    /**
     * 默认的圆环进度颜色值
     */
    private int ring_default_color;

    /**
     * 圆弧的起始角度
     */
    private int startAngle;
    /**
     * Total arc length in degrees; the 100 progress points are spread over it.
     */
    private int sweepAngle;

    /**
     * 中间的进度环和最内层的圆环的颜色
     */
    private int dot_ring_color;

    /**
     * 底部描述的文字
     */
    private CharSequence bootomText;
    private final int bottomTextColor;
    private float bottomTextSize;

    /**
     * 目标进度
     */
    private int progress;
    /**
     * 当前的进度
     */
    private int curProgress = 0;
    /**
     * 是否播放动画
     */
    private boolean showAnim;

    private RectF pRectOutF;
    private RectF pRectF;

    /**
     * Degrees per progress point; the default sweep of 260 gives 2.6.
     */
    private double unitAngle;

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashBoardView);
        ring_default_color = array.getColor(R.styleable.DashBoardView_db_default_color, 0);
        progress = array.getInt(R.styleable.DashBoardView_db_progress, 0);
        divideWidth = array.getDimension(R.styleable.DashBoardView_db_progress_divide, 20);
        progressWidth = array.getDimension(R.styleable.DashBoardView_db_progress_width, 8);
        dotRingWidth = array.getDimension(R.styleable.DashBoardView_db_ring_dot_divide, 10);
        progressOutWidth = array.getDimension(R.styleable.DashBoardView_db_ring_width, 30);
        startAngle = array.getInt(R.styleable.DashBoardView_db_start_angle, 140);
        sweepAngle = array.getInt(R.styleable.DashBoardView_db_sweep_angle, 260);
        circleWidth = array.getDimension(R.styleable.DashBoardView_db_circle_radius_width, 5);
        dot_ring_color = array.getColor(R.styleable.DashBoardView_db_ring_dot_color, 0);
        bootomText = array.getString(R.styleable.DashBoardView_db_bottom_text);
        bottomTextSize = array.getDimensionPixelSize(R.styleable.DashBoardView_bd_bottom_text_size, 15);
        bottomTextColor = array.getColor(R.styleable.DashBoardView_db_bottom_text_color, 0);
        showAnim = array.getBoolean(R.styleable.DashBoardView_db_show_anim, false);

        array.recycle();

        // Computed once from the attribute; the sweep is not changed anywhere afterwards.
        unitAngle = sweepAngle / 100.0;
        progressOuterPaint.setStyle(Paint.Style.STROKE);
        progressOuterPaint.setStrokeCap(Paint.Cap.ROUND);
        progressOuterPaint.setStrokeWidth(progressOutWidth);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);

        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeCap(Paint.Cap.ROUND);
        // The tick stroke is a fixed 5 px, whatever the ring width.
        rectPaint.setStrokeWidth(5f);
        rectPaint.setColor(ring_default_color);

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setColor(dot_ring_color);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasureWidth = getMeasuredWidth();
        mMeasureHeight = getMeasuredHeight();

        {
            float pCuleOutPadding = progressOutWidth / 2;
            // Inset by half the stroke width so the outer ring's stroke stays inside the padding.
            pRectOutF = new RectF(getPaddingLeft() + pCuleOutPadding, getPaddingTop() + pCuleOutPadding, mMeasureWidth - pCuleOutPadding - getPaddingRight(), mMeasureHeight - pCuleOutPadding - getPaddingBottom());
        }

        {
            float pCulePadding = progressWidth / 2;
            // The middle arc sits inside the outer ring and its gap, inset by half its own stroke
            // as well.
            pRectF = new RectF(progressOutWidth + divideWidth + pCulePadding + getPaddingLeft(), progressOutWidth + divideWidth + pCulePadding + getPaddingTop(),

                    mMeasureWidth - pCulePadding - getPaddingRight() - divideWidth - progressOutWidth,
                    mMeasureHeight - pCulePadding - getPaddingBottom() - divideWidth - progressOutWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With animation off, the displayed value snaps to the target before drawing.
        if (!showAnim) {
            curProgress = progress;
        }
        drawBg(canvas);
        drawProgress(canvas);
        drawCircle(canvas);

        // Steps after drawing and reposts only while the values differ, so the animation ends when
        // they meet.
        if (curProgress < progress) {//必须在后面才能实现动画
            curProgress++;
            postInvalidate();
        } else if (curProgress > progress) {
            curProgress--;
            postInvalidate();
        }
    }

    /**
     * 绘制点阵背景图
     *
     * @param canvas Canvas
     */
    private void drawBg(Canvas canvas) {
        canvas.save();
        //最大角度
        double endAngle = unitAngle * 100;

        float pX, pY;
        //每隔1.5625的进度画一个刻度，当前进度以内的刻度按区间渐变着色
        for (double i = 0; i * unitAngle <= endAngle; i += 1.5625) {
            // Ticks at or below the displayed value get band colors; the rest use the default ring
            // color.
            if (i <= curProgress || curProgress == 100) {
                if (i < 25) {
                    // The first band starts and ends on the same color, so it is flat.
                    rectPaint.setColor(getGradient((float) (i / 25 * unitAngle), Color.parseColor("#36C1B5"), Color.parseColor("#36C1B5")));
                } else if (i >= 25 && i < 50) {
                    // The fraction is scaled by unitAngle, so it reaches 1 early in the band. With
                    // unitAngle 2.6, i = 31.25 gives 6.25 / 25 * 2.6 = 0.65, and from about i =
                    // 34.6 on getGradient clamps it to 1.
                    rectPaint.setColor(getGradient((float) ((i - 25) / 25 * unitAngle), Color.parseColor("#36C1B5"), Color.parseColor("#0CDCD4")));
                } else if (i >= 50 && i < 75) {
                    rectPaint.setColor(getGradient((float) ((i - 50) / 25 * unitAngle), Color.parseColor("#0CDCD4"), Color.parseColor("#FFA763")));
                } else {
                    rectPaint.setColor(getGradient((float) ((i - 75) / 25 * unitAngle), Color.parseColor("#FFA763"), Color.parseColor("#FF3E1F")));
                }
            } else {
                rectPaint.setColor(ring_default_color);
            }
            // Tick centers lie on the middle of the outer ring's stroke, at half the padded width
            // minus half the ring width from the center.
            float radius = (mMeasureWidth - getPaddingLeft() - getPaddingRight() - progressOutWidth) / 2.0f;
            // Degrees become radians by multiplying by 3.14 / 180, and the center is the middle of
            // the padded area.
            pX = (getPaddingLeft() + mMeasureWidth - getPaddingRight()) / 2.0f + (float) (Math.cos((i * unitAngle + startAngle) * 3.14 / 180) * radius);
            pY = (getPaddingTop() + mMeasureHeight - getPaddingBottom()) / 2.0f + (float) (radius * Math.sin((i * unitAngle + startAngle) * 3.14 / 180));
            // A rectangle progressOutWidth long and about 2 px thick, centered on the tick point.
            Rect rect = new Rect((int) (pX - progressOutWidth / 2), (int) (pY + 1), (int) (pX + progressOutWidth / 2), (int) (pY - 1));
            // Rotating around the tick's own center turns its long side along the radius.
            canvas.rotate((float) ((i * unitAngle) + startAngle), pX, pY);
            canvas.drawRect(rect, rectPaint);
            // Undoes this tick's rotation, then saves again for the next tick.
            canvas.restore();
            canvas.save();
        }
    }

    /**
     * 根据开始位置和滑动的角度绘制出来一个圆环，并设置画笔的颜色
     *
     * @param canvas 圆弧的画布
     */
    private void drawProgress(Canvas canvas) {
        progressPaint.setColor(dot_ring_color);
        // Always spans the whole sweep, not the current progress.
        canvas.drawArc(pRectF, startAngle, (int) (unitAngle * 100), false, progressPaint);
    }

    /**
     * 绘制中间最内处的点
     *
     * @param canvas Canvas
     */
    private void drawCircle(Canvas canvas) {
        double endAngle = unitAngle * 100;
        // Dot positions in progress points run 2.7, 14.525 and so on up to 97.3, giving 9 dots
        // spread along the sweep.
        for (double i = 2.7; i * unitAngle <= endAngle; i += 11.825) {
            // The inner radius is what is left after the outer ring, the gap, the middle ring and
            // the dot gap. The halving of the padded width is integer division.
            float circleRadius = (mMeasureWidth - getPaddingLeft() - getPaddingRight()) / 2 - progressOutWidth - divideWidth - progressWidth - dotRingWidth;
            float pX = (getPaddingLeft() + mMeasureWidth - getPaddingRight()) / 2.0f + (float) (Math.cos((i * unitAngle + startAngle) * 3.14 / 180) * circleRadius);
            float pY = (getPaddingTop() + mMeasureHeight - getPaddingBottom()) / 2.0f + (float) (circleRadius * Math.sin((i * unitAngle + startAngle) * 3.14 / 180));
            // Each dot has a fixed 2 px radius and is drawn as a stroke of circleWidth.
            canvas.drawCircle(pX, pY, 2, circlePaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only the target changes; with animation on, onDraw walks curProgress toward it.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Interpolates each ARGB channel linearly between the two colors by fraction; a fraction of
     * 0.5 between channel values 0 and 255 gives 127.
     */
    public int getGradient(float fraction, int startValue, int endValue) {
        // Only the upper bound is clamped, so any fraction above 1 gives the end color.
        if (fraction > 1)
            fraction = 1;
        float startA = ((startValue >> 24) & 0xff);//起始颜色的透明度
        float startR = ((startValue >> 16) & 0xff);//起始颜色的红色值
        float startB = (startValue & 0xff);
        float startG = ((startValue >> 8) & 0xff);

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endB = endValue & 0xff;
        int endG = (endValue >> 8) & 0xff;
        // Each channel is truncated to an int and shifted back into its own byte of the ARGB word.
        return (int) (startA + (endA - startA) * fraction)<<24 | (int) (startR + (endR - startR) * fraction)<<16 | (int) (startG + (endG - startG) * fraction)<<8 | (int) (startB + (endB - startB) * fraction);
    }
}
