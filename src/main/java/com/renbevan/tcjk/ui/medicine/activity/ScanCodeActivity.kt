/*
 * Takes a decoded scan from the capture screen and decides where to go next. Text that starts with
 * "69" is sent to the repository lookup. If the response has an id, the scan-input screen opens
 * with the code and this screen closes. If the id is null, the result screen opens and this screen
 * stays open. Any other text goes straight to the result screen and this screen closes. The
 * loading and error callbacks this class must provide as a BaseView are left empty.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.zxing.Result
import com.google.zxing.client.android.CaptureActivity
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.rx.BaseException
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ScanQrCodeResultActivity
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_scan.*

class ScanCodeActivity : CaptureActivity(), LifecycleProvider<ActivityEvent>, BaseView {

    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    var familyId: String? = ""
    var medicineChestId: String? = ""

    override fun handleDecode(rawResult: Result) {
        rawResult.apply {
            // Codes starting with "69" are looked up as medicine barcodes
            if (text.startsWith("69")){
                // This activity is passed as each of the three observer arguments because it
                // implements both LifecycleProvider and BaseView.
                healthyService.findBarByCode(text).submit(DefaultObserver<MedicineDetailsRes>(this@ScanCodeActivity, this@ScanCodeActivity, this@ScanCodeActivity) {
                    // A response without an id is treated as no matching medicine, and finish is
                    // not called, so this activity remains under the result screen.
                    if (it.id == null) {
                        ScanQrCodeResultActivity.show(this@ScanCodeActivity, true, text)
                    } else {
                        ScanInputActivity.show(this@ScanCodeActivity, text)
                        finish()
                    }
                })
            }else {
                // Non-medicine codes are passed to the result screen with the same flag as an
                // unmatched barcode.
                ScanQrCodeResultActivity.show(this@ScanCodeActivity, true, text)
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "条形码"
        manual_record.singleClick {
            // Manual entry opens the search screen, passing the medicine box id from the
            // application's user info as text.
            SearchMedicineActivity.show(this, "${(application as HealthApplication).mUserInfoRes.medicineBoxId}")
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_scan

    // These BaseView callbacks do nothing on this screen.
    override fun dismissLoading() {

    }

    override fun showLoading() {
    }

    override fun onError(throwable: BaseException) {

    }

    companion object {
        /**
         * Starts the scanner with no extras.
         */
        fun show(activity: Activity){
            activity.startActivity(Intent(activity, ScanCodeActivity::class.java))
        }
    }
}
