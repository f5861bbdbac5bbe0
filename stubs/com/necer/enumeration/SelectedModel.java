// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.enumeration;

/** How taps select days: one day (kept or removable by a second tap) or several. */
public enum SelectedModel {
    SINGLE_SELECTED, SINGLE_UNSELECTED, MULTIPLE
}
