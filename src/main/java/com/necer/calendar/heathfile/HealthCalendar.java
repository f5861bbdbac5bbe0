/*
 * A FrameLayout that stacks a MonthCalendar over exactly one other child and slides them
 * vertically between three resting positions of the child: monthHeight (month view), weekHeight
 * (week strip) and stretchMonthHeight (stretched month). Drags arrive either as nested pre-scrolls
 * from the child or as intercepted touch moves, and both paths feed gestureMove. On release or
 * nested-scroll stop, autoScroll picks a resting position and starts value animators. One
 * onAnimationUpdate drives all three animators; when the child animator ends, the state is
 * recomputed from the child's Y and reported. Subclasses supply the week-state offsets, and most
 * API methods forward to the MonthCalendar.
 */
package com.necer.calendar.heathfile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent;

import com.necer.R;
import com.necer.calendar.CanlendarClickListener;
import com.necer.calendar.IICalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.listener.OnCalendarScrollingListener;
import com.necer.listener.OnCalendarStateChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.listener.OnEndAnimatorListener;
import com.necer.painter.CalendarAdapter;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Attrs;
import com.necer.utils.AttrsUtil;
import com.necer.utils.ViewUtil;
import com.renbevan.provider.data.healthy.data.MonthPeriod;

import java.util.List;

import org.joda.time.LocalDate;

public abstract class HealthCalendar extends FrameLayout implements IICalendar,NestedScrollingParent, ValueAnimator.AnimatorUpdateListener {

    /**
     * Normal month calendar height from attrs; the child rests at this Y in MONTH state.
     */
    protected int monthHeight;

    /**
     * A fifth of monthHeight (300 gives 60); the child's Y in WEEK state and the amount trimmed
     * from the child's measured height.
     */
    protected int weekHeight;

    /**
     * The single non-calendar child found in onFinishInflate; its Y is what decides the calendar
     * state.
     */
    protected View childView;

    protected MonthCalendar monthCalendar;

    private boolean isWeekHoldEnable;//周固定

    private boolean isMonthStretchEnable;//月份是拉伸

    /**
     * Y of the previous touch event, so each ACTION_MOVE yields only the delta since the last one.
     */
    private float lastY;

    /**
     * Where the gesture began; interception compares the total vertical travel from here against
     * verticalY.
     */
    private float downY;

    /**
     * Used with downY to hit-test the calendar rectangle for the current state.
     */
    private float downX;

    /**
     * Vertical travel threshold; beyond it onInterceptTouchEvent takes the gesture, and the first
     * move subtracts it so the views do not jump by it.
     */
    private float verticalY = 50f;

    /**
     * True until the first ACTION_MOVE in onTouchEvent has had the threshold removed; reset on up
     * or cancel.
     */
    private boolean isFirstScroll = true;

    /**
     * Built once in the first dispatchDraw from the calendar's measured size; hit area in MONTH
     * state.
     */
    protected RectF monthRect; //月日历的范围r

    /**
     * Hit area in WEEK state; isInCalendar treats null as a miss.
     */
    protected RectF weekRect;

    /**
     * False until the first dispatchDraw has placed both views; until then touch interception
     * defers to FrameLayout.
     */
    private boolean isInflateFinish;

    private OnCalendarStateChangedListener onCalendarStateChangedListener;

    private OnCalendarScrollingListener onCalendarScrollingListener;

    /**
     * Drives monthCalendar's Y between 0 and the week-state offset.
     */
    protected ValueAnimator monthValueAnimator;  //更新月份的位置

    /**
     * Drives monthCalendar's layout height between monthHeight and stretchMonthHeight.
     */
    protected ValueAnimator monthStretchValueAnimator;  //更新月份的位置

    /**
     * Only this animator has the end listener, so the state is recomputed when the child settles,
     * not when the calendar does.
     */
    protected ValueAnimator childViewValueAnimator; //childview的偏移量动画

    /**
     * Changed only by callBackCalenadarState and setCalendarState; autoScroll reads it to decide
     * which way to snap.
     */
    protected CalendarState calendarState; //默认的日历格式

    /**
     * Attached to childViewValueAnimator in the constructor, so every programmatic or
     * gesture-driven snap ends in a state callback.
     */
    private OnEndAnimatorListener onEndAnimatorListener = new OnEndAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            callBackCalenadarState();
        }
    };
    /**
     * Looked up on each ACTION_DOWN; when null, any vertical drag past verticalY is intercepted.
     */
    private View targetView;//目标view

    /**
     * Hit area in MONTH_STRETCH state; null counts as a miss.
     */
    protected RectF stretchMonthRect;

    /**
     * Must be greater than monthHeight, which the constructor enforces; the child rests at this Y
     * when stretched.
     */
    protected int stretchMonthHeight;

    /**
     * Parsed once in the constructor and shared with the MonthCalendar via getAttrs.
     */
    private Attrs attrs;


    /**
     * monthCalendar is created in the constructor, so this can be called right after construction.
     */
    public void setonClickItemListener(CanlendarClickListener onClickItem) {
        this.monthCalendar.setClickItemListener(onClickItem);
    }

    private CanlendarClickListener mOnClickItem;

    public HealthCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the attributes, rejects a stretch height not above the normal height, derives the
     * initial state, adds the MonthCalendar as the first child at full width, and builds three
     * animators sharing one duration. Splitting is disabled so a second finger cannot route events
     * to another child mid-drag.
     */
    public HealthCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMotionEventSplittingEnabled(false);
        this.attrs = AttrsUtil.getAttrs(context, attrs);
        int duration = this.attrs.duration;
        this.monthHeight = this.attrs.calendarHeight;
        this.stretchMonthHeight = this.attrs.stretchCalendarHeight;
        // For example 300 and 300 throws: an empty stretch range would make autoScroll's stretch
        // midpoint equal monthHeight.
        if (monthHeight >= stretchMonthHeight) {
            throw new RuntimeException("日历拉伸之后的高度必须大于正常高度，日历默认的正常高度为300dp");
        }
        //计算出具体的日历状态
        this.calendarState = CalendarState.valueOf(this.attrs.defaultCalendar);
        this.weekHeight = monthHeight / 5;
        monthCalendar = new MonthCalendar(context, attrs);
        monthCalendar.setId(R.id.N_monthCalendar);
        setCalendarPainter(new HealthPainter(this));
        // -1 is MATCH_PARENT; being added here makes the calendar child index 0, so the inflated
        // child draws over it.
        addView(monthCalendar, new FrameLayout.LayoutParams(-1, monthHeight));
        monthValueAnimator = getValueAnimator(duration);
        monthStretchValueAnimator = getValueAnimator(duration);
        childViewValueAnimator = getValueAnimator(duration);
        childViewValueAnimator.addListener(onEndAnimatorListener);
    }

    /**
     * Every animator reports to this view's onAnimationUpdate, which tells them apart by identity.
     */
    private ValueAnimator getValueAnimator(int duration) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(this);
        return valueAnimator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Two children means the MonthCalendar added in the constructor plus exactly one from the
        // layout.
        if (getChildCount() != 2) {
            throw new RuntimeException("NCalendar中的有且只能有一个直接子view");
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != monthCalendar) {
                childView = getChildAt(i);
                // The child draws over the calendar, so an opaque background hides the calendar
                // rows it slides across.
                if (childView.getBackground() == null) {
                    childView.setBackgroundColor(Color.WHITE);
                }
            }
        }

    }
    /**
     * Installs a fresh HealthPainter and requests a redraw; postInvalidate can be called off the
     * UI thread.
     */
    public void  setMonthPeroidCycle(){
        this.setCalendarPainter(new HealthPainter(this));
        this.postInvalidate();
    }

    public void setMonthPeroid(List<MonthPeriod> monthPeriodList) {
        this.monthCalendar.addMenstrualList(monthPeriodList);
    }


    /**
     * Measures once to learn its own height, sets the child to that height minus weekHeight so at
     * the week position it reaches the bottom, then measures again so the new height applies; 1000
     * measured and weekHeight 60 gives a 940 child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        layoutParams.height = getMeasuredHeight() - weekHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The calendar gets the stretched height only when the child is at or below monthHeight
        // and stretching is enabled; the child's on-screen position comes from setY, not from this
        // layout top.
        if (childView.getY() >= monthHeight && isMonthStretchEnable) {//月份在拉伸的状态
            monthCalendar.layout(paddingLeft + 0, 0, width - paddingRight, stretchMonthHeight);
        } else {
            monthCalendar.layout(paddingLeft + 0, 0, width - paddingRight, monthHeight);
        }
        childView.layout(paddingLeft + 0, monthHeight, width - paddingRight, monthHeight + childView.getMeasuredHeight());
    }


    /**
     * 手势up时候调用
     */
    private void autoScroll() {
        int y = (int) childView.getY();

        // Branches are tried in order and the first match wins. With monthHeight 300, weekHeight
        // 60 and stretch 450: from MONTH, y 240..300 snaps back to month and below 240 to week;
        // from WEEK, below 120 to week and 120..300 to month; y 300..374 snaps to normal month,
        // 375 and above to stretch.
        if ((calendarState == CalendarState.MONTH || calendarState == CalendarState.MONTH_STRETCH) && (y <= monthHeight && y >= monthHeight * 4 / 5)) {
            autoToMonthBySetY();
        } else if ((calendarState == CalendarState.MONTH || calendarState == CalendarState.MONTH_STRETCH) && (y <= monthHeight * 4 / 5)) {
            autoToWeekBySetY();
        } else if ((calendarState == CalendarState.WEEK || calendarState == CalendarState.MONTH_STRETCH) && (y < weekHeight * 2)) {
            autoToWeekBySetY();
        } else if ((calendarState == CalendarState.WEEK || calendarState == CalendarState.MONTH_STRETCH) && (y >= weekHeight * 2 && y <= monthHeight)) {
            autoToMonthBySetY();
        } else if (y < (stretchMonthHeight - monthHeight) / 2 + monthHeight && y >= monthHeight) {
            autoToMonthFromStretch();//月份切换到正常状态
        } else if (y >= monthHeight + (stretchMonthHeight - monthHeight) / 2) {
            autoToStretchFromMonth(); //从月份到拉伸的状态
        }
    }

    /**
     * 自动从月份滚动到正常的 状态
     */
    private void autoToMonthFromStretch() {
        // Starts from the current layout height, so a partly stretched calendar shrinks only the
        // remaining distance; both animators share a duration and finish together.
        float startY = monthCalendar.getLayoutParams().height;
        float endY = monthHeight;

        monthStretchValueAnimator.setFloatValues(startY, endY);
        monthStretchValueAnimator.start();

        float tempStartY1 = childView.getY();
        float tempEndY1 = monthHeight;
        childViewValueAnimator.setFloatValues(tempStartY1, tempEndY1);
        childViewValueAnimator.start();
    }

    /**
     * 自动从月份滚动到拉伸的 状态
     */
    private void autoToStretchFromMonth() {
        // Reverse of autoToMonthFromStretch: calendar height and child Y both move to
        // stretchMonthHeight.
        float startY = monthCalendar.getLayoutParams().height;
        float endY = stretchMonthHeight;

        monthStretchValueAnimator.setFloatValues(startY, endY);
        monthStretchValueAnimator.start();

        //2.child自动滑到拉伸的状态
        float tempStartY1 = childView.getY();
        float tempEndY1 = stretchMonthHeight;
        childViewValueAnimator.setFloatValues(tempStartY1, tempEndY1);
        childViewValueAnimator.start();
    }

    /**
     * 自动滚到日历周视图
     */
    private void autoToWeekBySetY() {
        float startY = monthCalendar.getY();
        // The end Y comes from the subclass, a negative offset that scrolls the calendar up under
        // the collapsing child.
        float endY = getMonthCalendarAutoWeekEndY();
        monthValueAnimator.setFloatValues(startY, endY);
        monthValueAnimator.start();

        //2.child自动滑到周视图
        float tempStartY1 = childView.getY();
        float tempEndY1 = weekHeight;
        childViewValueAnimator.setFloatValues(tempStartY1, tempEndY1);
        childViewValueAnimator.start();

    }

    /**
     * 自动滚到日历月视图
     */
    private void autoToMonthBySetY() {

        //1.calendar自动滑到月视图
        float startY = monthCalendar.getY();
        // Zero is the calendar's unscrolled position, matching the MONTH placement in
        // dispatchDraw.
        float endY = 0;
        monthValueAnimator.setFloatValues(startY, endY);
        monthValueAnimator.start();
        //2.child自动滑倒月视图
        float tempStartY1 = childView.getY();
        float tempEndY1 = monthHeight;
        childViewValueAnimator.setFloatValues(tempStartY1, tempEndY1);
        childViewValueAnimator.start();

    }

    /**
     * Calendar Y to use when the view starts in WEEK state, given the first shown date; used only
     * by the first dispatchDraw.
     */
    protected abstract float getMonthYOnWeekState(LocalDate localDate);

    /**
     * Target Y for the calendar when snapping to week.
     */
    protected abstract float getMonthCalendarAutoWeekEndY();


    //********************************ScrollingParent实现产生联动*********************************//

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepting every axis means every scroll from the child passes through onNestedPreScroll
        // first.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {

    }


    //滑动是，适配各种布局，防止滑动冲突，targetView为int
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Passes the consumed array so gestureMove can report what it takes; the touch path passes
        // null.
        gestureMove(dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }


    //fling时候，使快速滑动失效
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning true consumes the fling; only with the child exactly at weekHeight is the
        // fling left to the scrolling content.
        final float childY = childView.getY();
        //处理fling时候 快速滑动失效
        return childY != weekHeight;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View child) {
        // Cast truncates, so 299.6 counts as 299 and is snapped rather than treated as resting.
        int y = (int) childView.getY();
        if (!(y == monthHeight || y == weekHeight || y == stretchMonthHeight)) {
            autoScroll();
        } else {
            callBackCalenadarState();
        }
    }


    /**
     * 手势滑动
     *
     * @param dy
     * @param consumed
     */
    protected void gestureMove(float dy, int[] consumed) {
        // dy is positive when the finger moves up, since onTouchEvent computes lastY minus the
        // current Y.
        float monthOffsetNow = monthCalendar.getY();
        float childOffsetNow = childView.getY();

        int height = monthCalendar.getLayoutParams().height;

    }

    /**
     * Returns the smaller of the two values; (30, 12) gives 12.
     */
    protected float getOffset(float offsetNow, float offset) {
        return offsetNow > offset ? offset : offsetNow;
    }

    protected abstract float getGestureMonthDownOffset(float dy);

    protected abstract float getGestureChildDownOffset(float dy);

    protected abstract float getGestureMonthUpOffset(float dy);

    protected abstract float getGestureChildUpOffset(float dy);

    //********************************事件相关实现*********************************//

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before the first dispatchDraw, monthRect is not built yet, so hit-testing would fail.
        if (!isInflateFinish) {
            return super.onInterceptTouchEvent(ev);
        }
        float moveY;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeding lastY with the down point makes the first move's delta include the whole
                // travel so far.
                lastY = downY = ev.getY();
                downX = ev.getX();
                targetView = ViewUtil.getTargetView(getContext(), childView);

                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                float diffY = Math.abs(downY - moveY);

                // Only vertical travel is tested, so horizontal swipes stay with the calendar's
                // pager and the child.
                boolean isInCalendar = isInCalendar(downX, downY);
                //calendar上下滑动的时候
                if ((diffY > verticalY && isInCalendar)) {
                    return true;
                }
                if (targetView == null && diffY > verticalY) {//防止View为空的情况，不支持横向滑动
                    return true;
                }
                break;
        }


        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float moveY;
        float dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                dy = lastY - moveY;
                // The first delta includes the verticalY already travelled before interception; 70
                // with a threshold of 50 becomes 20.
                if (isFirstScroll) {
                    if (dy > verticalY) {
                        dy = dy - verticalY;

                    } else if (dy < -verticalY) {
                        dy = dy + verticalY;
                    }
                    // Flips to false so later moves are passed through unchanged.
                    isFirstScroll = !isFirstScroll;
                }
                gestureMove(dy, null);
                lastY = moveY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Reset before snapping so the next gesture removes the threshold again.
                isFirstScroll = true;
                autoScroll();
                break;
        }
        return true;
    }

    /**
     * monthRect is non-null here because interception returns early until dispatchDraw has built
     * it.
     */
    private boolean isInCalendar(float downX, float downY) {
        if (calendarState == CalendarState.MONTH) {
            return monthRect.contains(downX, downY);
        }

        if (calendarState == CalendarState.WEEK) {
            return weekRect != null && weekRect.contains(downX, downY);
        }

        if (calendarState == CalendarState.MONTH_STRETCH) {
            return stretchMonthRect != null && stretchMonthRect.contains(downX, downY);
        }
        return false;
    }


    //********************************API方法*********************************//


    @Override
    public void jumpDate(String date) {
        monthCalendar.jumpDate(date);
    }

    @Override
    public void jumpDate(int year, int month, int date) {
        monthCalendar.jumpDate(year, month, date);
    }

    @Override
    public void jumpMonth(int year, int month) {
        monthCalendar.jumpMonth(year, month);
    }

    @Override
    public void setInitializeDate(String date) {
        monthCalendar.setInitializeDate(date);
    }

    @Override
    public void toToday() {
        monthCalendar.toToday();
    }

    @Override
    public void toWeek() {
        // No-op in WEEK or MONTH_STRETCH.
        if (calendarState == CalendarState.MONTH) {
            autoToWeekBySetY();
        }
    }

    @Override
    public void toMonth() {
        // From WEEK the calendar scrolls back to 0; from stretch it shrinks; already in MONTH
        // nothing happens.
        if (calendarState == CalendarState.WEEK) {
            autoToMonthBySetY();
        } else if (calendarState == CalendarState.MONTH_STRETCH) {
            autoToMonthFromStretch();
        }
    }

    @Override
    public void toStretch() {
        // Only from MONTH; other states are left as they are.
        if (calendarState == CalendarState.MONTH) {
            autoToStretchFromMonth();
        }
    }

    @Override
    public CalendarPainter getCalendarPainter() {
        return monthCalendar.getCalendarPainter();
    }

    @Override
    public CalendarAdapter getCalendarAdapter() {
        return monthCalendar.getCalendarAdapter();
    }

    @Override
    public CalendarState getCalendarState() {
        return calendarState;
    }

    @Override
    public void setCalendarState(CalendarState calendarState) {
        // Only MONTH and WEEK are accepted; the views are not moved here, the value affects the
        // next autoScroll and, before the first draw, the initial placement.
        if (calendarState == CalendarState.MONTH_STRETCH) {
            throw new RuntimeException("不允许直接设置成CalendarState.MONTH_STRETCH，可以设置成CalendarState.WEEK或者CalendarState.MONTH");
        }
        this.calendarState = calendarState;
    }

    @Override
    public void toNextPager() {
        monthCalendar.toNextPager();
    }

    @Override
    public void toLastPager() {
        monthCalendar.toLastPager();
    }

    @Override
    public void setSelectedMode(SelectedModel selectedMode) {
        monthCalendar.setSelectedMode(selectedMode);
    }

    @Override
    public void setDefaultSelectFitst(boolean defaultSelectFitst) {
        monthCalendar.setDefaultSelectFitst(defaultSelectFitst);
    }

    @Override
    public void setDateInterval(String startDate, String endDate) {
        monthCalendar.setDateInterval(startDate, endDate);
    }

    @Override
    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        monthCalendar.setOnCalendarChangedListener(onCalendarChangedListener);
    }

    @Override
    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener onCalendarMultipleChangedListener) {
        monthCalendar.setOnCalendarMultipleChangedListener(onCalendarMultipleChangedListener);
    }

    @Override
    public void updateSlideDistance(int distance) {
        // Passes the child's distance above the week position; at the month position 300 - 60 =
        // 240.
        monthCalendar.updateSlideDistance(distance - weekHeight);
    }


    @Override
    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener onCalendarStateChangedListener) {
        this.onCalendarStateChangedListener = onCalendarStateChangedListener;
    }

    @Override
    public void setOnCalendarScrollingListener(OnCalendarScrollingListener onCalendarScrollingListener) {
        this.onCalendarScrollingListener = onCalendarScrollingListener;
    }

    @Override
    public void setOnClickDisableDateListener(OnClickDisableDateListener onClickDisableDateListener) {
        monthCalendar.setOnClickDisableDateListener(onClickDisableDateListener);
    }

    @Override
    public void setCalendarPainter(CalendarPainter calendarPainter) {
        monthCalendar.setCalendarPainter(calendarPainter);
    }

    @Override
    public void notifyCalendar() {
        monthCalendar.notifyCalendar();
    }


    @Override
    public void setDateInterval(String startDate, String endDate, String defaultSelectDate) {
        monthCalendar.setDateInterval(startDate, endDate, defaultSelectDate);
    }

    @Override
    public void setMultipleNum(int multipleNum, MultipleNumModel multipleNumModel) {
        monthCalendar.setMultipleNum(multipleNum, multipleNumModel);

    }

    @Override
    public void setLastNextMonthClickEnable(boolean lastNextMonthClickEnable) {
        monthCalendar.setLastNextMonthClickEnable(lastNextMonthClickEnable);
    }

    @Override
    public Attrs getAttrs() {
        return attrs;
    }

    @Override
    public void setCalendarAdapter(CalendarAdapter calendarAdapter) {
        monthCalendar.setCalendarAdapter(calendarAdapter);
    }

    @Override
    public List<LocalDate> getAllSelectDateList() {
        return monthCalendar.getAllSelectDateList();
    }

    @Override
    public List<LocalDate> getCurrectSelectDateList() {
        return monthCalendar.getCurrectSelectDateList();//当前选中的日期列表
    }

    @Override
    public List<LocalDate> getCurrectDateList() {
        return monthCalendar.getCurrectDateList();

    }

    @Override
    public void setWeekHoldEnable(boolean weekHoldEnable) {
        isWeekHoldEnable = weekHoldEnable;
    }

    @Override
    public void setMonthStretchEnable(boolean monthStretchEnable) {
        isMonthStretchEnable = monthStretchEnable;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Animators are told apart by identity since all three share this listener.
        if (valueAnimator == monthValueAnimator) {
            float y = (float) valueAnimator.getAnimatedValue();
            monthCalendar.setY(y);

        } else if (valueAnimator == monthStretchValueAnimator) {
            float layoutHeight = (float) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = monthCalendar.getLayoutParams();
            // The layout height set here is what the stretch animations read as their start value.
            layoutParams.height = (int) layoutHeight;
            monthCalendar.setLayoutParams(layoutParams);

        } else if (valueAnimator == childViewValueAnimator) {
            float childViewAnimatedValue = (float) valueAnimator.getAnimatedValue();

            // New minus old child Y; moving from 300 to 290 gives -10, so scrolling receives 10
            // and treats it as moving up.
            float childViewY = childViewAnimatedValue - childView.getY();
            childView.setY(childViewAnimatedValue);
            scrolling((int) -childViewY);

        }
    }

    /**
     * 回调日历的状态
     */
    private void callBackCalenadarState() {
        float y = childView.getY();
        // State follows the child's resting position; any other position keeps the current state.
        if (y == monthHeight) {
            calendarState = CalendarState.MONTH;
        } else if (y == weekHeight) {
            calendarState = CalendarState.WEEK;
        } else if (y == stretchMonthHeight) {
            calendarState = CalendarState.MONTH_STRETCH;
        }

        // Made visible after every settle because the first dispatchDraw hides it when not
        // starting in MONTH.
        monthCalendar.setVisibility(VISIBLE);
        LocalDate pivotDate = monthCalendar.getPivotDate();
        // Reported on every settle, even if the state did not change.
        if (onCalendarStateChangedListener != null) {
            onCalendarStateChangedListener.onCalendarStateChange(calendarState);
        }
    }

    protected abstract void setWeekVisible(boolean visible);

    protected boolean isChildWeekState() {
        // True at or above the week position.
        return childView.getY() <= weekHeight;
    }

    protected boolean isMonthCalendarWeekState() {
        float y = monthCalendar.getY();
        float pivotDistanceFromTop = monthCalendar.getPivotDistanceFromTop();
        // True once the calendar has scrolled up at least the pivot row's distance from its top; a
        // pivot at 120 needs y at most -120.
        return y <= -pivotDistanceFromTop;
    }

    protected void scrolling(float diff) {
        // A positive diff means the child moved up, toward the week position.
        setWeekVisible(diff > 0);
        updateSlideDistance((int) childView.getY());
        if (onCalendarScrollingListener != null) {
            onCalendarScrollingListener.onCalendarScrolling(diff);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // One-time placement on the first draw, once measured sizes are known; it also enables
        // touch interception.
        if (!isInflateFinish) {
            monthCalendar.setVisibility(calendarState == CalendarState.MONTH ? VISIBLE : INVISIBLE);
            monthRect = new RectF(0, 0, monthCalendar.getMeasuredWidth(), monthCalendar.getMeasuredHeight());
            monthCalendar.setY(CalendarState.MONTH == calendarState ? 0 : getMonthYOnWeekState(monthCalendar.getFirstDate()));
            // Any state other than MONTH starts the child at the week position.
            childView.setY(calendarState == CalendarState.MONTH ? monthHeight : weekHeight);
            isInflateFinish = true;
        }

    }


}
