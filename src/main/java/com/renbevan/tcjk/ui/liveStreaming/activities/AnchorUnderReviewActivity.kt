/*
 * Displays the under-review layout; all behaviour comes from BaseActivity.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R

class AnchorUnderReviewActivity : BaseActivity() {

    override fun setContentLayoutId(): Int = R.layout.activity_anchor_under_review
}
