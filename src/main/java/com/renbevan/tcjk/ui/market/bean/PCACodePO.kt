/*
 * Holds one administrative region record with its codes, names and level type, plus a read-only
 * list of child entries.
 */
package com.renbevan.tcjk.ui.market.bean

data class PCACodePO(
    var parent_id: String,
    var administrative_code: String,
    var merger_name: String,
    var name: String,
    var short_name: String,
    var id: String,
    var level_type: String,
    val children: List<CCodePO>
)
