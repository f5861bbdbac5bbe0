/*
 * Holds a default avatar URL and folder prefixes for uploaded files, one per content type such as
 * auth, IM media, reports, articles and other. All fifteen prefixes end in a slash, so a following
 * segment joins directly onto them. The repeated doc lines describe a path of userId, file type,
 * date string and file name. Only IM_PDF has a name that differs from its folder value,
 * MedicalRecords/.
 */
package com.renbevan.provider.alioss

/**
 * The prefixes have no leading slash, so HEAD_PORTRAIT followed by a.png gives headPortrait/a.png;
 * where the userId and date parts go is not fixed by these constants.
 */
object PictureConstant {

    /**
     * 默认头像地址
     */
    const val DEFUALT_HEAD_IMG = "https://oss.example/Android/other/default_avatar.png"


    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 身份认证
     */
    const val AUTH = "auth/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 头像
     */
    const val HEAD_PORTRAIT = "headPortrait/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * im图片
     */
    const val IM_IMAGE = "imImage/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * im视频
     */
    const val IM_VIDEO = "imVideo/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 病例
     */
    const val CASE_HISTORY = "caseHistory/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 检查报告
     */
    const val CHECKUP_REPORT = "checkupReport/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 检查报告pdf
     */
    const val CHECKUP_REPORT_PDF = "checkupReportPdf/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 病历pdf
     */
    const val IM_PDF = "MedicalRecords/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 健康
     */
    const val HEALTH = "health/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 直播
     */
    const val LIVE_STREAMING = "liveStreaming/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 圈子
     */
    const val CIRCLE = "circle/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 投诉
     */
    const val COMPLAINT = "complaint/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 文章图片
     */
    const val ARTICLE_IMAGE = "articleImage/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 文章视频
     */
    const val ARTICLE_VIDEO = "articleVideo/"

    /**
     * im层传userId/文件类型/日期字符串/文件名称
     * 其他
     */
    const val OTHER = "other/"


}
