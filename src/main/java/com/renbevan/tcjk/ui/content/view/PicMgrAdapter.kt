/*
 * Shows up to six picked images in a RecyclerView grid, with a trailing "add picture" cell while
 * fewer than six are held. The adapter works directly on the caller's ArrayList, which getList
 * hands back and removeItemFromDrag shrinks, so item count and view types are recomputed from its
 * size on every call. Image cells load thumbnails through Glide, open a preview on tap and report
 * local image sizes to the listener, while the add cell forwards taps to onAddPicture.
 */
package com.renbevan.tcjk.ui.content.view

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.basemodule.utils.GlideUtils
import com.renbevan.basemodule.utils.Utils
import com.renbevan.provider.singleClick
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.tcjk.R

class PicMgrAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so edits made through getList show only after a
     * matching notify call.
     */
    private var imageItems: ArrayList<FileImageEntity>
    private var mContext: Activity
    var onImageDisplayListener: OnImageDisplayListener

    constructor(
        mContext: Activity,
        imageItems: ArrayList<FileImageEntity>,
        onImageDisplayListener: OnImageDisplayListener
    ) {
        this.mContext = mContext
        this.imageItems = imageItems
        this.onImageDisplayListener = onImageDisplayListener
    }
    fun getList(): ArrayList<FileImageEntity> {
        return imageItems
    }

    /**
     * Indexes outside the image list are ignored, including the add cell's index, which equals the
     * size.
     */
    fun removeItemFromDrag(pos: Int) {
        if (pos >= 0 && pos < imageItems.size) {
            imageItems.removeAt(pos)
            notifyItemRemoved(pos)
            // Six images had no add cell; at five it comes back after the last image.
            if (imageItems.size == 5) {
                notifyItemInserted(imageItems.size)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Both cell kinds get full width and a height taken from Utils.getImageItemWidth, so the
        // add cell and image cells have the same height.
        if (viewType == ITEM_TYPE_ADD_PICTURE) {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_add_camera, parent,
                false
            )
            view.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Utils.getImageItemWidth(mContext)
            )
            holder = CameraViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_add_display, parent,
                false
            )
            view.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Utils.getImageItemWidth(mContext)
            )
            holder = ImageViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is CameraViewHolder) {
            holder.bindCamera()
        } else if (holder is ImageViewHolder) {
            holder.bind(position)
        }
    }

    // Up to 6 images; below that an "add picture" cell follows the last image
    override fun getItemViewType(position: Int): Int {
        // An empty list gives the add cell at position 0, and with 6 or more images every position
        // is an image; for example 3 images give image types at 0 to 2 and the add type at 3.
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

    override fun getItemCount(): Int {
        // For example 4 images give 5 cells, the last being the add cell; 6 or more give exactly
        // the image count, so every image beyond six still shows.
        return if (imageItems.size < 6) imageItems.size + 1 else imageItems.size
    }

    /**
     * Ids follow positions, so an image's id changes when it moves or an earlier image is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Lets the host react to taps on the add cell and to the sizes of local images found while
     * binding.
     */
    interface OnImageDisplayListener {
        fun onAddPicture()
        fun onMeasure(
            position: Int,
            width: Int,
            height: Int
        )
    }
    inner class ImageViewHolder(var rootView: View) : RecyclerView.ViewHolder(
        rootView
    ) {
        internal var ivThumb: ImageView = rootView.findViewById(R.id.iv_thumb)
        internal fun bind(position: Int) {
            // Position comes from the bind call, so it can differ from the holder's current
            // position after a drag move or removal until the cell is rebound; a tap reads the
            // current one.
            val entitys: FileImageEntity = imageItems[position]


            // The preview is started with only this image's source and the holder's current
            // position; its last flag is true when more than one image is held.
            this.itemView.singleClick {
                val listUri = ArrayList<String>()
                listUri.add(entitys.source)
                ImagesPreviewActivity.start(
                    mContext,
                    adapterPosition,
                    true,
                    imageItems.size>1,
                    listUri
                )
            }
            itemView.visibility = View.VISIBLE
                // Local files are loaded through a content Uri on API levels above 28
                Glide.with(mContext)
                    .load(if (Build.VERSION.SDK.toInt() > 28 && !entitys.source.startsWith("http")
                        )
                        GlideUtils.getImageContentUri(
                            mContext,
                            entitys.source
                        )else entitys.source).into(ivThumb)
            // Sources starting with "http" are not measured; local paths are sized through
            // CommonUtils.getImageWidthLow28 and reported with the bound position, so onMeasure
            // runs again each time the cell is rebound.
            if (!entitys.source.startsWith("http")){
                val imageWH = CommonUtils.getImageWidthLow28(entitys.source)
                onImageDisplayListener.onMeasure(
                    position,
                    imageWH.width,
                    imageWH.height
                )
            }
        }

    }

    inner class CameraViewHolder(internal var mItemView: View) :
        RecyclerView.ViewHolder(
            mItemView
        ) {
        internal fun bindCamera() {
            // Clears any tag left on the view before the tap is wired to onAddPicture.
            mItemView.tag = null
            mItemView.singleClick {
                onImageDisplayListener.onAddPicture()
            }
        }

    }

    companion object {
        /**
         * View type values shared by getItemViewType and onCreateViewHolder: 0 is the add cell, 1
         * an image.
         */
        private const val ITEM_TYPE_ADD_PICTURE = 0
        private const val ITEM_TYPE_IMAGE = 1
    }
}
