/*
 * Holds one selectable time entry: top and bottom display text, a selection flag, a date string
 * and a Date.
 */
package com.renbevan.tcjk.ui.doorcare.bean

import java.util.Date

class DoorCareTimeBean(var txtTop: String? = null, var txtBottom: String? = null, var isSelect: Boolean? = false,
                       var realDate: String? = null,
                       var date: Date? = null) {
}
