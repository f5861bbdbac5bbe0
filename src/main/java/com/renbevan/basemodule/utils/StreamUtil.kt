/*
 * Deletes by path through File.delete, which also removes an empty directory but leaves a
 * non-empty one and returns false.
 */
package com.renbevan.basemodule.utils

import java.io.File

object StreamUtil {

    /** Deletes the file at [path]; false when there is none or it can't be deleted. */
    @JvmStatic
    fun delete(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return file.exists() && file.delete()
    }
}
