/*
 * Shows the about-company screen: HTML about text with clickable links, the app version, a remote
 * certificate image that opens full screen when tapped, and a check-update action handled by
 * AboutUsPresenter. Ten taps on the version label within three seconds switch Logger into debug
 * mode and show a toast.
 */
package com.renbevan.tcjk.ui.person.activity

import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.example.photopicker.ui.ShowImageActivity
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.AboutUsPresenter
import com.renbevan.tcjk.ui.person.presenter.IAboutUsView
import kotlinx.android.synthetic.main.activity_company.*

class CompanyActivity : BaseMvpActivity<AboutUsPresenter>(), IAboutUsView {


    override fun setContentLayoutId(): Int {
		return R.layout.activity_company
	}

	// initView can run before initPresenter because mPresenter is read only inside the
	// check-update click listener, which fires after both have run.
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initView()
		initPresenter()
	}

	// mHits holds the uptimes of the last ten version taps, oldest first; duration is the window
	// in milliseconds and counts is the size used when resetting.
	var mHits = LongArray(10)
	val duration = 3000L
	val counts = 10

	private fun initView() {
		tv_about_content.text = Html.fromHtml(getString(R.string.about_us_text))
		tv_about_content.movementMethod = LinkMovementMethod.getInstance()
		tv_app_version.text = "V${SystemUtils.getVerName(this)}"
		tv_app_version.setOnClickListener {
			System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
			//实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于duration，即连续10次点击
			mHits[mHits.size - 1] = SystemClock.uptimeMillis()
			// Example: taps at 0, 300, …, 2700 ms leave 0 in mHits[0], and on the tenth tap 0 >=
			// 2700 - 3000, so the branch is taken.
			if (mHits[0] >= SystemClock.uptimeMillis() - duration) {
				if(!Logger.isDebug){
					Logger.isDebug = !Logger.isDebug
					Toast.makeText(this, "已进入开发者模式", Toast.LENGTH_SHORT).show()
				}
				// The history is cleared after each hit, so ten new taps are needed to trigger
				// again, even when debug mode is already on.
				mHits = LongArray(counts)
			}
		}

		tv_check_update .setOnClickListener {
			mPresenter.checkUpdate()
		}
		tv_title.text = getString(R.string.company)
		initToolbar(toolbar)
		// The image is kept in both the memory and disk caches and loaded at its original size
		// instead of being scaled to the view.
		Glide.with(this).load("https://assets.example/certificate/about_us.png")
			.skipMemoryCache(false)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
			.into(iv_about)

		iv_about.setOnClickListener {
			ShowImageActivity.start(this, "https://assets.example/certificate/about_us.png")
		}
	}

	private fun initPresenter() {
		mPresenter = AboutUsPresenter(this)
	}
}
