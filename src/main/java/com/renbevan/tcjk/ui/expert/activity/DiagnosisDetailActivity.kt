/*
 * Shows a read-only detail screen for either a diagnosis order or a doctor's suggestion, depending
 * on which Serializable extra arrives. The companion navigation() puts both extras into one
 * bundle. onCreate checks "order" first and then "suggest", and each branch sets the header and
 * switches the shared text rows on or off. If both extras are present, the suggest branch runs
 * last and its visibility and text settings override the order ones. The picture grid is built
 * only for an order with files.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.response.ExpertOrderIMRes
import com.renbevan.provider.data.healthy.response.ExpertResultIMRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.adapter.ExpertPicAdapter

import kotlinx.android.synthetic.main.activity_diagnosis_detail.*

class DiagnosisDetailActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    // The lazy adapter captures this list, so it must be assigned before mExpertPicAdapter is
    // first read. Only the order branch assigns it.
    lateinit var mPicList: ArrayList<ExpertCreateOrderReq.Files>

    // First read happens inside initGrid, after mPicList has been filled, so the adapter receives
    // the populated list.
    private val mExpertPicAdapter: ExpertPicAdapter by lazy {
        ExpertPicAdapter(R.layout.item_expert_pic, mPicList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast means an extra of any other type is silently ignored, as is a missing or
        // null one.
        intent.getSerializableExtra("order")?.also {
           (it as? ExpertOrderIMRes)?.let {
               header_title.text = "诊断单详情"
               mPicList = arrayListOf()
               tv_txt1.visibility = View.VISIBLE
               tv_txtContent1.visibility = View.VISIBLE
               tv_txt1.text = "病情描述"

               tv_txt2.visibility = View.GONE
               tv_txtContent2.visibility = View.GONE

               tv_txtContent1.text = it.diseaseDescription

               // With pictures, the grid uses three columns and spacing from the dp_15 dimension.
               // With a null or empty list, the third label and the grid are hidden instead.
               if(!it.files.isNullOrEmpty()){
                   mPicList.addAll(it.files!!)
                   RecyclerViewUtil.initGrid(this,rv_pic,mExpertPicAdapter,3)
                   rv_pic.addItemDecoration(
                       GridSpacingItemDecoration(
                           3,
                           resources.getDp2Px(R.dimen.dp_15), false
                       )
                   )
               }else{
                   tv_txt3.visibility = View.GONE
                   rv_pic.visibility = View.GONE
               }


           }
        }

        intent.getSerializableExtra("suggest")?.also {
            (it as? ExpertResultIMRes)?.let {
                header_title.text = "医生建议"

                tv_txt1.visibility = View.GONE
                tv_txtContent1.visibility = View.GONE

                tv_txt1.text = "诊断意见"
                tv_txt2.visibility = View.VISIBLE
                tv_txt3.visibility = View.GONE
                tv_txtContent2.visibility = View.VISIBLE
                tv_txtContent1.text = it.DiagnosisOrderDetail
                tv_txtContent2.text = it.DiagnosisOrderDetailProposal
            }
        }
    }

    override fun setContentLayoutId(): Int { return R.layout.activity_diagnosis_detail }

    companion object{
        private const val FAMILY_ID = "familyId"
        fun navigation(
            context: Context, order: ExpertOrderIMRes?,
            suggest: ExpertResultIMRes?
        ){
            val intent = Intent(context, DiagnosisDetailActivity::class.java)
            // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP reuses an existing
            // instance in the task by clearing the activities above it.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            // A null argument is stored as null, so getSerializableExtra returns null in onCreate
            // and that branch is skipped.
            bundle.putSerializable("order",order)
            bundle.putSerializable("suggest",suggest)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
