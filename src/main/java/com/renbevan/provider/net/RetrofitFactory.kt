/*
 * A lazily created singleton whose companion caches one Retrofit shared by all services.
 * createApiService builds that Retrofit on first use from the shared builder and reuses it
 * afterwards. The OkHttp client adds the token to each request and runs the cache interceptor at
 * network level.
 */
package com.renbevan.provider.net

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.interceptor.CacheNetworkInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Builds the API services (TianChenHealthyApi, CommonApi, ProfitApi, WorkApi) on one Retrofit
 * for URLConstant.BASE_URL: Gson bodies, RxJava 2 Observables, and the signed-in user's token in
 * the Authentication header. Setting retrofit to null makes the next service use the current
 * BASE_URL.
 */
class RetrofitFactory private constructor() {

    companion object {
        val mBuilder: Retrofit.Builder = Retrofit.Builder()
        var retrofit: Retrofit? = null

        /**
         * Renamed so the JVM getter does not clash with the explicit getInstance() below.
         */
        @get:JvmName("instance")
        val instance: RetrofitFactory by lazy { RetrofitFactory() }

        @JvmStatic
        fun getInstance(): RetrofitFactory = instance
    }

    fun initClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = BaseApplication.app?.token
            // The token is read on every request, so signing in or out takes effect without
            // rebuilding Retrofit. A null or empty token sends the request unchanged.
            val request = chain.request()
            chain.proceed(
                if (token.isNullOrEmpty()) request
                else request.newBuilder().header("Authentication", token).build()
            )
        }
        .addNetworkInterceptor(CacheNetworkInterceptor())
        .build()

    fun <T> createApiService(service: Class<T>): T {
        val current = retrofit ?: mBuilder.baseUrl(URLConstant.BASE_URL)
            .addConverterFactory(BaseGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initClient())
            .build()
            .also { retrofit = it }
        return current.create(service)
    }
}
