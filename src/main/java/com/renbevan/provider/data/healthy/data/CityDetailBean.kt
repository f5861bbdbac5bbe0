/*
 * Describes one administrative area that can be listed in a picker.
 */
package com.renbevan.provider.data.healthy.data

import com.contrarywind.interfaces.IPickerViewData

data class CityDetailBean(
    var parent_id: String,
    var administrative_code: String,
    var merger_name: String,
    var name: String,
    var short_name: String,
    var id: String,
    var level_type: String
):IPickerViewData {
    /**
     * Picker rows show name, not short_name or merger_name.
     */
    override fun getPickerViewText(): String {
        return this.name
    }
}
