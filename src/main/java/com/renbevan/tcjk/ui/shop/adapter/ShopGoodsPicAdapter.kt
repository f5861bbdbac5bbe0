/*
 * Shows a list of image sources as goods photos, one ImageView per string, loaded through Glide
 * with memory and disk caching both turned off. The screen width is read once in init and
 * requested as the load width for every row. When a load succeeds, the listener renders the
 * drawable into a bitmap to read its pixel size, switches short images to FIT_XY and computes a
 * height that keeps the aspect ratio at screen width. Failures are only logged. convert relies on
 * the context field that init assigns.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.ScreenUtils

class ShopGoodsPicAdapter(context: Context, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_goods_pic,
        data
    ) {
    var sCreenWidth = 0
    private val context: Context
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item != null && helper != null) {
            var iv_pic = helper.getView<View>(R.id.iv_goods_photo) as ImageView
            // Reset to MATRIX on each bind because the listener may have switched this recycled
            // view to FIT_XY for an earlier image.
            iv_pic?.scaleType = ImageView.ScaleType.MATRIX
            var scaleHeight = 0
            Glide.with(context)
                .asDrawable()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.e("onGlideException==>", e.toString())
                        // Returning false lets Glide carry on and show the error drawable.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        val bitmap = drawableToBitmap(resource!!)
                        val width = bitmap.width
                        val height = bitmap.height
                        val screenWidth: Int = sCreenWidth
                        val margin1d: Int = CommonExt.getDp2Px(context.resources, R.dimen.dp_32)
                        val scaleWidth = screenWidth - margin1d

                        // Images 3000 px or taller keep MATRIX, which draws them unscaled from the
                        // top-left corner; shorter ones are stretched to fill the view.
                        if ( height< 3000) {
                            iv_pic!!.setScaleType(ImageView.ScaleType.FIT_XY)
                        }
                        // scale the height so the image keeps its aspect ratio at screen width
                        val ratio = (width * 1.0 / (sCreenWidth * 1.0))
                        // For example, a 540x800 image on a 1080 px wide screen gives ratio 0.5
                        // and scaleHeight 1600.
                        scaleHeight = (height * 1.0 / ratio).toInt()
                        Log.e(
                            "onGlide===",
                            "width:$width,height:$height,sCreenWidth:$sCreenWidth,scaleHeight:$scaleHeight"
                        )
                        // Returning false lets Glide put the resource into iv_pic itself.
                        return false
                    }
                })
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(sCreenWidth, scaleHeight)
                .load(item)
                .error(R.drawable.picture_error)
                .placeholder(R.drawable.picture_error)
                .into(iv_pic)
        }
    }

    init {
        sCreenWidth = ScreenUtils.getScreen_w(context)
        this.context = context
    }

    /**
     * Produces a new bitmap at the drawable's intrinsic size on each call; onResourceReady uses it
     * only to read the width and height.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth // 取drawable的长宽
        val height = drawable.intrinsicHeight
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565 // 取drawable的颜色格式
        val bitmap = Bitmap.createBitmap(width, height, config) // 建立对应bitmap
        val canvas = Canvas(bitmap) // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas) // 把drawable内容画到画布中
        return bitmap
    }

    /**
     * Reads only the image header of a file path, so no pixel memory is allocated; if decoding
     * fails, both values come back as -1.
     */
    fun getImageWidthHeight(path: String?): IntArray {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // 返回bitmap为空
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }


}
