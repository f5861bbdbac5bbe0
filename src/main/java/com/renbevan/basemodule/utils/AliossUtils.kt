/*
 * Builds thumbnail URLs by appending an x-oss-process image resize parameter to a resource URL,
 * either to fit a box with a scale mode or by a percentage. Null, empty or out-of-range input
 * returns the URL unchanged.
 */
package com.renbevan.basemodule.utils

/**
 * 描述　: Alioss 处理
 */

object AliossUtils {
    private val TAG = this::class.java.simpleName

    /**
     * Avatar and cover sizes use the default m_lfit mode, so the image fits inside the square box.
     */
    fun resizeHead(url: String?) = resize(url, 200, 200)

    fun resizeCover(url: String?) = resize(url, 400, 400)

    /**
     * 获取缩略图
     *
     * lfit：等比缩放，限制在指定w与h的矩形内的最大图片。
     *
     * mfit：等比缩放，延伸出指定w与h的矩形框外的最小图片。
     *
     * fill：将原图等比缩放为延伸出指定w与h的矩形框外的最小图片，居中裁剪。
     *
     * pad：将原图缩放为指定w与h的矩形内的最大图片，空白处用指定颜色填充。
     *
     * fixed：固定宽高，强制缩放。
     *
     * @param scaleType 缩放方式，默认 m_lfit 等比缩放，限制在指定w与h的矩形内的最大图片
     * @param url 资源路径
     * @param width 宽度
     * @param height 高度
     * @param color 填充颜色，仅 pad 时使用
     */
    fun resize(
        url: String?, width: Int, height: Int,
        scaleType: ScaleType = ScaleType.LFIT, color: String? = null
    ): String? {
        if (url.isNullOrEmpty()) {
            return url
        }

        var filePath = url

        // A zero width or height skips resizing; negative sizes are not rejected by this check.
        if (width != 0 && height != 0) {

            filePath = buildString {
                append(url)

                // Uses & when the URL already has a query string. For example, a.jpg at 200 by 200
                // becomes a.jpg?x-oss-process=image/resize,m_lfit,w_200,h_200.
                if (url.contains("?")) {
                    append("&")
                } else {
                    append("?")
                }

                append("x-oss-process=image/resize")
                append(",${scaleType.type}")
                append(",w_$width")
                append(",h_$height")

                // A fill color is added only for PAD, and only when it is non-empty.
                if (scaleType == ScaleType.PAD) {
                    if (!color.isNullOrEmpty()) {
                        append(",color_${color}")
                    }
                }
            }

        }

        return filePath
    }

    /**
     * 按百分比获取缩略图
     *
     * @param url 资源路径
     * @param percent 缩放百分比，仅 1 到 99 生效
     */
    fun resizePercent(url: String?, percent: Int): String? {
        if (url.isNullOrEmpty()) {
            return url
        }

        var filePath = url

        // Only 1 to 99 is applied; a value of 50 appends resize,p_50.
        if (percent > 0 && percent < 100) {

            filePath = buildString {
                append(url)

                if (url.contains("?")) {
                    append("&")
                } else {
                    append("?")
                }

                append("x-oss-process=image/resize")
                append(",p_$percent")
            }

        }

        return filePath
    }

    /**
     * type is the mode token written into the resize parameter.
     */
    enum class ScaleType(
        var type: String
    ) {
        //固定宽高，强制缩放
        FIXED("m_fixed"),

        //等比缩放，限制在指定w与h的矩形内的最大图片,
        LFIT("m_lfit"),

        //等比缩放，延伸出指定w与h的矩形框外的最小图片。
        MFIT("m_mfit"),

        //将原图等比缩放为延伸出指定w与h的矩形框外的最小图片，居中裁剪
        FILL("m_fill"),

        // 将原图缩放为指定w与h的矩形内的最大图片，空白处用指定颜色填充。
        PAD("m_pad")
    }

}
