/*
 * Shows the detail text of one sickness inside a lazily loading MVP fragment. newInstance puts the
 * sickness id into the fragment arguments, and onCreate reads it back and builds the presenter.
 * That order matters because firstOnResume uses mPresenter to fetch the detail. The presenter then
 * calls getSicknessDetail on this fragment, which acts as its view and fills each text section.
 * When the id is null, no request is sent and the layout stays as inflated.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.SicknessDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.presenter.HealthWikiFragmentPresenter
import com.renbevan.tcjk.ui.main.view.IHealthWikiFragmentView

class SicknessDetailFragment: BaseMvpLazyFragment2<HealthWikiFragmentPresenter>(), IHealthWikiFragmentView {
    /**
     * Sends presenter errors to the base fragment's handling; the qualified super call selects
     * that supertype's implementation.
     */
    override fun onError(errorMessage: String) = super<BaseMvpLazyFragment2>.onError(errorMessage)


    /**
     * Stays null when the arguments are missing or carry a null id, and in that case firstOnResume
     * sends no request.
     */
    private var sicknessId: String? = null

    companion object{
        private const val KEY_SICKNESS_ID = "KEY_SICKNESS_ID"

        /**
         * Storing the id in arguments rather than a field lets the framework give it back when it
         * recreates the fragment.
         */
        fun newInstance(sicknessId: String?): SicknessDetailFragment {
            val sicknessDetailFragment = SicknessDetailFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SICKNESS_ID, sicknessId)
            sicknessDetailFragment.arguments = bundle
            return sicknessDetailFragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_sickness_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initPresenter and firstOnResume, because the fetch depends on this
        // value.
        sicknessId = arguments?.getString(KEY_SICKNESS_ID)
        initPresenter()
    }

    private fun initPresenter(){
        // The fragment is passed both to the constructor and as mRootView, so the presenter can
        // call getSicknessDetail or onError back on it.
        mPresenter = HealthWikiFragmentPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
    }

    override fun initView() {

    }

    override fun firstOnResume() {
        // The safe call skips the request entirely for a null id rather than sending one.
        sicknessId?.let { mPresenter.getSicknessDetail(it) }
    }


    // Each section (title and body) is shown only when its text is present
    override fun getSicknessDetail(data: SicknessDetailRes) {
        // Nothing is hidden here: an empty or null field leaves its title and text at their layout
        // visibility. A later call with fewer fields therefore keeps sections shown earlier.
        // requireView throws if the view no longer exists.
        if(!data.professionalTitle.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.title_sickness_name).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_sickness_name).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_sickness_name).text = data.professionalTitle
        }
        if(!data.diseaseIntroduction.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.title_introduction).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_introduction).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_introduction).text = data.diseaseIntroduction
        }
        if(!data.clinicalManifestations.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.title_clinical_manifestation).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_clinical_manifestation).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_clinical_manifestation).text = data.clinicalManifestations
        }
        if(!data.check.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.title_check).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_check).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_check).text = data.check
        }
        if(!data.diagnosis.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.title_diagnose).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_diagnose).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_diagnose).text = data.diagnosis
        }
        if(!data.treatmentSolutions.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.title_therapeutic_schedule).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_therapeutic_schedule).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_therapeutic_schedule).text = data.treatmentSolutions
        }

    }

}
