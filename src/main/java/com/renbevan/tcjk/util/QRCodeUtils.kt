/*
 * Renders text as a square QR code bitmap. ZXing encodes a bit matrix of the requested size, and
 * each bit becomes one black or white pixel.
 */
package com.renbevan.tcjk.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * QR code pictures.
 */
object QRCodeUtils {

    /** A [size] x [size] black-on-white QR code of [content]; null when it can't be encoded. */
    @JvmStatic
    fun createQRCode(content: String, size: Int): Bitmap? {
        // Empty content or a non-positive size gives null without encoding.
        if (content.isEmpty() || size <= 0) return null
        return try {
            // UTF-8 lets non-ASCII text encode, and MARGIN 1 keeps a one-module quiet zone.
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    // Pixels are row-major: pixel (x, y) sits at index y * size + x, as
                    // createBitmap expects.
                    pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        }
    }
}
