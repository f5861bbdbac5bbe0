/*
 * Shows one key word at a time in a ViewFlipper and moves to the next every three seconds, driven
 * by a main-thread Handler loop. setKeyWordDatas resets to the first word and restarts the loop.
 * Each show() builds a fresh TextView, leaves it as the flipper's only child and reports it to the
 * change listener. The click listener reads position, which the loop and show() share.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * A one-line ticker that shows its key words one after another, every three seconds. A click
 * reports the word showing; each change reports the TextView now showing and its position.
 */
class TextBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    class KeyWord {
        var word: String? = null
        var alert: Boolean = false
    }

    interface ITextBannerItemClickListener {
        fun onItemClick(v: String?, position: Int)
    }

    interface ITextBannerItemChangeListener {
        fun onItemChange(v: TextView, position: Int)
    }

    /**
     * Assigning this directly neither redraws nor resets position; setKeyWordDatas does both.
     */
    var mKeyWordDatas: List<KeyWord> = ArrayList()
    private val flipper = ViewFlipper(context)
    private val handler = Handler(Looper.getMainLooper())
    private var position = 0
    private var itemClickListener: ITextBannerItemClickListener? = null
    private var itemChangeListener: ITextBannerItemChangeListener? = null
    private val interval = 3000L

    private val next = object : Runnable {
        override fun run() {
            // With zero or one word the position stays put, but the runnable still reposts itself,
            // so the loop runs until it is removed.
            if (mKeyWordDatas.size > 1) {
                position = (position + 1) % mKeyWordDatas.size
                show()
            }
            handler.postDelayed(this, interval)
        }
    }

    init {
        addView(flipper, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener {
            if (mKeyWordDatas.isNotEmpty()) {
                // The reported word may be null, since KeyWord.word is nullable.
                itemClickListener?.onItemClick(mKeyWordDatas[position].word, position)
            }
        }
    }

    fun setKeyWordDatas(datas: List<KeyWord>) {
        mKeyWordDatas = datas
        position = 0
        // Removing first leaves a single pending runnable; otherwise each call would add another
        // loop and speed up the turning.
        handler.removeCallbacks(next)
        show()
        handler.postDelayed(next, interval)
    }

    fun setItemOnClickListener(listener: ITextBannerItemClickListener) {
        itemClickListener = listener
    }

    fun setItemChangeListener(listener: ITextBannerItemChangeListener) {
        itemChangeListener = listener
        // Reports the view already showing at once, so a listener set after the data still learns
        // the current word.
        currentTextView()?.let { listener.onItemChange(it, position) }
    }

    /** Starts (again) turning to the next word every three seconds. */
    fun startViewAnimator() {
        handler.removeCallbacks(next)
        handler.postDelayed(next, interval)
    }

    /** Stops turning; the word showing stays. */
    fun stopViewAnimator() {
        handler.removeCallbacks(next)
    }

    private fun currentTextView(): TextView? = flipper.currentView as? TextView

    private fun show() {
        // Empty data clears the flipper, after which currentTextView returns null.
        if (mKeyWordDatas.isEmpty()) {
            flipper.removeAllViews()
            return
        }
        val tv = TextView(context).apply {
            text = mKeyWordDatas[position].word
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine()
        }
        flipper.addView(tv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        flipper.showNext()
        // Removes the older views so the flipper holds only the new TextView.
        while (flipper.childCount > 1) flipper.removeViewAt(0)
        itemChangeListener?.onItemChange(tv, position)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing restarts the loop on reattach; startViewAnimator or setKeyWordDatas must be
        // called again.
        handler.removeCallbacks(next)
    }
}
