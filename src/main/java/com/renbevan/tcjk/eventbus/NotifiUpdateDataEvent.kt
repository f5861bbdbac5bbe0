/*
 * Event with no fields; as a plain class, every instance is distinct.
 */
package com.renbevan.tcjk.eventbus

class NotifiUpdateDataEvent
