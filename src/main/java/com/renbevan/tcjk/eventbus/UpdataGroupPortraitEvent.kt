/*
 * Mutable data class pairing two nullable Strings, groupIdIm and groupUrl, compared together.
 */
package com.renbevan.tcjk.eventbus

data class UpdataGroupPortraitEvent (
    var groupIdIm: String?,
    var groupUrl: String?
)
