/*
 * Lists topics as plain text tags and hands a tapped topic to the caller through block; each row
 * shows the topic name from myFriendItems and carries its own click handler.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class TagViewAdapter(private val activity: Activity, private val myFriendItems: ArrayList<Topic>, private val block: (item: Topic) -> Unit) : RecyclerView.Adapter<TagViewAdapter.ContentViewHolder>() {

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        myFriendItems[position].apply{
            holder.tagName.text = this.topicName
            // The handler is attached again on every bind, so a recycled view reports the topic
            // now bound to it rather than the one it showed before.
            holder.itemView.singleClick{ block.invoke(this) }
        }
    }

    override fun getItemCount(): Int {
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false))
    }

    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view){
        var tagName: TextView = view.findViewById(R.id.tag_name)
    }

}
