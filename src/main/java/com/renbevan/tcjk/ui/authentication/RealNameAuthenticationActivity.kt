/*
 * Checks the two inputs locally, shows a waiting dialog and asks the presenter to submit. The
 * presenter answers through commitAuth. On success, commitAuth reuses the same dialog to show the
 * result; on failure, it dismisses the dialog and shows a toast. The dialog reference links the
 * two steps, so a reply with no dialog only shows the failure toast.
 */
package com.renbevan.tcjk.ui.authentication

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.AuthenticationRes
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.presenter.AuthenticationPresenter
import com.renbevan.tcjk.ui.authentication.presenter.IAuthView
import com.renbevan.tcjk.ui.dialog.AuthenticationResultDialog
import com.renbevan.toast.ToastUtils

/**
 * 实名认证: name and ID card number, checked by the server. The "userId" extra authenticates a
 * family member (from the expert consultation) instead of the user.
 */
@InitPresenter(values = [AuthenticationPresenter::class])
class RealNameAuthenticationActivity : BaseMvpActivity<AuthenticationPresenter>(), IAuthView {

    private var mResultDialog: AuthenticationResultDialog? = null

    override fun setContentLayoutId(): Int = R.layout.activity_real_name_authentication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "实名认证"
        findViewById<TextView>(R.id.tv_submit).singleClick { submit() }
    }

    private fun submit() {
        val name = findViewById<EditText>(R.id.et_name).getTrimText()
        val idCard = findViewById<EditText>(R.id.et_idCard).getTrimText()
        when {
            // The checks run in order, so an empty name is reported before a bad ID number.
            // Seventeen digits followed by X passes; seventeen digits alone fails.
            name.isEmpty() -> ToastUtils.show("请输入真实姓名")
            // Mainland ID cards have 18 characters, the last may be X.
            !Regex("^\\d{17}[\\dXx]$").matches(idCard) -> ToastUtils.show("请输入正确的身份证号")
            else -> {
                // Type 2 is the spinning "认证中" state until the server answers.
                mResultDialog = AuthenticationResultDialog(2).also {
                    it.showDialog(supportFragmentManager, "authentication")
                }
                // An empty userId extra is sent as null, the same as no extra.
                mPresenter.commitAuth(idCard, name, intent.getStringExtra("userId")?.takeIf { it.isNotEmpty() })
            }
        }
    }

    override fun commitAuth(code: Int, info: AuthenticationRes?) {
        val dialog = mResultDialog
        // Code 0 is success; any other code is a failure.
        if (code == 0) {
            // Type 1 shows success, then closes the dialog and this screen after two seconds.
            dialog?.types = 1
            dialog?.showDialog(supportFragmentManager, "authentication", 2)
        } else {
            dialog?.dismissDialog()
            // The server's message is preferred; the fixed text covers a missing response.
            ToastUtils.show(info?.respMessage ?: "认证失败，请核对姓名和身份证号")
        }
    }
}
