/*
 * Binds each Topic in a tag list to the tag_name text view of its row, showing the topic name
 * prefixed with "#".
 */
package com.renbevan.tcjk.ui.content.adapter

import android.view.View
import android.widget.TextView

import com.renbevan.basemodule.basedata.Topic
import com.renbevan.mvplibrary.ui.adapter.BaseTagAdapter
import com.renbevan.tcjk.R

import java.util.ArrayList

class ContentTagsAdapter(layoutId: Int, var datas: MutableList<Topic> = ArrayList()) : BaseTagAdapter<Topic>(layoutId, datas) {
    override fun onBindData(itemView: View, position: Int, t: Topic) {
        val textView = itemView.findViewById<TextView>(R.id.tag_name)
        // The name is read from datas at the given position, not from t.
        textView.text = "#${datas[position].topicName}"
    }

}
