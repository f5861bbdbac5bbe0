/*
 * Draws a chart of seven slots as a custom Android view, showing either one series or two paired
 * series joined by dashed connectors. setData pads or trims the input to seven entries and derives
 * the y-axis maximum from the values. It also starts or stops a timer that keeps redrawing while
 * the unusual flag is set. onDraw lays the points out from the measured size: the line methods
 * stroke each segment on its own, so its colour and dash depend on the status of its two ends, and
 * the point methods draw dots coloured by status. In unusual mode the last dot gets growing
 * translucent rings, whose state lives in the alpha and width lists and advances once per drawn
 * frame.
 */
package com.renbevan.customizeview.healthfile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.renbevan.basemodule.utils.ScreenUtil;
import com.renbevan.customizeview.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The data lists, yMaxValue and the measured size are shared by every draw method. Both lists
 * start empty, and every draw method skips a list with fewer than two entries, so nothing is drawn
 * until setData fills them.
 */
public class HeathyChartCurrencyView extends View {

    private CornerPathEffect mCornerPathEffect;
    private DashPathEffect mDashPathEffect;
    private boolean mIsUnusual = false;//是否需要数据异常的状态
    private boolean mIsNeedTwoLine = false;//是否要展示两根线
    private int mUnusualColor;//数据异常时的颜色
    private int mNormalValueColor;//数据正常时的颜色
    private int mNoDataColor;//无数据时的颜色
    private float mDotWidth;//点的直径
    private int yMaxValue;//y轴的最大值
    /**
     * These colours apply only while mIsUnusual is set, and they replace the per-status colours:
     * the first list's lines and dots, the second list's lines and dots, and the dashed
     * connectors.
     */
    private int mFirstLineUnusualColor = Color.parseColor("#BF1D00");
    private int mSecondLineUnusualColor = Color.parseColor("#791200");
    private int mDashUnusualColor = Color.parseColor("#DF3232");

    /**
     * These are the view's own lists, so padding and trimming never change the caller's lists. The
     * DataObject elements are still shared, so drawing writes xValue and yValue into the caller's
     * objects.
     */
    private ArrayList<DataObject> mDataList1 = new ArrayList<>();
    private ArrayList<DataObject> mDataList2 = new ArrayList<>();
    /**
     * Each series has its own point paint, so each keeps its own colour and alpha. drawAnim leaves
     * a paint white with a low alpha; the next setColor replaces both, since the colour includes
     * alpha.
     */
    private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mPointPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * One paint serves every segment, so its colour and path effect are reassigned before each
     * segment is stroked.
     */
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mInLineDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Holds a single segment at a time: it is reset after each drawPath and restarted at the
     * segment's end point.
     */
    private Path mLinePath = new Path();
    private Path mDashLinePath = new Path();


    /**
     * Set in onMeasure to the view height minus 20 px. Every y coordinate is measured up from this
     * value.
     */
    private int mMeasureHeight = 0;
    private int mMeasureWidth = 0;

    // 圆圈动画
    private List<Integer> mAlphas = new ArrayList<>();
    /**
     * These are parallel lists: entry i is one ring's alpha (170 down to 10) and its extra radius
     * in px (0 up to mMaxWidth). initPaint seeds one ring, and drawAnim needs at least one because
     * it reads the last entry.
     */
    private List<Integer> mWidths = new ArrayList<>();

    /**
     * The same ring state for the second series, used by drawAnim2.
     */
    private List<Integer> mAlphas2 = new ArrayList<>();
    private List<Integer> mWidths2 = new ArrayList<>();

    /**
     * The largest extra ring radius in px. A ring grows 1 px and loses 10 alpha per frame, so it
     * reaches 16 after 16 frames with alpha 10.
     */
    private Integer mMaxWidth = 16;

    private boolean mIsDiffuse = false;

    /**
     * Kept so stopUnusualAnim can end the interval; it is null while no interval runs.
     */
    private Disposable mAnimDisposable;


    public HeathyChartCurrencyView(Context context) {
        this(context, null);
    }

    public HeathyChartCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor, also reached from the single-argument one, reads the styled attributes
        // and runs initPaint; the three-argument one leaves the colours at 0, the dot width at 0
        // and the paints at their default settings.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeathyChartCurrencyView);
        yMaxValue = a.getInt(R.styleable.HeathyChartCurrencyView_y_max_value, 30);
        mUnusualColor = a.getColor(R.styleable.HeathyChartCurrencyView_unusual_color, Color.parseColor("#FC8D00"));
        mNormalValueColor = a.getColor(R.styleable.HeathyChartCurrencyView_normal_color, Color.parseColor("#0BC4BE"));
        mNoDataColor = a.getColor(R.styleable.HeathyChartCurrencyView_no_data_color, Color.parseColor("#E2E2E2"));
        mDotWidth = a.getDimension(R.styleable.HeathyChartCurrencyView_dot_width, ScreenUtil.Companion.dp2px(getContext(), 5));

        initPaint();
        a.recycle();
    }


    public HeathyChartCurrencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * One chart slot. value and checkStatus come from the caller, while xValue and yValue are
     * screen coordinates written during drawing and read back by drawLineInTwoLine.
     */
    public static class DataObject {
        public String date;
        // 值
        float value;
        // 状态：1无数据，2正常，3异常
        int checkStatus;

        float xValue;

        float yValue;


        public DataObject(String date, float value, int checkStatus) {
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

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }
    }


    /**
     * 初始化画笔的一些设置
     */
    private void initPaint() {
        // 圆点paint
        mPointPaint.setColor(mNormalValueColor);
        mPointPaint.setStrokeWidth(5f);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setAntiAlias(true);
        // 第二根线的圆点paint
        mPointPaint2.setColor(mNormalValueColor);
        mPointPaint2.setStrokeWidth(5f);
        mPointPaint2.setStyle(Paint.Style.FILL);
        mPointPaint2.setAntiAlias(true);
        // 实心线paint
        mLinePaint.setColor(mNormalValueColor);
        mLinePaint.setStrokeWidth(2f);
        mLinePaint.setDither(true);
        mLinePaint.setStyle(Paint.Style.STROKE);

        // 平滑的折线效果
        mCornerPathEffect = new CornerPathEffect(15);
        // 中间间隔的虚线效果
        float[] valueLine = new float[]{5, 5};
        // Draws 5 px on and 5 px off. It is shared by segments between two no-data slots and by
        // the connectors.
        mDashPathEffect = new DashPathEffect(valueLine, 0);
        // The corner effect is only the starting effect; the line methods choose an effect for
        // each segment.
        mLinePaint.setPathEffect(mCornerPathEffect);

        // 中间虚线
        mInLineDashPaint.setColor(mNoDataColor);
        mInLineDashPaint.setStrokeWidth(2f);
        mInLineDashPaint.setDither(true);
        mInLineDashPaint.setStyle(Paint.Style.STROKE);
        mInLineDashPaint.setPathEffect(mDashPathEffect);

        // Seeds one ring at alpha 170 and radius 0, so drawAnim's read of the last entry never
        // hits an empty list.
        mAlphas.add(170);
        mWidths.add(0);

        mAlphas2.add(170);
        mWidths2.add(0);
    }

    /**
     * 设置只有一根线的数据
     *
     * @param dataList
     */
    public void setData(ArrayList<DataObject> dataList, boolean _unusual) {
        int realSize = 0;
        mIsNeedTwoLine = false;
        mDataList1.clear();
        mDataList1.addAll(dataList);
        realSize = mDataList1.size();
        // 数据不足7个要补上
        if (mDataList1.size() < 7) {
            for (int l = 7; l > realSize; l--) {
                mDataList1.add(0, new DataObject("日期", 0, 1));
            }
        } else if (mDataList1.size() > 7) {
            // subList is a view backed by mDataList1, so it is copied into temp before the clear.
            // Ten entries keep indices 3 to 9.
            ArrayList<DataObject> temp = new ArrayList<>();
            temp.addAll(mDataList1.subList(mDataList1.size() - 7, mDataList1.size()));
            mDataList1.clear();
            mDataList1.addAll(temp);
        }

        // The maximum is taken from the caller's full list, so a peak among the older entries that
        // were trimmed still sets the scale. Values at or below 0 leave it at 0.
        float maxValue = 0;
        for (int i = 0; i < dataList.size(); i++) {
            float value = dataList.get(i).value;
            if (value > maxValue) maxValue = value;
        }
        yMaxValue = scale(maxValue);

        // y轴最大值留出余量
        if (yMaxValue > 10) {
            yMaxValue += 20;
        } else {
            yMaxValue += 5;
        }
        postInvalidate();

        mIsUnusual = _unusual;
        // Only the timer is restarted; the ring lists keep their current state.
        if (_unusual) {
            // 定时刷新显示扩散动画
            startUnusualAnim();
        } else {
            stopUnusualAnim();
        }
    }

    /**
     * 设置血压数据
     *
     * @param dataList1 高压
     * @param dataList2 低压
     * @param _unusual  是否为数据异常状态
     */
    public void setData(ArrayList<DataObject> dataList1, ArrayList<DataObject> dataList2, boolean _unusual) {
        // In this mode drawTwoLine plots list 1 and list 2 with different formulas, so list 2
        // appears in a band higher on screen.
        mIsNeedTwoLine = true;
        int realSize = 0;
        mDataList1.clear();
        mDataList1.addAll(dataList1);

        mDataList2.clear();
        mDataList2.addAll(dataList2);

        // The padding count comes from list 1 alone, so both lists get the same number of
        // placeholders and keep any difference in length.
        realSize = mDataList1.size();
        // 数据不足7个要补上
        if (mDataList1.size() < 7) {
            for (int l = 7; l > realSize; l--) {
                mDataList1.add(0, new DataObject("日期", 0, 1));
                mDataList2.add(0, new DataObject("日期", 0, 1));
            }
        } else if (mDataList1.size() > 7) {
            ArrayList<DataObject> temp = new ArrayList<>();
            temp.addAll(mDataList1.subList(mDataList1.size() - 7, mDataList1.size()));
            mDataList1.clear();
            mDataList1.addAll(temp);
            ArrayList<DataObject> temp2 = new ArrayList<>();
            // Math.max guards a second list shorter than 7, which is then kept whole.
            temp2.addAll(mDataList2.subList(Math.max(0, mDataList2.size() - 7), mDataList2.size()));
            mDataList2.clear();
            mDataList2.addAll(temp2);
        }

        // The shared scale covers the highest value across both full caller lists.
        float maxValue = 0;
        for (int i = 0; i < dataList1.size(); i++) {
            float value = dataList1.get(i).value;
            if (value > maxValue) maxValue = value;
        }
        for (int i = 0; i < dataList2.size(); i++) {
            float value = dataList2.get(i).value;
            if (value > maxValue) {
                maxValue = value;
            }
        }
        yMaxValue = scale(maxValue);

        // y轴最大值留出余量
        if (yMaxValue > 10) {
            yMaxValue += 20;
        } else {
            yMaxValue += 5;
        }
        postInvalidate();

        mIsUnusual = _unusual;
        if (_unusual) {
            startUnusualAnim();
        } else {
            stopUnusualAnim();
        }
    }

    /**
     * DecimalFormat with "#" rounds half-even to a whole number with no grouping, then parses it:
     * 36.7 gives 37 and 2.5 gives 2.
     */
    int scale(Float after) {
        DecimalFormat format = new DecimalFormat("#");
        return Integer.parseInt(format.format(after));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are read straight from the specs. The 20 px taken from the height leave a margin
        // below the lowest dot.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec) - 20;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines go first so the dots cover their ends. drawLineInTwoLine must follow drawTwoLine,
        // because it reads the xValue and yValue stored there in the same pass.
        if (mIsNeedTwoLine) {
            drawTwoLine(canvas);
            drawLineInTwoLine(canvas);
            drawTwoPoint(canvas);
        } else {
            drawLine(canvas);
            drawPoint(canvas);
        }
    }

    /**
     * 画两根线的虚线
     *
     * @param canvas
     */
    private void drawLineInTwoLine(Canvas canvas) {
        // Each connector joins pair i of the two series. Both series use the same x sequence, so
        // each connector is vertical.
        for (int i = 0; i < Math.min(mDataList1.size(), mDataList2.size()); i++) {
            if (mIsUnusual) {
                mInLineDashPaint.setColor(mDashUnusualColor);
            } else {
                mInLineDashPaint.setColor(mNoDataColor);
            }
            canvas.drawLine(mDataList1.get(i).xValue, mDataList1.get(i).yValue, mDataList2.get(i).xValue, mDataList2.get(i).yValue, mInLineDashPaint);
        }
    }

    /**
     * 画两根线
     *
     * @param canvas
     */
    private void drawTwoLine(Canvas canvas) {
        float startX;
        float startY;
        float spaceX;
        if (!mIsUnusual) {
            // This is integer arithmetic. For width 700 and dot 15, (700 − 15 − 7) / 6 = 113,
            // which puts the seventh point 693 px right of the start. Unusual mode uses 700 / 7 =
            // 100 instead, moving the last point left so the rings around it have room.
            spaceX = (mMeasureWidth - (int) mDotWidth - (int) mDotWidth / 2) / 6;
        } else {
            spaceX = mMeasureWidth / 7;
        }

        // Only lists with 2 to 7 entries are drawn.
        if (!(mDataList1.size() <= 1) && !(mDataList1.size() > 7)) {
            startX = getPaddingLeft() + mDotWidth;
            for (int i = 0; i < mDataList1.size(); i++) {
                DataObject data = mDataList1.get(i);
                // A value equal to yMaxValue lands one third of the height above the bottom. For
                // height 300, yMax 140 and value 120 with dot 15: 300 − 120/420·300 − 7.5 ≈ 206.8.
                startY = mMeasureHeight - (data.value / (yMaxValue * 3)) * mMeasureHeight - mDotWidth / 2;
                data.setXValue(startX);
                data.setyValue(startY);
                if (i == 0) {
                    mLinePath.moveTo(startX, startY);
                } else {
                    mLinePath.lineTo(startX, startY);
                    // A segment is dashed only when both of its ends are no-data slots (status 1);
                    // any real end makes it solid.
                    if (mDataList1.get(i).checkStatus == 1 && mDataList1.get(i - 1).checkStatus == 1) {
                        if (mIsUnusual) {
                            mLinePaint.setColor(mFirstLineUnusualColor);
                        } else {
                            mLinePaint.setColor(mNoDataColor);
                        }
                        mLinePaint.setPathEffect(mDashPathEffect);
                    } else {
                        if (mIsUnusual) {
                            mLinePaint.setColor(mFirstLineUnusualColor);
                        } else {
                            mLinePaint.setColor(mNormalValueColor);
                        }
                        mLinePaint.setPathEffect(mCornerPathEffect);
                    }
                    // Each segment is stroked as its own path, which lets neighbouring segments
                    // differ in colour and effect.
                    canvas.drawPath(mLinePath, mLinePaint);
                    mLinePath.reset();
                    mLinePath.moveTo(startX, startY);
                }
                startX += spaceX;
            }
        }
        // Clears the first series' leftover start point before the second series begins.
        mLinePath.reset();
        if (!(mDataList2.size() <= 1) && !(mDataList2.size() > 7)) {
            startX = getPaddingLeft() + mDotWidth;
            for (int i = 0; i < mDataList2.size(); i++) {
                DataObject data = mDataList2.get(i);
                // Subtracting half the height and adding 10 lifts list 2 into the upper band. For
                // height 300, yMax 140 and value 80: 300 − 63.5 − 7.5 − 150 + 10 ≈ 89.
                startY = mMeasureHeight - (data.value / (yMaxValue * 2.7f)) * mMeasureHeight - mDotWidth / 2 - mMeasureHeight / 2 + 10;
                data.setXValue(startX);
                data.setyValue(startY);
                if (i == 0) {
                    mLinePath.moveTo(startX, startY);
                } else {
                    mLinePath.lineTo(startX, startY);
                    if (mDataList2.get(i).checkStatus == 1 && mDataList2.get(i - 1).checkStatus == 1) {
                        if (mIsUnusual) {
                            mLinePaint.setColor(mSecondLineUnusualColor);
                        } else {
                            mLinePaint.setColor(mNoDataColor);
                        }
                        mLinePaint.setPathEffect(mDashPathEffect);
                    } else {
                        if (mIsUnusual) {
                            mLinePaint.setColor(mSecondLineUnusualColor);
                        } else {
                            mLinePaint.setColor(mNormalValueColor);
                        }
                        mLinePaint.setPathEffect(mCornerPathEffect);
                    }
                    canvas.drawPath(mLinePath, mLinePaint);
                    mLinePath.reset();
                    mLinePath.moveTo(startX, startY);
                }
                startX += spaceX;
            }
        }
    }

    /**
     * 画血压两个圆点
     *
     * @param canvas
     */
    private void drawTwoPoint(Canvas canvas) {
        float startX;
        float startY;
        float spaceX;
        // The spacing and both y formulas must stay identical to drawTwoLine, or the dots drift
        // off the line ends.
        if (!mIsUnusual) {
            spaceX = (mMeasureWidth - (int) mDotWidth - (int) mDotWidth / 2) / 6;
        } else {
            spaceX = mMeasureWidth / 7;
        }

        if (!(mDataList1.size() <= 1) && !(mDataList1.size() > 7)) {
            startX = getPaddingLeft() + mDotWidth;
            for (int i = 0; i < mDataList1.size(); i++) {
                DataObject data = mDataList1.get(i);
                if (mIsUnusual) {
                    mPointPaint.setColor(mFirstLineUnusualColor);
                } else {
                    setCircleColor(data, mPointPaint);
                }
                startY = mMeasureHeight - (data.value / (yMaxValue * 3)) * mMeasureHeight - mDotWidth / 2;
                // In unusual mode the last dot is replaced by the ring animation.
                if (mIsUnusual && i == mDataList1.size() - 1) {
                    drawAnim(canvas, startX, startY);
                } else {
                    canvas.drawCircle(startX, startY, mDotWidth / 2, mPointPaint);
                }
                startX += spaceX;
            }
        }
        if (!(mDataList2.size() <= 1) && !(mDataList2.size() > 7)) {
            startX = getPaddingLeft() + mDotWidth;
            for (int i = 0; i < mDataList2.size(); i++) {
                DataObject data = mDataList2.get(i);
                if (mIsUnusual) {
                    mPointPaint2.setColor(mSecondLineUnusualColor);
                } else {
                    setCircleColor(data, mPointPaint2);
                }
                startY = mMeasureHeight - (data.value / (yMaxValue * 2.7f)) * mMeasureHeight - mDotWidth / 2 - mMeasureHeight / 2 + 10;
                if (mIsUnusual && i == mDataList1.size() - 1) {
                    drawAnim2(canvas, startX, startY);
                } else {
                    canvas.drawCircle(startX, startY, mDotWidth / 2, mPointPaint2);
                }
                startX += spaceX;
            }
        }


    }


    /**
     * 画其中一根线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        float startX = 0;
        float startY = 0;
        float spaceX;
        if (!mIsUnusual) {
            spaceX = (mMeasureWidth - (int) mDotWidth - (int) mDotWidth / 2) / 6;
        } else {
            spaceX = mMeasureWidth / 7;
        }

        if (!(mDataList1.size() <= 1) && !(mDataList1.size() > 7)) {
            startX = getPaddingLeft() + mDotWidth;
            for (int i = 0; i < mDataList1.size(); i++) {
                DataObject data = mDataList1.get(i);
                // A value of 0 puts the dot's bottom on mMeasureHeight, and a value of yMaxValue
                // puts its top at 0. For height 300, dot 15, yMax 57 and value 37: 300 − 37/57·285
                // − 7.5 ≈ 107.5.
                startY = mMeasureHeight - (data.value / yMaxValue) * (mMeasureHeight - mDotWidth) - mDotWidth / 2;
                if (i == 0) {
                    mLinePath.moveTo(startX, startY);
                } else {
                    mLinePath.lineTo(startX, startY);
                    if (mDataList1.get(i).checkStatus == 1 && mDataList1.get(i - 1).checkStatus == 1) {
                        if (mIsUnusual) {
                            mLinePaint.setColor(mFirstLineUnusualColor);
                        } else {
                            mLinePaint.setColor(mNoDataColor);
                        }
                        mLinePaint.setPathEffect(mDashPathEffect);
                    } else {
                        if (mIsUnusual) {
                            mLinePaint.setColor(mFirstLineUnusualColor);
                        } else {
                            mLinePaint.setColor(mNormalValueColor);
                        }
                        mLinePaint.setPathEffect(mCornerPathEffect);
                    }
                    canvas.drawPath(mLinePath, mLinePaint);
                    mLinePath.reset();
                    mLinePath.moveTo(startX, startY);
                }
                startX += spaceX;
            }
        }
    }

    /**
     * 画圆点
     *
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {
        float startX = 0;
        float startY = 0;
        float spaceX;
        if (!mIsUnusual) {
            spaceX = (mMeasureWidth - (int) mDotWidth - (int) mDotWidth / 2) / 6;
        } else {
            spaceX = mMeasureWidth / 7;
        }

        if (!(mDataList1.size() <= 1) && !(mDataList1.size() > 7)) {
            startX = getPaddingLeft() + mDotWidth;
            for (int i = 0; i < mDataList1.size(); i++) {
                DataObject data = mDataList1.get(i);
                startY = mMeasureHeight - (data.value / yMaxValue) * (mMeasureHeight - mDotWidth) - mDotWidth / 2;
                // Stores the coordinates so the DataObject carries its on-screen position.
                data.setXValue(startX);
                data.setyValue(startY);
                if (mIsUnusual) {
                    mPointPaint.setColor(mFirstLineUnusualColor);
                } else {
                    setCircleColor(data, mPointPaint);
                }

                if (mIsUnusual && i == mDataList1.size() - 1) {
                    drawAnim(canvas, startX, startY);
                } else {
                    canvas.drawCircle(startX, startY, mDotWidth / 2, mPointPaint);
                }
                startX += spaceX;
            }
        }
    }

    private void drawAnim(Canvas canvas, float x, float y) {
        // The white core is drawn at full alpha because the parsed colour is opaque. The rings
        // below reuse this paint with lowered alpha.
        mPointPaint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(x, y, mDotWidth / 2, mPointPaint);
        for (int i = 0; i < mAlphas.size(); i++) {
            int alpha = mAlphas.get(i);
            mPointPaint.setAlpha(alpha);
            int width = mWidths.get(i);
            canvas.drawCircle(x, y, mDotWidth / 2 + width, mPointPaint);
            // The state advances once per onDraw, not per unit of time, so any extra redraw also
            // speeds up the rings.
            if (alpha > 0 && width < mMaxWidth) {
                mAlphas.set(i, alpha - 10);
                mWidths.set(i, width + 1);
            }
        }
        // Both sides are boxed Integers compared by reference. They match because Integer.valueOf
        // caches -128 to 127, so mMaxWidth must stay in that range.
        if (mWidths.get(mWidths.size() - 1) == mMaxWidth) {
            mAlphas.add(170);
            mWidths.add(0);
        }
        // Starting from one ring, the list grows to 2 and then 3, and reaching 4 drops the oldest
        // ring, so at most 3 remain after each call.
        if (mWidths.size() >= 4) {
            mWidths.remove(0);
            mAlphas.remove(0);
        }
    }

    /**
     * Works like drawAnim, but on the second series' paint and ring lists.
     */
    private void drawAnim2(Canvas canvas, float x, float y) {
        mPointPaint2.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(x, y, mDotWidth / 2, mPointPaint2);
        for (int i = 0; i < mAlphas2.size(); i++) {
            int alpha = mAlphas2.get(i);
            mPointPaint2.setAlpha(alpha);
            int width = mWidths2.get(i);
            canvas.drawCircle(x, y, mDotWidth / 2 + width, mPointPaint2);
            if (alpha > 0 && width < mMaxWidth) {
                mAlphas2.set(i, alpha - 10);
                mWidths2.set(i, width + 1);
            }
        }
        if (mWidths2.get(mWidths2.size() - 1) == mMaxWidth) {
            mAlphas2.add(170);
            mWidths2.add(0);
        }
        if (mWidths2.size() >= 4) {
            mWidths2.remove(0);
            mAlphas2.remove(0);
        }
    }

    private void setCircleColor(DataObject data, Paint paint) {
        // Status 1 means no data, 2 normal and 3 unusual.
        switch (data.checkStatus) {
            case 1:
                paint.setColor(mNoDataColor);
                break;
            case 2:
                paint.setColor(mNormalValueColor);
                break;
            case 3:
                paint.setColor(mUnusualColor);
                break;
            // Any other status keeps the paint's previous colour, usually the previous point's.
            default:
        }
    }


    /**
     * Redraws every 100 ms, about 10 frames per second, so one ring grows fully in about 1.6 s.
     * Each call replaces any interval that is already running.
     */
    private void startUnusualAnim() {
        stopUnusualAnim();
        // Observable.interval emits on a background scheduler; observeOn moves the callback to the
        // main thread.
        mAnimDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ex -> {
                    postInvalidate();
                });
        mIsDiffuse = true;
    }

    /**
     * Safe to call repeatedly; it does nothing when no interval runs.
     */
    private void stopUnusualAnim() {
        if (mAnimDisposable != null) {
            mAnimDisposable.dispose();
            mAnimDisposable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching disposed the timer, so reattaching restarts it while the unusual state still
        // holds.
        if (mIsUnusual) {
            startUnusualAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the interval so it no longer posts redraws for a detached view.
        stopUnusualAnim();
        super.onDetachedFromWindow();
    }
}
