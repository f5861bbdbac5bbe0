package com.renbevan.tcjk

import com.renbevan.provider.server.BackendStandIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Data the server holds before the test starts: a JSON body kept under [path], which later answers of its path group read. */
fun BackendStandIn.hold(path: String, json: String) {
    val request = Request.Builder().url(baseUrl + path).post(json.toRequestBody("application/json".toMediaType())).build()
    OkHttpClient().newCall(request).execute().close()
}
