/*
 * Draws a row of seven weekday labels, splitting the content width into equal cells and centring
 * one label in each. The firstDayOfWeek attribute picks the order: 301 starts on Monday and wraps
 * Sunday to the end, and any other value, including the default 300, starts on Sunday.
 */
package com.renbevan.customizeview.healthfile.calender;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renbevan.customizeview.R;

/**
 * 星期控件
 */
public class WeekBar extends AppCompatTextView {

    private int type;

    private TextPaint textPaint;

    public String days[] = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NCalendar);
        type = array.getInt(R.styleable.NCalendar_firstDayOfWeek, 300);
        array.recycle();
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();
        int contentWidth = getMeasuredWidth() - paddingRight - paddingLeft;
        int contentHeight = getMeasuredHeight() - paddingTop - paddingBottom;
        for (int i = 0; i < days.length; i++) {
            // Multiplying before dividing spreads integer rounding across cells; e.g. 700 px
            // content gives cells 0–100, 100–200, and so on up to 600–700.
            Rect rect = new Rect(paddingLeft + i * contentWidth / days.length,
                    paddingTop, paddingLeft + (i + 1) * contentWidth / days.length,
                    paddingTop + contentHeight);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top, bottom = fontMetrics.bottom;
            // top is negative and bottom positive, so subtracting their half-sum shifts the
            // baseline until the glyph box is centred on the cell's middle.
            int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
            String text;
            // 301 时从"一"开始显示，否则从"日"开始
            if (type == 301) {
                // Shifts each index by one and wraps 7 to 0, so i=6 shows "日" last.
                int currentPosition = i + 1;
                if (currentPosition > days.length - 1) {
                    currentPosition = 0;
                }
                text = days[currentPosition];
            } else {
                text = days[i];
            }
            canvas.drawText(text, rect.centerX(), baseLineY, textPaint);
        }
    }

}
