/*
 * Shows a bottom sheet listing the given strings in a vertical list. Tapping a row passes its
 * index to onclick and closes the dialog, while the cancel button only closes it. The cancel label
 * is replaced only when cancleTex is non-empty; otherwise the layout's own text stays.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.adapter.CommonBottomAdapter

/**
 * 底部弹窗
 */
class CommonBottomDialog(
    val selection: List<String> = emptyList(),
    val cancleTex:String?=null,
    val onclick: (Int) -> Unit = {},
) : AbstractBottomDialog() {

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_common_bottom
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets a mutable copy of selection in the same order, so the click position
        // equals the index into selection.
        val adapter = CommonBottomAdapter(R.layout.item_common_bottom_selection,selection.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.rv_selection).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_selection).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            onclick.invoke(position)
            dismiss()
        }
        if (!cancleTex.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.cancel).text = cancleTex
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener{
            dismiss()
        }
    }

}
