/*
 * Hosts a two-page pager of medication plan lists (fragments built with "1" and "2") under a tab
 * header whose text colours and underline indicators follow the selected page. Adding a plan
 * passes through a gate. A stored JSON record of agreement acceptance must match the logged-in
 * user's id and be marked read, or else the agreement dialog is shown first. After agreement, the
 * float-window permission prompt is offered only while a stored flag is unset, and both of its
 * callbacks still open ChooseMedicineActivity. A result carrying the float-window request code
 * initializes GlobalWindow when drawing overlays is allowed.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.content.Intent
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.AutonomousDrugAgreementDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineManageActivity
import com.renbevan.tcjk.ui.medicineUsage.IsReadMedicineUsageAgree
import com.renbevan.tcjk.ui.medicineUsage.fragment.MedicineUsagePlanFragment
import com.renbevan.tcjk.util.FloatWindowPersmissionUtil
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import com.renbevan.tcjk.widget.GlobalWindow

import kotlinx.android.synthetic.main.activity_medicine_usage_plan.*

import org.jetbrains.anko.startActivity

class MedicineUsagePlanActivity : BaseActivity() {

    /**
     * Request code that onActivityResult matches; only a result with this code can lead to
     * GlobalWindow.init.
     */
    private val REQUEST_FLOAT_WINDOW_PERMISSION = 13065

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_usage_plan
    }

    private fun initViews() {
        val pageViewList = arrayListOf<androidx.fragment.app.Fragment>(
            MedicineUsagePlanFragment.newInstance("1"),
            MedicineUsagePlanFragment.newInstance("2")
        )
        val adapter = UsualFragmentPagerAdapter(supportFragmentManager, pageViewList)
        myViewPager.adapter = adapter
        // Only onPageSelected does any work; it keeps the tab header in step whether the page
        // changed by swipe or by a tab click.
        myViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                withPageChanged(position)
            }
        })

        // Tab clicks only move the pager; the colours and indicators are updated by the page
        // listener, not here.
        ll_underway.singleClick {
            myViewPager.currentItem = 0
        }
        ll_finished.singleClick {
            myViewPager.currentItem = 1
        }

        btn_add_plan.singleClick {
            goToChooseMedicine()
        }
        right_title.singleClick {
            startActivity<MedicineManageActivity>()
        }

        //带有isFromHealth参数进入时，切换到已结束tab
        if (intent.getStringExtra("isFromHealth") != null) {
            // Set after the listener is registered, so moving from page 0 to 1 fires
            // onPageSelected and restyles the header to the finished tab.
            myViewPager.currentItem = 1
        }

    }

    /**
     * Position 0 highlights the underway tab and 1 the finished tab; any other position leaves the
     * header unchanged.
     */
    private fun withPageChanged(position: Int) {
        when (position) {
            0 -> {
                tv_underway.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.color0BC4BE
                    )
                )
                tv_finished.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.black333
                    )
                )
                indicator_underway.visibility = View.VISIBLE
                indicator_finished.visibility = View.GONE
            }
            1 -> {
                tv_underway.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.black333
                    )
                )
                tv_finished.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.color0BC4BE
                    )
                )
                indicator_underway.visibility = View.GONE
                indicator_finished.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 去添加药品使用计划
     */
    private fun goToChooseMedicine() {
        // Holds the acceptance record as a JSON string; null or empty means no acceptance is
        // stored on this device, so the dialog is shown.
        val isRead = PrefrenceUtils.isRead
        if (isRead.isNullOrEmpty()) {
            // 1.没有阅读过协议，展示弹框
            showAgreeDialog()
        } else {
            // 2.有阅读过协议
            val medicineUsageAgree: IsReadMedicineUsageAgree =
                Gson().fromJson(isRead, IsReadMedicineUsageAgree::class.java)
            val agreeOfLoginUserId = medicineUsageAgree.userId
            val currentUserId = (application as HealthApplication).mUserInfoRes.userId
            // Acceptance counts only for the user who gave it. For example, with stored userId A
            // and current user B, the dialog is shown again even though isRead is true.
            if (agreeOfLoginUserId == currentUserId && medicineUsageAgree.isRead) {
                // 2.1阅读过协议，并且是当前登录用户本人阅读的协议
                if (!PrefrenceUtils.isUseMedicineShowFloatPermission) {
                    // 2.1.1没有显示过允许使用设备浮窗权限的弹框
                    FloatWindowPersmissionUtil.getFloatWindowPersmission(
                        this@MedicineUsagePlanActivity,
                        {
                            //有权限就去添加计划
                            startActivity<ChooseMedicineActivity>()
                        },
                        {
                            //没有权限也去添加计划
                            startActivity<ChooseMedicineActivity>()
                        })
                    // Set once the permission helper has been called, whichever callback runs, so
                    // the prompt appears at most once and later taps go straight to
                    // ChooseMedicineActivity.
                    PrefrenceUtils.isUseMedicineShowFloatPermission = true
                } else {
                    // 2.1.2有显示过允许使用设备浮窗权限的弹框
                    startActivity<ChooseMedicineActivity>()
                }
            } else {
                // 2.2没有阅读过协议或不是当前登录用户阅读的，展示弹框
                showAgreeDialog()
            }
        }
    }

    /**
     * 展示自主用药协议弹框，同意后去添加计划
     */
    private fun showAgreeDialog() {
        // onDismiss is empty, so closing the dialog without agreeing leaves the user on this
        // screen with no plan started.
        val autonomousDrugAgreementDialog =
            AutonomousDrugAgreementDialog.newInstance(object : AutonomousDrugAgreementDialog.OnClickListener {
                override fun onDismiss() {
                }

                // Follows the same float-window flow as branch 2.1 of goToChooseMedicine, so
                // agreeing always ends in ChooseMedicineActivity.
                override fun onAgree() {
                    if (!PrefrenceUtils.isUseMedicineShowFloatPermission) {
                        // 没有显示过允许使用设备浮窗权限的弹框
                        FloatWindowPersmissionUtil.getFloatWindowPersmission(
                            this@MedicineUsagePlanActivity,
                            {
                                //有权限就去添加计划
                                startActivity<ChooseMedicineActivity>()
                            },
                            {
                                //没有权限也去添加计划
                                startActivity<ChooseMedicineActivity>()
                            })
                        PrefrenceUtils.isUseMedicineShowFloatPermission = true
                    } else {
                        // 有显示过允许使用设备浮窗权限的弹框
                        startActivity<ChooseMedicineActivity>()
                    }
                }

            })
        // The tag names this dialog in the fragment manager.
        autonomousDrugAgreementDialog.show(supportFragmentManager, "AutonomousDrugAgreementDialog")
    }


    @TargetApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Below Android M the overlay permission has no runtime check, so GlobalWindow is
            // initialized directly; from M on, it is initialized only if canDrawOverlays is now
            // true.
            REQUEST_FLOAT_WINDOW_PERMISSION -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(
                    this
                )
            ) {
                GlobalWindow.init()
            } else {
            }
            else -> {
            }
        }
    }

}
