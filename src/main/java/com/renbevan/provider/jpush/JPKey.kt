/*
 * Collects string key names as compile-time constants, which are inlined wherever they are used.
 * The n_ keys form a group of their own below the first five.
 */
package com.renbevan.provider.jpush

object JPKey {

    const val KEY_WHICH_PUSH_SDK: String = "rom_type"
    const val KEY_MSGID: String = "msg_id"
    const val KEY_TYPE: String = "type"
    const val KEY_CONTENT: String = "content"
    const val KEY_JMESSAGEEXTRA: String = "JMessageExtra"

    const val KEY_N_TITLE: String = "n_title"
    const val KEY_N_CONTENT: String = "n_content"
    const val KEY_N_EXTRAS: String = "n_extras"
}
