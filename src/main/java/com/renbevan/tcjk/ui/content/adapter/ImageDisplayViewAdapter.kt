/*
 * Shows a grid of picked image paths or URLs, plus a trailing add-picture tile while there are
 * fewer than six images. getItemViewType and getItemCount agree on this layout, onCreateViewHolder
 * inflates the matching holder, and both holders give their rows a fixed height from
 * Utils.getImageItemWidth. OnImageDisplayListener receives taps on the add-picture tile and the
 * pixel size of the first image once it loads.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.Utils
import com.renbevan.tcjk.R

import java.util.ArrayList

class ImageDisplayViewAdapter(private val activity: Activity, private var imageItems: ArrayList<String>,
                              var onImageDisplayListener: OnImageDisplayListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row height in pixels, computed once from the activity when the adapter is built.
     */
    private var mImageSize = Utils.getImageItemWidth(activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_ADD_PICTURE) {
            val rootView = LayoutInflater.from(activity).inflate(R.layout.item_add_camera, parent, false)
            holder = CameraViewHolder(rootView)
        } else {
            val rootView = LayoutInflater.from(activity).inflate(R.layout.item_add_display, parent, false)
            holder = ImageViewHolder(rootView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CameraViewHolder) {
            holder.bindCamera()
        } else if (holder is ImageViewHolder) {
            holder.bind(position)

        }
    }


    /**
     * With 3 images, positions 0–2 are images and position 3 is the add tile; with 6 or more,
     * every position is an image; with none, position 0 is the add tile.
     */
    override fun getItemViewType(position: Int): Int {
        return if (imageItems.size > 0) {
            if (imageItems.size >= 6) {
                ITEM_TYPE_IMAGE
            } else {
                if (position == imageItems.size) {
                    ITEM_TYPE_ADD_PICTURE
                } else {
                    ITEM_TYPE_IMAGE
                }
            }
        } else {
            ITEM_TYPE_ADD_PICTURE
        }
    }

    /**
     * Adds one slot for the add tile while there are fewer than six images: 0 images give 1 item,
     * 5 give 6, and 6 give 6.
     */
    override fun getItemCount(): Int = if (imageItems.size < 6) imageItems.size + 1 else imageItems.size


    private inner class ImageViewHolder(internal var rootView: View) : RecyclerView.ViewHolder(rootView) {
        internal var ivThumb: ImageView = rootView.findViewById(R.id.iv_thumb)

        init {
            this.rootView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize)
        }


        internal fun bind(position: Int) {
            val s = imageItems[position]
            // Only the first image is loaded as a Bitmap, so its width and height can go to
            // onMeasure before it is shown; the other images load straight into ivThumb.
            if(position==0){
                Glide.with(activity).asBitmap().load(s).into(object : SimpleTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        onImageDisplayListener.onMeasure(resource.width,resource.height)
                        ivThumb.setImageBitmap(resource)
                    }
                })
            }else{
                Glide.with(activity).load(s).into(ivThumb)
            }
        }
    }

    private inner class CameraViewHolder(internal var mItemView: View) : RecyclerView.ViewHolder(mItemView) {

        internal fun bindCamera() {
            mItemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize)
            mItemView.tag = null
            // The listener is set on every bind, replacing the previous one, so the tile always
            // calls onAddPicture.
            mItemView.setOnClickListener { onImageDisplayListener.onAddPicture() }
        }
    }


    interface OnImageDisplayListener {
        fun onAddPicture()
        fun onMeasure(width:Int,height:Int)
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they change whenever items shift.
        return position.toLong()
    }

    companion object {

        private val ITEM_TYPE_ADD_PICTURE = 0
        private val ITEM_TYPE_IMAGE = 1
    }

}
