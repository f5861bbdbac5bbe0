/*
 * Holds a non-null answer count and a redView flag for a circle ask response.
 */
package com.renbevan.provider.data.healthy.response

data class CircleAskRes(val answerCount: Int, val redView: Boolean)
