/*
 * Holds one mutable event string; as a plain class, instances compare by identity.
 */
package com.renbevan.tcjk.ui.call.event

class EventEase(var event:String)
