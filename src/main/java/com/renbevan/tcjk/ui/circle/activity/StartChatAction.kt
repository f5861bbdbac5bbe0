/*
 * Opens ChatMessageActivity for one conversation when invoked. It copies the four constructor
 * values into intent extras under fixed keys, which the target activity must read with the same
 * names. A null id or title is passed as a null extra.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent

internal class StartChatAction(
    private val context: Activity,
    private val toChatImUserId: String?,
    private val chatType: Int,
    private val isFamilyMember: Boolean,
    private val headerTitle: String?
) :
    Function0<Unit> {
    override fun invoke() {
        val intent = Intent(context, ChatMessageActivity::class.java)
        intent.putExtra("toChatImUserId", toChatImUserId)
        intent.putExtra("chatType", chatType)
        intent.putExtra("isFamilyMember", isFamilyMember)
        intent.putExtra("headerTitle", headerTitle)
        context.startActivity(intent)
    }

}
