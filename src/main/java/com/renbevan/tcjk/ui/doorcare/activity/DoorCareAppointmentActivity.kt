/*
 * Lets a user book a home-care visit for one project offered by a medical worker. It reads the
 * worker details and the chosen project from the launching intent, shows them, and collects a
 * service count, an address, a time and, when the project requires it, a proof photo. The
 * presenter loads the default address and answers through getDefaultAddress or
 * getDefaultAddressNull. LiveDataBus events deliver the chosen time, a newly selected address and
 * a payment-success signal. After each of these inputs, and after a proof upload,
 * updateSubmitStatus re-checks whether tv_submit is enabled; submitting sends a
 * DoorCareCreateOrderReq whose result goes to doorCareCreateOrder, which opens the pay screen.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.SPUtils
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.example.photopicker.ui.ImagesPreviewActivity
import com.example.photopicker.util.ProviderUtil
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.Utils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.DoorCareCreateOrderReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.provider.trimText
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareOrderPresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareOrderView
import com.renbevan.tcjk.ui.dialog.DoorCareSelectPicDialog
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PriceUtil.getPriceStr

import kotlinx.android.synthetic.main.activity_door_care_appointment.*

import java.io.File
import java.io.Serializable

import org.json.JSONObject

/**
 * Booking screen that implements IDoorCareOrderView, so the injected DoorCareOrderPresenter calls
 * back into the override methods below.
 */
@InitPresenter(values = [DoorCareOrderPresenter::class])
class DoorCareAppointmentActivity : BaseMvpActivity<DoorCareOrderPresenter>(), IDoorCareOrderView {

    /**
     * Assigned in onCreate from intent extras; it is lateinit, so any read before that throws.
     */
    private lateinit var mGetDoorCarDetailRes: GetDoorCarDetailRes
    private lateinit var mSelectService: GetDoorCarDetailRes.Projects
    /**
     * Holds "1" when a proof image is required; copied from the selected project's isProve in
     * initView.
     */
    private var mIsNeedProve: String? = ""
    /**
     * Assigned only in adaptAddress; as a lateinit it must be assigned before it is read.
     */
    lateinit var mDefaultAddressRes: DefaultAddressRes
    /**
     * Holds the MediaStore URI created for a capture on API 26 and up.
     */
    private var mTakePhotoUri: Uri? = null
    /**
     * Target file for the camera. onSaveInstanceState stores its path and onCreate restores it, so
     * onActivityResult can still load the photo after the activity is recreated.
     */
    private var mCameraFile: File? = null
    /**
     * Number of services ordered. The minus and plus buttons keep it between 1 and 99, and it is
     * sent with the order.
     */
    var mServiceCount = 1
    /**
     * Remote URL of the uploaded proof image. It stays empty until an upload succeeds, and while
     * it is empty, submit stays disabled for projects that need proof.
     */
    var mZhengMingPicUrl = ""

    /**
     * Request code for camera captures; the gallery picker uses the literal 100 instead.
     */
    val REQUEST_CODE_CAMERA = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCameraFile = savedInstanceState?.getString("mCameraFile")?.let { File(it) }
        // The casts throw if the "doorCareInfo" or "project" extras are missing or of another
        // type.
        mGetDoorCarDetailRes = intent.getSerializableExtra("doorCareInfo") as GetDoorCarDetailRes
        mSelectService= intent.getSerializableExtra("project") as GetDoorCarDetailRes.Projects
        initView()
        initData()
    }

    /**
     * No default address: shows the prompt to complete one and hides the address views.
     */
    override fun getDefaultAddressNull() {
        tv_pleaseFinishTxt.visibility = View.VISIBLE
        tv_address.visibility = View.GONE
        ll_info.visibility = View.GONE
    }

    override fun getDefaultAddress(res: DefaultAddressRes) {
        adaptAddress(res)
    }

    /**
     * Stores the address and shows the address views only when consigneeName is non-empty. It
     * resolves province, city and area names from the ids through AreaHelper.cityBean. For
     * example, ids matching entries named X, Y and Z with address "street" give "X YZ street".
     * Submit status is re-checked only when that area table is loaded.
     */
    private fun adaptAddress(res: DefaultAddressRes) {
        mDefaultAddressRes = res
        if (res != null) {
            if (!res.consigneeName.isNullOrEmpty()) {
                tv_address.visibility = View.VISIBLE
                ll_info.visibility = View.VISIBLE
                tv_pleaseFinishTxt.visibility = View.GONE
            }
            tv_receiveName.text = res.consigneeName
            tv_phone.text = res.phone
            val cityBean = AreaHelper.cityBean
            if (cityBean != null) {
                var mProvinceName = ""
                var mCityName = ""
                var mAreaName = ""
                var mAddressStr = ""
                // Each entry is checked against all three ids; an id with no matching entry leaves
                // its name empty.
                cityBean.data.forEach {
                    if (it.key == res.provinceId) {
                        mProvinceName = it.value.name
                    }
                    if (it.key == res.cityId) {
                        mCityName = it.value.name
                    }
                    if (it.key == res.areaId) {
                        mAreaName = it.value.name
                    }
                }
                mAddressStr = "$mProvinceName $mCityName$mAreaName ${res.address}"
                tv_address.text = mAddressStr
                updateSubmitStatus()
            }
        }
    }

    /**
     * Submit is enabled only if the address text is non-empty, the time label no longer shows its
     * placeholder text and the agreement box is checked. When proof is required, a proof URL must
     * also be present.
     */
    fun updateSubmitStatus() {

        if (mIsNeedProve == "1") {
            //需要上传证明文件
            tv_submit.isEnabled =
                tv_address.trimText.isNotEmpty() && tv_selectTime.trimText != "请选择时间" && read_checkbox.isChecked && mZhengMingPicUrl.length > 0
        } else {
            tv_submit.isEnabled =
                tv_address.trimText.isNotEmpty() && tv_selectTime.trimText != "请选择时间" && read_checkbox.isChecked
        }

    }

    private fun initData() {
        // The result arrives later at getDefaultAddress or getDefaultAddressNull.
        mPresenter.getDefaultAddress()
    }

    /**
     * Called after the order is created. It tracks an event with the worker's name and id, a
     * project summary, the user's phone and the creation time, then opens the pay screen with the
     * response. This screen stays open until the payment-success bus event in initView finishes
     * it.
     */
    override fun doorCareCreateOrder(res: DoorCareCreateOrderRes) {

        val jsonObject = JSONObject()
        jsonObject.put(ZGEvent.door_order_name,mGetDoorCarDetailRes.name)
        jsonObject.put(ZGEvent.door_order_id,mGetDoorCarDetailRes.medicalId)
        // Indexes the first project, so projects must be non-empty. A first project named "A" in a
        // list of 3 produces "A*3".
        jsonObject.put(ZGEvent.door_order_title,mGetDoorCarDetailRes.projects[0].name+"*"+mGetDoorCarDetailRes.projects.size)
        jsonObject.put(ZGEvent.door_order_phone,(application as HealthApplication).mUserInfoRes.tel)
        jsonObject.put(ZGEvent.door_order_time,res.createTime)
        ZGEvent.track(applicationContext,ZGEvent.door_order_event,jsonObject)
        startActivity(Intent(this,DoorCarePayActivity::class.java)
            .apply {
                putExtra("orderInfo",res)
            })
    }

    private fun initView() {
        // Finishes this screen once any payment-success event is posted.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })
        // The agreement box starts checked, so updateSubmitStatus does not block on it at first.
        read_checkbox.isChecked = true
        mIsNeedProve = mSelectService?.isProve
        if (mSelectService?.isProve == "1") {
            cv_zhengMing.visibility = View.VISIBLE
        } else {
            cv_zhengMing.visibility = View.GONE
        }

        // Toggling the agreement re-evaluates whether submit is allowed.
        read_checkbox.setOnCheckedChangeListener { buttonView, isChecked ->

            updateSubmitStatus()
        }

        cv_serviceDetail.singleClick {
            startActivity(
                Intent(this, DoorServiceDetailActivity::class.java)
                    .apply {
                        putExtra("content", mSelectService?.synopsis ?: "")
                    })
        }

        btn_settled.singleClick {
            CommonWebActivity.startWebActivity(this,0,"上门医护知情同意书",URLConstant.RESOURCE_URL+"/agreement/doorcare_service_agreement.html")
        }
        // Lowers the count, but never below 1. The total shown is count times unit price,
        // formatted by getPriceStr; for example, a price of 5000 and a count of 3 pass 15000.
        iv_delete.singleClick {
            if (mServiceCount > 1) {
                mServiceCount--
                mSelectService?.apply {
                    tv_totalMoneys.text = getPriceStr((mServiceCount) * this.price, 0, false)
                }
                tv_count.text = mServiceCount.toString()
            }
        }

        // Raises the count, but never above 99, and updates the total the same way.
        iv_add.singleClick {
            if (mServiceCount < 99) {
                mServiceCount++
                mSelectService?.apply {
                    tv_totalMoneys.text = getPriceStr((mServiceCount) * this.price, 0, false)
                }
                tv_count.text = mServiceCount.toString()
            }
        }
        // The initial total is one unit price, which matches the starting count of 1.
        mSelectService?.apply {
            tv_projectName.text = this.name
            tv_totalMoneys.text = getPriceStr(this.price, 0, false)
        }

        tv_submit.singleClick {
            ZGEvent.track(applicationContext,ZGEvent.door_order_click_event)
            // Maps worker title codes 1–10 to role names for the request; any other code yields an
            // empty string.
            val role = when(mGetDoorCarDetailRes?.title){
                1 -> "医士"
                2 -> "医师"
                3 -> "主治医师"
                4 -> "副主任医师"
                5 -> "主任医师"
                6 -> "护士"
                7 -> "护师"
                8 -> "主管护师"
                9 -> "副主任护师"
                10 -> "主任护师"
                else -> ""
            }
            // These location fields stay empty unless location services are on, the app's last
            // location exists with errorCode 0 and the area table is loaded.
            var mProvinceId = ""
            var mCityId = ""
            var mAreaId = ""
            var mAddress = ""
            if (LocationHelper(application as HealthApplication).isLocServiceEnable() && (application as HealthApplication).aMapLocation != null && (application as HealthApplication).aMapLocation.errorCode == 0) {
                val cityBean = AreaHelper.cityBean
                if (cityBean != null) {

                    // Reverse lookup that finds ids whose entry name exactly equals the located
                    // province, city or district.
                    cityBean.data.forEach {
                        if (it.value.name == (application as HealthApplication).aMapLocation.province) {
                            mProvinceId = it.key
                        }
                        if (it.value.name == (application as HealthApplication).aMapLocation.city) {
                            mCityId = it.key
                        }
                        if (it.value.name == (application as HealthApplication).aMapLocation.district) {
                            mAreaId = it.key
                        }
                    }
                    mAddress = (application as HealthApplication).aMapLocation.address
                }
            }
            (BaseApplication.getContext() as HealthApplication).mUserInfoRes?.apply {
                // The order is sent only when the app's user info is non-null. The request
                // combines location fields and the shown time plus ":00" (a label ending in 14:30
                // becomes 14:30:00). It also carries worker and project fields, the count, the
                // proof URL, the user's nickname and phone, the consignee, and the chosen address
                // ids and text. An unset address id defaults to "".
                mPresenter.doorCareCreateOrder(
                    DoorCareCreateOrderReq(
                        mAddress,
                        tv_selectTime.trimText + ":00",
                        mAreaId,
                        mCityId,
                        mGetDoorCarDetailRes.department,
                        mGetDoorCarDetailRes.cityId,
                        mGetDoorCarDetailRes.medicalId,
                        mGetDoorCarDetailRes.name,
                        mGetDoorCarDetailRes.parentId,
                        mGetDoorCarDetailRes.field,
                        mGetDoorCarDetailRes.headImage,
                        headImgUrl, mGetDoorCarDetailRes.mechanism,
                        mZhengMingPicUrl,
                        mGetDoorCarDetailRes.medicalCommodityId,
                        mServiceCount, mProvinceId, this.nickName ?: "", this.tel,
                        tv_receiveName.trimText,
                        tv_phone.trimText,
                        mSelectService?.projectId, mSelectService?.name,
                        "",
                        "2",
                        role,
                        mDefaultAddressRes?.provinceId ?: "",
                        mDefaultAddressRes?.cityId ?: "",
                        mDefaultAddressRes?.areaId ?: "",
                        tv_address.trimText
                    )
                )

            }
        }
        // Receives the chosen visit time, shows it highlighted and re-checks the submit
        // conditions.
        LiveDataBus.get().with(LiveDataBus.KEY_DOOR_CARE_TIME_SELECT, String::class.java)
            .observe(this, Observer {
                tv_selectTime.text = it ?: ""
                tv_selectTime.setTextColor(Color.parseColor("#0BC4BE"))
                updateSubmitStatus()
            })
        // After an address is picked, reads the JSON that SPUtils stores under a key built from
        // the user id, parses it and refills the address views. If nothing is stored, the screen
        // does not change.
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java)
            .observe(this, Observer {
                val data: String? = SPUtils.getInstance()
                    .getString(
                        "selected_address_${(BaseApplication.getContext() as HealthApplication).mUserInfoRes.userId}",
                        null
                    )
                data?.let {
                    val addressRes = Gson().fromJson(it, DefaultAddressRes::class.java)
                    //填充界面
                    adaptAddress(addressRes)
                }
            })

        // Fills the header with the worker's avatar, name, role label and "mechanism·department".
        mGetDoorCarDetailRes?.apply {
            Glide.with(this@DoorCareAppointmentActivity)
                .load(
                    this.headImage,
                ).error(R.mipmap.default_glide)
                .into(iv_profile)
            tv_name.text = this.name
            val role = when(this.title){
                1 -> "医士"
                2 -> "医师"
                3 -> "主治医师"
                4 -> "副主任医师"
                5 -> "主任医师"
                6 -> "护士"
                7 -> "护师"
                8 -> "主管护师"
                9 -> "副主任护师"
                10 -> "主任护师"
                else -> ""
            }
            tv_role.text = role
            tv_school.text = "${this.mechanism}·${this.department}"
        }

        // Opens the photo-source dialog; the first lambda takes a photo and the second opens the
        // gallery. Each permission request runs inside the callback of the previous one, so the
        // requests happen one after another.
        rl_arrowJiuYi.singleClick {
            DoorCareSelectPicDialog.newInstance(this, {
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        takePicture(this@DoorCareAppointmentActivity, REQUEST_CODE_CAMERA)
                    }
                }
            }, {
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            val intent = Intent(this@DoorCareAppointmentActivity, ImageGridActivity::class.java)
                            intent.putExtra("multimode", false)
                            intent.putExtra("isNeedTake", false)
                            intent.putExtra("KEY_IS_CROP", false)
                            // Single selection without cropping; the result is handled under
                            // request code 100 in onActivityResult.
                            startActivityForResult(intent, 100)
                        }
                    }
                }
            }).show(supportFragmentManager, "CountDialog")
        }

        cl_selectAddress.singleClick {
            // The picked address comes back through the "delivery_address_selected" bus event.
            AddressListActivity.show(this, true)
        }
        cl_serviceTime.singleClick {
            // The time screen gets the worker info and project id; its choice returns through
            // KEY_DOOR_CARE_TIME_SELECT.
            startActivity(Intent(this,DoorCareTimeSelectActivity::class.java).apply {
                putExtra("doorCareInfo",mGetDoorCarDetailRes as Serializable)
                putExtra("projectId",mSelectService?.projectId?:"")
            })
        }

        // Same dialog as above. Once an image is loaded, onActivityResult replaces this listener
        // with a preview opener.
        iv_zhengMing.singleClick {
            DoorCareSelectPicDialog.newInstance(this, {
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        takePicture(this@DoorCareAppointmentActivity, REQUEST_CODE_CAMERA)
                    }
                }
            }, {
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            val intent = Intent(this@DoorCareAppointmentActivity, ImageGridActivity::class.java)
                            intent.putExtra("multimode", false)
                            intent.putExtra("isNeedTake", false)
                            intent.putExtra("KEY_IS_CROP", false)
                            startActivityForResult(intent, 100)
                        }
                    }
                }
            }).show(supportFragmentManager, "CountDialog")
        }
    }

    /**
     * Chooses an output folder: DCIM/camera on external storage when an SD card is present,
     * otherwise the data directory. ImagePicker then creates an "IMG_*.jpg" file there. The URI
     * for it depends on the API level: a file URI up to 23, a FileProvider URI with grants on
     * 24–25, and ImagePicker.createImageUri from 26.
     */
    fun takePicture(activity: Activity, requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // When no app handles the capture intent, nothing is launched and mCameraFile keeps its
        // previous value.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            mCameraFile =
                if (Utils.existSDCard()) File(Environment.getExternalStorageDirectory(), "/DCIM/camera/") else Environment.getDataDirectory()
            mCameraFile = ImagePicker.createFile(mCameraFile, "IMG_", ".jpg")
            mCameraFile?.let { file ->
                var uri: Uri?
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(file)
                } else {
                    if (Build.VERSION.SDK_INT < 26) {
                        uri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), file)
                        val resInfoList = activity.packageManager.queryIntentActivities(
                            takePictureIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        // Grants read and write access on the content URI to every app that can
                        // take the picture, so the camera can write to it.
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            activity.grantUriPermission(
                                packageName,
                                uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                    } else {
                        uri = ImagePicker.createImageUri(this, file.absolutePath)
                        mTakePhotoUri = uri
                    }
                }
                Log.e("camera", ProviderUtil.getFileProviderName(activity))
                // EXTRA_OUTPUT makes the camera write the full image to the URI; onActivityResult
                // then loads it from mCameraFile's path.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }
            activity.startActivityForResult(takePictureIntent, requestCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate; a null path stores null and restores no file.
        outState.putString("mCameraFile", mCameraFile?.absolutePath)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_door_care_appointment
    }

    /**
     * Handles both image sources. It shows the image, makes rl_arrowJiuYi visible, turns a tap on
     * the image into a preview, and uploads the file. A successful upload stores the URL and
     * re-checks submit via runOnUiThread, so the view update runs on the main thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera branch runs for any result other than cancelled and relies on mCameraFile
        // still being set.
        if (requestCode == REQUEST_CODE_CAMERA&&resultCode!=Activity.RESULT_CANCELED){
            com.bumptech.glide.Glide.with(this)
                .load(mCameraFile!!.absolutePath)
                .error(R.mipmap.ic_start_bg)
                .into(iv_zhengMing)
            rl_arrowJiuYi.visibility = View.VISIBLE
            iv_zhengMing.singleClick {
                ImagesPreviewActivity.start(
                    this@DoorCareAppointmentActivity, 0,
                    false, false, ArrayList<String>().apply {
                        add(mCameraFile!!.absolutePath)
                    })
            }
            val timeStamp = System.currentTimeMillis()
            // The upload name is the current millisecond time prefixed to the file name; for
            // example, 123 and "IMG_a.jpg" give "123IMG_a.jpg".
            val mPhotoFileName = timeStamp.toString() + File(mCameraFile!!.absolutePath).name
            MyOSSUtils.getInstance().upImage(BaseApplication.getContext(), object : MyOSSUtils.OssUpCallback {
                    override fun successImg(img_url: String) {
                        mZhengMingPicUrl = img_url
                        runOnUiThread {
                            updateSubmitStatus()
                        }
                    }

                    // Upload progress is not shown.
                    override fun inProgress(progress: Long, zong: Long) {

                    }

                    override fun successVideo(video_url: String) {
                    }
                }, mPhotoFileName,
                mCameraFile!!.absolutePath,"headPortrait/"
            )

        }
        // The gallery branch needs result data and uses only the first item of
        // "extra_result_items".
        if (data != null && requestCode == 100) {
            val images =
                data.getSerializableExtra("extra_result_items") as List<ImageItem>
            com.bumptech.glide.Glide.with(this)
                .load(images[0].path)
                .error(R.mipmap.ic_start_bg)
                .into(iv_zhengMing)
            rl_arrowJiuYi.visibility = View.VISIBLE
            iv_zhengMing.singleClick {
                ImagesPreviewActivity.start(
                    this@DoorCareAppointmentActivity, 0,
                    false, false, ArrayList<String>().apply {
                        add(images[0].path)
                    })
            }
            val timeStamp = System.currentTimeMillis()
            val mPhotoFileName = timeStamp.toString() + File(images[0].path).name
            MyOSSUtils.getInstance().upImage(BaseApplication.getContext(), object : MyOSSUtils.OssUpCallback {
                    override fun successImg(img_url: String) {
                        mZhengMingPicUrl = img_url
                        runOnUiThread {
                            updateSubmitStatus()
                        }
                    }
                    override fun inProgress(progress: Long, zong: Long) {

                    }

                    override fun successVideo(video_url: String) {
                    }
                }, mPhotoFileName,
                images[0].path,"headPortrait/")
        }
    }
}
