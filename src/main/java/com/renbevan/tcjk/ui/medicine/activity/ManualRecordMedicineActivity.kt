/*
 * An Android screen for recording a medicine in two steps, held as two fragments in one container.
 * Both fragments are added once and then switched by showing one and hiding the other, with two
 * indices tracking the visible and previous step. The back arrow either closes the screen or
 * returns from the second step to the first. registerMedicine sends the public inputMedicineReq to
 * the presenter; on success, inputMedicine opens a success screen, posts an event and closes this
 * one.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MedicineSaveSuccessEvent
import com.renbevan.tcjk.ui.medicine.fragment.AddUserMedicineFragment
import com.renbevan.tcjk.ui.medicine.fragment.MedicineRegisterFragment
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageNewPresenter
import com.renbevan.tcjk.util.PictureSelectUtils

import org.greenrobot.eventbus.EventBus

@InitPresenter(values = [MedicineManageNewPresenter::class])
class ManualRecordMedicineActivity : BaseMvpActivity<MedicineManageNewPresenter>(), IMedicineManageNewView {
    companion object {
        const val KEY_MEDICINE_BOX_ID: String = "medicine_box_id"
        /**
         * Starts this screen; the id must be present, since onCreate reads it with !!.
         */
        fun show(activity: Activity, medicineboxId: String) {
            val intent = Intent(activity, ManualRecordMedicineActivity::class.java)
            intent.putExtra(KEY_MEDICINE_BOX_ID, medicineboxId)
            activity.startActivity(intent)
        }
    }

    /**
     * The request registerMedicine sends; it is set from outside, and nothing is sent while it is
     * null.
     */
    var inputMedicineReq: InputMedicineReq? = null
    /**
     * Index in mFragments of the visible step: 0 for registration, 1 for the second step.
     */
    private var mCurrentIndex = 0
    private var mLastIndex = 0
    private var mFragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.header_title).text = "药品登记"

        intent?.extras?.let {
            val medicineBoxId = it.getString(KEY_MEDICINE_BOX_ID)!!
            mFragments.add(0, MedicineRegisterFragment.newInstance(medicineBoxId))
            mFragments.add(1, AddUserMedicineFragment())
            // Both fragments are added in one transaction with the second hidden, so later
            // switches only show and hide and never re-create them.
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, mFragments[0])
                    .add(R.id.content, mFragments[1])
                    .hide(mFragments[1])
                    .show(mFragments[0])
                    .commit()
        }

        findViewById<ImageView>(R.id.iv_back).singleClick {
            // On step 1, back shows mLastIndex (0), hides index 1 and resets mCurrentIndex, so the
            // next back press finishes.
            if (mCurrentIndex == 0) {
                finish()
            } else {
                replaceFragment(mLastIndex, mCurrentIndex)
                mCurrentIndex = 0
            }
        }
    }


    /**
     * Moves from step 0 to step 1; commitAllowingStateLoss lets the switch commit even after state
     * has been saved.
     */
    fun changeNextFragment() {
        mLastIndex = 0
        mCurrentIndex = 1

        supportFragmentManager?.beginTransaction()
                ?.show(mFragments[mCurrentIndex]!!)
                ?.hide(mFragments[mLastIndex]!!)
                ?.commitAllowingStateLoss()
    }

    fun registerMedicine() {
        if (null != inputMedicineReq) {
            mPresenter.inputMedicine(inputMedicineReq!!)
        }
    }

    /**
     * Shows the fragment at lastIndex and hides the one at currentIndex; the back handler passes 0
     * and 1 to return to registration.
     */
    fun replaceFragment(lastIndex: Int, currentIndex: Int) {
        supportFragmentManager?.beginTransaction()
                ?.show(mFragments[lastIndex])
                ?.hide(mFragments[currentIndex])
                ?.commitAllowingStateLoss()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_manual_record

    /**
     * Presenter success callback; the event is posted before finish so listeners learn the
     * medicine was saved.
     */
    override fun inputMedicine() {
        startActivity(Intent(this,RegistrationSuccessActivity::class.java).also { it.putExtra("type", "1") })
        EventBus.getDefault().post(MedicineSaveSuccessEvent())
        finish()
    }

    /***************************** 图片选择器  *****************************/
    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(
                false,
                true,
                1,
                true,
                660,
                660,
                1000,
                1000)
    }

    /**
     * Re-applies the picker settings on every resume, so they hold whenever this screen comes back
     * to the front.
     */
    override fun onResume() {
        super.onResume()
        initImagePicker()
    }
    /***************************** 图片选择器  *****************************/
}
