package com.renbevan.tcjk.ui.circle.holders

import android.view.View

/**
 * 专家咨询结束 文字提示
 */
class ExpertEndHolder(itemView: View) : EaseCommonViewHolder(itemView) {
}
