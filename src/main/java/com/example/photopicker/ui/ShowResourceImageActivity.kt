/*
 * Shows a drawable resource, given by its id in the launching intent, at full size in a zoomable
 * PhotoView. The companion's start stores the id under KEY_RESID. onCreate reads it back and loads
 * it through Glide with caching on.
 */
package com.example.photopicker.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.example.photopicker.R
import com.renbevan.mvplibrary.ui.activity.BaseActivity

import uk.co.senab.photoview.PhotoView

class ShowResourceImageActivity:BaseActivity() {
    protected var mResId = 0

    override fun setContentLayoutId(): Int {
        return R.layout.activity_show_resource_image
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0 rather than an exception, and that 0 is then passed to Glide as
        // the resource id.
        mResId = intent.getIntExtra(KEY_RESID, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // SIZE_ORIGINAL keeps the drawable at its full pixel size for zooming. The layout must
            // hold a PhotoView with id photoView, or the cast fails.
            Glide.with(this)
                .load(mResId) //设置缓存
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //加载图片
                .into(findViewById<View>(R.id.photoView) as PhotoView)

        }else{
            Glide.with(this)
                .load(mResId) //设置缓存
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //加载图片
                .into(findViewById<View>(R.id.photoView) as PhotoView)
        }

    }
    companion object {
        const val KEY_RESID = "resId"


        /**
         * Puts the id under KEY_RESID, the key onCreate reads, then starts this activity from the
         * given one.
         */
        fun start(activity: Activity, resId: Int) {
            val intent = Intent(activity, ShowResourceImageActivity::class.java)
            intent.putExtra(KEY_RESID, resId)
            activity.startActivity(intent)
        }
    }
}
