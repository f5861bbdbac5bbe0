/*
 * Inside the activity's requestPermission callback for storage, this launches the system content
 * picker for openable documents. The picked file comes back through the activity's result handling
 * with request code 7.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.content.Intent

internal class OnFileAction(private val inputView: ChatInputMoreMenuListener) : Function0<Unit> {
    override fun invoke() {
        inputView.activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, inputView.activity.supportedMimeTypes)
            intent.type = "application/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            inputView.activity.startActivityForResult(intent, 7)
        }
    }
}
