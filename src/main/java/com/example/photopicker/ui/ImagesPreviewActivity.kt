/*
 * Shows a swipeable pager of image paths passed in by start, with a title that tracks the current
 * page. start packs the position, the path list and the flags into the intent; when delete is
 * enabled, it launches for a result under KEY_DELETE_PICTURE. onCreate reads those extras, builds
 * the pager adapter and keeps mCurrentPosition in step with swipes. Confirming the delete dialog
 * returns RESULT_OK with the current index under KEY_RESULT_INDEX.
 */
package com.example.photopicker.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.photopicker.R
import com.example.photopicker.adapter.ImagesPageAdapter
import com.example.photopicker.view.CustomLinearLayout
import com.example.photopicker.view.ViewPagerFixed
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick

class ImagesPreviewActivity: BaseActivity() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_image_previews
    }

    protected var mImageItems = ArrayList<String>()
    protected var mCurrentPosition = 0

    protected var mViewPager: ViewPagerFixed? = null
    protected var mAdapter: ImagesPageAdapter? = null

    protected var isFromItems = false

    companion object {

        fun start(activity: Activity,position: Int,isVideoPath: Boolean, isDelete: Boolean,imagePath: ArrayList<String>) {
            val intent =
                Intent(activity, ImagesPreviewActivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            intent.putExtra(KEY_IS_VIDEO_PATH,isVideoPath)
            intent.putExtra(IMAGE_PATH, imagePath)
            // isDelete goes into the intent only when true; onCreate defaults a missing extra to
            // false, so both paths read the same value.
            if (isDelete) {
                intent.putExtra(KEY_IS_DELETE, isDelete)
                activity.startActivityForResult(intent, KEY_DELETE_PICTURE)
            } else {
                activity.startActivity(intent)
            }
        }

        /*行为常量*/
        const val KEY_DELETE_PICTURE = 0x1111
        const val KEY_RESULT_INDEX = "result_key"
        const val IMAGE_PATH = "image_path"
        const val KEY_IS_DELETE = "is_delete"
        const val KEY_IS_VIDEO_PATH = "is_video_path"
        const val KEY_POSITION = "key_position"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromItems = intent.getBooleanExtra(KEY_IS_VIDEO_PATH,false)
        // The IMAGE_PATH list must be present for this cast to succeed, and start always puts it.
        mImageItems = intent.getStringArrayListExtra(IMAGE_PATH) as ArrayList<String>
        val canDelete = intent.getBooleanExtra(KEY_IS_DELETE, false)
        if (canDelete) {
            findViewById<TextView>(R.id.right_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.right_title).setOnClickListener{
                CommonStringDialog.newInstance(
                    "要删除这张图片么"
                ) {
                    // The result reuses the launching intent and carries the index of the page
                    // shown when delete was confirmed, not the starting index.
                    intent.putExtra(KEY_RESULT_INDEX, mCurrentPosition)
                    setResult(RESULT_OK, intent)
                    finish()
                }.showDialog(supportFragmentManager,"deleteMedicine")
            }
        } else {
            findViewById<TextView>(R.id.right_title).visibility = View.GONE
        }
        mCurrentPosition = intent.getIntExtra(KEY_POSITION, 0)
        //更新title
        if (mImageItems.size > 1) {
            // The format takes a one-based page and the total; for example, position 0 of 3 paths
            // gives the arguments 1 and 3. A single image shows no count.
            findViewById<TextView>(R.id.header_title).text = getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size)
        } else {
            findViewById<TextView>(R.id.header_title).text = ""
        }
        mViewPager = findViewById<View>(R.id.viewpager) as ViewPagerFixed
        mAdapter = ImagesPageAdapter(this, mImageItems)
        mAdapter?.setPhotoViewClickListener(object: ImagesPageAdapter.PhotoViewClickListener {
            override fun OnPhotoTapListener(view: View, x: Float, y: Float) {
            }
        })
        mViewPager?.adapter = mAdapter
        // The listener is added after this jump, so onPageSelected does not see the initial page;
        // this is why the title is set above.
        mViewPager?.setCurrentItem(mCurrentPosition, true)
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Updating mCurrentPosition here keeps the delete result and the title matched to
                // the visible page.
                mCurrentPosition = position
                val currentItem = mImageItems[mCurrentPosition]
                findViewById<TextView>(R.id.header_title).text = getString(R.string.ip_preview_image_count, mCurrentPosition + 1,mImageItems.size)
            }
        })
        // A tap on the content layout closes the preview.
        findViewById<CustomLinearLayout>(R.id.content).singleClick {
            finish()
        }
    }
}
