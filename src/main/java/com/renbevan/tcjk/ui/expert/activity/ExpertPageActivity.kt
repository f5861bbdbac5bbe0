/*
 * Loads and shows one professional's profile page, then a first page of patient evaluations.
 * onCreate calls initView before initData, so the evaluation list and its adapter exist before the
 * presenter's callbacks write into them. getMedicalDetail fills the header, records a tracking
 * event, stores the result and asks for evaluations. getEvalutionList then appends to the shared
 * list and refreshes the adapter. The activity closes itself on a pay-success bus event or when
 * the presenter calls getMedicalDetailOtherCode.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.adapter.ExpertEvaluationAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView
import com.renbevan.tcjk.util.LiveDataBus

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat

import org.json.JSONObject

@InitPresenter(values = [ExpertHomePresenter::class])
class ExpertPageActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    private var mExpertDetailRes: ExpertDetailRes? = null
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mExpertList: ArrayList<GetEvalutionsRes.Data>
    /**
     * The lazy adapter keeps the list instance that exists when it is first read at setup. Later
     * addAll calls show up after notifyDataSetChanged, but reassigning mExpertList would leave the
     * adapter on the old list.
     */
    private val mExpertEvaluationAdapter: ExpertEvaluationAdapter by lazy {
        ExpertEvaluationAdapter(R.layout.item_expert_evaluation, mExpertList)
    }

    override fun keepStatusBarHeight() = false

    override fun setContentLayoutId() = R.layout.activity_expert_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * The presenter calls this instead of getMedicalDetail, and the page simply closes.
     */
    override fun getMedicalDetailOtherCode() {
        finish()
    }

    override fun getMedicalDetail(res: ExpertDetailRes) {
        val jsonObject = JSONObject()
        jsonObject.put(ZGEvent.call_details_name, res!!.name)
        jsonObject.put(ZGEvent.call_details_id, res!!.medicalId)
        ZGEvent.track(
          applicationContext,
          ZGEvent.call_details_event,
          jsonObject
        )
        mExpertDetailRes = res
        // Requests page 1 with 5 items, using an empty id if medicalId is null.
        mPresenter.getEvalutionList(res.medicalId ?: "", 1, 5)
        Glide.with(this)
            .load(res.headImage)
            .error(R.mipmap.ic_male)
            .into(findViewById<CircleImageView>(R.id.ivCircle))
        findViewById<TextView>(R.id.tv_name).text = res.name

        // Professional title code to display name
        val name = when (mExpertDetailRes?.title) {
            1 -> "医士"
            2 -> "医师"
            3 -> "主治医师"
            4 -> "副主任医师"
            5 -> "主任医师"
            6 -> "护士"
            7 -> "护师"
            8 -> "主管护师"
            9 -> "副主任护师"
            10 -> "主任护师"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_zhiChen).text = name
        findViewById<TextView>(R.id.tv_school).text = "${res.mechanism}·${res.department}"
        // The rate is divided by 100 and shown with two decimals, so 9850 becomes "98.50%".
        val dataFormat = DecimalFormat("0.00").format(res.praiseRate / 100F)
        findViewById<TextView>(R.id.tv_haoPin).text = dataFormat + "%"
        findViewById<TextView>(R.id.tv_jiezhen).text = "${res.orderCount}"
        findViewById<TextView>(R.id.tv_goodAt).text = res.field
        findViewById<TextView>(R.id.tv_jianJie).text = res.introduction
        // With an empty or null code the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(res.licenseCode)) {
            val string = String.format(
                "执业证书编号：%s",
                hiddenWithCode(res.licenseCode)
            )
            findViewById<TextView>(R.id.authentication_code)
                .text = string
        }
    }

    // Masks the middle of the license code, keeping the first 4 and last 2 characters
    private fun hiddenWithCode(code: String?): String {
        // Null becomes "", and codes of 6 or fewer characters are returned unmasked. "ABCDEFGHIJ"
        // becomes "ABCD******IJ"; a 7-character code also gets six stars, so the output is longer
        // than the input.
        if (code == null || code.length < 7)
            return code ?: ""
        return code.substring(0, 4) + "******" + code.substring(code.length - 2)
    }

    override fun getEvalutionList(res: GetEvalutionsRes) {
        // Only lists with more than 6 items make the RecyclerView fill its parent in both
        // directions.
        if (!res.list.isNullOrEmpty() && res.list!!.size > 6) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            findViewById<RecyclerView>(R.id.rv_evaluation).layoutParams = layoutParams
        }
        findViewById<TextView>(R.id.tv_evalutionCount).text = "(${res.totalNum})"

        // Items are appended, never replaced, so each call grows the list; a null list adds
        // nothing.
        res.list?.let { mExpertList.addAll(it) }
        // Because of &&, totalNum is read only when the list has items. The "more" link shows when
        // the total exceeds the 5 items requested: a total of 12 shows it, a total of 5 hides it.
        val isShow = mExpertList.isNotEmpty() && res.totalNum!! > 5
        if (isShow) {
            findViewById<TextView>(R.id.tv_moreEvslution).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_moreEvslution).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
        }
        mExpertEvaluationAdapter?.notifyDataSetChanged()
    }

    private fun initData() {
        // A missing extra sends an empty id to the presenter.
        mPresenter.getMedicalDetail(intent.getStringExtra("medicalCommodityId") ?: "")
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "医生主页"

        // The observer follows this activity's lifecycle, and any value posted under this key
        // closes the page.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
          .observe(this, Observer {
            finish()
          })

        findViewById<TextView>(R.id.tv_moreEvslution).singleClick {
            val intent = Intent(this, PatientEvaluationActivity::class.java)
            // Before the detail arrives, the next screen gets an empty id.
            intent.putExtra("medicalId", mExpertDetailRes?.medicalId ?: "")
            startActivity(intent)
        }

        // Title bar fades in as the content scrolls
        findViewById<View>(R.id.title_layout).alpha = 0f
        // Alpha equals scrollY divided by the title height until the scroll reaches that height.
        // With a height of 200, scrollY 50 gives 0.25, and 200 or more gives 1. Before layout the
        // height is 0, so the else branch sets alpha to 1.
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (Math.abs(scrollY) < findViewById<View>(R.id.title_layout).height) {
                findViewById<View>(R.id.title_layout).alpha =
                    Math.abs(scrollY) * 1F / findViewById<View>(R.id.title_layout).height
            } else {
                findViewById<View>(R.id.title_layout).alpha = 1F
            }
        }

        mExpertList = arrayListOf()
        findViewById<RecyclerView>(R.id.rv_evaluation)
            .apply {
                layoutManager = LinearLayoutManager(this@ExpertPageActivity)
                adapter = mExpertEvaluationAdapter
            }
    }
}
