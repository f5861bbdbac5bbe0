/*
 * Shows a health record's images as square tiles, with an add tile in front while fewer than three
 * images are held. getItemCount and getItemViewType both use the same size-below-three test, so
 * position 0 is the add tile only in that case, and onBindViewHolder maps positions back to list
 * indexes by the same rule. The list passed in is shared and edited in place. A delete removes
 * from it, tells the listener, then redraws everything, so the add tile returns once the count
 * drops below three.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.tcjk.R

class HealthRecordAdapter(
    private val context: Context,
    private val commentImages: ArrayList<FileImageEntity>,
    private var imageSelectChangedListener: OnPhotoSelectChangedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val VT_ADD_IMAGES = 0 // 添加图片按钮
        val VT_DISPLAY_PICTURE = 1 //显示选择图片
    }

    override fun getItemViewType(position: Int): Int {
        // With two images this puts the add tile at 0 and pictures at 1 and 2; with three images
        // every position is a picture.
        return if (commentImages.size < 3) {
            if (position == 0) {
                VT_ADD_IMAGES
            } else {
                VT_DISPLAY_PICTURE
            }
        } else {
            VT_DISPLAY_PICTURE
        }
    }

    override fun getItemCount(): Int {
        return if (commentImages.size < 3) {
            // The extra slot is the add tile, so two images give three rows.
            commentImages.size + 1
        } else {
            commentImages.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VT_ADD_IMAGES) {
            var view  = LayoutInflater.from(context).inflate(R.layout.picture_item_add, parent, false)
            val layoutParams = view.layoutParams
            // Five square tiles fit across the screen: the width, less two side margins of dp_15
            // and four gaps of dp_4, is divided by 5. If the screen is 1080 px and those
            // dimensions resolve to 45 and 12 px, the result is (1080 - 90 - 48) / 5 = 188 px
            // after truncation.
            layoutParams.width = ((SystemUtils.getScreenWidth(context) - (context.resources.getDimension(R.dimen.dp_15)) * 2 - context.resources.getDimension(R.dimen.dp_4) * 4) / 5).toInt()
            // Height copies the width so each tile stays square.
            layoutParams.height = layoutParams.width
            view.layoutParams = layoutParams
            AddImageViewHolder(view)
        } else {
            var view = LayoutInflater.from(context).inflate(R.layout.picture_item_display, parent, false)
            val layoutParams = view.layoutParams
            layoutParams.width = ((SystemUtils.getScreenWidth(context) - (context.resources.getDimension(R.dimen.dp_15)) * 2 - context.resources.getDimension(R.dimen.dp_4) * 4) / 5).toInt()
            layoutParams.height = layoutParams.width
            view.layoutParams = layoutParams
            ImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddImageViewHolder) {
            // Taking the photo is left to the listener; the adapter only sees new images after the
            // caller adds them to the shared list and refreshes.
            holder.itemView.setOnClickListener {
                imageSelectChangedListener?.onTakePhoto()
            }
        } else if (holder is ImageViewHolder) {
            // A picture at position 0 only occurs once three images are held, and it shows index
            // 2. Positions 1 and 2 then show indexes 0 and 1, so the third image is drawn first.
            if (position == 0) {
                Glide.with(context).load(commentImages[2].target)
                    .transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 3F)))
                    .into(holder.pictrue)
                holder.delete.setOnClickListener {
                    // Removing by element drops the first entry equal to it rather than removing
                    // by index.
                    commentImages.remove(commentImages[2])
                    imageSelectChangedListener?.onDelete()
                    // Rebinding every row also refreshes the position captured by each delete
                    // listener, since a removal shifts the later indexes.
                    notifyDataSetChanged()
                }
            } else {
                // While the add tile holds position 0, position p shows index p - 1.
                Glide.with(context).load(commentImages[position - 1].target)
                    .transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 3F)))
                    .into(holder.pictrue)
                holder.delete.setOnClickListener {
                    commentImages.remove(commentImages[position - 1])
                    imageSelectChangedListener?.onDelete()
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class AddImageViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView)

    inner class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView){
        var pictrue = contentView.findViewById(R.id.photo_img) as ImageView
        var delete: ImageView = contentView.findViewById(R.id.ic_image_delete)
    }

    /**
     * onTakePhoto fires from the add tile, and onDelete fires only after the image has already
     * left the shared list.
     */
    interface OnPhotoSelectChangedListener {
        public fun onTakePhoto()
        public fun onPictureClick(imageString:ArrayList<String>,position:Int)
        public fun onDelete()
    }
}
