/*
 * A vertical index bar drawn on a text view: it draws a list of labels one per equal-height row
 * and turns taps and vertical drags into a callback with the row index and label. init copies the
 * view's text colour and size into textPaint and loads the default A–Z plus "#" labels. onMeasure
 * sets itemHeight, which onDraw and the gesture listener both divide by, so touches map to rows
 * only after a measure pass. setData replaces the labels and requests a new layout so the row
 * height is recomputed.
 */
package com.renbevan.customizeview.sidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class SideBar2 : AppCompatTextView {

    private lateinit var textPaint  : Paint
    private lateinit var gestureDetector : GestureDetector
    /**
     * Width of one "W" glyph, used both as the wrap-content width and to centre the labels
     * horizontally.
     */
    private var itemTextWidth : Float = 0f
    /**
     * Measured height divided by the label count; zero until the first onMeasure.
     */
    private var itemHeight  : Float = 0f
    private var letters = arrayListOf<String>()
    var selectCallBack: ISideBarSelectCallBack? = null
        /**
         * The JvmName renames the generated setter so it does not clash on the JVM with
         * setSelectCallBack below, which has the same signature.
         */
        @JvmName("assignSelectCallBack") set

    // Callers also set it by the Java setter name.
    fun setSelectCallBack(callBack: ISideBarSelectCallBack?) {
        selectCallBack = callBack
    }
    constructor(context: Context):super(context){  init(context) }
    constructor(context: Context, attrs:AttributeSet):super(context, attrs){ init(context) }
    constructor(context: Context, attrs:AttributeSet, defStyleAttr:Int):super(context,attrs,defStyleAttr){ init(context) }

    private fun init(context: Context) {

        textPaint=Paint(Paint.ANTI_ALIAS_FLAG)

        // Colour and size are copied once here, so later setTextColor or setTextSize calls on the
        // view do not change the drawn labels.
        textPaint.color = currentTextColor//文字颜色

        textPaint.textSize = textSize//文字大小

        // With CENTER alignment the x passed to drawText is the glyph's centre, which is why
        // onDraw adds half of itemTextWidth.
        textPaint.textAlign = Paint.Align.CENTER

        itemTextWidth = textPaint.measureText("W") //字母宽度

        letters.addAll(arrayOf("A","B","C","D","E","F","G","H","I","J", "K","L","M","N","O","P",
            "Q","R","S","T","U","V","W","X","Y","Z","#"))

        gestureDetector = GestureDetector(context,MyGestureListener())
    }

    /**
     * requestLayout makes onMeasure rerun, so itemHeight matches the new label count.
     */
    fun setData(data: ArrayList<String>){
        letters.clear()
        letters.addAll(data)
        requestLayout()
    }

    fun setData(data: Array<String>){
        letters.clear()
        letters.addAll(data)
        requestLayout()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Two text sizes per label; for example, textSize 30px and 27 labels give 1620px.
        val suggestHeight = (textSize * 2*letters.size).toInt()
        // The suggested height is used only for AT_MOST when it fits; EXACTLY and UNSPECIFIED keep
        // the size the parent gave.
        heightSize = if (heightMode == MeasureSpec.AT_MOST && suggestHeight <= heightSize) suggestHeight else heightSize

        // For example, 1620px over 27 labels gives 60px rows.
        itemHeight = (heightSize *1f/ letters.size)

        // Wrap-content width is one glyph plus the start and end padding; an exact width is kept
        // as given.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) (itemTextWidth + paddingStart + paddingEnd).toInt() else widthSize,
            heightSize
        )
    }

    override fun onDraw(canvas: Canvas?) {
        val x = paddingStart +  itemTextWidth /2
        for (i in 0 until letters.size) {
            // The baseline sits at the bottom of row i: with 60px rows, "A" is drawn at y=60 and
            // "B" at y=120.
            val y = itemHeight * (i + 1)
            canvas?.drawText(letters[i], x, y, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true claims the whole touch stream, so the detector also receives the MOVE and
        // UP events it needs for scrolls and taps.
        gestureDetector.onTouchEvent(event)
        return true
    }

    inner class MyGestureListener: GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            //上下滑动
            //判断第一个手指点击位置是否超出了 sideBar 区域
            if (e1!!.y > height || e1.y < 0) return true
            //判断最后手指的位置是否超出了 sideBar 区域
            if (e2!!.y > height || e2.y < 0) return true
            //两次点击的位置所在的Item 发生的位置
            val firstIndex = (e1.y / itemHeight).toInt()
            val lastIndex = (e2.y / itemHeight).toInt()
            // The callback fires only when the finger has left the row where the drag began; a
            // drag from y=50 to y=130 with 60px rows reports index 2. Every later move event
            // outside the start row fires it again.
            if (firstIndex != lastIndex){//两次滑动的点不在同一个item，回调给相关视图
                selectCallBack?.onSelectStr(lastIndex,letters[lastIndex])
            }
            return true
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            //判断点击位置是否超出了 sideBar 区域
            if (e!!.y > height || e.y < 0) return true
            // Guards letters[index] below when there are no labels.
            if (letters.isEmpty()) return true
            //获取当前点击的位置，所在item 的索引
            val index = (e.y / itemHeight).toInt()
            selectCallBack?.onSelectStr(index, letters[index])
            return true
        }
    }

}
