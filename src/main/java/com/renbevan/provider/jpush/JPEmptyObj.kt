/*
 * Wraps one mutable content string as a JPBaseObj, so it can fill JPMessage's obj slot.
 */
package com.renbevan.provider.jpush

data class JPEmptyObj(
    var content: String
) : JPBaseObj
