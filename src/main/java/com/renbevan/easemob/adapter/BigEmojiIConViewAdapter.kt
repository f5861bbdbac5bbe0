/*
 * Binds a list of EaseEmojicon to rows of the big expression layout, each showing the emojicon's
 * name and image, and passes the row's emojicon to block when it is clicked. For the image, the
 * delete marker gets a fixed delete picture; otherwise a nonzero resource id is set directly, and
 * a path is loaded through Glide.
 */
package com.renbevan.easemob.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.renbevan.basemodule.glide.Glide
import com.renbevan.easemob.R
import com.renbevan.easemob.emoji.EaseEmojicon

class BigEmojiIConViewAdapter(var activity: Context, var emojiconList:List<EaseEmojicon>, var block:(EaseEmojicon)->Unit) : RecyclerView.Adapter<BigEmojiIConViewAdapter.ViewHolder>() {
    /**
     * Looks up the image and name views once per inflated row so binding does not search the tree
     * again.
     */
    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val imageView: ImageView = itemView.findViewById(R.id.iv_expression)
        val textView: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params are built.
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.ease_row_big_expression,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val emojicon = emojiconList[position]
        holder.textView.text = emojicon.name
        // The listener is set on every bind, so a recycled row reports its current emojicon, not
        // an earlier one.
        holder.itemView.setOnClickListener { block(emojicon) }
        if ("em_delete_delete_expression" == emojicon.emojiText) {
            holder.imageView.setImageResource(R.mipmap.ease_delete_expression)
        } else {
            // A zero icon means no bundled resource, so the path is tried next.
            if (emojicon.getIcon() != 0) {
                holder.imageView.setImageResource(emojicon.getIcon())
            } else if (emojicon.getIconPath() != null) {
                // The default expression image shows while the path is loading.
                Glide.with(activity).load(emojicon.getIconPath()).apply(
                    RequestOptions.placeholderOf(
                        R.mipmap.ease_default_expression
                    )
                ).into(holder.imageView)
            }
        }
    }

    override fun getItemCount(): Int {
        return emojiconList.size
    }
}
