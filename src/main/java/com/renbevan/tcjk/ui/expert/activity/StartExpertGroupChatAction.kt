/*
 * Opens ExpertGroupChatActivity for a given IM user and doctor when invoked, so the launch can be
 * passed around as a () -> Unit callback.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.app.Activity
import android.content.Intent

class StartExpertGroupChatAction(
        private val context: Activity,
        private val toChatImUserId: String,
        private val doctorId: String
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, ExpertGroupChatActivity::class.java)
        intent.putExtra("toChatImUserId", toChatImUserId)
        intent.putExtra("doctorId", doctorId)
        context.startActivity(intent)
    }
}
