/*
 * Builds and shows a full-screen dialog, anchored to the bottom, that lists a goods item's
 * parameters as label and value rows. show() fills mDataList from the non-null fields of
 * goodsDetail, with type choosing which fields are used. It then passes the list to
 * GoodsDetailsAdapter in a RecyclerView and wraps the inflated view in a Dialog kept in
 * mPickdialog, so the finish button can dismiss it. Each call to show() inflates a new view and
 * creates a new Dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.provider.data.healthy.response.MarketGoodsDetail
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.GoodsDetailsAdapter

/**
 * type picks the field set: 1 gives the medicine fields, 2 gives the medicine-box fields, and any
 * other value leaves the list empty, so the dialog opens with no rows.
 */
class GoodsDetailDialog(var mContext: Context, var goodsDetail: MarketGoodsDetail.CommodityMallParameterDTO, var type: Int) {
    private var mPickdialog: Dialog? = null
    private var mDialogView: View? = null

    /**
     * The adapter is given this same list object, and every show() call on this instance reuses
     * it.
     */
    private val mDataList = arrayListOf<GoodsDatailBean>()

    companion object {
        @JvmStatic
        fun newInstance(context: Context, goodsDetail: MarketGoodsDetail.CommodityMallParameterDTO, type: Int): GoodsDetailDialog {
            return GoodsDetailDialog(context, goodsDetail, type)
        }
    }

    fun show() {
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_detail, null)
        mDialogView?.let {
            // Cleared first so that calling show() again on the same instance does not add the
            // rows a second time.
            mDataList.clear()
            when (type) {
                1 -> {
                    // Each field becomes a row only when it is non-null, so rows keep this order
                    // and missing fields are skipped; a null barCode, for example, produces no
                    // barcode row.
                    goodsDetail.name?.let { it1 -> mDataList.add(GoodsDatailBean("药品名称",it1)) }
                    goodsDetail.indication?.let { it1 -> mDataList.add(GoodsDatailBean("适应症",it1)) }
                    goodsDetail.barCode?.let { it1 -> mDataList.add(GoodsDatailBean("条形码",it1.toString())) }
                    // The value gets "g" appended, so a dosageFormat of 0.5 is shown as "0.5g".
                    goodsDetail.dosageFormat?.let { it1 -> mDataList.add(GoodsDatailBean("含量规格",it1.toString()+"g")) }
                    goodsDetail.usageCodeName?.let { it1 -> mDataList.add(GoodsDatailBean("用法",it1.toString())) }
                    goodsDetail.dosageCodeName?.let { it1 -> mDataList.add(GoodsDatailBean("用量",it1)) }
                    goodsDetail.manufacturer?.let { it1 -> mDataList.add(GoodsDatailBean("生产厂家",it1)) }
                    goodsDetail.packageFormat?.let { it1 -> mDataList.add(GoodsDatailBean("包装规格",it1)) }
                    goodsDetail.precautions?.let { it1 -> mDataList.add(GoodsDatailBean("注意事项",it1)) }
                    goodsDetail.pzwh?.let { it1 -> mDataList.add(GoodsDatailBean("批准文号",it1)) }
                    goodsDetail.tabooCrowd?.let { it1 -> mDataList.add(GoodsDatailBean("禁忌人群",it1)) }
                    goodsDetail.typeCodeName?.let { it1 -> mDataList.add(GoodsDatailBean("分类名称",it1)) }
                }
                2 -> {
                    goodsDetail.name?.let { it1 -> mDataList.add(GoodsDatailBean("药箱名称",it1)) }
                    goodsDetail.model?.let { it1 -> mDataList.add(GoodsDatailBean("药箱型号",it1)) }
                    goodsDetail.screenSize?.let { it1 -> mDataList.add(GoodsDatailBean("屏幕尺寸",it1)) }
                    goodsDetail.memory?.let { it1 -> mDataList.add(GoodsDatailBean("运行内存",it1)) }
                    goodsDetail.versionInfo?.let { it1 -> mDataList.add(GoodsDatailBean("系统版本",it1)) }
                }
            }
            val mRvList = it.findViewById(R.id.rv_goodsDetail) as RecyclerView
            mRvList.layoutManager = LinearLayoutManager(mContext)
            val adapter = GoodsDetailsAdapter(mContext, mDataList)
            mRvList.adapter = adapter

            val tvSure = it.findViewById(R.id.tv_finish) as TextView
            // The lambda reads mPickdialog when the button is clicked, not when the listener is
            // set. By then it holds the Dialog assigned just below, so the click dismisses this
            // call's dialog.
            tvSure.singleClick{
                mPickdialog?.dismiss()
            }
        }
        mPickdialog = Dialog(mContext, R.style.LoadingDialog)
        mPickdialog?.setContentView(mDialogView!!, LinearLayout.LayoutParams(-1, -1))
        mPickdialog?.setCanceledOnTouchOutside(true)
        mPickdialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = window.attributes
            layoutParams.width = -1 //WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = -1 //WindowManager.LayoutParams.MATCH_PARENT
            // The changed attributes are written back to the window so the full width and height
            // take effect.
            mPickdialog?.window?.attributes = layoutParams
            window.setWindowAnimations(R.style.AnimationBottomDialog)
        }
        mPickdialog!!.show()

    }
}
