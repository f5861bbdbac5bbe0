/*
 * Reports an admin-add outcome as IM group ids, a message and a success flag.
 */
package com.renbevan.provider.data.healthy.response

data class CircleAdminAddRes(val groupIdIms: List<String>, val message: String, val successFlag: Boolean)
