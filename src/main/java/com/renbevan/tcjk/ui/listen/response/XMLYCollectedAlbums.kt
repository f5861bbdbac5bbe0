/*
 * Holds a paged list of collected albums as a XimalayaResponse, and lets its paging counters
 * travel through an Android Parcel. writeToParcel and the Parcel constructor move total_page,
 * total_count and current_page as three ints in one fixed order. CREATOR rebuilds instances
 * through that constructor.
 */
package com.renbevan.tcjk.ui.listen.response

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse
import java.util.ArrayList

class XMLYCollectedAlbums() : XimalayaResponse(), Parcelable {
    var albums: ArrayList<Albums>? = null
    var total_page = 0
    var total_count = 0
    var current_page = 0

    /**
     * Reads the ints in the same order writeToParcel writes them. If either side changed order, a
     * value such as total_count would land in total_page.
     */
    constructor(parcel: Parcel) : this() {
        total_page = parcel.readInt()
        total_count = parcel.readInt()
        current_page = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_page)
        parcel.writeInt(total_count)
        parcel.writeInt(current_page)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XMLYCollectedAlbums> {
        override fun createFromParcel(parcel: Parcel): XMLYCollectedAlbums {
            return XMLYCollectedAlbums(parcel)
        }

        override fun newArray(size: Int): Array<XMLYCollectedAlbums?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Plain holder for one entry of the albums list. It does not implement Parcelable itself.
     */
    class Albums {
        var cover_url_middle: String? = null
        var cover_url_small: String? = null
        var cover_url_large: String? = null
        var album_title: String? = null
        var include_track_count: Long = 0
        var kind: String? = null
        var channel_play_count = 0
        var id: Long = 0
        var updated_at: Long = 0
        var composed_price_type = 0
        var play_count: Long = 0
        var created_at: Long = 0
        var is_paid = 0
        var album_intro: String? = null
    }
}
