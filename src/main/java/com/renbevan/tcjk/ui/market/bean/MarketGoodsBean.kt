package com.renbevan.tcjk.ui.market.bean

/**
 * Marks a goods row of the market page list.
 */
class MarketGoodsBean
