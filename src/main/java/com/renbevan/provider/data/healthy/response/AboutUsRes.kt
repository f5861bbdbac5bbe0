/*
 * Holds a nullable title and content pair, each defaulting to null when omitted.
 */
package com.renbevan.provider.data.healthy.response

data class AboutUsRes(var title: String? = null,
                      var content: String? = null)
