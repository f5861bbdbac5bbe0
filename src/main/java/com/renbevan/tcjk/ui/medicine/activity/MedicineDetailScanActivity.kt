/*
 * Shows the details of a medicine looked up by a scanned barcode. The barcode arrives as an intent
 * extra. onCreate registers with EventBus, builds the presenter and asks it to fetch details for
 * the current user's id and that barcode. The outcome comes back through the view callbacks:
 * achieveMedicineDetail fills the layout and reveals the sections that have data, while onError
 * shows the raw barcode instead. A MedicineSaveSuccessEvent on the bus closes the screen, and
 * onDestroy unregisters from the bus.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ImageItem
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MedicineSaveSuccessEvent
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineDetailScanView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineDetailScanPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicineDetailScanActivity : BaseMvpActivity<MedicineDetailScanPresenter>(),IMedicineDetailScanView {

    companion object {
        const val KEY_BARCODE = "barCode"
        /**
         * Starts this screen with the barcode stored under KEY_BARCODE. onCreate reads it with
         * non-null assertions, so launching without this extra crashes.
         */
        fun show(activity: Activity, barCode: String) {
            val intent = Intent(activity, MedicineDetailScanActivity::class.java)
            intent.putExtra(KEY_BARCODE, barCode)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_scan
    }

    /**
     * Kept as a field so onError can show the barcode that was searched. It stays empty until
     * onCreate assigns it.
     */
    private var barCode:String = ""

    override fun achieveMedicineDetail(medicineInfo: MedicineInfo) {
        (medicineInfo.bannerUrl?:ArrayList()).takeIf { it.size > 0 }?.let {
            findViewById<ImageView>(R.id.medicine_img).run {
                Glide.with(this@MedicineDetailScanActivity).load(it[0].url)
                    .placeholder(R.mipmap.ic_placeholder)
                    .into(this)
            }
        }
        findViewById<TextView>(R.id.medicine_name_title).run {
            // The first non-null of salesName, medicineName and name wins, even if it is an empty
            // string. For example, a null salesName and a medicineName of "X" show "X". The same
            // chain fills medicine_name further down.
            this.text =  medicineInfo.salesName ?: medicineInfo.medicineName ?: medicineInfo.name
        }
        // Each optional section follows the same pattern: its container is made visible only when
        // the text is neither null nor blank. Indication and attention are parsed as HTML, while
        // the later sections are set as plain text.
        if (!medicineInfo.indication.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ll_indication).run {
                visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.indication).run {
                    this.text = Html.fromHtml(medicineInfo.indication)
                }

            }
        }
        if (!medicineInfo.attention.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ll_attention).run {
                visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.attention).run {
                    this.text = Html.fromHtml(medicineInfo.attention)
                }

            }
        }


        findViewById<TextView>(R.id.trace_code).run {
            this.text = medicineInfo.barCode
        }
      findViewById<TextView>(R.id.medicine_name).run {
          this.text = medicineInfo.salesName ?: medicineInfo.medicineName ?: medicineInfo.name
        }

        if (!medicineInfo.characters.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ll_medicine_shape).run {

                  visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.medicine_shape).run {
                    text = medicineInfo.characters
                }

            }
        }
        if (!medicineInfo.reactions.isNullOrBlank()) {

            findViewById<LinearLayout>(R.id.ll_adverse_reactions).run {

                  visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.adverse_reactions).run {
                    text = medicineInfo.reactions
                }

            }
        }
        if (!medicineInfo.usages.isNullOrBlank()) {

            findViewById<LinearLayout>(R.id.ll_medicine_dosage).run {
                visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.medicine_dosage).run {
                    text = medicineInfo.usages
                }

            }
        }


        // The bottom bar and the scroll view are revealed only on this success path, so the error
        // path never shows them.
        findViewById<LinearLayout>(R.id.bottom_bar).run {
              visibility = View.VISIBLE
        }
           findViewById<NestedScrollView>(R.id.medicine_detail).run {
              visibility = View.VISIBLE
        }
        if (!medicineInfo.component.isNullOrBlank()){
            findViewById<LinearLayout>(R.id.ll_component).run {
                visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.tv_component).run {
                    this.text =  medicineInfo.component
                }
            }
        }

        if (!medicineInfo.specifications.isNullOrBlank()){
            findViewById<LinearLayout>(R.id.ll_specifications).run {
                visibility = View.VISIBLE
                this@MedicineDetailScanActivity.findViewById<TextView>(R.id.specifications).run {
                    this.text = medicineInfo.specifications
                }
            }
        }
        // Builds a one-item list for MedicationMoreActivity. id, medicineId and mcmId all hold the
        // medicine id as a string, or "" when it is null. mcId comes from the user's medicine box,
        // surplus is 0, and imgUrl is the first banner item or null.
        findViewById<TextView>(R.id.tv_eat_medicine).singleClick {
            MedicationMoreActivity.show(
                this@MedicineDetailScanActivity, arrayListOf(
                    MedicineClassificationInfo(
                        id = medicineInfo.id?.toString() ?: "",
                        medicineId = medicineInfo.id?.toString() ?: "",
                        mcId = (application as HealthApplication).mUserInfoRes.medicineBoxId,
                        mcmId = medicineInfo.id?.toString() ?: "",
                        medicineName = medicineInfo.salesName,
                        goodsName = medicineInfo.medicineName ?: medicineInfo.name,
                        dosageFormat = medicineInfo.dosageFormat,
                        pharmacopoeia = 69,
                        medicineType = 69,
                        imgUrl = (medicineInfo.bannerUrl?:ArrayList()).takeIf { it.size > 0 }?.let { it[0] },
                        intro = medicineInfo.indication,
                        partnerPrice = medicineInfo.partnerPrice,
                        mallCrossedPrice = medicineInfo.mallCrossedPrice,
                        mallPrice = medicineInfo.mallPrice,
                        effective = medicineInfo.effective,
                        surplus = 0,
                        typeName = medicineInfo.typeName,
                        typeCode = medicineInfo.typeCode,
                        units = medicineInfo.units,
                        usageTimes = medicineInfo.usageTimes?.toString(),
                        usageDays = medicineInfo.usageDays?.toString()
                    )
                )
            )
        }

             // Unlike the button above, this uses a plain click listener and hands the whole
             // medicineInfo on with type 3.
             findViewById<TextView>(R.id.tv_in_box).setOnClickListener {
                 ReserveDrugRegistrationActivity.show(
                     this@MedicineDetailScanActivity,
                     medicineInfo = medicineInfo,
                     type = 3
                 )
             }
    }

    override fun onError(errorMessage: String) {
        // Runs the interface's own onError handling before the barcode label is filled in and
        // shown.
        super<IMedicineDetailScanView>.onError(errorMessage)
        findViewById<TextView>(R.id.tv_barCode).run {
            this.text =  barCode
        }
        findViewById<TextView>(R.id.tv_barCode).run {
            visibility  = View.VISIBLE
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate keeps the subscriber active for the whole life of the screen.
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.header_title).text = getString(R.string.medicine_instructions)
        // The presenter is created and given this view before the fetch, so that it has a root
        // view to deliver the result to.
        mPresenter = MedicineDetailScanPresenter(this)
        mPresenter.mRootView = this

        // Throws if the extras or the barcode string are missing.
        barCode = intent.extras!!.getString(KEY_BARCODE)!!
        // The user id is read from the application's user info, which must already be loaded at
        // this point.
        mPresenter.fetchMedicineScanDetail((application as HealthApplication).mUserInfoRes.id,barCode)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * MAIN thread mode makes finish() run on the UI thread, whichever thread posts the save event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent : MedicineSaveSuccessEvent) {
        finish()
    }
}
