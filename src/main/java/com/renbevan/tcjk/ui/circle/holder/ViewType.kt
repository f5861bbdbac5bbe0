/*
 * Lists the message kinds a chat row can show and pairs each with the holder class that renders
 * it; at present every kind maps to ChatAdapter.TxtViewHolder.
 */
package com.renbevan.tcjk.ui.circle.holder

import com.renbevan.tcjk.ui.circle.adapter.ChatAdapter

@Suppress("UNCHECKED_CAST")
enum class ViewType(clazz: Class<*>) {

    TXT(ChatAdapter.TxtViewHolder::class.java),
    IMAGE(ChatAdapter.TxtViewHolder::class.java),
    VIDEO(ChatAdapter.TxtViewHolder::class.java),
    LOCATION(ChatAdapter.TxtViewHolder::class.java),
    VOICE(ChatAdapter.TxtViewHolder::class.java),
    FILE(ChatAdapter.TxtViewHolder::class.java),
    LEAVE(ChatAdapter.TxtViewHolder::class.java),
    VOICE_CALL(ChatAdapter.TxtViewHolder::class.java),
    VIDEO_CALL(ChatAdapter.TxtViewHolder::class.java);

    /**
     * The cast is unchecked and erased, so a class that is not a BaseViewHolder would fail only
     * where clazz is used.
     */
    val clazz: Class<BaseViewHolder> = clazz as Class<BaseViewHolder>
}
