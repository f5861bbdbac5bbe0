/*
 * Adds a person to consult for from an entered name and ID card number. The screen takes the
 * persons already added from the intent. It enables saving only while both trimmed fields are
 * non-empty and rejects a pair that matches an existing entry. Otherwise it asks
 * ExpertOrderPresenter to save. When expertSavePatient reports success, the screen posts the saved
 * person on the LiveDataBus add-member key, shows a toast and closes.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.presenter.ExpertOrderPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertOrderView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_add_ask_person.*

@InitPresenter(values = [ExpertOrderPresenter::class])
class AddAskPersonActivity : BaseMvpActivity<ExpertOrderPresenter>(), IExpertOrderView {
    override fun setContentLayoutId() = R.layout.activity_add_ask_person
    private lateinit var mPersons: ArrayList<ExpertFamilyPatientRes>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The caller must put an ArrayList of ExpertFamilyPatientRes under "persons". If that
        // extra is missing, casting null to this non-null type throws and onCreate fails.
        mPersons = intent.getSerializableExtra("persons") as ArrayList<ExpertFamilyPatientRes>

        initView()
    }

    override fun expertSavePatient(res: ExpertFamilyPatientRes) {
        // Observers of KEY_ADD_FAMILY_MEMBER_NOTIFI receive the saved person before this screen
        // finishes.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_FAMILY_MEMBER_NOTIFI).setValue(res)

        ToastUtils.show("添加就诊人成功")

        finish()
    }

    private fun initView() {
        // Both watchers recheck the button after every edit, so its state follows the current
        // contents of both fields.
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        et_idCard.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        header_title.text = "添加就诊人"
        tv_save.singleClick {
            if (mPersons != null) {
                mPersons?.forEach {
                    // A duplicate needs both the trimmed name and the trimmed ID card to match the
                    // same entry. The same name with a different ID card is still saved.
                    if (it?.idenName == et_name.getTrimText() && it.idCard == et_idCard.getTrimText()) {
                        ToastUtils.show("该用户已添加，不可重复添加")
                        // Leaves only the click lambda, so no save request is sent.
                        return@singleClick
                    }
                }
            }

            (BaseApplication.getContext() as HealthApplication).mUserInfoRes
            // The trimmed field values are sent, and success comes back through expertSavePatient.
            mPresenter.expertSavePatient(ExpertFamilyPatientRes(
                    idCard = et_idCard.getTrimText(),
                    idenName = et_name.getTrimText())
            )
        }
    }

    // A name of only spaces trims to empty, so the button stays disabled even when the ID card
    // field is filled.
    private fun updateSubmitButton() {
        tv_save.isEnabled = et_name.getTrimText().isNotEmpty() && et_idCard.getTrimText().isNotEmpty()
    }
}
