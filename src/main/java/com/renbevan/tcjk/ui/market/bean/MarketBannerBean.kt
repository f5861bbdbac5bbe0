package com.renbevan.tcjk.ui.market.bean

/**
 * Marks the banner row of the market page list.
 */
class MarketBannerBean constructor(var data: String?)
