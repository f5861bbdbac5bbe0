/*
 * Serves as the entry screen for binding a medicine box, offering two exits. The bind button first
 * requests camera permission and opens the QR scanning screen only through the granted callback.
 * The other link goes straight to MainActivity and finishes this screen, so back navigation will
 * not return here.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity

import kotlinx.android.synthetic.main.activity_bind_medicine.*

import org.jetbrains.anko.startActivity

/**
 * 绑定药盒页面
 */
class BindMedicineActivity : BaseActivity() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_bind_medicine
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        btn_bind.singleClick {
            // The scanner is launched only from the permission callback, so it never opens before
            // camera access is requested.
            requestPermission(Manifest.permission.CAMERA){
                startActivity<AddMedicineBoxScanCodeActivity>()
            }
        }

        ll_jump_main.singleClick {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }


}
