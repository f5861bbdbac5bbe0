/*
 * The input menu merges every group's emojiconList into one panel; name may stay null.
 */
package com.renbevan.easemob.domain

import com.renbevan.easemob.emoji.EaseEmojicon

/**
 * A set of emoji shown together in the input menu's emoji panel, with the icon of its tab.
 */
class EaseEmojiconGroupEntity(var icon: Int, var emojiconList: List<EaseEmojicon>) {
    var name: String? = null
}
