/*
 * Adapter over plain strings whose convert binds nothing, so each row shows its layout exactly as
 * inflated.
 */
package com.renbevan.tcjk.ui.lottery.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LotteryTaskAdapter(layoutResId: Int, data: MutableList<String>? = null) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {

    }
}
