/*
 * Draws a health-index gauge. It paints a grey 270-degree wedge, then a shadowed white disc in the
 * middle holding a value and its unit, then a gradient arc with a marker dot at its tip.
 * setProgress stores the percentage, the abnormal flag and the texts, then runs a 500 ms animator
 * whose fraction goes into mStopValue and triggers a redraw on each frame. onMeasure sizes the arc
 * rectangles, and onDraw paints wedge, disc, text, arc and dot in that order. drawPoint reuses the
 * PathMeasure and the distance left by drawProgressLine, so it must run after it.
 */
package com.renbevan.customizeview.healthfile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renbevan.basemodule.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 健康指数环形进度view
 */
public class HeathyIndexView extends View {

    private boolean mIsUnusual = false;                    //是否异常
    /**
     * mProgress is a 0–100 percentage of the full sweep. mPathProgress is the distance along the
     * measured arc where the drawn segment ends and the dot sits; drawProgressLine sets it and
     * drawPoint reads it.
     */
    private float mProgress,mPathProgress;                 //当前进度、弧长
    private String mValue, mUnit;                          //内容和内容单位
    private int mMeasureHeight = 0;                        //测量view的高度
    private int mMeasureWidth = 0;                         //测量view的宽度
    /**
     * Angles are in degrees, clockwise from three o'clock as Canvas measures them: starting at 135
     * and sweeping 270 ends at 45, leaving the 90-degree gap at the bottom.
     */
    private int mSweepAngle = 270;                         //滑动的角度
    private int mSweepStartAngle = 135;                    //起始角度

    /**
     * Ranges from 0 to 1 and sets what fraction of the progress arc is drawn; it stays 0, so no
     * arc length shows, until the first animator update.
     */
    private float mStopValue;                              //动画返回值，从而执行重绘的具体操作

    private Paint mProgressLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * 灰色进度条
     */
    private Paint mGreyBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mWhiteBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mTxtUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);


    /**
     * 进度条白点颜色
     */
    private int mProgressPointColor = Color.parseColor("#ffffffff");
    /**
     * 灰色进度条背景颜色
     */
    private int mGreyBgColor = Color.parseColor("#F5F7F7");
    /**
     * 文字颜色
     */
    private int mTxtColor = Color.parseColor("#333333");

    /**
     * Shared by drawCenterBg and drawProgressLine, each of which resets it before use.
     */
    private Path mPath = new Path();
    private final RectF mLineRectF = new RectF();
    private final RectF mGreyBgRectF = new RectF();
    private final Rect mTxtBoundRect = new Rect();


    private float[] mCurrentPosition = new float[2];                  //所对应的x,y坐标
    private float[] mCurrentPositionTan = new float[2];               //所对应的正切值
    /**
     * Receives the trimmed arc segment that is actually stroked.
     */
    private Path mTempPath = new Path();
    private PathMeasure mPathMeasure = new PathMeasure();
    private Matrix mMatrix = new Matrix();

    /**
     * Two-stop gradients chosen by mIsUnusual; drawPoint uses the first colour of each pair for
     * the dot ring.
     */
    private int[] mColorArrayUnusual = {Color.parseColor("#FA3111"), Color.parseColor("#FF7F0D")};
    private int[] mColorArrayNormal = {Color.parseColor("#0BC4BE"), Color.parseColor("#1AE4E0")};


    public HeathyIndexView(Context context) {
        super(context);
        initPaint();
    }

    public HeathyIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public HeathyIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPointPaint.setColor(mProgressPointColor);
        mPointPaint.setStrokeWidth(20);
        mPointPaint.setStyle(Paint.Style.FILL);

        mGreyBgPaint.setColor(mGreyBgColor);
        // With FILL style the stroke width plays no part in the wedge that drawGreyBg fills.
        mGreyBgPaint.setStrokeWidth(80);
        mGreyBgPaint.setStyle(Paint.Style.FILL);

        mWhiteBgPaint.setColor(mProgressPointColor);
        mWhiteBgPaint.setStrokeWidth(80);
        mWhiteBgPaint.setStyle(Paint.Style.FILL);
        setLayerType(LAYER_TYPE_SOFTWARE, null); //使用软件绘制以显示阴影

        //最后一个参数是所加阴影的颜色
        mWhiteBgPaint.setShadowLayer(30, 2, 2, 0x1A000000);

        mTxtPaint.setColor(mTxtColor);
        mTxtPaint.setTextSize(ScreenUtil.Companion.dp2px(getContext(), 30));
        mTxtPaint.setStrokeWidth(10);
        mTxtPaint.setStyle(Paint.Style.FILL);

        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        mTxtPaint.setTypeface(typeface);

        mTxtUnitPaint.setColor(Color.parseColor("#94979F"));
        mTxtUnitPaint.setTextSize(ScreenUtil.Companion.dp2px(getContext(), 11));
        mTxtUnitPaint.setStrokeWidth(10);
        mTxtUnitPaint.setStyle(Paint.Style.FILL);


        mProgressLinePaint.setStrokeWidth(20);
        /**
         * Paint.Cap.BUTT--无线帽             Paint.Cap.ROUND--圆形线帽
         * Paint.Cap.SQUARE--方形线帽。
         */
        mProgressLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressLinePaint.setDither(true);
        mProgressLinePaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);


        // The bottom edge uses the smaller of width and height while the right edge uses the full
        // width, so the box is square only if width is not above height and paddings balance; e.g.
        // 400x500 with no padding gives 0,0,400,400.
        int mMinTemp = Math.min(mMeasureWidth, mMeasureHeight);


        mLineRectF.set(getPaddingLeft(), getPaddingTop(), mMeasureWidth - getPaddingRight(), mMinTemp - getPaddingBottom());
        mGreyBgRectF.set(getPaddingLeft(), getPaddingTop(), mMeasureWidth - getPaddingRight(), mMinTemp - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGreyBg(canvas);
        drawCenterBg(canvas);
        // Zero or negative progress becomes 1, so a 2.7-degree stub (270*1/100) and the dot still
        // show; the field stays changed, and this must run before drawProgressLine reads it.
        if (mProgress == 0 || mProgress < 0)
            mProgress = 1;
        drawTxt(canvas);
        drawProgressLine(canvas);
        drawPoint(canvas);
    }

    /**
     * 绘制文字
     */
    void drawTxt(Canvas canvas) {


        if (mValue != null) {

            mTxtPaint.getTextBounds(mValue, 0, mValue.length(), mTxtBoundRect);
            // Centres the value's measured width on the view width with its baseline on the
            // vertical centre, so the value sits above the middle and the unit line goes 17 dp
            // lower.
            canvas.drawText(mValue, mMeasureWidth / 2 - mTxtBoundRect.width() / 2, mMeasureHeight / 2, mTxtPaint);

            // The unit is measured and drawn only when mValue is set, reusing the same bounds
            // rect.
            mTxtUnitPaint.getTextBounds(mUnit, 0, mUnit.length(), mTxtBoundRect);
            canvas.drawText(mUnit, mMeasureWidth / 2 - mTxtBoundRect.width() / 2, mMeasureHeight / 2 + ScreenUtil.Companion.dp2px(getContext(), 17), mTxtUnitPaint);

        }

    }

    /**
     * 绘制中心背景
     */
    void drawCenterBg(Canvas canvas) {
        mPath.reset();
        // Fixed 66 dp radius; the white paint's shadow layer gives the disc its soft edge.
        mPath.addCircle(mMeasureWidth / 2, mMeasureHeight / 2, ScreenUtil.Companion.dp2px(getContext(), 66f), Path.Direction.CCW);//逆时针
        canvas.drawPath(mPath, mWhiteBgPaint);

    }

    /**
     * 画渐变进度
     */
    void drawProgressLine(Canvas canvas) {

        // The gradient runs top to bottom from y=0 to y equal to the measured width and mirrors
        // beyond; a new shader is built on every frame from the current flag.
        if (mIsUnusual)
            mProgressLinePaint.setShader(new LinearGradient(0.0f, 0.0f, 0, getMeasuredWidth(), mColorArrayUnusual, null, Shader.TileMode.MIRROR));
        else
            mProgressLinePaint.setShader(new LinearGradient(0.0f, 0.0f, 0, getMeasuredWidth(), mColorArrayNormal, null, Shader.TileMode.MIRROR));

        mPath.reset();

        //创建一个由椭圆或圆形（或其部分）弧组成的路径
        mPath.addArc(mLineRectF, mSweepStartAngle, mSweepAngle * mProgress / 100);

        //将Path与PathMeasure关联
        mPathMeasure.setPath(mPath, false);

        /**
         * 重置Path，保证Path中无内容
         * rewind()和reset() 二者都可以清除Path中的内容。reset() 不保留内部数据结构，但会保留 FillType 。
         * rewind()会保留内部的数据结构，但不保留 FillType。
         */
        mTempPath.rewind();
        // Scaling the full arc length by the animated fraction grows the visible part outward from
        // the start angle; at 0.5 on a 300 px arc it stops at 150 px.
        mPathProgress = mPathMeasure.getLength() * mStopValue;

        //取得path的片段，（startD，stopD）代表了要截取的长度的起始和结尾
        mPathMeasure.getSegment(0, mPathProgress, mTempPath, true);

        canvas.drawPath(mTempPath, mProgressLinePaint);

    }

    void drawPoint(Canvas canvas) {
        //根据总长的百分比算出实时长度下的坐标值，tan是该点的正切值
        mPathMeasure.getPosTan(mPathProgress, mCurrentPosition, mCurrentPositionTan);

        canvas.save();
        mMatrix.reset();
        // Translating to the tip lets both circles be drawn at the origin; save and restore keep
        // the translation out of later drawing.
        mMatrix.postTranslate(mCurrentPosition[0], mCurrentPosition[1]);

        canvas.concat(mMatrix);

        if (mIsUnusual)
            mPointPaint.setColor(Color.parseColor("#FA3111"));
        else
            mPointPaint.setColor(Color.parseColor("#0BC4BE"));
        // A 6 dp ring stroked 20 px in the status colour, then a 5.5 dp white fill on top; the
        // paint goes back to white FILL afterwards, matching its state from initPaint.
        mPointPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(0, 0, ScreenUtil.Companion.dp2px(getContext(), 6), mPointPaint);
        mPointPaint.setColor(mProgressPointColor);
        mPointPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, ScreenUtil.Companion.dp2px(getContext(), 5.5f), mPointPaint);

        canvas.restore();

    }


    void drawGreyBg(Canvas canvas) {
        // useCenter true with a FILL paint fills a pie wedge that reaches the centre; the white
        // disc drawn next covers the middle.
        canvas.drawArc(mGreyBgRectF, mSweepStartAngle, mSweepAngle, true, mGreyBgPaint);
    }



    /**
     * progress is a 0–100 percentage. All state is stored before the animator starts, so every
     * frame sees the new values, and each call replays the reveal from fraction 0.
     */
    public void setProgress(int progress, boolean unUsual, String content, String unit) {
        mIsUnusual = unUsual;
        mProgress = progress;
        mValue = content;
        mUnit = unit;


        //动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            mStopValue = (float) animation.getAnimatedValue();
            // Each animation step redraws the whole view through onDraw.
            invalidate();
        });
        valueAnimator.start();
    }

    /**
     * Rounds to two decimals by formatting and parsing back, e.g. 3.14159 becomes "3.14" and then
     * 3.14; the root locale keeps the decimal point a '.', which parseFloat needs.
     */
    float scale(Float value){
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
       return Float.parseFloat(df.format(value));
    }
}
