/*
 * Fills each surgery-history row with the operation name and a two-colour date line, and decides
 * per row whether the delete icon is shown. The constructor flag and each record's source together
 * control that icon, and taps on it reach the host list through the child-click mechanism.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.tcjk.R

/**
 * isHavePermission is a var, so a change takes effect the next time rows are bound.
 */
class OperationRecordAdapter(data: MutableList<HealthOperationRes>, var isHavePermission: Boolean)
    : BaseQuickAdapter<HealthOperationRes, BaseViewHolder>(R.layout.item_operation_record, data) {

    /**
     * 如果isHavePermission false则只负责展示，如果true则需要设定item的删除按钮展示情况
     */
    override fun convert(helper: BaseViewHolder, item: HealthOperationRes) {
        val rootView: View = helper.getView(R.id.root_view)

        val title: AppCompatTextView = rootView.findViewById(R.id.tv_title)
        title.text = item.operateName


        val time: AppCompatTextView = rootView.findViewById(R.id.tv_time)
        // The label is drawn in light grey and the date in darker grey; every dash in operateDate
        // becomes a dot, and a null date shows "--".
        val spanText = SpanUtils()
            .append("手术时间：")
            .setForegroundColor(Color.parseColor("#BCBCBD"))
            .append( item.operateDate?.replace("-",".") ?: "--")
            .setForegroundColor(Color.parseColor("#666666"))
            .create()
        time.text = spanText

        // The icon is visible only when permission is on and source equals 1; every other
        // combination hides it. Each branch sets visibility explicitly because a recycled row may
        // still show the icon from its previous record.
        if (isHavePermission) {
            if (item.source != 1) {
                //不需要展示删除按钮
                val del: AppCompatImageView = rootView.findViewById(R.id.operation_del)
                del.visibility = View.GONE
            } else {
                //需要展示删除按钮
                val del: AppCompatImageView = rootView.findViewById(R.id.operation_del)
                del.visibility = View.VISIBLE
            }
        } else {
            //不需要展示删除按钮
            val del: AppCompatImageView = rootView.findViewById(R.id.operation_del)
            del.visibility = View.GONE
        }

        // The listener is registered even when the icon is hidden, but a GONE view cannot be
        // tapped, so deletes come only from visible icons.
        helper.addOnClickListener(R.id.operation_del)
    }

}
