/*
 * Adds headSize to the base request; equals, hashCode and copy ignore inherited fields.
 */
package com.renbevan.provider.data.healthy.request

data class AddHeadSizeReq (var headSize: String?=null): AddHealthDataBaseReq()
