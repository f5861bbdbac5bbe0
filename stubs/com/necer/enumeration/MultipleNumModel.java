// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.enumeration;

/** What a multiple selection does when full: drop its first day, or start over. */
public enum MultipleNumModel {
    FULL_REMOVE_FIRST, FULL_CLEAR
}
