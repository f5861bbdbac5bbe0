/*
 * Shows the detail page for one door-care medical worker. On create it sets up click handlers, the
 * scroll fade and two lists, then asks the presenter for the detail using the medicalCommodityId
 * extra. The presenter answers through the view callbacks: the detail callback fills the header,
 * picks the first service and requests the first five evaluations, and the evaluation callback
 * fills that list. The ask button sends a check for the current medical id and project, and only a
 * null result code opens the appointment page. The detail is fetched again on check code 2 or a
 * service-update bus event, and a pay-success event closes the page.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareCheckRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.IntroduceDialog
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareEvaluationAdapter
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareServiceAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareHomePresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareHomeView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.Spanny
import com.renbevan.tcjk.widget.CenterAlignImageSpan
import com.renbevan.tcjk.widget.SpacesItemDecorationHorizontal
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_door_care_detail.*

import java.io.Serializable
import java.text.DecimalFormat

import org.json.JSONObject

@InitPresenter(DoorCareHomePresenter::class)
@Suppress("DEPRECATION")
class DoorCareDetailActivity : BaseMvpActivity<DoorCareHomePresenter>(), IDoorCareHomeView {
    /**
     * Latest detail response; it stays null until the first detail callback, and each reload
     * replaces it.
     */
    private var mExpertDetailRes: GetDoorCarDetailRes? = null
    private var mProjectId: String? = null

    /**
     * Backing list for the evaluation adapter. It must be assigned in initView before the lazy
     * adapter is first read, because the adapter is built around this same instance, and later
     * updates clear and refill it in place.
     */
    lateinit var mExpertList: ArrayList<DoorCareEvalutionsRes.Data>
    private val mExpertEvaluationAdapter: DoorCareEvaluationAdapter by lazy {
        DoorCareEvaluationAdapter(
            R.layout.item_expert_evaluation,
            mExpertList
        )
    }

    override fun setContentLayoutId(): Int = R.layout.activity_door_care_detail
    override fun keepStatusBarHeight(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Lets the detail event be tracked only once per activity instance, although the detail
     * callback runs again after each reload.
     */
    private var alreadyTrack = false

    private fun trackEvent(res: GetDoorCarDetailRes) {
        if (!alreadyTrack) {
            alreadyTrack = true
            val json = JSONObject()
            json.put(ZGEvent.door_details_name, res.name)
            json.put(ZGEvent.door_details_id, res.medicalId)
            ZGEvent.track(
                applicationContext,
                ZGEvent.door_details_event,
                json
            )
        }
    }

    /**
     * Fills the page from a detail response. The evaluation request and header fields are set
     * before the project check, so they still run when an empty project list makes the page close.
     */
    override fun getDoorCareMedicalDetail(res: GetDoorCarDetailRes) {
        trackEvent(res)
        //详情接口
        mExpertDetailRes = res
        //获取评价
        mPresenter.doorCareGetEvalutionList(res.medicalId ?: "", 1, 5)
        //头像
        Glide.with(this@DoorCareDetailActivity).load(res.headImage).error(R.mipmap.default_glide)
            .into(ivCircle)
        //姓名
        tv_name.text = res.name
        //职称
        val title = when (mExpertDetailRes?.title) {
            // Title codes 1 to 10 map to fixed display titles; any other code, or a null detail,
            // gives an empty string.
            1 -> {
                "医士"
            }
            2 -> {
                "医师"
            }
            3 -> {
                "主治医师"
            }
            4 -> {
                "副主任医师"
            }
            5 -> {
                "主任医师"
            }
            6 -> {
                "护士"
            }
            7 -> {
                "护师"
            }
            8 -> {
                "主管护师"
            }
            9 -> {
                "副主任护师"
            }
            10 -> {
                "主任护师"
            }
            else -> ""
        }

        header_title.text = mExpertDetailRes?.name ?: ""
        tv_zhiChen.text = title
        tv_school.text = (res.mechanism ?: "") + "·" + (res.department ?: "")
        //好评率
        val df = DecimalFormat("0.00") //格式化小数
        // praiseCount is read as hundredths of a percent: 9850 / 100f = 98.5, which the
        // two-decimal format turns into 98.50, shown as 98.50%.
        val num = df.format(res.praiseCount / 100f) //返回的是String类型
        tv_haoPin.text = "$num%"
        //接诊量
        tv_jiezhen.text = res.orderCount.toString()
        tv_goodAt.text = Spanny()
            .append(
                "${res.field ?: ""}",
                CenterAlignImageSpan(
                    this@DoorCareDetailActivity,
                    R.drawable.ic_good_at_head
                )
            )

        val projects = res.projects
        // A null or empty project list shows a toast and closes the page, so the code below can
        // read mServiceList[0] knowing the list is not empty.
        if (projects == null || projects.isEmpty()) {
            ToastUtils.show("服务已被下架")
            finish()
            return
        }
        //项目数据
        mServiceList.clear()
        projects?.let {
            when {
                // With more than two projects, only the first two are listed and the more-services
                // entry is shown; four projects list items 0 and 1. Two or fewer are all listed
                // and the entry is hidden.
                projects.size > 2 -> {
                    mServiceList.add(projects[0])
                    mServiceList.add(projects[1])
                    ll_moreService.visibility = View.VISIBLE
                }
                else -> {
                    ll_moreService.visibility = View.GONE
                    mServiceList.addAll(projects)
                }
            }
            // The first listed project becomes the default selection and fills the ask label with
            // its name and formatted price.
            mSelectService = mServiceList[0]
            mSelectService?.let { info ->
                info.isSelect = true
                mProjectId = info.projectId
                tvAsk.text = "${info.name ?: ""} ${MoneyUtils.formatMoney(info.price)}元/次"
            }
        }
        // The adapter holds mServiceList itself, so a plain refresh shows the refilled items.
        mServiceAdapter.notifyDataSetChanged()
    }

    /**
     * Closes this page and opens the door-care list page in its place.
     */
    override fun getMedicalDetailOtherCode() {
        finish()
        startActivity(
            Intent(
                this@DoorCareDetailActivity,
                DoorCareListActivity::class.java
            )
        )
    }

    override fun doorCareGetEvalutionList(res: DoorCareEvalutionsRes) {
        res.let { data ->
            //评论超过6条时列表高度设置为match_parent
            if (!data.list.isNullOrEmpty() && data.list.size > 6) {
                val layoutParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                rv_evaluation.layoutParams = layoutParams
            }
            // The count shows totalNum from the response, not the size of the returned page.
            tv_evalutionCount.text = "(${data.totalNum})"
            mExpertList.clear()
            data.list?.let { mExpertList.addAll(it) }
            // The more link and arrow appear only when items came back and the total exceeds the
            // five requested. totalNum 8 with 5 items shows them; totalNum 5 hides them.
            if (mExpertList.isNotEmpty() && data.totalNum > 5) {
                tv_moreEvslution.visibility = View.VISIBLE
                iv_arrow_door_care.visibility = View.VISIBLE
            } else {
                tv_moreEvslution.visibility = View.GONE
                iv_arrow_door_care.visibility = View.GONE
            }
        }
        mExpertEvaluationAdapter.notifyDataSetChanged()
    }

    /**
     * Every reload reads this same extra; a missing extra sends an empty string.
     */
    private fun initData() {
        mPresenter.getDoorCareMedicalDetail(
            intent.getStringExtra("medicalCommodityId") ?: ""
        )
    }

    /**
     * Codes 1 and 3 only show the message. Code 2 shows it and reloads the detail. A null code
     * opens the appointment page with the detail and the selected project. Any other code does
     * nothing.
     */
    override fun getDoorCareMedicalDetailCheck(res: GetDoorCareCheckRes) {
        when (res.code) {
            "1" -> {
                ToastUtils.show(res.message)
            }
            "2" -> {
                ToastUtils.show(res.message)
                mPresenter.getDoorCareMedicalDetail(
                    intent.getStringExtra("medicalCommodityId") ?: ""
                )
            }
            null -> {
                val intent = Intent(
                    this@DoorCareDetailActivity,
                    DoorCareAppointmentActivity::class.java
                )
                intent.putExtra("doorCareInfo", mExpertDetailRes as Serializable)
                intent.putExtra("project", mSelectService as Serializable)
                startActivity(intent)
            }
            "3" -> {
                ToastUtils.show(res.message)
            }
        }
    }

    /**
     * Backing list for mServiceAdapter; it is assigned in initView before the adapter is first
     * read.
     */
    lateinit var mServiceList: ArrayList<GetDoorCarDetailRes.Projects>
    var mSelectService: GetDoorCarDetailRes.Projects? = null
    /**
     * The click callback gets a position in mServiceList. It clears every item's flag, sets the
     * tapped item, updates the ask label and refreshes the grid, so exactly one item stays
     * selected.
     */
    internal val mServiceAdapter: DoorCareServiceAdapter by lazy {
        DoorCareServiceAdapter(
            R.layout.item_door_care_service,
            mServiceList
        ) {
            mServiceList[it].let { info ->
                tvAsk.text = "${info.name ?: ""} ${MoneyUtils.formatMoney(info.price)}元/次"
                mSelectService = info
                mServiceList.forEach { item -> item.isSelect = false }
                info.isSelect = true
                mServiceAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Runs before initData so the lists exist and the bus observers are registered before any
     * detail response arrives.
     */
    private fun initView() {
        ll_moreService.singleClick {
            startActivity(
                Intent(this@DoorCareDetailActivity, DoorCareMoreServiceActivity::class.java)
                    .apply {
                        putExtra("doorCareInfo", mExpertDetailRes as Serializable)
                    }
            )
        }

        //支付成功后关闭页面
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(
                this@DoorCareDetailActivity
            ) {
                // Any value posted for pay success closes this page.
                finish()
            }
        //更新数据
        LiveDataBus.get().with(LiveDataBus.KEY_DOOR_CARE_SERVICE_UPDATE, Boolean::class.java)
            .observe(this@DoorCareDetailActivity) {
                // Refetching rebuilds the service list and resets the selection to the first
                // project.
                mPresenter.getDoorCareMedicalDetail(
                    intent.getStringExtra("medicalCommodityId") ?: ""
                )
            }

        // The answer arrives in getDoorCareMedicalDetailCheck.
        tvAsk.singleClick {
            mPresenter.getDoorCareMedicalDetailCheck(
                mExpertDetailRes?.medicalId ?: "",
                mSelectService?.projectId
            )
        }

        rl_intro.singleClick {
            // Identity 1 picks the doctor intro title; any other value, or no detail yet, picks
            // the nurse intro title.
            val title = if (mExpertDetailRes?.identity == 1) {
                "医生简介"
            } else {
                "护士简介"
            }
            IntroduceDialog.newInstance(
                title,
                mExpertDetailRes?.field,
                mExpertDetailRes?.introduction
            )
                .show(supportFragmentManager, "")
        }

        tv_moreEvslution.singleClick {
            startActivity(
                Intent(
                    this@DoorCareDetailActivity,
                    DoorCarePatientEvalutionActivity::class.java
                )
                    .apply {
                        putExtra(
                            "medicalId",
                            mExpertDetailRes?.medicalId ?: ""
                        )
                    }
            )
        }
        // The header starts fully transparent and fades in as the page scrolls.
        title_layout.alpha = 0f
        header_title.alpha = 0f
        scroll_view.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            if (Math.abs(scrollY) < title_layout.height) {
                title_layout.alpha = Math.abs(scrollY) * 1.0f / title_layout.height
                header_title.alpha = Math.abs(scrollY) * 1.0f / title_layout.height
            } else {
                title_layout.alpha = 1f
                header_title.alpha = 1f
            }
        }

        // Both lists are created here, before the adapters below are first read and built around
        // them.
        mExpertList = ArrayList()
        mServiceList = ArrayList()
        rv_evaluation.run {
            layoutManager = LinearLayoutManager(this@DoorCareDetailActivity)
            adapter = mExpertEvaluationAdapter
        }

        // Services show in two columns with a 15 dp horizontal gap, converted to pixels.
        rv_service.run {
            layoutManager =
                GridLayoutManager(
                    this@DoorCareDetailActivity,
                    2
                )
            addItemDecoration(
                SpacesItemDecorationHorizontal(
                    this@DoorCareDetailActivity.dip2px(
                        15f
                    )
                )
            )
            adapter = mServiceAdapter
        }
    }
}
