/*
 * Wraps common Glide loads into an ImageView, each starting from Glide.with(context), and most
 * showing an error drawable on failure. All but loadUrlImage return the ViewTarget from into,
 * which Glide sizes and clears with the view. loadUrlImage uses a detached SimpleTarget and
 * remembers the latest one per view in urlTargets, so a newer load can clear the older one.
 */
package com.renbevan.basemodule.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.renbevan.basemodule.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 描述：图片加载
 */
object KGlideHelper {

    /**
     * Key and value are both weak, so this map keeps neither a dropped view nor a finished target
     * alive.
     */
    private val urlTargets = WeakHashMap<ImageView, WeakReference<SimpleTarget<Drawable>>>()

    fun loadImage(
        context: Context, url: Any?, imageView: ImageView, @DrawableRes resId: Int =
            R.mipmap.default_glide
    ): ViewTarget<ImageView, Drawable> {
        // url is Any?, so a String, Uri, resource id or GlideUrl can be passed. With no fallback
        // set, a null url shows resId. centerCropTransform fills the view and crops the overflow.
        return Glide.with(context)
            .load(url)
            .error(resId)
            .dontAnimate()
            .error(resId)
            .apply(RequestOptions.centerCropTransform())
            .into(imageView)
    }

    fun loadImageRoundedCorners(
        context: Context, url: String, imageView: ImageView,
        radius: Int = 0, @DrawableRes resId: Int = R.mipmap.default_glide
    ): ViewTarget<ImageView, Drawable> {
        // DiskCacheStrategy.DATA writes only the fetched source bytes to disk, not transformed
        // copies.
        return Glide.with(context)
            .load(url)
            .error(resId)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(resId)
            .into(imageView)
    }

    fun loadCircleImageView(
        context: Context, url: String, imageView: ImageView,
        @DrawableRes resId: Int = R.mipmap.default_glide
    ): ViewTarget<ImageView, Drawable> {
        // circleCropTransform here and circleCrop in loadRoundImageView give the same circular
        // crop.
        return Glide.with(context).load(url).dontAnimate().error(resId).error(resId)
            .apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    fun loadRoundImageView(
        context: Context, url: String, imageView: ImageView,
        @DrawableRes resId: Int = R.mipmap.default_glide
    ): ViewTarget<ImageView, Drawable> {
        return Glide.with(context).load(url).circleCrop().error(resId).error(resId).into(imageView)
    }

    fun loadCoverImage(
        context: Context, url: String, imageView: ImageView,
        @DrawableRes resId: Int = R.mipmap.default_glide
    ): ViewTarget<ImageView, Drawable> {
        // These options apply only to this load.
        return Glide.with(context)
            .load(url)
            .apply(
                RequestOptions().frame(1000000).centerCrop().error(resId)
                    .error(resId).dontAnimate()
            )
            .into(imageView)
    }

    fun loadBlurImg(
        context: Context,
        resource: Any,
        imageView: ImageView
    ): ViewTarget<ImageView, Drawable> {
        // withCrossFade(300) fades the new drawable in over 300 ms; R.color.common_bg fills the
        // view on failure.
        return Glide.with(context)
            .load(resource)
            .error(R.color.common_bg)
            .error(R.color.common_bg)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(imageView)
    }
    fun loadBlurImgCover(
            context: Context,
            resource: Any,
            imageView: ImageView,
            radius:Int=5
    ,samlling:Int=3
    ): ViewTarget<ImageView, Drawable> {
        return Glide.with(context)
                .load(resource)
                .error(R.color.common_bg)
                .error(R.color.common_bg)
            .error(R.color.common_bg)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(imageView)
    }



    /**
     * Returned target is not tied to imageView, so Glide does not size it with the view; a load
     * still running for the same view is cleared first, so only the latest one sets its drawable.
     */
    fun loadUrlImage(context: Context, url: String, imageView: ImageView): SimpleTarget<Drawable> {
        // remove both forgets and returns the previous target. If it was already collected, get
        // yields null and nothing is cleared.
        urlTargets.remove(imageView)?.get()?.let { Glide.with(context).clear(it) }
        // With no view bounds, the no-arg SimpleTarget asks for the original size, so the image is
        // decoded at full size before centerCrop.
        return Glide.with(context).load(url).dontAnimate().centerCrop()
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Only the success callback is overridden, so on failure the view keeps
                    // whatever it showed before.
                    imageView.setImageDrawable(resource)
                }
            }).also { urlTargets[imageView] = WeakReference(it) }
    }

    fun loadGif(context: Context, id: Int, imageView: ImageView): ViewTarget<ImageView, GifDrawable> {
        // asGif requests a GifDrawable, so the resource is decoded as an animated GIF; no error
        // drawable is set here.
        return Glide.with(context)
            .asGif()
            .load(id)
            .into(imageView)
    }

}
