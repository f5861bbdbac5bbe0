/*
 * Hosts the circle square screen and wires its three header buttons in onCreate, after
 * super.onCreate so the layout is in place for findViewById. Back closes the screen, search
 * records a tracking event and then opens the search screen, and create shows a dialog over this
 * activity.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.dialog.CreateCircleDialog

class CircleSqureActivity : BaseMvpActivity<BasePresenter<BaseView>>() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_squre
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.iv_search).singleClick {
            ZGEvent.track(this, ZGEvent.square_search_click)
            SearchFriendAndCircleActivity.show(this, "圈子广场")
            // A pending transition override applies only to the transition started just before it,
            // so it must stay directly after the show call.
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }
        findViewById<AppCompatImageView>(R.id.iv_createCircle).singleClick {
            val newInstance = CreateCircleDialog.newInstance(this)
            newInstance.show(supportFragmentManager, "createCircle")
        }
    }
}
