/*
 * Holds an optional list of LocalImg2 entries and an optional time interval, either of which may
 * be null.
 */
package com.renbevan.provider.data.healthy.response

data class ExpertInterrogation(val localImg: ArrayList<LocalImg2>?, val timeInterval:Int?)
