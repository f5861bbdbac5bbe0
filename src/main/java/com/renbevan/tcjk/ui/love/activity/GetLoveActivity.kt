/*
 * Collects a gift application (avatar, name, sex, delivery address and a reason) and submits it
 * through ActivityOrderDetailPresenter. onCreate creates the presenter and calls initView, which
 * wires the inputs and asks the presenter for the user's last application. That result comes back
 * in getLastGetLoveInfo to prefill the form. The avatar comes from the image picker result, which
 * is uploaded to OSS, and the address comes from a LiveDataBus message. Input changes call
 * updateTxtButtonStatus, which gates the submit button. A successful applyGift callback opens the
 * record screen and closes this one.
 */
package com.renbevan.tcjk.ui.love.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.ApplyGiftReq
import com.renbevan.provider.data.healthy.response.ActivityOrderDetailRes
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.GiverOrderRecoedRes
import com.renbevan.provider.data.healthy.response.LastGetLoveInfoRes
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.provider.data.healthy.response.RankDataRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.SelectSexDialog
import com.renbevan.tcjk.ui.love.presenter.ActivityOrderDetailPresenter
import com.renbevan.tcjk.ui.love.presenter.IActivityOrderDetailView
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Form state lives in the m* fields, which are filled from the user profile, the last application,
 * an address message or an upload, and read only when the submit request is built.
 */
class GetLoveActivity : BaseMvpActivity<ActivityOrderDetailPresenter>(), IActivityOrderDetailView {
    /**
     * Full address sent in the request: "province city area detail". It stays empty until a
     * prefill or an address message finds AreaHelper data.
     */
    var mAddress: String = ""
    var mConsigneeName: String = ""
    /**
     * Region ids are kept as strings because they are compared with the string keys of
     * AreaHelper.cityBean.data.
     */
    var mAreaId: String = ""
    var mProvinceId: String = ""
    var mCityId: String = ""
    var mPhone: String = ""
    /**
     * Must be non-empty for submit to be enabled; the last writer among initView,
     * getLastGetLoveInfo and the upload callback wins.
     */
    var mHeadUrl: String = ""
    /**
     * Presenter success callback: the new id is passed as the string extra "applyId" with way
     * "apply", and finish() keeps Back from returning to the filled form.
     */
    override fun applyGift(objectId: Long) {
        ToastUtils.show("申请提交成功")
        startActivity(Intent(this, GetLoveRecordActivity::class.java).also {
            it.putExtra("applyId", objectId.toString())
            it.putExtra("way", "apply")
        })
        finish()
    }

    /**
     * Pass-through overrides such as this one add nothing to the interface's own behaviour.
     */
    override fun getActivityDetail(it: ActivityOrderDetailRes) {
        super.getActivityDetail(it)
    }

    override fun getGiverOrderList(data: GiverOrderRecoedRes) {
        super.getGiverOrderList(data)
    }

    override fun applyShare() {
        super.applyShare()
    }

    /**
     * Prefills the form from the previous application; consignee, phone and region ids are
     * overwritten even if the area lookup below is skipped.
     */
    override fun getLastGetLoveInfo(data: LastGetLoveInfoRes) {
        data.run {
            mConsigneeName = consigneeName
            mPhone = applyPhone
            mAreaId = areaId
            mProvinceId = provinceId
            mCityId = cityId
            val headImg = headImgUrl
            // A null head image keeps the avatar and URL set from the user profile in initView.
            if (headImg != null) {
                com.renbevan.basemodule.glide.Glide.with(this@GetLoveActivity)
                    .load(headImg)
                    .into(findViewById(R.id.iv_head) as CircleImageView)
                mHeadUrl = headImg
                findViewById<TextView>(R.id.tv_txt).visibility = View.GONE
            }
            findViewById<EditText>(R.id.et_name).setText(consigneeName)
            // Any sex value other than 1 shows "女", so after this line the placeholder test always
            // passes and the text turns dark.
            findViewById<TextView>(R.id.tv_sex).text = if (sex == 1) "男" else "女"
            if (findViewById<TextView>(R.id.tv_sex).text.toString() != "请填写性别") {
                findViewById<TextView>(R.id.tv_sex)
                    .setTextColor(resources.getColor(R.color.black333))
            }
            // 设置区域信息
            val cityBean = AreaHelper.cityBean
            // With no cached area data the address label and mAddress keep their old values,
            // although the region ids above were already replaced.
            val dataMap = cityBean?.data
            if (dataMap != null) {
                var province = ""
                var city = ""
                var area = ""
                // One pass matches each id on its own, and an id with no key leaves an empty name.
                // For example, province "A", city "B" and no area match give the label "A B " and
                // mAddress "A B  " followed by the detail.
                for ((k, value) in dataMap) {
                    if (k == mProvinceId) {
                        province = value.name
                    }
                    if (k == mCityId) {
                        city = value.name
                    }

                    if (k == mAreaId) {
                        area = value.name
                    }
                }
                var add = address
                findViewById<TextView>(R.id.tv_address)
                    .text = province.plus(" ").plus(city).plus(" ").plus(area)
                mAddress = province.plus(" ").plus(city).plus(" ").plus(area).plus(" ").plus(add)
                // The dark colour replaces the placeholder styling once the label holds a real
                // region.
                if (findViewById<TextView>(R.id.tv_address).text.toString() != "请正确填写收货信息") {
                    findViewById<TextView>(R.id.tv_address)
                        .setTextColor(resources.getColor(R.color.black333))
                }
            }
        }
    }

    /**
     * Handles the avatar picked after the rl_head click (request code 100). The preview is shown
     * from the local path at once, but mHeadUrl and the submit state change only when the upload
     * succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode === 100) {
            val images =
                data.getSerializableExtra("extra_result_items") as List<ImageItem>
            // 展示图片
            findViewById<TextView>(R.id.tv_txt).visibility = View.GONE
            // Only the first item is used; selectLimit is set to 1 before the picker opens.
            Glide.with(this).load(images[0].path).error(R.mipmap.ic_start_bg)
                .into(findViewById(R.id.iv_head) as CircleImageView)
            // Uploads under "headPortrait/" with a millisecond-timestamp ".png" name, so repeated
            // picks produce distinct object names.
            MyOSSUtils.getInstance().upImage(BaseApplication.context, object : MyOSSUtils.OssUpCallback {
                override fun successImg(img_url: String) {
                    mHeadUrl = img_url
                    updateTxtButtonStatus()
                }

                override fun successVideo(video_url: String) {

                }

                override fun inProgress(progress: Long, zong: Long) {
                }

            }, System.currentTimeMillis().toString() + ".png", images[0].path, "headPortrait/")
        }
    }


    override fun getDefaultAddress(data: DefaultAddressRes) {
        super.getDefaultAddress(data)
    }

    override fun getLogistics(data: LogisticRes3) {
        super.getLogistics(data)
    }

    override fun getRankData(data: RankDataRes) {
        super.getRankData(data)
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_get_love
    }

    override fun keepStatusBarHeight(): Boolean {
        return true
    }

    /**
     * An analytics event tagged with the user id is logged on entry. The presenter and its
     * mRootView must be set before initView, because initView calls the presenter right away and
     * its results come back through this view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(
            this,
            UmengEvent.offerlove_getLovePage_count,
            mutableMapOf<String, String>().also {
                it["userId"] = (application as BaseApplication).mUserInfoRes.userId
            }
        )
        findViewById<TextView>(R.id.header_title).text = "领取爱心"
        mPresenter = ActivityOrderDetailPresenter(this)
        mPresenter.`mRootView` = this
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Observer tied to this activity's lifecycle. Null name or phone become "", and the region
        // is rebuilt the same way as in getLastGetLoveInfo.
        LiveDataBus.get().with(LiveDataBus.KEY_ADDRESS_UPDATE_LOVE, AddressListRes::class.java)
            .observe(this, Observer {
                it?.run {
                    mConsigneeName = consigneeName ?: ""
                    mAreaId = areaId.toString()
                    mProvinceId = provinceId.toString()
                    mCityId = cityId.toString()
                    val cityBean = AreaHelper.cityBean
                    val dataMap = cityBean?.data
                    if (dataMap != null) {
                        var province = ""
                        var city = ""
                        var area = ""
                        for ((k, value) in dataMap) {
                            if (k == mProvinceId) {
                                province = value.name
                            }
                            if (k == mCityId) {
                                city = value.name
                            }

                            if (k == mAreaId) {
                                area = value.name
                            }
                        }
                        var add = address
                        findViewById<TextView>(R.id.tv_address)
                            .text = province.plus(" ").plus(city).plus(" ").plus(area)
                        mAddress = province.plus(" ").plus(city).plus(" ").plus(area).plus(" ").plus(add)
                        if (findViewById<TextView>(R.id.tv_address).text.toString() != "请正确填写收货信息") {
                            findViewById<TextView>(R.id.tv_address)
                                .setTextColor(resources.getColor(R.color.black333))
                        }
                    }
                    mPhone = phone ?: ""
                }

                // Re-evaluates the submit button even when the message is null.
                updateTxtButtonStatus()
            })
        initImagePicker()
        // Default avatar from the logged-in user's profile; a prefill or an upload may replace it
        // later.
        val info: PeopleInfoEntity =
            (BaseApplication.context as HealthApplication).mUserInfoRes
        com.renbevan.basemodule.glide.Glide.with(this).load(info.headImgUrl)
            .placeholder(R.mipmap.icon_login_head).error(R.mipmap.icon_login_head)
            .into(findViewById(R.id.iv_head) as CircleImageView)
        mHeadUrl = info.headImgUrl
        findViewById<EditText>(R.id.et_name).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The watcher detaches itself before setText, because setText would otherwise
                // re-enter afterTextChanged. It then moves the cursor to the end, since setText
                // resets the selection, and reattaches.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<EditText>(R.id.et_name)
                        .removeTextChangedListener(this)
                    findViewById<EditText>(R.id.et_name)!!.setText(
                        StringUtils.filterUnChinese(s.toString())
                    )
                    findViewById<EditText>(R.id.et_name).setSelection(findViewById<EditText>(R.id.et_name).text.toString().length)
                    updateTxtButtonStatus()
                    findViewById<EditText>(R.id.et_name)
                        .addTextChangedListener(this)
                }
            })
        }
        findViewById<EditText>(R.id.et_applyContent).run {
            addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    // Live counter; for example, 12 characters show "(12/150)".
                    this@GetLoveActivity.findViewById<TextView>(R.id.tv_count).text = "(${s.toString().length}/150)"
                    updateTxtButtonStatus()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
        // Asynchronous prefill; the answer arrives in getLastGetLoveInfo.
        mPresenter.getLastGetLoveInfo()
        // 获取头像
        findViewById<RelativeLayout>(R.id.rl_head).singleClick {
            // The permission requests are nested, so the picker opens only from the innermost
            // callback, after camera, write-storage and read-storage requests in that order.
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ImagePicker.getInstance().apply {
                            setCrop(true)// 允许裁剪
                            setMultiMode(false) // 关闭多选
                            selectLimit = 1 // 设置选中数量
                            // Request code 100 must match the check in onActivityResult.
                            this@GetLoveActivity.startActivityForResult(Intent(this@GetLoveActivity, ImageGridActivity::class.java), 100)
                        }
                    }
                }
            }
        }
        // 地址
        findViewById<RelativeLayout>(R.id.rl_address).singleClick {
            // Address data for this form is read through the KEY_ADDRESS_UPDATE_LOVE observer
            // registered in initView.
            AddressListActivity.show(this, true, "true")
        }
        // 我的性别
        findViewById<RelativeLayout>(R.id.rl_sex).singleClick {
            // Current label to dialog value: "男" is 1, "女" is 2, and the placeholder is 0. The
            // callback maps 1 back to "男" and any other value to "女".
            SelectSexDialog.newInstance(if (findViewById<TextView>(R.id.tv_sex).text.toString() == "男") {
                1
            } else {
                if (findViewById<TextView>(R.id.tv_sex).text.toString() == "女") 2 else 0
            }) {
                findViewById<TextView>(R.id.tv_sex).text = if (it == 1) "男" else "女"
                if (findViewById<TextView>(R.id.tv_sex).text.toString() != "请填写性别") {
                    findViewById<TextView>(R.id.tv_sex)
                        .setTextColor(resources.getColor(R.color.black333))
                }
                updateTxtButtonStatus()
            }.show(supportFragmentManager, "permissonHint")
        }
        // The name is the live et_name text, while the consignee, phone, region and address come
        // from the m* fields. Sex is 1 for "男" and 2 otherwise, and userId comes from the
        // application's user info.
        findViewById<TextView>(R.id.tv_submit).singleClick {
            MobclickAgent.onEvent(this, UmengEvent.offerlove_getLoveApply_clickCount)
            val info: HealthApplication = BaseApplication.context as HealthApplication
            mPresenter.applyGift(
                ApplyGiftReq(
                    mAddress,
                    findViewById<EditText>(R.id.et_applyContent).text.toString(),
                    "", "", mAreaId, mCityId, mConsigneeName,
                    mPhone, "", mHeadUrl, mProvinceId,
                    findViewById<EditText>(R.id.et_name).text.toString(),
                    "",
                    if (findViewById<TextView>(R.id.tv_sex).text.toString() == "男") 1 else 2,
                    info.mUserInfoRes.userId
                )
            )
        }
    }

    /**
     * Enabled only when all five hold: an avatar URL, a chosen sex, a non-empty name, a real
     * address label and a non-empty reason. For example, with an empty reason the button stays
     * disabled even if everything else is filled.
     */
    fun updateTxtButtonStatus() {
        findViewById<TextView>(R.id.tv_submit).isEnabled =
            (
                    mHeadUrl != ""
                            && findViewById<TextView>(R.id.tv_sex).text.toString() != "请填写性别"
                            && findViewById<EditText>(R.id.et_name).text.toString() != ""
                            && findViewById<TextView>(R.id.tv_address).text.toString() != "请正确填写收货信息"
                            && findViewById<EditText>(R.id.et_applyContent).text.toString() != ""
                    )
    }

    /**
     * Applies this screen's settings to the shared image picker through PictureSelectUtils.
     */
    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(
            false,
            true,
            1,
            true,
            660,
            660,
            1000,
            1000
        )
    }

    /**
     * The picker is a shared instance reached through getInstance(), so its settings are applied
     * again each time this screen resumes.
     */
    override fun onResume() {
        super.onResume()
        initImagePicker()
    }
}
