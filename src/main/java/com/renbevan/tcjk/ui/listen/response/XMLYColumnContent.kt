/*
 * Data class carrying a page of column content values as a XimalayaResponse, with Parcelable hooks
 * for its three paging counters. writeToParcel emits total_page, total_count and current_page as
 * ints, and CREATOR forwards to the Parcel constructor. Because it is a data class, equals and
 * hashCode compare values together with all three counters.
 */
package com.renbevan.tcjk.ui.listen.response

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse

@Suppress("UNREACHABLE_CODE")
data class XMLYColumnContent(
    var values: List<Value>,
    var total_page: Int,
    var total_count: Int,
    var current_page: Int
) : XimalayaResponse(), Parcelable {
    constructor(parcel: Parcel) : this(
        TODO("values"),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Writes the counters in the order that the Parcel constructor's readInt calls consume them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_page)
        parcel.writeInt(total_count)
        parcel.writeInt(current_page)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XMLYColumnContent> {
        override fun createFromParcel(parcel: Parcel): XMLYColumnContent {
            return XMLYColumnContent(parcel)
        }

        override fun newArray(size: Int): Array<XMLYColumnContent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One content entry. include_track_count defaults to 0, so callers may omit it. is_paid is a
     * Boolean here, whereas XMLYCollectedAlbums.Albums keeps it as an Int.
     */
    data class Value(
        var id: Int,
        var kind: String,
        var category_id: Int,
        var album_title: String?,
        var album_tags: String?,
        var cover_url_small: String,
        var cover_url_middle: String,
        var cover_url_large: String,
        var duration: Int,
        var play_count: Long,
        var include_track_count: Long = 0,
        var is_paid: Boolean
    )
}
