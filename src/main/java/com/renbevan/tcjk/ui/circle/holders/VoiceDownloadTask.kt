/*
 * Downloads the attachment of one chat message through the chat manager on an AsyncTask background
 * thread. The task returns no result, and onPostExecute only calls the superclass.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.os.AsyncTask
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

internal class VoiceDownloadTask(private val message: EMMessage?) : AsyncTask<Void?, Void?, Void?>() {
    override fun doInBackground(vararg params: Void?): Void? {
        EMClient.getInstance().chatManager().downloadAttachment(message)
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
    }
}
