/*
 * Confirms a scanned medicine-box login. It reads the sn and ts extras and asks the presenter for
 * the box's base info, so it can show the box's name. On confirmation it asks the presenter to log
 * in. The presenter reports back through the IMedicineBoxView callbacks, which open the result
 * screen with type 2 on success or 1 on failure and then close this one.
 */
package com.renbevan.tcjk.ui.login.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ChestBaseInfoRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicinebox.presenter.IMedicineBoxView
import com.renbevan.tcjk.ui.medicinebox.presenter.MedicineBoxPresenter

import org.jetbrains.anko.intentFor

@InitPresenter(MedicineBoxPresenter::class)
class ScanCodeLoginChestActivity:BaseMvpActivity<MedicineBoxPresenter>(),IMedicineBoxView {

    var sn :String ?= null
    var ts:String ?= null

    override fun setContentLayoutId(): Int = R.layout.activity_scan_code_login_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun initView(){

        sn = intent.getStringExtra("sn")
        ts= intent.getStringExtra("ts")

        // Missing extras are sent as empty strings, not null, and the same values are reused later
        // for the login call.
        mPresenter.getChestBaseInfo(sn ?: "",ts ?: "")

        val tvLogin = findViewById<TextView>(R.id.tvLogin)
        tvLogin.singleClick {

            mPresenter.scanCodeLoginChest(sn ?: "",ts ?: "")


        }

        val tvCancelLogin = findViewById<TextView>(R.id.tvCancelLogin)
        tvCancelLogin.singleClick {
            finish()
        }

        val rlClose = findViewById<RelativeLayout>(R.id.rl_close)
        rlClose.singleClick {
            finish()
        }

    }

    /**
     * Called back with the fetched info; only its name is shown.
     */
    override fun getChestBaseInfo(info: ChestBaseInfoRes) {
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = info.name
    }

    override fun scanCodeLoginChest() {
        startActivity(intentFor<ScanSuccessLoginActivity>("type" to 2))
        finish()
    }

    override fun scanLoginFail() {
        startActivity(intentFor<ScanSuccessLoginActivity>("type" to 1))
        finish()
    }

}
