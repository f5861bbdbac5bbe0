/*
 * Cuts off the query, then everything up to the last slash, so dots in the query or in folder
 * names never count.
 */
package com.renbevan.basemodule.utils

object BitmapUtil {

    /** The extension of the file a path or URL names, without the dot ("a/b.png?x=1" gives "png"); "" when none. */
    fun getExtension(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        val name = path.substringBefore('?').substringAfterLast('/')
        return name.substringAfterLast('.', "")
    }
}
