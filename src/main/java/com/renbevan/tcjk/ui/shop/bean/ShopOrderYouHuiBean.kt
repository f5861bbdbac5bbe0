/*
 * A coupon record that is Serializable, so it can travel as an Intent extra.
 */
package com.renbevan.tcjk.ui.shop.bean

import java.io.Serializable

data class ShopOrderYouHuiBean(var couponCode: String, var expireTime: String, var name: String) : Serializable
