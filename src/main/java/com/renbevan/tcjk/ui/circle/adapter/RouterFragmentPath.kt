/*
 * Maps notice routes to the app's activities: each Pager property builds a Postcard for one
 * activity class, the caller chains with* calls to fill a Bundle, and navigation starts that class
 * from ActivityManager's current activity. The string constants name the paths, and the Postcard
 * properties carry the targets. An entry whose class is null still takes extras, but navigation
 * then starts nothing.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.tcjk.ui.device.activity.BindedDevicesActivity
import com.renbevan.tcjk.ui.expert.activity.ExperListActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.market.activity.OrderDetailsActivity
import com.renbevan.tcjk.ui.medicine.activity.MedicineManageActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanActivity
import com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionsActivity
import com.renbevan.tcjk.ui.profit.activity.MyProfitActivity

/**
 * The routes the system notices of [ChatAdapter] open: each Pager entry starts the app's own screen for its path from
 * the activity on top, with the extras given; a path the app has no screen for opens nothing.
 */
object RouterFragmentPath {

    /**
     * A null target still accepts extras; navigation returns before any Intent is built.
     */
    class Postcard(private val target: Class<out Activity>?) {
        /**
         * One Bundle per card, so extras added to one card never reach another.
         */
        private val extras = Bundle()

        /**
         * Each with* writes into the same Bundle and returns this card through apply, so calls
         * chain; a repeated key keeps the last value.
         */
        fun withInt(key: String, value: Int) = apply { extras.putInt(key, value) }
        fun withLong(key: String, value: Long) = apply { extras.putLong(key, value) }
        fun withString(key: String, value: String) = apply { extras.putString(key, value) }
        fun withBoolean(key: String, value: Boolean) = apply { extras.putBoolean(key, value) }

        /**
         * Nothing happens when no activity is current or the target is null, and both checks come
         * before startActivity. Starting from an Activity rather than an application context means
         * no new-task flag is needed.
         */
        fun navigation() {
            val activity = ActivityManager.currentActivity() ?: return
            activity.startActivity(Intent(activity, target ?: return).putExtras(extras))
        }
    }

    object Main {
        const val PAGER_MAIN = "/main/main"
        const val PAGER_DEVICE = "/main/device"
        const val PAGER_DEVICE_IOT = "/main/device_iot"
        const val PAGER_DEVICE_MHS = "/main/device_mhs"
        const val PAGER_DNPHYSETDEVICEACTIVITY = "/main/dnphyset_device"
        /**
         * get() builds a new Postcard on each read, so extras from one navigation never carry into
         * the next.
         */
        val PagerMainActivity get() = Postcard(MainActivity::class.java)
        val PagerDnPhysetDeviceActivity get() = Postcard(null)
    }

    object Mine {
        const val PAGER_GOODS_ALLDRUG = "/mine/goods_alldrug"
        const val PAGER_FRIEND = "/mine/friend"
        val PagerMyPrescriptionActivity get() = Postcard(MyPrescriptionsActivity::class.java)
        val PagerSelfMedicineActivity get() = Postcard(MedicineManageActivity::class.java)
        val PagerOrderDetailActivity get() = Postcard(OrderDetailsActivity::class.java)
        val PagerHealthPlanActivity get() = Postcard(MedicineUsagePlanActivity::class.java)
        /**
         * PagerMyZiXunActivity and PagerMySoundActivity both build a card for
         * ExpertOrderListActivity.
         */
        val PagerMyZiXunActivity get() = Postcard(ExpertOrderListActivity::class.java)
        val PagerMySoundActivity get() = Postcard(ExpertOrderListActivity::class.java)
    }

    object Device {
        val PagerDeviceActivity get() = Postcard(BindedDevicesActivity::class.java)
        val PagerDeviceMhsActivity get() = Postcard(null)
    }

    object Circle {
        val PagerCircleCenterActivity get() = Postcard(null)
        val PagerCircleIncomeActivity get() = Postcard(MyProfitActivity::class.java)
        val PagerCirclePublishActivity get() = Postcard(null)
        val PagerCircleActivity get() = Postcard(null)
    }

    object Ser {
        val PagerVideoIndexActivity get() = Postcard(null)
        val PagerDoctorListActivity get() = Postcard(ExperListActivity::class.java)
        val PagerTxquestionActivity get() = Postcard(null)
        val PagerDoctorSoundListActivity get() = Postcard(null)
    }

    object Doctor {
        val PagerDocotorPasssiveActivity get() = Postcard(null)
    }
}
