/*
 * Asks the presenter for the record in onCreate and fills the views when it answers through
 * authentication. A null record shows empty fields and 未认证.
 */
package com.renbevan.tcjk.ui.authentication

import android.os.Bundle
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.presenter.AuthenticationPresenter
import com.renbevan.tcjk.ui.authentication.presenter.IAuthView

/**
 * The user's real-name record: name and ID card number, both partly hidden.
 */
@InitPresenter(values = [AuthenticationPresenter::class])
class RealNameAuthenticationDetailActivity : BaseMvpActivity<AuthenticationPresenter>(), IAuthView {

    override fun setContentLayoutId(): Int = R.layout.activity_real_name_authentication_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "实名认证"
        mPresenter.authentication()
    }

    override fun authentication(userIdenAuthenInfo: UserIdenAuthenInfo?) {
        // Missing values become empty strings, so the masking below never sees null.
        val name = userIdenAuthenInfo?.realName ?: ""
        // An 18-character ID shows 4 characters, 10 stars and 4 characters; an ID of 8 or fewer
        // characters shows in full. A one-character name shows as it is.
        val idCard = userIdenAuthenInfo?.idCard ?: ""
        // Only the first character of the name shows: 张三 reads 张*.
        findViewById<TextView>(R.id.tv_name).text = if (name.isEmpty()) "" else name.first() + "*".repeat(name.length - 1)
        // The first and last four digits of the ID card show.
        findViewById<TextView>(R.id.tv_idCard).text =
            if (idCard.length > 8) idCard.take(4) + "*".repeat(idCard.length - 8) + idCard.takeLast(4) else idCard
        // Only 1 counts as authenticated; null or any other value reads 未认证.
        findViewById<TextView>(R.id.tv_status).text = if (userIdenAuthenInfo?.isIdenAuthen == 1) "已认证" else "未认证"
    }
}
