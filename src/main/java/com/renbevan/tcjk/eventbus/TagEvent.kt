/*
 * Carries a list of CircleTagEntity; each default-constructed instance gets its own new, empty
 * ArrayList.
 */
package com.renbevan.tcjk.eventbus

import com.renbevan.provider.data.healthy.response.CircleTagEntity

data class TagEvent(
    var selectedTagList: ArrayList<CircleTagEntity> = ArrayList()
)
