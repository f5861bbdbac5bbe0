/*
 * Mutable request that holds only a phone number string.
 */
package com.renbevan.provider.data.healthy.request

data class PhoneReq(var phone :String)
