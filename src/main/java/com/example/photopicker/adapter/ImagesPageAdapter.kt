/*
 * Builds a new PhotoView per page in instantiateItem and removes it in destroyItem. The view
 * itself is the page key, and isViewFromObject matches it by identity. Because getItemPosition
 * returns POSITION_NONE, notifyDataSetChanged rebuilds every page after the images list changes.
 */
package com.example.photopicker.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import uk.co.senab.photoview.PhotoView
import java.io.File

/**
 * The pages of the image preview: one zoomable image per path; a tap on an image goes to the
 * listener.
 */
class ImagesPageAdapter(private val mActivity: Activity, private val images: ArrayList<String>) : PagerAdapter() {

    /**
     * Until a listener is set, taps on a page are ignored.
     */
    private var listener: PhotoViewClickListener? = null

    interface PhotoViewClickListener {
        fun OnPhotoTapListener(view: View, x: Float, y: Float)
    }

    fun setPhotoViewClickListener(listener: PhotoViewClickListener) {
        this.listener = listener
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(mActivity)
        val path = images[position]
        // Strings starting with "http" or "content:" go to Glide as given, and anything else is
        // read as a file path, so "/sdcard/a.jpg" becomes a File.
        val source: Any = if (path.startsWith("http") || path.startsWith("content:")) path else File(path)
        Glide.with(mActivity).load(source).into(photoView)
        photoView.setOnPhotoTapListener { view, x, y -> listener?.OnPhotoTapListener(view, x, y) }
        container.addView(photoView)
        return photoView
    }

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
