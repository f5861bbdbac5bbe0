/*
 * Collects a request to start a donation activity (name, phone number, SMS verification code,
 * donation type and explanation, plus optional province, city and area ids) and passes it to
 * HuoDongActivityPresenter.applyForDonate as a DonateRequest. initViews wires every input: each
 * text watcher and the type dialog re-run updateCommitBtnState, while phone edits and the
 * countdown drive updateVerifyBtnState. A 60-second RxJava countdown blocks repeated code
 * requests, and its Disposable is released in onDestroy. Area data is loaded from the network or
 * from AreaHelper's cache, flattened by fillAreaData into three parallel lists, and read back by
 * the address picker by index. On success the presenter calls applyForDonateSuccess, which opens
 * the success screen and closes this one.
 */
package com.renbevan.tcjk.ui.love.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.gson.Gson
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.request.DonateRequest
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.love.presenter.HuoDongActivityPresenter
import com.renbevan.tcjk.ui.love.presenter.IHuoDongActivityView
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_donate_request.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.startActivity

@InitPresenter(HuoDongActivityPresenter::class)
class DonateRequestActivity : BaseMvpActivity<HuoDongActivityPresenter>() ,IHuoDongActivityView{

    /**
     * Parsed area tree, set from the network response or from AreaHelper.cityBean just before
     * fillAreaData reads it.
     */
    var mCitysData: CityBean? = null
    /**
     * The three lists are parallel: mCityItems[i] holds the cities of mProvinceItems[i], and
     * mAreaItems[i][j] holds the areas of mCityItems[i][j]; the address picker depends on this
     * alignment to turn its three selected indices into ids.
     */
    private val mProvinceItems: MutableList<CityDetailBean> = ArrayList()
    private val mCityItems: MutableList<MutableList<CityDetailBean>> = java.util.ArrayList()
    private val mAreaItems: MutableList<MutableList<MutableList<CityDetailBean>>> = java.util.ArrayList()

    /**
     * 1-based type code sent with the request, worked out from tvDonateType only when commit is
     * pressed; it stays null if the label matches no entry of donateTypes.
     */
    private var donateType: Int? = null
    /**
     * Ids of the picked province, city and area as strings; they stay empty until the address
     * picker confirms, and toLongOrNull then sends them as null.
     */
    private var mProvinceId = ""
    private var mCityId = ""
    private var mAreaId = ""
    /**
     * Order matters: a label's position plus one becomes the type code, so the second entry is
     * sent as 2.
     */
    private val donateTypes = arrayListOf("助农合作", "爱心助学", "旧衣捐赠", "重疾筹款")
    /**
     * Handle of the running countdown, kept so both onDestroy and the final tick can stop it.
     */
    var countDownDisposable: Disposable? = null
    /**
     * True while the countdown runs; updateVerifyBtnState keeps the verification button disabled
     * whenever it is set, even for a valid number.
     */
    var isCountdown = false

    /**
     * The explicit super<IHuoDongActivityView> call selects the interface's default body for this
     * callback.
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        super<IHuoDongActivityView>.getAdByCode(res)
    }

    override fun getVerifyCodeSuccess() {
        super<IHuoDongActivityView>.getVerifyCodeSuccess()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }
    
    override fun setContentLayoutId() = R.layout.activity_donate_request
    
    /**
     * Disposes the countdown first so the interval stops firing and no later tick touches the
     * button.
     */
    override fun onDestroy() {
        countDownDisposable?.dispose()
        super.onDestroy()
    }

    private fun initViews() {
        header_title.text = "我要发起活动"
        // Appends NameInputFilter to the filters already on the field instead of replacing them,
        // so any existing limits still apply.
        nameEdit.filters =
            nameEdit.filters.toMutableList().apply { add(NameInputFilter()) }.toTypedArray()
        nameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateCommitBtnState()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        // Phone edits refresh both buttons: the number gates the commit button and, outside a
        // countdown, the verification button.
        phoneNumberEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateCommitBtnState()
                updateVerifyBtnState()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        editExplain.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 100; the explanation's content is not itself
                // checked by updateCommitBtnState, so this only refreshes the counter and
                // re-evaluates the other fields.
                tvExplainCount.text = "献爱心说明 (${s?.length}/100)"
                updateCommitBtnState()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        verifyEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateCommitBtnState()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        // isCountdown is set before updateVerifyBtnState so the button is disabled at once and
        // cannot start a second countdown or request.
        btnGetVerifyCode.singleClick {
            isCountdown = true
            updateVerifyBtnState()
            btnGetVerifyCode.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color0BC4BE
                )
            )
            btnGetVerifyCode.text = "60S"

            //开始计时
            countDownDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // interval emits 0, 1, 2 and so on, one per second, so the label reads 59S
                        // after the first second and 1S at value 58; value 59, about 60 seconds
                        // in, stops the timer, clears the flag and re-enables the button if the
                        // phone is still valid.
                        if (it != null && it == 59L) {
                            // Disposing inside the subscriber stops further ticks, and nulling the
                            // field leaves nothing for onDestroy to dispose.
                            countDownDisposable?.dispose()
                            countDownDisposable = null
                            isCountdown = false
                            btnGetVerifyCode.text = "重新获取"
                            updateVerifyBtnState()
                        } else {
                            btnGetVerifyCode.text = "${59 - it!!}S"
                        }
                    })

            // The code field appears only once a code has been requested; the request uses the
            // untrimmed phone text and goes out after the countdown has started.
            verifyEdit.visibility = View.VISIBLE
            mPresenter.getVerifyCode(phoneNumberEdit.text.toString())
        }

        llDonateTypeSelector.singleClick {
            showDonateTypeSelector()
        }

        btnCommit.singleClick {
            val typeStr = tvDonateType.text.toString()
            // project type is the 1-based position of the selected type, null when none matches
            for (index in 0 until donateTypes.size) {
                // Example: the second label sets 2 and breaks; a label that matches nothing leaves
                // null after the last pass, because each mismatch resets the value.
                if (typeStr == donateTypes[index]) {
                    donateType = index + 1
                    break
                } else {
                    donateType = null
                }
            }
            // createTime, id and isHandle are always null here; the explanation is sent only when
            // a type was matched, and empty id strings become null through toLongOrNull.
            mPresenter.applyForDonate(
                DonateRequest(
                    areaId = mAreaId.toLongOrNull(),
                    cityId = mCityId.toLongOrNull(),
                    createTime = null,
                    explains = if (donateType != null) editExplain.text.toString() else null,
                    id = null,
                    isHandle = null,
                    names = nameEdit.text.toString(),
                    parentId = mProvinceId.toLongOrNull(),
                    phone = phoneNumberEdit.text.toString(),
                    type = donateType,
                    code = verifyEdit.text.toString()
                )
            )
        }
    }

    /**
     * Checks run in order and the first failure disables the button: a name of at least two
     * characters, a trimmed phone passing NumberUtils.checkPhoneReg, a non-empty code, then a
     * chosen type.
     */
    private fun updateCommitBtnState() {
        val nameStr = nameEdit.text.toString()
        if (!nameStr.isNullOrEmpty()
            && nameStr.length >= 2
        ) {
            if (NumberUtils.checkPhoneReg(phoneNumberEdit.getTrimText()).not()) {
                btnCommit.isEnabled = false
                return
            }
            if (verifyEdit.text.toString().isNullOrEmpty()) {
                btnCommit.isEnabled = false
                return
            }

            if (tvDonateType.text.toString().isNullOrEmpty()) {
                btnCommit.isEnabled = false
                return
            }

            btnCommit.isEnabled = true
        } else {
            btnCommit.isEnabled = false
        }
    }

    //验证按钮状态
    fun updateVerifyBtnState() {
        val mobilePhoneStr = phoneNumberEdit.getTrimText()
        val authFlag = NumberUtils.checkPhoneReg(mobilePhoneStr)
        // Enabled with the accent colour only when no countdown runs and the trimmed number passes
        // checkPhoneReg; otherwise disabled and greyed out.
        if (!isCountdown && authFlag) {
            btnGetVerifyCode.isEnabled = true
            btnGetVerifyCode.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color0BC4BE
                )
            )
        } else {
            btnGetVerifyCode.isEnabled = false
            btnGetVerifyCode.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.colorC9C9C9
                )
            )
        }
    }

    private fun showAddressPicker(
        provinceItems: List<CityDetailBean>,
        cityItems: List<List<CityDetailBean>>,
        areaItems: List<List<List<CityDetailBean>>>
    ) {
        // The confirm callback receives one index per wheel, used on the same nested lists given
        // to setPicker. For example, picks 0, 1 and 2 read provinceItems[0], cityItems[0][1] and
        // areaItems[0][1][2]; the ids are stored for commit and the button state is re-checked.
        val pvOptions = OptionsPickerBuilder(
            this
        ) { options1, option2, options3, v ->
            mProvinceId = provinceItems[options1].id
            mCityId = cityItems[options1][option2].id
            mAreaId = areaItems[options1][option2][options3].id
            updateCommitBtnState()
        }
            .setTitleText("地区选择")
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .setCancelColor(resources.getColor(R.color.gray999))
            .setSubmitColor(resources.getColor(R.color.color_0BC4BD))
            .build<Any>()

        // The three lists must keep the alignment fillAreaData builds, or the callback's indices
        // point at the wrong entries or past the end.
        pvOptions.setPicker(provinceItems, cityItems, areaItems)
        pvOptions.show()
    }

    private fun getAddressData() {
        // Without a cached tree, the area JSON is downloaded with OkHttp; enqueue delivers
        // callbacks on an OkHttp background thread, so parsing and fillAreaData run off the main
        // thread.
        if (AreaHelper.cityBean == null) {
            showLoading()
            val client = OkHttpClient()
            val request: Request = Request.Builder()
                .url(URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE)
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // A missing body throws inside the try, like a parse failure; either way
                        // only the loading state is dismissed and the lists stay as they were.
                        mCitysData = Gson().fromJson(
                            response.body!!.string(),
                            CityBean::class.java
                        )
                        fillAreaData(mCitysData)
                        dismissLoading()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            // With the cache present, the same fill runs on Dispatchers.IO inside the activity's
            // lifecycleScope, and join holds dismissLoading back until the lists are built.
            mCitysData = AreaHelper.cityBean
            lifecycleScope.launch {
                showLoading()
                val areaDataJob = async(Dispatchers.IO){
                    fillAreaData(mCitysData)
                }
                areaDataJob.join()
                dismissLoading()
            }
        }
    }

    /**
     * First sorts every entry by level_type into provinces, cities and areas, ignoring other
     * levels; then, for each province, collects its cities by parent_id and, per city, the areas
     * whose parent_id is that city's id. Example: province 1, city 10 with parent 1, and areas 100
     * and 101 with parent 10 give mProvinceItems[0] = 1, mCityItems[0] = [10] and mAreaItems[0] =
     * [[100, 101]].
     */
    fun fillAreaData(cityBean: CityBean?) {
        if (cityBean?.data != null) {
            val provinceList: MutableList<CityDetailBean> = ArrayList()
            val cityList: MutableList<CityDetailBean> = ArrayList()
            val areaList: MutableList<CityDetailBean> = ArrayList()
            val entries: Set<Map.Entry<String, CityDetailBean>> =
                cityBean.data.entries
            // The map's iteration order decides the order of provinces, and therefore of the
            // picker wheels.
            for ((_, value) in entries) {
                when (value.level_type) {
                    "1" -> {
                        mProvinceItems.add(value)
                        provinceList.add(value)
                    }
                    "2" -> cityList.add(value)
                    "3" -> areaList.add(value)
                    else -> {
                    }
                }
            }
            // Results are appended to the member lists without removing earlier entries, one city
            // list and one area list per province, keeping the three lists index-aligned.
            for (provinceBean in mProvinceItems) {
                val thirdDatabase: MutableList<MutableList<CityDetailBean>> =
                    java.util.ArrayList()
                val secondDatabase: MutableList<CityDetailBean> = java.util.ArrayList()
                for (cityBean1 in cityList) {
                    val thirdList: MutableList<CityDetailBean> = java.util.ArrayList()
                    for (areaBean in areaList) {
                        if (areaBean.parent_id == cityBean1.id) {
                            thirdList.add(areaBean)
                        }
                    }
                    // secondDatabase and thirdDatabase grow together only for matching cities, so
                    // index j of one always belongs to index j of the other.
                    if (cityBean1.parent_id == provinceBean.id) {
                        thirdDatabase.add(thirdList)
                        secondDatabase.add(cityBean1)
                    }
                }
                mCityItems.add(secondDatabase)
                mAreaItems.add(thirdDatabase)
            }
        }
    }

    /**
     * The chosen label is written straight into tvDonateType; commit later maps that text back to
     * a code through donateTypes.
     */
    private fun showDonateTypeSelector() {
        val donateTypeSelector = CommonStrSelectDialog.newInstance(this, donateTypes, "捐赠类型")
        donateTypeSelector.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
            override fun onItemSelected(str: String?) {
                tvDonateType.text = str
                updateCommitBtnState()
            }

        })
        donateTypeSelector.show(
            supportFragmentManager,
            "CommonStrSelectDialog"
        )
    }

    /**
     * Called by the presenter after applyForDonate succeeds; finish takes this form off the back
     * stack, so going back skips it.
     */
    override fun applyForDonateSuccess() {
        ToastUtils.show("提交成功")
        startActivity<DonateRequestSuccessActivity>()
        finish()
    }

    // rejects empty or single-space input and caps the name at 10 characters
    class NameInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // A deletion also passes an empty source, and returning empty then lets the deletion
            // go through.
            if (TextUtils.isEmpty(source) || "$source" == " ") return ""
            // end + dend estimates the length after the edit. Example: with 8 characters and the
            // cursor at the end, dstart = dend = 8, so typing three characters gives 3 + 8 = 11
            // and only the first 10 - 8 = 2 are kept; once dend reaches 10 the input is dropped.
            if (end + dend > 10) {
                return if (dend >= 10) ""
                else{
                    source?.subSequence(0, 10 - dend) ?: ""
                }
            }
            // Otherwise the returned text is the source range, which replaces the span of dest.
            return StringBuilder()
                .append(source?.subSequence(start, end) ?: "")
                .toString()
        }

    }
}
