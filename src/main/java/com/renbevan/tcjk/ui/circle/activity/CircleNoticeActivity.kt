/*
 * Lets the user edit a circle's notice and submit it through CreateCirclePresenter. The current
 * notice and the group id arrive as intent extras. A text watcher keeps a length counter and the
 * finish button's enabled state in step with the editor. Tapping finish fills the reused request
 * with the trimmed text and the group id, then passes it to the presenter. The presenter calls
 * back updateCircleInfoSuccess, which resets the stored read marker, posts an update event and
 * closes the screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ui.circle.presenter.CreateCirclePresenter
import com.renbevan.tcjk.ui.circle.presenter.ICreateCircleView
import com.renbevan.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

@InitPresenter(values = [CreateCirclePresenter::class])
class CircleNoticeActivity : BaseMvpActivity<CreateCirclePresenter>(), ICreateCircleView {

    /**
     * A single request object, refilled on each finish tap rather than rebuilt.
     */
    private var mReq = UpdateCircleMetaInfoReq()
    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_notice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleView = findViewById<TextView>(R.id.header_title)
        titleView.text = "圈子公告"
        // The prefill runs before the watcher is attached, so it does not call updateBtnStatus;
        // the button keeps its layout state until the first edit.
        val text = intent.getStringExtra("notice")
        if (text != null) {
            findViewById<AppCompatEditText>(R.id.et_notice).setText(text)
            val indicatorView = findViewById<AppCompatTextView>(R.id.tv_indicator)
            indicatorView.text = "${text.length}/3000"
        }

        findViewById<AppCompatEditText>(R.id.et_notice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                val indicatorView = findViewById<AppCompatTextView>(R.id.tv_indicator)
                // Counts the raw characters, so 14 typed characters show 14/3000.
                indicatorView.text = "${text.length}/3000"
                updateBtnStatus()
            }
        })

        val btnFinish = findViewById<AppCompatButton>(R.id.btn_finish)

        btnFinish.singleClick {
            mReq.notice = findViewById<AppCompatEditText>(R.id.et_notice).getTrimText()
            // A missing groupIdIm extra becomes an empty id rather than null.
            mReq.groupIdIm = intent.getStringExtra("groupIdIm") ?: ""
            mPresenter.changeCircleSummary(mReq)
        }
    }

    override fun updateCircleInfoSuccess() {
        ToastUtils.show("公告更改成功")
        // Overwrites the read marker for this user and group, keyed
        // is_read_notice_<userId>_<groupIdIm>, with an empty string; the detail screen writes the
        // notice text under the same key pattern.
        SPUtils.getInstance().put("is_read_notice_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}_${intent.getStringExtra("groupIdIm") ?: ""}", "")
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    private fun updateBtnStatus() {
        val et = findViewById<AppCompatEditText>(R.id.et_notice)
        val text = et.text.toString()
        val btnFinish = findViewById<AppCompatButton>(R.id.btn_finish)
        // Any non-empty text enables the button, even text made only of spaces.
        btnFinish.isEnabled = !text.isNullOrEmpty()
    }

}
