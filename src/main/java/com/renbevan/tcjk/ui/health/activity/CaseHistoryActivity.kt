/*
 * Shows a user's case history as two swipeable pages, online cases first and offline cases second,
 * selected from tab labels above a ViewPager. Callers start it through show, which packs an
 * optional HealthFileTempReq and a starting tab index into the intent. initActivityView reads
 * these extras, builds both fragments for one user id and guardian flag, and keeps the tab
 * highlight in step with the visible page. The presenter callbacks hand straight through to the
 * inherited implementations.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.health.adapter.CaseFragmentPagerAdapter
import com.renbevan.tcjk.ui.health.fragment.OfflineCaseFragment
import com.renbevan.tcjk.ui.health.fragment.OnlineCaseFragment
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityView

@InitPresenter(values = [CaseHistoryActivityPresenter::class])
class CaseHistoryActivity : BaseMvpActivity<CaseHistoryActivityPresenter>(),
    CaseHistoryActivityView {

    /**
     * Request read from the intent in initActivityView; it stays null when the caller passed none,
     * and then the fragments use the logged-in user from GlobalHelper.
     */
    var mHealthFileTempReq: HealthFileTempReq? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initActivityView() {
        // getParcelableExtra gives null when KEY_USER_DATA is absent.
        mHealthFileTempReq = intent.getParcelableExtra(KEY_USER_DATA)
        // All tab and pager setup runs only when the intent carries extras, which show always
        // supplies.
        intent?.extras?.run {
            // getInt gives 0 when the key is missing, so the online tab is the default.
            val selction = this.getInt(KEY_SELECTION)
            // The highlight is set here because a starting page of 0 is already current, so
            // onPageSelected never fires for it.
            if (selction == 0) {
                findViewById<TextView>(R.id.tv_online).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_offline).isSelected = true
            }

            // Changing currentItem makes the pager call onPageSelected, which updates both tab
            // highlights.
            findViewById<TextView>(R.id.tv_online).singleClick { findViewById<ViewPager>(R.id.vp_cases).currentItem = 0 }
            findViewById<TextView>(R.id.tv_offline).singleClick { findViewById<ViewPager>(R.id.vp_cases).currentItem = 1 }

            val fs = ArrayList<Fragment>()
            // Both fragments get the same user id and guardian flag, so the two tabs always show
            // one person's records; a missing id in the request becomes 0L.
            if (mHealthFileTempReq != null) {
                fs.add(
                    OnlineCaseFragment.newInstance(
                        (mHealthFileTempReq?.crruentSelectUserId?.toLong() ?: 0L),
                        mHealthFileTempReq?.crruentIsGuardian ?: false
                    )
                )
                fs.add(
                    OfflineCaseFragment.newInstance(
                        (mHealthFileTempReq?.crruentSelectUserId?.toLong() ?: 0L),
                        mHealthFileTempReq?.crruentIsGuardian
                            ?: false
                    )
                )
            } else {
                fs.add(OnlineCaseFragment.newInstance(GlobalHelper.getUserId()!!.toLong(), GlobalHelper.userInfo.isGuardian))
                fs.add(OfflineCaseFragment.newInstance(GlobalHelper.getUserId()!!.toLong(), GlobalHelper.userInfo.isGuardian))
            }
            // The list order fixes the page indexes: online is 0 and offline is 1, matching the
            // tab click handlers and onPageSelected.
            findViewById<ViewPager>(R.id.vp_cases).adapter = CaseFragmentPagerAdapter(
                supportFragmentManager, fs
            )
            findViewById<ViewPager>(R.id.vp_cases).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Positions other than 0 and 1 leave the highlights unchanged.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            findViewById<TextView>(R.id.tv_online).isSelected = true
                            findViewById<TextView>(R.id.tv_offline).isSelected = false
                        }

                        1 -> {
                            findViewById<TextView>(R.id.tv_online).isSelected = false
                            findViewById<TextView>(R.id.tv_offline).isSelected = true
                        }
                    }
                }
            })
            // The pager moves only for an index that exists in fs, and this runs after the adapter
            // and listener are set so the move takes effect and reaches onPageSelected; for
            // example, a selection of 1 shows the offline page.
            if (selction in 0 until fs.size) {
                findViewById<ViewPager>(R.id.vp_cases).currentItem = selction
            }
        }

    }

    companion object {
        private const val KEY_SELECTION = "KEY_SELECTION"
        const val KEY_USER_DATA = "KEY_USER_DATA"
        /**
         * data may be null, which makes the activity use the logged-in user's id and guardian
         * flag.
         */
        fun show(activity: Activity, data: HealthFileTempReq?, selection: Int) {
            activity.startActivity(Intent(activity, CaseHistoryActivity::class.java).apply {
                this.putExtra(KEY_USER_DATA, data)
                this.putExtra(KEY_SELECTION, selection)
            })
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_case_history
    }

    override fun getCaseHistoryList(data: DataListRes<AddCaseHistoryReq>) {
        super.getCaseHistoryList(data)
    }

    override fun getCaseDetail(data: AddCaseHistoryReq) {
        super.getCaseDetail(data)
    }

    override fun uploadCaseHistory() {
        super.uploadCaseHistory()
    }

    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
        super.getMedicalDepartment(res)
    }

    override fun deleteCaseHistory() {
        super.deleteCaseHistory()
    }
}
