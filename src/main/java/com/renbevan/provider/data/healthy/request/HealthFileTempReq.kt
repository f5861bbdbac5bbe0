/*
 * Bundles eight mutable fields; strings default to null and flags to false, so HealthFileTempReq()
 * needs no arguments.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates parceling from constructor properties only, so new fields belong there.
 */
@Parcelize
data class HealthFileTempReq(
    var crruentSelectUserId: String? = null,
    var crruentSelectAge: String? = null,
    var crruentSelectRangeType: String? = null,
    var crruentSelectSex: String? = null,
    var crruentIsGuardian: Boolean = false,
    var crruentIsRemind: Boolean = false,
    var crruentSelectUserName: String? = null,
    var crruentSelectBirthday: String? = null
) : Parcelable
