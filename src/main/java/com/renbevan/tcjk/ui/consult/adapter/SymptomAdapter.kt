/*
 * Supplies tag views for a flow layout of symptom strings. Each tag shows its text on one line,
 * and tapping its delete button passes the tag's position to the listener given in the
 * constructor.
 */
package com.renbevan.tcjk.ui.consult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 症状适配器
 */
class SymptomAdapter(var context: Context, datas: List<String>, var listener: (Int) -> Unit) : TagAdapter<String>(datas) {

    /**
     * position is captured when the view is built, so the listener receives the index the tag had
     * at that moment.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_symptom, null)
        view.findViewById<FilletButton>(R.id.tvText).setSingleLine(true)
        view.findViewById<FilletButton>(R.id.tvText).setText(t)

        view.findViewById<ImageView>(R.id.btn_delete).singleClick {
            listener.invoke(position)
        }

        return view
    }


}
