/*
 * Runs the confirm-order screen for a prescription: it loads the prescription and the default
 * delivery address through the presenter, shows the medicines, count, freight and total, and
 * copies those values into one shared YfCreateOrderReq. On submit, submitOrder builds the item
 * list and asks the presenter for a pre-order check. getYfCheck then either shows dialogs about
 * delisted or out-of-stock items, or creates the order, and yfCreateOrder opens the payment
 * screen. LiveDataBus events close the screen or reload a newly selected address.
 * mPrescriptionMedicineList must be assigned before the lazy adapter is first used or
 * getPrescriptionById runs.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.YfCheckRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialogSecond
import com.renbevan.tcjk.ui.dialog.PrescriptionBuyTipDialog
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionOrderMedicineAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_prescription_order_comfirm.*

@InitPresenter(values = [PrescriptionPresenter::class])
class PrescriptionOrderComfirmActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView{
    // The prescription id travels in the intent under PRESCRIPTION_ID. It is read again when
    // loading data and when filling prescriptionNoteId.
    companion object{
        private const val PRESCRIPTION_ID = "PrescriptionDiseaseID"
        fun navigation(context: Context, prescriptionId: String){
            val intent = Intent(context, PrescriptionOrderComfirmActivity::class.java)
            intent.putExtra(PRESCRIPTION_ID, prescriptionId)
            context.startActivity(intent)
        }
    }
    override fun setContentLayoutId(): Int {
        return R.layout.activity_prescription_order_comfirm
    }

    // No default address: submit is disabled and the select-address row is shown. The submit
    // handler treats that row's visibility as "no address chosen".
    override fun getDefaultAddressNull() {
        tv_submit.isEnabled = false
        rl_selectAddress.visibility = View.VISIBLE
        rl_address.visibility = View.GONE
    }

    // Opens product detail for the medicine tapped in the adapter, passing an empty code when
    // res.code is null.
    override fun getPrescriptionDetail(res: PrescriptionProductRes) {
        PrescriptionProductDetailActivity.navigation(this, res.code ?: "")
    }

    // Final step of the flow, reached only when getYfCheck finds all items valid and requests
    // order creation.
    override fun yfCreateOrder(res: YfCreatOrderRes) {
        PrescriptionPayActivity.navigation(this, res, PrescriptionPayActivity.KEY_OPEN_WAY_FROM_ORDER_CONFIRM)
    }

    // Called both by the presenter and by the address-selection bus observer with an address read
    // back from SPUtils.
    override fun getDefaultAddress(res: DefaultAddressRes) {
        mDefaultAddressRes = res
        tv_submit.isEnabled = true
        rl_selectAddress.visibility = View.GONE
        rl_address.visibility = View.VISIBLE
        tv_name.text = res.consigneeName
        tv_phone.text = res.phone

        var mProvince = ""
        var mCity = ""
        var mArea = ""
        var mAddress = res.address.toString()
        // The whole cityBean.data map is scanned and each key is compared with the three ids.
        // Names are joined with no separator, so province "A", city "B" and area "C" show as
        // "ABC". If cityBean is null, the text fields and the name fields on the request keep
        // their old values.
        val cityDetail = AreaHelper.cityBean
        if (cityDetail != null) {
            for ((k, v) in cityDetail.data) {
                if (k == res.provinceId) {
                    mProvince = v.name
                }
                if (k == res.cityId) {
                    mCity = v.name
                }
                if (k == res.areaId) {
                    mArea = v.name
                }
            }
            tv_address.text = mProvince + mCity + mArea
            tv_addressDetail.text = mAddress

            mYfCreateOrderReq?.run{
                province = mProvince
                city = mCity
                district = mArea
                detailAddress = mProvince + mCity + mArea + res.address
            }
        }

        // Region codes and contact details are copied to the request even when the area table was
        // unavailable.
        mYfCreateOrderReq?.run{
            provinceCode = res.provinceId
            cityCode = res.cityId
            districtCode = res.areaId
            name = res.consigneeName
            phone = res.phone
        }

        // The address label row is shown only when addressMark has text.
        if (res.addressMark.isNullOrEmpty()){
            tv_unit.visibility = View.GONE
        }else{
            tv_unit.visibility = View.VISIBLE
            tv_unit.text = res.addressMark
        }
    }

    // Checks run in a fixed order: delisted items (status), then low stock (stock), then valid
    // items (normal). Each dialog branch returns, so no order is created until the user resubmits.
    // When no normal or stock items remain, the dialog's only action closes the screen.
    override fun getYfCheck(res: YfCheckRes) {
        if (res.status!!.size > 0){
            if (res.normal!!.size  == 0 && res.stock.size == 0){
                showTipAllDialog("您选择的商品全部下架", res.status!!)
            } else {
                // The callback iterates over a clone of medicines so removing from the real list
                // does not break the iteration. Items are matched on skuNo == skuCode. The screen
                // is then re-rendered through getPrescriptionById, which recomputes totals and
                // request fields.
                showTipDialog("您选择的以下商品已下架", "移除已下架商品", res.status!!) {
                    (mPrscriptionDetailRes?.medicines?.clone() as ArrayList<PrscriptionDetailRes.Medicine>)?.forEach { medicine ->
                        res.status?.forEach {
                            if (medicine.skuNo == it.skuCode){
                                mPrscriptionDetailRes?.medicines?.remove(medicine)
                            }
                        }
                    }
                    mPrscriptionDetailRes?.run { getPrescriptionById(this) }
                }
            }
            return
        }

        // Same removal flow for items short on stock. It is reached only when nothing was
        // delisted.
        if (res.stock.size > 0){
            if (res.normal!!.size  == 0){
                showTipAllDialog("您选择的商品全部库存不足", res.stock)
            } else {
                showTipDialog("您选择的以下商品已库存不足", "移除库存不足商品", res.stock) {
                    (mPrscriptionDetailRes?.medicines?.clone() as ArrayList<PrscriptionDetailRes.Medicine>)?.forEach { medicine ->
                        res.stock?.forEach {
                            if (medicine.skuNo == it.skuCode){
                                mPrscriptionDetailRes?.medicines?.remove(medicine)
                            }
                        }
                    }
                    mPrscriptionDetailRes?.run { getPrescriptionById(this) }
                }
            }
            return
        }

        // The order is sent with the server's validated normal list and goodsSnapshot, replacing
        // the items built locally in submitOrder.
        if (res.normal!!.size > 0){
            mYfCreateOrderReq.items = null
            mYfCreateOrderReq.items = res.normal
            mYfCreateOrderReq.goodsSnapshot = res.goodsSnapshot

            mPresenter.yfCreateOrder(mYfCreateOrderReq)
        }else{
            ToastUtils.show("订单校验失败")
        }
    }

    // The count treats a null count as 0, but the total treats it as 1. Example: price 1000 ×
    // count 2 plus price 500 × null count gives 2 items and 2500. Freight 600 then makes the total
    // 3100.
    override fun getPrescriptionById(res: PrscriptionDetailRes) {
        mPrscriptionDetailRes = res
        tv_shopname.text = res.shopName

        var medicineNum = 0
        res.medicines?.forEach {
            medicineNum += (it.count ?: 0)
        }
        tv_number.text = "共" + medicineNum + "件"

        var total = 0L + (res.medicines?.sumOf {
            (it.price ?: 0L) * (it.count ?: 1)
        } ?: 0L)

        total += (res.freight ?: 0L)

        // A null freight and a zero freight both take the free-shipping branch.
        if (res.freight ?: 0L == 0L){
            tv_freight.text = "免邮"
            tv_countTxt.text = "共" + medicineNum + "件，免运费"
            tv_totalMoney1.text = MoneyUtils.formatSymbolMoney(total)
            tv_totalMoney2.text = MoneyUtils.formatSymbolMoney(total)
        }else{
            tv_freight.text = MoneyUtils.formatSymbolMoney(res.freight ?: 0L)
            tv_countTxt.text = "共" + medicineNum + "件，运费" + MoneyUtils.formatSymbolMoney(res.freight ?: 0L)
            tv_totalMoney1.text = MoneyUtils.formatSymbolMoney(total)
            tv_totalMoney2.text = MoneyUtils.formatSymbolMoney(total)

        }

        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        mPrescriptionMedicineList?.clear()
        res.medicines?.run { mPrescriptionMedicineList.addAll(this) }
        mPrescriptionOrderMedicineAdapter.notifyDataSetChanged()

        // platformRemark is captured here at load time and overwritten with the current text in
        // submitOrder.
        mYfCreateOrderReq?.run {
            amount = total.toString()
            createPhone = GlobalHelper.userInfo.tel
            createName = GlobalHelper.userInfo.nickName
            doctorName = res.order?.name
            platformRemark = et_mark.text.toString()
            prescriptionNoteId = intent.getStringExtra(PRESCRIPTION_ID) ?: ""
            paymentMethod = 1

            doctorId = res.order?.doctorId
            oneDepartment = res.order?.oneDepartment
            department = res.order?.department
            oneDepartmentId = res.order?.oneDepartmentId
            departmentId = res.order?.departmentId
            shopCode = res.shopCode
            shopName = res.shopName
        }

    }

    // Filled piecewise by getDefaultAddress (address), getPrescriptionById (amount, doctor, shop),
    // submitOrder (queryId, remark, items) and getYfCheck (final items and snapshot).
    private var mYfCreateOrderReq: YfCreateOrderReq = YfCreateOrderReq()

    // Assigned only in getDefaultAddress.
    lateinit var mDefaultAddressRes: DefaultAddressRes
    // Holds the last loaded prescription. The removal callbacks in getYfCheck change its medicines
    // list before re-rendering.
    private var mPrscriptionDetailRes: PrscriptionDetailRes? = null
    lateinit var mPrescriptionMedicineList: ArrayList<PrscriptionDetailRes.Medicine>
    // Created on first access and bound to mPrescriptionMedicineList. A row tap requests product
    // detail, which returns through getPrescriptionDetail.
    private val mPrescriptionOrderMedicineAdapter: PrescriptionOrderMedicineAdapter by lazy {
        PrescriptionOrderMedicineAdapter(R.layout.item_prescription_medicine_order_layout, mPrescriptionMedicineList){
            //商品详情
            mPresenter.getPrescriptionDetail(it.id ?: "")
        }
    }


    // Both requests are started together. If the intent has no id, no prescription is loaded and
    // the total stays unset.
    override fun initActivityDatas() {
        intent.getStringExtra(PRESCRIPTION_ID)?.run { mPresenter.getPrescriptionById( this) }
        mPresenter.getDefaultAddress()
    }

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "确认订单"
        // Either payment event closes this screen.
        LiveDataBus.get().with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM, Boolean::class.java).observe(this, Observer {
            finish()
        })

        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })

        // The chosen address is passed as JSON in SPUtils under a key that includes the user id.
        // It is parsed and shown through getDefaultAddress, or the screen falls back to the
        // no-address state.
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java).observe(this, Observer{
            val address = SPUtils.getInstance().getString("selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.getUserId()}" , null)
            if (address != null){
                val res = Gson().fromJson(address, DefaultAddressRes::class.java)
                getDefaultAddress(res)
            }else{
                getDefaultAddressNull()
            }
        })
        // Must be created before RecyclerViewUtil touches the lazy adapter, which reads this list.
        mPrescriptionMedicineList = ArrayList<PrscriptionDetailRes.Medicine>()
        RecyclerViewUtil.initNoDecoration(this, rv_medicines, mPrescriptionOrderMedicineAdapter)

        rl_selectAddress.singleClick {
            AddressListActivity.show(this, true)
        }

        rl_address.singleClick {
            AddressListActivity.show(this, true)
        }

        //点击确认按钮 生成处方订单
        tv_submit.singleClick {
            // Blocks submission while the select-address prompt is visible.
            if (rl_selectAddress.visibility == View.VISIBLE){
                ToastUtils.show("请选择收货地址")
                return@singleClick
            }

            // The buy-tip dialog is skipped when the preference says not to show it. Otherwise
            // submission continues from the dialog's callback.
            if (PrefrenceUtils.isNoTipPrescription){
                submitOrder()
            }else{
                PrescriptionBuyTipDialog.newInstance(this){
                    submitOrder()
                }?.show(supportFragmentManager, "")
            }
        }
    }

    // Items are rebuilt from the currently shown list, so removals made after a failed check are
    // reflected. The request is then sent for checking, not created directly.
    fun submitOrder() {
        mYfCreateOrderReq.run {
            queryId = GlobalHelper.familyId.toString()
            platformRemark = et_mark.text.toString()
        }

        val items = ArrayList<PrescriptionItem>()
        mPrescriptionMedicineList?.forEach {
            items.add(PrescriptionItem().apply {
                factory = it.factory ?: ""
                goodsName = it.name ?: ""
                headImgUrl = it.imgUrl ?: ""
                quantity = it.count.toString()
                salePrice = it.price
                skuCode = it.skuNo ?: ""
                specification = it.standard ?: ""
                channelCommodityId = it.channelCommodityId ?: ""
                skuId = it.skuId ?: ""
                unit = it.unit ?: ""
            })
        }
        mYfCreateOrderReq.items = items

        mPresenter.getYfCheck(mYfCreateOrderReq)
    }

    // Lists at most the first four names. A name longer than 16 characters is cut to 15 plus "..",
    // so a 20-character name shows 15 characters and "..", while a 16-character name stays whole.
    // The button runs onFilter.
    fun showTipDialog(tipTxt: String, buttonTipTxt: String, data: ArrayList<PrescriptionItem>, onFilter: () -> Unit) {
        var tip = ""
        data.forEachIndexed { index, item ->
            if (index < 4){
                tip += ((if ((item.goodsName ?: "").length > 16) item.goodsName?.substring(0, 15) + ".." else item.goodsName)  + "\n" )
            }
        }

        HealthBaseDialogSecond.newInstance(
            tipTxt,
            tip,
            false, buttonTipTxt) {
            onFilter()
        }.show(supportFragmentManager, "medicine")
    }
    // Same name list, but the confirm button closes the activity instead of filtering.
    fun showTipAllDialog(tipTxt: String, data: ArrayList<PrescriptionItem>) {
        var tip = ""
        data.forEachIndexed { index, item ->
            if (index < 4){
                tip += ((if ((item.goodsName ?: "").length > 16) item.goodsName?.substring(0, 15) + ".." else item.goodsName)  + "\n" )
            }
        }

        HealthBaseDialogSecond.newInstance(tipTxt, tip, false, "确认") {
            finish()
        }.show(supportFragmentManager, "medicine")
    }

}
