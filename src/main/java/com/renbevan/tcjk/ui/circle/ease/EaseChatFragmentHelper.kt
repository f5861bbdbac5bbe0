/*
 * Declares callbacks for setting attributes on a possibly null message and opening chat details.
 */
package com.renbevan.tcjk.ui.circle.ease

import com.hyphenate.chat.EMMessage

interface EaseChatFragmentHelper {
    /**
     * set last message attributes
     */
    fun onSetMessageAttributes(message: EMMessage?)

    fun onEnterToChatDetails()
}
