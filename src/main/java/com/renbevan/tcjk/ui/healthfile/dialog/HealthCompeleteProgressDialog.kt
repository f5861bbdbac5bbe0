/*
 * Shows a bottom-anchored dialog with a completion-percentage title and a two-column grid of index
 * items, closed by an icon. newInstance packs the list and the percent text into the fragment
 * arguments. onStart reads them back each time the dialog becomes visible: it styles the window,
 * refills mDataList, sets the title and attaches a fresh adapter. onViewCreated runs earlier, once
 * per view, and only wires the close icon. By then the view exists, so the requireView calls in
 * onStart find it.
 */
package com.renbevan.tcjk.ui.healthfile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.adapter.HealthCompeleteAdapter

class HealthCompeleteProgressDialog : DialogFragment() {


    /**
     * Backing list handed to each new adapter; onStart clears and refills it in place rather than
     * replacing it.
     */
    private var mDataList = ArrayList<HealthDataRes.IndexData>()


    companion object {
        // Argument keys shared by newInstance, which writes them, and onStart, which reads them
        // back.
        const val KEY_LIST = "KEY_LIST"
        const val KEY_PERSONT = "KEY_PERSONT"
        @JvmStatic
        fun newInstance(
            list: ArrayList<HealthDataRes.IndexData>,
            percent: String
        ): HealthCompeleteProgressDialog {
            return HealthCompeleteProgressDialog().apply {
                // Inside this Bundle scope, `arguments` still resolves to the fragment's property,
                // so the filled bundle becomes the fragment's arguments.
                Bundle().apply {
                    putParcelableArrayList(KEY_LIST, list)
                    putString(KEY_PERSONT, percent)
                    arguments = this
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_health_compelete, container)

    /**
     * Runs on every start, so the window setup, title and adapter are rebuilt whenever the dialog
     * returns to view.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Gravity and size are edited on the window's attributes and then assigned back, so
            // the window applies them: full width, content height, pinned to the bottom.
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setWindowAnimations(R.style.AnimationBottomDialog) //让Dialog从底部往上滑动
        }

        arguments?.run {
            val list = getParcelableArrayList<HealthDataRes.IndexData>(KEY_LIST)
            // If the list is absent, mDataList keeps whatever it already held.
            if (list != null) {
                mDataList.clear()
                mDataList.addAll(list)
            }
            // The title is the fixed prefix followed by the percent string and a "%", so "80" ends
            // as "80%".
            getString(KEY_PERSONT)?.let {
                requireView().findViewById<TextView>(R.id.tv_title).text = "档案完善度$it%"
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_compeleteProgress).run {
            // Two items per row.
            layoutManager = GridLayoutManager(this@HealthCompeleteProgressDialog.context, 2)
            val adapter = HealthCompeleteAdapter(mDataList, this@HealthCompeleteProgressDialog.context!!)
            requireView().findViewById<RecyclerView>(R.id.rv_compeleteProgress).adapter = adapter
        }
    }

    /**
     * Only the close icon is set up here; the list and title wait for onStart, which has the
     * arguments applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_close).run {
            this?.singleClick {
                dismiss()
            }
        }
    }
}
