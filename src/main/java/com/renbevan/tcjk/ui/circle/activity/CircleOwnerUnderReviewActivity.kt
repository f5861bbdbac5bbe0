/*
 * Shows a "request under review" screen whose title and hint text depend on an Int review type.
 * The show function puts that type into the launching intent, and onCreate reads it back to pick
 * the texts.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_circle_owner_under_review.*

class CircleOwnerUnderReviewActivity : BaseActivity() {

    companion object {
        private const val KEY_REVIEW_TYPE = "KEY_REVIEW_TYPE"

        /**
         * Any reviewType other than 1 selects the second set of texts.
         */
        fun show(activity: Activity, reviewType: Int = 1) {
            val intent = Intent(activity, CircleOwnerUnderReviewActivity::class.java)
                .apply {
                    putExtra(KEY_REVIEW_TYPE, reviewType)
                }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to 1, which matches the default in show.
        if (intent.getIntExtra(KEY_REVIEW_TYPE, 1) == 1) {
            tvTitle.text = "我要当圈主"
            tvReviewHint.text = "审核中"
        } else {
            tvTitle.text = "我要建圈子"
            tvReviewHint.text = "圈子审核中"
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_owner_under_review
    }

}
