/*
 * Draws an arc-shaped progress gauge: an outer band split into three gradient segments, an inner
 * arc whose color blends from a start color to an end color, a dot and a short tick at the arc's
 * end, the progress number in the middle and an optional caption below. The constructor reads
 * styled attributes and prepares the paints, and onMeasure sizes the view and computes the two
 * ring rectangles that onDraw depends on. A progress of 100 covers the whole sweepAngle through
 * unitAngle. setProgress only moves the target, and onDraw steps curProgress one unit per frame
 * toward it, posting another redraw until they meet.
 */
package com.renbevan.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressRing extends View {

	private Paint progressPaint;
	private Paint progressOuterPaint;

	private Paint circlePaint;
	private Paint rectPaint;

	private Paint centerPaint;

	private Paint bottomPaint;

	private Paint centerTextPaint;

	/**
	 * Bounds of the inner progress arc; null until the first onMeasure.
	 */
	private RectF pRectF;

	/**
	 * Bounds of the outer three-segment band; null until the first onMeasure.
	 */
	private RectF pRectOutF;


	//------属性设置------
	//控件的宽度
	private int mMeasureWidth;
	//控件的高度
	private int mMeasureHeight;

	/**
	 * 进度条起点颜色
	 */
	private int progressStartColor;

	/**
	 * 进度条终点颜色
	 */
	private int progressEndColor;
	/**
	 * 进度条宽度
	 */
	private float progressWidth;

	/**
	 * 画笔外圈的宽度
	 */
	private float progressOutWidth;

	/**
	 * 进度
	 */
	private int progress;

	/**
	 * 当前进度
	 */
	private int curProgress = 0;

	/**
	 * 进度条底部文字
	 */
	private CharSequence bootomText;

	/**
	 * 底部文字大小
	 */
	private float bottomTextSize;

	/**
	 * 底部文字颜色
	 */
	private final int bottomTextColor;


	/**
	 * 内容文字大小
	 */
	private float centerTextSize;

	/**
	 * 横向排列所占角度 右面方向是0
	 */
	private int startAngle;
	/**
	 * 进度条所占角度 0-360;
	 */
	private int sweepAngle;

	/**
	 *	单位角度     
	 */
	private float unitAngle;

	//进度小球的半径
	private float circleWidth;

	//背景的动画是否跟随外面一起变
	private boolean isBackGoundDraw=false;


	/**
	 * 背景色设置
	 */
	private final int bg1_startColor;
	private final int bg1_endColor;

	private final int bg2_startColor;
	private final int bg2_endColor;

	private final int bg3_startColor;
	private final int bg3_endColor;
	//刻度内部的文字颜色
	private final int center_color;



	//内容也就是刻度内容是否跟随外面进度设置颜色
	private boolean isFollowOutColor;

	//分割宽度
	private float divideWidth;

	//是否显示动画效果
	private boolean showAnim;


	/**
	 * Every attribute has a fallback, so the view still draws when the layout sets none of them.
	 */
	public ProgressRing(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 获取自定义属性
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressRing);
		progressStartColor = tArray.getColor(
				R.styleable.ProgressRing_pr_progress_start_color, 0xFFFFFF00);
		// The end color defaults to the start color, so setting only the start color gives a
		// single-color arc.
		progressEndColor = tArray.getColor(R.styleable.ProgressRing_pr_progress_end_color, progressStartColor);
		progress = tArray.getInt(R.styleable.ProgressRing_pr_progress, 0);
		divideWidth  = tArray.getDimension(R.styleable.ProgressRing_pr_progress_divide, 20f);

		progressWidth = tArray.getDimension(
				R.styleable.ProgressRing_pr_progress_width, 8f);

		progressOutWidth = tArray.getDimension(
				R.styleable.ProgressRing_pr_progress_out_width, 30f);

		bootomText =  tArray.getString(R.styleable.ProgressRing_bottom_text);

		bottomTextSize = tArray.getDimensionPixelSize(R.styleable.ProgressRing_bottom_text_size, 15);

		bottomTextColor =  tArray.getColor(R.styleable.ProgressRing_bottom_text_color, 0);

		centerTextSize =  tArray.getDimensionPixelSize(R.styleable.ProgressRing_center_text_size, 10);

		// Canvas angles run clockwise from the 3 o'clock direction. The default 130 start and 280
		// sweep end at 50 degrees, leaving an 80-degree gap centered straight down.
		startAngle =  tArray.getInt(R.styleable.ProgressRing_pr_start_angle, 130);
		sweepAngle =  tArray.getInt(R.styleable.ProgressRing_pr_sweep_angle, 280);

		circleWidth = tArray.getDimension(
				R.styleable.ProgressRing_circle_radius_width, 10f);

		isFollowOutColor = tArray.getBoolean(R.styleable.ProgressRing_is_follow_out_color, false);

		bg1_startColor = tArray.getColor(
				R.styleable.ProgressRing_bg1_start_color, 0);

		bg1_endColor = tArray.getColor(
				R.styleable.ProgressRing_bg1_end_color, 0);

		bg2_startColor = tArray.getColor(
				R.styleable.ProgressRing_bg2_start_color, 0);

		bg2_endColor = tArray.getColor(
				R.styleable.ProgressRing_bg2_end_color, 0);

		bg3_startColor = tArray.getColor(
				R.styleable.ProgressRing_bg3_start_color, 0);

		bg3_endColor = tArray.getColor(
				R.styleable.ProgressRing_bg3_end_color, 0);


		center_color = tArray.getColor(
				R.styleable.ProgressRing_center_text_color, 0);

		showAnim =  tArray.getBoolean(R.styleable.ProgressRing_pr_show_anim, true);


		// Degrees per progress unit. With the default sweep of 280 this is 2.8, so a progress of
		// 50 covers 140 degrees.
		unitAngle = (float)(sweepAngle / 100.0);

		// The TypedArray is recycled only after the last attribute read, because it must not be
		// used afterwards.
		tArray.recycle();

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

		progressOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

		rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Round caps extend each arc end by half the stroke width beyond the swept angle.
		progressOuterPaint.setStyle(Paint.Style.STROKE);
		progressOuterPaint.setStrokeCap(Paint.Cap.ROUND); 
		progressOuterPaint.setStrokeWidth(progressOutWidth);

		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND); 
		progressPaint.setStrokeWidth(progressWidth); 


		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeCap(Paint.Cap.ROUND); 
		rectPaint.setStrokeWidth(3f); 
		rectPaint.setColor(progressEndColor);

		centerTextPaint.setTextSize(centerTextSize);
		centerTextPaint.setAntiAlias(true);
		centerTextPaint.setColor(center_color);

		bottomPaint.setTextSize(bottomTextSize);
		bottomPaint.setColor(bottomTextColor);
		bottomPaint.setAntiAlias(true);

		//设置圆心画笔
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setStrokeWidth(5);


		//设置进度点画笔
		circlePaint.setStrokeCap(Paint.Cap.ROUND);
		circlePaint.setStrokeWidth(circleWidth);
		circlePaint.setColor(progressEndColor);



	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Only when both sides are EXACTLY is the given size kept. Otherwise the smaller side is
		// used for a square, so AT_MOST 400 by 600 becomes 400 by 400.
		if (widthMode == MeasureSpec.EXACTLY
				&& heightMode == MeasureSpec.EXACTLY)
		{
			setMeasuredDimension(widthSize, heightSize);
			mMeasureHeight = heightSize;
			mMeasureWidth = widthSize;
		}
		else
		{
			//X 与 Y 轴相等
			//取出参数较小的值做为宽高
			int mMin=heightSize<=widthSize?heightSize:widthSize;
			setMeasuredDimension(mMin, mMin);
			mMeasureHeight = mMin;
			mMeasureWidth = mMin;
		}

		// The rectangles are created on the first measure and updated on every measure, so a
		// change in size or padding moves the rings.
		if(pRectOutF==null){
			pRectOutF = new RectF();
		}
		// The outer rectangle is inset by half the outer stroke so the thick band stays inside the
		// padding. For 400 px, no padding and width 30, it spans 15 to 385.
		pRectOutF.set(progressOutWidth/2+getPaddingLeft(), progressOutWidth/2+getPaddingTop(), mMeasureWidth - progressOutWidth/2 - getPaddingRight(),
				mMeasureHeight - progressOutWidth/2 - getPaddingBottom());
		if (pRectF == null) {
			pRectF = new RectF();
		}
		//内圈进度条位于外圈和分割宽度之内
		pRectF.set(progressWidth/2+getPaddingLeft()+progressOutWidth+divideWidth, progressWidth/2+getPaddingTop()+progressOutWidth+divideWidth, mMeasureWidth - progressWidth/2 - getPaddingRight()-divideWidth-progressOutWidth,
				mMeasureHeight - progressWidth/2 - getPaddingBottom()-divideWidth-progressOutWidth);

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// With animation off the display jumps straight to the target in a single frame.
		if(!showAnim){
			curProgress = progress;
		}
		// Later calls paint over earlier ones, so the band, arc, tick and caption all lie above
		// the center number.
		drawCenterText(canvas);
		drawBg(canvas);
		drawProgress(canvas);
		drawProgress1(canvas);
		drawBottomText(canvas);
		//每次重绘向目标进度靠近一步
		if(curProgress<progress){
			curProgress +=1;
			postInvalidate();
		}else if(curProgress>progress){
			curProgress -=1;
			postInvalidate();
		}

	}
	//画背景
	private void drawBg(Canvas canvas) {

		// The gradient center is the point on a circle of half the view height at the segment's
		// first angle. The angle is converted from degrees to radians before cos and sin.
		float mBg1X = (mMeasureHeight / 2f)
				+ (float) ((mMeasureHeight / 2f) 
						* Math.cos((startAngle+(int)(0*unitAngle))*3.14/180));
		float mBg1Y = mMeasureHeight / 2f
				+ (float) ((mMeasureHeight / 2f)
						* Math.sin((startAngle+(int)(0*unitAngle))*3.14/180));
		// CLAMP keeps the end color beyond the gradient radius of half the measured height.
		RadialGradient g1 = new RadialGradient(mBg1X, mBg1Y, getMeasuredHeight() / 2f, bg1_startColor, bg1_endColor, Shader.TileMode.CLAMP);
		progressOuterPaint.setShader(g1);
		// The segments start at 0, 35 and 70 units and each is 30 units long, leaving 5-unit gaps.
		// With unitAngle 2.8, each segment covers 84 degrees with 14-degree gaps, and the third
		// segment ends at the end of the sweep.
		canvas.drawArc(pRectOutF, startAngle, 30*unitAngle, false,
				progressOuterPaint);

		//起点x, y , 半径， 颜色
		float mBg2X = (mMeasureHeight / 2f)
				+ (float) ((mMeasureHeight / 2f) 
						* Math.cos((startAngle+(int)(35*unitAngle))*3.14/180));
		float mBg2Y = mMeasureHeight / 2f
				+ (float) ((mMeasureHeight / 2f)
						* Math.sin((startAngle+(int)(35*unitAngle))*3.14/180));
		RadialGradient g2 = new RadialGradient(mBg2X, mBg2Y, getMeasuredHeight() / 2f, bg2_startColor, bg2_endColor, Shader.TileMode.CLAMP);
		// setShader replaces the previous segment's gradient, so each arc is drawn with its own
		// gradient.
		progressOuterPaint.setShader(g2);
		//startAngle到三段分别是35
		canvas.drawArc(pRectOutF, startAngle + 35*unitAngle, 30*unitAngle, false,
				progressOuterPaint);

		//起点x, y , 半径， 颜色
		float mBg3X = (mMeasureHeight / 2f)
				+ (float) ((mMeasureHeight / 2f) 
						* Math.cos((startAngle+(int)(70*unitAngle))*3.14/180));
		float mBg3Y = mMeasureHeight / 2f
				+ (float) ((mMeasureHeight / 2f)
						* Math.sin((startAngle+(int)(70*unitAngle))*3.14/180));
		RadialGradient g3 = new RadialGradient(mBg3X, mBg3Y, getMeasuredHeight() / 2f, bg3_startColor, bg3_endColor, Shader.TileMode.CLAMP);
		progressOuterPaint.setShader(g3);
		canvas.drawArc(pRectOutF, startAngle + 70*unitAngle,  30*unitAngle, false,
				progressOuterPaint);


	}



	/**
	 * 画进度并进行起点到终点的渐变
	 * @param canvas 画布
	 */
	private void drawProgress(Canvas canvas) {

		// The arc is drawn as one-degree pieces, each with its own blended color, so the blend
		// follows the current length. At progress 50 with unitAngle 2.8, size is 140 and piece 70
		// gets fraction 0.5.
		int size = (int) (curProgress*unitAngle);
		for(int i=0;i<=size;i++){
			int color = getGradient((float)i/size, progressStartColor, progressEndColor);
			progressPaint.setColor(color);
			canvas.drawArc(pRectF, startAngle+i, 1, false,
					progressPaint);

			// This radius is half the inner rectangle's height, so the dot is centered on the
			// inner arc's stroke.
			double radius = ((mMeasureHeight-progressWidth)/2-divideWidth-progressOutWidth);
			// The angle of the arc's current end, which the dot follows as curProgress changes.
			double l = Math.cos((startAngle+(int) (curProgress*unitAngle))*3.14/180);
			double w = Math.sin((startAngle+(int) (curProgress*unitAngle))*3.14/180);
			canvas.drawCircle(mMeasureHeight / 2f + (float) (radius * l), mMeasureHeight / 2f
					+ (float) (radius * w), circleWidth, circlePaint);
		}
	}

	//画最中间的值
	private void drawCenterText(Canvas canvas){
		int size = (int) (curProgress*unitAngle);
		for(int i=0;i<=size;i++){
			if(isFollowOutColor){
				// When the center follows the outer colors, curProgress picks a palette. Below 35
				// it takes the first band's colors, between 35 and 70 the second's, and anything
				// else the third's.
				if(curProgress<35){
					int color = getGradient((float)i/size, bg1_startColor, bg1_endColor);
					centerPaint.setColor(color);
				}else if(curProgress>35&&curProgress<70){
					int color = getGradient((float)i/size, bg2_startColor, bg2_endColor);
					centerPaint.setColor(color);
				}else{
					int color = getGradient((float)i/size, bg3_startColor, bg3_endColor);
					centerPaint.setColor(color);
				}
			}
			Rect bounds=new Rect();
			centerTextPaint.getTextBounds(Integer.toString(curProgress),0,Integer.toString(curProgress).length(),bounds);
			// The number is centered using its measured bounds. The baseline sits half the text
			// height below the middle, so a text 20 px tall in a 400 px view has its baseline at
			// 210.
			float centerTextX = (mMeasureWidth-bounds.width())/2;
			float centerTextY = (mMeasureHeight+bounds.height())/2 ;
			canvas.drawText(Integer.toString(curProgress), centerTextX, centerTextY, centerTextPaint);
		}
	};

	//刻度底部内容绘制
	private void drawBottomText(Canvas canvas){
		// Without a bottom_text attribute no caption is drawn.
		if (bootomText == null) {
			return;
		}
		int size = (int) (curProgress*unitAngle);
		for(int i=0;i<=size;i++){
			//测量底部文字的实际占位置区域
			Rect bounds1 = new Rect();
			bottomPaint.getTextBounds(bootomText.toString(),0,bootomText.toString().length(),bounds1);
			bottomPaint.setAntiAlias(true);

			// The y of the circle point at startAngle, which is the height where the arc begins.
			// For 400 px and 130 degrees this is about 200 + 200 × 0.766 ≈ 353.
			float circleMark = mMeasureHeight / 2f
					+ (float) ((mMeasureHeight / 2f)
							* Math.sin(startAngle*3.14/180));
			float centerTextX = (mMeasureWidth-bounds1.width())/2;
			// The baseline is placed a quarter of the text height below that point.
			float centerTextY = circleMark + bounds1.height()/4 ;
			canvas.drawText(bootomText.toString(), centerTextX, centerTextY, bottomPaint);
		}
	}

	/**
	 * 画进度顶部的短线，并且保持进度条一直垂直于刻度线
	 * @param canvas 画布
	 */
	private void drawProgress1(Canvas canvas) {

		int size = (int) (curProgress*unitAngle);
		for(int i=0;i<=size;i++){
			// lineRadius lies halfway between the inner arc's centerline and the view edge. With
			// the example sizes, radius is 146 and lineRadius is 146 + 27 = 173.
			float radius = ((mMeasureHeight-progressWidth)/2-divideWidth-progressOutWidth);
			float lineRadius = radius + (mMeasureHeight/2-radius)/2;
			//原有的切点

			double l = Math.cos((startAngle+(int) (curProgress*unitAngle))*3.14/180);
			double w = Math.sin((startAngle+(int) (curProgress*unitAngle))*3.14/180);
			float mCX = mMeasureHeight / 2f + (float) (lineRadius * (l));
			float mCY = mMeasureHeight / 2f + (float) (lineRadius * (w));

			//先移动
			canvas.save();
			// The rectangle is centered on the tick point with a length of half the gap to the
			// edge, 27 px in the example, and a height of about 4 px.
			Rect mRect = new Rect((int)(mCX - (mMeasureHeight/2-lineRadius)/2), (int)(mCY + 2), 
					(int)(mCX + (mMeasureHeight/2-lineRadius)/2), (int)(mCY - 2));
			//在旋转
			canvas.rotate(curProgress*unitAngle+startAngle, mCX, mCY);
			canvas.drawRect(mRect, rectPaint);
			//在还原
			canvas.restore();
		}
	};

	/**
	 * 设置progress 更新圆环
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Only the target changes here, and onDraw moves the displayed value toward it one unit
		// per frame.
		this.progress = progress;
		// 刷新界面
		invalidate();
	}



	/**
	 *
	 * 根据百分比返回起点颜色到终点颜色之间的渐变颜色值
	 */
	public int getGradient(float fraction, int startValue, int endValue) {
		// Fractions above 1 are capped, so the result never passes the end color on that side.
		if (fraction > 1) {
			fraction = 1;
		}
		int startA = Color.alpha(startValue);
		int startR = Color.red(startValue);
		int startB = Color.blue(startValue);
		int startG = Color.green(startValue);

		int endA = Color.alpha(endValue);
		int endR = Color.red(endValue);
		int endB = Color.blue(endValue);
		int endG = Color.green(endValue);

		int sbArr[] = new int[4];
		// Each channel is interpolated linearly and truncated. For example, a red channel going
		// from 0 to 255 at fraction 0.5 becomes 127.
		sbArr[0] = (int) (startA + (endA - startA) * fraction);
		sbArr[1] = (int) (startR + (endR - startR) * fraction);
		sbArr[2] = (int) (startG + (endG - startG) * fraction);
		sbArr[3] = (int) (startB + (endB - startB) * fraction);
		return Color.argb(sbArr[0], sbArr[1], sbArr[2], sbArr[3]);
	}

	/**
	 * This returns the target value, which can differ from the value currently drawn while an
	 * animation is running.
	 */
	public int getProgress() {
		return progress;
	}
}
