/*
 * Edits a family's name. show() starts this screen with the family id and current name as extras.
 * onCreate fills the field and wires submit to the presenter. On changeSuccess the field's trimmed
 * text is posted on the default EventBus as a FamilyNameChangedEvent, and the screen closes. A
 * text watcher passes every edit through StringUtils.filterNickname and refreshes the submit
 * button and clear icon, so mPresenter must be created and given this view before any click
 * reaches it.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FamilyNameChangedEvent
import com.renbevan.tcjk.ui.family.presenter.ChangeFamilyNamePresenter
import com.renbevan.tcjk.ui.family.presenter.IChangeFamilyNameView
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_change_family_name.*
import org.greenrobot.eventbus.EventBus

class ChangeFamilyNameActivity : BaseMvpActivity<ChangeFamilyNamePresenter>(), IChangeFamilyNameView {

    companion object {
        private const val KEY_FAMILY_ID = "family_id"
        private const val KEY_FAMILY_NAME = "family_name"

        fun show(activity: Activity, familyId: String,familyname: String) {
            val intent = Intent(activity, ChangeFamilyNameActivity::class.java)
            intent.putExtra(KEY_FAMILY_ID, familyId)
            intent.putExtra(KEY_FAMILY_NAME, familyname)
            activity.startActivity(intent)

        }
    }

    /**
     * The event carries whatever the field holds when success arrives, not a value returned by the
     * presenter.
     */
    override fun changeSuccess() {
        EventBus.getDefault().post(FamilyNameChangedEvent(et_remarkName.getTrimText()))
        finish()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_change_family_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = ChangeFamilyNamePresenter(this)
        header_title.text = "修改家庭名称"
        mPresenter.setMRootView(this)
        val intent = intent
        // The submit listener is only attached when extras exist, and familyId!! throws on click
        // if the bundle lacks the id.
        intent?.extras?.let { bundle ->
            val familyId = bundle.getString(KEY_FAMILY_ID)
            submit.setOnClickListener {
                mPresenter.changeFamilyName(familyId!!, et_remarkName.getTrimText())
            }

            // This runs before the watcher is added, so the initial name is neither filtered nor
            // used to set the button and icon state.
            et_remarkName.setText(intent.getStringExtra(KEY_FAMILY_NAME))

        }


        et_remarkName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // detach while rewriting the text so the change does not re-trigger this watcher
                et_remarkName.removeTextChangedListener(this)
                et_remarkName.setText(StringUtils.filterNickname(s.toString()))
                // setText resets the cursor, so it is moved back to the end.
                et_remarkName.setSelection(et_remarkName.text.toString().length)
                updateSubmitButtonStatus()
                et_remarkName.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Clearing the field fires the watcher, which disables submit and hides this icon.
        iv_dismiss.setOnClickListener { et_remarkName.setText("") }
        et_remarkName.requestFocus()
        showSoftInput()
    }


    /**
     * The two checks differ: whitespace-only text enables submit but still hides the clear icon.
     */
    private fun updateSubmitButtonStatus() {
        submit.isEnabled = et_remarkName.text.toString().isNotEmpty()
        if (et_remarkName.text.isNullOrBlank()) {
            iv_dismiss.visibility = View.GONE
        } else {
            iv_dismiss.visibility = View.VISIBLE
        }
    }
}
