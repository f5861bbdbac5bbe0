/*
 * Loads banner images with Glide, showing ic_placeholder while loading and when loading fails.
 * Nothing is loaded when the context is null, and a non-null context requires a non-null image
 * view.
 */
package com.renbevan.tcjk.util.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.glide.GlideRequest
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).load(path)
                    .placeholder(R.mipmap.ic_placeholder)
                    .error(R.mipmap.ic_placeholder)
                    .into(imageView!!)
        }
    }

}
