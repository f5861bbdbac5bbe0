/*
 * Collects key names for content, search, web page and to-do data, plus the medication status
 * codes "1" to "3".
 */
package com.renbevan.tcjk.constant

object ParamConst {
    const val TYPE_KEY = "type" //类型
    const val CONTENT_DATA_KEY = "content_data"
    const val CONTENT_URL_KEY = "url"
    const val CONTENT_CID_KEY ="cid"
    const val CONTENT_ID_KEY ="id"
    /**
     * Unlike its neighbours, this is a MIME type value, not a key.
     */
    const val CONTENT_SHARE_TYPE ="text/plain"
    const val CONTENT_TITLE_KEY ="title"
    const val CONTENT_SOURCE_KEY ="source"
    const val CONTENT_SHOW_TITLE ="show_title" //web页面是否展示标题
    const val CONTENT_OPEN_URL ="open_url"
    const val SEARCH_KEY = "search_key"
    const val TAKE_MEDICINE = "1" //服药
    const val NOT_TAKING_MEDICINE = "2" //未服药
    const val DELAY_TAKE_MEDICINE = "3" //推迟服药
    const val TODO_TYPE = "todo_type"
    const val TODO_BEAN = "todo_bean"
    const val WEB_TYPE = "web_type" // 网页类型
    const val WEB_PARAMS = "web_params"
}
