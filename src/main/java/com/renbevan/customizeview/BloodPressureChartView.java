/*
 * A custom Android view that plots blood-pressure readings as a dot chart with at most seven date
 * columns, showing the last seven readings when more are supplied. Each column gets a diastolic
 * dot, a systolic dot and, when non-zero, a heart-rate dot, on axes scaled from 0 to yMaxValue.
 * setBloodSugarList fills a locked list, and onDraw then runs drawBorderText, drawBorder, drawDot
 * and drawDivide under that lock. drawBorder must come before the other two because it stores each
 * column's x position on the reading objects, which the dot, highlight and tooltip code match
 * against. A touch records its coordinates, and the next draw highlights the column nearest the
 * touch and shows a tooltip with that reading's values.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Colours, sizes and the y-axis maximum come from XML attributes once, in the constructor. Touch
 * position and column positions stored on the readings are the only state that changes between
 * draws.
 */
public class BloodPressureChartView extends View {

    /**
     * Shared by the setter and onDraw as the lock object, so it must keep the same instance for
     * the view's lifetime. It holds the same reading objects the caller passed, and drawBorder
     * writes column positions into them.
     */
    private ArrayList<BloodPressureObject> mBloodSugarList = new ArrayList<>();

    /**
     * Stored by onMeasure. The width already has the right padding removed, and the height is the
     * full measured size; every axis and dot position is computed from these two values.
     */
    private int mMeasureWidth;
    private int mMeasureHeight;

    final int diastolicColor;
    final int systolicColor;
    final int heartRateColor;
    final float borderWidth;
    final int borderColor;
    final int divideColor;
    final int borderTextColor;
    final float borderTextSize;
    /**
     * The y-axis top value: readings are scaled as value / yMaxValue of the plot height, and its
     * text width sets the left margin.
     */
    final int yMaxValue;
    final int xDislayValue;
    final float circleWidth;
    final float touchTextSize;

    private Paint borderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint tempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint dividePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint weightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Last touch position. An x of 0 is treated as no selection, so before any touch no column is
     * highlighted and no tooltip is drawn.
     */
    private float xTouchValue, yTouchValue;

    public BloodPressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to the literal default when absent; borderTextSize is read as
        // whole pixels, while the other sizes keep fractional pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BloodPressureChartView);
        diastolicColor = a.getColor(R.styleable.BloodPressureChartView_bp_diastolic_pressure, Color.parseColor("#FF3E1F"));
        systolicColor = a.getColor(R.styleable.BloodPressureChartView_bp_systolic_pressure, Color.parseColor("#0BC4BD"));
        heartRateColor = a.getColor(R.styleable.BloodPressureChartView_bp_heart_rate, Color.parseColor("#FFA763"));
        borderWidth = a.getDimension(R.styleable.BloodPressureChartView_bp_border_width, 2.0f);
        borderColor = a.getColor(R.styleable.BloodPressureChartView_bp_border_color, Color.parseColor("#ffc9c9c9"));
        divideColor = a.getColor(R.styleable.BloodPressureChartView_bp_divide_color, Color.parseColor("#EEEEEE"));
        borderTextColor = a.getColor(R.styleable.BloodPressureChartView_bp_border_text_color, Color.parseColor("#424242"));
        borderTextSize = a.getDimensionPixelSize(R.styleable.BloodPressureChartView_bp_border_text_size, 12);
        yMaxValue = a.getInt(R.styleable.BloodPressureChartView_bp_border_y_value, 300);
        xDislayValue = a.getInt(R.styleable.BloodPressureChartView_bp_border_x_max_value, 7);
        circleWidth = a.getDimension(R.styleable.BloodPressureChartView_bp_circle_width, 7.0f);
        int divide_choice_color = a.getColor(R.styleable.BloodPressureChartView_bp_divide_choice_color, Color.parseColor("#0BC4BD"));
        float divide_choice_width = a.getDimension(R.styleable.BloodPressureChartView_bp_divide_choice_width, 2);
        touchTextSize = a.getDimension(R.styleable.BloodPressureChartView_bp_touch_size, 12);
        // The TypedArray must be recycled after the last read, so every attribute is copied into a
        // field or local before this line.
        a.recycle();

        dividePaint.setStrokeWidth(divide_choice_width);
        dividePaint.setStyle(Paint.Style.FILL);
        dividePaint.setColor(divide_choice_color);

        weightPaint.setTextSize(touchTextSize);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        hintPaint.setColor(divideColor);
        hintPaint.setStrokeWidth(2);

        borderTextPaint.setTextSize(borderTextSize);
        borderTextPaint.setColor(borderTextColor);

        tempTextPaint.setTextSize(borderTextSize);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(diastolicColor);
        dotPaint.setStrokeWidth(circleWidth);
    }

    /**
     * Copies the readings into the view's own list, so later changes to the caller's list do not
     * show until this is called again; safe to call off the UI thread because it locks the list
     * and uses postInvalidate.
     */
    public void setBloodSugarList(ArrayList<BloodPressureObject> list) {
        // Holding the same monitor as onDraw keeps a draw from seeing the list half cleared or
        // half filled.
        synchronized (mBloodSugarList) {
            mBloodSugarList.clear();
            mBloodSugarList.addAll(list);
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored for every action (down, move, up), so the highlight follows the finger and stays
        // on the last column touched after lift.
        xTouchValue = event.getX();
        yTouchValue = event.getY();
        postInvalidate();

        // Consuming events inside the measured area makes the framework keep sending the move
        // events of the same gesture here; touches outside fall back to the default handling.
        if ((xTouchValue >= 0 && xTouchValue <= mMeasureWidth) && (yTouchValue >= 0 && yTouchValue <= mMeasureHeight)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The right padding is taken off here, and drawDot and drawBorder subtract
        // getPaddingRight() again when sizing columns.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: the axes pass assigns column x positions before dots and the
        // tooltip look them up, and the tooltip is drawn last so it sits above the dots.
        synchronized (mBloodSugarList) {
            drawBorderText(canvas);
            drawBorder(canvas); // 坐标系
            drawDot(canvas); // 散点图

            drawDivide(canvas);
        }
    }

    private void drawDivide(Canvas canvas) {
        // Skipped until the first touch, because xTouchValue starts at 0.
        if (xTouchValue != 0) {
            // The column x nearest the touch; for an empty list it returns 0, so no reading
            // matches.
            float minestDivideXValue = getMinestDivideXValue(xTouchValue);

            for (int i = 0; i < mBloodSugarList.size(); i++) {

                // Exact float match against the x that drawBorder stored this frame. Readings
                // outside the last seven keep whatever x an earlier layout gave them, so they can
                // match too.
                if (mBloodSugarList.get(i).xValue == minestDivideXValue) {
                    BloodPressureObject object = mBloodSugarList.get(i);

                    String allWeightText = "收缩压 " + String.format("%d", object.systolic_pressure) + "心率 " + String.format("%d", object.heart_rate);
                    String systolicText = "收缩压 " + String.format("%d", object.systolic_pressure);
                    String heartRateText = "心率 " + String.format("%d", object.heart_rate);
                    String diastolicText = "舒张压 " + String.format("%d", object.diastolic_pressure);

                    // tempRect is shared scratch: this overwrites the "77-77" bounds left by
                    // drawDot, and the next frame measures again before use.
                    weightPaint.getTextBounds(allWeightText, 0, allWeightText.length(), tempRect);
                    // Widens the box by one dot diameter plus 60 px of padding. For example, a 200
                    // px text with circleWidth 7 gives 200 + 14 + 60 = 274.
                    tempRect.right = tempRect.right + (int) circleWidth * 2 + 60;

                    Rect systolicRect = new Rect();
                    weightPaint.getTextBounds(systolicText, 0, systolicText.length(), systolicRect);

                    // The box is drawn in translucent black, and the same paint is then switched
                    // to white for the text. The colour must be reset on every pass because the
                    // paint is shared.
                    weightPaint.setColor(Color.parseColor("#99000000"));
                    // If the box would pass the view's right edge, it is placed to the left of the
                    // column; otherwise it goes to the right.
                    if (tempRect.width() + minestDivideXValue > getMeasuredWidth()) {
                        // The box is anchored at the reading's stored yValue, which only changes
                        // through setyValue.
                        canvas.drawRect(minestDivideXValue - tempRect.width() - 55, object.getyValue() + tempRect.height() * 2 + 70, minestDivideXValue - 20, object.getyValue(), weightPaint);
                        weightPaint.setColor(Color.parseColor("#FFFFFF"));

                        dotPaint.setColor(systolicColor);
                        // Row one holds systolic then heart rate. Each dot sits 15 px above its
                        // text baseline and one circleWidth left of the text, and heart rate
                        // starts after the systolic text width plus 40 px.
                        canvas.drawCircle(minestDivideXValue - tempRect.width() - 30 + 10, object.getyValue() + tempRect.height() + 20 - 15, circleWidth / 2, dotPaint);
                        canvas.drawText(systolicText, minestDivideXValue - tempRect.width() - 30 + 10 + circleWidth, object.getyValue() + tempRect.height() + 20, weightPaint);

                        dotPaint.setColor(heartRateColor);
                        canvas.drawCircle(minestDivideXValue - tempRect.width() - 30 + 10 + circleWidth + systolicRect.width() + 40, object.getyValue() + tempRect.height() + 20 - 15, circleWidth / 2, dotPaint);
                        canvas.drawText(heartRateText, minestDivideXValue - tempRect.width() - 30 + 10 + circleWidth + systolicRect.width() + 40 + circleWidth, object.getyValue() + tempRect.height() + 20, weightPaint);

                        dotPaint.setColor(diastolicColor);
                        // Row two holds diastolic, with its baseline tempRect.height() + 20 px
                        // below row one's.
                        canvas.drawCircle(minestDivideXValue - tempRect.width() - 30 + 10, object.getyValue() + tempRect.height() * 2 + 40 - 15, circleWidth / 2, dotPaint);
                        canvas.drawText(diastolicText, minestDivideXValue - tempRect.width() - 30 + 10 + circleWidth, object.getyValue() + tempRect.height() * 2 + 40, weightPaint);
                    } else {
                        // The mirror of the left-hand layout, starting 20 px right of the column;
                        // the text block starts 50 px right of it.
                        canvas.drawRect(tempRect.width() + minestDivideXValue + 55, object.getyValue() + tempRect.height() * 2 + 70, minestDivideXValue + 20, object.getyValue(), weightPaint);
                        weightPaint.setColor(Color.parseColor("#FFFFFF"));


                        dotPaint.setColor(systolicColor);
                        canvas.drawCircle(minestDivideXValue + 30 + 10 + 10, object.getyValue() + tempRect.height() + 20 - 15, circleWidth / 2, dotPaint);
                        canvas.drawText(systolicText, minestDivideXValue + 30 + 10 + 10 + circleWidth, object.getyValue() + tempRect.height() + 20, weightPaint);

                        dotPaint.setColor(heartRateColor);
                        canvas.drawCircle(minestDivideXValue + 30 + 10 + 10 + circleWidth + systolicRect.width() + 40, object.getyValue() + tempRect.height() + 20 - 15, circleWidth / 2, dotPaint);
                        canvas.drawText(heartRateText, minestDivideXValue + 30 + 10 + 10 + circleWidth + systolicRect.width() + 40 + circleWidth, object.getyValue() + tempRect.height() + 20, weightPaint);

                        dotPaint.setColor(diastolicColor);
                        canvas.drawCircle(minestDivideXValue + 30 + 10 + 10, object.getyValue() + tempRect.height() * 2 + 40 - 15, circleWidth / 2, dotPaint);
                        canvas.drawText(diastolicText, minestDivideXValue + 30 + 10 + 10 + circleWidth, object.getyValue() + tempRect.height() * 2 + 40, weightPaint);
                    }

                }
            }
        }
    }

    private void drawDot(Canvas canvas) {
        // The width of the yMaxValue label plus 20 px gives the left margin where the y axis sits;
        // the same measure is repeated in drawBorder so both agree.
        borderTextPaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), rect);
        borderTextPaint.setAntiAlias(true);

        int X_Y_Min = rect.width() + 20;
        int X_Y_Y = rect.height();

        // Half the width of a five-character sample leaves room on the right for the last centred
        // date label.
        tempTextPaint.getTextBounds("77-77", 0, 5, tempRect);
        float paddingRight = tempRect.width() / 2.0f;
        // The usable width is cut into 13 steps so seven columns fall at steps 1, 3, 5, …, 13. For
        // example, with 630 px usable, a step is about 48.5 px; the first column is about 48.5 px
        // right of the axis and the last at the span's end.
        float x_width = (mMeasureWidth - X_Y_Min - getPaddingLeft() - getPaddingRight() - paddingRight) / (float) 13;

        // Found once per frame, from positions drawBorder has just stored.
        float minestDivideXValue = getMinestDivideXValue(xTouchValue);

        // More than seven readings show only the last seven, which are the same slice drawBorder
        // labelled, so x positions line up.
        if (mBloodSugarList.size() > 7) {
            float xCircleValue = getPaddingLeft() + X_Y_Min + x_width;

            for (int i = mBloodSugarList.size() - 7; i < mBloodSugarList.size(); i++) {
                BloodPressureObject object = mBloodSugarList.get(i);

                // The touched column's grid line is drawn with the highlight paint, and all others
                // with the faint divider paint.
                if (minestDivideXValue == xCircleValue && xTouchValue != 0) {
                    canvas.drawLine(xCircleValue, getPaddingTop() + X_Y_Y / 2.0f, xCircleValue, mMeasureHeight - X_Y_Y * 3 / 2.0f, dividePaint);
                } else {
                    canvas.drawLine(xCircleValue, getPaddingTop() + X_Y_Y / 2.0f, xCircleValue, mMeasureHeight - X_Y_Y * 3 / 2.0f, hintPaint);
                }

                // Maps a value to screen y, with 0 at the x axis (H minus 1.5 label heights). For
                // example, H = 600, paddingTop = 0, label height 20, yMax 300 and value 120 give
                // 600 − 0.4 × 580 − 30 = 338.
                float valueOfyValueDiastolicY = mMeasureHeight - (float) object.diastolic_pressure / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y) - X_Y_Y * 3 / 2.0f;
                dotPaint.setColor(diastolicColor);
                canvas.drawCircle(xCircleValue, valueOfyValueDiastolicY, circleWidth / 2, dotPaint);

                float valueOfyValueSystolicY = mMeasureHeight - (float) object.systolic_pressure / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y) - X_Y_Y * 3 / 2.0f;
                dotPaint.setColor(systolicColor);
                canvas.drawCircle(xCircleValue, valueOfyValueSystolicY, circleWidth / 2, dotPaint);

                // A heart rate of 0 is taken as not recorded, so no dot is drawn.
                if (object.heart_rate != 0) {
                    float valueOfyValueHeartRateY = mMeasureHeight - X_Y_Y * 3 / 2.0f - (float) object.heart_rate / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y);
                    dotPaint.setColor(heartRateColor);
                    canvas.drawCircle(xCircleValue, valueOfyValueHeartRateY, circleWidth / 2, dotPaint);
                }

                // Steps two units, so each column lands on the next odd step of the 13-step grid.
                xCircleValue += x_width * 2;
            }

        } else if (mBloodSugarList.size() > 1 && mBloodSugarList.size() <= 7) {

            int xValueSize = mBloodSugarList.size();

            float xCircleValue = getPaddingLeft() + X_Y_Min + x_width;

            for (int i = 0; i < mBloodSugarList.size(); i++) {
                BloodPressureObject object = mBloodSugarList.get(i);

                if (minestDivideXValue == xCircleValue && xTouchValue != 0) {
                    canvas.drawLine(xCircleValue, getPaddingTop() + X_Y_Y / 2.0f, xCircleValue, mMeasureHeight - X_Y_Y * 3 / 2.0f, dividePaint);
                } else {
                    canvas.drawLine(xCircleValue, getPaddingTop() + X_Y_Y / 2.0f, xCircleValue, mMeasureHeight - X_Y_Y * 3 / 2.0f, hintPaint);
                }

                float valueOfyValueDiastolicY = mMeasureHeight - (float) object.diastolic_pressure / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y) - X_Y_Y * 3 / 2.0f;
                dotPaint.setColor(diastolicColor);
                canvas.drawCircle(xCircleValue, valueOfyValueDiastolicY, circleWidth / 2, dotPaint);

                float valueOfyValueSystolicY = mMeasureHeight - (float) object.systolic_pressure / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y) - X_Y_Y * 3 / 2.0f;
                dotPaint.setColor(systolicColor);
                canvas.drawCircle(xCircleValue, valueOfyValueSystolicY, circleWidth / 2, dotPaint);

                if (object.heart_rate != 0) {
                    float valueOfyValueHeartRateY = mMeasureHeight - X_Y_Y * 3 / 2.0f - (float) object.heart_rate / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y);
                    dotPaint.setColor(heartRateColor);
                    canvas.drawCircle(xCircleValue, valueOfyValueHeartRateY, circleWidth / 2, dotPaint);
                }


                xCircleValue += x_width * 2;
            }
        } else if (mBloodSugarList.size() == 1) {
            // A single reading is placed at the first column position, the same as the first
            // column of the multi-reading cases.
            float xCircleValue = getPaddingLeft() + X_Y_Min + x_width;

            BloodPressureObject object = mBloodSugarList.get(0);

            if (minestDivideXValue == xCircleValue && xTouchValue != 0) {
                canvas.drawLine(xCircleValue, getPaddingTop() + X_Y_Y / 2.0f, xCircleValue, mMeasureHeight - X_Y_Y * 3 / 2.0f, dividePaint);
            } else {
                canvas.drawLine(xCircleValue, getPaddingTop() + X_Y_Y / 2.0f, xCircleValue, mMeasureHeight - X_Y_Y * 3 / 2.0f, hintPaint);
            }

            float valueOfyValueDiastolicY = mMeasureHeight - (float) object.diastolic_pressure / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y) - X_Y_Y * 3 / 2.0f;
            dotPaint.setColor(diastolicColor);
            canvas.drawCircle(xCircleValue, valueOfyValueDiastolicY, circleWidth / 2, dotPaint);

            float valueOfyValueSystolicY = mMeasureHeight - (float) object.systolic_pressure / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y) - X_Y_Y * 3 / 2.0f;
            dotPaint.setColor(systolicColor);
            canvas.drawCircle(xCircleValue, valueOfyValueSystolicY, circleWidth / 2, dotPaint);

            if (object.heart_rate != 0) {
                float valueOfyValueHeartRateY = mMeasureHeight - X_Y_Y * 3 / 2.0f - (float) object.heart_rate / yMaxValue * (mMeasureHeight - getPaddingTop() - X_Y_Y);
                dotPaint.setColor(heartRateColor);
                canvas.drawCircle(xCircleValue, valueOfyValueHeartRateY, circleWidth / 2, dotPaint);
            }
        }


    }

    /**
     * Scratch bounds reused by every draw method; each caller measures text into it before reading
     * it.
     */
    Rect rect = new Rect();

    /**
     * Second scratch rect; it holds the "77-77" sample or the tooltip text bounds, whichever was
     * measured last.
     */
    Rect tempRect = new Rect();

    /**
     * Labels the y axis with its maximum at the top and 0 at the bottom. The "0" is right-aligned
     * to the right edge of the maximum label.
     */
    private void drawBorderText(Canvas canvas) {

        borderTextPaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), rect);
        borderTextPaint.setAntiAlias(true);

        int X_Y_Min = rect.width();
        int X_Y_Y = rect.height();

        // The baseline is one text height below the top padding, so the label's top sits at the
        // padding.
        canvas.drawText(Integer.toString(yMaxValue), 0, getPaddingTop() + X_Y_Y, borderTextPaint);

        // rect now holds the bounds of "0"; its width is used to right-align the zero under the
        // maximum label.
        borderTextPaint.getTextBounds("0", 0, 1, rect);
        canvas.drawText("0", X_Y_Min - rect.width(), mMeasureHeight - X_Y_Y, borderTextPaint);
    }

    /**
     * Returns the stored column x closest to xValue, or 0 when the list is empty.
     */
    private float getMinestDivideXValue(float xValue) {
        float minestXValue = 0;

        if (mBloodSugarList.size() >= 1) {
            // Starts from the last reading, so it wins when no other candidate is strictly closer.
            // For equal distances, the earlier candidate is kept.
            float tempMinestXCircleValue = mBloodSugarList.get(mBloodSugarList.size() - 1).getXValue();

            for (int i = 0; i < mBloodSugarList.size(); i++) {
                float values = mBloodSugarList.get(i).getXValue();

                // Readings whose x is still 0 have never been laid out and are skipped as
                // candidates.
                if (values != 0 && Math.abs(xValue - values) < Math.abs(xValue - tempMinestXCircleValue)) {
                    tempMinestXCircleValue = values;
                }
            }

            minestXValue = tempMinestXCircleValue;
        }

        return minestXValue;
    }

    private void drawBorder(Canvas canvas) {
        // The same margin measure as drawDot; the two must stay equal or the dots drift from their
        // axis and labels.
        borderTextPaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), rect);
        borderTextPaint.setAntiAlias(true);

        int X_Y_Min = rect.width() + 20;
        int X_Y_Y = rect.height();

        tempTextPaint.getTextBounds("77-77", 0, 5, tempRect);
        float paddingRight = tempRect.width() / 2.0f;

        //绘制X轴
        canvas.drawLine(X_Y_Min, mMeasureHeight - X_Y_Y / 2.0f - X_Y_Y, mMeasureWidth - getPaddingRight() - paddingRight, mMeasureHeight - X_Y_Y / 2.0f - X_Y_Y, borderPaint);
        //绘制垂直的Y轴
        canvas.drawLine(X_Y_Min, getPaddingTop() + X_Y_Y / 2.0f, X_Y_Min, mMeasureHeight - X_Y_Y * 3 / 2.0f, borderPaint);

        // Same column spacing as drawDot, so date labels, stored positions and dots line up.
        float x_width = (mMeasureWidth - X_Y_Min - getPaddingLeft() - getPaddingRight() - paddingRight) / (float) 13;

        // Date labels are centred by the width of a fixed five-character sample, not by each
        // label's own width.
        borderTextPaint.getTextBounds("77777", 0, 5, rect);
        borderTextPaint.setAntiAlias(true);
        int timeX_Y_Min = rect.width();
        int timeX_Y_Y = rect.height();

        // The branch split matches drawDot, so both methods pick the same readings for the seven
        // columns.
        if (mBloodSugarList.size() > 7) {
            float xValue = getPaddingLeft() + X_Y_Min + x_width;

            for (int i = mBloodSugarList.size() - 7; i < mBloodSugarList.size(); i++) {
                BloodPressureObject object = mBloodSugarList.get(i);
                // Saves the column x on the reading. drawDot, drawDivide and getMinestDivideXValue
                // compare against this value with exact float equality.
                object.setXValue(xValue);

                // Takes characters 5 to 9, which is "MM-dd" for a "yyyy-MM-dd…" string. A date
                // shorter than 10 characters throws StringIndexOutOfBoundsException. The baseline
                // is the view's bottom edge.
                canvas.drawText(object.date.substring(5, 10), xValue - timeX_Y_Min / 2.0f, mMeasureHeight, borderTextPaint);
                xValue += x_width * 2;
            }

        } else if (mBloodSugarList.size() > 1 && mBloodSugarList.size() <= 7) {

            int xValueSize = mBloodSugarList.size();

            float xValue = getPaddingLeft() + X_Y_Min + x_width;
            for (int i = 0; i < mBloodSugarList.size(); i++) {
                BloodPressureObject object = mBloodSugarList.get(i);
                object.setXValue(xValue);

                canvas.drawText(object.date.substring(5, 10), xValue - timeX_Y_Min / 2.0f, mMeasureHeight, borderTextPaint);
                xValue += x_width * 2;
            }

        } else if (mBloodSugarList.size() == 1) {
            // A single reading uses the first-column position and a label, the same as the
            // multi-reading branches.
            float xValue = getPaddingLeft() + X_Y_Min + x_width;

            BloodPressureObject object = mBloodSugarList.get(0);
            object.setXValue(xValue);

            canvas.drawText(object.date.substring(5, 10), xValue - timeX_Y_Min / 2.0f, mMeasureHeight, borderTextPaint);

            int yValue = object.diastolic_pressure / yMaxValue;
        }
    }

    /**
     * One reading. The three values are plotted on the shared 0..yMaxValue scale, and a heart rate
     * of 0 means none.
     */
    public static class BloodPressureObject {
        public String date;
        int systolic_pressure;
        int diastolic_pressure;
        int heart_rate;

        /**
         * Screen x of this reading's column. It is written by drawBorder during each draw and
         * stays 0 until the reading is first laid out.
         */
        float xValue;
        /**
         * Tooltip anchor y used by drawDivide; it changes only through setyValue.
         */
        float yValue;

        public BloodPressureObject(String date, int systolic_pressure, int diastolic_pressure, int heart_rate) {
            this.date = date;
            this.systolic_pressure = systolic_pressure;
            this.diastolic_pressure = diastolic_pressure;
            this.heart_rate = heart_rate;
        }

        void setXValue(float xValue) {
            this.xValue = xValue;
        }

        float getXValue() {
            return xValue;
        }

        public float getyValue() {
            return yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }
    }

    /**
     * 计算渐变颜色值
     *
     * @param ratio 长度所占比例，0~1之间
     * @param sC    起始颜色
     * @param eC    结束颜色
     * @return 返回指定比例的颜色值
     */
    public int getGradient(float ratio, int sC, int eC) {
        // Only the upper bound is clamped; a negative ratio extrapolates beyond the start colour.
        if (ratio > 1f) ratio = (float) 1;
        int sA = Color.alpha(sC);
        int sR = Color.red(sC);
        int sB = Color.blue(sC);
        int sG = Color.green(sC);
        int eA = Color.alpha(eC);
        int eR = Color.red(eC);
        int eB = Color.blue(eC);
        int eG = Color.green(eC);
        // Each channel is interpolated linearly and truncated. For example, ratio 0.5 from red 255
        // to 0 gives 255 − 127.5 = 127.5, which becomes 127.
        int tA = (int) (sA + ratio * (eA - sA));
        int tR = (int) (sR + ratio * (eR - sR));
        int tG = (int) (sG + ratio * (eG - sG));
        int tB = (int) (sB + ratio * (eB - sB));
        return Color.argb(tA, tR, tG, tB);
    }
}
