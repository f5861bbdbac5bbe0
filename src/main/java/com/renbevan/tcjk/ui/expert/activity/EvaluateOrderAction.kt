/*
 * Handles a tap on an expert order by its rating. A rated order opens ExpertDetailActivity for its
 * commodity and doctor, and an unrated one shows a star-bar rating dialog. The star listener
 * stores each mark in the activity's mEvaluation, which the dialog's onClick later copies into the
 * order detail before submitting it through expertOrderEvalution.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.widget.StarBar

/**
 * Opens the expert's detail page when the order is already rated,
 * otherwise shows the rating dialog.
 */
class EvaluateOrderAction(private val activity: ExpertOrderDetailActivity) : () -> Unit {
    override fun invoke() {
        // Ignores the tap if the order detail or its evaluation is null; any
        // positive rating counts as already rated.
        if ((activity.mExpertOrderDetailRes?.evaluation ?: return) > 0) {
            val intent = Intent(activity, ExpertDetailActivity::class.java)
            // Missing ids are sent as empty strings instead of nulls.
            intent.putExtra("medicalCommodityId", activity.mExpertOrderDetailRes?.medicalCommodityId ?: "")
            intent.putExtra("medicalId", activity.mExpertOrderDetailRes?.doctorId ?: "")
            activity.startActivity(intent)
        } else {
            val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val contentView = layoutInflater.inflate(R.layout.dialog_expert_evaluation, null)
            try {
                contentView.findViewById<StarBar>(R.id.starBar).setStarMark(5f)
                // The listener is attached after the initial mark of 5 is set, so mEvaluation
                // changes only when the user moves the stars. If the stars are untouched, its
                // earlier value is submitted.
                contentView.findViewById<StarBar>(R.id.starBar).setOnStarChangeListener(object :
                    StarBar.OnStarChangeListener {
                    override fun onStarChange(mark: Float) {
                        activity.mEvaluation = mark
                    }
                })
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            val dialog = HealthBaseDialog.newInstance(
                contentView,
                true,
                "",
                "确认评价",
                "取消评价",
                onClick = {
                    activity.mExpertOrderDetailRes?.let {
                        // Because this writes into the detail object itself, a later tap on the
                        // same object takes the rated branch when the mark is positive.
                        it.evaluation = activity.mEvaluation
                        activity.mPresenter.expertOrderEvalution(it)
                    }
                })
            dialog.show(activity.supportFragmentManager, "credits")
        }
    }
}
