/*
 * Form for adding a surgery record: the user picks a year and month and types an operation name,
 * and the upload button is enabled only while both are filled. Upload sends both values to the
 * presenter, along with the user id taken from the launching intent. On success the screen closes
 * and broadcasts refresh notifications. Leaving through the back arrow, or the back key with no
 * fragment on the back stack, asks for confirmation first.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ToastUtils
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddOperationRecordReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.event.OperationRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.OperationRecordActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.OperationRecordActivityView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils

import org.greenrobot.eventbus.EventBus

/**
 * 添加手术记录
 */
@Suppress("DEPRECATION")
@InitPresenter(values = [OperationRecordActivityPresenter::class])
class AddOperationRecordActivity : BaseMvpActivity<OperationRecordActivityPresenter>(), OperationRecordActivityView {

    /**
     * Read from KEY_USER_ID in the intent extras, and stays 0 when the extras or that key are
     * absent.
     */
    private var userId: Long = 0L
    /**
     * Holds the date in the form StringUtils.completeDateInfo produces, and stays empty until a
     * date is picked.
     */
    private var currentTime = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.run {
            extras?.run {
                userId = this.getLong(KEY_USER_ID)
            }
        }
        initViews()
    }

    override fun onBackPressed() {
        // With fragments on the back stack, back pops them normally, and only the bare screen asks
        // before leaving.
        if(supportFragmentManager.backStackEntryCount == 0) {
            showBackDialog()
        }else {
            super.onBackPressed()
        }
    }

    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.btn_upload).singleClick {
            upload()
        }
        findViewById<AppCompatImageView>(R.id.iv_back).singleClick {
            showBackDialog()
        }
        findViewById<RelativeLayout>(R.id.rl_time).singleClick {
            // The picker allows 1 Jan 1900 up to today and opens on today.
            val now = DateEntity.today()
            val start = DateEntity(1900, 1, 1)
            DatePickerDialog.newInstance(start, now, now,"请选择就诊时间", object : DatePickerDialog.OnClickListener{
                override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                    val tv_treat_time = findViewById<TextView>(R.id.tv_treat_time)
                    // Only year and month are kept and the picked day is dropped. The dotted text
                    // is for display, while currentTime holds the value sent on upload.
                    tv_treat_time.text = StringUtils.completeDateInfoWithDot(year, month)
                    currentTime = StringUtils.completeDateInfo(year, month)
                    updateButtonState()
                }
                override fun onCancelClickListener() {
                }
            }, false).show(supportFragmentManager, "DateDialog")
        }

        // Rechecks the button after every edit, so clearing the name disables upload again.
        findViewById<AppCompatEditText>(R.id.tv_name).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateButtonState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Enables upload only when the shown date text and the name field are both non-empty. For
     * example, a typed name with no date picked leaves the button disabled.
     */
    private fun updateButtonState() {
        val time = findViewById<TextView>(R.id.tv_treat_time).text
        if(time.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.btn_upload).isEnabled = false
            return
        }

        val nameStr = findViewById<AppCompatEditText>(R.id.tv_name).text
        if(nameStr.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.btn_upload).isEnabled = false
            return
        }

        findViewById<AppCompatTextView>(R.id.btn_upload).isEnabled = true
    }

    @Suppress("DEPRECATION")
    private fun showBackDialog() {
        var dialog = CommonStringDialog.newInstance("是否取消添加手术记录", object : CommonStringDialog.OnClickListener{
            override fun onConfirmClickListener() {
                // Confirming discards the unsaved form, while cancel keeps the user on the screen.
                finish()
            }

            override fun onCancelClickListener() {
            }
        })

        dialog.showDialog(supportFragmentManager,"Cancel")
    }

    override fun saveOpetationRecordSuccess() {
        ToastUtils.showShort("保存成功")
        // finish() only schedules the close, so the posts below still run. They notify listeners
        // on EventBus (OperationRefreshEvent) and on the ADD_DATA_SUCCESS_NOTI LiveDataBus channel
        // that a record was added.
        finish()
        EventBus.getDefault().post(OperationRefreshEvent())
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI).value = true
    }

    private fun upload() {
        // Sends the trimmed name and the stored currentTime, not the dotted display text.
        mPresenter.saveHealthOperationRecord(
            AddOperationRecordReq(
            null,
            operateDate = currentTime,
            operateName = findViewById<AppCompatEditText>(R.id.tv_name).text.toString().trim(),
            userId = userId
        ))
    }

    override fun setContentLayoutId(): Int = R.layout.activity_add_operation_record

    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        /**
         * Entry point that puts userId into the intent under KEY_USER_ID, which onCreate reads
         * back.
         */
        fun show(activity: Activity, userId: Long) {
            Intent(activity, AddOperationRecordActivity::class.java).run {
                this.putExtra(KEY_USER_ID, userId)
                activity.startActivity(this)
            }
        }
    }
}
