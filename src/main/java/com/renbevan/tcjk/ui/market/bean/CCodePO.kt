/*
 * Holds one administrative region record, with its codes, names, level and parent id, and its
 * child CityDetailBean entries.
 */
package com.renbevan.tcjk.ui.market.bean

import com.renbevan.provider.data.healthy.data.CityDetailBean

data class CCodePO(
    var parent_id: String,
    var administrative_code: String,
    var merger_name: String,
    var name: String,
    var short_name: String,
    var id: String,
    var level_type: String,
    val children: MutableList<CityDetailBean>
)
