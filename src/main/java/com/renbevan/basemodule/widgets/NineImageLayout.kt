/*
 * Shows up to nine image thumbnails in a grid laid out by hand inside a FrameLayout, and opens a
 * full-screen viewer when one is tapped. Nine rounded image views and an overflow label are
 * created once. set() stores thumbnail and full-size URI lists, and notifyDataChanged() sizes the
 * cells, loads thumbnails with Glide, positions each view by translation and sets this layout's
 * height to fit the rows. Because cell size depends on the measured width, that work waits until
 * onSizeChanged() has marked the view initialised. Clicking a cell hands the full-size list, the
 * tapped index and the visible views to Diooto.
 */
package com.renbevan.basemodule.widgets

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.othershe.library.NiceImageView
import com.renbevan.basemodule.R

import net.moyokoo.diooto.Diooto
import net.moyokoo.diooto.config.DiootoConfig

class NineImageLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), View.OnClickListener {
    companion object {
        /**
         * 最大现实的图片数量
         */
        const val MAX_DISPLAY_COUNT = 9
    }

    /**
     * Becomes true in onSizeChanged; until then set() only stores data, because the width is not
     * yet known.
     */
    private var isInit: Boolean = false
    private var mThumbDataList: List<Uri>? = null
    /**
     * Full-size URIs opened on click; this list must have at least as many entries as the
     * thumbnail list.
     */
    private var mDataList: List<Uri>? = null
    /**
     * 每个子View的LayoutParam
     */
    private val lpChildImage = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    /**
     * 存放图片的容器
     */
    private val iPictureList = ArrayList<ImageView>()

    /**
     * 记录当前显示的图片索引
     */
    private val mVisiblePictureList = SparseArray<ImageView>()
    /**
     * 单个图片最大尺寸
     */
    private val mSingleMaxSize: Int
    /**
     * 每个小图片的间距
     */
    private val mSpace: Int

    /**
     * Overlay label counting the images beyond nine; it is added after the image views, so the
     * FrameLayout draws it above them.
     */
    private val tOverflowCount: TextView

    init {
        val res = context.resources
        val dm = res.displayMetrics
        // 275dp and 2dp are converted to pixels and rounded to the nearest whole pixel by adding
        // 0.5 before truncating.
        mSingleMaxSize = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275f, dm) + 0.5f).toInt()
        mSpace = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm) + 0.5f).toInt()
        for (i in 0 until MAX_DISPLAY_COUNT) {//初始化9个ImageView
            val imageView = NiceImageView(context).apply {
                // The id doubles as the image index, which onClick passes to the viewer as the
                // starting position.
                id = i
                scaleType = ImageView.ScaleType.CENTER_CROP
                setCornerRadius(5)
                visibility = View.GONE
                setOnClickListener(this@NineImageLayout)
            }
            addView(imageView)
            iPictureList.add(imageView)
        }
        tOverflowCount = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 24F
            gravity = Gravity.CENTER
            setBackgroundColor(0x66000000)
            visibility = View.GONE
        }
        addView(tOverflowCount)
    }

    /**
     * If the view has already been sized, the grid is rebuilt at once; otherwise onSizeChanged
     * will build it.
     */
    fun set(urlThumbList: List<Uri>, urlList: List<Uri>) {
        mThumbDataList = urlThumbList
        mDataList = urlList
        if (isInit) {
            notifyDataChanged()
        }
    }

    private fun notifyDataChanged() {
        val errorResId = R.mipmap.default_glide
        val imageCount = if (mThumbDataList != null) {
            mThumbDataList!!.size
        } else {
            0
        }
        // A null or empty thumbnail list hides the whole layout.
        if (mThumbDataList == null || mThumbDataList!!.isEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // Throws when there are more thumbnails than full-size images, since every tapped index
        // must exist in the full-size list.
        if (mThumbDataList!!.size > mDataList!!.size) {
            throw IllegalArgumentException("dataList.size(${mDataList!!.size}) > thumbDataList.size(${mThumbDataList!!.size})")
        }

        // One image uses one column, four use a 2x2 grid, and any other count uses three columns;
        // rows are counted in threes, so 5 images give 2 rows.
        val columns = when (imageCount) {
            1 -> 1
            4 -> 2
            else -> 3
        }
        val row = when {
            imageCount > 6 -> 3
            imageCount > 3 -> 2
            imageCount > 0 -> 1
            else -> 0
        }

        // One image gets the full 275dp size. Two share that size minus the gaps of a three-column
        // row, e.g. (825 - 2*6)/2 = 406px. Larger counts split the view width, e.g. width 300 and
        // gap 4 give (300 - 8)/3 = 97px.
        val singleSize = when (imageCount) {
            1 -> mSingleMaxSize
            2 -> (mSingleMaxSize - mSpace * (columns - 1)) / 2
            else -> ((1f * width - mSpace * (columns - 1)) / columns).toInt()
        }

        // Every cell and the overflow label share this one LayoutParams object, so all of them get
        // the same square size.
        lpChildImage.width = singleSize
        lpChildImage.height = lpChildImage.width

        // For 12 images the label becomes visible and reads + 3; with nine or fewer it is hidden,
        // though its text is still updated.
        tOverflowCount.apply {
            visibility = if (imageCount > MAX_DISPLAY_COUNT) View.VISIBLE else View.GONE
            text = "+ ${imageCount - MAX_DISPLAY_COUNT}"
            layoutParams = lpChildImage
        }

        // Rebuilt on each pass so the viewer only receives views that currently show an image.
        mVisiblePictureList.clear()
        for (i in iPictureList.indices) {
            val imageView = iPictureList[i]
            if (i < imageCount) {
                imageView.visibility = View.VISIBLE
                mVisiblePictureList.put(i, imageView)
                imageView.layoutParams = lpChildImage
                imageView.setBackgroundResource(R.mipmap.default_glide)
                Glide.with(context)
                        .load(mThumbDataList!![i])
                        .thumbnail(0.3f)
                        .error(errorResId)
                        .centerCrop()
                        .into(imageView)

                // Cells are placed by translation from the top-left at column i % columns and row
                // i / columns, each step being one cell plus a gap; with 97px cells and 4px gaps,
                // index 4 lands at (101, 101).
                imageView.translationX = (i % columns * (singleSize + mSpace)).toFloat()
                imageView.translationY = (i / columns * (singleSize + mSpace)).toFloat()
            } else {
                imageView.visibility = View.GONE
            }
            // the overflow count sits over the last displayable image
            if (i == MAX_DISPLAY_COUNT - 1) {
                tOverflowCount.translationX = (i % columns * (singleSize + mSpace)).toFloat()
                tOverflowCount.translationY = (i / columns * (singleSize + mSpace)).toFloat()
            }
        }

        // Height covers all rows plus the gaps between them, e.g. 2 rows of 97px with a 4px gap
        // give 198px.
        layoutParams.height = singleSize * row + mSpace * (row - 1)
    }


    /**
     * Full-size URIs are passed as strings, the clicked view's id gives the starting index, and
     * the visible views are handed over in ascending index order.
     */
    override fun onClick(v: View) {
        mDataList?.let {
            val safeList = it.toTypedArray().map { uri -> uri.toString() }.toTypedArray()
            val viewList = ArrayList<ImageView>()
            val size = mVisiblePictureList.size()
            for (i in 0 until size) {
                viewList.add(mVisiblePictureList.valueAt(i))
            }
            Diooto(context).urls(safeList)
                .type(DiootoConfig.PHOTO)
                .position(v.id)
                .views(*viewList.toTypedArray())
                .fullscreen(true)
                .loadPhotoBeforeShowBigImage { _, _ ->
                }
                .start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Marks the layout ready and rebuilds the grid with the new width, so any data given to
        // set() before sizing is shown now.
        isInit = true
        notifyDataChanged()
    }
}
