/*
 * Handles Vivo notification clicks after the Hyphenate superclass has run. The message's params
 * are converted to an OfficeMessage, stored on OfflineMessageHelper and passed to handleMessage.
 */
package com.renbevan.tcjk.receiver

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver
import com.renbevan.provider.data.common.OfficeMessage
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.util.OfflineMessageHelper
import com.vivo.push.model.UPSNotificationMessage
import java.lang.reflect.Type

class EMVivoReceiver : EMVivoMsgReceiver() {
    val TAG = EMVivoReceiver::class.java.simpleName
    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)

        try {
            Logger.d(TAG, msg?.toString())
            // A null message ends the handler after the superclass call and the log line.
            msg ?: return
            msg.params?.let {
                val type: Type = object : TypeToken<OfficeMessage>() {}.type
                // The params are serialized to JSON and parsed back, so their keys fill the
                // OfficeMessage fields with matching names.
                val vivoReceiver = Gson().fromJson<OfficeMessage>(Gson().toJson(it), type)
                Logger.d(TAG, "vivoReceiver=$vivoReceiver")
                OfflineMessageHelper.officeMessage = vivoReceiver
                OfflineMessageHelper.handleMessage(context!!)
            }

        } catch (e: Exception) {
            // Any exception, including one from a null context at the assertion above, is printed
            // and swallowed.
            e.printStackTrace()
        }

    }

}
