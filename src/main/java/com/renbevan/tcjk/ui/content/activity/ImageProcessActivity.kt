/*
 * Shows each image passed in the launch intent as its own uCrop crop page inside a ViewPager, with
 * an "n/total" counter. The Next button asks every page to crop and save. Each page reports back
 * through onCropFinish, and those results are collected until one has arrived per input image. The
 * results are then put back into page order, turned into file paths, and handed to
 * PublishPicturesActivity. The EventBus registration in onCreate and onDestroy lets pager
 * touch-intercept events re-wrap the crop bounds of the visible page.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.util.FileUtils
import com.yalantis.ucrop.view.NestedScrollViewPager

import java.io.File

import kotlinx.android.synthetic.main.activity_image_process.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImageProcessActivity : BaseActivity(), UCropFragmentCallback {
    private val TAG = "ImageProcessActivity"

    private var imageUris: ArrayList<Uri>? = null
    private val fragments = ArrayList<Fragment>()
    /**
     * Crop callbacks arrive in completion order, not page order, so entries may be null or out of
     * order until onCropFinish sorts them; cleared on every Next tap.
     */
    private val results = ArrayList<UCropFragment.UCropResult?>()

    companion object {
        private const val KEY_IMAGE_URIS = "key_image_uris"

        // The list travels as a Parcelable extra; a null or empty list leads init to return before
        // any page is built.
        fun show(activity: Activity, imageUris: ArrayList<Uri>?) {
            val intent = Intent(activity, ImageProcessActivity::class.java)
            intent.putExtra(KEY_IMAGE_URIS, imageUris)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_image_process
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Must be read before init, which depends on it for page count and counter text.
        imageUris = intent.getParcelableArrayListExtra<Uri>(KEY_IMAGE_URIS)
        init()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun init() {
        if (imageUris.isNullOrEmpty()) {
            return
        }

        tv_des.text = "1/${imageUris?.size}"

        // 初始化UCropFragment
        fragments.clear()
        imageUris?.apply {
            forEachIndexed { index, uri ->
                var uCropTemp = UCrop.of(uri, Uri.fromFile(File(cacheDir, "tch_${index}_${System.currentTimeMillis()}.jpg")))
                uCropTemp = basisConfig(uCropTemp)
                val intent = uCropTemp.getIntent(this@ImageProcessActivity)
                val extras = intent.extras
                // The page index goes into the fragment arguments; onCropFinish later sorts
                // results by a "position" int read from each result's data.
                extras?.putInt("position", index)
                val ucropFragment = uCropTemp.getFragment(extras)
                fragments.add(ucropFragment)
            }
        }

        // viewpager
        val customPagerAdapter = MyFragmentAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        // Keeps up to five pages on each side of the current one instantiated rather than
        // destroyed.
        image_pager.offscreenPageLimit = 5
        image_pager.adapter = customPagerAdapter
        image_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tv_des.text = "${position + 1}/${imageUris?.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // 下一步
        next_step.singleClick {
            // Avoids re-showing a dialog that is already visible; with no dialog this does
            // nothing.
            if (mProgressLoadingDialog == null || !mProgressLoadingDialog!!.isShowing) {
                mProgressLoadingDialog?.showLoading()
            }

            results.clear()
            Log.d(TAG, "开始剪裁图片")
            // Each call finishes asynchronously and lands in onCropFinish, one callback per
            // fragment.
            for (f in fragments) {
                if (f is UCropFragment) {
                    f.cropAndSaveImage()
                }
            }
        }
    }


    private fun basisConfig(uCropTemp: UCrop): UCrop {
        val options = UCrop.Options().apply {
            // 压缩选项
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(90)
            setAspectRatioOptions(
                1,
                AspectRatio("1:1", 1F, 1F),
                AspectRatio("3:4", 3F, 4F),
                AspectRatio("9:16", 9F, 16F),
                AspectRatio("4:3", 4F, 3F)
            )
            setShowCropGrid(true)
        }
        return uCropTemp.withOptions(options)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NestedScrollViewPager.InterceptEvent) {
        // Runs on the main thread and affects only the page currently shown.
        val fragment = fragments[image_pager.currentItem]
        if (fragment is UCropFragment) {
            fragment.setWrapCropBounds()
        }
    }

    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        Log.d(TAG, "剪裁完一张图片:${result?.mResultData?.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)}")
        results.add(result)
        // Completion is counted against the input image count, so with three images the third
        // callback, null or not, triggers the hand-off.
        if (results.size >= imageUris!!.size) { // 图片剪裁完毕
            if (mProgressLoadingDialog != null && mProgressLoadingDialog!!.isShowing) {
                mProgressLoadingDialog?.dismissLoading()
            }
            // Restores page order; a result without a "position" value has a null key, which
            // sortBy places first.
            if (results.size > 1) {
                results.sortBy {
                    it?.mResultData?.extras?.getInt("position")
                }
            }

            Log.d(TAG, "剪裁了${results.size}张图片")
            val arrPaths = ArrayList<String>()
            results.forEach {
                val uri = it?.mResultData?.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
                // The paths are collected in the sorted order, so arrPaths[i] corresponds to page
                // i when every position was present.
                val path = FileUtils.getPath(this, uri)
                arrPaths.add(path)
            }
            PublishPicturesActivity.show(this, arrPaths)
            finish()
        }
    }

    override fun loadingProgress(showLoader: Boolean) {
    }

    /**
     * Serves the activity's prebuilt fragment list as-is; the list must not change while the pager
     * is showing it.
     */
    class MyFragmentAdapter(fragmentManager: FragmentManager, behavior: Int, private val fragments: ArrayList<Fragment>) : FragmentStatePagerAdapter(fragmentManager, behavior) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }
}
