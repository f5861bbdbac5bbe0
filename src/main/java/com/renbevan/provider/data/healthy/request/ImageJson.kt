/*
 * Keeps high, imgUrl and width as nullable strings, unparsed; @Parcelize makes the class
 * Parcelable.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageJson(val high: String?, val imgUrl: String?, val width: String?) : Parcelable
