/*
 * Runs the second step of a picture-and-text consultation, where the user picks which family
 * member is the patient, adds guardian details for young children, and places the order. Opening
 * the screen asks the presenter for the family patient list, and getExpertPatientList fills
 * mPersonList and chooses the selected person. initActivityView builds most of the order request
 * from the intent extras, the logged-in user and the stored location, so createNewOrder only adds
 * the patient and guardian fields. The ask button goes through immediateConsult, then the
 * real-name check, then the guardian check, then createNewOrder, and finally createExpertOrder
 * sends the user to a success or payment screen. mPersonAdapter is lateinit, so the patient-list
 * callback relies on initActivityView having run first.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.provider.dip2px
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.circle.ease.EaseChatFragmentHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.RelationshipDialog
import com.renbevan.tcjk.ui.expert.adapter.AddPersonAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertOrderPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertOrderView
import com.renbevan.tcjk.ui.shop.activity.ShopBuySuccessActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.NestedScrollEditText
import org.json.JSONObject
import java.io.Serializable

/**
 * Implements IExpertOrderView, so the presenter reports results back through the overridden
 * callbacks below, and several of them lead into createNewOrder.
 */
@InitPresenter(values = [ExpertOrderPresenter::class])
class PictureTxtAskSecondStepActivity : BaseMvpActivity<ExpertOrderPresenter>(), IExpertOrderView {

    /**
     * Set up in initActivityView, and used by both the list callback and the LiveDataBus observers
     * to redraw the grid.
     */
    private lateinit var mPersonAdapter: AddPersonAdapter
    /**
     * Holds the same list instance the adapter was built with, so changes only need
     * notifyDataSetChanged rather than a new adapter.
     */
    private val mPersonList: ArrayList<ExpertFamilyPatientRes> = ArrayList()
    /**
     * The person the order is placed for; it is null until a list load or a click selects someone.
     */
    private var mSelectPerson: ExpertFamilyPatientRes? = null
    /**
     * Holds the visited-before answer, starting as yes to match tv_yes being preselected;
     * createNewOrder turns it into seeDoctor 1 or 0.
     */
    var mIsJiuZhen: Boolean? = true   //是否就诊过
    /**
     * Holds the userId of the last person clicked in the grid and is changed only in onItemClick,
     * where it decides whether the guardian fields are wiped.
     */
    var mUserId: String = ""
    /**
     * Collects the order fields in several stages: intent and location data in initActivityView,
     * then patient and guardian data in createNewOrder.
     */
    var mCreateOrderReq: ExpertCreateOrderReq = ExpertCreateOrderReq()
    private var mExpertDetailRes: ExpertDetailRes? = null
    private lateinit var mPicList: List<ExpertCreateOrderReq.Files>
    private var mMedicineDialog: HealthBaseDialog? = null
    private var chatFragmentHelper: EaseChatFragmentHelper? = null
    private var messageStatusCallback: EMCallBack = object : EMCallBack {
        override fun onSuccess() {
        }

        override fun onError(code: Int, error: String) {
        }

        override fun onProgress(progress: Int, status: String) {
        }
    }

    override fun initActivityDatas() {
        initData(true)
    }

    override fun initActivityView() {

        // Fills in the page header text and the red-asterisk notice that under-7 patients need a
        // guardian.
        findViewById<TextView>(R.id.header_title).text = "选择就诊人"

        val utils = SpanUtils().setFontSize(12, true)
            .append("*").setForegroundColor(resources.getColor(R.color.color_FF4926))
            .append("   根据政策要求，6周岁及以下儿童，请由监护人填写相关信息并承担相应责任")
            .setForegroundColor(resources.getColor(R.color.color_999999))
        findViewById<TextView>(R.id.tvRuleDes).text = utils.create()

        // A successful payment elsewhere closes this step as well.
        LiveDataBus.get().with(
            LiveDataBus.KEY_PAY_SUCCESS_UPDATE,
            Boolean::class.java
        ).observe(this, Observer {
            //支付成功
            finish()
        })
        // After real-name authentication the list is fetched again with isFirst false, so the
        // person already selected stays selected if they are still in the list.
        LiveDataBus.get().with(
            LiveDataBus.KEY_REAL_NAME_NOTIFI,
            Boolean::class.java
        ).observe(this, Observer {
            //认证成功
            initData(false)
        })
        // A newly added family member is appended without being selected, and the guardian layout
        // and button state are left unchanged.
        LiveDataBus.get().with(
            LiveDataBus.KEY_ADD_FAMILY_MEMBER_NOTIFI,
            ExpertFamilyPatientRes::class.java
        ).observe(this, Observer {
            //添加家庭成员后刷新
            it?.let {
                mPersonList.add(it)
                mPersonAdapter.notifyDataSetChanged()
            }

        })
        // Opens the relationship picker. When the field still shows the "请选择关系" placeholder, the
        // dialog starts at the first option "父子"; otherwise it starts at the current text.
        findViewById<TextView>(R.id.tvRelationShip).singleClick {
            val mListRelationShip: ArrayList<String> = ArrayList()
            mListRelationShip.add("父子")
            mListRelationShip.add("母子")
            mListRelationShip.add("父女")
            mListRelationShip.add("母女")
            mListRelationShip.add("祖孙")
            mListRelationShip.add("舅侄")
            mListRelationShip.add("姨侄")
            mListRelationShip.add("其它")
            val currentStr =
                if (findViewById<TextView>(R.id.tvRelationShip).text.toString().trim() == "请选择关系") {
                    mListRelationShip.get(0)
                } else {
                    findViewById<TextView>(R.id.tvRelationShip).text.toString().trim()
                }
            var relationshipDialog: RelationshipDialog = RelationshipDialog.newInstance(
                currentStr,
                "选择关系",
                mListRelationShip,
                object : RelationshipDialog.OnClickListener {
                    // Sets the chosen text and switches from the grey placeholder colour to normal
                    // text colour. The change in text also fires the relationship TextWatcher if
                    // addTextListener has run.
                    override fun onConfirm(content: String) {
                        findViewById<TextView>(R.id.tvRelationShip).text = content
                        findViewById<TextView>(R.id.tvRelationShip).setTextColor(
                            resources.getColor(R.color.color_333333)
                        )
                    }

                    override fun onCancel() {
                    }

                })
            relationshipDialog.show(supportFragmentManager, "relationship_dialog")
        }

        // tv_yes and tv_no act as a two-way toggle: selecting one clears the other, and clicking
        // the one already selected does nothing.
        findViewById<TextView>(R.id.tv_yes).singleClick {
            if (!findViewById<TextView>(R.id.tv_yes).isSelected) {
                findViewById<TextView>(R.id.tv_yes).isSelected = true
                findViewById<TextView>(R.id.tv_no).isSelected = false
                mIsJiuZhen = true
            }
        }
        findViewById<TextView>(R.id.tv_no).singleClick {
            if (!findViewById<TextView>(R.id.tv_no).isSelected) {
                findViewById<TextView>(R.id.tv_no).isSelected = true
                findViewById<TextView>(R.id.tv_yes).isSelected = false
                mIsJiuZhen = false
            }
        }

        // The intent must carry the "expertInfo" and "picList" serializables. The casts are
        // unchecked, so a missing extra fails at this point.
        findViewById<TextView>(R.id.tv_yes).isSelected = true
        mExpertDetailRes = intent.getSerializableExtra("expertInfo") as ExpertDetailRes
        mPicList = intent.getSerializableExtra("picList") as List<ExpertCreateOrderReq.Files>

        // Fields missing from the expert detail become empty strings. The type extra defaults to
        // 1, and source is set to the fixed value 2.
        mCreateOrderReq.doctorParentId = mExpertDetailRes?.parentId ?: ""
        mCreateOrderReq.doctorCityId = mExpertDetailRes?.cityId ?: ""
        mCreateOrderReq.diseaseDescription = intent.getStringExtra("description") ?: ""
        mCreateOrderReq.files = mPicList

        mCreateOrderReq.name = mExpertDetailRes?.name ?: ""
        mCreateOrderReq.department = mExpertDetailRes?.department ?: ""
        mCreateOrderReq.mechanism = mExpertDetailRes?.mechanism ?: ""
        mCreateOrderReq.headImage = mExpertDetailRes?.headImage ?: ""
        mCreateOrderReq.type = intent.getIntExtra("type",1)
        mCreateOrderReq.doctorId = mExpertDetailRes?.medicalId ?: ""
        mCreateOrderReq.medicalCommodityId = mExpertDetailRes?.id ?: ""
        mCreateOrderReq.field = mExpertDetailRes?.field ?: ""
        mCreateOrderReq.doctorId = mExpertDetailRes?.medicalId ?: ""

        // The phone number and avatar come from the user profile held by HealthApplication, not
        // from the selected patient.
        mCreateOrderReq.phone = (BaseApplication.getContext() as HealthApplication).mUserInfoRes.tel
        mCreateOrderReq.headImgUrl = (BaseApplication.getContext() as HealthApplication).mUserInfoRes.headImgUrl
        mCreateOrderReq.oneDepartment = mExpertDetailRes?.oneDepartment ?: ""
        mCreateOrderReq.oneDepartmentId = mExpertDetailRes?.oneDepartmentId ?: ""
        mCreateOrderReq.departmentId = mExpertDetailRes?.departmentId ?: ""

        mCreateOrderReq.doctorId = mExpertDetailRes?.medicalId ?: ""
        mCreateOrderReq.source = 2

        findViewById<TextView>(R.id.tv_toAsk).singleClick {
            //点击立即问诊
            immediateConsult()
        }

        // Lays out the patients in a grid three columns wide.
        val manager = GridLayoutManager(this, 3)
        mPersonAdapter = AddPersonAdapter(this, mPersonList, object : AddPersonAdapter.OnItemActionListener {
            override fun onAdd() {
                // Passes the current list to the add-person screen; the person added there comes
                // back through KEY_ADD_FAMILY_MEMBER_NOTIFI.
                val it = Intent(this@PictureTxtAskSecondStepActivity, AddAskPersonActivity::class.java)
                it.putExtra("persons", mPersonList)
                startActivity(it)
            }

            // Keeps exactly one entry marked as selected. The guardian layout appears only when
            // the person's age is known and below 7: age 6 shows it, while age 7 or a null age
            // hides it.
            override fun onItemClick(position: Int) {
                mSelectPerson = mPersonList.get(position)
                for (key in mPersonList) {
                    key.isSelect = false
                }
                mPersonList.get(position).isSelect = true
                mPersonAdapter.notifyDataSetChanged()

                if (mPersonList.get(position).age != null) {
                    if (mPersonList.get(position).age!! < 7) {
                        findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.VISIBLE
                        addTextListener()
                    } else
                        findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.GONE
                } else
                    findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.GONE
                // The guardian name and ID are wiped only when the clicked person's userId differs
                // from the last one clicked. Clicking the same person again leaves them as typed,
                // though the relationship is always reset. A null userId is stored as "".
                if (mUserId != mPersonList.get(position).userId)
                    updateGuardianInfo(true)
                mUserId = mPersonList.get(position).userId ?: ""
                updateSubmitStatus()
            }
        })
        val decoration = GridItemDecoration.Builder(this)
            .size(dip2px(15f))
            .color(R.color.transparent)
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        findViewById<RecyclerView>(R.id.rv_person).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rv_person).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_person).adapter = mPersonAdapter

        // The permission result callback is empty. The code below reads the location already
        // stored in HealthApplication rather than waiting for a new fix.
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) {
        }

        var parentId = ""
        var cityId = ""
        var areaId = ""
        var address = ""
        val locationHelper = LocationHelper(application as HealthApplication)
        // The location is used only when location services are on and the stored fix has errorCode
        // 0. Otherwise parentId, cityId, areaId and address are all sent empty.
        if (locationHelper.isLocServiceEnable()) {
            val aMapLocation = (getApplication() as HealthApplication).aMapLocation
            aMapLocation?.let {
                if (it.errorCode == 0) {
                    address = it.address
                    val response = AreaHelper.getCityBean()
                    // Looks for the province, city and district names among the area entries. Each
                    // match is independent, so a name not found leaves its id empty, and if two
                    // entries share a name the later one wins.
                    response?.let { cityBean ->
                        for (entry in cityBean.data.entries.iterator()) {
                            if (entry.value.name == it.province) {
                                parentId = entry.key
                            }
                            if (entry.value.name == it.city) {
                                cityId = entry.key
                            }
                            if (entry.value.name == it.district) {
                                areaId = entry.key
                            }
                        }
                    }
                }
            }
        }
        mCreateOrderReq.parentId = parentId
        mCreateOrderReq.cityId = cityId
        mCreateOrderReq.areaId = areaId
        mCreateOrderReq.address = address
    }

    /**
     * Rebuilds the list from the server result. On the first load, entries whose appUserId string
     * equals the logged-in userId are marked selected. If none match, nothing is selected and
     * mSelectPerson keeps its earlier value.
     */
    override fun getExpertPatientList(res: ArrayList<ExpertFamilyPatientRes>, isFirst: Boolean) {
        mPersonList.clear()
        if (isFirst) {
            for (key in res) {
                if (key.appUserId.toString() == (BaseApplication.getContext() as HealthApplication).mUserInfoRes.userId) {
                    key.isSelect = true
                    mSelectPerson = key
                }
            }
        } else {
            // Matches by appUserId when it is present, and by id otherwise. For example, a family
            // member with no app account but with id "42" stays selected after a reload if the new
            // list still contains id "42".
            val selectId = if (!mSelectPerson?.appUserId.isNullOrEmpty())
                mSelectPerson?.appUserId
            else
                mSelectPerson?.id
            var isSelect = false
            for (key in res) {
                val id = if (!key.appUserId.isNullOrEmpty()) key.appUserId else key.id
                if (id == selectId) {
                    key.isSelect = true
                    isSelect = true
                    mSelectPerson = key
                }
            }

            // If the earlier selection is no longer in the list, the first entry is marked
            // selected and becomes mSelectPerson. With an empty result nothing is
            // marked.
            if (!isSelect) {
                //使用第一个
                if (res.isNotEmpty()) {
                    res[0].isSelect = true
                    mSelectPerson = res[0]
                }
            }
        }

        mPersonList.addAll(res)
        mPersonAdapter.notifyDataSetChanged()

        // The guardian layout stays visible only if the loop reaches a selected entry under 7 and
        // breaks. Every other entry sets GONE, so the last entry checked decides. An empty list
        // leaves the visibility as it was.
        for (key in mPersonList) {
            if (key.isSelect!!) {
                if (key.age != null) {
                    if (key.age!! < 7) {
                        findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.VISIBLE
                        addTextListener()
                        break
                    } else
                        findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.GONE
                } else
                    findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.GONE
            } else
                findViewById<LinearLayout>(R.id.guardianLayout).visibility = View.GONE
        }

        // Recomputes the button state for the new visibility and resets the relationship to the
        // placeholder, but keeps any guardian name and ID already typed.
        updateSubmitStatus()
        updateGuardianInfo(false)

    }

    /**
     * Records the analytics event and stores the expert's name and avatar in the local IM user
     * table under the medical id plus "mc" before leaving this screen.
     */
    override fun createExpertOrder(res: ExpertOrderRes) {
        trackEvent(res)
        IMUserInfo(mExpertDetailRes?.medicalId + "mc", "", mExpertDetailRes?.name?:"", mExpertDetailRes?.headImage?:"", false, false, false,"","","",false).let {
            ImUserInfoDaoHelper.saveImUserInfo(this@PictureTxtAskSecondStepActivity,it)
        }
        // A money value of 0 goes straight to the success screen with from=expert. A null or
        // non-zero value, for example 1990, goes to the payment screen with the whole order
        // response.
        if (res.money != null && res.money == 0L) {
            val intent = Intent(this, ShopBuySuccessActivity::class.java)
            intent.putExtra("from", "expert")
            startActivity(intent)
        } else {
            val intent = Intent(this, PicTxtToPayActivity::class.java)
            intent.putExtra("orderInfo", res as Serializable)
            startActivity(intent)
        }
    }

    /**
     * Sends the call-order event with the expert, department, user phone and creation time. A type
     * of 2 is labelled voice consultation, and any other value is labelled picture-and-text.
     */
    private fun trackEvent(res: ExpertOrderRes){
        JSONObject().let {
            it.put(ZGEvent.call_order_name, mExpertDetailRes?.name)
            it.put(ZGEvent.call_order_id, mExpertDetailRes?.medicalId)
            it.put(ZGEvent.call_order_title,"在线问诊-"+res.department)
            it.put(ZGEvent.call_order_phone,(application as HealthApplication).mUserInfoRes.tel)
            it.put(ZGEvent.call_order_time, res.createTime)
            it.put(ZGEvent.call_order_type,if (2==res.type) "语音问诊" else "图文问诊")
            ZGEvent.track(applicationContext, ZGEvent.call_order_event, it)
        }
    }

    /**
     * Requests the family patient list for the user's familyId, using "" when the profile has
     * none. The answer arrives in getExpertPatientList, with isFirst passed back unchanged.
     */
    private fun initData(isFirst: Boolean) {
        mPresenter?.getExpertPatientList(
            (BaseApplication.getContext() as HealthApplication).mUserInfoRes?.familyId ?: "",
            isFirst
        )
    }

    private fun sendMessage(message: EMMessage?) {
        message ?: return
        chatFragmentHelper?.onSetMessageAttributes(message)
        message.chatType = EMMessage.ChatType.Chat
        message.setMessageStatusCallback(messageStatusCallback)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * When the guardian layout is shown, the guardian ID and name are sent to the presenter's
     * commitAuth first, and the order is created from its commitAuth callback. Otherwise the order
     * is created right away.
     */
    fun isGuardianVerification() {
        if (findViewById<LinearLayout>(R.id.guardianLayout).visibility == View.VISIBLE) {
            val guardianInfo = (BaseApplication.getContext() as HealthApplication).mUserInfoRes
            val guardianIDCode = findViewById<EditText>(R.id.guardianIDCode).getTrimText()
            val guardianName = findViewById<NestedScrollEditText>(R.id.guardianName).getTrimText()
            mPresenter?.commitAuth(
                guardianIDCode, guardianName
            )
        } else {
            createNewOrder()
        }
    }

    /**
     * Turns the expert's numeric title code into a title string; for example, 3 becomes "主治医师".
     * Codes outside 1 to 10, or a null title, give "".
     */
    fun createNewOrder() {
        var strTitle =
            when (mExpertDetailRes?.title) {
                1 -> {
                    "医士"
                }
                5 -> {
                    "主任医师"
                }
                2 -> {
                    "医师"
                }
                3 -> {
                    "主治医师"
                }
                4 -> {
                    "副主任医师"
                }
                10 -> {
                    "主任护师"
                }
                6 -> {
                    "护士"
                }
                9 -> {
                    "副主任护师"
                }
                7 -> {
                    "护师"
                }
                8 -> {
                    "主管护师"
                }
                else -> {
                    ""
                }
            }
        // patientId and appUserId both take the selected person's appUserId, and both are "" when
        // it is null.
        mCreateOrderReq.patientId = mSelectPerson?.appUserId ?: ""
        mCreateOrderReq.patientName = mSelectPerson?.name ?: ""
        mCreateOrderReq.sex = mSelectPerson?.sex
        mCreateOrderReq.age = mSelectPerson?.age
        mCreateOrderReq.idCard = mSelectPerson?.idCard ?: ""
        mCreateOrderReq.seeDoctor = if (mIsJiuZhen == true) 1 else 0
        mCreateOrderReq.title = strTitle
        mCreateOrderReq.appUserId = mSelectPerson?.appUserId ?: ""
        // The guardian ID and name are copied even when the guardian layout is hidden. The
        // relationship is sent only when the layout is visible and a real choice replaced the
        // placeholder.
        mCreateOrderReq.guardianCard = findViewById<EditText>(R.id.guardianIDCode).getTrimText()
        mCreateOrderReq.guardianName = findViewById<NestedScrollEditText>(R.id.guardianName).getTrimText()
        mCreateOrderReq.guardianRelationship =
            if (findViewById<LinearLayout>(R.id.guardianLayout).visibility == View.VISIBLE && findViewById<TextView>(R.id.tvRelationShip).text.toString() != "请选择关系") {
                findViewById<TextView>(R.id.tvRelationShip).text.toString()
            } else {
                ""
            }
        mPresenter?.createExpertOrder(mCreateOrderReq)
    }

    /**
     * The three presenter callbacks below all lead to placing the order.
     */
    override fun commitAuth() {
        createNewOrder()
    }

    override fun expertSavePatient() {
        createNewOrder()
    }

    override fun onDataNull() {
        createNewOrder()
    }

    /**
     * A patient with an empty ID card or name is sent to real-name authentication instead of
     * ordering. Finishing that flow triggers KEY_REAL_NAME_NOTIFI, which reloads the list with the
     * selection kept.
     */
    private fun immediateConsult() {
        if (mSelectPerson?.idCard.isNullOrEmpty() || mSelectPerson?.name.isNullOrEmpty()) {//未实名认证
            var dialog = HealthBaseDialog.newInstance(
                "提示", "当前问诊人未实名认证，请实名认证后再问诊",
                true,
                "去认证",
                "取消",
                {
                    // The cancel action closes the dialog through the stored mMedicineDialog
                    // reference, which is set just below before the dialog is shown.
                    mMedicineDialog?.dismiss()
                },
                onClick = {
                    val intent = Intent(
                        this,
                        RealNameAuthenticationActivity::class.java
                    )
                    intent.putExtra("fromExpert", "true")
                    intent.putExtra("userId", mSelectPerson?.appUserId ?: "")
                    startActivity(intent)
                }
            )
            mMedicineDialog = dialog
            mMedicineDialog?.show(supportFragmentManager, "medicine")
            return
        }
        //检查是否需要填写监护人信息
        isGuardianVerification()
    }

    /**
     * Adds watchers to the relationship, guardian name and guardian ID fields so that every edit
     * recomputes whether the ask button is enabled. The rule applies only while the guardian
     * layout is visible.
     */
    fun addTextListener() {
        val string = findViewById<TextView>(R.id.tvRelationShip)
        string.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<LinearLayout>(R.id.guardianLayout).visibility == View.VISIBLE) {
                    // The button is enabled only when the name is not blank, the trimmed ID has
                    // exactly 18 characters, and a relationship is chosen. For example, a
                    // 17-character ID keeps it disabled.
                    findViewById<TextView>(R.id.tv_toAsk).isEnabled =
                        findViewById<NestedScrollEditText>(R.id.guardianName).text.toString()
                            .trim() != "" &&
                                findViewById<EditText>(R.id.guardianIDCode).getTrimText().trim().length == 18 &&
                                findViewById<TextView>(R.id.tvRelationShip).text.toString().trim() != "请选择关系"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        val name = findViewById<NestedScrollEditText>(R.id.guardianName)
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<LinearLayout>(R.id.guardianLayout).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_toAsk).isEnabled =
                        findViewById<NestedScrollEditText>(R.id.guardianName).text.toString()
                            .trim() != "" &&
                                findViewById<EditText>(R.id.guardianIDCode).getTrimText().length == 18 &&
                                findViewById<TextView>(R.id.tvRelationShip).text.toString().trim() != "请选择关系"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        val iDCode = findViewById<EditText>(R.id.guardianIDCode)
        iDCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<LinearLayout>(R.id.guardianLayout).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_toAsk).isEnabled =
                        findViewById<NestedScrollEditText>(R.id.guardianName).text.toString()
                            .trim() != "" &&
                                findViewById<EditText>(R.id.guardianIDCode).getTrimText().length == 18 &&
                                findViewById<TextView>(R.id.tvRelationShip).text.toString().trim() != "请选择关系"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Applies the same three guardian rules when the layout is visible, except that the name is
     * checked by untrimmed length. With the layout hidden, the button is simply enabled.
     */
    fun updateSubmitStatus() {
        if (findViewById<LinearLayout>(R.id.guardianLayout).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_toAsk).isEnabled =
                findViewById<TextView>(R.id.tvRelationShip).text.toString() != "请选择关系" &&
                        findViewById<NestedScrollEditText>(R.id.guardianName).text.toString().length > 0 &&
                        findViewById<EditText>(R.id.guardianIDCode).getTrimText().length == 18
        } else
            findViewById<TextView>(R.id.tv_toAsk).isEnabled = true
    }

    /**
     * Resets the relationship to the grey placeholder, which fails the guardian rules until a
     * choice is made again. Passing true also empties the guardian name and ID fields.
     */
    fun updateGuardianInfo(isClear: Boolean) {
        findViewById<TextView>(R.id.tvRelationShip).text = "请选择关系"
        findViewById<TextView>(R.id.tvRelationShip).setTextColor(
            resources.getColor(R.color.color_BCBCBD)
        )
        if (isClear) {
            findViewById<NestedScrollEditText>(R.id.guardianName).setText("")
            findViewById<EditText>(R.id.guardianIDCode).setText("")
        }
    }

    /**
     * Presenter errors are received here but produce no response on this screen.
     */
    override fun onErrorMessage(code: Int, errorMessage: String) {
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_picture_txt_ask_second_step_activity
    }
}
