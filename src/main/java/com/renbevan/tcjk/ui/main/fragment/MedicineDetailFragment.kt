/*
 * Shows one medicine's details. newInstance stores the id in the arguments bundle, onCreate reads
 * it back and builds the presenter, and firstOnResume asks the presenter to fetch that medicine.
 * getMedicineDetail, the view callback for the response, reveals each labelled row only when its
 * field has text. It also loads the cover image with a fallback picture. Rows whose fields are
 * null or empty keep the visibility the layout gives them.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.basemodule.glide.Glide
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.presenter.HealthWikiFragmentPresenter
import com.renbevan.tcjk.ui.main.view.IHealthWikiFragmentView

class MedicineDetailFragment : BaseMvpLazyFragment2<HealthWikiFragmentPresenter>(),
    IHealthWikiFragmentView {
    /**
     * Routes onError to the base fragment's implementation through the qualified super call.
     */
    override fun onError(errorMessage: String) = super<BaseMvpLazyFragment2>.onError(errorMessage)

    companion object {
        // newInstance writes the id under this key and onCreate reads it back, so both must use
        // this same constant.
        private const val KEY_MEDICINE_ID = "KEY_MEDICINE_ID"

        // A null id is stored as is; medicineId then stays null and firstOnResume fetches nothing.
        fun newInstance(medicineId: String?): MedicineDetailFragment {
            return MedicineDetailFragment().apply {
                arguments = Bundle().apply {
                    this.putString(KEY_MEDICINE_ID, medicineId)
                }
            }
        }
    }

    /**
     * Set once in onCreate. It is null when the fragment has no arguments or was given a null id.
     */
    private var medicineId: String? = null
    override fun setContentLayout(): Int {
        return R.layout.fragment_wiki_medicine_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null if the fragment was built without newInstance, and the id is null in
        // that case.
        medicineId = this.arguments?.getString(KEY_MEDICINE_ID)
        // The presenter is created here, in onCreate, so it exists before firstOnResume calls
        // getMPresenter on resume.
        initPresenter()
    }

    /**
     * The fetch is skipped entirely when no id was supplied.
     */
    override fun firstOnResume() {
        medicineId?.let {
            getMPresenter().getMedicineDetail(it)
        }
    }

    /**
     * The presenter is set first, and the fragment is then handed to it both as lifecycle provider
     * and as root view.
     */
    private fun initPresenter() {
        setMPresenter(HealthWikiFragmentPresenter(this))
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
    }

    /**
     * Each block pairs a response field with a LinearLayout row and its text view. The row is made
     * visible and filled only when the field is non-null and non-empty. For example, a
     * manufacturer of "" leaves the manufacturer row untouched. Nothing here hides rows, so a
     * later call with an empty field leaves an earlier row showing its old text. requireView
     * throws if the fragment has no view when the response arrives.
     */
    override fun getMedicineDetail(data: MedicineDetailRes) {
        if (!data.name.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_name).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_name)
                .setText(data.commodityName)
        }
        if (!data.manufacturer.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_manufacturers).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_manufacturers)
                .setText(data.manufacturer)
        }
        if (!data.pzwh.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_approval_number).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_approval_number)
                .setText(data.pzwh)
        }
        if (!data.dosageFormat.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_content).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_content)
                .setText(data.dosageFormat)
        }
        if (!data.packageFormat.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_packing).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_packing)
                .setText(data.packageFormat)
        }
        if (!data.pharmacy.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_jixing).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_jixing)
                .setText(data.pharmacy)
        }
        if (!data.usage.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_usage).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_usage)
                .setText(data.usage)
        }
        if (!data.dosage.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_dosage).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_dosage)
                .setText(data.dosage)
        }
        if (!data.indication.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_adaptation).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_adaptation)
                .setText(data.indication)
        }
        if (!data.precautions.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_medicine_attention).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_medicine_attention)
                .setText(data.precautions)
        }
        // Runs whatever the field checks decided. The cover comes from imgUrl through the wrapper,
        // with icon_medicine_no_cover passed as the error image.
        Glide.with(this).load(data.imgUrl)
            .error(R.mipmap.icon_medicine_no_cover)
            .into(requireView().findViewById<AppCompatImageView>(R.id.iv_medicine_cover))
    }

    override fun initView() {

    }
}
