/*
 * Asks for audio-recording permission, then storage permission. Only inside the second callback
 * does it start a conference call with the current chat id and the chosen video or voice mode.
 */
package com.renbevan.tcjk.ui.circle.activity

class StartCallPermissionAction(private val activity: ChatMessageActivity, private val isVideo: Boolean): () -> Unit{

    override fun invoke() {

         activity.requestPermission(arrayOf("android.permission.RECORD_AUDIO")) {
            activity.requestPermission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
                ConferenceActivity.startConferenceCall(activity, activity.imUserOrGroupId, isVideo)
            }
        }

    }
}
