/*
 * Collects an applicant's real name and masked ID number from the presenter, a three-level region
 * chosen in a picker, and certificate images, then submits a circle-owner application. Region data
 * comes from AreaHelper's cached CityBean or from an HTTP GET, and fillAreaData flattens it into
 * three position-aligned lists that the picker indexes. Picked images accumulate in
 * qualifications. On apply, local images are uploaded through MyOSSUtils and the resulting URLs
 * are comma-joined into an ExpertCircleOwnerReq sent by the presenter. updateButtonState runs
 * after authentication, region selection, image results and area loading, and enables the apply
 * button only when the name, the ID and all three region ids are present.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.google.gson.Gson
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.request.ExpertCircleOwnerReq
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.circle.adapter.QualificationListAdapter
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityPresenter
import com.renbevan.tcjk.ui.circle.presenter.ApplyForCircleActivityView
import kotlinx.android.synthetic.main.activity_apply_for_circle_owner.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.startActivity
import java.io.IOException

/**
 * The annotation names the presenter type that BaseMvpActivity supplies as mPresenter, which
 * onCreate uses right away.
 */
@InitPresenter(values = [ApplyForCircleActivityPresenter::class])
class ApplyForCircleOwnerActivity : BaseMvpActivity<ApplyForCircleActivityPresenter>(),
    ApplyForCircleActivityView {
    /**
     * Holds the parsed region JSON, either the shared AreaHelper copy or a freshly downloaded one;
     * it stays null if the download fails.
     */
    var mCitiesData: CityBean? = null
    private lateinit var qualificationListAdapter: QualificationListAdapter
    /**
     * Tags the image-picker launch so onActivityResult accepts only that picker's result.
     */
    private val qualificationRequestCode = 9527

    override fun setContentLayoutId() = R.layout.activity_apply_for_circle_owner

    /**
     * Loading the region data and building the views both come before the authentication request,
     * so the adapter and lists exist when results arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAddressItems()
        initViews()
        mPresenter.authentication()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Images are appended only for this request code and the picker's item result code, but
        // the button state is refreshed on every result.
        if (requestCode == qualificationRequestCode && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The picker returns its selection as a serializable list, which is appended to the
            // existing qualifications.
            val result =
                data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            qualifications.addAll(result)
            qualificationListAdapter.notifyDataSetChanged()
        }
        updateButtonState()
    }

    override fun authentication(data: UserIdenAuthenInfo?) {
        tv_name.text = data?.realName
        // Masks characters 6 through 13 and keeps the rest, e.g. "ABCDEFGHIJKLMNOPQR" becomes
        // "ABCDEF********OPQR"; a null idCard leaves the text null.
        idCardNumber.text = data?.idCard?.replaceRange(6, 14, "********")
        updateButtonState()
    }

    /**
     * Closes this screen before opening the success screen, so going back from there does not
     * return to the form.
     */
    override fun onApplyForSucceed() {
        finish()
        startActivity<ApplyForCircleSucceedActivity>()
    }

    private fun initViews() {
        val layoutManager = GridLayoutManager(this, 3)
        qualificationListAdapter = QualificationListAdapter(
            this,
            qualifications,
            object : QualificationListAdapter.OnItemActionListener {
                override fun onAdd() {
                    val intent = Intent(this@ApplyForCircleOwnerActivity, ImageGridActivity::class.java);
                    intent.putExtra("pictureTypes", pictureTypes)
                    intent.putExtra("KEY_IS_CROP", false)
                    // With fewer than 5 images the picker runs in multi-select mode and allows 6
                    // minus the current count, e.g. 2 held gives 4 more; otherwise only one image
                    // can be picked.
                    if (qualifications.size < 5) {
                        intent.putExtra("multimode", true);
                        intent.putExtra("KEY_MAX_SELECT", 6 - qualifications.size);
                    } else {
                        intent.putExtra("multimode", false);
                    }
                    startActivityForResult(intent, qualificationRequestCode);
                }

                // Removes by adapter position, which matches the index in qualifications because
                // the adapter is built on that same list.
                override fun onItemDelete(position: Int) {
                    qualifications.removeAt(position)
                    qualificationListAdapter.notifyDataSetChanged()
                }

            },
            6
        )
        // Adds a transparent 6dp gap between grid cells, with no head or trailing divider.
        val gridItemDecoration = GridItemDecoration.Builder(this)
            .size(dip2px(6f))
            .color(R.color.transparent)
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        certificate_list.addItemDecoration(gridItemDecoration)
        certificate_list.layoutManager = layoutManager
        certificate_list.adapter = qualificationListAdapter
        // Hides the keyboard first so the picker is not covered, then shows the lists that
        // fillAreaData built.
        card_address.singleClick {
            hideSoftInput()
            showAddressPicker(mProvinceItems, mCityItems, mAreaItems)
        }
        // singleClick wraps both handlers; applying starts with the image upload, and the request
        // is sent only after the upload completes.
        btn_apply_for.singleClick {
            uploadImages()
        }
    }

    /**
     * Fetches the region JSON only when AreaHelper has no cached copy. Either way fillAreaData
     * runs off the main thread while the loading dialog is shown.
     */
    private fun getAddressItems() {
        if (AreaHelper.cityBean == null) {
            showLoading()
            val client = OkHttpClient()
            val request =
                Request.Builder().url(URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE).build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                // Any parse or body error falls into the catch, which dismisses the loading dialog
                // and leaves the region lists empty.
                override fun onResponse(call: Call, response: Response) {
                    try {
                        val gson = Gson()
                        // Runs on an OkHttp worker thread; mCitiesData and the picker lists are
                        // filled there behind the loading dialog, as in the cached branch below,
                        // and the views are updated on the main thread.
                        mCitiesData =
                            gson.fromJson(response.body!!.string(), CityBean::class.java)
                        fillAreaData(mCitiesData)
                        runOnUiThread {
                            dismissLoading()
                            updateButtonState()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            // The cached branch runs fillAreaData on the IO dispatcher and waits on join, so the
            // dialog is dismissed only after the lists are filled.
            mCitiesData = AreaHelper.cityBean
            lifecycleScope.launch {
                showLoading()
                async(Dispatchers.IO) {// 在IO线程中整理地区数据
                    fillAreaData(mCitiesData)
                }.join()
                dismissLoading()
            }
        }
    }

    /**
     * Empty strings mean nothing is selected yet. updateButtonState treats any empty id as
     * incomplete, and the request converts the ids with toIntOrNull.
     */
    var mProvinceId = ""
    var mCityId = ""
    var mAreaId = ""

    /**
     * Returns early on null data or a null data map, leaving all three picker lists unchanged.
     */
    fun fillAreaData(data: CityBean?) {
        if (data?.data == null) {
            return
        }
        val datas = ArrayList<CityDetailBean>()
        val cities = ArrayList<CityDetailBean>()
        val areas = ArrayList<CityDetailBean>()
        // Entries are sorted by level_type: "1" goes to provinces, "2" to cities and "3" to areas.
        // Entries with any other level are ignored.
        for ((_, value) in data.data) {
            when (value.level_type) {
                "1" -> {
                    // When the "isLove" extra is present, provinces with the eight listed ids are
                    // left out of the picker.
                    if (intent.getStringExtra("isLove") != null) {
                        if (value.id != "650000" && value.id != "540000" && value.id != "150000"
                            && value.id != "460000" && value.id != "710000" && value.id != "310000"
                            && value.id != "810000" && value.id != "820000"
                        ) {
                            mProvinceItems.add(value)
                            datas.add(value)
                        }
                    } else {
                        mProvinceItems.add(value)
                        datas.add(value)
                    }
                }

                "2" -> {
                    cities.add(value)
                }

                "3" -> {
                    areas.add(value)
                }
            }
        }
        // Builds, for each province in order, its city list and a matching list of area lists.
        // mCityItems[p][c] and mAreaItems[p][c] therefore describe the same city.
        for (provinceData in mProvinceItems) {
            val citysData = ArrayList<List<CityDetailBean>>()
            val cityName = ArrayList<CityDetailBean>()
            for (cityData in cities) {
                val areasData = ArrayList<CityDetailBean>()
                for (areaData in areas) {
                    // An area list is collected for every city, but it is kept only when that city
                    // belongs to the current province.
                    if (areaData.parent_id == cityData.id) {
                        areasData.add(areaData)
                    }
                }
                if (cityData.parent_id == provinceData.id) {
                    citysData.add(areasData)
                    cityName.add(cityData)
                }
            }
            // One entry is appended per province, even an empty one, so the outer indexes of
            // mCityItems and mAreaItems line up with mProvinceItems.
            mCityItems.add(cityName)
            mAreaItems.add(citysData)
        }
    }

    private val mProvinceItems = ArrayList<CityDetailBean>()
    private val mCityItems = ArrayList<List<CityDetailBean>>()
    private val mAreaItems = ArrayList<List<List<CityDetailBean>>>()
    /**
     * options1 indexes the province, options2 the city within that province, and options3 the area
     * within that city, which matches the nesting built by fillAreaData.
     */
    private fun showAddressPicker(
        provinceItems: List<CityDetailBean>,
        cityItems: List<List<CityDetailBean>>,
        areaItems: List<List<List<CityDetailBean>>>
    ) {
        val pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, _ ->
                //返回的分别是三个级别的选中位置
                mProvinceId = provinceItems[options1].id
                // The ids are stored as strings and converted to Int only when the request is
                // built.
                mCityId = cityItems[options1][options2].id
                mAreaId = areaItems[options1][options2][options3].id
                tv_address.text =
                    provinceItems[options1].name + " " + cityItems[options1][options2].name + " " + areaItems[options1][options2][options3].name
                updateButtonState()
            })
            .setTitleText("地区选择")
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20).setCancelColor(resources.getColor(R.color.gray999))//取消按钮文字颜色

            .setSubmitColor(resources.getColor(R.color.color_0BC4BD)).
            build<Any>()
        pvOptions.setPicker(provinceItems, cityItems, areaItems)
        pvOptions.show()
    }

    /**
     * Images are not checked; only the name, the ID number and all three region ids gate the apply
     * button.
     */
    private fun updateButtonState() {
        if (tv_name.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (idCardNumber.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (mProvinceId.isEmpty() || mCityId.isEmpty() || mAreaId.isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        btn_apply_for.isEnabled = true
    }

    /**
     * Holds the picked images in display order; the adapter shows this same list, and uploadImages
     * numbers the files by their index in it.
     */
    private val qualifications = ArrayList<ImageItem>()
    private val pictureTypes = arrayListOf("image/jpeg", "image/png", "image/jpg")

    private fun uploadImages() {
        val images = ArrayList<String>()
        val newImages = ArrayList<FileImageEntity>()
        // A single timestamp is taken for the whole batch, so file names differ only by index,
        // e.g. "/x/a.png" at index 0 becomes "certificate_1700000000000_0.png".
        val currentTimeMillis = System.currentTimeMillis()
        for (i in 0 until qualifications.size) {
            val item = qualifications[i]
            // Paths that do not start with "http" are local files and get a generated target name
            // that keeps the original extension. Remote paths keep their URL as both source and
            // target.
            if (item.path.startsWith("http").not()) {
                newImages.add(
                    FileImageEntity(
                        item.path,
                        "certificate_" + currentTimeMillis + "_" + i + item.path.substring(
                            item.path.lastIndexOf(
                                "."
                            )
                        )
                    )
                )
            } else {
                newImages.add(FileImageEntity(item.path, item.path))
            }
        }
        //路径是：imImage/文件名
        MyOSSUtils.getInstance().upImages(this, newImages, "imImage/")
            .doOnComplete {
                // The completion handler turns each target back into a full URL: bare file names
                // are prefixed with the bucket base address, and existing URLs are kept as they
                // are.
                runOnUiThread {
                    images.clear()
                    for (i in newImages.indices) {
                        val currUrl = newImages[i].target
                        if (currUrl!!.startsWith("http").not()) {
                            images.add("https://oss-bucket.example/Android/imImage/" + currUrl)
                        } else {
                            images.add(currUrl)
                        }
                    }
                    // Joins the URLs with commas and no trailing separator, e.g. ["u1", "u2"]
                    // becomes "u1,u2".
                    val sBuilder = StringBuilder()
                    for ((index, path) in images.withIndex()) {
                        Log.d("MyTest", "上传后的路径是:" + path)
                        if (index == 0) {
                            sBuilder.append(path)
                        } else {
                            sBuilder.append(",$path")
                        }
                    }
                    // Only the address, certificate images, region ids and the user id from
                    // HealthApplication are filled in; every other field is sent as null.
                    mPresenter.applyForExpertCircleOwner(
                        ExpertCircleOwnerReq(
                            address = tv_address.text.toString(),
                            applyTime = null,
                            area = null,
                            auditReason = null,
                            auditStatus = null,
                            auditTime = null,
                            auditUserId = null,
                            certificateImg = sBuilder.toString(),
                            cityId = mCityId.toIntOrNull(),
                            districtId = mAreaId.toIntOrNull(),
                            expertType = null,
                            healthId = null,
                            id = null,
                            profession = null,
                            provinceId = mProvinceId.toIntOrNull(),
                            type = null,
                            userId = (application as HealthApplication).mUserInfoRes.userId.toLongOrNull(),
                            versionStatus = null
                        )
                    )
                }
            }
            .subscribe({ }, { e ->
                e.printStackTrace()
                // Upload errors only show a toast; the form stays as it was, so the user can tap
                // apply again.
                runOnUiThread {
                    Toast.makeText(this@ApplyForCircleOwnerActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
