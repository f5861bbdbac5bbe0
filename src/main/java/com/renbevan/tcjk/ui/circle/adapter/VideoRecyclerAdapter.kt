/*
 * A grid of video thumbnails that forwards a tapped video to a callback only when it is long
 * enough. Each cell is sized from Utils.getImageItemWidth. onBindViewHolder loads the thumbnail
 * from the item's uri and shows its formatted duration. The click handler is attached once per
 * holder when it is created, not on each bind.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.photopicker.bean.VideoItem
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.basemodule.utils.Utils
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils

import java.util.ArrayList

class VideoRecyclerAdapter(private val mActivity: Activity, private val videoItems: ArrayList<VideoItem>,private val itemClickListener: (pos:Int, videoItem: VideoItem) -> Unit) : RecyclerView.Adapter<VideoRecyclerAdapter.VideoHolder>() {

    /**
     * Computed once from the activity, so each cell keeps this size even if the screen changes
     * later.
     */
    private var mImageSize: Int = Utils.getImageItemWidth(mActivity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_video_list_item, parent, false)
        // The width fills the column and the height is fixed to mImageSize, so cells keep the same
        // size whatever the thumbnail's aspect ratio.
        val layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize)
        itemView.layoutParams = layoutParams
        val holder = VideoHolder(itemView)
        holder.itemView.singleClick {
            // The position is read when the tap happens rather than captured at creation, because
            // the holder is reused for different items.
            val pos = holder.adapterPosition
            val item = videoItems[pos]
            // The check is strictly greater than 5000, so a video whose duration is exactly 5000
            // is rejected and a toast is shown instead of calling the listener.
            if (item.duration > 5000){
                itemClickListener(pos,item)
            } else {
                ToastUtils.show("请选择5秒以上的视频")
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = videoItems[position]
        Glide.with(mActivity)
                .load(video.uri)
                .into(holder.mIvThumbnail)
        holder.mDuration.text = CommonUtils.getDurationString(video.duration)
    }

    override fun getItemCount(): Int {
        return videoItems.size
    }

    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val mIvThumbnail: ImageView = itemView.findViewById(R.id.iv_thumb)
         val mDuration: TextView = itemView.findViewById(R.id.txt_duration)
    }

}
