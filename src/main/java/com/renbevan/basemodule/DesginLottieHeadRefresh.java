/*
 * Pull-down refresh header for SmartRefreshLayout that shows a looping Lottie animation centered
 * at the top of the header. The constructor builds the single LottieAnimationView child, sizes it
 * from a fixed dp diameter and starts it hidden. onMeasure and onLayout then give the child that
 * square size and center it horizontally. The refresh layout drives visibility through
 * onStateChanged, restarts playback in onStartAnimator and stops it in onFinish. The drag, move
 * and color callbacks are empty, so pull progress does not change the animation.
 */
package com.renbevan.basemodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DesginLottieHeadRefresh extends ViewGroup implements RefreshHeader {
    private RefreshState mState;
    private LottieAnimationView lav;
    private String asset_loading_json="desgin/pull_down.json";
    /**
     * Side in pixels of the square the animation is measured to; set once in initView from
     * CIRCLE_DIAMETER.
     */
    private int mCircleDiameter;
    /**
     * Diameter in dp, scaled by screen density, so a density of 3.0 gives 480 px.
     */
    private static final int CIRCLE_DIAMETER = 160;

    /**
     * Delegates to the two-argument constructor so initView runs exactly once for either entry
     * point.
     */
    public DesginLottieHeadRefresh(Context context) {
        this(context, null);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Returns before touching lav when no child has been added yet.
        if (getChildCount() == 0) {
            return;
        }
        int width = getMeasuredWidth();
        // Centers the child horizontally: with a 1080 px header and a 480 px child, childLeft is
        // 540 - 240 = 300, and the top edge stays at 0.
        int childLeft = (width/2)-(lav.getMeasuredWidth()/2);
        int childTop = 0;
        final View child = lav;
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight()/2;
        child.layout(childLeft, childTop, (childLeft + childWidth), childTop + childHeight);
    }



    public DesginLottieHeadRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        //计算圆的大小
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
         lav=new LottieAnimationView(context);

        // Lottie looks up the image assets referenced by the animation JSON under this assets
        // folder.
        lav.setImageAssetsFolder("images/");
        lav.setAnimation(asset_loading_json);

        lav.loop(true);
        // Playback starts while hidden, so the animation is already running when onStateChanged
        // makes it visible.
        lav.setVisibility(GONE);
        lav.playAnimation();
        addView(lav);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.MatchLayout;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        lav.playAnimation();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops playback and clears any view animation; returning 0 asks the layout for no extra
        // delay before it closes the header.
        if (lav!=null){
            lav.cancelAnimation();
            lav.clearAnimation();
        }
        return 0;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mState = newState;
        // Only these four states change visibility; any other state leaves the current visibility
        // as it is.
        switch (newState) {
            case PullDownToRefresh://拉下刷新
                lav.setVisibility(VISIBLE);
                break;
            case PullDownCanceled:
                lav.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                lav.setVisibility(VISIBLE);
                break;
            case RefreshFinish:
                lav.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The child is measured as an exact mCircleDiameter square whatever the header's own size,
        // which is taken directly from the parent's specs.
        lav.measure(MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
