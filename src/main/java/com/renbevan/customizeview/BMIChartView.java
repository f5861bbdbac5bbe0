/*
 * Draws a BMI trend chart for at most the last seven entries of a list. It draws a baseline with
 * three guide lines, a dot and a date label for each entry, a polyline joining the dots and a
 * gradient-filled area under it. On touch it adds a vertical marker and a tooltip for the nearest
 * dot. onDraw must call its steps in a fixed order: drawBorder computes each entry's screen
 * position and stores it back into its BMIObject, and drawPath, drawGradint, drawDivide and
 * getMinestDivideXValue only read those stored positions. setBMIList replaces the shared entry
 * list, and onTouchEvent records the touch x that drawDivide snaps to a dot.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevan.basemodule.utils.TimeUtil;

import java.util.ArrayList;

public class BMIChartView extends View {



    /**
     * Last touch coordinates in view pixels. An x of 0 means nothing has been touched yet, so
     * drawDivide draws no marker until onTouchEvent sets it.
     */
    float xTouchValue = 0;
    float yTouchValue = 0;
    /**
     * Entries in list order. The last seven are charted left to right, and drawBorder writes each
     * charted entry's screen position into it.
     */
    private ArrayList<BMIObject> mHeightWeightList = new ArrayList<>();
    private Paint borderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Shared by the polyline and the touch marker, so each drawing step sets its own stroke width
     * before using it.
     */
    private Paint dividePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint weightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Scratch bounds for text measurement. Each draw method re-measures into it before reading it,
     * because the measured string differs between methods.
     */
    Rect rect = new Rect();
    Rect tempRect = new Rect();
    /**
     * Raw spec sizes from onMeasure; all chart geometry is derived from these rather than from the
     * laid-out size.
     */
    private int mMeasureWidth;
    private int mMeasureHeight;
    final int normalValueColor;
    final float borderWidth;
    final int borderColor;
    final int divideColor;
    final int borderTextColor;
    final float borderTextSize;
    final int yValue;
    final int xDislayValue;
    final float circleWidth;
    final float divideWidth;
    final float polylineWidth;
    final float touchTextSize;

    private boolean showAnim;
    public BMIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BMIChartView);
        normalValueColor = attributes.getColor(R.styleable.BMIChartView_bmi_normal_value_color, Color.parseColor("#0AC4BE"));
        borderWidth = attributes.getDimension(R.styleable.BMIChartView_bmi_border_width, 2);
        borderColor = attributes.getColor(R.styleable.BMIChartView_bmi_border_color, Color.parseColor("#ffc9c9c9"));
        divideColor = attributes.getColor(R.styleable.BMIChartView_bmi_divide_color, Color.parseColor("#EEEEEE"));
        showAnim = attributes.getBoolean(R.styleable.BMIChartView_bmi_show_anim, false);
        borderTextColor = attributes.getColor(R.styleable.BMIChartView_bmi_border_text_color, Color.parseColor("#424242"));
        // getDimensionPixelSize is used here, so the default of 12 is raw pixels, not scaled
        // units.
        borderTextSize = attributes.getDimensionPixelSize(R.styleable.BMIChartView_bmi_border_text_size, 12);
        yValue = attributes.getInt(R.styleable.BMIChartView_bmi_border_y_value, 40);
        xDislayValue = attributes.getInt(R.styleable.BMIChartView_bmi_border_x_max_value, 7);
        circleWidth = attributes.getDimension(R.styleable.BMIChartView_bmi_circle_width, 7);
        divideWidth = attributes.getDimension(R.styleable.BMIChartView_bim_divide_width, 2);
        polylineWidth = attributes.getDimension(R.styleable.BMIChartView_bmi_Polyline_width, 1);
        touchTextSize = attributes.getDimension(R.styleable.BMIChartView_bmi_touch_size, 12);
        attributes.recycle();
        weightPaint.setTextSize(touchTextSize);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        dividePaint.setColor(normalValueColor);
        dividePaint.setStrokeWidth(divideWidth);
        hintPaint.setColor(divideColor);
        hintPaint.setStrokeWidth(2);
        borderTextPaint.setTextSize(borderTextSize);
        borderTextPaint.setColor(borderTextColor);

        dotPaint.setStrokeWidth(5);
        dotPaint.setStyle(Paint.Style.FILL);
        // The same dot paint also colours the dot inside the touch tooltip.
        dotPaint.setColor(normalValueColor);


    }

    /**
     * Copies the entries into this view's own list. Call it on the UI thread, as onDraw reads
     * the same list there.
     */
    public void setBMIList(ArrayList<BMIObject> bmiObjects) {
        mHeightWeightList.clear();
        mHeightWeightList.addAll(bmiObjects);
        this.postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Under AT_MOST this is the upper bound of the spec, not necessarily the final measured
        // size.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing. drawBorder must run first, since it assigns the positions
        // that the later steps read.
        if (mHeightWeightList.size() > 0) {
            drawBorder(canvas);
            drawPath(canvas);
            drawGradint(canvas);
            drawDivide(canvas);
        }

    }

    /**
     * Builds a closed polygon through the same dots as drawPath, walking from the newest entry
     * backwards for at most seven points. It then drops to the baseline at the oldest charted
     * point, runs along the baseline back under the newest point and closes up to where it
     * started. With a single entry only moveTo runs, so the path encloses no area.
     */
    private void drawGradint(Canvas canvas) {

        borderTextPaint.getTextBounds("11.11", 0, 5, rect);
        int count = 0;
        Path p = new Path();
        for (int i = mHeightWeightList.size() - 1; i >= 0; i--) {
            if (count >= 7) {
                break;
            }
            count++;
            dividePaint.setStrokeWidth(polylineWidth);
            if (count == 1) {
                p.moveTo(mHeightWeightList.get(i).xValue, mHeightWeightList.get(i).yValue);
            } else if (count == 7 || i == 0) {
                p.lineTo(mHeightWeightList.get(i).xValue, mHeightWeightList.get(i).yValue);
                // Drops to a baseline 1.5 text heights above the bottom edge, measured with
                // "11.11".
                p.lineTo(mHeightWeightList.get(i).xValue, mMeasureHeight - rect.height() * 3 / 2F);
                p.lineTo(mHeightWeightList.get(mHeightWeightList.size() - 1).xValue, mMeasureHeight - rect.height() * 3 / 2F);
            } else {
                p.lineTo(mHeightWeightList.get(i).xValue, mHeightWeightList.get(i).yValue);
            }

        }
        p.close();
        areaPaint.setStyle(Paint.Style.FILL);
        // The gradient starts at full normalValueColor at the top and ends at the same RGB with
        // alpha cleared, because & 0xffffff zeroes the alpha byte. The fill therefore fades out
        // toward the baseline, and CLAMP keeps the end colours beyond that range.
        LinearGradient lg = new LinearGradient(0, 0, 0, mMeasureHeight - rect.height() / 2 - rect.height(), normalValueColor, normalValueColor & 0xffffff, Shader.TileMode.CLAMP);
        areaPaint.setShader(lg);
        canvas.drawPath(p, areaPaint);
    }

    /**
     * When a touch has been recorded, snaps it to the nearest charted dot and draws a vertical
     * marker from the top padding to the baseline. It then draws a tooltip showing the entry's BMI
     * to one decimal place plus its height and weight.
     */
    private void drawDivide(Canvas canvas) {

        borderTextPaint.getTextBounds("11.11", 0, 5, rect);
        borderTextPaint.setAntiAlias(true);
        int i = rect.width() + 20;
        int j = rect.height();
        getPaddingTop();
        if (xTouchValue != 0) {
            dividePaint.setStrokeWidth(divideWidth);
            float xTouch = getMinestDivideXValue(xTouchValue);
            canvas.drawLine(xTouch, getPaddingTop(), xTouch, mMeasureHeight - rect.height() * 3 / 2F, dividePaint);
            for (int z = 0; z < mHeightWeightList.size(); z++) {
                // Exact float comparison works because xTouch is a stored xValue, returned
                // unchanged by getMinestDivideXValue.
                if (mHeightWeightList.get(z).xValue == xTouch) {
                    BMIObject object = mHeightWeightList.get(z);
                    String info = String.format("%.1f", object.bmi) + "(" + object.height + "cm/" + object.weight + "kg)";
                    weightPaint.getTextBounds(info, 0, info.length(), tempRect);
                    // Widens the measured text box to leave room for the dot drawn before the
                    // text.
                    tempRect.right = tempRect.right + (int) circleWidth + 10;
                    // Translucent black background. The same paint is switched to white for the
                    // text, so the colour must be reset here each time.
                    weightPaint.setColor(Color.parseColor("#99000000"));
                    // If a box starting at the marker would run past the view's right edge, the
                    // tooltip is drawn to the left of the marker instead.
                    if (xTouch + tempRect.width() > getMeasuredWidth()) {
                        canvas.drawRect(xTouch - tempRect.width() - 55F, tempRect.height() + 50, xTouch - 20, 0, weightPaint);
                        canvas.drawCircle(xTouch - tempRect.width() - 30, tempRect.height() + 20 - 15, circleWidth / 2, dotPaint);
                        weightPaint.setColor(Color.parseColor("#FFFFFF"));
                        canvas.drawText(info, xTouch - tempRect.width() - 30 + circleWidth, tempRect.height() + 20, weightPaint);
                    } else {
                        //右边位置足够，画到右边
                        canvas.drawRect(xTouch + tempRect.width() + 55, tempRect.height() + 50, xTouch + 20, 0, weightPaint);
                        canvas.drawCircle(xTouch + 30 + 10, tempRect.height() + 20 - 15, circleWidth / 2, dotPaint);
                        weightPaint.setColor(Color.parseColor("#FFFFFF"));
                        canvas.drawText(info, xTouch + 30 + circleWidth + 10, tempRect.height() + 20, weightPaint);
                    }
                }
            }
        }
    }


    /**
     * Returns the stored xValue nearest to value, starting from the newest entry and skipping
     * entries whose xValue is 0 because they were never positioned. Ties keep the earlier
     * candidate because the comparison is strict. Example: dots at 100, 180 and 260 with a touch
     * at 200 start at 260 (distance 60), then 180 (distance 20) wins, so the result is 180. An
     * empty list gives 0.
     */
    private float getMinestDivideXValue(float value) {
        if (mHeightWeightList.size() >= 1) {
            float temp = mHeightWeightList.get(mHeightWeightList.size() - 1).getXValue();
            for (int i = 0; i < mHeightWeightList.size(); i++) {
                float nValue = mHeightWeightList.get(i).getXValue();
                if (nValue != 0 && Math.abs(value - nValue) < Math.abs(value - temp)) {
                    temp = nValue;
                }
            }
            return temp;
        } else {
            return 0F;
        }

    }

    /**
     * Draws the first four characters of the first entry's date at the bottom-left corner, so that
     * date needs at least four characters.
     */
    private void drawBorderText(Canvas canvas) {
        if (mHeightWeightList.size() > 0) {
            borderTextPaint.getTextBounds(mHeightWeightList.get(0).date.substring(0, 4), 0, 4, rect);
            borderTextPaint.setAntiAlias(true);
            int i = rect.width() + 20;
            int j = rect.height();
            canvas.drawText(mHeightWeightList.get(0).date.substring(0, 4), 0, mMeasureHeight - j, borderTextPaint);
        }

    }


    /**
     * Returns the largest bmi in the list, or 0 when the list is empty or no bmi is above 0.
     */
    private float achieveMaxBMI() {
        float maxBmi = 0;
        for (int i = 0; i < mHeightWeightList.size(); i++) {
            if (mHeightWeightList.get(i).bmi > maxBmi) {
                maxBmi = mHeightWeightList.get(i).bmi;
            }

        }
        return maxBmi;
    }

    /**
     * Converts an entry date to a timestamp and then to the label text shown under each dot. Any
     * exception during conversion yields an empty label instead of breaking the draw.
     */
    private String getDate(String date) {
        try {
            long stamp = TimeUtil.INSTANCE.TimeToStamp(date);
            return TimeUtil.INSTANCE.StampToMonth(stamp);
        } catch (Exception e) {
            return "";
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including ones outside the view, updates the touch point and requests a
        // redraw.
        xTouchValue = event.getX();
        yTouchValue = event.getY();
        postInvalidate();
        // Consuming events inside the bounds keeps the gesture's later move events coming to this
        // view, so the marker follows the finger. Events outside the bounds fall back to the
        // default View handling.
        if (xTouchValue >= 0 && xTouchValue <= mMeasureWidth && yTouchValue >= 0 && yTouchValue <= mMeasureHeight) {
            return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Sizes the axes from the text bounds of the first entry's first five date characters, so that
     * date needs at least five characters. The left edge is that text width plus 20, the baseline
     * sits 1.5 text heights above the bottom, and three guide lines split the space above it into
     * thirds. The usable width is cut into 13 units, and dots sit on the odd units 1, 3, ..., 13,
     * so seven dots fill it.
     */
    private void drawBorder(Canvas canvas) {
        borderTextPaint.getTextBounds(mHeightWeightList.get(0).date.substring(0, 5), 0, 5, rect);
        borderTextPaint.setAntiAlias(true);
        int i = rect.width() + 20;
        int j = rect.height();
        getPaddingTop();
        canvas.drawLine(i, mMeasureHeight - rect.height() / 2F - j, mMeasureWidth - rect.width() / 2F, mMeasureHeight - rect.height() / 2F - j, borderPaint);
        for (int z = 0; z < 3; z++) {
            float fxy = (float) (mMeasureHeight - getPaddingTop() - rect.height() / 2 - j) / 3;
            canvas.drawLine(i, mMeasureHeight - (fxy * (z + 1) + rect.height() / 2F + j), mMeasureWidth - rect.width() / 2F,
                    mMeasureHeight - (fxy * (z + 1) + rect.height() / 2F + j), hintPaint);
        }
        // Example: width 720 and text width 40 give i = 60 and xRuler = (720 - 60 - 20) / 13 = 49
        // with integer division. Dots then start at 109 plus the left padding and step by 98.
        int xRuler = (mMeasureWidth - i - rect.width() / 2) / 13;
        //画数据
        if (mHeightWeightList.size() >= 7) {
            float i1 = i + xRuler + getPaddingLeft();
            // Only the last seven entries get positions. Older entries keep whatever xValue they
            // had, which is 0 if they were never charted.
            for (int z = mHeightWeightList.size() - 7; z < mHeightWeightList.size(); z++) {
                BMIObject object = mHeightWeightList.get(z);
                object.setXValue(i1);
                System.out.println("BMIChartView i1" + i1);
                // A bmi of 0 lands on the baseline offset and a bmi of 40 lands one text height
                // below the top. Example: height 400, text height 20, top padding 0 and bmi 20
                // give yuan = 20 / 40 * (400 - 20 - 0 - 30) = 175, so y = 400 - (30 + 175) = 195.
                float yuan = object.bmi / 40 * (mMeasureHeight - j - getPaddingTop() - rect.height() * 3 / 2F);
                object.setyValue(mMeasureHeight - getPaddingTop() - (j * 3 / 2F + yuan));

                canvas.drawCircle(i1,object.getyValue(), circleWidth / 2, dotPaint);
                // The label is shifted left by half the measured date width, and its text baseline
                // sits on the bottom edge of the view.
                canvas.drawText(getDate(object.date), i1 - rect.width() / 2F, mMeasureHeight, borderTextPaint);
                i1 = i1 + xRuler * 2;
            }
        } else if (mHeightWeightList.size() > 1 && mHeightWeightList.size() < 7) {
            //显示所有点位置
            int size = mHeightWeightList.size();
            // With two to six entries, every entry is placed starting from the left slot, leaving
            // the right-hand slots empty.
            float i2 = i + xRuler + getPaddingLeft();
            for (int z = 0; z < mHeightWeightList.size(); z++) {
                BMIObject object = mHeightWeightList.get(z);
                object.setXValue(i2);
                float yuan = object.bmi / 40 * (mMeasureHeight - j - getPaddingTop() - rect.height() * 3 / 2F);
                object.setyValue(mMeasureHeight - getPaddingTop() - (j * 3 / 2F + yuan));

                canvas.drawCircle(i2, object.getyValue(), circleWidth / 2, dotPaint);
                canvas.drawText(getDate(object.date), i2 - rect.width() / 2F, mMeasureHeight, borderTextPaint);
                i2 = i2 + xRuler * 2;
            }
        } else if (mHeightWeightList.size() == 1) {
            // A single entry takes the first slot, with the same y scaling as above.
            float i3 = i + xRuler + getPaddingLeft();
            System.out.println("BMIChartView i3" + i3);
            BMIObject object = mHeightWeightList.get(0);
            object.setXValue(i3);
            float yuan = object.bmi / 40 * (mMeasureHeight - j - getPaddingTop() - rect.height() * 3 / 2F);
            object.setyValue(mMeasureHeight - getPaddingTop() - (j * 3 / 2F + yuan));

            canvas.drawCircle(i3, object.getyValue(), circleWidth / 2, dotPaint);
            canvas.drawText(getDate(object.date), i3 - rect.width() / 2F, mMeasureHeight, borderTextPaint);
        }
    }

    /**
     * Joins each charted dot to the one before it, working backwards from the newest. It draws at
     * most six segments, so with seven or more entries only the seven positioned dots are linked.
     * With one entry the loop does not run.
     */
    private void drawPath(Canvas canvas) {
        int count = 0;
        for (int i = mHeightWeightList.size() - 1; i > 0; i--) {
            if (count >= 6) {
                break;
            }
            count++;
            dividePaint.setStrokeWidth(polylineWidth);
            canvas.drawLine(mHeightWeightList.get(i).xValue,
                    mHeightWeightList.get(i).yValue,
                    mHeightWeightList.get(i - 1).xValue,
                    mHeightWeightList.get(i - 1).yValue,
                    dividePaint
            );

        }
    }


    /**
     * One measurement plus the screen position drawBorder assigns it. xValue and yValue are layout
     * output, not input, and stay 0 until the entry has been charted.
     */
    public static class BMIObject {
        String date;
        float bmi;
        float height;
        float weight;
        float xValue;
        float yValue;

        public BMIObject(String date, float bmi, float height, float weight) {
            this.date = date;
            this.bmi = bmi;
            this.height = height;
            this.weight = weight;


        }

        public void setXValue(float xValue) {
            this.xValue = xValue;
        }

        public float getXValue() {
            return this.xValue;
        }

        public float getyValue() {
            return this.yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }
    }
}
