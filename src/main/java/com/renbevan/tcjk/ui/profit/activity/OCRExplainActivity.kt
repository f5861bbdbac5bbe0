/*
 * Explanation screen whose confirm button opens the OCR identity authentication screen and then
 * finishes itself, so pressing back there does not return to this page.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.content.Intent
import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_ocr_explain.*

class OCRExplainActivity: BaseActivity() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_ocr_explain
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sure.singleClick {
            startActivity(Intent(this, OCRIdentityAuthenticationActivity::class.java))

            finish()
        }
    }
}
