/*
 * Holds one medication reminder entry: time, plan id and user id as strings, parcelable through
 * generated code.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppRemineRes(
        var appMedicationTime: String,
        // 创建时间
        var createTime: String,
        // 服药提醒id
        var medicationPlanId: String,
        // 用户id
        var userId: String
) : Parcelable
