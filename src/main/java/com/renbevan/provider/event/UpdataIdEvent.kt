/*
 * Holds one mutable string id, compared and hashed by value as a data class.
 */
package com.renbevan.provider.event

data class UpdataIdEvent(
    var id:String
)
