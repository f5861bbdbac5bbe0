/*
 * Describes one department entry and makes it Parcelable, writing and reading the fields in one
 * shared order. The nullable Long and Boolean each get a presence flag first, and the Boolean
 * itself is stored as an int.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class Department(
    val department: String?,
    val departmentIcon: String?,
    val departmentId: Long?,
    val isLast: Boolean?
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(department)
        parcel.writeString(departmentIcon)
        // nullable values are written as a presence flag followed by the value
        if (departmentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(departmentId)
        } else {
            parcel.writeInt(0)
        }
        // For example, isLast = false writes 1 then 0, while null writes only 0, so false and null
        // stay distinct.
        if (isLast != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLast) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Department?> = object : Parcelable.Creator<Department?> {
            override fun createFromParcel(data: Parcel): Department {
                // The second readInt() != 0 turns the stored 1 or 0 back into true or false.
                return Department(
                    data.readString(),
                    data.readString(),
                    if (data.readInt() != 0) data.readLong() else null,
                    if (data.readInt() != 0) data.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<Department?> {
                return arrayOfNulls(size)
            }
        }
    }
}
