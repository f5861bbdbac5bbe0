/*
 * Carries one settlement record as nullable fields and lets Android pass it between components as
 * a Parcelable. writeToParcel writes eleven fields in a fixed sequence, the Parcel constructor
 * reads them back in that same sequence, and CREATOR builds instances through that constructor.
 * Strings use writeString/readString and nullable numbers use writeValue/readValue, so nulls
 * survive the round trip.
 */
package com.renbevan.provider.data.profit.response

import android.os.Parcel
import android.os.Parcelable

class SettlementIncomeRes(): Parcelable {
    // Not written to or read from the parcel
    var totalAmount: String?= null
    var orderNum: String?= null
    var payAmount: Long?= null

    /**
     * 结算时间
     */
    var payTime: String?= null

    /**
     * 应结算
     */
    var amount: String?= null

    /**
     * 一级结算比例
     */
    var ratio1: Long?= null

    /**
     * 体检名称
     */

    var serviceName: String?= null

    /**
     * 订单类型
     */
    var type: Int?= null

    /**
     * 一级结算金额
     */
    var amount1: Long?= null

    /**
     * 结算时间
     */

    var date: String?= null
    var serviceId: Long?= null

    /**
     * 真正的结算金额
     */
    var showAmount: Long ?= null

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding, removing or reordering a
     * field on one side only shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        orderNum = parcel.readString()
        // readValue returns a boxed object or null; as? turns a null or differently typed value
        // into null instead of throwing.
        payAmount = parcel.readValue(Long::class.java.classLoader) as? Long
        payTime = parcel.readString()
        amount = parcel.readString()
        ratio1 = parcel.readValue(Long::class.java.classLoader) as? Long
        serviceName = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        amount1 = parcel.readValue(Long::class.java.classLoader) as? Long
        date = parcel.readString()
        serviceId = parcel.readValue(Long::class.java.classLoader) as? Long
        showAmount = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNum)
        parcel.writeValue(payAmount)
        parcel.writeString(payTime)
        parcel.writeString(amount)
        parcel.writeValue(ratio1)
        parcel.writeString(serviceName)
        parcel.writeValue(type)
        parcel.writeValue(amount1)
        parcel.writeString(date)
        parcel.writeValue(serviceId)
        parcel.writeValue(showAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances, so the companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<SettlementIncomeRes> {
        override fun createFromParcel(parcel: Parcel): SettlementIncomeRes {
            return SettlementIncomeRes(parcel)
        }

        override fun newArray(size: Int): Array<SettlementIncomeRes?> {
            return arrayOfNulls(size)
        }
    }

}
