/*
 * Holds a paged list of banner entries on top of the XimalayaResponse base and makes it Parcelable
 * so it can be passed between Android components. The parcel constructor and writeToParcel must
 * handle the same ints in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.renbevan.provider.data.listen.response

import android.os.Parcel
import android.os.Parcelable

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse

class XMLYBanner() : XimalayaResponse(), Parcelable {
    var banners: List<Banner>? = null
    var total_page: Int = 0
    var total_count: Int = 0
    var current_page: Int = 0

    /**
     * Reads total_page, total_count, then current_page, matching the write order below; banners
     * stays null after this constructor.
     */
    constructor(parcel: Parcel) : this() {
        total_page = parcel.readInt()
        total_count = parcel.readInt()
        current_page = parcel.readInt()
    }

    /**
     * Writes only the three counters, so any change here must be mirrored in the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_page)
        parcel.writeInt(total_count)
        parcel.writeInt(current_page)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Banner {
        var album_id: Int? = null
        var banner_content_id: Long = 0
        var banner_content_title: String? = null
        var banner_content_type: Int = 0
        var banner_cover_url: String? = null
        var banner_title: String? = null
        var created_at: Long = 0
        var id: Int = 0
        var is_paid: Int = 0
        var kind: String? = null
        var operation_category_id: Int = 0
        var redirect_url: String? = null
        var short_title: String? = null
        var updated_at: Long = 0

    }

    companion object CREATOR : Parcelable.Creator<XMLYBanner> {
        override fun createFromParcel(parcel: Parcel): XMLYBanner {
            return XMLYBanner(parcel)
        }

        override fun newArray(size: Int): Array<XMLYBanner?> {
            return arrayOfNulls(size)
        }
    }

}
