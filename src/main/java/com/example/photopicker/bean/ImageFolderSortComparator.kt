/*
 * Orders items by add time, newest first; on equal times, type 2 (video) comes before type 1
 * (image). For example, times 5 and 9 put 9 first.
 */
package com.example.photopicker.bean

class ImageFolderSortComparator : Comparator<CommonItem> {
    override fun compare(o1: CommonItem, o2: CommonItem): Int {
        return if (o1.addtime >= o2.addtime) {
            if (o1.addtime != o2.addtime) {
                -1
            } else if (o1.type < o2.type) {
                1
            } else if (o1.type > o2.type) {
                -1
            } else {
                0
            }
        } else {
            1
        }
    }
}
