/*
 * Sets up a bar chart view sized for a row of seven bars, and draws its horizontal axis line. init
 * measures the tick label text and derives startX, the y-axis position. onMeasure picks the height
 * and derives startY from it. updateValueData turns the data's maximum into keduSpace, then
 * re-runs init and redraws.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChartView extends View {

    private Paint mPaintLline;
    private Paint mPaintBar;
    private Paint mPaintText;
    // X轴刻度表示的长度。
    private float keduSpace;
    // X轴刻度宽度。
    private int keduWidth = 20;
    // 刻度值与刻度之间的间距。
    private int keduTextSpace = 10;
    private int startX;
    private int startY;
    // 刻度值最大宽度。
    private int mMaxTextWidth;
    // 刻度值最大高度。
    private int mMaxTextHeight;
    private Rect mXMaxTextRect;
    // 条目之间的间距。
    private int itemSpace = 60;
    // 条目的宽度。
    private int itemWidth = 10;
    // X轴刻度长度，默认200。
    private int maxKedu = 200;
    private float valueSpace = 1;
    // 条目文本是否需要显示，默认显示。
    private boolean isShowValueText = true;
    private int mTextSize = 20;
    /**
     * Values copied from the most recent updateValueData call.
     */
    private List<Integer> mData = new ArrayList<>();
    private Context mContext;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }

    /**
     * Creates fresh paints on each call and measures "00.00" at mTextSize as the widest tick
     * label. startX is that width plus the tick length and the label gap; for example, a 50-pixel
     * label gives 50 + 20 + 10 = 80.
     */
    private void init(Context context) {
        // 扩充画笔内外边界的颜色过滤器
        BlurMaskFilter mf = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
        mPaintBar = new Paint();
        mPaintBar.setStyle(Paint.Style.FILL);
        mPaintBar.setStrokeWidth(4);
        // 设置附加效果
        mPaintBar.setMaskFilter(mf);
        mPaintLline = new Paint();
        mPaintLline.setColor(Color.parseColor("#C9C9C9"));
        mPaintLline.setAntiAlias(true);
        mPaintLline.setStrokeWidth(1);
        mPaintText = new Paint();
        mPaintText.setTextSize(mTextSize);
        mPaintText.setColor(Color.parseColor("#999999"));
        mPaintText.setAntiAlias(true);
        mPaintText.setStrokeWidth(1);
        // 获取刻度值的最大宽高。
        mXMaxTextRect = new Rect();
        mPaintText.getTextBounds("00.00", 0, "00.00".length(), mXMaxTextRect);
        mMaxTextWidth = mXMaxTextRect.width();
        mMaxTextHeight = mXMaxTextRect.height();

        startX = mMaxTextWidth + keduWidth + keduTextSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("TAG", "onMeasure()");
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the spec except under AT_MOST, where it becomes 10 + 350 + 10 = 370
        // with value text shown. The width keeps the spec size unless AT_MOST, where it fits seven
        // bars and eight gaps: startX + 7 * 10 + 8 * 60 = startX + 550.
        int heightSize = 350;
        if (heightMode == View.MeasureSpec.AT_MOST) {
            heightSize = keduTextSpace + 350 + (isShowValueText ? keduTextSpace : 0);
        }
        if (widthMode == View.MeasureSpec.AT_MOST) {
            widthSize = startX + 7 * itemWidth + 8 * itemSpace;
        }
        Log.e("TAG", "heightSize=" + heightSize + "widthSize=" + widthSize);
        // startY, computed next, leaves room below the axis for one label height plus the
        // value-text gap; for example, 370 - labelHeight - 10.
        setMeasuredDimension(widthSize, heightSize);
        //xy轴交点位置。
        startY = heightSize - mMaxTextHeight - (isShowValueText ? keduTextSpace : 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The axis runs from the tick start, left of startX, to the same right end used for the
        // AT_MOST width.
        super.onDraw(canvas);
        // 画横轴。
        canvas.drawLine(startX - keduWidth, startY, startX + 7 * itemWidth + 8 * itemSpace, startY, mPaintLline);
    }

    /**
     * Copies the values, then stops without changing keduSpace if the list is empty or its maximum
     * is 0. Otherwise keduSpace becomes pixels per unit, so that the largest value spans maxKedu;
     * for example, a maximum of 400 gives 200 / 400 = 0.5. Calls invalidate, so it belongs on the
     * UI thread.
     */
    public void updateValueData(List<StepData> data) {
        mData.clear();
        for (int i = 0; i < data.size(); i++) {
            mData.add(data.get(i).value);
        }
        if (mData.isEmpty()) {
            return;
        }
        // 最大值。
        int maxValue = Collections.max(mData);
        /*等于0则直接退出。*/
        if (maxValue == 0) {
            return;
        }
        // 刻度长度/表示值 = 单位刻度表示多少值。
        keduSpace = (float) maxKedu / maxValue;
        init(mContext);
        invalidate();
    }

    /**
     * Only value is set by the constructor and read by updateValueData; xAxi stays null unless it
     * is assigned directly.
     */
    public static class StepData {
        public String xAxi;
        public int value;

        public StepData(int value) {
            this.value = value;
        }
    }
}
