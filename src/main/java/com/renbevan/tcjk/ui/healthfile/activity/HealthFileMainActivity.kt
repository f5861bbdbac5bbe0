/*
 * Shows one family member's health file: a collapsing header with profile, counts and
 * completeness, four record sections stacked in one scroll view, and a list of recommended
 * articles. The request passed in the intent describes the selected person. Their age sets a range
 * type: "1" for 0–6, "2" for 7–17 and "3" above 17. The presenter's health-data call uses that
 * range type and the user id, and its callback fills the header and rebuilds the four section
 * fragments. LiveDataBus events switch the person, refresh after a new record or close the screen,
 * while four tabs and four anchor frames share index order 0–3 so taps and scrolling stay in step.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.RecommodContentRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.consult.activity.InquiryRecordListActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrdersActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.ui.healthfile.dialog.HealthCompeleteProgressDialog
import com.renbevan.tcjk.ui.healthfile.dialog.SelectFamilierDialog
import com.renbevan.tcjk.ui.healthfile.fragment.HealthCheckFragment
import com.renbevan.tcjk.ui.healthfile.fragment.MedicalRecordFragment
import com.renbevan.tcjk.ui.healthfile.fragment.MedicalReportFragment
import com.renbevan.tcjk.ui.healthfile.fragment.OperationReportFragment
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFilesPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesView
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.adapter.RecommendHeadlinesAdapter
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.glide.BannerImageLoader

import kotlinx.android.synthetic.main.activity_health_file_main.*

import java.text.SimpleDateFormat

@InitPresenter(HealthFilesPresenter::class)
class HealthFileMainActivity : BaseMvpActivity<HealthFilesPresenter>(), IHealthFilesView {
    private var mViewHeight = 0
    /**
     * Index of the tab last highlighted by scrolling; setScrollPos compares against it to skip
     * repeated work. It starts at 0, matching the first tab highlighted at startup.
     */
    private var mLastPos = 0

    /**
     * The headline adapter is built on this same list, so it is edited in place and the adapter
     * notified rather than reassigned.
     */
    private val mRecommodContents = mutableListOf<RecommodContentRes>()
    var mRecommodContentsAdapter: RecommendHeadlinesAdapter? = null
    /**
     * Family members from the last fetch; handed to the person picker and used to decide whether
     * the swap icon is shown.
     */
    private val mFamilyMemberShipItems = ArrayList<FamilyMemberShipItem>()

    /**
     * The selected person's id, name, age, range type, sex and birthday. It is replaced from the
     * intent, then updated in place when the person changes and passed to the details screen.
     */
    var mHealthFileTempReq = HealthFileTempReq()
    private var mPageSize = 10
    private var mPageIndex = 1
    private var mHealthDataRes: HealthDataRes? = null
    /**
     * Frames hosting the four fragments, in the same order as mViewList; their top positions are
     * the scroll targets for each tab.
     */
    private var mAnchorViewList = mutableListOf<FrameLayout>()

    /**
     * Set true by every dispatched touch and false by a programmatic jump, so the scroll listener
     * moves the tab highlight only during user scrolling, not while a tab jump animates.
     */
    private var mIsScroll: Boolean = false
    /**
     * The four section fragments currently attached, in anchor order; initFragments replaces them
     * each time health data arrives.
     */
    private val mFragments = ArrayList<Fragment>()
    lateinit var mViewList: List<View>
    /**
     * Optional section key from the intent ("health", "report", "record" or "operation"); empty
     * means no initial jump.
     */
    var mJumpType: String = ""

    override fun initActivityDatas() {
        mJumpType = intent.getStringExtra(KEY_TYPE) ?: ""
        mHealthFileTempReq = intent.getParcelableExtra<HealthFileTempReq>(KEY_USER_DATA) as HealthFileTempReq
        // The title names the person unless the selected id is the logged-in user's own.
        if (mHealthFileTempReq.crruentSelectUserId != GlobalHelper.userInfo.userId) {
            header_title.text = "${mHealthFileTempReq.crruentSelectUserName}的健康档案"
        } else {
            header_title.text = "我的健康档案"
        }

        // Both requests answer through the view callbacks getContentPageList and
        // updateFamilyItemList below.
        mPresenter?.getContentPageList(mPageIndex, mPageSize)
        mPresenter?.fetchAllFamilyMember(GlobalHelper.familyId.toString(), mHealthFileTempReq.crruentSelectUserId
                ?: "")
        // A missing age counts as "0", giving range type "1". For example, "12" gives "2" and "40"
        // gives "3", while a negative age leaves the type empty.
        val temp = mHealthFileTempReq.crruentSelectAge ?: "0"
        val age = temp.toInt()
        var type = ""
        if (age in 7..17) {
            type = "2"
        } else if (age in 0..6) {
            type = "1"
        } else if (age > 17) {
            type = "3"
        }
        mHealthFileTempReq.crruentSelectRangeType = type
        mHealthFileTempReq.crruentIsGuardian = GlobalHelper.userInfo.isGuardian

        // Publishes the shown user's id in shared static state; onDestroy puts the logged-in
        // user's id back.
        HealthFileConstant.KEY_USER_ID = mHealthFileTempReq.crruentSelectUserId ?: ""
        // The result arrives in getHealthData, which fills the header and builds the fragments.
        mPresenter?.getHealthData(mHealthFileTempReq.crruentSelectAge
                ?: "", mHealthFileTempReq.crruentSelectRangeType
                ?: "", mHealthFileTempReq.crruentSelectUserId ?: "")

        BannerUtils.getData("advertising_tckk_06", banner_guide, layout_banner_guide, this)
    }

    /**
     * Any touch, including a tap on a tab, turns scroll tracking back on; a tab's click handler
     * then turns it off for its own jump.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        mIsScroll = true
        return super.dispatchTouchEvent(ev)
    }

    override fun initActivityView() {
        // A payment-success event closes this screen.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })

        mViewList = listOf(
                ll_healthCheck, ll_medicalReport, ll_medicalRecord, ll_operationRecord
        )

        mAnchorViewList.add(fl_fragment1)
        mAnchorViewList.add(fl_fragment2)
        mAnchorViewList.add(fl_fragment3)
        mAnchorViewList.add(fl_fragment4)
        // After a record is added, the first tab is highlighted after 200 ms and health data is
        // refetched, which rebuilds all four fragments.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS, String::class.java).observe(this, Observer {
            ll_healthCheck
                    .postDelayed(
                            {
                                setIsSelect(ll_healthCheck)
                            }, 200
                    )
            mPresenter?.getHealthData(mHealthFileTempReq.crruentSelectAge
                    ?: "", mHealthFileTempReq.crruentSelectRangeType
                    ?: "", mHealthFileTempReq.crruentSelectUserId ?: "")
        })
        // A member chosen for display rebuilds the request. Age is recomputed from a yyyy-MM-dd
        // birthday, with a fixed fallback date parsed when it is null, and mapped to the same
        // range types as in initActivityDatas before the data is refetched.
        LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_HEALTH_PERSON, FamilyMemberShipItem::class.java).observe(this, Observer {
            setIsSelect(ll_healthCheck)
            mHealthFileTempReq.crruentSelectUserId = it.userId
            val ageValue = BirthdayUtil.getAgeByBirth(SimpleDateFormat("yyyy-MM-dd").parse(it.birthDay
                    ?: "1993-09-28"))
            mHealthFileTempReq.crruentSelectAge = ageValue.toString()
            var type1 = ""
            if (ageValue in 7..17) {
                type1 = "2"
            } else if (ageValue in 0..6) {
                type1 = "1"
            } else if (ageValue > 17) {
                type1 = "3"
            }
            mHealthFileTempReq.crruentSelectRangeType = type1
            mHealthFileTempReq.crruentSelectSex = "${it.sex}"
            mHealthFileTempReq.crruentIsRemind = it.isRemind
            mHealthFileTempReq.crruentSelectUserName = it.name
            mHealthFileTempReq.crruentSelectBirthday = it.birthDay
            HealthFileConstant.KEY_USER_ID = it.userId

            mPresenter?.getHealthData(mHealthFileTempReq.crruentSelectAge
                    ?: "", mHealthFileTempReq.crruentSelectRangeType
                    ?: "", mHealthFileTempReq.crruentSelectUserId ?: "")
            //恢复默认为展开的状态
            val params = appbar.layoutParams
            // Forces the collapsing header back to fully expanded by zeroing the behaviour's
            // offset and then animating setExpanded, so the new person's header starts fully
            // visible.
            val behavior = (params as CoordinatorLayout.LayoutParams).behavior
            if (behavior is AppBarLayout.Behavior) {
                val behavior = behavior
                val verticalOffset = behavior.topAndBottomOffset
                if (verticalOffset != 0) {
                    behavior.topAndBottomOffset = 0;
                    appbar.setExpanded(true, true);
                }
            }
            // Also returns the section list to its top for the new person.
            scrollView.scrollTo(0, 0);
            if (mHealthFileTempReq.crruentSelectUserId != GlobalHelper.userInfo.userId) {
                header_title.text = "${mHealthFileTempReq.crruentSelectUserName}的健康档案"
            } else {
                header_title.text = "我的健康档案"
            }
        })

        initBanner()

        // Pads the toolbar by the status bar height so its content sits below it. The title starts
        // transparent and only shows once the header collapses.
        this@HealthFileMainActivity.toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(this@HealthFileMainActivity), 0, 0)
        header_title.setTextColor(resources.getColor(R.color.transparent))

        val screenSize = Point()
        val disp: Display = windowManager.defaultDisplay
        disp.getSize(screenSize)
        val screenWidth: Int = screenSize.x
        val screenHeight: Int = screenSize.y
        val rect = Rect(0, 0, screenWidth, screenHeight)

        // At offset 0 (fully expanded) the toolbar has no background and the title is invisible.
        // Any collapse, partial or full, shows the header drawable and a white title.
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset == 0) {
                    toolbar.setBackgroundColor(0)
                    header_title.setTextColor(resources.getColor(R.color.transparent))
                } else if (Math.abs(verticalOffset) >= appbar.totalScrollRange) {
                    toolbar.background = resources.getDrawable(R.drawable.shape_new_health_file_header)
                    header_title.setTextColor(resources.getColor(R.color.white))
                } else {
                    toolbar.background = resources.getDrawable(R.drawable.shape_new_health_file_header)
                    header_title.setTextColor(resources.getColor(R.color.white))
                }
            }
        })
        // Walks the anchors from last to first and picks the first whose top minus 10 px is below
        // scrollY. With tops 0, 800, 1600, 2400 and scrollY 1000, indexes 3 and 2 fail, and index
        // 1 passes because 1000 > 790, so the second tab lights up.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, _ ->
            if (mIsScroll) {
                for (index in mAnchorViewList.size - 1 downTo 0) {
                    if (scrollY > mAnchorViewList[index].top - 10) {
                        setScrollPos(index)
                        break
                    }
                }
            }
        })

        // Highlights the first tab after 200 ms, posted on that tab's message queue.
        ll_healthCheck.postDelayed({
            setIsSelect(ll_healthCheck)
        }, 200)

        rv_recommendHeadlines.layoutManager = LinearLayoutManager(this)
        mRecommodContentsAdapter = RecommendHeadlinesAdapter(this@HealthFileMainActivity, mRecommodContents)
        rv_recommendHeadlines.adapter = mRecommodContentsAdapter

        // Each tab highlights itself and scrolls to the anchor with the same index.
        ll_healthCheck.singleClick {
            setIsSelect(ll_healthCheck)
            setScrollToView(0)
        }

        ll_medicalReport.singleClick {
            setIsSelect(ll_medicalReport)
            setScrollToView(1)
        }

        ll_medicalRecord.singleClick {
            setIsSelect(ll_medicalRecord)
            setScrollToView(2)
        }

        ll_operationRecord.singleClick {
            setIsSelect(ll_operationRecord)
            setScrollToView(3)
        }

        iv_exchange.singleClick {
            SelectFamilierDialog.newInstance(mFamilyMemberShipItems, mHealthFileTempReq.crruentSelectUserId
                    ?: "").show(supportFragmentManager, "CountDialog")
        }


        // Opens only after health data with an index list has arrived; a missing percent is passed
        // as an empty string.
        tv_compeleteProgress.singleClick {
            if (mHealthDataRes != null && mHealthDataRes?.indexHaveList != null) {
                HealthCompeleteProgressDialog.newInstance(mHealthDataRes?.indexHaveList!!, mHealthDataRes?.percent
                        ?: "").show(supportFragmentManager, "CountDialog")
            }
        }

        tv_healthIndexDetail.singleClick {
            HealthIndexDetailsActivity.navigation(this@HealthFileMainActivity, mHealthFileTempReq)
        }

        // Sets KEY_JUMP_CONTENT before starting MainActivity, then closes this screen.
        tv_viewMoreContent.singleClick {
            LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CONTENT).value = true
            startActivity(Intent(this@HealthFileMainActivity, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Counts updatePosition runs that had a jump type; only the first one performs the jump.
     */
    private var mJumpCount = 0
    /**
     * Smooth-scrolls to the anchor's top. Tracking is switched off first so the animation passing
     * other anchors does not move the highlight.
     */
    fun setScrollToView(position: Int) {
        mIsScroll = false
        val posY = mAnchorViewList[position].top
        scrollView.smoothScrollTo(0, posY)
    }

    /**
     * Same as setScrollToView but jumps without animation; updatePosition uses it for the initial
     * jump.
     */
    fun setScrollToView2(position: Int) {
        mIsScroll = false
        val posY = mAnchorViewList[position].top
        scrollView.scrollTo(0, posY)
    }

    fun updateScrollViewState() {
        scrollView.scrollTo(0, 0)
    }

    /**
     * Called from the scroll listener; it re-highlights only when the index changes, then records
     * the new index.
     */
    fun setScrollPos(newPos: Int) {
        if (mLastPos != newPos) { //防止频繁的刷新

            val newView = mViewList.get(newPos)
            setIsSelect(newView)
        }
        mLastPos = newPos
    }

    /**
     * Unlike the person-change handler, this expects the birthday as yyyy.MM.dd. It recomputes age
     * and range type, then refetches health data for the current user id.
     */
    fun updateData(birthday: String) {
        val ageValue = BirthdayUtil.getAgeByBirth(SimpleDateFormat("yyyy.MM.dd").parse(birthday))
        mHealthFileTempReq.crruentSelectAge = ageValue.toString()
        var type1 = ""
        if (ageValue in 7..17) {
            type1 = "2"
        } else if (ageValue in 0..6) {
            type1 = "1"
        } else if (ageValue > 17) {
            type1 = "3"
        }
        mHealthFileTempReq.crruentSelectRangeType = type1
        mPresenter?.getHealthData(mHealthFileTempReq.crruentSelectAge
                ?: "", mHealthFileTempReq.crruentSelectRangeType
                ?: "", mHealthFileTempReq.crruentSelectUserId ?: "")
    }

    /**
     * Exactly one tab ends up selected at 65dp while the rest are unselected at 60dp. The cast to
     * LinearLayout.LayoutParams requires every tab to sit in a LinearLayout.
     */
    fun setIsSelect(view: View) {
        for (v in mViewList) {
            v.isSelected = v == view
            val params = v.layoutParams as LinearLayout.LayoutParams
            if (v.isSelected) {
                params.height = resources.getDp2Px(R.dimen.dp_65)
            } else {
                params.height = resources.getDp2Px(R.dimen.dp_60)
            }
            v.layoutParams = params
        }
    }

    private fun initBanner() {
        banner_guide.setBannerStyle(1)
        banner_guide.setImageLoader(BannerImageLoader())
        banner_guide.setIndicatorGravity(6)
    }

    /**
     * Runs on every health-data result. Removing the old fragments and adding the new ones share
     * one transaction, so the frames never hold two sets at once. Fragment i goes into
     * fl_fragment(i+1), tagged by its class name. commitAllowingStateLoss lets this run after
     * state is saved, but such a change can be lost on restore.
     */
    fun initFragments(data: HealthDataRes) {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        for (fragment in mFragments) {
            ft.remove(fragment)
        }
        mFragments.clear()
        mFragments.add(HealthCheckFragment.newInstance(data))
        mFragments.add(MedicalReportFragment.newInstance(data))
        mFragments.add(MedicalRecordFragment.newInstance(data))
        mFragments.add(OperationReportFragment.newInstance(data))
        ft.add(R.id.fl_fragment1, mFragments[0], mFragments[0].javaClass.name)
        ft.add(R.id.fl_fragment2, mFragments[1], mFragments[1].javaClass.name)
        ft.add(R.id.fl_fragment3, mFragments[2], mFragments[2].javaClass.name)
        ft.add(R.id.fl_fragment4, mFragments[3], mFragments[3].javaClass.name)
        ft.commitAllowingStateLoss()
    }

    /**
     * 切换 fragment
     *
     * @param fragmentType 当前fragment类型
     */
    fun switchFragment(fragmentType: Int) {
        // fragmentType is 1-based, so 2 shows mFragments[1], the medical report. Each hide is its
        // own transaction and the show is committed last, after which the scroll view returns to
        // the top.
        for (fragment in mFragments) {
            supportFragmentManager.beginTransaction().hide(fragment).commit()
        }
        supportFragmentManager.beginTransaction().show(mFragments[fragmentType - 1]).commit()
        updateScrollViewState()
    }

    /**
     * Runs 100 ms later on the first tab's queue. Only the first call with a non-empty jump type
     * acts, highlighting and jumping to the section it names; an unknown type does nothing.
     */
    fun updatePosition() {
        ll_healthCheck.postDelayed({
            if (!mJumpType.isNullOrEmpty()) {
                mJumpCount++
                if (mJumpCount <= 1) {
                    when (mJumpType) {
                        "health" -> {
                            setIsSelect(ll_healthCheck)
                            setScrollToView2(0)
                        }
                        "report" -> {
                            setIsSelect(ll_medicalReport)
                            setScrollToView2(1)
                        }
                        "record" -> {
                            setIsSelect(ll_medicalRecord)
                            setScrollToView2(2)
                        }
                        "operation" -> {
                            setIsSelect(ll_operationRecord)
                            setScrollToView2(3)
                        }
                        else -> {
                        }
                    }
                }
            }
        }, 100)
    }

    /**
     * A null list just empties the cache. The swap icon shows only when at least one member other
     * than the selected person exists.
     */
    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {
        mFamilyMemberShipItems.clear()
        if (list != null) {
            mFamilyMemberShipItems.addAll(list)
        }
        val otherMembers = mFamilyMemberShipItems.filter { it.userId != mHealthFileTempReq.crruentSelectUserId
                ?: "" }
        if (otherMembers.isEmpty()) {
            iv_exchange.visibility = View.GONE
        } else {
            iv_exchange.visibility = View.VISIBLE
        }
    }

    /**
     * On page 1 the list is cleared and the whole headline block hidden if the page is empty;
     * later pages only append.
     */
    override fun getContentPageList(res: RecommodHomeContentRes) {
        if (mPageIndex == 1) {
            mRecommodContents.clear()
            if (res.list.isNullOrEmpty()) {
                this@HealthFileMainActivity.rsl_headRecommond.visibility = View.GONE
            } else {
                this@HealthFileMainActivity.rsl_headRecommond.visibility = View.VISIBLE
            }
        }
        mRecommodContents.addAll(res.list)
        mRecommodContentsAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the result for the completeness dialog, rebuilds the fragments and fills the header.
     * A null unread count is treated as 0 and hides the badge.
     */
    override fun getHealthData(res: HealthDataRes) {
        mHealthDataRes = res
        initFragments(res)
        if ((res.noRead ?: 0) > 0) {
            this@HealthFileMainActivity.tv_messageCount.visibility = View.VISIBLE
        } else {
            this@HealthFileMainActivity.tv_messageCount.visibility = View.GONE
        }
        tv_name.text = res.userName
        tv_compeleteProgress.text = "健康档案完善度" + res.percent + "%"
        userProfile.loadAliHeadPortrait(res.headPortrait)
        tv_medicineUsageCount.text = res.medicine
        tv_inquiryCount.text = res.video
        tv_visitCount.text = res.home
        tv_specialistCount.text = res.expert
        tv_healthIndex.text = res.score


        // Copies the server's sex into the request so the details screen receives it.
        mHealthFileTempReq.crruentSelectSex = "${res.sex}"

        // Sex 1 shows the male icon; any other value, including null, shows the female one.
        if (res.sex == 1) {
            Glide.with(this@HealthFileMainActivity).load(R.mipmap.icon_man).into(iv_sex)
        } else {
            Glide.with(this@HealthFileMainActivity).load(R.mipmap.icon_women).into(iv_sex)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_health_file_main
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    /**
     * These four record shortcuts open only when the selected person is the logged-in user; for
     * other family members a tap does nothing.
     */
    fun clickToMedicinePlan(view: View) {
        if (mHealthFileTempReq != null && mHealthFileTempReq.crruentSelectUserId == GlobalHelper.userInfo.userId) {
            startActivity(Intent(this@HealthFileMainActivity, MedicineUsagePlanActivity::class.java))
        }
    }

    fun clickToVideoAsk(view: View) {
        if (mHealthFileTempReq != null && mHealthFileTempReq.crruentSelectUserId == GlobalHelper.userInfo.userId) {
            // The flag is passed as the string "true", not a boolean.
            startActivity(Intent(this@HealthFileMainActivity, InquiryRecordListActivity::class.java).apply {
                putExtra("isFromHealth", "true")
            })
        }
    }

    fun clickToDoorCare(view: View) {
        if (mHealthFileTempReq != null && mHealthFileTempReq.crruentSelectUserId == GlobalHelper.userInfo.userId) {
            startActivity(Intent(this@HealthFileMainActivity, DoorCareOrdersActivity::class.java).apply {
                putExtra("isFromHealth", "true")
            })
        }
    }

    fun clickToExpert(view: View) {
        if (mHealthFileTempReq != null && mHealthFileTempReq.crruentSelectUserId == GlobalHelper.userInfo.userId) {
            startActivity(Intent(this@HealthFileMainActivity, ExpertOrderListActivity::class.java).apply {
                putExtra("isFromHealth", "true")
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the shared user id that initActivityDatas and person switches overwrote.
        HealthFileConstant.KEY_USER_ID = GlobalHelper.userInfo.userId
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    companion object {
        private const val FRAGMENT_TYPE_1 = 1
        private const val FRAGMENT_TYPE_2 = 2
        private const val FRAGMENT_TYPE_3 = 3
        private const val FRAGMENT_TYPE_4 = 4
        const val KEY_USER_DATA = "KEY_USER_DATA"
        const val KEY_TYPE = "KEY_TYPE"

        /**
         * Without a type, the screen opens with no initial section jump.
         */
        fun navigation(context: Context, data: HealthFileTempReq?) {
            context.startActivity(Intent(context, HealthFileMainActivity::class.java).apply {
                putExtra(KEY_USER_DATA, data)
            })
        }

        /**
         * The type is read back as mJumpType and acted on once by updatePosition.
         */
        fun navigation(context: Context, data: HealthFileTempReq?, type: String) {
            context.startActivity(Intent(context, HealthFileMainActivity::class.java).apply {
                putExtra(KEY_USER_DATA, data)
                putExtra(KEY_TYPE, type)
            })
        }
    }
}
