/*
 * Shows three guide pages in a BGABanner through GuidanceAdapter. Every way out passes through the
 * overridden finish, which stores the per-version flag and sets RESULT_OK before closing, so the
 * enter button and the back key both record the version as seen.
 */
package com.renbevan.tcjk.ui.splash

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.SPUtils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.splash.adapter.GuidanceAdapter

/**
 * The guide pages shown on the first start of each app version (SplashActivity opens it for a
 * result). Leaving it records the version as seen, under "isFirst_" plus the version name, so it
 * shows once per version; SplashActivity then goes on to the ad and login.
 */
class GuidanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val banner = findViewById<BGABanner>(R.id.banner_guide)
        banner.setAdapter(GuidanceAdapter(banner))
        // The numbers 1 to 3 serve as the page models for the adapter; the second argument is
        // null.
        banner.setData(GUIDE_PAGES, null)
        findViewById<TextView>(R.id.tv_guide_enter).singleClick { finish() }
    }

    override fun finish() {
        // For example, version name 2.1.0 stores isFirst_2.1.0 = false.
        SPUtils.getInstance().put("isFirst_${getLocalVersion()}", false)
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /** The version name, as SplashActivity keys the flag by it; empty when it can't be read. */
    private fun getLocalVersion(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_guidance
    }

    companion object {
        /** One model per guide page. */
        private val GUIDE_PAGES = listOf(1, 2, 3)
    }
}
