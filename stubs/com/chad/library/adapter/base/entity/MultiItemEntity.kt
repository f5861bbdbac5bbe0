// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity (BaseRecyclerViewAdapterHelper):
// an item that tells BaseMultiItemQuickAdapter which of its layouts shows it. Kotlin, as the callers
// implement it with `override val itemType`.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
