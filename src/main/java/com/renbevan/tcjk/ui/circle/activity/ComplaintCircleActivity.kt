/*
 * Lets the user pick a complaint category for a group. Each category row opens
 * ComplaintDetailActivity with a numeric type, the row's label text and the group id, then closes
 * this screen. A ComplaintPresenter is created and wired to the activity in onCreate, and its
 * success callback shows a success toast and finishes.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.ComplaintPresenter
import com.renbevan.tcjk.ui.circle.presenter.IComplaintView
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_complaint.*
import org.jetbrains.anko.startActivity

class ComplaintCircleActivity : BaseMvpActivity<ComplaintPresenter>(), IComplaintView {
    companion object {

         private const val KEY_GROUP_ID = "gourpId"
        private const val KEY_IS_GROUP="isGroup"

        /**
         * Only the group id goes into the extras, stored under KEY_GROUP_ID, which is the same key
         * onCreate reads it back with.
         */
        fun show(activity: Activity, groupId: String) {

            val intent = Intent(activity, ComplaintCircleActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            activity.startActivity(intent)
        }
    }
    override fun setContentLayoutId(): Int {
        return R.layout.activity_complaint
    }

    override fun complaintCircleSuccess() {
        ToastUtils.setView(R.layout.layout_toast_show_success)
        ToastUtils.show("投诉成功")
        finish()
    }

    /**
     * This runs on every teardown, whether or not complaintCircleSuccess swapped in the success
     * toast layout.
     */
    override fun onDestroy() {
        super.onDestroy()
        ToastUtils.setCustomView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text="投诉"
        // The presenter gets its lifecycle provider and view here, before any click can reach it.
        mPresenter = ComplaintPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this

        val bundle = intent?.extras
        // If the intent has no extras, no click handlers are attached and the rows do nothing. A
        // missing id is forwarded as null.
        bundle?.let { it ->
            val groupId = it.getString(KEY_GROUP_ID)
            rlRumor.singleClick {
                // The type codes run 4 to 8 down the rows. Calling finish removes this picker, so
                // pressing back from the detail screen skips it.
                startActivity<ComplaintDetailActivity>("type" to 4,"typeTxt" to rumor_info.text.toString(),"groupId" to groupId)
                finish()
            }
            rlCounterfeit.singleClick {

                startActivity<ComplaintDetailActivity>("type" to 5,"typeTxt" to counterfeit_info.text.toString(),"groupId" to groupId)
                finish()
            }
            rl_illegal_info.singleClick {

                startActivity<ComplaintDetailActivity>("type" to 6,"typeTxt" to illegal_info.text.toString(),"groupId" to groupId)
                finish()
            }
            rl_gambling_behavior.singleClick {

                startActivity<ComplaintDetailActivity>("type" to 7,"typeTxt" to gambling_behavior.text.toString(),"groupId" to groupId)
                finish()
            }
            rl_cheat_behavior.singleClick {

                startActivity<ComplaintDetailActivity>("type" to 8,"typeTxt" to cheat_behavior.text.toString(),"groupId" to groupId)
                finish()
            }
        }
    }

}
