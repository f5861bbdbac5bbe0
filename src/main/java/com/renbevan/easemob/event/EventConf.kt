/*
 * Event payload pairing an event name with an optional object of any type.
 */
package com.renbevan.easemob.event

data class EventConf(var event:String,var obj:Any?)
