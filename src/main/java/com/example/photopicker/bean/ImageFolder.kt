/*
 * Groups a folder's images and videos and merges them into commonItems, one list ordered newest
 * first. commonItems is rebuilt only by sort, so call sort after images or videos change. sort
 * wraps each image as type 1 and each video as type 2, then orders them with
 * ImageFolderSortComparator. Two folders are equal when their path and name match, ignoring case.
 */
package com.example.photopicker.bean

import java.io.Serializable

class ImageFolder : Serializable {
    var name: String? = null
    var path: String? = null
    var cover: ImageItem? = null
    var covers: VideoItem? = null
    var images = ArrayList<ImageItem>()
    var videos = ArrayList<VideoItem>()
    var commonItems =  ArrayList<CommonItem>()

    fun sort(){
        commonItems.clear()
        for (image in images) {
            val commonItem = CommonItem(1, image.addTime, image, null)
            commonItems.add(commonItem)
        }
        for (video in videos) {
            val commonItem = CommonItem(2, video.addTime, null, video)
            commonItems.add(commonItem)
        }
        // A list of zero or one items is already in order.
        if (commonItems.size > 1) {
            commonItems.sortWith(ImageFolderSortComparator())
        }
    }

    /** 路径和名称都相同（忽略大小写）的文件夹认为是相同的  */
    override fun equals(o: Any?): Boolean {
        try {
            // An argument that is not an ImageFolder throws here and falls through to the identity
            // comparison below.
            val other = o as ImageFolder?
            return path!!.equals(other!!.path!!,true) && name!!.equals(other.name!!,true)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        return super.equals(o)
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (covers?.hashCode() ?: 0)
        result = 31 * result + images.hashCode()
        result = 31 * result + videos.hashCode()
        result = 31 * result + commonItems.hashCode()
        return result
    }
}
