/*
 * Shows the signed-in user's delivery addresses and, when opened with KEY_NEED_RESULT set to true,
 * lets a tap choose one. onCreate reads the extras, wires the presenter and the header, builds the
 * adapter over mAddressList, then asks the presenter for the list. The getAddressList callback
 * refills mAddressList in place and refreshes the adapter. In choose mode, a tap either hands the
 * address to LiveDataBus and closes (when isLove is set), or stores it per user in SPUtils and
 * asks the presenter to make it the default; the setDefaultAddress callback then returns it as the
 * result. An AddressChangeEvent on EventBus reloads the list, so registration in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.getSp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.SetAddressReq
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.market.adapter.AddressListAdapter
import com.renbevan.tcjk.ui.market.event.AddressChangeEvent
import com.renbevan.tcjk.ui.market.presenter.AddressListPresenter
import com.renbevan.tcjk.ui.market.presenter.IAddressView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_address_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressListActivity : BaseMvpActivity<AddressListPresenter>(), IAddressView {

    /**
     * Only whether this is null matters here: non-null switches taps to the restricted-region
     * path, and the value is passed on to AddAddressActivity.
     */
    private var isLove: String? = null
    lateinit var mAddressListAdapter: AddressListAdapter
    /**
     * getAddressList refills this instance with clear and addAll rather than replacing it; the
     * adapter is built from it and refreshed with notifyDataSetChanged.
     */
    var mAddressList: MutableList<AddressListRes> = ArrayList()
    private var needResult = false

    companion object {

        const val KEY_NEED_RESULT = "KEY_NEED_RESULT"

        private const val KEY_IS_LOVE = "isLove"

        /**
         * Lives in the companion object, so it outlives any one activity instance; set on a tap
         * and read back in setDefaultAddress.
         */
        private var selectAddress: AddressListRes? = null

        /**
         * With needResult left at its default of false, no tap listener is installed and the list
         * can only be viewed.
         */
        fun show(context: Context, needResult: Boolean = false, isLove: String? = null) {
            val intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra(KEY_NEED_RESULT, needResult)
            intent.putExtra(KEY_IS_LOVE, isLove)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_address_list
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        needResult = intent.getBooleanExtra(KEY_NEED_RESULT, false)
        isLove = intent.getStringExtra(KEY_IS_LOVE)
        // The presenter must be assigned before initData runs, because initData calls it straight
        // away.
        mPresenter = AddressListPresenter(this)
        mPresenter.mRootView = this

        header_title.text = "我的地址"
        right_title.text = "新增地址"
        right_title.visibility = View.VISIBLE
        right_title.setTextColor(resources.getColor(R.color.black333))
        right_title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getSp2Px(R.dimen.sp_13).toFloat()
        )
        right_title.singleClick {
            // The limit of 15 is checked against the list loaded so far; until the first load
            // arrives, the size is 0 and the check passes.
            if (mAddressList.size>=15){
                ToastUtils.show("最多可添加15个收货地址，已达上限")
            }else{
                AddAddressActivity.show(this, null, isLove)
            }
        }

        // initView runs before initData so the lateinit adapter exists before getAddressList calls
        // notifyDataSetChanged on it.
        initView()
        initData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        mPresenter.getAddressList()
    }

    private fun initView() {
        mAddressListAdapter = AddressListAdapter(mAddressList)
        RecyclerViewUtil.init(this, rv_address, mAddressListAdapter)

        if (needResult) {
            mAddressListAdapter.setOnItemClickListener { _, _, position ->
                if (isLove != null) {
                    //爱心点配送不可选择以下省份的地址
                    if (mAddressList[position].provinceId?.toString() == "650000" ||
                        mAddressList[position].provinceId?.toString() == "540000" ||
                        mAddressList[position].provinceId?.toString() == "150000" ||
                        mAddressList[position].provinceId?.toString() == "460000" ||
                        mAddressList[position].provinceId?.toString() == "710000" ||
                        mAddressList[position].provinceId?.toString() == "310000" ||
                        mAddressList[position].provinceId?.toString() == "810000" ||
                        mAddressList[position].provinceId?.toString() == "820000"
                    ) {
                        // provinceId is compared as a string against the fixed codes; a null
                        // provinceId yields null, matches none of them and is accepted.
                        ToastUtils.show("不可选择该地区")
                    } else {
                        // The love path closes without calling setResult; observers of this key
                        // receive the chosen address instead.
                        LiveDataBus.get().with(LiveDataBus.KEY_ADDRESS_UPDATE_LOVE)
                            .setValue(mAddressList[position])
                        finish()
                    }
                } else {
                    // The key includes the userId, so each user keeps a separate saved choice; the
                    // whole address is stored as JSON.
                    SPUtils.getInstance().put(
                        "selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}", Gson().toJson(
                            mAddressList[position]
                        )
                    )
                    // A null consigneeAddressId is sent as an empty string.
                    mPresenter.setDefaultAddress(
                        SetAddressReq(
                            mAddressList[position].consigneeAddressId ?: "",
                            1,
                            (application as HealthApplication).mUserInfoRes.userId
                        )
                    )
                    selectAddress = mAddressList[position]
                }
            }
        }
    }

    override fun getAddressList(res: List<AddressListRes>) {
        if (res.isNullOrEmpty()) {
            layout_empty.visibility = View.VISIBLE
            rv_address.visibility = View.GONE
        } else {
            layout_empty.visibility = View.GONE
            rv_address.visibility = View.VISIBLE
        }
        mAddressList.clear()
        mAddressList.addAll(res)

        val savedAddressJson = SPUtils.getInstance().getString("selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}", null)
        // Only when AreaHelper.cityBean is set, the saved choice is rewritten with the freshly
        // loaded entry that has the same consigneeAddressId. For example, if saved id A still
        // holds an old street and the new list has A with a new street, the new JSON replaces it.
        // If no entry matches, the saved value is left as it was.
        if (AreaHelper.cityBean != null) {
            mAddressList.forEach {
                if (!savedAddressJson.isNullOrEmpty()) {
                    val savedAddress = Gson().fromJson(savedAddressJson, AddressListRes::class.java)
                    if (savedAddress.consigneeAddressId == it.consigneeAddressId) {
                        SPUtils.getInstance().put(
                            "selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}", Gson().toJson(
                                it
                            )
                        )
                    }
                }
            }
        }
        mAddressListAdapter.notifyDataSetChanged()
    }

    /**
     * Signals "delivery_address_selected" and returns the address kept in selectAddress under
     * "address" with RESULT_OK.
     */
    override fun setDefaultAddress() {
        LiveDataBus.get().with("delivery_address_selected").setValue(true)
        val intent = Intent()
        intent.putExtra("address", selectAddress)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Delivered on the main thread, so the reload and the view updates it triggers stay on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChanged(event: AddressChangeEvent) {
        mPresenter.getAddressList()
    }

}
