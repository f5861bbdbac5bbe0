package com.renbevan.customizeview.wheel;

/**
 * A date shown on a wheel; UseMedicinePicker only declares a field of it.
 */
public class DateObject {
}
