/*
 * Holds one page of records as mutable data: paging counters plus a list of entries, each with its
 * own nested list of items.
 */
package com.renbevan.provider.data.healthy.response

data class ChangeMedicineOrdersRes(
	var pageNum: Int,
	var pageSize: Int,
	var totalNum: Int,
	var list: MutableList<DataList>
) {
	/**
	 * Times stay raw strings and status a bare Int, so nothing here parses or checks them.
	 */
	data class DataList(
		var count: Int,
		var createTime: String,
		var finishTime: String,
		var id: Long,
		var medicineChestNo: String,
		var partnerName: String,
		var receiveTime: String,
		var status: Int,
		var itemVOS: MutableList<ItemVOS>) {
		/**
		 * Each item pairs a back commodity with a target commodity, each given by id, image, name
		 * and subtitle, plus one location.
		 */
		data class ItemVOS(
			var backCommodityId: Long,
			var backCommodityImg: String,
			var backCommodityName: String,
			var backCommoditySubtitle: String,
			var location: String,
			var targetCommodityId: Long,
			var targetCommodityImg: String,
			var targetCommodityName: String,
			var targetCommoditySubtitle: String)
	}
}
