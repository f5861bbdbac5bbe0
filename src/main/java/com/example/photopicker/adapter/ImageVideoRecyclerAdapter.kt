/*
 * Backs a photo-picker grid in which position 0 is always a camera tile and each later position
 * shows one CommonItem as an image or video tile. Image tiles toggle the item's path in the
 * caller's mSelectedImages list, which is the same list object the caller passed in. They mirror
 * its Uri into selectedUris and, when isExtra is set, into extraImageUris, and they cap the
 * selection at six. Once six are chosen, isImageCover masks every unselected image tile until a
 * selected one is removed. Clicks reach the host only through the listener set with
 * setOnImageItemClickListener; with no listener they are dropped.
 */
package com.example.photopicker.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.photopicker.R
import com.example.photopicker.bean.CommonItem
import com.example.photopicker.bean.VideoItem
import com.example.photopicker.ui.ImagesPreviewActivity
import com.example.photopicker.view.SuperCheckBox
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.basemodule.utils.Utils
import com.renbevan.provider.singleClick
import com.renbevan.toast.ToastUtils

class ImageVideoRecyclerAdapter(private val mActivity: Activity, commonItems: ArrayList<CommonItem>?, private var mSelectedImages: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null or empty list is replaced by a fresh one, so the later non-null reads never fail, and
     * the item count is at least 1 for the camera tile.
     */
    private var commonItems: ArrayList<CommonItem>? = if (commonItems == null || commonItems.size == 0) ArrayList() else commonItems
    private val mInflater: LayoutInflater = LayoutInflater.from(
        mActivity
    )
    /**
     * This one size becomes the height of every tile, while each tile's width matches its parent.
     */
    private val mImageSize: Int = Utils.getImageItemWidth(mActivity)

    private var listener: OnImageItemClickListener? = null
    /**
     * True only while six images are selected: set when the sixth is added and cleared when one is
     * removed from a full selection.
     */
    private var isImageCover = false
    /**
     * Optional: while null, Uri mirroring is skipped, and an item with no Uri adds a null entry.
     */
    var selectedUris: ArrayList<Uri?>? = null
    var extraImageUris: ArrayList<Uri?>? = null
    var isExtra = false




    /**
     * Replaces the list and redraws everything but leaves mSelectedImages untouched, so paths
     * chosen earlier stay selected even if the new list lacks them.
     */
    fun refreshData(commonItems: ArrayList<CommonItem>?) {
        this.commonItems =
            if (commonItems == null || commonItems.size == 0) ArrayList() else commonItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        return when (viewType) {
            ITEM_TYPE_CAMERA -> {
                itemView = mInflater.inflate(R.layout.adapter_camera_item, parent, false)
                CameraViewHolder(itemView)
            }
            ITEM_TYPE_IMAGE -> {
                itemView = mInflater.inflate(R.layout.image_list, parent, false)
                ImageViewHolder(itemView)
            }
            else -> {
                itemView = mInflater.inflate(R.layout.adapter_video_list_item, parent, false)
                VideoViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CameraViewHolder) {
            holder.bindCamera()
        } else if (holder is ImageViewHolder) {
            holder.bind(position)
        }else if(holder is VideoViewHolder){
            holder.bindVideo(position)
        }
    }

    // Position 0 is the camera tile, so media items are offset by one.
    override fun getItemViewType(position: Int): Int {
        // A type of 1 means an image; any other value is treated as a video.
        return if (position == 0) ITEM_TYPE_CAMERA else if (commonItems!![position - 1].type == 1) ITEM_TYPE_IMAGE else ITME_TYPE_VIDEO
    }

    override fun getItemCount(): Int {
        return commonItems!!.size + 1
    }

    fun getItem(position: Int): CommonItem? {
        // Gives null for the camera tile, so callers must handle position 0.
        return if (position == 0) null else commonItems!![position - 1]
    }

    override fun getItemId(position: Int): Long {
        // IDs follow the position, not the item, so they change when the list changes.
        return position.toLong()
    }

    interface OnImageItemClickListener {
        fun onTakePhotoClick() {}
        fun onImageSelected() {}
        fun onVideoItemClick(view: View, videoItem: VideoItem, position: Int) {}
    }

    fun setOnImageItemClickListener(listener: OnImageItemClickListener) {
        this.listener = listener
    }

    private inner class CameraViewHolder(internal var mItemView: View) : RecyclerView.ViewHolder(mItemView) {
        internal fun bindCamera() {
            mItemView.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                mImageSize
            )
            mItemView.tag = null
            mItemView.singleClick {
                // A size above five means six are already chosen, so the camera is blocked at the
                // same limit as the image tiles.
                if (mSelectedImages.size > 5) {
                    ToastUtils.show(mActivity.getString(R.string.ip_select_limit, 6))
                } else {
                    listener?.onTakePhotoClick()
                }
            }
        }
    }

    private inner class ImageViewHolder(internal var rootView: View) : RecyclerView.ViewHolder(rootView) {
        internal var ivThumb: ImageView
        internal var mask: View
        internal var checkView: View
        internal var cbCheck: SuperCheckBox
        internal fun bind(position: Int) {
            val item = getItem(position)
            if (isImageCover) {
                // When the selection is full, only unselected tiles are masked: the six chosen
                // tiles stay clear while all the others are dimmed.
                mask.visibility = if (!mSelectedImages.contains(commonItems!![position - 1].imageItem!!.path)) View.VISIBLE else View.GONE
            } else {
                mask.visibility = View.GONE
            }
            cbCheck.isChecked = mSelectedImages.contains(commonItems!![position - 1].imageItem!!.path)
            checkView.singleClick {
                val added = mSelectedImages.contains(commonItems!![position - 1].imageItem!!.path)
                if (added) {
                    // When a full selection shrinks, the cover is turned off and a full redraw is
                    // requested, so every mask disappears.
                    if (mSelectedImages.size == 6) {
                        isImageCover = false
                        notifyDataSetChanged()
                    }
                    mSelectedImages.remove(commonItems!![position - 1].imageItem!!.path)
                    // The Uri is removed by equality, which drops its first match.
                    if (selectedUris != null) selectedUris!!.remove(commonItems?.get(position - 1)?.imageItem?.uri)
                    cbCheck.isChecked = false
                    if (isExtra) {
                        if (extraImageUris != null) {
                            extraImageUris!!.remove(commonItems?.get(position - 1)?.imageItem?.uri)
                        }
                    }
                    if (listener != null) {
                        listener!!.onImageSelected()
                    }
                } else {

                    // With six already chosen, a seventh pick is refused with a toast and nothing
                    // is added.
                    if (mSelectedImages.size > 5) {
                        Toast.makeText(
                            mActivity.applicationContext,
                            mActivity.getString(R.string.ip_select_limit, 6),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        mSelectedImages.add(commonItems!![position - 1].imageItem!!.path)
                        if (selectedUris != null) selectedUris!!.add(commonItems?.get(position - 1)?.imageItem?.uri)
                        if (isExtra) {
                            if (extraImageUris != null) {
                                extraImageUris!!.add(commonItems?.get(position - 1)?.imageItem?.uri)
                            }
                        }
                        // The sixth addition turns the cover on; the redraw below then masks every
                        // unselected tile.
                        if (mSelectedImages.size == 6) {
                            isImageCover = true
                        }
                        notifyDataSetChanged()
                    }
                    // This runs after both the accepted and the refused branches, so the host is
                    // notified even when an addition was blocked.
                    if (listener != null) {
                        listener!!.onImageSelected()
                    }
                }
            }
            // Clicking the tile outside the check area previews only this image, passed as a
            // one-element path list.
            itemView.singleClick {
                val mPaths = ArrayList<String>()
                item!!.imageItem.apply {
                    mPaths.add(this!!.path)
                    ImagesPreviewActivity.start(
                        mActivity,
                        0,
                        false,
                        false,
                        mPaths
                    )
                }
            }
            // The thumbnail is loaded from the Uri on every bind, because recycled views may still
            // show an older image.
            Glide.with(mActivity).load(item?.imageItem?.uri).into(ivThumb)
        }

        init {
            ivThumb = rootView.findViewById(R.id.iv_thumb)
            mask = rootView.findViewById(R.id.mask)
            checkView = rootView.findViewById(R.id.checkView)
            cbCheck = rootView.findViewById(R.id.cb_check)
            rootView.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                mImageSize
            )
        }
    }
    private inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mIvThumbnail: ImageView
        private val mDuration: TextView
        internal fun bindVideo(postion:Int) {
            // As with image tiles, the list index is the adapter position minus one for the camera
            // tile.
            Glide.with(mActivity).load(commonItems?.get(postion-1)?.videoItem?.uri).into(mIvThumbnail)
            mDuration.text =
                CommonUtils.getDurationString(commonItems!![postion-1].videoItem!!.duration)
            itemView.singleClick {
                // Total length in whole seconds: a duration of 65000 ms gives 65000 / 1000 = 65,
                // so the range check below sees the full length of the video.
                val duration = commonItems!![postion-1].videoItem!!.duration / 1000
                // Integer division truncates and the range is inclusive, so 4999 ms gives 4 and is
                // rejected, while 120999 ms gives 120 and is accepted.
                if (duration in 5..120) {
                    listener?.onVideoItemClick(itemView, commonItems!![postion-1].videoItem!!,postion)
                } else {
                    ToastUtils.show("请选择5-30秒时长的视频")
                }
            }
        }

        init {
            mIvThumbnail = itemView.findViewById(R.id.iv_thumb)
            mDuration = itemView.findViewById(R.id.txt_duration)

            itemView.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                mImageSize
            )


        }
    }

    companion object {
        /**
         * ITME_TYPE_VIDEO is used for every item whose type is not 1, and unlike the other two
         * constants it is public.
         */
        private const val ITEM_TYPE_CAMERA = 0
        private const val ITEM_TYPE_IMAGE = 1
        const val ITME_TYPE_VIDEO = 2
    }
}
