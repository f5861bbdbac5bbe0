package com.renbevan.provider.net.interceptor

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response

class CacheNetworkInterceptor : Interceptor {

    /**
     * Network interceptor that rewrites response caching: the request's QHResp-Cache-Control
     * header gives max-age in seconds, defaulting to 60 when absent or empty.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val cacheControl = chain.request().header("QHResp-Cache-Control")
        return chain.proceed(chain.request())
            .newBuilder()
            .removeHeader("Pragma") //解决服务器的响应头 有Pragma 取消缓存
            .header(
                "Cache-Control",
                "max-age=" + if (TextUtils.isEmpty(cacheControl)) "60" else cacheControl
            ).build()
    }
}
