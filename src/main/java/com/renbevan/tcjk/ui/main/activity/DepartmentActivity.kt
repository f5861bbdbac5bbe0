/*
 * Shows a grid of consultation departments with an ad banner above it, and walks a tapped
 * department through the steps before a video call. On creation, the presenter is asked for the
 * departments and the remaining consult count, which come back through getDepartments, while
 * getBannerData loads the ads itself and rearranges the header depending on whether any came back.
 * Tapping a department opens an agreement dialog. Agreeing may first ask for the floating-window
 * permission, then asks the presenter to verify joining the queue. A successful check comes back
 * through verificationBeforeJoinQueue, which requests camera, audio and storage permissions before
 * opening CallActivity, while failure codes come back through onErrorMessage and are turned into
 * dialogs or toasts.
 */
package com.renbevan.tcjk.ui.main.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.LocalHtmlConstant
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.data.healthy.response.DepartmentsRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.call.activity.CallActivity
import com.renbevan.tcjk.ui.call.activity.VideoRechargeActivity
import com.renbevan.tcjk.ui.dialog.AgreementDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.ForbidenUserVideoDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.main.adapter.DepartmentListAdapter
import com.renbevan.tcjk.ui.main.presenter.DepartmentActivityPresenter
import com.renbevan.tcjk.ui.main.view.DepartmentActivityView
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.FloatWindowPersmissionUtil
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.GlobalWindow
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener
import com.renbevan.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_department.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

@InitPresenter(values = [DepartmentActivityPresenter::class])
class DepartmentActivity: BaseMvpActivity<DepartmentActivityPresenter>(), DepartmentActivityView {
    /**
     * Both supertypes bring an onError, so Kotlin requires an explicit choice, and the
     * BaseMvpActivity one is used.
     */
    override fun onError(errorMessage: String) = super<BaseMvpActivity>.onError(errorMessage)

    /**
     * Holds the most recently shown agreement dialog; it is replaced on every department tap.
     */
    private var agreementDialog: AgreementDialog? = null
    /**
     * 科室列表
     */
    private val departments = arrayListOf<Department>()

    /**
     * Created in initViews, which must run before getDepartments calls notifyDataSetChanged on it.
     */
    private lateinit var departmentListAdapter: DepartmentListAdapter
    /**
     * Matched in onActivityResult to tell the overlay-permission result apart from other results.
     */
    private val REQUEST_FLOAT_WINDOW_PERMISSION: Int = 13065

    override fun setContentLayoutId(): Int {
        return R.layout.activity_department
    }

    override fun keepStatusBarHeight(): Boolean {
        return false;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and banner style are set up before any request, so results that arrive later find
        // the adapter and banner ready.
        initViews()
        initBannerView()
        // familyId is a string, and toLongOrNull turns an empty or non-numeric value into null
        // before it reaches the presenter.
        val familyId = (application as HealthApplication).mUserInfoRes.familyId
        mPresenter.getDepartments(familyId.toLongOrNull())
        // The same banner view is passed both as the banner and as the view to show or hide, so it
        // disappears entirely when no ads come back.
        getBannerData("advertising_tckk_21",findViewById(R.id.banner_guide),findViewById(R.id.banner_guide),this)
    }

    /**
     * Fetches ads for the given code on the IO scheduler and handles the result on the main
     * thread. A non-empty list fills and starts the banner; an empty or null list restores the
     * plain header.
     */
    fun getBannerData(param: String,banner: Banner,setInVisibleView: View?,contex: Context) {
        RetrofitFactory.getInstance()
            .createApiService(TianChenHealthyApi::class.java)
            .getAdByCode(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResp<List<AdvertiseRes>>> {
                val data = it.data
                if (data != null && data.size > 0) {
                    if (setInVisibleView != null) {
                        setInVisibleView.visibility = View.VISIBLE
                    }
                    //头部
                    findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.GONE
                    // With ads, the title is hidden and a white back icon is used over the banner
                    // image.
                    findViewById<AppCompatImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_white)
                    var layoutParams = findViewById<LinearLayout>(R.id.ll_content).layoutParams as LinearLayout.LayoutParams
                    // A negative 20dp top margin pulls the content block up so it overlaps the
                    // bottom of the banner.
                    layoutParams.topMargin = -CommonExt.dip2px(this,20f)
                    findViewById<LinearLayout>(R.id.ll_content).layoutParams = layoutParams
                    val imgList: ArrayList<String> = ArrayList()
                    val imgResList: ArrayList<AdvertiseRes> = ArrayList()
                    data.forEach {
                        // A null image URL becomes an empty string rather than being skipped, so
                        // position i in imgList and imgResList always refers to the same ad that
                        // the banner reports on click.
                        imgList.add(it.img ?: "")
                        imgResList.add(it)
                    }
                    // Only the first ad's showTime sets the delay for the whole banner, in
                    // seconds; 5 becomes a 5000 ms delay. With no showTime on that first entry the
                    // current delay is kept.
                    data[0]?.showTime?.let { banner.setDelayTime(it * 1000) }
                    banner.setImages(imgList)
                    banner.setOnBannerListener(object : OnBannerListener {
                        override fun OnBannerClick(i: Int) {
                            //广告点击埋点
                            ZGEvent.track(contex, ZGEvent.home_ad_click_event, JSONObject().put(ZGEvent.home_ad_address, imgList[i]))
                            // Only ads with a jumpAddress navigate; that value is parsed as JSON
                            // into an AdJumpBean and handed to BannerUtils.
                            if (imgResList[i].jumpAddress != null) {
                                val adBean =
                                    GsonUtils.fromJson(imgResList[i].jumpAddress, AdJumpBean::class.java)
                                BannerUtils.jumpTo(adBean, contex)
                            }
                        }
                    })
                    banner.start()
                } else {
                    if (setInVisibleView != null) {
                        setInVisibleView.visibility = View.GONE
                    }
                    //头部
                    findViewById<AppCompatTextView>(R.id.tv_title).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back)
                    var layoutParams = findViewById<LinearLayout>(R.id.ll_content).layoutParams as LinearLayout.LayoutParams
                    // Without ads, the content sits 60dp down instead, below the visible title and
                    // dark back icon.
                    layoutParams.topMargin = CommonExt.dip2px(this,60f)
                    findViewById<LinearLayout>(R.id.ll_content).layoutParams = layoutParams
                }

            }
                , Consumer<Throwable> {
                    // Network or parse failures leave the header as it was and are passed to the
                    // shared error handler.
                    ErrorHandler.handleRxError(contex, it, null)
                })
    }

    /**
     * 初始化科室列表和按钮
     */
    private fun initViews() {
       // The adapter shares the departments list, so refilling that list and notifying is enough
       // to redraw. The click callback receives a position, which is looked up in the same list.
       departmentListAdapter = DepartmentListAdapter(this, departments, {showAgreementDialog(departments[it])})
        // Three columns, with transparent 12dp gaps from the decoration below and no divider after
        // the last row.
        recycler.layoutManager = GridLayoutManager(this, 3)
        val mGridDividerItemDecoration  = GridItemDecoration.Builder(this)
            .color(R.color.transparent)
            .size(CommonExt.dip2px(this, 12f))
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        recycler.addItemDecoration(mGridDividerItemDecoration)
        recycler.adapter = departmentListAdapter
        btn_explain.singleClick({
            // Static explanation of how the shared family consult count is deducted, with a single
            // acknowledge button.
            val dialog = HealthBaseDialog.newInstance("视频咨询可用次数", "视频咨询可用次数为所有家庭成员的总次数，用户使用时优先扣除本人次数，若本人次数不足，则从监护人到家庭成员依次扣除。\u00a0", false, "我知道了", null, null, true, false, {})
            dialog.showDialog(supportFragmentManager, "HealthBaseDialog")
        })
        btn_charge.singleClick({
            startActivity<VideoRechargeActivity>()
        })
    }


    /**
     * 科室列表
     */
    override fun getDepartments(data: DepartmentsRes) {
        // A remaining count of 3 shows as "剩余咨询次数：3次"; a null count leaves the label unchanged.
        val times = data.remainingTimes
        if (times != null){
            tv_inquiry_times.text = "剩余咨询次数："+"${times}次"
        }
        data.departments?.let {
            // A null or empty list keeps whatever is already shown and skips the tracking event,
            // so an empty response never clears the grid.
            if (data.departments!!.isNotEmpty()) {
                departments.clear()
                departments.addAll(it)
                departmentListAdapter.notifyDataSetChanged()
                ZGEvent.track(this,ZGEvent.department_main_event)
            }
        }
    }


    /**
     * 执行请求成功后 直接进入排队队列
     */
    override fun verificationBeforeJoinQueue(department: Department?) {
        startCall(department)
    }

    override fun onErrorMessage(code:Int,errorMessage: String) {
        // The codes are mapped as labelled in the branches, and any other code shows the server
        // message as a toast.
        when (code) {
            10001 -> {//未实名
                showRealNameDialog(this)
            }
            10002 -> {//账户冻结
                val dialog = ForbidenUserVideoDialog()
                dialog.mactivity = this
                // The server message is inserted into the suspension notice, so it is expected to
                // name the reason.
                dialog.content = "因涉及${errorMessage}，已被暂停使用视频咨询，如有疑问请联系"
                dialog.showDialog(supportFragmentManager, "forbidenDialog")
            }
            10003 -> {//次数不足
                // Confirming goes to the recharge screen, and cancelling only closes the dialog.
                val dialog = CommonStringDialog.newInstance("您当前已没有可用的视频问诊次数了，快去充值吧！", object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        startActivity<VideoRechargeActivity>()
                    }

                    override fun onCancelClickListener() {
                    }

                }, "温馨提示", "立即充值")
                dialog.showDialog(supportFragmentManager, "chargeDialog")

            }
            10005 ->{
                ToastUtils.show("当前科室无医生，暂时无法接入")
            }
            else -> {//其他直接提示
                ToastUtils.show(errorMessage)
            }
        }

    }

    private fun startCall(department: Department?){
        // The call is opened from the callback given to requestPermission with these three
        // permissions.
        requestPermission(arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CallActivity.startCall(this,1,"",department)
        }
    }

    private fun showAgreementDialog(department: Department?) {

        val spKey = "service_privacy_version_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}"
        val versionNow = SPUtils.getInstance().getString(spKey,"")

        // The stored preference value is read but does not change which dialog is shown; every tap
        // gets a fresh agreement dialog for that department.
        agreementDialog = getAgreementDialog(department)
        agreementDialog?.showDialog(supportFragmentManager, "AgreementDialog")
    }

    private fun getAgreementDialog(department: Department?): AgreementDialog? {
        return AgreementDialog("温馨提示", LocalHtmlConstant.NEW_DEPARTMENT_CONSULT_AGREE_HTML,
                object : AgreementDialog.OnClickListener {
                    override fun onAgree() {
                        // The floating-window prompt is offered only while the saved flag is
                        // false. The flag is set right after asking, so later taps skip the
                        // prompt. Both callbacks run the same verification, so the result of the
                        // prompt never blocks the queue check.
                        if (!PrefrenceUtils.isVedioShowFloatPermission) {
                            FloatWindowPersmissionUtil.getFloatWindowPersmission(this@DepartmentActivity,
                                {
                                    val familyId = (application as BaseApplication).mUserInfoRes.familyId
                                    mPresenter.verificationBeforeJoinQueue(familyId.toLongOrNull(),department)
                                },
                                {
                                    val familyId = (application as BaseApplication).mUserInfoRes.familyId
                                    mPresenter.verificationBeforeJoinQueue(familyId.toLongOrNull(),department)
                                })
                            // Set without waiting for either callback, so the prompt appears at
                            // most once even if the user backs out.
                            PrefrenceUtils.isVedioShowFloatPermission = true
                        }else{
                            val familyId = (application as BaseApplication).mUserInfoRes.familyId
                            mPresenter.verificationBeforeJoinQueue(familyId.toLongOrNull(),department)
                        }
                    }

                    override fun onDismiss() {

                    }
                })
    }

    /**
     * 展示实名信息弹框
     */
    private fun showRealNameDialog(activity: BaseActivity) {
        val realNameDialog = CommonStringDialog.newInstance("当前账号未实名认证，请前往认证", object : CommonStringDialog.OnClickListener {
            override fun onConfirmClickListener() {
                activity.startActivity<RealNameAuthenticationActivity>()
            }

            override fun onCancelClickListener() {
            }
        }, "实名认证", "去认证")
        // Uses show on the given activity's fragment manager, so the dialog belongs to that
        // activity rather than necessarily this one.
        realNameDialog.show(activity.supportFragmentManager, "CommonStringDialog")
    }

    private fun initBannerView() {
         //设置banner样式
         banner_guide.setBannerStyle(1)
         //设置图片加载器
         banner_guide.setImageLoader(BannerImageLoader())
        banner_guide.setIndicatorGravity(6)
        // A default 3000 ms interval, which getBannerData overrides when the first ad has a
        // showTime.
        banner_guide.setDelayTime(3000)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FLOAT_WINDOW_PERMISSION) {
            // Below Android M the overlay permission is granted at install, so only newer versions
            // need canDrawOverlays to return true before the global window is initialised.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                // 检查权限
                // 如果已经获得权限，则创建悬浮窗
               GlobalWindow.init()
            }
        }
    }

}
