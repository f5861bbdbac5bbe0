/*
 * Marker event with no payload; its type alone carries the meaning.
 */
package com.renbevan.tcjk.eventbus;

public class FocusStatusChangeEvent {
    public FocusStatusChangeEvent() {
    }
}
