/*
 * Shares one PhoneStateListener among any number of callbacks. It registers with LISTEN_CALL_STATE
 * when the first callback is added and switches to LISTEN_NONE when the last one is removed. Every
 * call state change goes to all current callbacks. get hands out a single instance built from the
 * first context given.
 */
package com.renbevan.easemob

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/**
 * Tells its callbacks of the phone's call state (a call coming in or taken during a chat call).
 * It listens to the telephony service while it has callbacks.
 */
class PhoneStateManager private constructor(context: Context) {

    interface PhoneStateCallback {
        fun onCallStateChanged(callState: Int, incomingNumber: String?)
    }

    /**
     * Uses the application context; if no telephony service is found this is null and every listen
     * call is skipped.
     */
    private val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val callbacks = ArrayList<PhoneStateCallback>()

    private val listener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Iterating a copy lets a callback remove itself during notification without breaking
            // the loop.
            for (callback in ArrayList(callbacks)) callback.onCallStateChanged(state, phoneNumber)
        }
    }

    fun addStateCallback(callback: PhoneStateCallback) {
        // Registers only when going from no callbacks to one; adding the same callback twice keeps
        // one entry.
        if (callbacks.isEmpty()) telephonyManager?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeStateCallback(callback: PhoneStateCallback) {
        callbacks.remove(callback)
        // Removing a callback that was never added still unregisters when the list is empty.
        if (callbacks.isEmpty()) telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
    }

    companion object {
        private var instance: PhoneStateManager? = null

        @JvmStatic
        @Synchronized
        fun get(context: Context): PhoneStateManager {
            // Synchronized so two threads cannot build two instances; later contexts are ignored.
            return instance ?: PhoneStateManager(context).also { instance = it }
        }
    }
}
