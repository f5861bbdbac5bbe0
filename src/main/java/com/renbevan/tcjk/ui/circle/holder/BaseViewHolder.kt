/*
 * Abstract base for chat list row holders: it looks up the views that every row layout shares,
 * such as time, name, avatar, bubble, content text and a "look more" label, once per holder.
 * Subclasses fill them in onBindViewHolder.
 */
package com.renbevan.tcjk.ui.circle.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.R

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var tvTime = itemView.findViewById<TextView>(com.renbevan.tcjk.R.id.tv_time)
    /**
     * Unlike its neighbours, this id comes from the mvplibrary R class, so the row layout must use
     * that module's tv_name id.
     */
    protected var tvName = itemView.findViewById<TextView>(R.id.tv_name)
    protected var ivHead = itemView.findViewById<ImageView>(com.renbevan.tcjk.R.id.acimg_head)
    protected val bubbleLayout = itemView.findViewById<ViewGroup>(com.renbevan.tcjk.R.id.bubble)
    protected var tvMessage: TextView = itemView.findViewById(com.renbevan.tcjk.R.id.tv_chatcontent)
    protected var ivLook = itemView.findViewById<TextView>(com.renbevan.tcjk.R.id.look_more)

    /**
     * Called with the message for this row; implementations write its content into the fields
     * above.
     */
    abstract fun onBindViewHolder(message: EMMessage)
}
