package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * 功能：健康模块_首页_项目列表_返回实体
 */
data class GetDoorCareProjectsRes(
        /// 一级项目id
        var id: String,

        /// 一级项目名称
        var sortName: String,

        /// 二级项目列表
        var medicalProjectDTOS: List<MedicalProjectDTOS>
) : Serializable {

    /**
     * Nested under the response because each entry belongs to one first-level project; it is
     * Serializable itself so the whole tree can be serialized with its parent. Prices are strings,
     * not numbers, so compare or sort them only after parsing. isProve, isShelf, openObject and
     * openTerminal are plain Int codes, so unlisted values pass through unchecked.
     */
    data class MedicalProjectDTOS(
            /// 城市ID
            var cityId: String,
            /// 城市名字
            var cityName: String,
            /// 创建时间
            var createTime: String,
            /// 创建者
            var createrId: String,
            /// 医院名字
            var createrName: String,
            var id: String,
            /// 是否需要验证 1 不需要 2 需要
            var isProve: Int,
            /// 上下架 1 上架 2 下架
            var isShelf: Int,
            /// 项目最高价
            var maxPrice: String,
            /// 项目最小价格
            var minPrice: String,
            /// 一级项目id
            var oneSortId: String,
            /// 一级项目名字
            var oneSortName: String,
            /// 开放对象 0 全部 1 门诊 2 陪护
            var openObject: Int,
            /// 开放终端 0 全部 1 app 2 小程序
            var openTerminal: Int,
            /// 二级项目ID
            var parentId: String,
            /// 二级项目名字
            var parentName: String,
            /// 项目名字
            var projectName: String,
            /// 项目图片地址
            var projectUrl: String,
            /// 销量
            var salesNum: Int,
            /// 项目描述
            var synopsis: String

    ) : Serializable
}
