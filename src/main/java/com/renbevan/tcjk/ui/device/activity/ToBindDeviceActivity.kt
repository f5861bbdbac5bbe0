/*
 * Shows the bound-devices page with an add-device button that opens the model selection screen,
 * passing on the intent's dataType with a health flag set. Three bus events each close the page,
 * observed with the activity as lifecycle owner so they stop when it is destroyed. All setup runs
 * in initActivityView, and initActivityDatas does nothing.
 */
package com.renbevan.tcjk.ui.device.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_to_bind_device.*
import org.jetbrains.anko.startActivity

@InitPresenter(SmartDevicePresenter::class)
class ToBindDeviceActivity : BaseMvpActivity<SmartDevicePresenter>(),ISmartDeviceView {



    override fun setContentLayoutId(): Int {
        return R.layout.activity_to_bind_device
    }

    override fun initActivityDatas() {

    }

    override fun initActivityView() {
        LiveDataBus.get()
            .with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this as LifecycleOwner, Observer {
                finish()
            })
        LiveDataBus.get()
            .with(LiveDataBus.KEY_CLOSE_DEVICE_PAGES_NOTI, Boolean::class.java)
            .observe(this as LifecycleOwner, Observer {
                finish()
            })
        LiveDataBus.get()
            .with(LiveDataBus.KEY_FINISH_DEVICE_PAGE_NOTI, Boolean::class.java)
            .observe(this as LifecycleOwner, Observer {
                finish()
            })
        // A missing extra yields -1, which is forwarded unchanged as the type.
        var dataType = intent.getIntExtra("dataType",-1)
        header_title.text = "我的绑定设备"

        tv_addDevice.singleClick {
            // The type is read once, when the view is set up, so every click forwards that same
            // value.
            startActivity<SelectBindDeviceModelActivity>("type" to dataType,"isFromHealth" to true)
        }
    }





}
