/*
 * Shows a list of image URLs as rounded thumbnails and opens a full preview on tap. Each URL goes
 * through AliossUtils.resizeCover before Glide loads it, and a placeholder shows until the load
 * finishes. The tap hands the preview activity the whole list plus the tapped position, so the
 * preview can page between the images.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ImageGridAdapter(private val context: Context,private val commentImages: ArrayList<String>) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {

    override fun getItemCount(): Int {
        return commentImages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_health_picture, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder:ImageViewHolder, position: Int) {
        Glide.with(context).load(AliossUtils.resizeCover(commentImages[position])).placeholder(R.mipmap.ic_placeholder).transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 6F)))
            .into(holder.pictrue)
        holder.pictrue.singleClick {
            // The cast needs the adapter to be built with an Activity context; any other Context
            // throws ClassCastException on tap. The position is the one captured at bind time.
            ImagesPreviewActivity.start(context as Activity, position, false,false, commentImages)
        }
    }

    inner class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView){
        internal var contentView = contentView
        var pictrue = contentView.findViewById(R.id.photo_img) as ImageView
    }
}
