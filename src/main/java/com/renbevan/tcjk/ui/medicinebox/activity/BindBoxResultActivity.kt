/*
 * Shows the result screen after a medicine-box scan or bind attempt, choosing one of six layouts
 * from the code_key_type extra. Each layout branch fills the same image, two hint texts and two
 * buttons. Its click handlers move on to another screen, retry the scan once camera permission is
 * granted, or leave for MainActivity. Leaving through the back arrow, the system back key or a
 * back-to-home button first sends a ChangeChestStatusReq with status "2", built from the sn and ts
 * extras. Presenter results come back through getBindFamily, which caches family data for the bind
 * button, and through sendVisualCallTimes, which may open a dialog.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.request.ChangeChestStatusReq
import com.renbevan.provider.data.healthy.request.SendVisualCallReq
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.InquiryTimesDialog
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.medicinebox.presenter.IMedicineBoxView
import com.renbevan.tcjk.ui.medicinebox.presenter.MedicineBoxPresenter
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_bind_box_result.*

import java.io.Serializable

/**
 * The annotation attaches MedicineBoxPresenter, which is used as mPresenter, and its callbacks
 * arrive through the IMedicineBoxView overrides below.
 */
@InitPresenter(MedicineBoxPresenter::class)
class BindBoxResultActivity : BaseMvpActivity<MedicineBoxPresenter>(), IMedicineBoxView {
    companion object {
        const val CODE_KEY = "code_key_type"
        /**
         * Only the code key is put on the intent, so sn, ts, mac, pw and familyName are absent
         * when the screen is opened this way and fall back to null or empty strings. The empty
         * default key matches no branch in onCreate, which leaves the inflated layout with only
         * the back arrow wired.
         */
        fun show(activity: Activity, codeKey: String = "") {
            val intent = Intent(activity, BindBoxResultActivity::class.java)
            intent.putExtra(CODE_KEY, codeKey)
            activity.startActivity(intent)
        }
    }

    /**
     * Set only by getBindFamily and read by the bind button from addFamilySuccess. It is passed on
     * with a Serializable cast, which throws if the response type does not implement that
     * interface.
     */
    var mGetBindFamilyRes: GetBindFamilyRes? = null


    override fun getBindFamily(res: GetBindFamilyRes) {
        mGetBindFamilyRes = res
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_bind_box_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle, a missing key or an unknown key skips every branch. For example, key
        // "4" starts the family request and shows the family-created layout in the same pass.
        intent?.run {
            extras?.run {
                val codeKey: String? = getString(CODE_KEY)
                if (codeKey != null) {
                    when (codeKey) {
                        "1" ->
                            updateBindSuccess()
                        "2" ->
                            updateBindFailed()
                        "3" ->
                            noFamilyYoBind()
                        "4" -> {
                            // The result arrives asynchronously through getBindFamily, so
                            // mGetBindFamilyRes stays null until it returns; a tap on the bind
                            // button before then is ignored.
                            mPresenter.getBindFamily()
                            addFamilySuccess()
                        }
                        "5" ->  ScanFailed()
                        "6" -> boxAlreadyAllocation()
                    }
                }
            }
        }

        // Reports status "2" for the box named by the sn and ts extras, sending empty strings when
        // they are missing, then opens MainActivity.
        iv_back.setOnClickListener {
            mPresenter.changeMedicineStatus(
                ChangeChestStatusReq(
                    sn = intent.getStringExtra("sn") ?: "",
                    status = "2",
                    ts = intent.getStringExtra("ts") ?: ""
                )
            )
            startActivity(Intent(this@BindBoxResultActivity, MainActivity::class.java))
        }
    }

    //药箱已被分配
    private fun boxAlreadyAllocation() {
        // Key "6" shows a one-button layout: back-to-home is hidden, and confirm only closes this
        // screen without sending a status change.
        this.tv_title.text = ""
        Glide.with(this).load(R.mipmap.ic_qrcode_unrecognized)
            .into(this.iv_main)
        this.main_hint_message.text = this.getString(R.string.scan_fail)
        this.sub_hint_message.text = this.getString(R.string.box_scan_fail_txt)
        this.tv_backToHome.visibility = View.GONE
        this.tv_next.text = "确认"
        this.tv_next.setOnClickListener {
            this.finish()
        }
    }

    /**
     * Key "5" has the same layout and behaviour as boxAlreadyAllocation, and only the two hint
     * strings differ.
     */
    private fun ScanFailed() {
        this.tv_title.text = ""
        Glide.with(this).load(R.mipmap.ic_qrcode_unrecognized)
            .into(this.iv_main)
        this.main_hint_message.text = this.getString(R.string.unrecognized_qrcode)
        this.sub_hint_message.text = this.getString(R.string.confirm_qrcode_effective)
        this.tv_backToHome.visibility = View.GONE
        this.tv_next.text = "确认"
        this.tv_next.setOnClickListener {
            this.finish()
        }
    }

    /**
     * Does not call super. It sends the same status "2" request as the back arrow and then opens
     * MainActivity.
     */
    override fun onBackPressed() {
        mPresenter.changeMedicineStatus(
            ChangeChestStatusReq(
                sn = intent.getStringExtra("sn") ?: "",
                status = "2",
                ts = intent.getStringExtra("ts") ?: ""
            )
        )
        startActivity(Intent(this@BindBoxResultActivity, MainActivity::class.java))
    }


    /**
     * Key "3" offers to create a family and forwards sn, ts, mac and pw unchanged to
     * AddFamilyActivity, passing null for any that are missing.
     */
    private fun noFamilyYoBind() {
        Glide.with(this).load(R.mipmap.ic_bind_medicine_box_false)
            .into(this.iv_main)
        this.main_hint_message.text = "当前无家庭可绑定"
        this.sub_hint_message.text = "当前无可绑定药箱的家庭，您可以新加家庭后在进行绑定"
        this.tv_next.text = "新建家庭"
        this.tv_next.singleClick {
            // This local intent shadows the activity's intent property, which is why the extras
            // are read through getIntent().
            val intent = Intent(this, AddFamilyActivity::class.java)
            intent.putExtra("sn", getIntent().getStringExtra("sn"))
            intent.putExtra("ts", getIntent().getStringExtra("ts"))
            intent.putExtra("mac", getIntent().getStringExtra("mac"))
            intent.putExtra("pw", getIntent().getStringExtra("pw"))
            this.startActivity(intent)
        }
        // The same status-then-home sequence as the back arrow, repeated in every layout that
        // shows this button.
        this.tv_backToHome.singleClick {
            mPresenter.changeMedicineStatus(
                ChangeChestStatusReq(
                    sn = intent.getStringExtra("sn") ?: "",
                    status = "2",
                    ts = intent.getStringExtra("ts") ?: ""
                )
            )
            startActivity(Intent(this@BindBoxResultActivity, MainActivity::class.java))
        }

    }

    /**
     * Key "4" is set up while the getBindFamily request started in onCreate may still be pending.
     */
    private fun addFamilySuccess() {
        Glide.with(this).load(R.mipmap.ic_pay_successful)
            .into(this.iv_main)
        this.main_hint_message.text = "家庭创建成功"
        this.sub_hint_message.text = "您可以在家庭中查看成员信息"
        this.tv_next.text = "绑定药箱"
        this.tv_next.singleClick {
            // Nothing happens while getBindFamily has not yet delivered a result.
            val bindFamilyRes = mGetBindFamilyRes ?: return@singleClick
            // Forwards the cached response as "data" together with the four box extras.
            val intent = Intent(this, ConfirmFamilyActivity::class.java)
            intent.putExtra("data", bindFamilyRes as Serializable)
            intent.putExtra("sn", getIntent().getStringExtra("sn"))
            intent.putExtra("ts", getIntent().getStringExtra("ts"))
            intent.putExtra("pw", getIntent().getStringExtra("pw"))
            intent.putExtra("mac", getIntent().getStringExtra("mac"))
            this.startActivity(intent)
        }
        this.tv_backToHome.singleClick {
            mPresenter.changeMedicineStatus(
                ChangeChestStatusReq(
                    sn = intent.getStringExtra("sn") ?: "",
                    status = "2",
                    ts = intent.getStringExtra("ts") ?: ""
                )
            )
            startActivity(Intent(this@BindBoxResultActivity, MainActivity::class.java))
        }

        // Posts true on the KEY_BIND_BOX_NOTIFI channel each time this layout is set up.
        LiveDataBus.get().with(LiveDataBus.KEY_BIND_BOX_NOTIFI).value = true
    }

    /**
     * Key "1" shows the success layout and also asks the presenter about visual call times right
     * away; the answer arrives in sendVisualCallTimes.
     */
    private fun updateBindSuccess() {
        Glide.with(this).load(R.mipmap.ic_pay_successful)
            .into(this.iv_main)
        this.main_hint_message.text = "药箱绑定成功"
        this.sub_hint_message.text = "您可以在家庭中查看和修改药箱信息"
        this.tv_next.text = "到我的家庭"
        this.tv_next.singleClick {
            val healthApplication = BaseApplication.getContext() as HealthApplication
            // If no user info is cached, the family screen is skipped, but finish still runs, so
            // the tap just closes this screen. The FamilyItem takes the user's familyId, or an
            // empty string when it is null, plus the familyName extra.
            healthApplication.mUserInfoRes?.run {
                MyFamilyActivity.show(
                    activity = this@BindBoxResultActivity,
                    familyItem = FamilyItem(
                        this.familyId ?: "",
                        this@BindBoxResultActivity.intent.getStringExtra("familyName"),
                        true,
                        "",
                        ""
                    )
                )
            }

            finish()


        }
        this.tv_backToHome.singleClick {
            mPresenter.changeMedicineStatus(
                ChangeChestStatusReq(
                    sn = intent.getStringExtra("sn") ?: "",
                    status = "2",
                    ts = intent.getStringExtra("ts") ?: ""
                )
            )
            startActivity(Intent(this@BindBoxResultActivity, MainActivity::class.java))
        }
        // Sent once per success layout, with type 4 and the logged-in user's id converted with
        // toLong.
        mPresenter.sendVisualCallTimes(
            SendVisualCallReq(
                type = 4, userId = (application as HealthApplication).mUserInfoRes
                    .userId.toLong()
            )
        )


    }

    private fun updateBindFailed() {
        Glide.with(this).load(R.mipmap.ic_bind_medicine_box_false)
            .into(this.iv_main)
        this.main_hint_message.text = "药箱绑定失败"
        this.sub_hint_message.text = "请重新尝试绑定"
        this.tv_next.text = "重新绑定"
        this.tv_next.singleClick {
            // Only a success callback is supplied. Once permission is granted, the scanner opens
            // and this screen finishes.
            requestPermission(arrayOf(Manifest.permission.CAMERA), success = {
                startActivity(Intent(this, AddMedicineBoxScanCodeActivity::class.java))
                finish()
            })
        }
        this.tv_backToHome.singleClick {
            mPresenter.changeMedicineStatus(
                ChangeChestStatusReq(
                    sn = intent.getStringExtra("sn") ?: "",
                    status = "2",
                    ts = intent.getStringExtra("ts") ?: ""
                )
            )
            startActivity(Intent(this@BindBoxResultActivity, MainActivity::class.java))
        }

    }

    override fun sendVisualCallTimes(data: Boolean?) {
        // A null or false answer does nothing. Only true shows InquiryTimesDialog, created with
        // 120 and added under its tag to this activity's fragment manager.
        data?.run {
            if (this) {
                val dialog = InquiryTimesDialog.newInstance(120)
                dialog.showDialog(this@BindBoxResultActivity.supportFragmentManager, "InquiryTimesDialog")
            }
        }

    }

}
