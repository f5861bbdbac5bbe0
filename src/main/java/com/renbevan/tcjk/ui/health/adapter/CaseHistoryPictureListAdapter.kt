/*
 * Shows a list of ImageJson pictures as thumbnails with rounded corners and center cropping.
 * Tapping any thumbnail opens a full-screen preview of the whole list, starting at the tapped one.
 * The click listener is attached once per holder when it is created. onBindViewHolder only loads
 * the image.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ImageJson
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop

class CaseHistoryPictureListAdapter(private val context: Context?, private val images: ArrayList<ImageJson>) : RecyclerView.Adapter<CaseHistoryPictureListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_case_history_picture, parent, false))
        holder.itemView.singleClick {
            // The position is read when the tap happens, not when the holder is created, so a
            // recycled holder opens the preview at the item it currently shows.
            val position = holder.adapterPosition
            images.apply {
                val strList = arrayListOf<String>()
                forEach {
                    // A null URL becomes an empty string instead of being skipped. This keeps the
                    // list indices aligned with images. For example, with three images where the
                    // second has no URL, the list is ["a", "", "c"], and tapping the third row
                    // still opens "c" at index 2.
                    strList.add(it.imgUrl ?: "")
                }
                // The constructor's context is cast to Activity here, so tapping requires the
                // adapter to have been built with an Activity.
                ImagesPreviewActivity.start(context as Activity, position, false, false, strList)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The corner radius is 3dp converted to pixels. When the context is null, the radius is 0.
        holder.ivPicture.loadCornersWithCenterCrop(images[position].imgUrl, context?.dip2px(3F) ?: 0)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPicture: ImageView = itemView.findViewById(R.id.iv_picture)
    }
}
