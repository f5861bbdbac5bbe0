/*
 * Holds a paged list of columns as a XimalayaResponse and passes its paging counters through an
 * Android Parcel. The Parcel constructor and writeToParcel handle total_page, total_count and
 * current_page as three ints in a single order. CREATOR builds each instance from a Parcel by
 * calling that constructor.
 */
package com.renbevan.tcjk.ui.listen.response

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse

class XMLYColumn() : XimalayaResponse(), Parcelable {
    var total_page = 0
    var total_count = 0
    var current_page = 0
    var columns: List<Column>? = null

    constructor(parcel: Parcel) : this() {
        total_page = parcel.readInt()
        total_count = parcel.readInt()
        current_page = parcel.readInt()
    }

    /**
     * The write order must match the readInt order in the Parcel constructor, or the counters come
     * back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total_page)
        parcel.writeInt(total_count)
        parcel.writeInt(current_page)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XMLYColumn> {
        override fun createFromParcel(parcel: Parcel): XMLYColumn {
            return XMLYColumn(parcel)
        }

        override fun newArray(size: Int): Array<XMLYColumn?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Column is open, so subclasses can extend an entry. dimension_tags keeps each tag as a
     * separate string.
     */
    open class Column {
        var content_num = 0
        var cover_url_large: String? = null
        var kind: String? = null
        var cover_url_middle: String? = null
        var dimension_tags: List<String>? = null
        var cover_url_small: String? = null
        var title: String? = null
        var updated_at: Long = 0
        var id = 0
        var created_at: Long = 0
        var content_type = 0
    }
}
