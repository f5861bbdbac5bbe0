/*
 * Shows picked images in a list followed by one add cell, which stays only while fewer than six
 * images are held; at six the add cell is dropped. The adapter reads and changes the caller's own
 * list, which getList hands back, so removals made here are seen by the owner. Image cells open a
 * preview on tap and remove their image from the delete button, then call onDelete. The add cell
 * only forwards taps to onAddPicture.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop

class ComplaintPicMgrAdapter(
    private var mContext: Activity,
    private var imageItems: ArrayList<FileImageEntity>,
    var onImageDisplayListener: OnImageDisplayListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    interface OnImageDisplayListener {
        fun onMeasure(position: Int, width: Int, height: Int)
        fun onAddPicture()
        fun onDelete()
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes must be followed by a
     * notify call on this adapter.
     */
    fun getList(): ArrayList<FileImageEntity> {
        return imageItems
    }

    fun removeItemFromDrag(pos: Int) {
        // Positions outside the list are ignored, so an out-of-range drag index removes nothing
        // and sends no notification.
        if (pos < 0 || pos >= imageItems.size) {
            return
        }
        imageItems.removeAt(pos)
        notifyItemRemoved(pos)
        // Six images had no add cell; at five it comes back after the last image.
        if (imageItems.size == 5) {
            notifyItemInserted(imageItems.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_ADD_PICTURE) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_certificate_add, parent, false)

            holder = CameraViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_certificate, parent, false)
            holder = ImageViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CameraViewHolder) {
            holder.bindCamera()//相机绑定
        } else if (holder is ImageViewHolder) {
            holder.bind(position)//图片正常绑定
            holder.delete.setOnClickListener {
                // Uses the position captured when this cell was bound and removes the first
                // element equal to that image; notifyDataSetChanged then rebinds every cell, which
                // also refreshes the positions captured by the other cells' listeners.
                imageItems.remove(imageItems[position])
                onImageDisplayListener.onDelete()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The add cell is the slot just past the last image. With 3 images there are 4 cells:
     * positions 0 to 2 are images and position 3 equals the size, so it is the add cell. An empty
     * list yields only the add cell, and 6 or more images yield no add cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (imageItems.isNotEmpty()) {
            if (imageItems.size >= 6) {
                ITEM_TYPE_IMAGE
            } else {
                if (position == imageItems.size) {
                    ITEM_TYPE_ADD_PICTURE
                } else
                    ITEM_TYPE_IMAGE
            }
        } else {
            ITEM_TYPE_ADD_PICTURE
        }


    }


    /**
     * Adds one slot for the add cell below six images: 5 images give 6 cells, while 6 images also
     * give 6 cells.
     */
    override fun getItemCount(): Int {
        return if (imageItems.size < 6)
            imageItems.size + 1
        else
            imageItems.size
    }

    /**
     * Item ids are simply positions, so an id follows the slot and not the image in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    //图片viewholder
    inner class ImageViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        internal var ivThumb: ImageView = rootView.findViewById(R.id.iv_certificate)
        internal var delete: ImageView = rootView.findViewById<ImageView>(R.id.iv_certificate_delete)
        internal fun bind(position: Int) {
            // Only image cells are bound here, and their positions are always below the list size.
            val entity = imageItems[position]
            itemView.singleClick {
                val list = ArrayList<String>()
                list.add(entity.source)
                // The preview receives a one-item list holding only this image, along with its
                // index in the full list and whether more than one image is held.
                ImagesPreviewActivity.start(mContext, position, true, imageItems.size > 1, list)
            }
            rootView.visibility = View.VISIBLE
            // A 6dp corner radius, converted to pixels for this screen.
            ivThumb.loadCornersWithCenterCrop(entity.source, mContext.dip2px(6f))
        }
    }



    //摄像头viewholder
    inner class CameraViewHolder(internal var mItemView: View) : RecyclerView.ViewHolder(mItemView) {
        internal fun bindCamera() {
            mItemView.tag = null
            mItemView.singleClick {
                onImageDisplayListener.onAddPicture()
            }
        }
    }



    companion object {
        /**
         * These view types decide which layout onCreateViewHolder inflates and which holder
         * onBindViewHolder receives.
         */
        private const val ITEM_TYPE_ADD_PICTURE = 0
        private const val ITEM_TYPE_IMAGE = 1
    }

}
