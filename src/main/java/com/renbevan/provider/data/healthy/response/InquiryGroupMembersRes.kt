package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Serializable so it can be passed in an Intent; nested Member must stay Serializable too.
 */
class InquiryGroupMembersRes: Serializable {

    /**
     * name : 小组名称
     * headImage : 小组头像
     * id : 会话ID
     * members : [{"name":"姓名","headImage":"头像","imId":"腾讯IM用户ID"}]
     */

    val name: String? = null
    val headImage: String? = null
    val id: String? = null

    /**
     * Null when the response omits members; callers must handle that as well as an empty list.
     */
    val members: List<Member>? = null

    class Member: Serializable {
        /**
         * name : 姓名
         * headImage : 头像
         * imId : 腾讯IM用户ID
         */

        var name: String? = null
        var headImage: String? = null
        var imId: String? = null
        var id: Long? = null
        var role: Int? = null
    }
}
