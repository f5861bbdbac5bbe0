/*
 * Starts a conference call for the chat's user or group id, with isVideo passed through. The call
 * is nested inside two permission requests, so the storage request and then the call run only from
 * within the audio request's callback.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.Manifest

import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity

class StartVideoOrPictureCallAction(
    private val activity: ExpertGroupChatActivity,
    private val isVideo: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)) {
            activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ConferenceActivity.startConferenceCall(
                    activity,
                    activity.imUserOrGroupId,
                    isVideo
                )
            }
        }
    }
}
