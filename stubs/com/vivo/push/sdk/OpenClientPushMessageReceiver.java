// Stand-in for the vivo push SDK's com.vivo.push.sdk.OpenClientPushMessageReceiver: the receiver vivo pushes arrive
// at. Nothing pushes here; a broadcast with a "regId" extra is handed to onReceiveRegId.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    /**
     * Nothing in this stub calls this, so a tap on a notification never reaches it, unlike the
     * vivo SDK.
     */
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
