/*
 * One medicine plan log entry: an operation time string and its content text.
 */
package com.renbevan.provider.data.healthy.response

data class MedicinePlanLog(var operateTime:String,var content:String)
