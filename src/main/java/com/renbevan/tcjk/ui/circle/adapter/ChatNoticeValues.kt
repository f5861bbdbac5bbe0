/*
 * Shared values for chat notices: extra keys, consultation kind numbers, a medicine box holder,
 * and one app-wide slot that passes a value to the next screen.
 */
package com.renbevan.tcjk.ui.circle.adapter

import org.json.JSONObject

/** Extra names the system notices of [ChatAdapter] hand to the screens they open. */
object FinalUtils {
    const val MainTag = "MainTag"
    const val PastTabPosition = "PastTabPosition"
    const val PastPublishType = "PastPublishType"
}

/** The consultation kinds a cancelled order notice names: 1 picture and text, 2 voice, as the expert screens count them. */
object ConsultConstants {
    const val IMG_DOCTOR = 1
    const val VOICE_DOCTOR = 2
    const val PHONE_DOCTOR = 3
    const val VIDEO_DOCTOR = 4
}

/** The medicine box a device notice concerns, handed to the device screen through [ModuleConfig.dataGlobal]. */
class MhsItem {
    var keyId: String = ""
}

/** What a notice hands to the screen it opens next. */
object ModuleConfig {
    /**
     * This is a single global slot: each notice overwrites it, so the screen a notice opens must
     * read it before another notice sets it.
     */
    var dataGlobal: Any? = null
}

/** A notice's ext value (a JSON text) as a JSONObject. */
fun Any?.toJSONObject(): JSONObject = JSONObject(toString())
