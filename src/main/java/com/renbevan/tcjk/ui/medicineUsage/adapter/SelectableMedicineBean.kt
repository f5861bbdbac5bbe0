/*
 * Pairs a family medicine with its selection status and makes the pair Parcelable so it can be
 * passed through a Bundle or Intent. writeToParcel and the Parcel constructor must read and write
 * the fields in the same order.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.os.Parcel
import android.os.Parcelable

import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes

data class SelectableMedicineBean(
        val medicine: FamilyMedicineListRes,
        var selectedStatus: Int = 0  // 表示药箱中的每个药品是否被选中
): Parcelable
{
    // Reads the medicine first and the status second, matching writeToParcel. If the parcel holds
    // a null medicine, the !! throws a NullPointerException.
    constructor(parcel: Parcel) : this(
            (parcel.readParcelable<FamilyMedicineListRes>(SelectableMedicineBean::class.java.classLoader))!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(medicine, flags)
        parcel.writeInt(selectedStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectableMedicineBean> {
        override fun createFromParcel(parcel: Parcel): SelectableMedicineBean {
            return SelectableMedicineBean(parcel)
        }

        override fun newArray(size: Int): Array<SelectableMedicineBean?> {
            return arrayOfNulls(size)
        }
    }

}
