/*
 * Wraps a ViewPager of images and a row of dots in one FrameLayout. The fluent setters only store
 * values. start() snapshots the image list into a new adapter, rebuilds the dots and begins the
 * autoPlay runnable, which reposts itself every delayTime. Page changes, from autoPlay or a swipe,
 * recolour the dots, and a page click reaches the OnBannerListener with its index.
 */
package com.renbevan.tcjk.widget.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener
import com.renbevan.tcjk.widget.banner.loader.ImageLoader

/**
 * A picture carousel: start() shows the images through the image loader, one page at a time,
 * turning to the next page every delay time and round again after the last; a click on a page
 * tells the banner listener its position. Banner style 0 hides the dot indicator; the indicator
 * gravity is 5 (left), 6 (centre) or 7 (right) at the bottom.
 */
class Banner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var imageLoader: ImageLoader? = null
    private var images: List<*> = emptyList<Any>()
    private var delayTime = 2000L
    private var bannerStyle = 1
    private var indicatorGravity = 6
    private var listener: OnBannerListener? = null

    private val autoPlay = object : Runnable {
        override fun run() {
            if (images.size > 1) {
                // Wraps from the last page to the first with a smooth scroll: with 3 images, item
                // 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.currentItem + 1) % images.size, true)
                // Reposting only inside the check ends the loop once there are fewer than two
                // images.
                handler.postDelayed(this, delayTime)
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Fires for swipes as well as autoPlay, so the dots follow the user.
                updateIndicator(position)
            }
        })
    }

    fun setBannerStyle(style: Int): Banner {
        bannerStyle = style
        return this
    }

    fun setImageLoader(loader: ImageLoader): Banner {
        imageLoader = loader
        return this
    }

    fun setImages(imageUrls: List<*>?): Banner {
        // Null becomes an empty list, which start() shows with no pages and no loop.
        images = imageUrls ?: emptyList<Any>()
        return this
    }

    fun setDelayTime(delayTime: Int): Banner = setDelayTime(delayTime.toLong())

    fun setDelayTime(delayTime: Long): Banner {
        this.delayTime = delayTime
        return this
    }

    fun setIndicatorGravity(gravity: Int): Banner {
        indicatorGravity = gravity
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener): Banner {
        this.listener = listener
        return this
    }

    fun start(): Banner {
        // Clearing first keeps repeated start() calls from stacking several loops.
        handler.removeCallbacks(autoPlay)
        // toList copies the images, so later changes to the caller's list reach the pager only
        // when start() runs again.
        viewPager.adapter = BannerPagerAdapter(images.toList())
        buildIndicator()
        if (images.size > 1) handler.postDelayed(autoPlay, delayTime)
        return this
    }

    private fun buildIndicator() {
        // The cast below relies on the FrameLayout LayoutParams the indicator got in init. 5 and 7
        // pick start and end; any other value centres.
        indicator.removeAllViews()
        (indicator.layoutParams as LayoutParams).gravity = Gravity.BOTTOM or when (indicatorGravity) {
            5 -> Gravity.START
            7 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        // Dots are built even when hidden, keeping one child per image for updateIndicator.
        indicator.visibility = if (bannerStyle == 0 || images.size < 2) View.GONE else View.VISIBLE
        // Dots are 6 dp. At density 2 that is 12 px, with 6 px side margins and 12 px above and
        // below.
        val size = (resources.displayMetrics.density * 6).toInt()
        for (i in images.indices) {
            val dot = View(context)
            indicator.addView(dot, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, size, size / 2, size) })
        }
        updateIndicator(0)
    }

    private fun updateIndicator(selected: Int) {
        for (i in 0 until indicator.childCount) {
            // Each page change gives every dot a new oval drawable; only the dot at selected is
            // opaque white.
            indicator.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selected) Color.WHITE else Color.parseColor("#80FFFFFF"))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(autoPlay)
    }

    private inner class BannerPagerAdapter(private val items: List<Any?>) : PagerAdapter() {

        override fun getCount(): Int = items.size

        /**
         * instantiateItem returns the ImageView itself as the page key, so identity is the right
         * test.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val loader = imageLoader
            // Without a loader the page is a blank ImageView, since displayImage is never called.
            val imageView = loader?.createImageView(context) ?: android.widget.ImageView(context)
            loader?.displayImage(context, items[position], imageView)
            // The lambda captures this page's adapter position, which is what the listener
            // receives.
            imageView.setOnClickListener { listener?.OnBannerClick(position) }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
