/*
 * Holds one activity commodity whose fields are all non-null.
 */
package com.renbevan.provider.data.healthy.response

data class ActivityCommodity (
	var commodityId:Long,
	var detailUrl:List<DetailUrl>,
	var headImgUrl:HeadImgUrl,
	var name:String,
	var price:Int,
	var salesNum:Int,
	var stock:Long,
	var type:Int
)
