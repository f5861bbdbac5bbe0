/*
 * Carries what row actions need from the chat records list; getRequestJsonBody builds a new
 * BaseRepository on each call and returns that repository's JSON body for obj.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.app.Activity
import com.renbevan.provider.repository.BaseRepository
import okhttp3.RequestBody

/**
 * The chat records list as its row actions ([GroupMessageClick], [ExpertDetailConsumer]) use it: the activity it
 * shows in, the ids of the conversations muted, and the JSON body of a request.
 */
class ChatRecordViewAdapter(val activity: Activity, val disturbList: List<String>) {
    fun getRequestJsonBody(obj: Any): RequestBody = BaseRepository().getRequestJsonBody(obj)
}
