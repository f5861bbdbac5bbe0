/*
 * Shows a title and a text passed in through the fragment arguments, and dismisses itself from the
 * confirm view.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Explains a health value: its title and text, closed with "知道了".
 */
class HealthHintDialog : BaseDialog() {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"

        /**
         * Both strings go into the arguments bundle rather than fields, so onViewCreated reads
         * them back even when the framework recreates the fragment.
         */
        fun newInstance(title: String, content: String): HealthHintDialog = HealthHintDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_CONTENT, content)
            }
        }
    }

    override fun setContentLayoutId(): Int = R.layout.dialog_health_hint

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the title and text are set from null and show nothing.
        view.findViewById<TextView>(R.id.tv_title).text = arguments?.getString(KEY_TITLE)
        view.findViewById<TextView>(R.id.tv_content).text = arguments?.getString(KEY_CONTENT)
        view.findViewById<TextView>(R.id.tv_confirm).singleClick { dismiss() }
    }
}
