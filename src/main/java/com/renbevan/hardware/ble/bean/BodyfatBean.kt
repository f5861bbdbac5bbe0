/*
 * Carries one body-composition reading as six floats and makes it Parcelable so it can pass
 * between Android components. The parcel holds only unlabeled floats, so writeToParcel and
 * Creator.createFromParcel must use the same field order.
 */
package com.renbevan.hardware.ble.bean

import android.os.Parcel
import android.os.Parcelable

data class BodyfatBean(
    var weight : Float,//体重
    var bmi : Float,//bmi
    var bodyfat : Float,//体脂
    var muscle : Float,//肌肉量
    var water : Float,//水分
    var bonemass : Float//骨量
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(weight)
        parcel.writeFloat(bmi)
        parcel.writeFloat(bodyfat)
        parcel.writeFloat(muscle)
        parcel.writeFloat(water)
        parcel.writeFloat(bonemass)
    }
    companion object{
        @JvmField val CREATOR = Creator()
    }
    class Creator : Parcelable.Creator<BodyfatBean> {
        override fun createFromParcel(source: Parcel): BodyfatBean {
            // Reads the six floats back in write order and binds them to the constructor by
            // position, so reordering either side silently swaps values.
            return BodyfatBean(
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.readFloat()
            )
        }
        override fun newArray(size: Int): Array<BodyfatBean?> {
            return arrayOfNulls(size)
        }
    }
}
