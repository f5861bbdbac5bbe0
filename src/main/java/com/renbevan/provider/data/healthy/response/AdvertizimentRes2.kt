/*
 * Carries the same advertisement fields with non-null values, a Long id and ImageEntity image
 * lists, without Parcel support.
 */
package com.renbevan.provider.data.healthy.response

data class AdvertizimentRes2(
	val advertType: Int,
	val contentName: String,
	val contentType: Int,
	val id: Long,
	val imgType: Int,
	val isAddress: Int,
	val isFrequency: Int,
	val isTime: Int,
	val jumpAddress: String,
	val localImg: List<ImageEntity>,
	val networkImg: List<ImageEntity>,
	val showFrequency: Int,
	val showTime: Int,
    val timeInterval: Int,
    val updateTime: String
)
