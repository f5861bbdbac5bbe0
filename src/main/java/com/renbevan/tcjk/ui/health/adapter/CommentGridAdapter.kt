/*
 * Shows a grid of the comment images the user has picked, each with a delete button. A trailing
 * "add" cell appears while there are fewer than three images. The item count and view types are
 * both derived from the size of commentImages, and the add cell always sits at index size.
 * Deleting removes the entry from the caller's list itself, notifies the listener and redraws the
 * whole grid. Every cell is square and sized so that five fit across the screen.
 */
package com.renbevan.tcjk.ui.health.adapter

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
import com.renbevan.basemodule.utils.GlideUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.tcjk.R

/**
 * The adapter mutates commentImages directly, so the caller's list changes when the user deletes
 * an image.
 */
class CommentGridAdapter(
    private val context: Context,
    private val commentImages: ArrayList<FileImageEntity>,
    private var imageSelectChangedListener: OnPhotoSelectChangedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
//        添加图片按钮
        val VT_ADD_IMAGES = 0
//        展示图片的界面
        val VT_DISPLAY_PICTURE = 1
    }
    override fun getItemViewType(position: Int): Int {
        // With two images, positions 0–1 show pictures and position 2 is the add cell. With three
        // images there is no add cell.
        return if (commentImages.size < 3) {
            if (position == commentImages.size) {
                VT_ADD_IMAGES
            } else {
                VT_DISPLAY_PICTURE
            }
        } else {
            VT_DISPLAY_PICTURE
        }
    }

    override fun getItemCount(): Int {
        // The extra slot holds the add cell. It disappears once three images are present.
        return if (commentImages.size < 3) {
            commentImages.size + 1
        } else {
            commentImages.size
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == VT_ADD_IMAGES){
            val view = LayoutInflater.from(context).inflate(R.layout.picture_item_add, parent,false)
            val params = view.layoutParams
            // The width is the screen width minus 15dp on each side and four 4dp gaps, divided by
            // 5. For example, on a 1080px screen with 45px and 12px dimensions, (1080 − 90 − 48) /
            // 5 = 188.4, which becomes 188px.
            params.width = (((SystemUtils.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_15)*2) - context.resources.getDimension(R.dimen.dp_4) * 4)/5).toInt()
            params.height = params.width
            view.layoutParams = params
            return AddImageViewHolder(view)
        }else{
            val contentView = LayoutInflater.from(context).inflate(R.layout.picture_item_display, parent,false)
            val params = contentView.layoutParams
            params.width = (((SystemUtils.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_15)*2) - context.resources.getDimension(R.dimen.dp_4) * 4)/5).toInt()
            params.height = params.width
            contentView.layoutParams = params
            return ImageViewHolder(contentView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddImageViewHolder){
            // Tapping the add cell only asks the listener to take a photo. When the listener is
            // null, nothing happens.
            holder.itemView.setOnClickListener {
                imageSelectChangedListener?.onTakePhoto()
            }
        } else if (holder is ImageViewHolder){
            // Above API 28, the image is loaded from a content Uri that
            // GlideUtils.getImageContentUri builds from source. On older versions, source is
            // loaded directly. Both paths center-crop the image and round its corners by 3dp.
            if (Build.VERSION.SDK_INT > 28){
                Glide.with(context).load(GlideUtils.getImageContentUri(context, commentImages[position].source)).transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 3F))).into(holder.pictrue)
            }else{
                Glide.with(context).load(commentImages[position].source).transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(context, 3F))).into(holder.pictrue)
            }
            holder.delete.setOnClickListener {
                // position is captured at bind time. remove(element) drops the first entry equal
                // to the one at that index. For example, deleting index 1 of three images leaves
                // two, and the add cell reappears.
                commentImages.remove(commentImages[position])
                imageSelectChangedListener?.onDelete()
                // A full refresh is used because deleting an image changes the item count and the
                // view types, and it also rebinds the click handlers with current positions.
                notifyDataSetChanged()
            }
        }
    }

    inner class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        var pictrue: ImageView
        var delete: ImageView

        init {
            pictrue = contentView.findViewById<View>(R.id.photo_img) as ImageView
            delete = contentView.findViewById(R.id.ic_image_delete)
        }
    }

    inner class AddImageViewHolder(headerView: View) :
        RecyclerView.ViewHolder(headerView)

    /**
     * 拍照和图片监听
     */
    interface OnPhotoSelectChangedListener {
        fun onTakePhoto()
        fun onPictureClick(imageString: ArrayList<String>, position: Int)
        /**
         * Called after the image has already been removed, so the listener sees the reduced list.
         */
        fun onDelete()
    }
}
