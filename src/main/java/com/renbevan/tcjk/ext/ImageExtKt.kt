/*
 * Glide extensions on ImageView for avatars, group portraits, and blurred, rounded or
 * center-cropped images. The avatar and circle loaders go through loadImageUrl with a placeholder
 * that also serves as the error image. The Ali variants first pass the URL through
 * AliossUtils.resizeHead. The blur and corner loaders check the view's context first: if it is an
 * Activity that isActivityDestroy reports as finishing or destroyed, they return without starting
 * a Glide request.
 */
package com.renbevan.tcjk.ext

import android.app.Activity
import android.os.Build
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.customizeview.wheelview.util.DensityUtils.dp2px
import com.renbevan.tcjk.R

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Describe: ImageExtKt
 */

fun ImageView.loadHeadPortrait(url: Any?) {
    // A null url leaves the view untouched, so whatever image it already shows stays in place.
    url?.let { loadImageUrl(it, R.mipmap.icon_head) }
}

fun ImageView.loadAliHeadPortrait(url: String?) {
    loadHeadPortrait(AliossUtils.resizeHead(url))
}

fun ImageView.loadCirclePortrait(url: Any?) {
    // Null is passed on here, and the two-argument loadImageUrl then skips it.
    loadImageUrl(url, R.mipmap.ic_placeholder_im_group)
}

fun ImageView.loadAliCirclePortrait(url: String?) {
    loadCirclePortrait(AliossUtils.resizeHead(url))
}

fun ImageView.loadBlurImageUrl(url: Any?) {
    val context = context
    if (context is Activity) {
        if (isActivityDestroy(context)) return
    }

    // bitmapTransform builds request options holding only the blur, with radius 30.
    Glide.with(context)
        .load(url)
        .apply(bitmapTransform(BlurTransformation(30))).into(this)

}

fun ImageView.loadRoundedCornersImageUrl(url: Any?, @DrawableRes resId: Int) {
    val context = context
    if (context is Activity) {
        if (isActivityDestroy(context)) return
    }

    // The corner radius is 6dp converted to pixels. A margin of 0 cuts the corners flush with the
    // bitmap edge.
    Glide.with(context)
        .load(url)
        .error(resId)
        .placeholder(resId)
        .apply(bitmapTransform(RoundedCornersTransformation(dp2px(context, 6f), 0)))
        .into(this)
}

fun ImageView.loadCornersWithCenterCrop(url: Any?, corner: Int) {
    val context = context
    if (context is Activity) {
        if (isActivityDestroy(context)) return
    }

    // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
    // fills the view. corner is given in pixels.
    Glide.with(context)
        .load(url)
        .transform(CenterCrop(), RoundedCorners(corner))
        .into(this)
}

fun ImageView.loadCornersWith(url: Any?, corner: Int) {
    val context = context
    if (context is Activity) {
        if (isActivityDestroy(context)) return
    }

    Glide.with(context)
        .load(url)
        .transform(RoundedCorners(corner))
        .into(this)
}

/**
 * Unlike the other loaders, this one checks no activity state and sets no placeholder or error
 * image.
 */
fun ImageView.loadImageUrl(url: Any?) {
    Glide.with(context).load(url).into(this)
}

fun ImageView.loadImageUrl(url: Any?, @DrawableRes resId: Int) {
    // With a null url nothing is loaded, so neither the placeholder nor the error image appears.
    url?.let {
        Glide.with(context)
            .load(url)
            .error(resId)
            .placeholder(resId)
            .into(this)
    }
}

/**
 * A null activity counts as destroyed, the same as one that is finishing.
 */
fun isActivityDestroy(activity: Activity?): Boolean {
    if (activity == null || activity.isFinishing) {
        return true
    }

    // Activity.isDestroyed exists only from API 17, so on older devices only isFinishing decides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
        return true
    }
    return false
}
