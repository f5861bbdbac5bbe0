/*
 * Lets the user type or pick a family relationship. Typed text is filtered with
 * StringUtils.filterUnChinese and passed to the adapter as the chosen item. Tapping a grid item
 * writes its label into the field, so it runs through the same watcher. The grid shows the
 * relations string array in five columns. show() starts the screen for a result with request code
 * 4096, and successUpdate returns RESULT_OK with the starting intent. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.ui.family.adapter.FamilyMemberShipAdapter
import com.renbevan.tcjk.ui.person.presenter.IUpdateUserInfoView
import com.renbevan.tcjk.ui.person.presenter.UpdateUserInfoPresenter
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_change_family_relationship.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeFamilyRelationActivity : BaseMvpActivity<UpdateUserInfoPresenter>(), IUpdateUserInfoView {


    /**
     * This is created in onCreate after the watcher is attached, so the watcher reaches it through
     * a safe call.
     */
    var familyMemberShipAdapter: FamilyMemberShipAdapter? = null

    companion object {
        private const val KEY_USER_ID = "user_id"

        fun show(activity: Activity, id: String) {
            val intent = Intent(activity, ChangeFamilyRelationActivity::class.java)
            intent.putExtra(KEY_USER_ID, id)
            // 4096 is the request code the caller receives back in onActivityResult.
            activity.startActivityForResult(intent, 4096)
        }
    }

    override fun successUpdate() {
        // The intent that started this screen is returned, so the caller gets its own extras,
        // including the user id, back.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws on register if the class has no @Subscribe method, which onMessageEvent
        // supplies.
        EventBus.getDefault().register(this)
        mPresenter = UpdateUserInfoPresenter(this)
        header_title.text = "修改家庭关系"
        mPresenter.setMRootView(this)
        et_relationship.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // detach while rewriting the text so the change does not re-trigger this watcher
                et_relationship.removeTextChangedListener(this)
                et_relationship.setText(StringUtils.filterUnChinese(s.toString()))
                // The cursor goes to the trimmed length, which is the end unless the text has
                // leading or trailing whitespace.
                et_relationship.setSelection(et_relationship.getTrimText().length)
                // The trimmed text drives the adapter's choice, so typing a label that matches an
                // item selects it.
                familyMemberShipAdapter?.setChoiceIndex(et_relationship.getTrimText())
                updateSubmitButtonStatus()
                et_relationship.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        val intent = intent
        intent?.extras?.let { bundle ->
            val userId = bundle.getString(KEY_USER_ID)
            submit.setOnClickListener {

            }
        }

        val relations: Array<String> = resources.getStringArray(R.array.relations)
        // The callback receives a tapped item's text, and setting it triggers the watcher, which
        // updates the choice and the submit state.
        familyMemberShipAdapter = FamilyMemberShipAdapter(this, relations, -1) {
            et_relationship.setText(it)
        }
        recyclerView.adapter = familyMemberShipAdapter
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        // Nine dp is converted to pixels for the spacing, and the span count of 5 matches the
        // GridLayoutManager.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(5, ScreenUtil.dp2px(this, 9.0f), false))


    }


    private fun updateSubmitButtonStatus() {
        // Only emptiness is checked, so whitespace-only text still enables submit.
        submit.isEnabled = et_relationship.text.toString().isNotEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateUserInfoEvent) {
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_change_family_relationship
    }
}
