/*
 * Open base class whose messageType serves as the multi-item list view type.
 */
package com.renbevan.provider.data.healthy.response

import com.chad.library.adapter.base.entity.MultiItemEntity

open class GlobalWindowRes(var messageType: Int? = null) : MultiItemEntity {
    /**
     * The !! throws if messageType is still null, which is its default.
     */
    override val itemType: Int
        get() = messageType!!
}
