/*
 * Draws a speedometer-style gauge from two bitmaps: a background dial and a progress image of the
 * same layout. The progress image is shown only up to the current value. onMeasure sizes the view
 * from the background bitmap and computes the two drawing rectangles. onDraw paints the dial, then
 * in an offscreen layer paints the progress image and cuts away a pie sector from the current
 * angle to the end of the sweep. setProgress only stores a target, and onDraw moves the shown
 * value one step per frame toward it.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 码表仪自定义view
 *
 */
public class CodeTableView extends View {
    /**
     * 142 degrees, so the 256-degree sweep is centered on 270, the top of the circle.
     */
    private static final int START_ANGEL = 270 - 128; // 起始角度 0~360
    private static final int SWEEP_ANGEL = 256; // 旋转角度
    Paint mPaint = new Paint();
    private final RectF rectF = new RectF();
    private final RectF rectB = new RectF();
    private final Rect srcRect = new Rect();
    private Bitmap bitmapBg;
    private Bitmap bitmapFg;

    private PorterDuffXfermode xfermode;
    /**
     * Target set through setProgress; curProgress moves toward it one point per frame.
     */
    private int progress = 0;//实际进度
    private int curProgress = 0;//当前进度,每次刷新有一个点进度走
    /**
     * The sweep is split into 65 equal steps, so the displayed angle changes in steps of 256 / 65,
     * about 3.94 degrees.
     */
    private static final int TOTAL = 65; //均分的份数

    public CodeTableView(Context context) {
        super(context);
        init();
    }

    public CodeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodeTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        // DST_OUT erases the destination wherever the sector is painted, which is how the unfilled
        // part of the progress image is hidden.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        int density = getResources().getDisplayMetrics().densityDpi;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Source and target density are both the device density, so decoding does no density
        // scaling.
        options.inScaled = true;
        options.inDensity = density;
        options.inTargetDensity = density;
        // RGB_565 has no alpha channel, which halves the memory per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_code_table, options);
        bitmapFg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_code_table_progress, options);
        // Both bitmaps are drawn with this same source rectangle, onto the same area.
        srcRect.set(0, 0, bitmapBg.getWidth(), bitmapBg.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        int bitmapWidth = bitmapBg.getWidth();
        int bitmapHeight = bitmapBg.getHeight();
        float circleY;
        // The fraction of the width that the bitmap's height lacks; a 400x300 bitmap gives (400 -
        // 300) / 400 = 0.25.
        float heightRatio=bitmapWidth-bitmapHeight;//切掉背景图没有arc的高度
        heightRatio/=bitmapWidth;//按宽度求比例
        int diameter = Math.min(measureWidth, measureHeight);
        float circleX;
        circleX = (measureWidth - diameter) / 2f; //圆形区域的位置X
        // Keeps the bitmap's aspect ratio: a diameter of 400 with the ratio above gives a target
        // area 300 high.
        circleY=diameter*(1-heightRatio);
        // Square area for the sector, sharing its top edge with the bitmap area so the arc is
        // centered on the dial.
        rectF.set(getPaddingLeft() + circleX, getPaddingTop(), measureWidth - circleX - getPaddingRight(), diameter + getPaddingTop());//有扇形区域的位置,和画背景图的区域是在一起的
        rectB.set(getPaddingLeft() + circleX, getPaddingTop(), measureWidth - circleX - getPaddingRight(), circleY + getPaddingTop()); //背景图切掉没有画arc的区域
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int bitmapWidth = bitmapBg.getWidth();
        // Under wrap_content the width is capped at the bitmap's width; otherwise the given size
        // is used.
        return (mode == MeasureSpec.AT_MOST) ? Math.min(bitmapWidth, size) : size;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int bitmapWidth = bitmapBg.getWidth();
        // The height is also capped by the bitmap's width, so the box is square when both sides
        // wrap content.
        return (mode == MeasureSpec.AT_MOST) ? Math.min(bitmapWidth, size) : size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        canvas.drawBitmap(bitmapBg, srcRect, rectB, mPaint);
        //draw bitmapFg
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmapFg, srcRect, rectB, mPaint);
        //draw sector
        mPaint.setXfermode(xfermode);
        // Converts percent to a step count; curProgress 50 gives Math.round(32.5) = 33 steps,
        // about 130 degrees.
        int prog = Math.round((curProgress / 100f) * TOTAL);
        float stepAngel = Float.valueOf(SWEEP_ANGEL) / TOTAL;
        float diff = stepAngel * prog;
        // Erases the remaining sector from the progress angle to the end of the sweep; at progress
        // 0 the whole progress image is removed.
        canvas.drawArc(rectF, START_ANGEL + diff, SWEEP_ANGEL - diff, true, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(count);
        // The shown value moves one point per frame, and another draw is scheduled only while the
        // values differ, so the animation ends once they match.
        if (curProgress < progress) {//必须在后面才能实现动画
            curProgress++;
            postInvalidate();
        } else if (curProgress > progress) {
            curProgress--;
            postInvalidate();
        }
    }

    //实现动画的思路是实际进度的值改变后，当前的进度一次性改变1点，然后刷新动画；
    public void setProgress(int progress) {
        // onDraw walks curProgress toward this value one point at a time.
        this.progress = progress;
        invalidate();
    }

}
