/*
 * Holds the result of a version check: upgrade and forbidden flags, with apiVersion and notice
 * possibly null.
 */
package com.renbevan.provider.data.healthy.response

data class GetVersionRes(var appVersion: String,
                         var apiVersion: String?,
                         var needToUpgrade: Boolean,
                         var notice: String?,
                         var isForbidden: Boolean) {
}
