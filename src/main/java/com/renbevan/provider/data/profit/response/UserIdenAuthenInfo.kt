/*
 * Holds identity-verification details as nullable fields and makes them Parcelable. writeToParcel
 * writes all fourteen fields in declaration order, and the Parcel constructor reads them back in
 * the same order; CREATOR rebuilds objects through that constructor. Int and Boolean flags go
 * through writeValue/readValue so a null flag stays null after unparceling.
 */
package com.renbevan.provider.data.profit.response

import android.os.Parcel
import android.os.Parcelable

class UserIdenAuthenInfo() : Parcelable {
    var realName: String? = null
    var idCard: String? = null
    var isIdenAuthen: Int? = null
    var idenName: String? = null
    var address: String? = null
    var birthday: String? = null
    var isEqual: Boolean? = null
    var isOcr: Int? = null
    var nation: String? = null
    var police: String? = null
    var validityBeginDate: String? = null
    var validityEndDate: String? = null
    var xfileId: String? = null
    var yfileId: String? = null
    /**
     * Read order must mirror writeToParcel field for field; a mismatch misassigns every following
     * value rather than failing.
     */
    constructor(parcel: Parcel) : this() {
        realName = parcel.readString()
        idCard = parcel.readString()
        isIdenAuthen = parcel.readValue(Int::class.java.classLoader) as? Int
        idenName = parcel.readString()
        address = parcel.readString()
        birthday = parcel.readString()
        // The Boolean goes through readValue, so a value written as null comes back null rather
        // than false.
        isEqual = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isOcr = parcel.readValue(Int::class.java.classLoader) as? Int
        nation = parcel.readString()
        police = parcel.readString()
        validityBeginDate = parcel.readString()
        validityEndDate = parcel.readString()
        xfileId = parcel.readString()
        yfileId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(realName)
        parcel.writeString(idCard)
        parcel.writeValue(isIdenAuthen)
        parcel.writeString(idenName)
        parcel.writeString(address)
        parcel.writeString(birthday)
        parcel.writeValue(isEqual)
        parcel.writeValue(isOcr)
        parcel.writeString(nation)
        parcel.writeString(police)
        parcel.writeString(validityBeginDate)
        parcel.writeString(validityEndDate)
        parcel.writeString(xfileId)
        parcel.writeString(yfileId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserIdenAuthenInfo> {
        override fun createFromParcel(parcel: Parcel): UserIdenAuthenInfo {
            return UserIdenAuthenInfo(parcel)
        }

        /**
         * Returns an array of size slots, all null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<UserIdenAuthenInfo?> {
            return arrayOfNulls(size)
        }
    }


}
