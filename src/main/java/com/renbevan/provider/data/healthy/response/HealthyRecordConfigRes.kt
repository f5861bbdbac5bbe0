/*
 * Holds one configurable record entry, with a title, content, data type and separate Android and
 * iOS paths.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Property names, such as Android_box_path, are used exactly as written. The nullable switch has
 * three states: true, false or null.
 */
data class HealthyRecordConfigRes(
    var Android_box_path: String? = null,
    var content: String? = null,
    var static_content: String? = null,
    var dataType: String? = null,
    var id: String? = null,
    var path_Android: String? = null,
    var path_iOS: String? = null,
    var switch: Boolean? = null,
    var title: String? = null)
