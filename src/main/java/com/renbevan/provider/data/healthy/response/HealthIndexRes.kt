/*
 * Open multi-type list item whose view type is its messageType.
 */
package com.renbevan.provider.data.healthy.response

import com.chad.library.adapter.base.entity.MultiItemEntity

open class HealthIndexRes(
    var messageType: Int? = null,
) : MultiItemEntity {
    /**
     * Throws NullPointerException when read while messageType is still null, its default.
     */
    override val itemType: Int
        get() = messageType!!
}
