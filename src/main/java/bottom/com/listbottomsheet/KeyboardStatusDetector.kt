/*
 * Infers soft keyboard visibility from global layout passes by comparing the root view's height
 * with its visible window frame. A caller registers a fragment or activity, then sets a listener,
 * which is called only when the inferred state flips; flips before the listener is set update the
 * state without any callback.
 */
package bottom.com.listbottomsheet

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.renbevan.basemodule.utils.KLogUtil

/**
 * 显示键盘时，或者隐藏键盘，监听全局布局
 */
class KeyboardStatusDetector : ViewTreeObserver.OnGlobalLayoutListener {

    private var mVisibilityListener: KeyboardVisibilityListener? = null

    /**
     * Last reported state; starting false means the first callback can only be true.
     */
    private var mVisibility: Boolean = false

    private var mRootView: View? = null

    private val SOFT_KEY_BOARD_MIN_HEIGHT = 200

    fun registerFragment(fragment: Fragment): KeyboardStatusDetector {
        mRootView = fragment.view
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        return this
    }

    fun registerActivity(activity: Activity?): KeyboardStatusDetector {
        mRootView = activity?.window?.decorView?.findViewById(android.R.id.content)
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        return this
    }

    /**
     * Removes only from the view stored by the latest register call.
     */
    fun unRegisterActivity() {
        mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        mRootView?.getWindowVisibleDisplayFrame(r)
        val screenHeight = mRootView?.rootView?.height ?: 0
        // E.g. root 1920 px high, visible frame 0..1100 gives 820, so visible; a null root gives 0
        // height and a negative diff, so hidden.
        val heightDiff = screenHeight - (r.bottom - r.top)
        if (heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT) {
            // more than 200 px hidden from the visible frame: probably the keyboard
            if (!mVisibility) {
                mVisibility = true
                mVisibilityListener?.onVisibilityChanged(true)
                KLogUtil.e("$mVisibility  =====")
            }
        } else {
            if (mVisibility) {
                mVisibility = false
                mVisibilityListener?.onVisibilityChanged(false)
                KLogUtil.e("$mVisibility -------")
            }
        }
    }

    fun setVisibilityListener(listener: KeyboardVisibilityListener): KeyboardStatusDetector {
        this.mVisibilityListener = listener
        return this;
    }

    interface KeyboardVisibilityListener {
        fun onVisibilityChanged(keyboardVisible: Boolean);
    }
}
