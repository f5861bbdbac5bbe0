/*
 * Holds the id of a stream being set up, which may be null.
 */
package com.renbevan.easemob.event

data class EventStreamSetup(var streamId:String?)
