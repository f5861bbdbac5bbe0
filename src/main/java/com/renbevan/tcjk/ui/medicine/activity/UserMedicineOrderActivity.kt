/*
 * Builds a medication-order screen: it turns the medicine list passed in the launching Intent into
 * a medication plan and, when payable goods exist, into an order. Startup reads the extras in
 * onCreate, then initPresenter sends family-member, default-address, day-calculation and freight
 * requests whose answers arrive through the IMedicineManageView callbacks in this class. Choices
 * from the days and person dialogs update mPlanDays, mGoodList, mGoodsPrice and mUserMedicneId,
 * which later feed the requests. Tapping settlement creates a plan first; createMedicationPlan
 * then builds mItemList and creates the order, and createOrder opens the payment or result screen.
 * Prices are kept multiplied by 100 and divided by 100 only for display.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ChangePriceReq
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.request.GetDaysReq
import com.renbevan.provider.data.healthy.request.PlanDetailsBean
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.GetDaysRes
import com.renbevan.provider.data.healthy.response.MedCheseRes
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.AutonomousDrugAgreementDialog
import com.renbevan.tcjk.ui.dialog.DrinkDrugsPersonDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.NeedDrinkMedicineDaysDialog
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.market.activity.OrderPaySuccessActivity
import com.renbevan.tcjk.ui.market.activity.OrderSubmitSuccessActivity
import com.renbevan.tcjk.ui.medicine.DrinkDrugsData
import com.renbevan.tcjk.ui.medicine.adapter.DrinkDrugsAdapter
import com.renbevan.tcjk.ui.medicine.adapter.UseMedcineListAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import com.renbevan.tcjk.util.LiveDataBus
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

/**
 * Activity that also serves as its own click listener and as the view for MedicineManagePresenter,
 * so every server answer lands in an override below.
 */
class UserMedicineOrderActivity : BaseMvpActivity<MedicineManagePresenter>(), View.OnClickListener, IMedicineManageView {
    /**
     * Zero means no fixed course length was passed in; only then is the days row clickable and
     * getDays requested.
     */
    var treatmentDays = 0
    var userMedicineId: String? = null

    /**
     * Assigned at the end of initView from mGoodList; getDays and the days dialog call
     * notifyDataSetChanged on it after they change mGoodList.
     */
    lateinit var mUseMedcineListAdapter: UseMedcineListAdapter

    private var mAdapter: DrinkDrugsAdapter? = null

    /**
     * Stays null until getFamilyMember answers; the person row does nothing while it is null.
     */
    var personList: ArrayList<FamilyMemberData>? = null

    /**
     * mAreaId, mParentId and mCityId are copied from the chosen address in adaptAddress and sent
     * with each CreateOrderReq.
     */
    var mAreaId = ""

    var mParentId = ""

    var mCityId = ""

    /**
     * Mirrors the agreement checkbox; settlement is enabled only while it is true.
     */
    var isSelected = true

    /**
     * Freight as reported by medicineChestAddress, in the same hundredths scale as prices; zero
     * until that callback runs.
     */
    var mFreightAmount = 0L

    /**
     * Goods subtotal used to rebuild the total text whenever freight changes.
     */
    var mGoodsPrice = 0.0f

    /**
     * Plan id from createMedicationPlan; priceChange's retry path reuses it in its CreateOrderReq.
     */
    var mPlanId = ""

    private val mDialogDays: NeedDrinkMedicineDaysDialog by lazy { NeedDrinkMedicineDaysDialog() }

    private val mChangePersonDialog: DrinkDrugsPersonDialog by lazy { DrinkDrugsPersonDialog() }

    var planList = mutableListOf<PlanDetailsBean>()

    /**
     * Per-commodity results from getDays, kept across days choices; the days dialog repairs their
     * prices and recomputes totals from them.
     */
    var mGetDays = mutableListOf<GetDaysRes.CalculateVOList>()

    /**
     * Commodities that must be bought for the chosen day count; these become extra order items of
     * type "4".
     */
    var mGoodList = mutableListOf<GetDaysRes.CalculateVOList>()

    /**
     * Comes from the Intent; value 2 blocks the days dialog and the getDays request.
     */
    var type = 1

    /**
     * Order lines built in createMedicationPlan and reused by priceChange and selectPricesByIds.
     */
    var mItemList = ArrayList<CreateOrderReq.Items>()

    var mAddress = ""

    /**
     * True when mGoodList had entries at the last recalculation; createMedicationPlan then appends
     * the goods as order items.
     */
    var mIsNeed = false

    /**
     * Day options offered by the days dialog, rebuilt on each getDays answer from its minDay.
     */
    private var listDays = mutableListOf<DrinkDrugsData>()

    var medicineUserName: String? = ""

    /**
     * Family member the order is placed for; initView sets the logged-in user's id and a matching
     * member or the person dialog replaces it.
     */
    var mUserMedicneId = ""

    /**
     * Day count of the plan, one of 1, 3, 5 or 7, chosen in the days dialog and sent in
     * CreateMedicationPlanData.
     */
    var mPlanDays = 1

    private val mDialogAgreement: AutonomousDrugAgreementDialog by lazy { AutonomousDrugAgreementDialog() }

    private val list = mutableListOf<String>()

    override fun setContentLayoutId(): Int {
        return R.layout.activity_user_drug_order
    }

    companion object {
        const val KEY_USE_MEDICINE_LIST = "use_medicine_list"
        const val KEY_TREATMENT_DAYS = "treatment_days"
        const val KEY_TYPE = "type"
        const val KEY_USER_MEDICINE_ID = "user_medicine_id"

        /**
         * Starts the screen with the medicines and options as extras; defaults leave the day count
         * open and the order type at 1.
         */
        fun show(
            actvity: Activity,
            useMedicineITems: ArrayList<MedicineClassificationInfo>,
            treatmentDays: Int = 0,
            type: Int = 1,
            userMedicineId: String? = null,
        ) {
            val intent = Intent(actvity, UserMedicineOrderActivity::class.java)
            intent.putExtra(KEY_USE_MEDICINE_LIST, useMedicineITems)
            intent.putExtra(KEY_TREATMENT_DAYS, treatmentDays)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_USER_MEDICINE_ID, userMedicineId)
            actvity.startActivity(intent)
        }
    }

    /**
     * Handles the three rows registered in initListener; llNeedDays is registered only when
     * treatmentDays is zero.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llDrinkDrugs -> {
                // The dialog receives the logged-in user's family id before it is shown.
                mChangePersonDialog.familyId = (application as HealthApplication).getMUserInfoRes()?.getFamilyId()
                // personList is null until getFamilyMember has responded. Tapping before that
                // does nothing.
                mChangePersonDialog.personList = personList ?: return
                if (!isFinishing) {
                    mChangePersonDialog.showDialog(supportFragmentManager, "DrinkDrugsPersonDialog")
                }
            }
            R.id.tvSelectBox -> {
                // Toggles the checkbox, the flag and the settlement button together so the three
                // never disagree.
                if (isSelected) {
                    findViewById<CheckedTextView>(R.id.tvSelectBox).isChecked = false
                    isSelected = false
                    findViewById<TextView>(R.id.tvSettlement).setEnabled(false)
                } else {
                    findViewById<CheckedTextView>(R.id.tvSelectBox).isChecked = true
                    isSelected = true
                    findViewById<TextView>(R.id.tvSettlement).setEnabled(true)
                }
            }
            R.id.llNeedDays -> {
                // With type 2 the day count cannot be chosen, so the tap is ignored.
                if (type != 2) {
                    mDialogDays.type = 0

                    mDialogDays.list = listDays
                    if (!isFinishing) {
                        mDialogDays.showDialog(supportFragmentManager, "NeedDrinkMedicineDaysDialog")
                    }
                }
            }
        }
    }

    /**
     * Receives the family list; an empty list leaves the header untouched.
     */
    override fun getFamilyMember(infoList: ArrayList<FamilyMemberData>) {
        personList = infoList
        if (infoList.size > 0) {
            if (!userMedicineId.isNullOrEmpty()) {
                // When several members share the id the last one wins; mUserMedicneId changes only
                // on a match, otherwise the first member is only displayed.
                val findMedicineManageUser = infoList.filter { it.id.equals(userMedicineId) }.lastOrNull()
                findMedicineManageUser?.let { mUserMedicneId = it.id }
                (findMedicineManageUser ?: infoList[0]).run {
                    Glide.with(this@UserMedicineOrderActivity).load(headPortrait)
                        .apply(RequestOptions.circleCropTransform()).into(findViewById<CircleImageView>(R.id.profile))
                    findViewById<TextView>(R.id.user_name).text = userName
                    this.userName.let { user ->
                        medicineUserName = user
                    }
                }
            } else {
                (BaseApplication.context as HealthApplication).getMUserInfoRes().run {
                    Glide.with(this@UserMedicineOrderActivity).load(getHeadImgUrl()).apply(RequestOptions.circleCropTransform())
                        .into(findViewById<ImageView>(R.id.ivHeader))
                    findViewById<TextView>(R.id.user_name).text = getNickName()
                    medicineUserName = getNickName()
                }
            }
        }
    }

    /**
     * Asks for confirmation of a price change and, on confirm, requests current prices for every
     * order line.
     */
    override fun priceChange() {
        HealthBaseDialog.newInstance(title = "商品价格有变动", hintContent = "", isCancel = true, onClick = {
            val list = mutableListOf<ChangePriceReq.ShoppingCartListDTOS>()
            mItemList.forEach {
                // Line type mapping: "2" is sent as "1", "4" as "2", every other value unchanged;
                // for example a line of type "3" stays "3".
                var type = "2"
                if (it.type == "2") {
                    type = "1"
                } else if (it.type != "4") {
                    type = it.type
                }
                list.add(ChangePriceReq.ShoppingCartListDTOS(it.commodityId, type))
            }
            mPresenter.selectPricesByIds(ChangePriceReq(list))
        }).show(supportFragmentManager, "medicine")
    }

    /**
     * Receives the current prices and repeats the order request with them.
     */
    override fun selectPricesByIds(res: List<ChangePriceRes>) {
        val user = (BaseApplication.context as HealthApplication).getMUserInfoRes()
        // Prices are paired with order lines by position, so res[i] must belong to mItemList[i];
        // toLong drops any fraction, so 1299.9 becomes "1299".
        mItemList.forEachIndexed { index, items -> items.price = res[index].mallPrice.toLong().toString() }


        // Same request shape as in createMedicationPlan, but with the stored mPlanId and the
        // repriced mItemList.
        with((BaseApplication.context as HealthApplication).getMUserInfoRes()) {
            mPresenter.createOrder(
                CreateOrderReq(
                    mPlanId,
                    "" + mAddress,
                    mAreaId,
                    "1",
                    null,
                    mCityId,
                    null,
                    userId,
                    "2",
                    null,
                    null,
                    null,
                    null,
                    familyId,
                    mFreightAmount.toString(),
                    null,
                    mUserMedicneId,
                    "2",
                    false,
                    medicineBoxId,
                    null,
                    null,
                    mParentId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    type.toString(),
                    nickName,
                    tel,
                    mItemList
                )
            )
        }
    }

    /**
     * Receives the created order, picks its order number and opens the next screen.
     */
    override fun createOrder(res: CreateOrderRes) {
        var orderNnum = ""
        (BaseApplication.context as HealthApplication).getMUserInfoRes().apply {
            // Only an entry with orderTypeCode "1" sets the number; if several match the last one
            // wins, if none the number stays empty.
            res.orderNums.forEach {
                if (it.orderTypeCode == "1") {
                    orderNnum = it.orderNum
                }
            }

            // Guardians go on to payment; other users see a submitted-order screen instead.
            if (isGuardian) {
                // Amounts are read back from the total label: substring(1) drops the leading ￥, so
                // "￥12.5" gives 12.5 × 100 = 1250.
                res.totalAmount = Math.round(findViewById<TextView>(R.id.tvTotalPrice).text.substring(1, findViewById<TextView>(R.id.tvTotalPrice).text.length)
                    .toFloat() * 100).toString()
                res.payAmount = Math.round(findViewById<TextView>(R.id.tvTotalPrice).text.substring(1, findViewById<TextView>(R.id.tvTotalPrice).text.length)
                    .toFloat() * 100).toString()
                val intent = Intent(this@UserMedicineOrderActivity, MarketOrderPayActivity::class.java)
                intent.putExtra("isUseMedicine", "true")
                intent.putExtra("orderNum", orderNnum)
                val bundle = Bundle()
                bundle.putSerializable("order", res)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                res.totalAmount = Math.round(findViewById<TextView>(R.id.tvTotalPrice).text.substring(1, findViewById<TextView>(R.id.tvTotalPrice).text.length)
                    .toFloat() * 100).toString()
                res.payAmount = Math.round(findViewById<TextView>(R.id.tvTotalPrice).text.substring(1, findViewById<TextView>(R.id.tvTotalPrice).text.length)
                    .toFloat() * 100).toString()
                val intent = Intent(this@UserMedicineOrderActivity, OrderSubmitSuccessActivity::class.java)
                intent.putExtra("isUseMedicine", "true")
                intent.putExtra("orderNum", orderNnum)
                val bundle = Bundle()
                bundle.putSerializable("order", res)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Receives the per-commodity day calculation, builds the day options and, for a one-day plan,
     * the goods that must be bought.
     */
    override fun getDays(res: GetDaysRes) {
        var mPrice = 0.0f
        // Appends rather than replaces, so a second answer would add entries after the first ones.
        mGetDays.addAll(res.calculateVOList)
        listDays.clear()
        if (res.calculateVOList.isEmpty()) {

        } else {
            // Options grow with minDay: under 3 only "仅本次"; 3–4 adds "3天"; 5–6 adds "5天"; 7 or
            // more adds "7天". For example minDay 5 gives three options.
            if (res.minDay < 3) {
                listDays.add(DrinkDrugsData(type = 1, name = "仅本次", ivHeadUrl = ""))
            } else {
                if (3 <= res.minDay && 4 >= res.minDay) {
                    listDays.add(DrinkDrugsData(type = 1, name = "仅本次", ivHeadUrl = ""))
                    listDays.add(DrinkDrugsData(type = 1, name = "3天", ivHeadUrl = ""))
                } else if (5 <= res.minDay && 6 >= res.minDay) {
                    listDays.add(DrinkDrugsData(type = 1, name = "仅本次", ivHeadUrl = ""))
                    listDays.add(DrinkDrugsData(type = 1, name = "3天", ivHeadUrl = ""))
                    listDays.add(DrinkDrugsData(type = 1, name = "5天", ivHeadUrl = ""))
                } else if (res.minDay >= 7) {
                    listDays.add(DrinkDrugsData(type = 1, name = "仅本次", ivHeadUrl = ""))
                    listDays.add(DrinkDrugsData(type = 1, name = "3天", ivHeadUrl = ""))
                    listDays.add(DrinkDrugsData(type = 1, name = "5天", ivHeadUrl = ""))
                    listDays.add(DrinkDrugsData(type = 1, name = "7天", ivHeadUrl = ""))
                }
            }
        }
        // Only the default one-day plan is priced here; other day counts are priced in the days
        // dialog listener.
        if (mPlanDays == 1) {
            res.calculateVOList.forEach { item ->
                if (item.singleTimeShop != 0L) {
                    mGoodList.add(item)
                    // For example price 200 and singleTimeShop 2 add 400 to the goods subtotal.
                    mPrice += ((item.price * item.singleTimeShop)).toFloat()
                }
            }
        }

        if (mGoodList.size > 0) {
            val mUserInfoRes = (BaseApplication.context as HealthApplication).getMUserInfoRes()
            // Freight is requested for the goods subtotal; mPrice is multiplied by 100 before the
            // fraction is dropped.
            mPresenter.medicineChestAddress(mUserInfoRes.familyId, (mPrice * 100).toLong().toString())
            findViewById<LinearLayout>(R.id.ll_market).visibility = View.VISIBLE
            mIsNeed = true
            if (res.calculateVOList != null) {
                mUseMedcineListAdapter.notifyDataSetChanged()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_market).visibility = View.GONE
            mIsNeed = false
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows the default address from the server using the same path as a user-picked one.
     */
    override fun getDefaultAddress(res: DefaultAddressRes) {
        adaptAddress(res)
    }

    /**
     * Extras are read before initPresenter because the requests it sends depend on treatmentDays,
     * type and the medicine list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.extras?.let {
            mAdapter = DrinkDrugsAdapter(
                R.layout.item_drink_drugs, it.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)
            )
            //处理用药数据
            it.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)?.forEach { item ->
                val useTimeList = mutableListOf<String>()
                // Each time is padded to two digits, so hour 8, minute 5, second 0 becomes
                // "08:05:00".
                item.timeList?.forEach { time ->
                    useTimeList.add("${DecimalFormat("00").format(time.hour)}:${DecimalFormat("00").format(time.minute)}:${
                        DecimalFormat(
                            "00"
                        ).format(time.second)
                    }")
                }

                // commodityId, medicineType, usageDays and usageTimes are dereferenced with !!, so
                // a null in any of them makes onCreate throw NullPointerException.
                planList.add(
                    PlanDetailsBean(
                        medicationId = item.commodityId!!,
                        medicationImage = item.image?.url ?: "",
                        medicationName = item.medicineName ?: item.salesName ?: "",
                        medicationTimeList = useTimeList,
                        medicationType = item.medicineType!!,
                        units = item.units ?: "粒",
                        usageDay = item.usageDays!!.toInt(),
                        usageTimes = item.usageTimes!!.toInt(),
                        totalDrugCount = item.inventory ?: 0
                    )
                )

            }
            treatmentDays = it.getInt(KEY_TREATMENT_DAYS, 0)
            type = it.getInt(KEY_TYPE, 1)
            userMedicineId = it.getString(KEY_USER_MEDICINE_ID)
        }
        initPresenter()
        initView()
        initListener()
    }

    /**
     * Creates the presenter, sends the startup requests and computes the first total from the
     * passed medicines.
     */
    private fun initPresenter() {
        mPresenter = MedicineManagePresenter(this)
        mPresenter.setMRootView(this)
        // Both the family id and the user id are forced non-null with !!.
        mPresenter.getFamilyMember((application as HealthApplication).getMUserInfoRes()?.familyId!!, (application as HealthApplication).getMUserInfoRes()!!.id)
        mPresenter.getDefaultAddress()
        var mPrice = 0.0f

        var maikePrice = 0L
        val hashMap = ArrayList<GetDaysReq>()
        intent?.extras?.let {
            // Each medicine adds one GetDaysReq, its partnerPrice × selectNum to the subtotal and,
            // for medicineType 4, its mallPrice × selectNum to a separate amount.
            it.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)?.forEach { item ->
                hashMap.add(
                    GetDaysReq(
                        item.commodityId.toString(), (BaseApplication.context as HealthApplication).getMUserInfoRes().medicineBoxId, item.medicineType.toString(),
                        item.usageDays.toString(), item.usageTimes.toString()
                    )
                )

                mPrice += ((item.partnerPrice?.toLong() ?: 0) * item.selectNum).toFloat()
                if (item.medicineType != null) {
                    if (item.medicineType == 4) {
                        maikePrice += (item.mallPrice?.toLong() ?: 0) * item.selectNum
                    }
                }
            }
            // Freight is asked for only when type-4 medicines are present; their amount is
            // multiplied by 100 before sending.
            if (maikePrice != 0L) {
                val mUserInfoRes = (BaseApplication.context as HealthApplication).getMUserInfoRes()
                mPresenter.medicineChestAddress(mUserInfoRes.familyId, (maikePrice * 100).toString())
            }
            mGoodsPrice = mPrice
            // Freight is still zero here; mFreightAmount / 100 is Long division, so 1250 would add
            // 12, while mPrice / 100 keeps its fraction.
            findViewById<TextView>(R.id.tvTotalPrice).text = "￥" + (mPrice / 100 + mFreightAmount / 100).toString()
        }

        if (treatmentDays == 0) {
            if (type != 2) {
                mPresenter.getDays(hashMap)
            }
        }
        // When the address list reports a choice, the address saved under "selected_address_" plus
        // the user id is parsed from JSON and shown.
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                SPUtils.getInstance().getString("selected_address_${(BaseApplication.context as HealthApplication).getMUserInfoRes().userId}", null)?.let {
                    val res = Gson().fromJson(it, DefaultAddressRes::class.java)
                    adaptAddress(res)
                }
            }
        })
    }

    /**
     * The days row gets a listener only when no fixed course length was passed.
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.llDrinkDrugs).setOnClickListener(this)
        if (treatmentDays == 0) {
            findViewById<LinearLayout>(R.id.llNeedDays).setOnClickListener(this)
        }
        findViewById<CheckedTextView>(R.id.tvSelectBox).setOnClickListener(this)
    }

    private fun initView() {
        // Default recipient is the logged-in user; getFamilyMember or the person dialog may
        // replace it.
        mUserMedicneId = (BaseApplication.context as HealthApplication).getMUserInfoRes().userId

        // A successful payment posted on the bus closes this screen.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                finish()
            }
        })

        findViewById<RelativeLayout>(R.id.rl_address).singleClick {
            AddressListActivity.show(this@UserMedicineOrderActivity, true)
        }

        findViewById<View>(R.id.headerBar).findViewById<View>(com.necer.R.id.header_title).let {
            (it as TextView).text = "用药单"
        }
        // A fixed course length is shown as text and the arrow is hidden, matching the missing
        // click listener.
        if (treatmentDays != 0) {
            findViewById<ImageView>(R.id.days_arrow).visibility = View.GONE
            findViewById<TextView>(R.id.tv_day_num).text = "${treatmentDays}天"
        }

        // Runs when a day option is picked: it resets prices, sets mPlanDays, updates labels, then
        // rebuilds mGoodList and both totals.
        mDialogDays.setOnClickListener(object : NeedDrinkMedicineDaysDialog.OnClickListener {
            override fun onClick(item: DrinkDrugsData) {
                intent?.extras?.let { bundle ->
                    bundle.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)?.forEach { item ->

                    }
                    // Writes each passed medicine's partnerPrice into mGetDays at the same index,
                    // so both lists are paired by position.
                    bundle.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)?.forEachIndexed { index, item ->
                        item.apply {
                            item.partnerPrice?.toFloat()?.let {
                                mGetDays[index].price = it
                            }

                        }
                    }
                }
                // Maps the option text to the day count; any other text leaves mPlanDays
                // unchanged.
                when (item.name) {
                    "仅本次" -> {
                        mPlanDays = 1
                    }
                    "3天" -> {
                        mPlanDays = 3
                    }
                    "5天" -> {
                        mPlanDays = 5
                    }
                    "7天" -> {
                        mPlanDays = 7
                    }
                }

                mAdapter?.notifyDataSetChanged()
                // Type 1 options label the days row; type 2 options label the recipient.
                if (item.type == 1) {
                    //需要饮用时间
                    findViewById<TextView>(R.id.tv_day_num).text = item.name
                } else if (item.type == 2) {
                    //代他人购买
                    findViewById<TextView>(R.id.user_name).text = item.name
                    if (item.ivHeadUrl != null) {
                        Glide.with(this@UserMedicineOrderActivity).load(item.ivHeadUrl).apply(RequestOptions.circleCropTransform()).into(findViewById<CircleImageView>(R.id.profile))
                    }
                }

                // mPriceZ sums only the items to buy; mPriceM adds the plain-use quantity too. For
                // example price 200, singleTimeShop 2 and singleTime 3 give Z = 400 and M = 1000.
                mGoodList.clear()
                var mPriceZ = 0.0f
                var mPriceM = 0.0f
                // Each day count reads its own pair of fields, for example threeTimeShop and
                // threeTime for 3 days.
                when (mPlanDays) {
                    1 -> {
                        mGetDays.forEach { item ->
                            if (item.singleTimeShop != 0L) {
                                mGoodList.add(item)
                                mPriceZ += (item.price * item.singleTimeShop).toFloat()
                                mPriceM += (item.price * item.singleTimeShop).toFloat()
                            }
                            if (item.singleTime != 0L) {
                                mPriceM += ((item.price * item.singleTime)).toFloat()
                            }
                        }
                    }
                    3 -> {
                        mGetDays.forEach { item ->
                            if (item.threeTimeShop != 0L) {
                                mGoodList.add(item)
                                mPriceZ += (item.price * item.threeTimeShop).toFloat()
                                mPriceM += (item.price * item.threeTimeShop).toFloat()
                            }
                            if (item.threeTime != 0L) {
                                mPriceM += ((item.price * item.threeTime)).toFloat()
                            }
                        }
                    }
                    5 -> {
                        mGetDays.forEach { item ->
                            if (item.fiveTimeShop != 0L) {
                                mGoodList.add(item)
                                mPriceZ += (item.price * item.fiveTimeShop).toFloat()
                                mPriceM += (item.price * item.fiveTimeShop).toFloat()
                            }
                            if (item.fiveTime != 0L) {
                                mPriceM += ((item.price * item.fiveTime)).toFloat()
                            }
                        }
                    }
                    7 -> {
                        mGetDays.forEach { item ->
                            if (item.sevenTimeShop != 0L) {
                                mGoodList.add(item)
                                mPriceZ += (item.price * item.sevenTimeShop).toFloat()
                                mPriceM += (item.price * item.sevenTimeShop).toFloat()
                            }
                            if (item.sevenTime != 0L) {
                                mPriceM += ((item.price * item.sevenTime)).toFloat()
                            }
                        }
                    }
                }


                if (mGoodList.size > 0) {
                    val mUserInfoRes = (BaseApplication.context as HealthApplication).getMUserInfoRes()
                    // Freight is requested again for the new goods subtotal; its answer rebuilds
                    // the total from mGoodsPrice.
                    mPresenter.medicineChestAddress(mUserInfoRes.familyId, (mPriceZ * 100).toLong().toString())
                    findViewById<LinearLayout>(R.id.ll_market).visibility = View.VISIBLE
                    mIsNeed = true
                    if (mGetDays != null) {

                        mUseMedcineListAdapter.notifyDataSetChanged()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_market).visibility = View.GONE
                    mIsNeed = false
                    mUseMedcineListAdapter.notifyDataSetChanged()
                }
                // mPriceM becomes the goods subtotal and the total is shown at once with the
                // current freight.
                mGoodsPrice = mPriceM
                findViewById<TextView>(R.id.tvTotalPrice).text = "￥" + (mPriceM / 100 + mFreightAmount / 100).toString()
            }
        })
        // Picking a person changes the shown name, the avatar when one exists, and the recipient
        // id sent with the order.
        mChangePersonDialog.setOnClickListener(object : DrinkDrugsPersonDialog.OnClickListener {
            override fun onClick(item: FamilyMemberData) {
                medicineUserName = item.userName
                findViewById<TextView>(R.id.user_name).text = item.userName
                mUserMedicneId = item.id
                if (item.headPortrait != null) Glide.with(this@UserMedicineOrderActivity).load(item.headPortrait).apply(RequestOptions.circleCropTransform())
                    .into(findViewById<CircleImageView>(R.id.profile))
            }
        })
        // Settlement first creates the medication plan; its callback createMedicationPlan
        // continues to the order.
        findViewById<TextView>(R.id.tvSettlement).singleClick {
            mPresenter.createMedicationPlan(
                CreateMedicationPlanData(
                    (application as HealthApplication).getMUserInfoRes()?.id!!,
                    (application as HealthApplication).getMUserInfoRes()?.medicineBoxId!!,
                    medicineUserName ?: "",
                    plannedDays = mPlanDays,
                    planDetails = planList
                )
            )
        }
        val string = SpannableString("我已悉知用药方法并同意青禾健安《自主用药协议》")
        // Character 15 is the opening 《, so the clickable span covers the bracketed agreement
        // title through the end.
        string.setSpan(MyClickSpan(), 15, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the span to receive taps; the transparent highlight
        // hides the press color.
        findViewById<TextView>(R.id.tvAgreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvAgreement).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tvAgreement).text = string

        list.add("")
        list.add("")
        list.add("")
        list.add("")

        findViewById<RecyclerView>(R.id.rvDrugList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvDrugList).adapter = mAdapter
        // The horizontal goods list is bound to mGoodList, which the price recalculations then
        // refill.
        mGoodList.let {
            mUseMedcineListAdapter = UseMedcineListAdapter(it)
            RecyclerViewUtil.initHorizontal(this, findViewById<RecyclerView>(R.id.rv_goods), mUseMedcineListAdapter)
        }
    }

    /**
     * Shows an address and stores its fields for later order requests; null leaves the previous
     * address.
     */
    private fun adaptAddress(res: DefaultAddressRes?) {
        if (res != null) {
            findViewById<TextView>(R.id.tv_name).text = "收货人:${res.consigneeName}  ${res.phone}"
            findViewById<TextView>(R.id.tv_address).text = res.address
            mAddress = res.address ?: ""
            mAreaId = res.areaId ?: ""
            mParentId = res.provinceId ?: ""
            mCityId = res.cityId ?: ""
        }
    }

    /**
     * Receives freight, stores it and rebuilds the total from mGoodsPrice plus freight.
     */
    override fun medicineChestAddress(res: MedCheseRes) {
        findViewById<TextView>(R.id.tv_freight).text = "￥" + (res.freightAmount / 100).toString()
        mFreightAmount = res.freightAmount.toLong()
        findViewById<TextView>(R.id.tvTotalPrice).text = "￥" + (mGoodsPrice / 100 + mFreightAmount / 100).toString()
    }

    /**
     * Receives the new plan id, builds the order lines and either creates the order or skips
     * straight to a success screen.
     */
    override fun createMedicationPlan(planId: String) {
        mPlanId = planId
        // Cleared first so a second settlement does not duplicate lines.
        mItemList.clear()
        if (mIsNeed) {
            //需补充用药
            intent?.extras?.let {
                it.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)?.forEach { item ->
                    when (item.medicineType) {
                        // Medicines with no type or with type 2 never become order lines.
                        null, 2 -> {
                        }
                        else -> {
                            mItemList.add(
                                CreateOrderReq.Items(
                                    item.commodityId ?: "",
                                    "",
                                    item.image?.url ?: "",
                                    "",
                                    "1",
                                    "",
                                    (item.partnerPrice?.toLong() ?: 0L).toString(),
                                    "",
                                    item.salesName ?: "",
                                    "",
                                    item.medicineType.toString()
                                )
                            )
                        }
                    }

                }
                // Goods from mGoodList are added at quantity "1" with empty price and type "4".
                mGoodList.forEach { item ->
                    mItemList.add(
                        CreateOrderReq.Items(
                            item.commodityId ?: "", "", item.url ?: "", "", "1", "", "", "", "", "", "4"
                        )
                    )
                }
            }
        } else {
            //不需要补充用药
            intent?.extras?.let {
                it.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)?.forEach { item ->
                    when (item.medicineType) {
                        null, 2 -> {
                        }
                        else -> {
                            mItemList.add(
                                CreateOrderReq.Items(
                                    item.commodityId ?: "",
                                    "",
                                    item.image?.url ?: "",
                                    "",
                                    "1",
                                    "",
                                    (item.partnerPrice?.toLong() ?: 0L).toString(),
                                    "",
                                    item.salesName ?: "",
                                    "",
                                    item.medicineType.toString()
                                )
                            )
                        }
                    }

                }
            }
        }
        // Types are remapped for the order: "1" → "2", "2" → "3", "4" stays "4", anything else →
        // "1". For example a medicine of type 3 is sent as "1".
        mItemList.forEachIndexed { index, items ->
            if (items.type == "1") {
                items.type = "2"
            } else if (items.type == "2") {
                items.type = "3"
            } else if (items.type == "4") {
                items.type = "4"
            } else {
                items.type = "1"
            }
        }
        // An order is created only when some line is "2" or "4", that is a type-1 medicine or a
        // goods line; otherwise there is nothing to pay.
        if (mItemList.any { it.type == "2" || it.type == "4" }) {
            with((BaseApplication.context as HealthApplication).getMUserInfoRes()) {
                mPresenter.createOrder(
                    CreateOrderReq(
                        planId,
                        "" + mAddress,
                        mAreaId,
                        "1",
                        null,
                        mCityId,
                        null,
                        userId,
                        "2",
                        null,
                        null,
                        null,
                        null,
                        familyId,
                        mFreightAmount.toString(),
                        null,
                        mUserMedicneId,
                        "2",
                        false,
                        medicineBoxId,
                        null,
                        null,
                        mParentId,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        type.toString(),
                        nickName,
                        tel,
                        mItemList
                    )
                )
            }
        } else {
            //只有自主处的产品
            val intent = Intent(this@UserMedicineOrderActivity, OrderPaySuccessActivity::class.java)
            // The flag tells the success screen that no order was created.
            intent.putExtra("isZiChu", "true")
            startActivity(intent)
        }

    }

    /**
     * Styles the agreement title without underline in the accent color and opens the agreement
     * dialog when tapped.
     */
    inner class MyClickSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = resources.getColor(R.color.color_ffa763)
        }

        override fun onClick(widget: View) {
            if (!isFinishing) {
                mDialogAgreement.showDialog(supportFragmentManager, "DialogAgreement")
            }
        }

    }
}
