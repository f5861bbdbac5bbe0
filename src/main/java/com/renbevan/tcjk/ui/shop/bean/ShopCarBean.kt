/*
 * A titled group that holds content entries, each of which can be selected.
 */
package com.renbevan.tcjk.ui.shop.bean

data class ShopCarBean(var title: String, var datas: List<Data>, var isSelect: Boolean? = false) {
    data class Data(var content: String, var isSelect: Boolean? = false)
}
