/*
 * Groups a list of DoorCareProjectRes under one type string.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * A null projects differs from an empty list; both fields can be reassigned.
 */
data class DoorCareProjectTypeRes(var type: String,var projects: List<DoorCareProjectRes>?) : Serializable
