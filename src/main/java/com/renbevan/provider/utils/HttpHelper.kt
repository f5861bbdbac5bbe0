/*
 * Uses one OkHttpClient, created on first use with OkHttp's defaults and shared by every call.
 */
package com.renbevan.provider.utils

import io.reactivex.Observable
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Plain HTTP calls outside the app's API (third-party services).
 */
object HttpHelper {

    private val client by lazy { OkHttpClient() }

    /**
     * Posts params as a form (application/x-www-form-urlencoded) and emits the response text once,
     * whatever the status code. It runs on the subscribing thread, so callers pick the scheduler.
     */
    @JvmStatic
    fun postFrom(url: String, params: Map<String, String>): Observable<String> = Observable.fromCallable {
        val form = FormBody.Builder()
        params.forEach { (key, value) -> form.add(key, value) }
        // execute blocks the subscribing thread. A network failure reaches onError, a missing body
        // emits an empty string, and use closes the response either way.
        client.newCall(Request.Builder().url(url).post(form.build()).build()).execute().use { response ->
            response.body?.string() ?: ""
        }
    }
}
