/*
 * Draws a line chart of at most seven blood sugar readings, with a Y scale, axes, a grid line and
 * date label per reading, colored dots, a smoothed curve whose color blends between neighbours,
 * and a value box for the reading nearest the last touch. In each onDraw pass drawDot lays out the
 * dots and writes their screen positions into each shown BloodSugarObject. The grid, the curve,
 * the touch highlight and the value box then read those positions back, so drawDot has to run
 * before them in the same pass. Dot and line colors come from the reading's checkStatus and value,
 * using the same thresholds in setCircleColor and getCircleColor. A touch only stores its
 * coordinates and requests a redraw; the nearest reading is worked out again at draw time.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevan.basemodule.utils.TimeUtil;

import java.util.ArrayList;

/**
 * All positions come from mMeasureWidth and mMeasureHeight set in onMeasure and from the pixel
 * size of the yMaxValue label, so changing the label text size shifts the whole plot area.
 */
public class BloodSugarChartView extends View {

    /**
     * Share of the gap between neighbouring points used to place Bezier control points in
     * drawGradint; 0 would give straight segments, and larger values bend the curve more.
     */
    private static final float LINE_SMOOTHNESS = 0.3f;
    /**
     * Index order runs left to right on the chart; when there are more than seven entries, only
     * the last seven are plotted.
     */
    private ArrayList<BloodSugarObject> mBloodSugarList = new ArrayList();
    private int mMeasureWidth;  // 控件的宽度
    private int mMeasureHeight; // 控件的高度
    /**
     * Reused for every curve segment in drawGradint; it is reset after each segment is stroked, so
     * each stroke carries one segment with its own gradient.
     */
    Path path = new Path();
    final float mHighValue,mLowValue;
    final int normalValueColor,highValueColor,lowValueColor;
    final float borderWidth;
    final int borderColor;
    final int divideColor;
    private boolean showAnim;
    final int xDislayValue;
    final float circleWidth;
    final float divideChoiceWidth;

    /**
     * Last touch X; 0 is treated as no touch, so the highlight and value box stay hidden until a
     * first touch.
     */
    private float xTouchValue;
    private float yTouchValue;


    /**
     * One reading: a date string, a value, and a checkStatus that picks the normal range in
     * setCircleColor. xValue and yValue are not input: drawDot overwrites them with the dot's
     * screen position on every draw, and entries drawDot has not positioned keep 0, which
     * getMinestDivideXValue skips.
     */
    public static class BloodSugarObject {
        public BloodSugarObject(String date, float bloodSugarValue, int checkStatus) {
            this.date = date;
            this.bloodSugarValue = bloodSugarValue;
            this.checkStatus = checkStatus;
        }
        float xValue;
        public void setXValue(float xValue) {
            this.xValue = xValue;
        }

        public float getXValue() {
            return xValue;
        }
        float yValue;
        public float getyValue() {
            return yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }

        public String date;
        float bloodSugarValue;
        int checkStatus;

    }

    final float touchTextSize;
    private Paint borderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint polyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint dividePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint weightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    final float borderTextSize;
    final int yMaxValue;
    final int borderTextColor;

    /**
     * Reads the styled attributes, falling back to the defaults shown, then sets up the paints
     * once. Fallback dimensions are raw pixel counts, not dp. hintPaint draws the unselected grid
     * lines, dividePaint the selected one, and weightPaint the value box and its text.
     */
    public BloodSugarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BloodSugarChartView);
        mHighValue = typedArray.getFloat(R.styleable.BloodSugarChartView_high_value, 20);
        highValueColor = typedArray.getColor(R.styleable.BloodSugarChartView_high_value_color, Color.parseColor("#FF3E1F"));
        normalValueColor = typedArray.getColor(R.styleable.BloodSugarChartView_normal_value_color,Color.parseColor("#0BC4BD"));
        mLowValue = typedArray.getFloat(R.styleable.BloodSugarChartView_low_value,10);
        lowValueColor = typedArray.getColor(R.styleable.BloodSugarChartView_low_value_color,Color.parseColor("#FFA763"));
        borderWidth = typedArray.getDimension(R.styleable.BloodSugarChartView_border_width,2);
        borderColor = typedArray.getColor(R.styleable.BloodSugarChartView_border_color,Color.parseColor("#ffc9c9c9"));
        divideColor = typedArray.getColor(R.styleable.BloodSugarChartView_divide_color,Color.parseColor("#EEEEEE"));
        showAnim = typedArray.getBoolean(R.styleable.BloodSugarChartView_show_anim,false);
        borderTextColor = typedArray.getColor(R.styleable.BloodSugarChartView_border_text_color,Color.parseColor("#424242"));
        borderTextSize = typedArray.getDimensionPixelSize(R.styleable.BloodSugarChartView_border_text_size,12);
        yMaxValue = typedArray.getInt(R.styleable.BloodSugarChartView_border_y_value,30);
        xDislayValue = typedArray.getInt(R.styleable.BloodSugarChartView_border_x_max_value,7);
        circleWidth = typedArray.getDimension(R.styleable.BloodSugarChartView_circle_width,7);
        divideChoiceWidth = typedArray.getDimension(R.styleable.BloodSugarChartView_divide_choice_width,2);
        touchTextSize = typedArray.getDimension(R.styleable.BloodSugarChartView_bloodSugar_touch_size,12);
        typedArray.recycle();
        // 设置画笔
        weightPaint.setTextSize(touchTextSize);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        hintPaint.setColor(divideColor);
        hintPaint.setStrokeWidth(2);
        borderTextPaint.setTextSize(borderTextSize);
        borderTextPaint.setColor(borderTextColor);
        dividePaint.setStrokeWidth(divideChoiceWidth);
        dividePaint.setStyle(Paint.Style.FILL);
        // 设置曲线画笔属性
        polyPaint.setColor(normalValueColor);
        polyPaint.setAntiAlias(true);
        polyPaint.setStrokeWidth(borderWidth);
        polyPaint.setStyle(Paint.Style.STROKE);
        polyPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置点的画笔属性
        dotPaint.setStrokeWidth(5);
        dotPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Copies the given readings into the view's own list, so later adds or removes on the caller's
     * list are not seen; the reading objects themselves are shared and get xValue and yValue
     * written during draw. postInvalidate may be called off the UI thread.
     */
    public void setBloodSugarList(ArrayList<BloodSugarObject> list){
        mBloodSugarList.clear();
        mBloodSugarList.addAll(list);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is reduced by circleWidth so that dots placed near the right end stay inside the
        // view.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec) - (int)circleWidth;
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawDot runs before drawBorder and drawGradint because they read the
        // positions it writes. It runs again after the curve so the dots sit on top of the
        // strokes. drawDivide runs last so the value box covers everything.
        drawBorderText(canvas);
        drawDot(canvas);
        drawBorder(canvas);
        drawGradint(canvas);
        drawDot(canvas);
        drawDivide(canvas);
    }

    private void drawDivide(Canvas canvas) {
        // Runs only after a touch; the box belongs to the reading whose xValue equals the nearest
        // grid x, the same x that drawBorder highlighted in this pass.
        if(xTouchValue != 0){
            float divideXValue = getMinestDivideXValue(xTouchValue);
            for (int i = 0; i < mBloodSugarList.size(); i++) {
                if(mBloodSugarList.get(i).xValue == divideXValue){
                    BloodSugarObject object = mBloodSugarList.get(i);
                    // Shows the value with one decimal, e.g. 5.46 is shown as 5.5.
                    String value = "血糖值 "+String.format("%.1f",object.bloodSugarValue);
                    weightPaint.getTextBounds(value, 0, value.length(), tempRect);
                    // Widens the measured text box by the dot diameter plus 10 px, leaving room
                    // for the status dot in front of the text.
                    tempRect.right += (int)circleWidth + 10;
                    weightPaint.setColor(Color.parseColor("#99000000"));
                    // Sets dotPaint to this reading's status color for the small dot drawn inside
                    // the box.
                    setCircleColor(object);
                    // If a box to the right of the line would pass the view's right edge, it is
                    // drawn to the left of the line instead. Example: line at 650, box width 80,
                    // view width 700: 730 > 700, so the left placement is used.
                    if ((tempRect.width() + divideXValue) > (getMeasuredWidth())) {
                        canvas.drawRect(divideXValue - tempRect.width() - 55,  tempRect.height()+50,divideXValue - 20,0,
                                weightPaint);
                        canvas.drawCircle(divideXValue - tempRect.width() - 30, tempRect.height()+20 - 15, circleWidth / 2, dotPaint);
                        // The same paint is reused: translucent black for the box, then white for
                        // the text.
                        weightPaint.setColor(Color.parseColor("#FFFFFF"));
                        canvas.drawText(value, (divideXValue - tempRect.width() - 30) + circleWidth, tempRect.height()+20, weightPaint);
                    }else{
                        canvas.drawRect(divideXValue + tempRect.width() + 55,  tempRect.height()+50,divideXValue + 20,0,
                                weightPaint);
                        canvas.drawCircle(divideXValue + 30+10, tempRect.height()+20 - 15, circleWidth / 2, dotPaint);
                        weightPaint.setColor(Color.parseColor("#FFFFFF"));
                        canvas.drawText(value, (divideXValue + 30+10) + circleWidth, tempRect.height()+20, weightPaint);
                    }
                }
            }
        }
    }
    /**
     * Scratch rect for text measurement in drawDivide, reused across draws rather than allocated
     * per frame.
     */
    Rect tempRect = new Rect();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including ones outside the chart, updates the stored point and requests a
        // redraw, so the highlight follows a drag.
        xTouchValue = event.getX();
        yTouchValue = event.getY();
        postInvalidate();
        // Inside the measured area the event is consumed; returning true for the down event is
        // what lets Android deliver the following move events to this view. Outside that area, the
        // default View handling decides.
        if(xTouchValue<0 || xTouchValue>mMeasureWidth || yTouchValue<0 || yTouchValue > mMeasureHeight) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 画点
     *
     * @param canvas
     */
    private void drawDot(Canvas canvas) {
        // Layout is based on the pixel size of the yMaxValue label, e.g. "30"; textWidth adds a 20
        // px gap between the scale and the Y axis.
        borderTextPaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), rect);
        borderTextPaint.setAntiAlias(true);
        int textWidth = rect.width() + 20;
        int textHeight = rect.height();

        // Splits the space from the Y axis to the X axis end into 13 integer steps, and the seven
        // points sit at odd steps 1, 3, ..., 13. Example with no left padding: mMeasureWidth 700,
        // label width 20: textWidth 40, step (700 - 40 - 10) / 13 = 50, points at 90, 190, ...,
        // 690, and 690 is also the X axis end.
        int step = (mMeasureWidth - textWidth - rect.width() / 2) / 13;
        // With more than seven readings, only the last seven are positioned; earlier entries keep
        // whatever xValue they already had.
        if (mBloodSugarList.size() > 7) {
            float startValue = getPaddingLeft() + textWidth + step;
            for (int i = mBloodSugarList.size() - 7; i < mBloodSugarList.size(); i++) {
                BloodSugarObject object = mBloodSugarList.get(i);
                // setCircleColor changes the shared dotPaint, so it has to be called right before
                // each drawCircle.
                setCircleColor(object);
                // Maps the value linearly so that yMaxValue*5/6 reaches half a text height from
                // the top and 0 sits half a text height above the bottom, then flips because
                // screen y grows downward. Example: yMaxValue 30 gives a top value of 25; with
                // height 400, text height 14 and value 5: 7 + 0.2 * 386 = 84.2, so y = 315.8.
                float y = textHeight / 2f + ( object.bloodSugarValue/ (yMaxValue * 5 / 6f)) * (mMeasureHeight - textHeight);
                y = mMeasureHeight - y;
                object.setXValue(startValue);
                object.setyValue(y);
                canvas.drawCircle(startValue, y, circleWidth / 2, dotPaint);
                startValue += step * 2;
            }
        } else if (mBloodSugarList.size() > 1 && mBloodSugarList.size() <= 7) {
            float startValue = getPaddingLeft() + textWidth + step;
            for (int i = 0; i < mBloodSugarList.size(); i++) {
                BloodSugarObject object = mBloodSugarList.get(i);
                setCircleColor(object);
                float y = textHeight / 2f + ( object.bloodSugarValue/ (yMaxValue * 5 / 6f)) * (mMeasureHeight - textHeight);
                y = mMeasureHeight - y;
                object.setXValue(startValue);
                object.setyValue(y);
                canvas.drawCircle(startValue, y, circleWidth / 2, dotPaint);
                startValue += step * 2;
            }
        } else if(mBloodSugarList.size() == 1){
            float startValue = getPaddingLeft() + textWidth + step;
            BloodSugarObject object = mBloodSugarList.get(0);
            float y = textHeight / 2f + (object.bloodSugarValue / (yMaxValue * 5 / 6f)) * (mMeasureHeight - textHeight);
            y = mMeasureHeight - y;
            setCircleColor(object);
            object.setXValue(startValue);
            object.setyValue(y);
            canvas.drawCircle(startValue, y, circleWidth / 2, dotPaint);
        }
    }

    /**
     * Statuses 1, 3 and 5 use a normal band of 3.9 to 6.1, statuses 2, 4 and 6 use 3.9 to 7.9, and
     * any other status uses 3.9 to 7.0, with both ends inclusive. Below 3.9 is low and above the
     * band is high. Example: 7.5 is normal with status 2 but high with status 1. The result is
     * left in dotPaint.
     */
    private void setCircleColor(BloodSugarObject object) {
        switch (object.checkStatus) {
            case 1:
            case 3:
            case 5:
                if(object.bloodSugarValue < 3.9f){
                    dotPaint.setColor(lowValueColor);
                }else if(object.bloodSugarValue >= 3.9f && object.bloodSugarValue <= 6.1f){
                    dotPaint.setColor(normalValueColor);
                }else{
                    dotPaint.setColor(highValueColor);
                }
                break;
            case 2:
            case 4:
            case 6:
                if(object.bloodSugarValue < 3.9f){
                    dotPaint.setColor(lowValueColor);
                }else if(object.bloodSugarValue >= 3.9f && object.bloodSugarValue <= 7.9f){
                    dotPaint.setColor(normalValueColor);
                }else{
                    dotPaint.setColor(highValueColor);
                }
                break;
            default:
                if(object.bloodSugarValue < 3.9f){
                    dotPaint.setColor(lowValueColor);
                }else if(object.bloodSugarValue >= 3.9f && object.bloodSugarValue <= 7.0f){
                    dotPaint.setColor(normalValueColor);
                }else{
                    dotPaint.setColor(highValueColor);
                }
                break;
        }
    }

    /**
     * Same thresholds as setCircleColor, but returns the color without touching dotPaint; it
     * serves the grid line and the curve gradient, so both methods must change together to keep
     * dots and lines in agreement.
     */
    private int getCircleColor(BloodSugarObject object) {
        switch (object.checkStatus) {
            case 1:
            case 3:
            case 5:
                if(object.bloodSugarValue < 3.9f){
                    return lowValueColor;
                }else if(object.bloodSugarValue >= 3.9f && object.bloodSugarValue <= 6.1f){
                    return normalValueColor;
                }else{
                    return highValueColor;
                }
            case 2:
            case 4:
            case 6:
                if(object.bloodSugarValue < 3.9f){
                    return lowValueColor;
                }else if(object.bloodSugarValue >= 3.9f && object.bloodSugarValue <= 7.9f){
                    return normalValueColor;
                }else{
                    return highValueColor;
                }
            default:
                if(object.bloodSugarValue < 3.9f){
                    return lowValueColor;
                }else if(object.bloodSugarValue >= 3.9f && object.bloodSugarValue <= 7.0f){
                    return normalValueColor;
                }else{
                    return highValueColor;
                }
        }
    }


    Rect rect = new Rect();

    /**
     * 画刻度值
     *
     * @param canvas
     */
    private void drawBorderText(Canvas canvas) {
        // Labels step by yMaxValue / 6 in integer math, e.g. 30 gives 0, 5, ..., 30. yMaxValue
        // must be at least 6, because a step of 0 would never end the loop.
        int pertyCount = yMaxValue / 6;
        borderTextPaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), rect);
        borderTextPaint.setAntiAlias(true);
        // Labels are right-aligned to the width of the yMaxValue label by subtracting each label's
        // own width.
        int textWidth = rect.width();
        int textHeight = rect.height();
        // Spacing divides the height minus two text heights into five integer gaps, and the first
        // baseline is one text height above the bottom. Example: height 400, text height 14:
        // spacing 74, baselines 386, 312, 238, 164, 90 and 16.
        int pertyHeight = (mMeasureHeight - 2 * textHeight) / 5;
        int startHeight = textHeight;
        for (int i = 0; i <= yMaxValue; i += pertyCount) {
            borderTextPaint.getTextBounds(Integer.toString(i), 0, Integer.toString(i).length(), rect);
            canvas.drawText(Integer.toString(i), textWidth - rect.width(), mMeasureHeight - startHeight, borderTextPaint);
            startHeight += pertyHeight;
        }
    }

    /**
     * 画边框
     *
     * @param canvas
     */
    private void drawBorder(Canvas canvas) {
        borderTextPaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), rect);
        borderTextPaint.setAntiAlias(true);
        // The Y axis stands at textWidth, the same gap drawDot uses. Both axes meet 1.5 text
        // heights above the bottom, computed with integer division, which leaves room for the date
        // labels drawn on the bottom edge.
        int textWidth = rect.width() + 20;
        int hintTextHeight = rect.height();

        // 画Y轴
        canvas.drawLine(textWidth, hintTextHeight / 2f, textWidth, mMeasureHeight - hintTextHeight * 3 / 2, borderPaint);
        // 画X轴
        canvas.drawLine(textWidth, mMeasureHeight - hintTextHeight * 3 / 2, mMeasureWidth - rect.width() / 2f, mMeasureHeight - hintTextHeight * 3 / 2, borderPaint);

        Rect hintRect = new Rect();
        // Date labels are centred using the width of a fixed sample string rather than each
        // label's own width, so every label shifts by the same amount.
        borderTextPaint.getTextBounds("77777", 0, 5, hintRect);

        // Same step and start as drawDot, so each grid line passes through its dot.
        int step = (mMeasureWidth - textWidth - rect.width() / 2) / 13;
        if (mBloodSugarList.size() > 7) {
            // Nearest plotted x to the touch. The exact float match below holds because this
            // candidate is an xValue that drawDot computed with the same arithmetic in this pass.
            float divideXValue = getMinestDivideXValue(xTouchValue);
            float startValue = getPaddingLeft() + textWidth + step;
            for (int i = mBloodSugarList.size() - 7; i < mBloodSugarList.size(); i++) {
                // The selected line uses dividePaint in the reading's status color, and the others
                // use the light hintPaint. The xTouchValue check keeps every line unselected
                // before any touch, when the nearest search would still return the leftmost point.
                if (divideXValue == startValue && xTouchValue != 0 ) {
                    dividePaint.setColor(getCircleColor(mBloodSugarList.get(i)));
                    canvas.drawLine(startValue, hintTextHeight / 2f, startValue, mMeasureHeight - hintTextHeight * 3 / 2f, dividePaint);
                }else {
                    canvas.drawLine(startValue, hintTextHeight / 2f, startValue, mMeasureHeight - hintTextHeight * 3 / 2f, hintPaint);
                }
                // The date baseline sits at the bottom edge; getDate turns an unreadable date into
                // an empty label.
                canvas.drawText(getDate(mBloodSugarList.get(i).date),startValue - (hintRect.width()) / 2f, mMeasureHeight, borderTextPaint);
                startValue += step * 2;
            }
        } else if (mBloodSugarList.size() > 1 && mBloodSugarList.size() <= 7) {
            float divideXValue = getMinestDivideXValue(xTouchValue);
            float startValue = getPaddingLeft() + textWidth + step;
            for (int i = 0; i < mBloodSugarList.size(); i++) {
                if (divideXValue == startValue && xTouchValue != 0 ) {
                    dividePaint.setColor(getCircleColor(mBloodSugarList.get(i)));
                    canvas.drawLine(startValue, hintTextHeight / 2f, startValue, mMeasureHeight - hintTextHeight * 3 / 2f, dividePaint);
                }else {
                    canvas.drawLine(startValue, hintTextHeight / 2f, startValue, mMeasureHeight - hintTextHeight * 3 / 2f, hintPaint);
                }
                canvas.drawText(getDate(mBloodSugarList.get(i).date),startValue - (hintRect.width()) / 2f, mMeasureHeight, borderTextPaint);
                startValue += step * 2;
            }
        } else if(mBloodSugarList.size() == 1){
            float divideXValue = getMinestDivideXValue(xTouchValue);
            float startValue = getPaddingLeft() + textWidth + step;
            if (divideXValue == startValue && xTouchValue != 0 ) {
                dividePaint.setColor(getCircleColor(mBloodSugarList.get(0)));
                canvas.drawLine(startValue, hintTextHeight / 2f, startValue, mMeasureHeight - hintTextHeight * 3 / 2f, dividePaint);
            }else {
                canvas.drawLine(startValue, hintTextHeight / 2f, startValue, mMeasureHeight - hintTextHeight * 3 / 2f, hintPaint);
            }
            canvas.drawText(getDate(mBloodSugarList.get(0).date),startValue - (hintRect.width()) / 2f, mMeasureHeight, borderTextPaint);
        }

    }

    /**
     * 画渐变
     *
     * @param canvas
     */
    private void drawGradint(Canvas canvas) {
        // Walks back from the newest reading over at most seven points, stroking each segment from
        // point i+1 to point i on its own, so each segment can carry its own gradient.
        int size = mBloodSugarList.size() - 1;
        int drawCount = 0;
        for (int i = size;i >= 0; i--) {
            if(drawCount >= 7){
                break;
            }else{
                // The first visited point, the right-most, only starts the path.
                if(drawCount == 0){
                    path.moveTo(mBloodSugarList.get(i).xValue, mBloodSugarList.get(i).yValue);
                }else{
                float preX, preY, curX, curY, nextX, nextY;
                // pre is the older neighbour i-1; at index 0 it falls back to the point itself.
                preX = i == 0 ? mBloodSugarList.get(i).xValue : mBloodSugarList.get(i-1).xValue;
                preY = i == 0 ? mBloodSugarList.get(i).yValue : mBloodSugarList.get(i-1).yValue;
                curX = mBloodSugarList.get(i).xValue;
                curY = mBloodSugarList.get(i).yValue;
                nextX = mBloodSugarList.get(i + 1).xValue;
                nextY = mBloodSugarList.get(i + 1).yValue;
                // The first control point is 30% of the way from the next point toward the current
                // one; the second is pulled back from the current point along the direction from
                // pre to next. Example: next (200,100), cur (100,150), pre (0,120): first
                // (170,115), second (160,144).
                float smoothPreX = nextX + (curX - nextX) * LINE_SMOOTHNESS;
                float smoothPreY = nextY + (curY - nextY) * LINE_SMOOTHNESS;
                float smoothEndPreX = curX - (preX - nextX) * LINE_SMOOTHNESS;
                float smoothEndPreY = curY - (preY - nextY) * LINE_SMOOTHNESS;
                    // 三阶贝塞尔曲线
                    path.cubicTo(smoothPreX, smoothPreY, smoothEndPreX, smoothEndPreY, curX, curY);
                // 利用两个点画渐变
                float startX = curX;
                float startY = curY;
                float endX = nextX;
                float endY = nextY;
                float deltaX = endX - startX;
                float deltaY = endY - startY;
                float distance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // RadialGradient needs a radius above 0, so two points at the same place get 0.5.
                if (distance <= 0) {
                    distance = 0.5f;
                }
                // 创建径向渐变 RadialGradient
                RadialGradient gradient = new RadialGradient(
                        startX,  // 渐变中心 x
                        startY,  // 渐变中心 y
                        distance,  // 半径
                        getCircleColor(mBloodSugarList.get(i)),  // 内圈颜色（使用第一个点的颜色）
                        getCircleColor(mBloodSugarList.get(i + 1)),  // 外圈颜色（使用第二个点的颜色）
                        Shader.TileMode.CLAMP
                );

                // Along this segment the stroke shifts from the current reading's color to the
                // next reading's color, and CLAMP keeps the outer color past the radius.
                polyPaint.setShader(gradient);

                    // A lone moveTo draws nothing. After stroking, the path is cleared and
                    // restarted at the current point so the next, older segment begins where this
                    // one ended.
                    path.moveTo(mBloodSugarList.get(i).xValue, mBloodSugarList.get(i).yValue);
                    canvas.drawPath(path, polyPaint);
                    path.reset();
                    path.moveTo(mBloodSugarList.get(i).xValue, mBloodSugarList.get(i).yValue);
                }
                drawCount++;
            }

        }
    }

    /**
     * Parses the date string to a timestamp and formats it through TimeUtil. Any exception, such
     * as an unparseable date, yields an empty label so drawing carries on.
     */
    private String getDate(String date) {
        try{
            return TimeUtil.INSTANCE.StampToMonth(TimeUtil.INSTANCE.TimeToStamp(date));
        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Returns the plotted x nearest the touch, or 0 for an empty list. It starts from the last
     * reading's x and switches only to a strictly closer one, so entries with xValue 0 are skipped
     * and a tie keeps the candidate already held. Example: points 100, 140, 180 and touch 125:
     * start 180 (distance 55), then 100 (25), then 140 (15); the result is 140.
     */
    private float getMinestDivideXValue(float xTouchValue) {
        if(mBloodSugarList.size() < 1){
            return 0;
        }else{
            float temp = mBloodSugarList.get(mBloodSugarList.size()-1).getXValue();
            for (int i = 0; i < mBloodSugarList.size(); i++) {
                float tempValue = mBloodSugarList.get(i).getXValue();
                if(tempValue == 0){
                    continue;
                }else {
                    if (Math.abs(xTouchValue - tempValue) < Math.abs(xTouchValue-temp)) {
                        temp = tempValue;
                    }
                }
            }
            return temp;
        }
    }


}
