/*
 * Pairs a non-null code with a non-null order number; neither has a default value.
 */
package com.renbevan.provider.data.healthy.response

data class ActiveCreateOrderRes(var code: String,
                                var orderNum: String)
