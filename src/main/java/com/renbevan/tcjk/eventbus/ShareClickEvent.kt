/*
 * Holds a nullable contentId and a flag that stays false unless the caller passes true.
 */
package com.renbevan.tcjk.eventbus

data class ShareClickEvent(
    var contentId: String?,
    var isShareSuccess:Boolean = false
)
