package com.renbevan.tcjk.ui.market.bean

import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes

/**
 * @Package: com.renbevan.tcjk.ui.market.bean
 * @Description: first tab bean 类别
 */
class MarketFirstKindBean constructor(var data: MutableList<MarketFirstTypeRes>?)
