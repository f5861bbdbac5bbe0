/*
 * A full-width, non-cancelable notice dialog that closes through its agree button. It shows a
 * content string, partly coloured when types is 1 or 2 and plain when it is 3. Content and types
 * come in through the constructor. If heightPrecent is set above zero before the dialog starts,
 * the window height becomes that fraction of the display height. showDialog guards against adding
 * the dialog twice.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renbevan.tcjk.R
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class MembershipDurationDialog(var content: String? = null,var types: Int? = null) : RxDialogFragment() {

    private var onClickListener: OnCommonClickListener? = null
    private var onSureClickListener: OnCommonSureClickListener? = null
    /**
     * Fraction of the display height for the window; the -1 default, or any value not above zero,
     * means full height.
     */
    var heightPrecent = -1f
    var type = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_membership_duration, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            if (heightPrecent > 0) {
                params.height = getScreenHeight(context)
            } else {
                params.height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Set on every start, so back presses and outside taps do not close the dialog.
            isCancelable = false
            //设置居中显示
            params.gravity = Gravity.CENTER
            // Writing the attributes back is what makes the window apply the new width, height and
            // gravity.
            dialog?.window?.attributes = params
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
        }
    }

    private fun initView(){
        // Types 1 and 2 share the coloured rendering; any other value except 3, including null,
        // leaves the text as the layout has it.
        when (types) {
            1, 2 -> {
                val spannableString = SpannableString(content!!)
                // Colours the characters at indexes 8, 9 and 10. Content must be non-null and at
                // least 11 characters long, or the !! or setSpan throws.
                spannableString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.color_0CC4BE)),
                    8,
                    11,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                requireView().findViewById<TextView>(R.id.tvMembershipDuration).movementMethod = LinkMovementMethod.getInstance()
                requireView().findViewById<TextView>(R.id.tvMembershipDuration).highlightColor = resources.getColor(android.R.color.transparent)
                requireView().findViewById<TextView>(R.id.tvMembershipDuration).text = spannableString
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tvMembershipDuration).text = content
            }
        }
    }

    /**
     * 根据传递的参数获取屏幕高度
     */
    private fun getScreenHeight(context: Context): Int {
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // For a display 2000 pixels tall and heightPrecent 0.6, this gives 1200.
        return (display.height * heightPrecent).toInt()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String, second: Long = 0) {
        // isAdded stops this instance from being shown twice, and the tag lookup stops it showing
        // while another fragment already holds that tag.
        if (isAdded) {
            return
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            show(fragmentManager, tag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    fun setOnClickListener(onClickListener: OnCommonClickListener) {
        this.onClickListener = onClickListener
    }

    fun setOnSureClickListener(onSureClickListener: OnCommonSureClickListener) {
        this.onSureClickListener = onSureClickListener
    }
    interface OnCommonSureClickListener {
        fun onSure(type: Int)
    }

    interface OnCommonClickListener {
        fun onDismiss(type: Int)
    }

}
