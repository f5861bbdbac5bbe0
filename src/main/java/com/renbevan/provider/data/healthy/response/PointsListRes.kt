/*
 * Models one page of a paged result, with the paging counts and a list of entries that each nest
 * an image record.
 */
package com.renbevan.provider.data.healthy.response

data class PointsListRes(
        var pageNum: Int,
        var pageSize: Int,
        var totalNum: Int,
        var list: List<Data>
) {
    data class Data(
            var environmentalPoint: Int,
            var headImgUrl: HeadImgUrl,
            var id: String,
            var salesName: String
    ) {
        /**
         * Name, URL and length of an entry's head image.
         */
        data class HeadImgUrl(
                var length: Int,
                var name: String,
                var url: String
        )
    }
}
