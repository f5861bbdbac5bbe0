/*
 * Shows up to three chosen images from commentImages in a grid. While fewer than three are chosen,
 * an add tile follows the images. Tapping the add tile calls onTakePhoto on the listener. Deleting
 * an image removes it from the list passed in, calls onDelete, and rebinds everything. Tapping an
 * image opens ImagesPreviewActivity.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.utils.GlideUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.tcjk.R

import java.util.ArrayList

/**
 * 相册选择器，适配器
 *
 */
class MedicineImageGridAdapter(private val context: Context, private val commentImages: ArrayList<FileImageEntity>, private var imageSelectChangedListener: OnPhotoSelectChangedListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 0 marks the add tile and 1 marks an image cell. getItemViewType returns these values and
     * onCreateViewHolder checks them.
     */
    companion object {
        val VT_ADD_IMAGES = 0
        // 图片
        val VT_DISPLAY_PICTURE = 1
    }

    /**
     *
     * @param position 索引；
     * @return  返回添加类型结果
     */
    override fun getItemViewType(position: Int): Int {
        // Example: with two images the count is 3. Positions 0 and 1 are pictures and position 2
        // equals size, so it is the add tile. With three images there is no add tile. With an
        // empty list, the single row is the add tile.
        return when {
            commentImages.size >= 3 -> {
                VT_DISPLAY_PICTURE
            }
            commentImages.size == 0 -> VT_ADD_IMAGES
            position == commentImages.size -> VT_ADD_IMAGES
            else -> VT_DISPLAY_PICTURE
        }
    }

    override fun getItemCount(): Int {
        // The add tile takes one extra slot only below three images, so the grid never shows more
        // than three pictures.
        return if (commentImages.size < 3) commentImages.size + 1 else commentImages.size
    }

    /**
     *返回具体的 view holder
     * @param parent
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VT_ADD_IMAGES) {
            val view = LayoutInflater.from(context).inflate(R.layout.picture_item_add, parent, false)
            AddImageViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.picture_item_display, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddImageViewHolder) {
            holder.itemView.setOnClickListener { imageSelectChangedListener?.onTakePhoto() }
        } else if (holder is ImageViewHolder) {
            // Build.VERSION.SDK is parsed as an integer. On API levels above 28, the source is
            // turned into a content Uri through GlideUtils before Glide loads it. On earlier
            // levels the source is loaded directly. Both paths crop the image and round its
            // corners by 3dp.
            if (Integer.parseInt(Build.VERSION.SDK) > 28) {
                Glide.with(context).load(GlideUtils.getImageContentUri(context, commentImages[position].source))
                        .placeholder(R.mipmap.ic_placeholder)
                        .transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 3f)))
                        .into(holder.pictrue)
            } else {
                Glide.with(context).load(commentImages[position].source)
                        .placeholder(R.mipmap.ic_placeholder)
                        .transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 3f)))
                        .into(holder.pictrue)
            }

            // Removes the first element equal to the image at the position captured when the row
            // was bound. The full refresh then recomputes the count, so the add tile comes back
            // once fewer than three remain.
            holder.delete.setOnClickListener {
                commentImages.remove(commentImages[position])
                imageSelectChangedListener?.onDelete()
                notifyDataSetChanged()
            }
            holder.contentView.setOnClickListener {
                val images = arrayListOf<String>()
                images.add(commentImages[position].source)
                // The context must be an Activity, or this cast throws. The preview gets a list
                // holding only the tapped image, together with the adapter position.
                ImagesPreviewActivity.start(context as Activity, position, true, false, images)
            }

        }
    }

    inner class AddImageViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        internal var headerView: View

        init {
            this.headerView = headerView
        }
    }

    inner class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        // 整各view
        internal var contentView: View
        // 图片
        var pictrue: ImageView = contentView.findViewById<View>(R.id.photo_img) as ImageView

        // 删除图片按钮
        var delete: ImageView = contentView.findViewById(R.id.ic_image_delete)
        init {
            this.contentView = contentView
        }
    }

    /**
     * In this adapter, onTakePhoto fires when the add tile is tapped and onDelete fires after an
     * image is removed.
     */
    interface OnPhotoSelectChangedListener {
        fun onTakePhoto()

        fun onDelete()
        fun onPictureClick(imageString: ArrayList<String>,position: Int)
    }
}
