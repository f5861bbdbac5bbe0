/*
 * Handles the evaluation action on an order. An already evaluated order opens the detail screen
 * for its commodity and doctor; otherwise a star-rating dialog is shown. The rating chosen there
 * is stored on the activity, and confirming asks the presenter to check the order status, tagged
 * for evaluation.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.widget.StarBar

/**
 * 去评价
 */
internal  class EvaluationDialog(private val activity: DoorCareOrderDetailActivity):()->Unit{

    /**
     * 查看评价
     */
    @SuppressLint("InflateParams")
    override fun invoke() {
        // Throws if the order detail or its evaluation is null; any value above zero counts as
        // already evaluated.
        if (activity.mExpertOrderDetailRes?.evaluation!! > 0){
            val intent = Intent(activity, DoorCareDetailActivity::class.java)
            intent.putExtra("medicalCommodityId", activity.mExpertOrderDetailRes?.medicalCommodityId?:"")
            intent.putExtra("medicalId", activity.mExpertOrderDetailRes?.doctorId?:"")
            activity.startActivity(intent)
        } else {
            val view: View
            val li =  activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = li.inflate(R.layout.dialog_expert_evaluation, null)
            try {
                view.findViewById<StarBar>(R.id.starBar).apply {
                    // The bar starts at 5 stars, but mEvaluation changes only when the user moves
                    // it, so otherwise it keeps its earlier value.
                    setStarMark(5f)
                }.setOnStarChangeListener { mark ->
                    activity.mEvaluation = mark
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            HealthBaseDialog.newInstance(
                title = null,
                isCancel = true,
                comfirmText = "确认评价",
                cancelText = "取消评价",
                onClick = {
                    val orderCode = activity.intent.getStringExtra("orderNum")
                    if (orderCode != null) {
                        // Nothing is sent when the orderNum extra is missing.
                        activity.mPresenter.checkDoorCareOrderStatus(orderCode, "evaluation")
                    }
                },
                layout = view
            ).show(activity.supportFragmentManager, "credits")

        }
    }
}
