/*
 * Shows a medicine box identified by the sn, ts, mac and pw extras, and reports visit status to
 * the presenter. show() packs the extras. onCreate reports status "1" and requests the box info.
 * Binding reports "3" and asks the presenter for the bound family. Its callback opens
 * ConfirmFamilyActivity with the family data, or BindBoxResultActivity with type "3" when there is
 * none, forwarding all four extras. Skip, the back arrow and the hardware back key report "2" and
 * close the screen. A LiveDataBus bind notification also closes it.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.Observer

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.ChangeChestStatusReq
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicinebox.presenter.IMedicineBoxView
import com.renbevan.tcjk.ui.medicinebox.presenter.MedicineBoxPresenter
import com.renbevan.tcjk.util.LiveDataBus

import kotlinx.android.synthetic.main.activity_medicine_detail.*

import java.io.Serializable

@InitPresenter(MedicineBoxPresenter::class)
class MedicineBoxDetailActivity : BaseMvpActivity<MedicineBoxPresenter>(),IMedicineBoxView {

    override fun changeMedicineStatus() {
    }
    override fun getChestInfo(res: ChestInfoRes) {
    }

    companion object {
        /**
         * These values match the literal keys that getBindNoFamily and getBindFamily read when
         * forwarding extras, so both places must change together.
         */
        private const val MEDICINE_ID_KEY = "sn"
        private const val TS_ID_KEY = "ts"
        private const val BOX_MAC_KEY = "mac"
        private const val PW_ID_KEY = "pw"
        fun show(activity: Activity, sn: String, mac: String,ts: String,pw: String) {
            val intent = Intent(activity, MedicineBoxDetailActivity::class.java)
            intent.putExtra(MEDICINE_ID_KEY, sn)
            intent.putExtra(BOX_MAC_KEY, mac)
            intent.putExtra(TS_ID_KEY, ts)
            intent.putExtra(PW_ID_KEY, pw)
            activity.startActivity(intent)
        }
    }

    private var mSn: String = ""
    private var mTs: String = ""


    override fun getBindNoFamily() {

        val intent = Intent(this, BindBoxResultActivity::class.java)

        intent.putExtra("code_key_type", "3")

        intent.putExtra("sn", this.intent.getStringExtra("sn"))
        intent.putExtra("ts", this.intent.getStringExtra("ts"))
        intent.putExtra("pw", this.intent.getStringExtra("pw"))
        intent.putExtra("mac", this.intent.getStringExtra("mac"))

        startActivity(intent)
    }

    override fun getBindFamily(res: GetBindFamilyRes) {

        val intent = Intent(this, ConfirmFamilyActivity::class.java)

        // The family response is passed on whole under "data" for the confirm screen to read.
        intent.putExtra("data", res as Serializable)

        intent.putExtra("sn", this.intent.getStringExtra("sn"))
        intent.putExtra("pw", this.intent.getStringExtra("pw"))
        intent.putExtra("ts", this.intent.getStringExtra("ts"))
        intent.putExtra("mac", this.intent.getStringExtra("mac"))

        startActivity(intent)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This screen is the lifecycle owner, so the observer is dropped on destroy. Any posted
        // value closes the screen, whether true or false.
        LiveDataBus.get().with(LiveDataBus.KEY_BIND_BOX_NOTIFI, Boolean::class.java).observe(this, Observer {
            this@MedicineBoxDetailActivity.finish()
        })

        // Without extras, no status is reported and the buttons get no listeners.
        intent?.run {
            extras?.run {
                // A missing sn or ts becomes an empty string, and that empty value is sent with
                // every status request.
                mSn = getString(MEDICINE_ID_KEY) ?: ""
                mTs = getString(TS_ID_KEY) ?: ""
                mPresenter.changeMedicineStatus(ChangeChestStatusReq(mSn, "1", mTs))// 变更状态 type(1-已绑定未访问、2-已访问未绑定 3-已绑定已访问
                mPresenter.getChestInfo(mSn)
                val application = application as HealthApplication

                bind_medicine.setOnClickListener {
                    mPresenter.changeMedicineStatus(ChangeChestStatusReq(mSn, "3", mTs))// 变更状态 type(1-已绑定未访问、2-已访问未绑定、3-已绑定已访问)
                    // Which screen opens next is decided by the presenter's reply: getBindFamily
                    // when a family exists, getBindNoFamily when none does.
                    mPresenter.getBindFamily()
                }
                no_bind.setOnClickListener {
                    mPresenter.changeMedicineStatus(ChangeChestStatusReq(mSn, "2", mTs))// 变更状态 type(1-已绑定未访问、2-已访问未绑定、3-已绑定已访问)
                    finish()
                }
                iv_back.setOnClickListener {
                    mPresenter.changeMedicineStatus(ChangeChestStatusReq(mSn, "2", mTs))// 变更状态 type(1-已绑定未访问、2-已访问未绑定、3-已绑定已访问
                    finish()
                }
            }

        }

    }

    override fun setContentLayoutId() = R.layout.activity_medicine_detail

    /**
     * The back key is consumed after reporting status "2", so it behaves like the skip button and
     * the back arrow. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.changeMedicineStatus(ChangeChestStatusReq(mSn, "2", mTs))// 变更状态 type(1-已绑定未访问、2-已访问未绑定、3-已绑定已访问
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
