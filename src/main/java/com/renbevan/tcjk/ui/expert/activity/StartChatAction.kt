/*
 * Opens ExpertChatActivity with the chat partner and display details packed as intent extras.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.app.Activity
import android.content.Intent

/**
 * As a () -> Unit, an instance can be handed around as a deferred action and run later by calling
 * it like a function.
 */
internal class StartChatAction(private val context: Activity, private val toChatImUserId: String, private val chatType: Int, private val isFamilyMember:Boolean, private val nickName:String, private val doctorUrl:String, private val isFromOrder:String) : () -> Unit {
    /**
     * Every call starts a new launch of ExpertChatActivity from the held activity.
     */
    override fun invoke() {
        context.startActivity(Intent(context, ExpertChatActivity::class.java).apply {
            putExtra("toChatImUserId", toChatImUserId)
            putExtra("chatType", chatType)
            putExtra("isFamilyMember", isFamilyMember)
            putExtra("nickName", nickName)
            // doctorUrl is stored under the key "headUrl", so the receiving side must read that
            // key.
            putExtra("headUrl", doctorUrl)
            // isFromOrder travels as a String extra, not a Boolean.
            putExtra("isFromOrder", isFromOrder)
        })
    }
}
