/*
 * Shows a grid whose first cell is a camera entry and whose other cells are images or videos from
 * a CommonItem list, and lets the user pick at most three image paths. onCreateViewHolder picks
 * one of three holders by getItemViewType, and onBindViewHolder sends each holder to its own bind
 * method, which maps adapter position p to list index p - 1. Image selection writes straight into
 * the shared mSelectedImages list and reports through OnImageItemClickListener. Reaching three
 * selections turns on isImageCover, so a full rebind masks every unselected image. Video cells
 * forward a click only when the video's length passes a 5 to 120 check.
 */
package com.example.photopicker.adapter

import android.app.Activity
import android.os.Build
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
import com.example.photopicker.loader.GlideImageLoader
import com.example.photopicker.ui.ImagesPreviewActivity
import com.example.photopicker.view.SuperCheckBox
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.basemodule.utils.GlideUtils
import com.renbevan.basemodule.utils.Utils
import com.renbevan.toast.ToastUtils

/**
 * mSelectedImages is held by reference and changed in place, so whoever passed it in sees every
 * add and remove made here.
 */
class ImageVideoRecyclerForSuccessAdapter(private val mActivity: Activity, commonItems: ArrayList<CommonItem>?, private var mSelectedImages: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mImageSize: Int = Utils.getImageItemWidth(mActivity)
    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
    private var commonItems: ArrayList<CommonItem>? = null
    /**
     * True only while three images are selected; bind then shows the mask on every unselected
     * image.
     */
    private var isImageCover : Boolean = false
    private var listener: OnImageItemClickListener? = null

    init {
        // A null or empty list is replaced by a fresh empty one, so later commonItems!! calls
        // never see null; a non-empty list is kept by reference, not copied.
        this.commonItems = if (commonItems == null || commonItems.size == 0) ArrayList<CommonItem>() else commonItems
    }

    fun setOnImageItemClickListener(listener: OnImageItemClickListener) {
        this.listener = listener
    }

    fun refreshData(commonItems: ArrayList<CommonItem>?) {
        // Uses the same null-or-empty rule as init, then rebinds every cell, since any of them may
        // have changed.
        if (null == commonItems || commonItems.size == 0) this.commonItems = ArrayList<CommonItem>() else this.commonItems = commonItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the camera and image constants falls through to the video
        // layout.
        return when (viewType) {
            ITEM_TYPE_CAMERA -> {
                val itemView = mInflater.inflate(R.layout.adapter_camera_item, parent, false)
                CameraViewHolder(itemView)
            }
            ITEM_TYPE_IMAGE -> {
                val itemView = mInflater.inflate(R.layout.image_list, parent, false)
                ImageViewHolder(itemView)
            }
            else -> {
                val itemView = mInflater.inflate(R.layout.adapter_video_list_item, parent, false)
                VideoViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CameraViewHolder -> {
                holder.bindCamera()
            }
            is ImageViewHolder -> {
                holder.bind(position)
            }
            is VideoViewHolder -> {
                holder.bindVideo(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the camera cell, and every other position p reads commonItems[p -
        // 1], so position 1 is the first item. Items with type 1 are images and any other type is
        // a video.
        if (position == 0) {
            return ITEM_TYPE_CAMERA
        }
        return if (commonItems!![position - 1].type == 1) ITEM_TYPE_IMAGE else ITME_TYPE_VIDEO
    }

    override fun getItemCount(): Int {
        // The extra 1 is the camera cell, so an empty list still shows one cell.
        return commonItems!!.size + 1
    }


    fun getItem(position: Int): CommonItem? {
        // Returns null for the camera cell.
        return if (position == 0) null else commonItems!![position - 1]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnImageItemClickListener {
        fun onImageSelected()
        fun onTakePhotoClick()
        fun onVideoItemClick(view: View, videoItem: VideoItem, position: Int)
    }

    internal inner class CameraViewHolder(internal var mItemView: View) : RecyclerView.ViewHolder(mItemView) {

        internal fun bindCamera() {
            // The cell height is mImageSize, the value Utils.getImageItemWidth returns, so camera,
            // image and video cells all share one height.
            mItemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize)
            mItemView.tag = null;
            mItemView.setOnClickListener {
                // With three or more paths already selected the camera is blocked: a size of 3
                // shows the limit toast, while a size of 2 still calls onTakePhotoClick.
                if (mSelectedImages.size > 2) {
                    ToastUtils.show(mActivity.getString(R.string.ip_select_limit, 3))
                } else {
                    listener?.onTakePhotoClick()
                }
            }
        }
    }

    internal inner class ImageViewHolder(internal var rootView: View) : RecyclerView.ViewHolder(rootView) {
        internal var ivThumb: ImageView
        internal var mask: View
        internal var checkView: View
        internal var cbCheck: SuperCheckBox


        init {
            ivThumb = rootView.findViewById<View>(R.id.iv_thumb) as ImageView
            mask = rootView.findViewById(R.id.mask)
            checkView = rootView.findViewById(R.id.checkView)
            cbCheck = rootView.findViewById<View>(R.id.cb_check) as SuperCheckBox
            rootView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize)
        }

        internal fun bind(position: Int) {
            val item = getItem(position)

            // The mask appears only while the cover is on and this path is not selected, marking
            // images that can no longer be picked.
            if (isImageCover) {
                if (!mSelectedImages.contains(commonItems!![position - 1].imageItem!!.path)) {
                    mask.visibility = View.VISIBLE
                } else {
                    mask.visibility = View.GONE
                }
            } else {
                mask.visibility = View.GONE
            }


            cbCheck.isChecked = mSelectedImages.contains(commonItems!![position - 1].imageItem!!.path)

            checkView.setOnClickListener {

                // Deselecting: when exactly three were selected, dropping one lifts the cover, so
                // every cell is rebound to hide the masks. Below three, only this checkbox changes
                // and no rebind happens.
                if (mSelectedImages.contains(commonItems!![position - 1].imageItem!!.path)) {
                    if (mSelectedImages.size==3){
                        isImageCover = false
                        cbCheck.isChecked = false
                        mSelectedImages.remove(commonItems!![position - 1].imageItem!!.path)
                        notifyDataSetChanged()
                    }else{
                        cbCheck.isChecked = false
                        mSelectedImages.remove(commonItems!![position - 1].imageItem!!.path)
                    }
                    listener?.onImageSelected()
                } else {
                    // Selecting: at three or more, the toast refuses the pick. Otherwise the path
                    // is added and all cells are rebound, and reaching three (for example 2 + 1)
                    // turns the cover on. onImageSelected is called on both branches, even when
                    // the pick is refused.
                    if (mSelectedImages.size>2){
                        Toast.makeText(mActivity.applicationContext, mActivity.getString(R.string.ip_select_limit, 3), Toast.LENGTH_SHORT).show()
                    }else {
                        mSelectedImages.add(commonItems!![position - 1].imageItem!!.path)
                        if (mSelectedImages.size==3){
                            isImageCover = true
                        }
                        notifyDataSetChanged()
                    }
                    listener?.onImageSelected()
                }
            }

            itemView.setOnClickListener {
                var list = ArrayList<String>()
                list.add(item!!.imageItem!!.path)
                // Previews only this one image, starting at index 0 of a single-item list.
                ImagesPreviewActivity.start(mActivity,0,false,false, list)
            }

            // Build.VERSION.SDK is the API level as a string. Above 28 the image is loaded from
            // the value GlideUtils.getImageContentUri returns; otherwise the raw path is loaded at
            // mImageSize by mImageSize.
            if (Integer.parseInt(Build.VERSION.SDK) > 28) {
                Glide.with(mActivity).load(GlideUtils.getImageContentUri(mActivity, item!!.imageItem!!.path)).into(ivThumb)
            } else {
                GlideImageLoader.displayImage(mActivity, item!!.imageItem!!.path, ivThumb, mImageSize, mImageSize)
            }
        }
    }


    internal inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mIvThumbnail: ImageView
        private val mDuration: TextView

        init {
            mIvThumbnail = itemView.findViewById<View>(R.id.iv_thumb) as ImageView
            mDuration = itemView.findViewById<View>(R.id.txt_duration) as TextView
            itemView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize)
        }

        internal fun bindVideo(postion: Int) {
            // Follows the same API-level split as images, using GlideUtils.getVideoContentUri
            // above 28.
            if (Integer.parseInt(Build.VERSION.SDK) > 28) {
                Glide.with(mActivity).load(GlideUtils.getVideoContentUri(mActivity, commonItems!![postion - 1].videoItem!!.path)).into(mIvThumbnail)
            } else {
                Glide.with(mActivity).load(commonItems!![postion - 1].videoItem!!.path).into(mIvThumbnail)
            }

            mDuration.text = CommonUtils.getDurationString(commonItems!![postion - 1].videoItem!!.duration)
            itemView.setOnClickListener {
                // Integer division by 1000 truncates, so 4999 gives 4 and is rejected, while
                // 120999 gives 120 and is accepted.
                if (commonItems!![postion - 1].videoItem!!.duration / 1000 >= 5 && commonItems!![postion - 1].videoItem!!.duration / 1000 <= 120) {
                    //执行点击事件
                    listener?.onVideoItemClick(it, commonItems!![postion - 1].videoItem!!, postion)
                }else{
                     ToastUtils.show("视频应该在5秒以上，2分钟以内")
                }
            }
        }
    }

    companion object {
        private const val ITEM_TYPE_CAMERA = 0
        private const val ITEM_TYPE_IMAGE = 1
        /**
         * Public, unlike the other two types, so it can be read outside the adapter.
         */
        const val ITME_TYPE_VIDEO = 2
    }
}
