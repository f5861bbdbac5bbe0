/*
 * Holds mutable URL strings for HTML pages bundled as assets and an external login address.
 */
package com.renbevan.provider

object LocalHtmlConstant {
    // 新复诊问诊须知页面
    var COSULT_AGREE_HTML = "file:///android_asset/consult_agree.html"
    var NEW_DEPARTMENT_CONSULT_AGREE_HTML = "file:///android_asset/new_department_consult_agree.html"

    var ADDRESS = "https://third.partner.example/login?"
}
