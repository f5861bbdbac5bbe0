/*
 * Models one department as a Serializable tree node whose children are the same type; null and
 * empty childDepartment both mean no children.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class ExpertDepartmentRes(
    var preId: String?,       //父级科室ID
    var id: String,           //科室id
    var preName: String? = null,   //父级科室名称
    var name: String,         //科室名字
    var icon: String,         //科室icon
    var childDepartment: List<ExpertDepartmentRes>? = null,   //子级科室列表
    var sort: Int? = null          //排序
) : Serializable
