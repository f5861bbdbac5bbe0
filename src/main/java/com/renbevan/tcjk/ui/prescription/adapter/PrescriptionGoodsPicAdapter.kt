/*
 * Shows each image URL in a full-width picture row, loading it through Glide with memory and disk
 * caching turned off. The screen width is read once at construction and reused for every row. When
 * a load succeeds, the listener converts the drawable to a bitmap to read its pixel size and
 * switches shorter images to FIT_XY. It then computes and logs a height that keeps the aspect
 * ratio at screen width. A failure is only logged, and Glide then shows the error drawable.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.ScreenUtils

class PrescriptionGoodsPicAdapter(private val context: Context, data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_prescription_goods_pic, data) {

    /**
     * Screen width in pixels, set in init from ScreenUtils before any row binds.
     */
    var sCreenWidth = 0
     init {
         sCreenWidth = ScreenUtils.getScreen_w(context)
     }
    override fun convert(helper: BaseViewHolder?, item: String?) {
        item?.apply {
            if (helper == null) return
            var finalScaleHeight = 0
            val imageView = helper.getView<ImageView>(R.id.iv_pic)
            // Each bind starts in MATRIX, so a recycled view does not carry over FIT_XY from an
            // earlier short image.
            imageView.scaleType = ImageView.ScaleType.MATRIX
            Glide.with(context)
                    .asDrawable()
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                        ): Boolean {
                            Log.e("onGlideException==>","$e")
                            // Returning false lets Glide continue its normal handling, which here
                            // means showing the error drawable.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val drawable = drawableToBitmap(resource!!)
                            val picWidth = drawable.width
                            val picHeight = drawable.height
                            val screenW = sCreenWidth
                            val margin= context.resources.getDp2Px(R.dimen.dp_32)
                            //拉伸图片处理
                            if (picHeight < 3000) {
                                imageView.scaleType = ImageView.ScaleType.FIT_XY
                            }
                            // The scaled height is the picture height divided by the width ratio.
                            // For example, a 1080x2160 image on a 720-pixel screen gives wR 1.5
                            // and a height of 1440.
                            val wR = picWidth * 1.0 / (sCreenWidth * 1.0)
                            val hR: Double = picHeight * 1.0 / wR
                            finalScaleHeight = hR.toInt()
                            Log.e("onGlide===","width:" + picWidth + ",height:" + picHeight + ",sCreenWidth:" + sCreenWidth + ",scaleHeight:" + finalScaleHeight)
                            return false
                        }
                    }).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                    override(sCreenWidth,finalScaleHeight)
                    .load(item)
                    .error(R.drawable.picture_error)
                    .placeholder(R.drawable.picture_error)
                    .into(imageView)
        }
    }


    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. It uses ARGB_8888 when the
     * drawable may have transparency and RGB_565 when it reports itself opaque.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 获取指定路径图片的宽度和高度
     *
     * @param path
     * @return 数组长度为2的int类型数组[宽度, 高度]
     */
    fun getImageWidthHeight(path: String): IntArray {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap, so the image pixels are never loaded into memory.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

}
