/*
 * Shows local videos in a three-column grid and hands the chosen one to LocalVideoActivity.
 * VideoDataSource2 loads the videos and reports them through OnVideosLoadedListener. Each report
 * replaces the contents of loadedVideoItems, which is the same list the adapter reads, and then
 * refreshes the grid. Tapping an item opens the video screen and closes this one.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.example.photopicker.bean.VideoItem
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.OnVideosLoadedListener
import com.renbevan.tcjk.ui.circle.VideoDataSource2
import com.renbevan.tcjk.ui.circle.adapter.VideoRecyclerAdapter
import com.renbevan.tcjk.ui.content.activity.LocalVideoActivity

import kotlinx.android.synthetic.main.activity_video_grid.*

class VideoGridActivity : BaseActivity() {
    private lateinit var mRecyclerAdapter: VideoRecyclerAdapter
    private var videoDataSource: VideoDataSource2? = null
    // The adapter holds this exact list instance, so it must be changed in place and never
    // reassigned.
    private val loadedVideoItems = ArrayList<VideoItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() right after launching means going back from the video screen skips this grid.
        mRecyclerAdapter = VideoRecyclerAdapter(this, loadedVideoItems) { _, item ->
            LocalVideoActivity.show(this@VideoGridActivity, item, true)
            finish()
        }
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                ScreenUtil.dp2px(this, 2f),
                false
            )
        )
        recycler.adapter = mRecyclerAdapter
        // Clearing before addAll makes a repeated callback replace the shown items instead of
        // appending duplicates.
        videoDataSource = VideoDataSource2(this, object : OnVideosLoadedListener{
            override fun onVideosLoaded(list: ArrayList<VideoItem>) {
                loadedVideoItems.clear()
                loadedVideoItems.addAll(list)
                mRecyclerAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_video_grid
    }
}
