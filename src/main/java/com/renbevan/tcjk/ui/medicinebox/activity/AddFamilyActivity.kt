/*
 * Lets the user name a new family, then relays the results of the MedicineBoxPresenter calls that
 * follow. The submit button sends the filtered name to the presenter. The addFamily override
 * receives the new family's id and asks the presenter to make it the default family for the
 * logged-in user. The updateUserId override broadcasts the user id on EventBus and opens
 * BindBoxResultActivity, carrying along the device extras this screen was started with.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicinebox.presenter.IMedicineBoxView
import com.renbevan.tcjk.ui.medicinebox.presenter.MedicineBoxPresenter
import com.renbevan.tcjk.util.StringUtils

import kotlinx.android.synthetic.main.activity_add_family.*

import org.greenrobot.eventbus.EventBus

@InitPresenter(values = [MedicineBoxPresenter::class])
class AddFamilyActivity : BaseMvpActivity<MedicineBoxPresenter>(), IMedicineBoxView {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_family
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun updateUserId(userId: Long) {
        // The id is posted as a string on the default EventBus, so any subscriber to UpdataIdEvent
        // receives it.
        EventBus.getDefault().post(UpdataIdEvent(userId.toString()))

        val resultIntent = Intent(this, BindBoxResultActivity::class.java)
        resultIntent.putExtra("code_key_type", "4")
        // The sn, ts, mac and pw extras are copied unchanged from this screen's own intent; an
        // extra that is absent is forwarded as null.
        resultIntent.putExtra("sn", intent.getStringExtra("sn"))
        resultIntent.putExtra("ts", intent.getStringExtra("ts"))
        resultIntent.putExtra("mac", intent.getStringExtra("mac"))
        resultIntent.putExtra("pw", intent.getStringExtra("pw"))
        startActivity(resultIntent)
    }

    override fun addFamily(familyId: Long){
        // This requires the application object to be a HealthApplication whose mUserInfoRes is
        // already filled in; the family id is passed as its decimal string.
        mPresenter.changeDefaultFamily(familyId.toString(), (applicationContext as HealthApplication).mUserInfoRes.userId)
    }

    private fun initView(){
        tv_submit.singleClick {
            // Only the family name is set on the request object; it is the text as already
            // filtered by the watcher below.
            mPresenter.addFamily(GetBindFamilyRes(familyName = et_familyName.text.toString()))
        }

        et_familyName.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(aafterTextChanged: Editable?) {
                // Detach while rewriting the filtered text so this watcher is not re-triggered
                et_familyName.removeTextChangedListener(this)
                // The text is replaced with what StringUtils.filterNickname returns, and setText
                // leaves the cursor at the start, so the next line moves it to the end.
                et_familyName.setText(StringUtils.filterNickname(aafterTextChanged.toString()))
                et_familyName.setSelection(et_familyName.text.toString().length)
                // Submit is enabled only while the filtered name is non-empty; for example, input
                // that the filter strips to nothing disables it.
                tv_submit.isEnabled = et_familyName.text.toString().isNotEmpty()
                // The watcher is re-attached only after all rewrites, so the next user edit is
                // filtered again.
                et_familyName.addTextChangedListener(this)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }
}
