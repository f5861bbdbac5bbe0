/*
 * Shows the result page after a scan, in one of three states. The two show overloads write
 * different extras: one writes a failure string, the other writes a flag plus an optional code.
 * onCreate checks the failure string first. Only when that string is absent or empty does it use
 * the flag to choose between the updateScanFailed state and the bind-failed state. Each state
 * fills the same image, two hint texts and submit button with its own content and click action.
 * The back icon finishes the page in every case.
 */
package com.renbevan.tcjk.ui.person.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.ManualRecordMedicineActivity

/**
 * 描　　述：扫描二维码的扫描结果页<br></br>
 */
class ScanQrCodeResultActivity : BaseActivity() {

    companion object {

        /**
         * A non-empty value under this key selects the ScanFailed state ahead of any other extra.
         */
        const val IS_SCAN_FAIL = "is_scan_fail"

        const val IS_SCAN_QRCODE_KEY = "is_scan_qrcode_key"

        const val CODE_KEY = "code_key"

        /**
         * 显示跳转
         */
        fun show(activity: Activity, isScanQrCodeResult: Boolean, codeKey: String? = "") {
            val intent = Intent(activity, ScanQrCodeResultActivity::class.java)
            intent.putExtra(IS_SCAN_QRCODE_KEY, isScanQrCodeResult)
            intent.putExtra(CODE_KEY, codeKey)
            activity.startActivity(intent)
        }

        /**
         * 显示跳转
         */
        fun show(activity: Activity, isScanFail: String) {
            val intent = Intent(activity, ScanQrCodeResultActivity::class.java)
            intent.putExtra(IS_SCAN_FAIL, isScanFail)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
            // If there are no extras, no state is applied and the layout shows as inflated, with
            // only the back icon wired.
            intent.extras?.run {
                // 当扫描失败的时候
                if (getString(IS_SCAN_FAIL)?.isNotEmpty() == true) {
                    ScanFailed()
                } else {
                    // 绑定药监码结果
                    val isScanQrcodeKey = getBoolean(IS_SCAN_QRCODE_KEY, false)
                    if (isScanQrcodeKey) {
                        updateScanFailed()
                    } else {
                        updateBindFailed()
                    }
                }


            }

        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    }

    /**
     * Used when the flag is true. It is the only state that sets tv_title, and its button leads to
     * manual medicine entry.
     */
    private fun updateScanFailed() {
        findViewById<TextView>(R.id.tv_title).text = "扫码录入"
        Glide.with(this).load(R.mipmap.ic_bind_medicine_box_false).into(findViewById<ImageView>(R.id.iv_main))

        findViewById<TextView>(R.id.main_hint_message).text =
                if (intent.getStringExtra(CODE_KEY) != "") {
                    intent.getStringExtra(CODE_KEY)
                } else {
                    getString(R.string.unrecognized_qrcode)
                }
        findViewById<TextView>(R.id.sub_hint_message).text =
            getString(R.string.confirm_qrcode_no_find)
        findViewById<TextView>(R.id.submit).text = "手动添加"

        // finish() runs after starting manual entry, so pressing back from there does not return
        // to this result page.
        findViewById<TextView>(R.id.submit).setOnClickListener {
            ManualRecordMedicineActivity.show(this, "")
            finish()
        }

    }

    /**
     * Used when a non-empty failure string was passed. Confirming only closes the page, which
     * returns to whatever started it.
     */
    private fun ScanFailed() {
        Glide.with(this).load(R.mipmap.ic_qrcode_unrecognized).into(findViewById<ImageView>(R.id.iv_main))

        findViewById<TextView>(R.id.main_hint_message).text =
            getString(R.string.unrecognized_qrcode)
        findViewById<TextView>(R.id.sub_hint_message).text =
            getString(R.string.confirm_qrcode_effective)
        findViewById<TextView>(R.id.submit).text = "确认"

        findViewById<TextView>(R.id.submit).setOnClickListener {
            finish()
        }
    }

    /**
     * Used when the flag is false or missing. Its button, like the one in ScanFailed, only
     * finishes the page.
     */
    private fun updateBindFailed() {
        Glide.with(this).load(R.mipmap.ic_bind_medicine_box_false).into(findViewById<ImageView>(R.id.iv_main))
        findViewById<TextView>(R.id.main_hint_message).text =
            getString(R.string.medicine_bind_failed)
        findViewById<TextView>(R.id.sub_hint_message).text =
            getString(R.string.medicine_network_failed)
        findViewById<TextView>(R.id.submit).text = getString(R.string.binding_again)

        findViewById<TextView>(R.id.submit).setOnClickListener {
            finish()
        }
    }

    override fun setContentLayoutId() = R.layout.activity_scan_qrcode_result


}
