/*
 * Subclassing TypeToken keeps the List<BloodSugarBean> type at runtime for Gson deserialization.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import com.google.gson.reflect.TypeToken
import com.renbevan.hardware.ble.bean.BloodSugarBean

class BloodSugarListTypeToken internal constructor() : TypeToken<List<BloodSugarBean>>()
