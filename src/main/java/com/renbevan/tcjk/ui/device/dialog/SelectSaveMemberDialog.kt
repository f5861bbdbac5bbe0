/*
 * Lets the user pick one family member from a two-column grid and hands the chosen member to block
 * on confirm. The adapter keeps the chosen position in select. Tapping an item updates it, and
 * confirm reads that position back as an index into members. initPresenter builds the presenter
 * and gives it this view and lifecycle. initView wires the buttons, the grid and the tap handling.
 */
package com.renbevan.tcjk.ui.device.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.view.GridVHSpacingItemDecoration
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.device.adapter.SelectSaveMemberAdapter
import com.renbevan.tcjk.ui.device.presenter.SelectSaveMemberPresenter
import com.renbevan.tcjk.ui.device.view.ISelectSaveMemberView
import com.renbevan.tcjk.ui.dialog.BaseDialogFragment

/**
 * block receives the userId of the chosen member, converted to Long. A dialog the system re-creates
 * has no members and no block, so confirming it only closes it.
 */
class SelectSaveMemberDialog(private val members: ArrayList<FamilyMemberShipItem> = arrayListOf(), private val showCancel: Boolean = true, val block: (each: Long) -> Unit = {}) : BaseDialogFragment<SelectSaveMemberPresenter>(), ISelectSaveMemberView {
    // Built from members; the confirm handler reads its select value as an index into that same
    // list.
    private val adapter = SelectSaveMemberAdapter(members)
    override fun onStart() {
        super.onStart()
        // Set on every start, so back presses and outside touches never close the dialog, and only
        // its buttons do.
        isCancelable = false
    }

    override fun initPresenter() {
        mPresenter = SelectSaveMemberPresenter()
        mPresenter?.setLifecycleProvider(this)
        mPresenter?.setMRootView(this)
    }

    override fun getHeight() = FrameLayout.LayoutParams.MATCH_PARENT

    override fun getWidth() = FrameLayout.LayoutParams.MATCH_PARENT

    override fun getLayoutId() = R.layout.layout_dialog_select_save_member

    override fun initView() {
        if (!showCancel) {
            // INVISIBLE rather than GONE keeps the cancel button's space in the layout, and its
            // click listener below is still attached.
            this.requireView().findViewById<TextView>(R.id.btn_cancle).visibility = View.INVISIBLE
        }
        this.requireView().findViewById<TextView>(R.id.btn_cancle).singleClick {
            dismissAllowingStateLoss()
        }

        this.requireView().findViewById<FilletButton>(R.id.btn_sure).singleClick {
            // Dismisses before calling block; getOrNull yields null for an unset or out-of-range
            // select, and then block is skipped.
            dismissAllowingStateLoss()
            // Uses adapter.select as an index into members; there is none in a re-created dialog.
            members.getOrNull(adapter.select)?.let { block(it.userId.toLong()) }
        }

        this.requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .layoutManager = GridLayoutManager(context, 2)
        this.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Spacing comes from dp dimensions converted to pixels by getDp2Px, with a span count of 2
        // to match the layout manager.
        this.requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .addItemDecoration(
                GridVHSpacingItemDecoration(
                    2,
                    spaceCommon = resources.getDp2Px(R.dimen.dp_25),
                    spaceSide = resources.getDp2Px(R.dimen.dp_40),
                    hasSideSpace = false
                )
            )
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Tapping the item at position 3 sets select to 3, and confirm then passes
                // members[3].userId as a Long; notifyDataSetChanged rebinds every row so the
                // previous and new choices both redraw.
                this@SelectSaveMemberDialog.adapter.select = position
                this@SelectSaveMemberDialog.adapter.notifyDataSetChanged()
            }
        })
        adapter.notifyDataSetChanged()
    }
}
