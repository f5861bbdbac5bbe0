/*
 * Event holding a group id; as a plain class, it compares by identity.
 */
package com.renbevan.tcjk.eventbus

class NotifiQuitEvent(var groupId : String)
