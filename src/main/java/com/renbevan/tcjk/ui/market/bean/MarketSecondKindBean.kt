/*
 * Holds a nullable MarketFirstTypeRes list together with a mutable list of tab titles.
 */
package com.renbevan.tcjk.ui.market.bean

import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes

class MarketSecondKindBean constructor(var data: MutableList<MarketFirstTypeRes>?) {
    var tabTitleList = arrayListOf<String>()
}
