/*
 * Keeps three string properties, each delegated to Preferences with the application context, its
 * own key and an empty default.
 */
package com.renbevan.provider.utils

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.Preferences

object PreUtils {
    var servicePath: String by Preferences(BaseApplication.getApp(), "servicePath", "")

    var contentPath: String by Preferences(BaseApplication.getApp(), "contentPath", "")

    var resourcePath: String by Preferences(BaseApplication.getApp(), "resourcePath", "")
}
