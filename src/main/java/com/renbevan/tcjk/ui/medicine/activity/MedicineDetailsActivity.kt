/*
 * Shows the details of one medicine, looked up by the id passed to this screen. The companion's
 * show puts the id into the launch intent. onCreate sets up the two lists and their adapters, then
 * initData hands the id to the presenter. The result arrives in getMedicineDetails, which fills
 * the rl_commen block from medicineMongoDTO as label/value rows, or the rl_ziChu block from
 * medicineManageDTO with front, back and explanation images. When both parts are present, the
 * medicineManageDTO branch runs second, so rl_ziChu is the block left visible.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.tcjk.ui.market.adapter.GoodsDetailsAdapter
import com.renbevan.tcjk.ui.medicine.adapter.MedicineIntroAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageNewPresenter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_medicine_details.*
import org.jetbrains.anko.startActivity

@InitPresenter(values = [MedicineManageNewPresenter::class])
class MedicineDetailsActivity: BaseMvpActivity<MedicineManageNewPresenter>(), IMedicineManageNewView  {

    companion object {
        /**
         * Extra key under which show stores the medicine id and initData reads it back.
         */
        const val MEDICINE_ID = "id"

        // id: 药品id
        fun show(activity: Activity, medicineId: String) {
            val intent = Intent(activity, MedicineDetailsActivity::class.java)
            intent.putExtra(MEDICINE_ID, medicineId)
            activity.startActivity(intent)
        }
    }


    lateinit var mDetailList: ArrayList<GoodsDatailBean>
    private var mMedicineDetailsRes: Any? = null
     /**
      * The lazy adapter captures mDetailList on first access, so the lateinit list must be
      * assigned before rv_details.adapter touches this property; otherwise an
      * UninitializedPropertyAccessException is thrown.
      */
     private val mShopGoodsAdapter: GoodsDetailsAdapter by lazy {
         GoodsDetailsAdapter(this, mDetailList)
     }

    lateinit var mIntroPicList: ArrayList<MedicineAllDetailRes.MedicineManageDTO.ExplainImg>
    /**
     * Same rule as mShopGoodsAdapter: mIntroPicList must be set before the first read, and the
     * adapter keeps that same list object, which getMedicineDetails later appends to.
     */
    private val mIntroAdapter: MedicineIntroAdapter by lazy {
        MedicineIntroAdapter(R.layout.item_medicine_intro, mIntroPicList)
    }


    override fun setContentLayoutId() = R.layout.activity_medicine_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "药品说明书"
        // initView must come first so both lists and adapters exist before the presenter request
        // is made.
        initView()
        initData()
    }
    private fun initView() {
        mDetailList = ArrayList()
        rv_details.layoutManager = LinearLayoutManager(this)
        rv_details.adapter = mShopGoodsAdapter

        mIntroPicList = ArrayList()
        rv_introImg.layoutManager = LinearLayoutManager(this)
        rv_introImg.adapter = mIntroAdapter

        tv_askOne.singleClick {
            startActivity<DepartmentActivity>()
        }
        tv_askTwo.singleClick {
            startActivity<DepartmentActivity>()
        }
    }

    /**
     * Each non-null DTO part fills its own block; the later branch overrides the visibility set by
     * the earlier one.
     */
    override fun getMedicineDetails(result: MedicineAllDetailRes) {

        // 商品详情
        if (result.medicineMongoDTO != null) {
            rl_commen.visibility = View.VISIBLE
            rl_ziChu.visibility = View.GONE

            mMedicineDetailsRes = result.medicineMongoDTO
            result.medicineMongoDTO!!.also {
                Glide.with(this).load(it.imgUrl)
                        .placeholder(R.mipmap.ic_placeholder)
                        .error(R.drawable.picture_error_small)
                        .into(iv_picture)
                tv_name.text = it.name ?: ""
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // This uses the top-level result.expirationDate, not the DTO's own field; a string
                // not matching the pattern makes parse throw ParseException, which is not caught
                // here.
                val date = df.parse(result.expirationDate)
                tv_updateTime.text = "有效期至： ${TimeUtil.timestampToDay(date.time)}"

                // The three type fields are joined with no separator; a null field is rendered by
                // the string template as the text "null".
                val kind = "${it.firstType}${it.secondType}${it.type}"
                val hint = "--"
                // Rows are appended in display order, and any missing value shows as "--".
                mDetailList.add(GoodsDatailBean("药品分类:", kind))
                mDetailList.add(GoodsDatailBean("商品名称:", it.commodityName ?: hint))
                mDetailList.add(GoodsDatailBean("生产厂家:", it.manufacturer ?: hint))
                mDetailList.add(GoodsDatailBean("批准文号:", it.pzwh ?: hint))
                mDetailList.add(GoodsDatailBean("含量规格:", it.dosageFormat ?: hint))
                mDetailList.add(GoodsDatailBean("包装规格:", it.packageFormat ?: hint))
                mDetailList.add(GoodsDatailBean("剂量:", it.content ?: hint))
                mDetailList.add(GoodsDatailBean("用法:", it.usage ?: hint))
                mDetailList.add(GoodsDatailBean("用量:", it.dosage ?: hint))
                mDetailList.add(GoodsDatailBean("适应症:", it.indication ?: hint))
            }

            // Redraws the list, because the adapter wraps the same mDetailList that was just
            // filled.
            mShopGoodsAdapter.notifyDataSetChanged()
        }

        // 药品管理详情
        result.medicineManageDTO?.also {
            // If all three image sources are empty, the whole image area is hidden; each line
            // below hides only its own empty section.
            if (it.backImg.isNullOrEmpty() && it.frontImg.isNullOrEmpty() && it.explainImg.isNullOrEmpty()) {
                rsl_content.visibility = View.GONE
            }
            if (it.backImg.isNullOrEmpty()) ll_behindImg.visibility = View.GONE
            if (it.frontImg.isNullOrEmpty()) ll_frontImg.visibility = View.GONE
            if (it.explainImg.isNullOrEmpty()) ll_introImg.visibility = View.GONE

            // Overwrites any medicineMongoDTO stored above, so mMedicineDetailsRes holds the last
            // DTO shown.
            mMedicineDetailsRes = it
            rl_commen.visibility = View.GONE
            rl_ziChu.visibility = View.VISIBLE

            tv_medicineKind.text = it.type
            tv_medicinName.text = it.medicineName
            tv_productCompany.text = it.manufacturer
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The date is parsed from the DTO's own expirationDate with the same pattern and the
            // same ParseException behaviour as the other branch.
            val date = df.parse(it.expirationDate)
            tv_youXiaoDate.text = TimeUtil.timestampToDay(date.time)
            Glide.with(this).load(it.frontImg)
                    .placeholder(R.mipmap.ic_placeholder)
                    .into(iv_frontImg)
            Glide.with(this).load(it.backImg)
                    .placeholder(R.mipmap.ic_placeholder)
                    .into(iv_behindImg)

            // explainImg is added only when present; the empty case also hides ll_introImg
            // above.
            it.explainImg?.let { imgs -> mIntroPicList.addAll(imgs) }
            // Needed because the items were added straight into the list the adapter already
            // holds.
            mIntroAdapter.notifyDataSetChanged()
        }
    }


    private fun initData() {
        // getStringExtra returns null if the screen was started without the id extra, for example
        // by a path other than show.
        mPresenter.getMedicineDetails(intent.getStringExtra(MEDICINE_ID))
    }

}
