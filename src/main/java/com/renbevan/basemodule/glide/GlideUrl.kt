/*
 * Drops the query part from the cache key, so a.png?t=1 and a.png?t=2 both cache under a.png; a
 * url with no ? keeps the whole url.
 */
package com.renbevan.basemodule.glide

/**
 * 缓存 key 去掉 url 中 ? 之后的参数部分
 */
class GlideUrl(private val url: String) : com.bumptech.glide.load.model.GlideUrl(url) {
    override fun getCacheKey(): String {
        val index: Int = url.indexOf("?", 0, false)
        return if (index > 0) {
            url.substring(0, index)
        } else {
            url
        }
    }

}
