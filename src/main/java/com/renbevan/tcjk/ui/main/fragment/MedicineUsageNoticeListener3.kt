package com.renbevan.tcjk.ui.main.fragment

import android.widget.TextView

import com.renbevan.tcjk.widget.TextBannerView

/**
 * A private banner item-change listener that ignores every view and position it receives.
 */
private object MedicineUsageNoticeListener3 : TextBannerView.ITextBannerItemChangeListener {
    override fun onItemChange(view: TextView, position: Int) {

    }
}
