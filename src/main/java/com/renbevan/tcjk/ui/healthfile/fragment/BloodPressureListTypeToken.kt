/*
 * Subclassing TypeToken keeps the List<BloodPressureBean> type at runtime for Gson
 * deserialization.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import com.google.gson.reflect.TypeToken
import com.renbevan.hardware.ble.bean.BloodPressureBean

class BloodPressureListTypeToken internal constructor() : TypeToken<List<BloodPressureBean>>()
