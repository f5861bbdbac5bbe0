/*
 * Shows a non-cancelable bottom dialog with a title, a good-at text and an introduction, all
 * passed through the arguments Bundle built in newInstance. onViewCreated copies the three strings
 * into the layout and makes the close icon dismiss the dialog. onStart stretches the window to
 * full width with a fixed height.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renbevan.provider.dip2px
import com.renbevan.tcjk.R

class IntroduceDialog : AbstractBottomDialog() {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_GOOD_AT = "good_at"
        const val KEY_INTRODUCE = "introduce"
        fun newInstance(title: String, goodAt: String?, introduce: String?): IntroduceDialog {
            return IntroduceDialog().apply {
                val bundle = Bundle()
                bundle.putString(KEY_TITLE, title)
                bundle.putString(KEY_GOOD_AT, goodAt)
                bundle.putString(KEY_INTRODUCE, introduce)
                arguments = bundle
                isCancelable = false
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_intro_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is non-null from newInstance, and the two optional texts become empty strings
        // when null, so those fields show nothing.
        requireView().findViewById<TextView>(R.id.intro_title).text = arguments!!.getString(KEY_TITLE)
        requireView().findViewById<TextView>(R.id.tv_goodAt).text = arguments!!.getString(KEY_GOOD_AT)?:""
        requireView().findViewById<TextView>(R.id.tv_jianJie).text = arguments!!.getString(KEY_INTRODUCE)?:""
        requireView().findViewById<ImageView>(R.id.intro_close).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is the pixel value dip2px returns for 400. It is set after super.onStart
            // so that the dialog's window already exists.
            params.height = activity?.dip2px(400f)!!
            attributes = params
        }
    }
}
