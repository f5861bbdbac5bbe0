/*
 * Carries a call invitation's caller and meeting identifiers as a Parcelable value.
 */
package com.renbevan.provider.connect.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcel code is generated from the constructor properties.
 */
@Parcelize
data class InviteCallRes(
    var name: String,
    var headPortrait: String,
    var id: String,
    var userId: String,
    var imUserId: String,
    var meetingId: String
) : Parcelable
