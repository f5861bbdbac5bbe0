/*
 * Base bottom sheet dialog whose onStart sizes the sheet view and sets how far it opens at first;
 * subclasses change both sizes by overriding getDialogHeight and getPeekHeight.
 */
package com.renbevan.basemodule.widgets.dialog

import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renbevan.basemodule.R

open class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        val dialogHeight = getDialogHeight(context!!)
        //点击外部是否消失
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window!!.setGravity(Gravity.BOTTOM)
        // design_bottom_sheet is the sheet container inside the material BottomSheetDialog; its
        // height is set here and its BottomSheetBehavior gets the peek height.
        val bottomSheet :View= (dialog as BottomSheetDialog).window!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = dialogHeight
        bottomSheet.layoutParams = layoutParams
        //背景透明
        bottomSheet.setBackgroundResource(R.color.transparent)
        val behavior =  BottomSheetBehavior.from(bottomSheet)
        // The two sizes use different sources: on a 2000px-high screen the sheet is 1200px (60% of
        // displayMetrics) while the peek is 1400px (70% of the display height).
        behavior.peekHeight = getPeekHeight()

    }

    protected fun getScreenHeight(context: Context): Int {
        val wm =  context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display:Display = wm.defaultDisplay
        return display.height
    }

    open fun getPeekHeight():Int {
        return (getScreenHeight(context!!) * 0.7).toInt()
    }

    open fun getDialogHeight(context: Context):Int {
        return (context.resources.displayMetrics.heightPixels * 0.6).toInt()
    }

}
