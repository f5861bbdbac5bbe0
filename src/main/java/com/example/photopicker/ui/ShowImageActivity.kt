/*
 * Shows one image, given as a path string in the launching intent, at full size in a zoomable
 * PhotoView. The companion's start puts the path under KEY_PATH. onCreate reads it back and passes
 * it to Glide, which loads the image with memory and disk caching on.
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

class ShowImageActivity:BaseActivity() {
    protected var mPath: String = ""
    override fun setContentLayoutId(): Int {
        return R.layout.activity_show_image
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the activity was started without this extra, so launch it through start
        // or set KEY_PATH yourself.
        mPath = intent.getStringExtra(KEY_PATH)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // SIZE_ORIGINAL on both axes decodes the image at full resolution instead of view
            // size, so zooming stays sharp. The layout must hold a PhotoView with id photoView, or
            // the cast fails.
            Glide.with(this).load(mPath) //设置缓存
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //加载图片
                    .into(findViewById<View>(R.id.photoView) as PhotoView)

        }else{
            Glide.with(this).load(mPath) //设置缓存
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //加载图片
                    .into(findViewById<View>(R.id.photoView) as PhotoView)
        }

    }
    companion object {
        const val KEY_PATH = "path"


        /**
         * Puts the path under KEY_PATH, the key onCreate reads, then starts this activity from the
         * given one.
         */
        fun start(activity: Activity, path: String) {
            val intent = Intent(activity, ShowImageActivity::class.java)
            intent.putExtra(KEY_PATH, path)
            activity.startActivity(intent)
        }
    }
}
