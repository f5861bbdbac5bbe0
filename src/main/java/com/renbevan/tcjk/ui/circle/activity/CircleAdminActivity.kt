/*
 * Lists a circle's admins from the presenter, lets the user remove one after a confirm dialog, and
 * opens the add screen while there are fewer than MAX_ADMIN. After each removal, or an OK result
 * from the add request, the list is reloaded from the server rather than edited locally. The
 * admins list is shared with the adapter.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.CircleAdminRemoveReq
import com.renbevan.provider.data.healthy.response.CircleAdminRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleAdminPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleAdminView
import com.renbevan.tcjk.ui.circle.viewadpater.CircleAdminAdapter
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_circle_admin.*

/**
 * 圈子管理员：列出管理员（最多 5 位），可移除，未满时可去添加
 */
@InitPresenter(values = [CircleAdminPresenter::class])
class CircleAdminActivity : BaseMvpActivity<CircleAdminPresenter>(), ICircleAdminView {

    companion object {
        private const val GROUP_ID = "groupId"
        /**
         * Drives the count label, the add button's visibility and the number of free slots passed
         * to the add screen. Example: 3 admins shows "3/5" and offers 2 slots.
         */
        private const val MAX_ADMIN = 5
        /**
         * onActivityResult reloads the list when a result with this request code comes back OK.
         */
        private const val REQUEST_ADD_ADMIN = 0x65

        fun start(activity: Activity, groupIdIm: String) {
            val intent = Intent(activity, CircleAdminActivity::class.java)
            intent.putExtra(GROUP_ID, groupIdIm)
            activity.startActivity(intent)
        }
    }

    private var groupId = ""
    private val admins = ArrayList<CircleAdminRes>()
    private lateinit var adapter: CircleAdminAdapter

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_admin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = intent.getStringExtra(GROUP_ID) ?: ""
        header_title.text = "圈子管理员"
        // Removal waits for confirmation in the dialog. Success comes back through
        // removeCircleAdminSuccess.
        adapter = CircleAdminAdapter(admins) { _, res ->
            HealthBaseDialog.newInstance("", "确定移除管理员“${res.userName}”吗？", true) {
                mPresenter.removeCircleAdmin(CircleAdminRemoveReq(groupId, res.imUserId))
            }.show(supportFragmentManager, "removeAdmin")
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tv_add_admin.singleClick {
            // Passes the current admins' IM ids and how many slots are left.
            CircleAdminAddActivity.start(this, groupId, ArrayList(admins.map { it.imUserId }), MAX_ADMIN - admins.size)
        }
        mPresenter.getCircleAdmin(groupId)
    }

    // Replaces the list wholesale. The add button disappears once the count reaches MAX_ADMIN or
    // more.
    override fun updateCircleAdmin(data: ArrayList<CircleAdminRes>) {
        admins.clear()
        admins.addAll(data)
        adapter.notifyDataSetChanged()
        tv_admin_count.text = "${admins.size}/$MAX_ADMIN"
        tv_add_admin.visibility = if (admins.size < MAX_ADMIN) View.VISIBLE else View.GONE
    }

    override fun removeCircleAdminSuccess() {
        ToastUtils.show("已移除管理员")
        // Reloads from the server so the list matches the group's real state.
        mPresenter.getCircleAdmin(groupId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_ADMIN && resultCode == Activity.RESULT_OK) {
            mPresenter.getCircleAdmin(groupId)
        }
    }
}
