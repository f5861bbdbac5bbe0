/*
 * Shows a service detail screen: it titles the header and fills tv_content with the intent's
 * "content" string extra, using the generic base presenter.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.os.Bundle

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_door_service_detail.*

class DoorServiceDetailActivity : BaseMvpActivity<BasePresenter<BaseView>>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "服务详情"
        tv_content.text=intent.getStringExtra("content")
    }

    override fun setContentLayoutId(): Int = R.layout.activity_door_service_detail

}
