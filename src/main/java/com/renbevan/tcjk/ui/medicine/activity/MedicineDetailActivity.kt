/*
 * Shows the details of one medicine on a screen opened through show(), which passes a medicine id,
 * a type and a second id as intent extras. onCreate creates the presenter and attaches this
 * activity as its view, reads the extras, and sets up the type-specific header and delete button.
 * It then asks the presenter for details. Results arrive through the view callbacks:
 * achieveMedicineDetail fills the image, name and optional sections, and deleteSuccess broadcasts
 * a delete event. Type 2 shows the delete button and expiry row. Other types show the
 * factory-supplied label instead.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UserMedicineDeleteEvent
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineDetailView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineDetailPresenter

import kotlinx.android.synthetic.main.activity_medicine_info.*

import org.greenrobot.eventbus.EventBus

class MedicineDetailActivity : BaseMvpActivity<MedicineDetailPresenter>(), IMedicineDetailView {

    /**
     * This only posts UserMedicineDeleteEvent on the default EventBus. This method leaves the
     * screen open.
     */
    override fun deleteSuccess() {
        EventBus.getDefault().post(UserMedicineDeleteEvent())
    }

    /**
     * Only the first banner URL is loaded. A null or empty bannerUrl list loads the placeholder
     * image itself.
     */
    override fun achieveMedicineDetail(medicineInfo: MedicineInfo, medicineType: Int) {
        if (medicineInfo.bannerUrl != null && medicineInfo.bannerUrl!!.size > 0) {
            Glide.with(this).load(medicineInfo.bannerUrl!![0].url).placeholder(R.mipmap.ic_placeholder).into(medicine_img)
        } else {
            Glide.with(this).load(R.mipmap.ic_placeholder).into(medicine_img)
        }

        // Type 1 hides the drop-in row and shows salesName in both title fields. Other types show
        // createTime with every dash turned into a dot, so "a-b-c" becomes "a.b.c". They fall back
        // to name when medicineName is null.
        if (medicineType == 1) {
            ll_drop_in_box.visibility = View.GONE
            medicine_name_title.text = medicineInfo.salesName
            medicine_name.text = medicineInfo.salesName
        } else {
            drop_in_box.text = medicineInfo.createTime?.replace("-", ".") ?: ""
            medicine_name_title.text = (medicineInfo.medicineName?: medicineInfo.name)
            medicine_name.text = medicineInfo.medicineName?: medicineInfo.name
        }
        // Each optional section row is made visible only when its text is non-blank. Otherwise its
        // visibility is left as it was.
        if (!medicineInfo.component.isNullOrBlank()) {
            ll_component.visibility = View.VISIBLE
            component.text = medicineInfo.component
        }

        if (!medicineInfo.indication.isNullOrBlank()) {
            ll_indication.visibility = View.VISIBLE
            // indication, packageFormat and attention pass through Html.fromHtml, so their markup
            // is rendered. The other fields are shown as plain text.
            indication.text = Html.fromHtml(medicineInfo.indication)
        }

        if (!medicineInfo.packageFormat.isNullOrBlank()) {
            ll_packageFormat.visibility = View.VISIBLE
            tv_packageFormat.text = Html.fromHtml(medicineInfo.packageFormat)
        }

        if (!medicineInfo.pzwh.isNullOrBlank()) {
            ll_pzwh.visibility = View.VISIBLE
            tv_pzwh.text = medicineInfo.pzwh
        }

        if (!medicineInfo.characters.isNullOrBlank()) {
            ll_medicine_shape.visibility = View.VISIBLE
            medicine_shape.text = medicineInfo.characters
        }

        if (!medicineInfo.barCode.isNullOrBlank()) {
            ll_source_code.visibility = View.VISIBLE
            source_code.text = medicineInfo.barCode
        }

        if (!medicineInfo.reactions.isNullOrBlank()) {
            ll_adverse_reactions.visibility = View.VISIBLE
            adverse_reactions.text = medicineInfo.reactions
        }

        if (!medicineInfo.usages.isNullOrBlank()) {
            ll_medicine_dosage.visibility = View.VISIBLE
            medicine_dosage.text = medicineInfo.usages
        }

        if (!medicineInfo.specifications.isNullOrBlank()) {
            ll_specifications.visibility = View.VISIBLE
            specifications.text = medicineInfo.specifications
        }

        if (!medicineInfo.attention.isNullOrBlank()) {
            ll_attention.visibility = View.VISIBLE
            attention.text = Html.fromHtml(medicineInfo.attention)
        }

        // The expiry field is always set. When expireEndTime is null, it shows the no_effective
        // string instead.
        expired_time.text = medicineInfo.expireEndTime?.replace("-", ".") ?: getString(R.string.no_effective)

        if (!medicineInfo.expireTime.isNullOrBlank()) {
            ll_effective.visibility = View.VISIBLE
            effective.text = medicineInfo.expireTime
        }
    }

    companion object {
        /**
         * These keys link the extras written by show() to those read in onCreate.
         */
        const val KEY_MEDICINE_ID = "medicine_id"
        const val KEY_TYPE = "key_type"
        const val KEY_MEDICINE_ES_ID = "medicine_es_id"
        /**
         * 跳转
         */
        fun show(activity: Activity, medicineId: String, medicineType: Int, medicineEsId: String) {
            // Callers must pass both ids. onCreate replaces a missing id with an empty string.
            val intent = Intent(activity, MedicineDetailActivity::class.java)
            intent.putExtra(KEY_MEDICINE_ID, medicineId)
            intent.putExtra(KEY_TYPE, medicineType)
            intent.putExtra(KEY_MEDICINE_ES_ID, medicineEsId)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must have this view attached before any fetch or delete call.
        mPresenter = MedicineDetailPresenter(this)
        mPresenter.mRootView = this

        intent?.run {
            extras?.run {
                val medicineId = getString(KEY_MEDICINE_ID)
                val medicineEsId = getString(KEY_MEDICINE_ES_ID)
                // A missing type defaults to 1. This method hides ll_source_code for non-2 types.
                // It runs before the fetch result arrives, so a non-blank barCode can make that
                // row visible again.
                val medicineType = getInt(KEY_TYPE, 1)
                if (medicineType == 2) {
                    right_title.visibility = View.VISIBLE
                    ll_expired_date.visibility = View.VISIBLE
                    medicine_source.text = "自储药品"
                } else {
                    ll_source_code.visibility = View.GONE
                    right_title.visibility = View.GONE
                    medicine_source.text = "药厂直供"
                }
                right_title.setOnClickListener {
                    // Null ids become empty strings before the delete request.
                    mPresenter.deleteUserMedicine(medicineEsId?: "", medicineId ?: "")
                }
                // The box id comes from the user info held by HealthApplication. The fetch uses
                // the same type that chose the header views above.
                mPresenter.fetchMedicineDetail(
                    (application as HealthApplication).getMUserInfoRes().medicineBoxId,
                    medicineId ?: "",
                    medicineType
                )
            }
        }
    }
}
