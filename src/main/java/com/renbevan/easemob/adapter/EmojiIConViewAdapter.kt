/*
 * Binds a list of EaseEmojicon to small expression cells of fixed height and passes the clicked
 * emojicon to block. Every image goes through Glide: the delete marker loads a fixed delete
 * picture, a nonzero resource id loads that resource, and a path loads with the default expression
 * shown on error.
 */
package com.renbevan.easemob.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.glide.Glide
import com.renbevan.easemob.R
import com.renbevan.easemob.emoji.EaseEmojicon

class EmojiIConViewAdapter(var activity: Context, var emojiconList:List<EaseEmojicon>, var block:(EaseEmojicon)->Unit) : RecyclerView.Adapter<EmojiIConViewAdapter.ViewHolder>() {
    inner class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_expression)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.ease_row_expression, parent, false)
        // layoutParams is not null here because inflating with a parent and attachToRoot false
        // builds params from that parent.
        val params = itemView.layoutParams
        // Overrides the layout's own height; getDimension returns pixels as a float, truncated to
        // an int.
        params.height = activity.resources.getDimension(R.dimen.dp_42).toInt()
        itemView.layoutParams = params
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val emojicon = emojiconList[position]
        if ("em_delete_delete_expression" == emojicon.emojiText) {
            Glide.with(activity).load(R.mipmap.ease_delete_expression).into(holder.imageView)
        } else {
            if (emojicon.getIcon() != 0) {

                Glide.with(activity).load(emojicon.getIcon()).into(holder.imageView)

            } else if (emojicon.getIconPath() != null) {

                // A failed path load shows the default expression image.
                Glide.with(activity).load(emojicon.getIconPath()).error(R.mipmap.ease_default_expression).into(holder.imageView)
            }
        }

        // Set on every bind so recycled cells call block with the emojicon now at this position.
        holder.itemView.setOnClickListener { block.invoke(emojicon) }
    }

    override fun getItemCount(): Int {
        return emojiconList.size
    }
}
