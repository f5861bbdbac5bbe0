/*
 * Shows details of a medicine found by barcode and lets the user go on to register it. show puts
 * the barcode into the intent. onCreate must call initView before initData, because the adapter
 * reads the list that initView creates. initData sends the barcode to the presenter, and the
 * response comes back through findBarByCode. That callback fills in the picture and name and
 * appends ten label/value rows. The input button then forwards the stored response to the
 * registration screen.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.GoodsDetailsAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageNewPresenter
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_scan_input.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 扫码录入
 */
@InitPresenter(values = [MedicineManageNewPresenter::class])
class ScanInputActivity : BaseMvpActivity<MedicineManageNewPresenter>(), IMedicineManageNewView {

    /**
     * Assigned in initView. The adapter holds this same list, so rows added here appear once the
     * adapter is notified.
     */
    lateinit var mDetailList: ArrayList<GoodsDatailBean>

    /**
     * Stays null until a lookup response arrives, and the input button checks it before
     * navigating.
     */
    private var mMedicineDetailsRes: MedicineDetailsRes? = null

    private var mBarCode = ""
    /**
     * Built lazily on first use in initView, after mDetailList is assigned. Reading it earlier
     * would throw because the lateinit list would not yet be set.
     */
    private val mShopGoodsAdapter: GoodsDetailsAdapter by lazy {
        GoodsDetailsAdapter(this, mDetailList)
    }


    /**
     * Rows are appended to the existing list, which is never cleared here, so each call adds
     * another ten rows.
     */
    override fun findBarByCode(res: MedicineDetailsRes) {
        mMedicineDetailsRes = res
        Glide.with(this).load(res.imgUrl)
            .placeholder(R.mipmap.ic_placeholder)
            .error(R.drawable.picture_error_small)
            .into(iv_pic)
        tv_name.text = res.commodityName ?: ""

        // The parsed value is discarded; the call only checks the format, and a null or badly
        // formatted updateTime is ignored so the rows are still added.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        try {
            df.parse(res.updateTime)
        } catch (e: Exception) {
        }

        // Shown in place of any null text field below.
        val unknow = "--"


        // The three category fields are joined with no separator and, unlike the rows below,
        // without the "--" fallback.
        mDetailList.add(GoodsDatailBean("药品分类:", "${res.firstType}${res.secondType}${res.type}"))
        mDetailList.add(GoodsDatailBean("商品名称:", res.commodityName ?: unknow))
        mDetailList.add(GoodsDatailBean("生产厂家:", res.manufacturer ?: unknow))
        mDetailList.add(GoodsDatailBean("批准文号:", res.pzwh ?: unknow))
        mDetailList.add(GoodsDatailBean("含量规格:", res.dosageFormat ?: unknow))
        mDetailList.add(GoodsDatailBean("包装规格:", res.packageFormat ?: unknow))
        mDetailList.add(GoodsDatailBean("剂型:", res.content ?: unknow))
        mDetailList.add(GoodsDatailBean("用法:", res.usage ?: unknow))
        mDetailList.add(GoodsDatailBean("用量:", res.dosage ?: unknow))
        mDetailList.add(GoodsDatailBean("适应症:", res.indication ?: unknow))
        // Refreshes the whole list at once, since ten rows were appended in one go.
        mShopGoodsAdapter.notifyDataSetChanged()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "扫码录入"
        initView()
        initData()
    }

    private fun initData() {
       // With no extras no lookup is made. A missing key still runs the lookup with an empty code.
       intent?.extras?.apply {
           mBarCode = getString(KEY_BARCODE) ?: ""
           mPresenter.findBarByCode(mBarCode)
       }
    }

    private fun initView(){

        // Must run before the adapter is first read, as the lazy adapter captures this list.
        mDetailList = arrayListOf()

        rv_details.layoutManager = LinearLayoutManager(this)
        rv_details.adapter = mShopGoodsAdapter

        tv_input.singleClick {
            if (mMedicineDetailsRes != null){
                // The whole response is handed to the registration screen along with the value 2.
                ReserveDrugRegistrationActivity.show(this, mMedicineDetailsRes, 2)
            }else{
                ToastUtils.show("未读取到药品信息")
            }
        }
    }


    override fun setContentLayoutId(): Int  = R.layout.activity_scan_input

    companion object {
        const val KEY_BARCODE = "barCode"

        /**
         * The barcode is stored under KEY_BARCODE, which initData reads back.
         */
        fun show(activity: Activity, barCode : String){
            val intent = Intent(activity, ScanInputActivity::class.java).apply {
                putExtra(KEY_BARCODE, barCode)
            }
            activity.startActivity(intent)
        }
    }
}
