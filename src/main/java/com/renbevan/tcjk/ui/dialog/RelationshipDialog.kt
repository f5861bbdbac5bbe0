/*
 * Bottom-anchored picker that lets the user choose one entry from a list on a wheel and returns it
 * through a listener. newInstance packs the default entry, title and list into the arguments
 * bundle and turns off cancelling. onViewCreated reads those values back and fills the wheel.
 * onStart makes the window transparent, full width and bottom-gravity, with a slide animation.
 * Confirm passes the wheel's current item to onConfirm and cancel calls onCancel, so the dialog
 * only closes through these two buttons.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.HoursWheelView

class RelationshipDialog : DialogFragment() {
    var title: String? = ""
    var contentList: ArrayList<String>? = null
    var defaultRelationship: String? = ""
    private var onClickListener: OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_dialog_relationship_picker, container)
    }

    override fun onStart() {
        super.onStart()
        // The transparent background leaves only the inflated layout visible. If there is no
        // dialog window, none of these settings are applied.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            window.setWindowAnimations(R.style.AnimationBottomDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentList = arguments?.getStringArrayList("content_list")
        title = arguments?.getString("title")
        defaultRelationship = arguments?.getString("default_relation")
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title

        // These three calls look up the same wheel by id. The argument keys read above must match
        // the ones written in newInstance, or the title, default and list come back null.
        requireView().findViewById<HoursWheelView>(R.id.relationshipView).setDefaultItem(defaultRelationship)
        requireView().findViewById<HoursWheelView>(R.id.relationshipView).setData(contentList)
        requireView().findViewById<HoursWheelView>(R.id.relationshipView).notifyDataSetChanged()

        val tvCancel = requireView().findViewById<TextView>(R.id.tv_cancel)
        tvCancel.singleClick {
            dismiss()
            onClickListener?.onCancel()
        }

        val tvConfirm = requireView().findViewById<TextView>(R.id.tv_confirm)
        // Confirm dismisses first and reads the wheel's current item only when a listener is set,
        // so without a listener the selection is dropped.
        tvConfirm.singleClick {
            dismiss()
            onClickListener?.let { listener->
                val relationship = requireView().findViewById<HoursWheelView>(R.id.relationshipView).getCurrentItem()
                listener.onConfirm(relationship)
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    companion object {
        fun newInstance(defaultRelation: String, title: String, contentList: ArrayList<String>, onClickListener: OnClickListener) : RelationshipDialog {
            val dialog = RelationshipDialog()
            dialog.setOnClickListener(onClickListener)
            val bundle = Bundle()
            bundle.putStringArrayList("content_list", contentList)
            bundle.putString("title", title)
            bundle.putString("default_relation", defaultRelation)
            dialog.arguments = bundle
            // With isCancelable false, back presses and outside taps do not close the picker, so
            // it ends only through confirm or cancel.
            dialog.isCancelable = false
            return dialog
        }
    }

    interface OnClickListener {
        fun onConfirm(relationship: String)
        fun onCancel()
    }
}
