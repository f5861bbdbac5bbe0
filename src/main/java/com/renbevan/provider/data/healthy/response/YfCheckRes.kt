/*
 * Groups PrescriptionItem entries into three mutable lists named normal, stock and status,
 * alongside a goodsSnapshot string.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.PrescriptionItem

data class YfCheckRes(var normal:ArrayList<PrescriptionItem>,var stock:ArrayList<PrescriptionItem>,var status:ArrayList<PrescriptionItem>,var goodsSnapshot:String)
