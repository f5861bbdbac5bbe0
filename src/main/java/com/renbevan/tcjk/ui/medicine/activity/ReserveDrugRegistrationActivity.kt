/*
 * Lets the user register a drug into a family's medicine reserve by completing its name,
 * manufacturer, expiry date, count and packaging unit, then sends the result through
 * MedicineManageNewPresenter. A caller starts the screen with show, which packs a drug record and
 * a type code into the intent. onCreate reads them back, shows fields the record already has as
 * grey read-only text, and turns missing ones into editable inputs. Text watchers and the date,
 * count and unit pickers each call updateSubmitBtn, which enables submit only once every required
 * value is present. When the presenter calls back inputMedicine, the screen opens the success
 * page, posts an event and closes itself.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MedicineSaveSuccessEvent
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.DrugSpecificationPopupWindow
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageNewPresenter
import com.renbevan.tcjk.util.StringUtils
import org.greenrobot.eventbus.EventBus

@InitPresenter(values = [MedicineManageNewPresenter::class])
class ReserveDrugRegistrationActivity : BaseMvpActivity<MedicineManageNewPresenter>(),
    IMedicineManageNewView {

    companion object {
        /**
         * Intent extra keys written by both show overloads and read back in onCreate; the same key
         * carries either record type.
         */
        const val MEDICINE_DETAIL = "medicine_box_detail"
        const val TYPE = "type"

        /**
         * Launches the screen with a MedicineDetailsRes. If the record is null, onCreate sets up
         * no data-specific field and attaches no submit listener. A null or omitted type is read
         * back by getInt as 0, which matches neither submit branch.
         */
        fun show(
            activity: Activity,
            medicineInfo: MedicineDetailsRes? = null,
            type: Int? = null
        ) {
            val mIntent = Intent(activity, ReserveDrugRegistrationActivity::class.java)
            mIntent.putExtra(MEDICINE_DETAIL, medicineInfo)
            mIntent.putExtra(TYPE, type)
            activity.startActivity(mIntent)
        }

        //注意不要删除该重载方法
        fun show(
            activity: Activity,
            medicineInfo: MedicineInfo? = null,
            type: Int? = null
        ) {
            // A MedicineInfo extra fails onCreate's MedicineDetailsRes check. The screen then gets
            // only the header, tip, submit label and initView's count and unit pickers, and no
            // submit click listener is attached.
            val mIntent = Intent(activity, ReserveDrugRegistrationActivity::class.java)
            mIntent.putExtra(MEDICINE_DETAIL, medicineInfo)
            mIntent.putExtra(TYPE, type)
            activity.startActivity(mIntent)
        }
    }

    /**
     * Launch type code read from the intent. Only 2 and 3 make submit send a request, and the
     * value is forwarded to the success screen as a string.
     */
    var types = 0
    /**
     * Set only when the extra is a MedicineDetailsRes; updateSubmitBtn reads its name,
     * commodityName and manufacturer as already-known values.
     */
    private var medicineInfo: MedicineDetailsRes? = null
    /**
     * Packaging unit chosen by the three unit buttons; the empty string means none is chosen and
     * keeps submit disabled.
     */
    var mUnit: String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before the extra is examined, so the count and unit pickers are wired
        // whatever record type arrived.
        initView()
        findViewById<TextView>(R.id.header_title).text = "药品登记"
        // show always puts both extras, so the bundle exists when the screen is launched that way;
        // launched without extras, the !! throws.
        val bundle = intent.extras!!
        val data = bundle.getSerializable(MEDICINE_DETAIL)
        types = bundle.getInt(TYPE)

        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.submit).text = "确认录入"
        if (data is MedicineDetailsRes) {
            medicineInfo = data
            // The name becomes editable only when neither commodityName nor name is present;
            // otherwise the known name is shown read-only, preferring commodityName.
            if (data.commodityName.isNullOrEmpty() && data.name.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_medicineName).visibility = View.GONE
                findViewById<EditText>(R.id.et_medicineName).visibility = View.VISIBLE
                // Typing in the editable name re-runs updateSubmitBtn, so the button tracks the
                // field.
                findViewById<EditText>(R.id.et_medicineName).addTextChangedListener(myTextWatcher)
            } else {
                findViewById<TextView>(R.id.tv_medicineName).text =
                    data.commodityName ?: data.name
                findViewById<TextView>(R.id.tv_medicineName).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_medicineName).visibility = View.GONE
                findViewById<TextView>(R.id.tv_medicineName).setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.color_666666
                    )
                )
            }

            // Same pattern for the manufacturer: the field is editable, with a watcher, only when
            // the record has none.
            if (data.manufacturer.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_manufacturer).visibility = View.GONE
                findViewById<EditText>(R.id.et_manufacturer).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_manufacturer).addTextChangedListener(myTextWatcher)
            } else {
                findViewById<TextView>(R.id.tv_manufacturer).text = data.manufacturer
                findViewById<EditText>(R.id.et_manufacturer).visibility = View.GONE
                findViewById<TextView>(R.id.tv_manufacturer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_manufacturer).setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.color_666666
                    )
                )
            }

            // The barcode row is hidden when the record has no barcode.
            if (data.barCode.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvTradeCode).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvTradeCode).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTradeCode).text = data.barCode
            }

            findViewById<EditText>(R.id.et_stock).addTextChangedListener(myTextWatcher)

            // Opens the specification popup, which writes the chosen text back into this field
            // (see showShadow).
            findViewById<TextView>(R.id.specification).setOnClickListener { showShadow() }

            findViewById<TextView>(R.id.validity_period).setOnClickListener {
                val dateEntity = DateEntity.today()
                val endEntity: DateEntity

                // The expiry range runs from today to the same day ten years later. A leap year Y
                // is divisible by 4, so Y+10 leaves remainder 2 and is never a leap year. February
                // 29 is therefore clamped to the 28th to give a valid end date.
                if (dateEntity.month == 2 && dateEntity.day == 29) {//如果是闰年的2月29日
                    endEntity = DateEntity(dateEntity.year + 10, dateEntity.month, 28)
                } else {
                    endEntity =
                        DateEntity(dateEntity.year + 10, dateEntity.month, dateEntity.day)
                }
                DatePickerDialog.newInstance(dateEntity, endEntity, dateEntity,
                    "日期选择", object : DatePickerDialog.OnClickListener {
                        override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                            // The picked date, formatted by StringUtils.completeDateInfo, replaces
                            // the placeholder and is later sent with " 00:00:00" appended as the
                            // expiration value; the grey colour marks a chosen value.
                            findViewById<TextView>(R.id.validity_period).text =
                                StringUtils.completeDateInfo(year, month, day)
                            findViewById<TextView>(R.id.validity_period).setTextColor(
                                AppCompatResources.getColorStateList(
                                    this@ReserveDrugRegistrationActivity,
                                    R.color.color_666666
                                )
                            )
                            // Re-checks the button, since the date is one of its required values.
                            updateSubmitBtn()
                        }

                        override fun onCancelClickListener() {}
                    }).show(supportFragmentManager, "DateDialog")
            }

            findViewById<TextView>(R.id.submit).setOnClickListener {
                // Types 2 and 3 build the same request; any other value makes the click do
                // nothing. The name sent prefers the record's name, then the typed name, then
                // commodityName, while the displayed name prefers commodityName. For commodityName
                // A and name B, the screen shows A but sends B.
                if (types == 2) {
                    // The count comes from tv_count's text and the unit from mUnit. familyId comes
                    // from HealthApplication's mUserInfoRes, and the cast fails if the application
                    // object is of another class. type is always "1" here.
                    mPresenter.inputMedicine(
                        InputMedicineReq(
                            medicineName = if (data.name.isNullOrBlank()) findViewById<EditText>(R.id.et_medicineName).getTrimText().ifEmpty { data.commodityName } else data.name,
                            manufacturer = if (data.manufacturer.isNullOrBlank()) findViewById<EditText>(R.id.et_manufacturer).getTrimText() else data.manufacturer,
                            expirationDate = findViewById<TextView>(R.id.validity_period).text.toString() + " 00:00:00",
                            medicineNum = findViewById<TextView>(R.id.tv_count).text.toString(),
                            unit = mUnit,
                            id = data.id,
                            familyId = (applicationContext as HealthApplication).mUserInfoRes.familyId,
                            type = "1"
                        )
                    )
                } else if (types == 3) {
                    mPresenter.inputMedicine(
                        InputMedicineReq(
                            medicineName = if (data.name.isNullOrBlank()) findViewById<EditText>(R.id.et_medicineName).getTrimText().ifEmpty { data.commodityName } else data.name,
                            manufacturer = if (data.manufacturer.isNullOrBlank()) findViewById<EditText>(R.id.et_manufacturer).getTrimText() else data.manufacturer,
                            expirationDate = findViewById<TextView>(R.id.validity_period).text.toString() + " 00:00:00",
                            medicineNum = findViewById<TextView>(R.id.tv_count).text.toString(),
                            unit = mUnit,
                            id = data.id,
                            familyId = (applicationContext as HealthApplication).mUserInfoRes.familyId,
                            type = "1"
                        )
                    )
                }
            }
        }
    }

    /**
     * Declared after onCreate, but initialized as a property when the activity is constructed, so
     * it is already set when onCreate attaches it. Only onTextChanged acts, re-running
     * updateSubmitBtn on every edit.
     */
    private val myTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitBtn()
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_medicineCount).singleClick {
            // Builds the count choices "1" through "20" as strings; the chosen string goes
            // straight into tv_count and later into medicineNum.
            val mutableListOf: ArrayList<String> = arrayListOf()
            for (i in 1..20) {
                mutableListOf.add(i.toString())
            }
            val countDialog = CommonStrSelectDialog.newInstance(
                this, mutableListOf,
                "药品数量"
            )
            // A selection replaces the count placeholder, which is what lets updateSubmitBtn pass
            // its count check.
            countDialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
                override fun onItemSelected(str: String?) {
                    findViewById<TextView>(R.id.tv_count).text = str
                    findViewById<TextView>(R.id.tv_count).setTextColor(
                        AppCompatResources.getColorStateList(
                            this@ReserveDrugRegistrationActivity,
                            R.color.color_666666
                        )
                    )
                    updateSubmitBtn()
                }
            })
            countDialog.show(supportFragmentManager, "CountDialog")
        }

        // The three unit buttons act as a single choice: each sets mUnit and marks itself selected
        // while clearing the other two.
        findViewById<TextView>(R.id.tv_he).singleClick {
            mUnit = "盒"
            findViewById<TextView>(R.id.tv_he).isSelected = true
            findViewById<TextView>(R.id.tv_pin).isSelected = false
            findViewById<TextView>(R.id.tv_dai).isSelected = false
            updateSubmitBtn()
        }

        findViewById<TextView>(R.id.tv_pin).singleClick {
            mUnit = "瓶"
            findViewById<TextView>(R.id.tv_he).isSelected = false
            findViewById<TextView>(R.id.tv_pin).isSelected = true
            findViewById<TextView>(R.id.tv_dai).isSelected = false
            updateSubmitBtn()
        }

        findViewById<TextView>(R.id.tv_dai).singleClick {
            mUnit = "袋"
            findViewById<TextView>(R.id.tv_he).isSelected = false
            findViewById<TextView>(R.id.tv_pin).isSelected = false
            findViewById<TextView>(R.id.tv_dai).isSelected = true
            updateSubmitBtn()
        }

    }

    /**
     * Enables submit only when a name, a chosen expiry, a manufacturer, a unit and a count are all
     * present. Name and manufacturer count whether typed or loaded. The expiry and count fields
     * count as chosen once their text differs from the placeholder prompts.
     */
    fun updateSubmitBtn() {
        val submit = findViewById<TextView>(R.id.submit)
        // medicineInfo may be null when the unit and count pickers are used and the extra was not
        // a MedicineDetailsRes; the loaded values then count as absent.
        if ((findViewById<EditText>(R.id.et_medicineName).getTrimText().isNotEmpty() || !medicineInfo?.name.isNullOrBlank() || !medicineInfo?.commodityName.isNullOrEmpty())
            && findViewById<TextView>(R.id.validity_period).getTrimText().isNotEmpty() && findViewById<TextView>(
                R.id.validity_period
            ).text.toString() != "请选择有效期"
            && (findViewById<EditText>(R.id.et_manufacturer).getTrimText()
                .isNotEmpty() || !medicineInfo?.manufacturer.isNullOrBlank())
            && mUnit != ""
            && findViewById<TextView>(R.id.tv_count).text.toString() != "请选择药品数量"
        ) {
            submit.isEnabled = true
        } else {
            // Any missing value disables the button again, so clearing a typed field after it was
            // enabled turns submit back off.
            submit.isEnabled = false
        }
    }

    /**
     * Creates a new popup on each tap, anchored to the specification field; its callback writes
     * the chosen specification string into that field.
     */
    private fun showShadow() {
        val drugSpecificationPopupWindow = DrugSpecificationPopupWindow(this) {
            findViewById<TextView>(R.id.specification).text = it
        }
        drugSpecificationPopupWindow.showPopupWindowBottom(findViewById<TextView>(R.id.specification))
    }


    /**
     * Layout resource supplied to BaseMvpActivity for this screen.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_reserve_drug_registration
    }

    /**
     * View callback from the presenter after inputMedicine. It opens RegistrationSuccessActivity
     * with types as a string extra, posts MedicineSaveSuccessEvent on the default EventBus for any
     * subscribers, and finishes so Back does not return to the filled form.
     */
    override fun inputMedicine() {
        val i = Intent(this, RegistrationSuccessActivity::class.java)
        i.putExtra("type", types.toString())
        startActivity(i)
        EventBus.getDefault().post(MedicineSaveSuccessEvent())
        finish()
    }
}
