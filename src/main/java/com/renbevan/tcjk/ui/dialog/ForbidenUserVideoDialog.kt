/*
 * Shows a centred, non-cancelable notice whose reason text comes from the constructor's content.
 * It has one button to close it and one to open the phone dialer. The activity passed in handles
 * the CALL_PHONE permission request before dialling, and with no activity that button does
 * nothing. onStart sizes the window from heightPrecent, and showDialog guards against adding the
 * fragment twice.
 */
package com.renbevan.tcjk.ui.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import kotlinx.android.synthetic.main.dialog_stop_use.*

class ForbidenUserVideoDialog(mactivity: BaseActivity? = null, content : String? = null) : RxDialogFragment() {

    private var onSureClickListener: OnCommonSureClickListener? = null

    // Set from the constructor and copied into tvForbidenReason by initView. A null value shows
    // empty text.
    var content:String?
    var mactivity:BaseActivity?
    // 0 - 1 百分比
    var heightPrecent = -1f
    var type = 1

    init {
        this.mactivity=mactivity
        this.content=content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_stop_use, container)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { settings ->
            settings.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = settings.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            // A positive fraction switches to a computed pixel height: for example, 0.5 on a
            // 2000-pixel display gives 1000. The default of -1 keeps MATCH_PARENT.
            if (heightPrecent > 0) {
                wl.height = getScreenHeight(settings.context)
            } else {
                wl.height = WindowManager.LayoutParams.MATCH_PARENT
            }

            // Back presses and outside touches do not close the dialog. In the handlers here, only
            // tv_agree calls dismiss.
            isCancelable = false
            wl.gravity = Gravity.CENTER
            dialog?.window?.setAttributes(wl)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        tv_agree.setOnClickListener {
            dismiss()
        }
        tvCustomerService.setOnClickListener {
            callPhone("4000-123-456")
        }
    }

    private fun initView() {
        tvForbidenReason.text=content
    }

    /**
     *拨打电话（打开拨号界面）
     * @param phoneNum 电话号码
     */
    fun callPhone(phoneNum: String) {
        // The dialer intent is built inside the block handed to requestPermission, so whether and
        // when it runs depends on that method. A null mactivity skips it entirely.
        mactivity?.requestPermission(arrayOf(Manifest.permission.CALL_PHONE)){
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$phoneNum")
            intent.data = data
            startActivity(intent)
        }
    }

    // Multiplies the default display's height by heightPrecent and truncates the result to Int
    // pixels.
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return (display.height.times(heightPrecent)).toInt()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String, second: Long = 0) {
        // Shows the dialog only when this instance is not yet added and the manager holds no
        // fragment with the same tag, which prevents a duplicate.
        if (!isAdded && fragmentManager.findFragmentByTag(tag) == null) {
            show(fragmentManager, tag)
        }
    }

    interface OnCommonClickListener {
        fun onDismiss(type: Int)
    }

    interface OnCommonSureClickListener {
        fun onSure(type:Int)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setOnClickListener(onClickListener: OnCommonClickListener) {
        this.onClickListener = onClickListener
    }

    fun setOnSureClickListener(onClickListener: OnCommonSureClickListener) {
        this.onSureClickListener = onClickListener
    }

    private var onClickListener: OnCommonClickListener? = null
}
