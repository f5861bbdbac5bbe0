/*
 * Draws a seven-point health statistics chart with one or two smoothed curves, a gradient fill
 * under each curve, y-axis labels with grid lines, date labels along the bottom and a tooltip at
 * the point nearest the last touch. setData reduces or pads the input to exactly seven entries and
 * computes the y-axis maximum. onDraw then runs the draw steps in a fixed order. drawLine writes
 * pixel coordinates into each DataObject and builds the curve paths that drawGradint and
 * drawTouchLayout reuse, so it must run before them. Touch events only record coordinates and
 * request a redraw; the nearest point is picked while drawing.
 */
package com.renbevan.customizeview.healthfile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevan.basemodule.utils.ScreenUtil;
import com.renbevan.customizeview.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StatisticalChartView extends View {

    /**
     * Mode values accepted by setMode; mShowMode starts at RECENT_7.
     */
    public static final int RECENT_7  = 7;
    public static final int RECENT_30 = 30;
    /**
     * Measured width minus two dot widths, so points and tooltips near the right edge keep room;
     * all horizontal layout divides this value.
     */
    private int mMeasureWidth;
    private int mMeasureHeight;
    /**
     * Scratch rectangle for text bounds, reused by every draw step; each step overwrites it, so a
     * size measured in one method can't be relied on in the next.
     */
    private Rect mRect = new Rect();
    /**
     * Bounds of the first and second tooltip texts, widened in drawTouchLayout to make room for
     * the dot.
     */
    private Rect mTempRect = new Rect();
    private Rect mTempRect2 = new Rect();

    private Path mLinePath  = new Path();
    private Path mLinePath2 = new Path();
    private Path mGradintPath  = new Path();
    private Path mGradintPath2 = new Path();
    private Path mDashLinePath = new Path();

    private Paint mBorderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mPointPaint      = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mTipTxtPaint     = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mTipBgPaint      = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mTipBgPaint2     = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mLinePaint       = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mLinePaint2      = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mDashLinePaint   = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mAreaPaint       = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private float mBorderTextSize;
    private int   mBorderTextColor = Color.parseColor("#C9C9C9");
    private int   mBorderLineColor = Color.parseColor("#F5F7F7");

    private int mUnusualColor;
    private int mNormalValueColor;
    private int mNoDataColor;

    /**
     * Value mapped to the top of the plotting scale: read from attributes in the two-argument
     * constructor, then replaced by setData with the rounded data maximum. onDraw draws nothing
     * while it is zero or negative.
     */
    private int yMaxValue;
    private float mDotWidth;

    /**
     * Last touch position in view pixels. An x of 0 means no point is selected and hides the
     * tooltip.
     */
    private float xTouchValue;
    private float yTouchValue;
    /**
     * Lets drawLine preselect the last point only on the first layout with data, so later redraws
     * don't override a touch.
     */
    private boolean mIsFirstInit = true;
    /**
     * True for data types 6 and 8, whose values hold two numbers joined by ';' and get a second
     * curve, fill and tooltip.
     */
    private boolean mIsNeedShowTwoLine = false;

    private int mShowMode = RECENT_7;//默认显示近7天
    private int mFirstLineColor = Color.parseColor("#0AC4BD");
    private int mSecondLineColor = Color.parseColor("#0291FF");
    private ArrayList<DataObject> mDataList = new ArrayList<>();
    /**
     * Selects the tooltip's unit suffix and number format, and whether two curves are drawn.
     */
    private int mDataType = 0;

    private CornerPathEffect mCornerPathEffect;
    private DashPathEffect mDashPathEffect;
    //控制点
    private ArrayList<PointF> mControlPointList = new ArrayList<>();
    /**
     * Control points for the second curve, filled only when two lines are shown; both lists hold
     * two entries per segment in the same order, so one index serves both.
     */
    private ArrayList<PointF> mControlPointList2 = new ArrayList<>();
    // For bezier spline
    private static final float SMOOTHNESS = 0.3f;

    public StatisticalChartView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Only this constructor reads the styled attributes; the other two leave text size, y maximum,
     * dot width and the three status colours at zero until setData sets yMaxValue.
     */
    public StatisticalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatisticalChartView);

        mBorderTextSize = typedArray.getDimensionPixelSize(R.styleable.StatisticalChartView_border_txt_size, ScreenUtil.Companion.dp2px(getContext(), 11f));

        yMaxValue = typedArray.getInt(R.styleable.StatisticalChartView_chart_y_max_value, 30);

        mDotWidth = typedArray.getDimension(R.styleable.StatisticalChartView_chart_dot_width, ScreenUtil.Companion.dp2px(getContext(), 6f));

        mUnusualColor = typedArray.getColor(R.styleable.StatisticalChartView_data_unusual_color, Color.parseColor("#FC8D00"));

        mNormalValueColor = typedArray.getColor(R.styleable.StatisticalChartView_data_normal_color, Color.parseColor("#0BC4BE"));

        mNoDataColor = typedArray.getColor(R.styleable.StatisticalChartView_data_no_data_color, Color.parseColor("#E2E2E2"));

        initPaint();

        typedArray.recycle();
    }

    public StatisticalChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {

        mBorderTextPaint.setTextSize(mBorderTextSize);
        mBorderTextPaint.setColor(mBorderTextColor);

        mPointPaint.setColor(mNormalValueColor);
        mPointPaint.setStrokeWidth(5f);
        mPointPaint.setStyle(Paint.Style.FILL);

        mTipTxtPaint.setColor(Color.parseColor("#FFFFFF"));
        mTipTxtPaint.setStrokeWidth(5f);
        mTipTxtPaint.setTextSize(ScreenUtil.Companion.dp2px(getContext(), 11f));
        mTipTxtPaint.setStyle(Paint.Style.FILL);

        mTipBgPaint.setColor(Color.parseColor("#0AC4BD"));
        mTipBgPaint.setStrokeWidth(5f);
        mTipBgPaint.setStyle(Paint.Style.FILL);
        // Software rendering is used for the whole view so that the shadow layers set on the two
        // tooltip background paints are drawn around the rounded rectangles.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTipBgPaint.setShadowLayer(25, 4, 4, Color.parseColor("#0AC4BD"));

        mTipBgPaint2.setColor(Color.parseColor("#0291FF"));
        mTipBgPaint2.setStrokeWidth(5f);
        mTipBgPaint2.setStyle(Paint.Style.FILL);
        mTipBgPaint2.setShadowLayer(25, 4, 4, Color.parseColor("#0291FF"));

        mLinePaint.setColor(mFirstLineColor);
        mLinePaint.setStrokeWidth(4f);
        mLinePaint.setDither(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Shared by both curve paints; rounds sharp joins with a 3-pixel radius.
        mCornerPathEffect = new CornerPathEffect(3);
        mLinePaint.setPathEffect(mCornerPathEffect);

        mLinePaint2.setColor(mSecondLineColor);
        mLinePaint2.setStrokeWidth(4f);
        mLinePaint2.setDither(true);
        mLinePaint2.setStyle(Paint.Style.STROKE);
        mLinePaint2.setPathEffect(mCornerPathEffect);

        // Dash pattern of 10 pixels on and 10 off for the vertical marker at the selected point.
        mDashPathEffect = new DashPathEffect(new float[] {10,10}, 0);
        mDashLinePaint.setColor(Color.parseColor("#F2F2F2"));
        mDashLinePaint.setStrokeWidth(2f);
        mDashLinePaint.setDither(true);
        mDashLinePaint.setStyle(Paint.Style.STROKE);
        mDashLinePaint.setPathEffect(mDashPathEffect);

        mAreaPaint.setStrokeWidth(1);
        mAreaPaint.setAlpha(255);
        mAreaPaint.setAntiAlias(true);
        mAreaPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast binds before the multiplication, so a 6.5 px dot removes 12 px, not 13.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec) - (int)mDotWidth * 2;
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the division by yMaxValue in drawLine and the axis label loops, whose step would
        // be zero and never advance.
        if (mDataList.size() <= 0 || yMaxValue <= 0) {
            return;
        }
        // drawLine computes the pixel positions that drawGradint and drawTouchLayout read, and the
        // curves are painted over the grid lines drawn first.
        drawVerticalText(canvas);
        drawHorizontalText(canvas);
        drawLine(canvas);
        drawGradint(canvas);
        drawTouchLayout(canvas);
    }

    /**
     * Stores the mode and schedules a redraw; postInvalidate may be called from any thread.
     */
    public void setMode(int mode) {
        mShowMode = mode;
        postInvalidate();
    }

    /**
     * Copies the caller's entries into the view's own list, forces exactly seven entries and
     * derives yMaxValue from them. Each value must parse as a float, or as two floats joined by
     * ';'. The first date must match the MM.dd pattern when padding is needed.
     */
    public void setData(ArrayList<DataObject> dataList, int dataType) {
        // types 6 and 8 carry two values separated by ';'
        if(dataType == 6 || dataType == 8){
            mIsNeedShowTwoLine = true;
        }else{
            mIsNeedShowTwoLine = false;
        }
        this.mDataType = dataType;
        this.mDataList.clear();
        this.mDataList.addAll(dataList);

        int currentnum = mDataList.size();//当前元素个数
        // Short lists are padded at the front with entries of value 0 and status 1, each one day
        // earlier than the entry before it: if the first entry is day D and there are three
        // entries, D-4 to D-1 are prepended. An empty list starts from the day before today.
        if(mDataList.size() < 7){
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            // Counts down from 7 to the original size, so exactly 7 - currentnum entries are
            // added.
            for(int i = 7; i > currentnum; i--){
                if(mDataList.size() > 0){
                    ParsePosition pos = new ParsePosition(0);
                    // Each pass re-reads index 0, which is the entry just inserted, so each
                    // placeholder steps one more day back.
                    Date strtodate = sdf.parse(mDataList.get(0).date, pos);
                    Calendar c = Calendar.getInstance();
                    c.setTime(strtodate);
                    c.add(Calendar.DATE, -1);
                    Date d = c.getTime();
                    String newdate = sdf.format(d);
                    // Float.parseFloat accepts "0f" as 0.0, so placeholders plot on the zero row.
                    mDataList.add(0, new DataObject(newdate, "0f", 1));
                }else{
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.DATE, -1);
                    Date d = c.getTime();
                    String newdate = sdf.format(d);
                    mDataList.add(0, new DataObject(newdate, "0f", 1));
                }
            }
        }else if(mDataList.size() > 7){
            ArrayList<DataObject> tempDataList = new ArrayList<>();
            tempDataList.addAll(mDataList.subList(mDataList.size() - 7, mDataList.size()));
            mDataList.clear();
            mDataList.addAll(tempDataList);
        }

        // maxValue starts at 0, so data that is all zero or negative leaves yMaxValue at 0 and
        // onDraw draws nothing.
        float maxValue = 0;
        if(dataType == 6 || dataType == 8){
            for (int i = 0; i < mDataList.size(); i++) {
                float maxX = 0;
                String[] temp = mDataList.get(i).value.split(";");
                // Only the first two parts are compared; a value without ';' counts its single
                // number.
                if(temp.length > 1){
                    maxX = Math.max(Float.parseFloat(temp[0]), Float.parseFloat(temp[1]));
                }else{
                    maxX = Float.parseFloat(temp[0]);
                }
                if (maxX > maxValue) {
                    maxValue = maxX;
                }
            }
            // Rounds the maximum to a whole number: 27.6 gives a scale top of 28, and a maximum of
            // 0.5 or less gives 0.
            yMaxValue = scale(maxValue);
        }else{
            for (int i = 0; i < mDataList.size(); i++) {
                float maxX = Float.parseFloat(mDataList.get(i).value);
                if (maxX > maxValue) {
                    maxValue = maxX;
                }
            }
            yMaxValue = scale(maxValue);
        }

        postInvalidate();
    }
    /**
     * Rounds with DecimalFormat's default half-even mode, so 12.5 becomes 12 and 13.5 becomes 14.
     */
    int scale(Float data){
        DecimalFormat format = new DecimalFormat("#");
        return Integer.parseInt(format.format(data));
    }
    /**
     * Rounds to one decimal and parses the text back; US symbols keep the separator a dot, so
     * Float.parseFloat accepts it in any locale. 5.64 gives 5.6 and 28 gives 28.0.
     */
    float scaleFloat(Float data){
        DecimalFormat format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        return Float.parseFloat(format.format(data));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event, including moves and releases, updates the selection and requests a redraw
        // before the bounds check.
        xTouchValue = event.getX();
        yTouchValue = event.getY();
        postInvalidate();
        // Returning true inside the chart keeps the rest of the gesture coming to this view;
        // touches outside go to the default View handling.
        if (xTouchValue < 0 || xTouchValue > mMeasureWidth || yTouchValue < 0 || yTouchValue > mMeasureHeight) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Builds the area under each curve from a copy of the curve path, extended down to the view
     * bottom at the last and the first point x; filling closes the shape implicitly.
     */
    private  void drawGradint(Canvas canvas) {
        mGradintPath.reset();
        mGradintPath.addPath(mLinePath);
        if(mIsNeedShowTwoLine){
            mGradintPath2.reset();
            mGradintPath2.addPath(mLinePath2);
        }
        // mAreaPaint has no text size set, so these bounds use the Paint's default size; only
        // their height is used, to place the end of the gradient.
        mAreaPaint.getTextBounds("11.11", 0, 5, mRect);
        DataObject divideX = mDataList.get(mDataList.size() - 1);
        mGradintPath.lineTo(divideX.xValue, mMeasureHeight);
        mGradintPath.lineTo(mDataList.get(0).xValue, mMeasureHeight);
        if(mIsNeedShowTwoLine){
            mGradintPath2.lineTo(divideX.xValue, mMeasureHeight);
            mGradintPath2.lineTo(mDataList.get(0).xValue, mMeasureHeight);
        }

        // Vertical gradient from the line colour at 0x33 alpha at the top to the same colour with
        // alpha 0 (the 0xFFFFFF mask clears it), ending 1.5 text heights above the bottom; CLAMP
        // keeps the fill transparent below that.
        Shader mShader = new LinearGradient(0, 0, 0, mMeasureHeight - mRect.height() / 2 - mRect.height(),
                Color.parseColor("#330AC4BD"), Color.parseColor("#0AC4BD") & 0xFFFFFF, Shader.TileMode.CLAMP );
        mAreaPaint.setShader(mShader);
        canvas.drawPath(mGradintPath, mAreaPaint);

        if(mIsNeedShowTwoLine){
            Shader mShader2 = new LinearGradient(0, 0, 0, mMeasureHeight - mRect.height() / 2 - mRect.height(),
                    Color.parseColor("#330291FF"), Color.parseColor("#0291FF") & 0xFFFFFF, Shader.TileMode.CLAMP );
            mAreaPaint.setShader(mShader2);
            canvas.drawPath(mGradintPath2, mAreaPaint);
        }
    }

    private void drawTouchLayout(Canvas canvas) {
        // Zero means nothing has been touched and drawLine has not yet preselected a point.
        if (xTouchValue == 0) {
            return;
        }
        // Measured with the dash paint's default text size; the height sets where the dashed
        // marker stops above the x-axis labels.
        mDashLinePaint.getTextBounds(Integer.toString(yMaxValue), 0, Integer.toString(yMaxValue).length(), mRect);
        int textbottomMargin = mRect.height() + 30;

        // Snaps to the data point whose x is closest to the touch, so the tooltip always sits on a
        // point.
        DataObject divideX = getMinestDivideXValue(xTouchValue);

        //虚线
        mDashLinePath.reset();
        mDashLinePath.moveTo(divideX.xValue, mMeasureHeight - textbottomMargin - mRect.height() / 2);
        mDashLinePath.lineTo(divideX.xValue, 0);
        mDashLinePaint.setPathEffect(mDashPathEffect);
        canvas.drawPath(mDashLinePath, mDashLinePaint);

        // Dots use the curve colours here, so mPointPaint's colour is reset on each draw.
        mPointPaint.setColor(mFirstLineColor);
        canvas.drawCircle(divideX.xValue, divideX.yValue, mDotWidth / 2, mPointPaint);
        if (mIsNeedShowTwoLine) {
            mPointPaint.setColor(mSecondLineColor);
            canvas.drawCircle(divideX.xValue, divideX.yValue2, mDotWidth / 2, mPointPaint);
        }

        String showTxtPre = "";
        String showTxtPre2 = "";
        String chineseStr = "cm";
        // A value without ';' gives only the first number; the second then shows as 0.
        String[] array = divideX.value.split(";");
        float showTxt = Float.parseFloat(array[0]);
        float showTxt2 = 0;
        if(array.length > 1){
            showTxt2 = Float.parseFloat(array[1]);
        }
        // Unit suffix by data type; type 3 and any unlisted type get no suffix.
        switch (mDataType) {
            case 1:
            case 4:
                chineseStr = "cm";
                break;
            case 2:
                chineseStr = "kg";
                break;
            case 5:
                chineseStr = "\u5c0f\u65f6";
                break;
            case 6:
                chineseStr = "mmHg";
                break;
            case 7:
                chineseStr = "\u6b21/\u5206";
                break;
            case 8:
                chineseStr = "mmol/L";
                break;
            case 9:
                chineseStr = "%";
                break;
            default:
                chineseStr = "";
                break;
        }
        // Types 6 and 7 show whole numbers, truncated toward zero (120.8 shows 120); other types
        // show one decimal, formatted in the default locale.
        if(mDataType == 6||mDataType == 7){
            showTxtPre = (int)showTxt + chineseStr;
            showTxtPre2 = (int)showTxt2 + chineseStr;
        }else{
            showTxtPre = String.format("%.1f", showTxt) + chineseStr;
            showTxtPre2 = String.format("%.1f", showTxt2) + chineseStr;
        }
        mTipTxtPaint.getTextBounds(showTxtPre, 0, showTxtPre.length(), mTempRect);
        mTipTxtPaint.getTextBounds(showTxtPre2, 0, showTxtPre2.length(), mTempRect2);
        // Widens both text bounds by the dot width plus 10, so the edge checks and the box widths
        // include the gap next to the dot.
        mTempRect.right += (int)mDotWidth + 10;
        mTempRect2.right += (int)mDotWidth + 10;

        //由于血压数值有两个，需要判断谁大谁小，放在点的上方，下方，还是相交
        float offsetY = 0;
        float offsetY2 = 0;
        if(mIsNeedShowTwoLine){
            // Within 60 pixels of each other vertically, the two tooltips would overlap, so the
            // label of the lower point on screen (larger y) moves down by two text heights plus
            // 10; on a tie the second label moves. With the first point at y 330, the second at
            // 300 and 14-pixel text, the first label moves down 38 pixels.
            if(Math.abs(divideX.yValue - divideX.yValue2) < 60){
                float tempY = Math.max(divideX.yValue, divideX.yValue2);
                if(divideX.yValue == divideX.yValue2){
                    offsetY2 = mTempRect.height() * 2 + 10;
                }else if(divideX.yValue == tempY){
                    offsetY = mTempRect.height() * 2 + 10;
                }else{
                    offsetY2 = mTempRect.height() * 2 + 10;
                }

                // If either shifted label would pass the bottom of the view, both move up 80
                // pixels and keep their separation.
                if(divideX.yValue + mTempRect.height() + offsetY > mMeasureHeight || divideX.yValue2 + mTempRect2.height() + offsetY2 > mMeasureHeight){
                    offsetY -= 80;
                    offsetY2 -= 80;
                }
            }
        }

        // If the box would pass the measured width, it is drawn to the left of the point instead,
        // ending one dot width before it.
        if (mTempRect.width() + mDotWidth + 55 + divideX.xValue > getMeasuredWidth()) {
            RectF tipBg = new RectF();
            tipBg.left = divideX.xValue - mTempRect.width() - 55 + mDotWidth;
            // The box is two text heights tall, centred on the point plus any overlap offset.
            tipBg.top = divideX.yValue - mTempRect.height() + offsetY;
            tipBg.right = divideX.xValue - mDotWidth;
            tipBg.bottom = divideX.yValue + mTempRect.height() + offsetY;

            canvas.drawRoundRect(tipBg, 10, 10, mTipBgPaint);

            // A baseline half a text height below the point centre roughly centres the glyphs in
            // the box.
            canvas.drawText(showTxtPre, divideX.xValue - mTempRect.width() - 30 + mDotWidth,
                    divideX.yValue + mTempRect.height() / 2 + offsetY, mTipTxtPaint);
        } else {
            RectF tipBg = new RectF();
            tipBg.left = divideX.xValue + mDotWidth;
            tipBg.top = divideX.yValue - mTempRect.height() + offsetY;
            tipBg.right = divideX.xValue + mTempRect.width() + 55;
            tipBg.bottom = divideX.yValue + mTempRect.height() + offsetY;
            canvas.drawRoundRect(tipBg, 10, 10, mTipBgPaint);

            canvas.drawText(showTxtPre, divideX.xValue + 30 + mDotWidth + 10,
                    divideX.yValue + mTempRect.height() / 2 + offsetY, mTipTxtPaint);
        }

        if(mIsNeedShowTwoLine){
            // The second value follows the same placement rules, using its own text bounds and
            // offset.
            if (mTempRect2.width() + mDotWidth + 55 + divideX.xValue > getMeasuredWidth()) {
                RectF tipBg = new RectF();
                tipBg.left = divideX.xValue - mTempRect2.width() - 55 + mDotWidth;
                tipBg.top = divideX.yValue2 - mTempRect2.height() + offsetY2;
                tipBg.right = divideX.xValue - mDotWidth;
                tipBg.bottom = divideX.yValue2 + mTempRect2.height() + offsetY2;
                canvas.drawRoundRect(tipBg, 10, 10, mTipBgPaint2);

                canvas.drawText(showTxtPre2, divideX.xValue - mTempRect2.width() - 30 + mDotWidth,
                        divideX.yValue2 + mTempRect2.height() / 2 + offsetY2, mTipTxtPaint);
            }else{
                RectF tipBg = new RectF();
                tipBg.left = divideX.xValue + mDotWidth;
                tipBg.top = divideX.yValue2 - mTempRect2.height() + offsetY2;
                tipBg.right = divideX.xValue + mTempRect2.width() + 55;
                tipBg.bottom = divideX.yValue2 + mTempRect2.height() + offsetY2;
                canvas.drawRoundRect(tipBg, 10, 10, mTipBgPaint2);

                canvas.drawText(showTxtPre2, divideX.xValue + 30 + mDotWidth + 10,
                        divideX.yValue2 + mTempRect2.height() / 2 + offsetY2, mTipTxtPaint);
            }
        }
    }

    /**
     * Points start after the y-label column and step by a sixth of the remaining width, so the
     * seven points span it exactly. Each DataObject stores its pixel position here for the later
     * draw steps.
     */
    private void drawLine(Canvas canvas) {
        mLinePath.reset();
        mLinePath2.reset();
        // Measures the formatted maximum label; drawVerticalText and drawHorizontalText measure
        // the same string, so all three share this left padding.
        mBorderTextPaint.getTextBounds("" + scaleFloat((float)yMaxValue), 0, ("" + scaleFloat((float)yMaxValue)).length(), mRect);
        int leftPadding = mRect.width() + 20;
        int bottomPadding = mRect.height() + 30;
        int perDivideX = (mMeasureWidth - leftPadding) / 6;
        int xHeight = mMeasureHeight - bottomPadding;

        // Positions are only assigned for 2 to 7 entries; setData always leaves exactly seven.
        if(mDataList.size() > 1){
            if(mDataList.size() <= 7){
                float lastXValue = getPaddingLeft() + leftPadding;
                for (int i = 0; i < mDataList.size(); i++) {
                    DataObject dataObject = mDataList.get(i);


                    String[] temp = dataObject.value.split(";");
                    // Zero or negative first values sit half a text height above xHeight, on the
                    // grid line drawVerticalText draws for 0.
                    float yValue = xHeight - mRect.height() / 2;
                    if (Float.parseFloat(temp[0]) > 0) {
                        // A value equal to yMaxValue reaches 6/7 of the plot height. With xHeight
                        // 600, yMaxValue 30 and value 15: 600 - 0.5 * (600 - 85) = 342.5, where
                        // 600 / 7 is integer division giving 85.
                        yValue = xHeight - (Float.parseFloat(temp[0]) / yMaxValue) * (xHeight - xHeight / 7);
                    }
                    float yValue2 = xHeight - mRect.height() / 2;
                    if(temp.length > 1){
                        // The second value is mapped for any nonzero number, not only for positive
                        // ones.
                        if (Float.parseFloat(temp[1]) != 0) {
                            yValue2 = xHeight - (Float.parseFloat(temp[1]) / yMaxValue) * (xHeight - xHeight / 7);
                        }
                    }

                    dataObject.setXValue(lastXValue);
                    dataObject.setyValue(yValue);
                    dataObject.setyValue2(yValue2);
                    // Both paths start at the first point; the second path is built for one-line
                    // types too but only drawn when mIsNeedShowTwoLine is set.
                    if(i == 0){
                        mLinePath.moveTo(lastXValue, yValue);
                        mLinePath2.moveTo(lastXValue, yValue2);
                    }
                    lastXValue += perDivideX;
                }


                // Preselects the last point so the newest value's tooltip shows before any touch.
                if(mIsFirstInit){
                    xTouchValue = mDataList.get(mDataList.size() - 1).xValue;
                    mIsFirstInit = false;
                }
            }
        }


        calculateControlPoint(mDataList);
        boolean reachFirstPointInFirstLine = false;
        boolean reachFirstPointInSecondLine = false;
        // n points make n - 1 segments and 2n - 2 control points, two per segment. After the two
        // reads i is even and i/2 is the segment's end point: i = 2 gives point 1 with controls 0
        // and 1.
        for(int i = 0; i < mDataList.size() * 2 - 2; ){
            PointF firstControlPoint1 = mControlPointList.get(i++);
            PointF firstControlPoint2 = mControlPointList.get(i++);
            DataObject nextData = mDataList.get(i/2);
            String[] temp = nextData.value.split(";");
            float yValue = Float.parseFloat(temp[0]);
            float yValue2 = 0;
            if(temp.length > 1){
                yValue2 = Float.parseFloat(temp[1]);
            }

            // Segments that end at a zero value are straight until some segment has ended at a
            // nonzero value; from then on every segment is a cubic curve, including those that
            // drop back to zero.
            if(yValue != 0){
                reachFirstPointInFirstLine = true;
                mLinePath.cubicTo(firstControlPoint1.x, firstControlPoint1.y, firstControlPoint2.x, firstControlPoint2.y,
                        nextData.xValue, nextData.yValue);
            }else{
                if(reachFirstPointInFirstLine){
                    mLinePath.cubicTo(firstControlPoint1.x, firstControlPoint1.y, firstControlPoint2.x, firstControlPoint2.y,
                            nextData.xValue, nextData.yValue);
                }else{
                    mLinePath.lineTo(nextData.xValue, nextData.yValue);
                }
            }
            if(mIsNeedShowTwoLine){
                if(yValue2 != 0){
                    reachFirstPointInSecondLine = true;
                    // i has already moved past the pair, so i-2 and i-1 are the same control
                    // indices the first line used.
                    PointF secondControlPoint1 = mControlPointList2.get(i-2);
                    PointF secondControlPoint2 = mControlPointList2.get(i-1);
                    mLinePath2.cubicTo(secondControlPoint1.x, secondControlPoint1.y, secondControlPoint2.x, secondControlPoint2.y,
                            nextData.xValue, nextData.yValue2);
                }else{
                    if(reachFirstPointInSecondLine){
                        PointF secondControlPoint1 = mControlPointList2.get(i-2);
                        PointF secondControlPoint2 = mControlPointList2.get(i-1);
                        mLinePath2.cubicTo(secondControlPoint1.x, secondControlPoint1.y, secondControlPoint2.x, secondControlPoint2.y,
                                nextData.xValue, nextData.yValue2);
                    }else{
                        mLinePath2.lineTo(nextData.xValue, nextData.yValue2);
                    }
                }
            }
        }
        canvas.drawPath(mLinePath, mLinePaint);
        if(mIsNeedShowTwoLine){
            canvas.drawPath(mLinePath2, mLinePaint2);
        }
    }

    /**
     * 计算曲线控制点
     */
    private void calculateControlPoint(ArrayList<DataObject> mPointList) {
        // Both lists are rebuilt on every draw from the positions drawLine has just set.
        mControlPointList.clear();
        mControlPointList2.clear();
        // Fewer than two points make no segments, so the lists stay empty.
        if (mPointList.size() <= 1) {
            return;
        }
        for (int i = 0; i < mPointList.size(); i++) {
            // The first point gets one control point 30% of the way toward its neighbour at the
            // same height, so the curve leaves it flat; the last point is handled the same way
            // toward its previous neighbour.
            if (i == 0) {
                //处理起点
                DataObject start = mPointList.get(i + 1);
                DataObject nowPoint = mPointList.get(i);
                float firstControlPointX = nowPoint.xValue + (start.xValue - nowPoint.xValue) * SMOOTHNESS;
                float firstControlPointY = nowPoint.yValue;
                mControlPointList.add(new PointF(firstControlPointX, firstControlPointY));
                if(mIsNeedShowTwoLine){
                    float firstControlPointY2 = nowPoint.yValue2;
                    mControlPointList2.add(new PointF(firstControlPointX, firstControlPointY2));
                }
            } else if (i == mPointList.size() - 1) {
                //处理终点
                DataObject end = mPointList.get(i - 1);
                DataObject nowPoint = mPointList.get(i);
                float secondControlPointX = nowPoint.xValue - (nowPoint.xValue - end.xValue) * SMOOTHNESS;
                float secondControlPointY = nowPoint.yValue;
                mControlPointList.add(new PointF(secondControlPointX, secondControlPointY));
                if(mIsNeedShowTwoLine){
                    float secondControlPointY2 = nowPoint.yValue2;
                    mControlPointList2.add(new PointF(secondControlPointX, secondControlPointY2));
                }
            } else {
                //处理中间点
                DataObject prevPoint = mPointList.get(i - 1);
                DataObject nextPoint = mPointList.get(i + 1);
                // A middle point gets two control points on a line through it parallel to the
                // chord from the previous to the next point, 30% of the way toward each neighbour
                // in x, keeping the curve smooth through the point. With previous (100,400), point
                // (200,300) and next (300,250): slope -0.75, b 450, controls (170,322.5) and
                // (230,277.5).
                float a = (nextPoint.yValue - prevPoint.yValue) / (nextPoint.xValue - prevPoint.xValue);
                float b = mPointList.get(i).yValue - a * mPointList.get(i).xValue;
                float firstControlPointX = mPointList.get(i).xValue - (mPointList.get(i).xValue - prevPoint.xValue) * SMOOTHNESS;
                float firstControlPointY = a * firstControlPointX + b;
                float secondControlPointX = mPointList.get(i).xValue + (nextPoint.xValue - mPointList.get(i).xValue) * SMOOTHNESS;
                float secondControlPointY = a * secondControlPointX + b;
                mControlPointList.add(new PointF(firstControlPointX, firstControlPointY));
                mControlPointList.add(new PointF(secondControlPointX, secondControlPointY));
                if(mIsNeedShowTwoLine){
                    // The second curve reuses the same control x positions and only needs its own
                    // slope and offset, taken from yValue2.
                    float a2 = (nextPoint.yValue2 - prevPoint.yValue2) / (nextPoint.xValue - prevPoint.xValue);
                    float b2 = mPointList.get(i).yValue2 - a2 * mPointList.get(i).xValue;
                    float firstControlPointY2 = a2 * firstControlPointX + b2;
                    float secondControlPointY2 = a2 * secondControlPointX + b2;
                    mControlPointList2.add(new PointF(firstControlPointX, firstControlPointY2));
                    mControlPointList2.add(new PointF(secondControlPointX, secondControlPointY2));
                }
            }
        }

    }

    private void drawVerticalText(Canvas canvas) {
        mBorderTextPaint.getTextBounds("" + scaleFloat((float)yMaxValue), 0, ("" + scaleFloat((float)yMaxValue)).length(), mRect);
        mBorderTextPaint.setAntiAlias(true);
        // The 0 label's baseline is at xHeight and its grid line half a text height above it, the
        // row drawLine uses for zero values.
        int textbottomMargin = mRect.height() + 30;
        int xHeight = mMeasureHeight - textbottomMargin;
        // A maximum divisible by 5 steps by exact integers, e.g. 30 gives 0, 6, 12, 18, 24, 30.
        // Other maxima step by a fifth rounded to one decimal, e.g. 28 steps by 5.6 with labels
        // shown to one decimal.
        if(yMaxValue % 5 == 0){
            float lastHeight = textbottomMargin;
            float interval = yMaxValue / 5;
            for (int i = 0; i <= yMaxValue; i += interval) {

                mBorderTextPaint.setColor(mBorderTextColor);
                canvas.drawText(Integer.toString(i), 0, mMeasureHeight - lastHeight, mBorderTextPaint);

                mBorderTextPaint.setColor(mBorderLineColor);
                // The grid line runs from just after the label column to the right end of the
                // plotting width, half a text height above the label baseline.
                canvas.drawLine(mRect.width() + 20, mMeasureHeight - lastHeight - mRect.height() / 2, mMeasureWidth, mMeasureHeight
                        - lastHeight - mRect.height() / 2, mBorderTextPaint);
                // xHeight / 6 is integer division, so rows are spaced in whole pixels.
                lastHeight += xHeight / 6;
            }
        }else{
            float lastHeight = textbottomMargin;
            float interval = scaleFloat(yMaxValue * 1f / 5f);
            for (float i = 0; i <= yMaxValue; i += interval) {
                mBorderTextPaint.setColor(mBorderTextColor);
                canvas.drawText(Float.toString(scaleFloat(i)), 0, mMeasureHeight - lastHeight, mBorderTextPaint);
                mBorderTextPaint.setColor(mBorderLineColor);
                canvas.drawLine(mRect.width() + 20, mMeasureHeight - lastHeight - mRect.height() / 2, mMeasureWidth, mMeasureHeight - lastHeight - mRect.height() / 2, mBorderTextPaint);
                lastHeight += xHeight / 6;
            }
        }
    }

    /**
     * Writes each entry's date under its point, using the same left padding and step as drawLine.
     */
    private  void drawHorizontalText(Canvas canvas) {
        mBorderTextPaint.setColor(mBorderTextColor);
        mBorderTextPaint.getTextBounds("" + scaleFloat((float)yMaxValue), 0, ("" + scaleFloat((float)yMaxValue)).length(), mRect);
        mBorderTextPaint.setAntiAlias(true);
        int leftPadding = mRect.width() + 20;
        int perDivideX = (mMeasureWidth - leftPadding) / 6;

        Rect temp = new Rect();
        // Half the width of "77777" is subtracted from each x, so a date label of similar width
        // sits roughly centred under its point.
        mBorderTextPaint.getTextBounds("77777", 0, 5, temp);

        if(mDataList.size() > 1){
            if(mDataList.size() <= 7){
                float lastXValue = getPaddingLeft() + leftPadding - temp.width() / 2f;
                for (int i = 0; i < mDataList.size(); i++) {
                    // Baseline half a text height above the bottom edge, inside the band drawLine
                    // leaves below the plot.
                    canvas.drawText(mDataList.get(i).date, lastXValue, mMeasureHeight - temp.height() / 2, mBorderTextPaint);
                    lastXValue += perDivideX;
                }
            }
        }
    }


    /**
     * Maps checkStatus to a dot colour: 1 uses the no-data colour given to padded entries, 2 the
     * normal colour and 3 the unusual colour; any other status leaves the current colour.
     */
    private void setCircleColor(DataObject data) {
        switch (data.checkStatus) {
            case 1: // no data
                mPointPaint.setColor(mNoDataColor);
                break;
            case 2: // normal
                mPointPaint.setColor(mNormalValueColor);
                break;
            case 3: // unusual
                mPointPaint.setColor(mUnusualColor);
                break;
        }
    }

    /**
     * Starts from the last point and replaces it only with a strictly closer one, so ties keep the
     * candidate already chosen. Points with x 0 have not been laid out and are skipped. Returns
     * null for an empty list.
     */
    private DataObject getMinestDivideXValue(float touchValue) {
        if (mDataList.size() < 1) {
            return null;
        }
        float destValue = mDataList.get(mDataList.size() - 1).getXValue();
        DataObject destDataObject = mDataList.get(mDataList.size() - 1);
        for (int i = 0; i < mDataList.size(); i++) {
            float divideX = mDataList.get(i).getXValue();
            if (divideX == 0) {
                continue;
            }
            if (Math.abs(touchValue - divideX) < Math.abs(touchValue - destValue)) {
                destValue = divideX;
                destDataObject = mDataList.get(i);
            }
        }
        return destDataObject;
    }

    /**
     * One chart entry: a date label, a value string with one number or two joined by ';', a
     * checkStatus for the dot colour, and the pixel position drawLine computes (yValue2 for the
     * second number).
     */
    public static class DataObject {

        public String date;
        /**
         * Parsed with Float.parseFloat on every draw and in setData, so it must stay numeric.
         */
        String value;
        int checkStatus = 0;

        /**
         * Pixel x of the point; 0 until drawLine lays it out, which getMinestDivideXValue treats
         * as not placed.
         */
        float xValue;
        float yValue;
        float yValue2;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public float getyValue2() {
            return yValue2;
        }

        public void setyValue2(float value) {
            this.yValue2 = value;
        }

        public DataObject(String date, String value, int checkStatus) {
            this.date = date;
            this.value = value;
            this.checkStatus = checkStatus;
        }

        public void setXValue(float xValue) {
            this.xValue = xValue;
        }

        public float getXValue() {
            return xValue;
        }

        public float getyValue() {
            return yValue;
        }

        public void setyValue(float value) {
            this.yValue = value;
        }
    }
}
