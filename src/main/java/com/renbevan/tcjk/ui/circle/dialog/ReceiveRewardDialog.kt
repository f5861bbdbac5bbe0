/*
 * Shows a list of reward values in a wrap-sized dialog with a close button and a receive button.
 * Receiving only shows a success toast and dismisses, passing nothing back to the caller.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.ReceiveRewardAdapter
import com.renbevan.tcjk.ui.dialog.BaseDialog
import com.renbevan.tcjk.widget.CommonItemDecoration
import com.renbevan.toast.ToastUtils

class ReceiveRewardDialog constructor(
    var datas : List<Int> = emptyList()
) : BaseDialog() {


    /**
     * Built once from datas when the dialog is constructed; the default argument gives an empty
     * list, as for an instance the framework re-creates.
     */
    private var mAdapter = ReceiveRewardAdapter(datas)

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_receive_reward
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        RecyclerViewUtil.initNoDecoration(requireContext(),requireView().findViewById(R.id.recyclerview),mAdapter)
        // Adds dp_10 of spacing from CommonItemDecoration, with 0 for its second value, on top of
        // the undecorated setup above.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(CommonItemDecoration(resources.getDp2Px(R.dimen.dp_10),0))
        requireView().findViewById<ImageView>(R.id.btn_close).singleClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.btn_receive).singleClick {
            ToastUtils.show("领取成功")
            dismissAllowingStateLoss()
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

}
