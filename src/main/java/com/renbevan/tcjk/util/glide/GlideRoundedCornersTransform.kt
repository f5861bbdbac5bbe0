/*
 * A Glide transformation that centre-crops to the target size, then draws the crop through a
 * bitmap shader along a rounded-rectangle path, leaving the cut-off corners transparent. equals,
 * hashCode and updateDiskCacheKey all use radius and cornerType, so Glide reuses cached results
 * for the same settings and keeps different settings apart.
 */
package com.renbevan.tcjk.util.glide

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

/**
 * Crops a picture to the view (centre crop) and rounds the corners that [cornerType] names with
 * [radius] pixels.
 */
class GlideRoundedCornersTransform(private val radius: Float, private val cornerType: CornerType) : CenterCrop() {

    enum class CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // cropped is already outWidth x outHeight, so the result bitmap gets that same size.
        val cropped = super.transform(pool, toTransform, outWidth, outHeight)
        val width = cropped.width
        val height = cropped.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Lets the corners outside the path stay transparent.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val r = radius
        // Path radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. LEFT
        // sets pairs 0 and 3, while BOTTOM_RIGHT sets only pair 2.
        val radii = when (cornerType) {
            CornerType.ALL -> floatArrayOf(r, r, r, r, r, r, r, r)
            CornerType.TOP -> floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            CornerType.BOTTOM -> floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
            CornerType.LEFT -> floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
            CornerType.RIGHT -> floatArrayOf(0f, 0f, r, r, r, r, 0f, 0f)
            CornerType.TOP_LEFT -> floatArrayOf(r, r, 0f, 0f, 0f, 0f, 0f, 0f)
            CornerType.TOP_RIGHT -> floatArrayOf(0f, 0f, r, r, 0f, 0f, 0f, 0f)
            CornerType.BOTTOM_LEFT -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, r, r)
            CornerType.BOTTOM_RIGHT -> floatArrayOf(0f, 0f, 0f, 0f, r, r, 0f, 0f)
        }
        val path = Path().apply { addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW) }
        // Only pixels inside the path are painted, and the shader maps the crop one to one onto
        // result.
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is GlideRoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode() * 7 + cornerType.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For radius 12 and TOP the key text is ID + '12.0' + 'TOP'. A different key string misses
        // entries cached under the old one.
        messageDigest.update((ID + radius + cornerType).toByteArray(CHARSET))
    }

    companion object {
        private const val ID = "com.renbevan.tcjk.util.glide.GlideRoundedCornersTransform"
    }
}
