/*
 * Gathers device helpers: checking whether given apps are installed by scanning the package list,
 * reading image and video dimensions, testing network connectivity, and formatting durations and
 * masked ID strings. The dimension readers all return BitmapInfo. On Android 10 and up, images are
 * read through MediaMetadataRetriever from a content Uri; below that, through BitmapFactory bounds
 * decoding of a file path. Videos are read through MediaMetadataRetriever with a request header.
 */
package com.renbevan.basemodule.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_IMAGE_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_IMAGE_WIDTH
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi

/**
 *
 * 描述　: 公共工具类
 */

object CommonUtils {

    /**
     * Searches all installed packages in order and returns true at the first exact package-name
     * match.
     */
    fun isWechatInstalled(context: Context): Boolean {
        val pinfo: List<PackageInfo> = context.packageManager.getInstalledPackages(0)
        var i = 0
        val size = pinfo.size
        while (i < size) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
            i++
        }
        return false
    }

    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager: PackageManager = context.packageManager
        @SuppressLint("QueryPermissionsNeeded")
        val pinfo: List<PackageInfo>? = packageManager.getInstalledPackages(0)
        // The null check returns false when the package manager gives no list.
        if (pinfo != null) {
            var i = 0
            val size = pinfo.size
            while (i < size) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
                i++
            }
        }
        return false
    }

    /**
     * 获取图片的宽高（Android10以上)
     *
     * @param context
     * @param mUri 图片的路径
     * @return
     */
    @Suppress("INACCESSIBLE_TYPE")
    @RequiresApi(Build.VERSION_CODES.Q)
    fun getImageWidthHigh28(context: Context, mUri: Uri): BitmapInfo {
        //MediaMetadataRetriever类提供了一种统一的接口来检索帧和元数据的时间和视频剪辑的位图
        //创建一个空的保存对象
        //创建媒体元数据检索器
        val retriever = MediaMetadataRetriever()
        val header: MutableMap<String, String> = HashMap()
        // The width and height keys below are read with !!, so a source without image metadata
        // throws NullPointerException instead of returning a size.
        println("mUri${mUri.toString()}")
        // The URI is opened through the context's content resolver as the data source.
        retriever.setDataSource(context, mUri)
        //根据此键值对获取图片的宽度

        val width = retriever.extractMetadata(METADATA_KEY_IMAGE_WIDTH)!!.toInt()
        //根据此建值对获取图片的高度
        val height = retriever.extractMetadata(METADATA_KEY_IMAGE_HEIGHT)!!.toInt()
        //封装图片宽和高
        return BitmapInfo(width, height)
    }

    /**
     * 获取图片的宽高（Android10以下)
     *
     * @param mUri 图片的路径
     * @return
     */
    fun getImageWidthLow28(mUri: String): BitmapInfo {
        //创建一个空的保存对象
        val optionsUser = BitmapFactory.Options()
        //如果此字段设置为真，解码器将返回空需要像素但返回在outWidth / outHeight尺寸
        optionsUser.inJustDecodeBounds = true
        //只解码文件的尺寸信息
        BitmapFactory.decodeFile(mUri, optionsUser)
        // With inJustDecodeBounds only the size is decoded and no bitmap is returned; if the file
        // cannot be decoded, outWidth and outHeight are -1.
        return BitmapInfo(optionsUser.outWidth, optionsUser.outHeight)
    }

    fun getVideoWidthHigh28(mUri: String): BitmapInfo {
        val header: MutableMap<String, String> = HashMap()
        // This header is sent with the request when the source is fetched over the network.
        header["User-Agent"] =
            "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1"
        //MediaMetadataRetriever类提供了一种统一的接口来检索帧和元数据的时间和视频剪辑的位图
        //创建媒体元数据检索器
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(mUri, header)
        //根据此键值对获取视频的宽度

        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        //根据此建值对获取视频的高度
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        return BitmapInfo(width, height)
    }

    /**
     * 判断网络是否链接
     *
     * @param context
     * @return
     */
    fun isConnected(context: Context): Boolean {
        //获取系统的连接服务
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //获取活动网络连接信息
        val activeNetwork = connectivity.activeNetworkInfo
        // Returns the active network's connected state; with no active network the result is
        // false.
        activeNetwork?.also {
            return it.isConnected
        }
        return false
    }

    @SuppressLint("DefaultLocale")
    fun getDurationString(duration: Long): String {
        // Each field is the remainder of its larger unit, divided down, so hours wrap at one day.
        // For example, 3,725,000 ms gives 1, 2 and 5, printed as 01:02:05.
        val hour: Long = duration % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minute = duration % (60 * 60 * 1000) / (60 * 1000)
        val second = duration % (60 * 1000) / 1000
        // 不足两位时补0
        val hourStr = if (hour < 10) "0$hour" else "${hour}"
        val minuteStr = if (minute < 10) "0$minute" else "${minute}"
        val secondStr = if (second < 10) "0$second" else "${second}"
        // Durations under an hour drop the hour field: 65,000 ms gives 01:05.
        return if (hour != 0L) {
            "$hourStr:$minuteStr:$secondStr"
        } else {
            "$minuteStr:$secondStr"
        }
    }

    fun handleCardId(s: String?): String {
        if (s == null) {
            return ""
        }
        var newStr = s
        val sb = StringBuilder()
        // Keeps the first two and last two characters and replaces each hidden character with one
        // star, so ab1234cd becomes ab****cd. Strings of four or fewer characters come back
        // unchanged.
        if (s.length > 4) {
            val cs = s.substring(2, s.length - 2).toCharArray()
            for (c in cs) {
                sb.append("*")
            }
            newStr = "${s.substring(0, 2)}${sb}${s.substring(s.length - 2)}"
        }
        return newStr
    }
}
