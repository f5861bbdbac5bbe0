/*
 * Screen where a user writes a text health record, attaches up to three images and submits it.
 * `onCreate` reads the user id, sets up the presenter, and wires the submit button and the image
 * grid. The camera button asks for two permissions in turn and opens the picker, and
 * `onActivityResult` fills `arrayList`. On submit the images go up through `MyOSSUtils`, their
 * URLs become `LogBeforeDinner` entries, and the presenter saves the record. `recordSuccess` posts
 * an event and closes the screen. `arrayList` is one list instance shared with the adapter and the
 * picker, so changes to it need `notifyDataSetChanged`.
 */
package com.renbevan.tcjk.ui.health.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.GridLayoutManager

import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.LogBeforeDinner
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.ui.content.activity.ChoiceImageForSuccessActivity
import com.renbevan.tcjk.ui.health.adapter.CommentGridAdapter
import com.renbevan.tcjk.ui.health.presenter.IUpdateRecordView
import com.renbevan.tcjk.ui.health.presenter.VoiceRecordPresenter
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_add_text_record.*

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus

class TextRecordActivity : BaseMvpActivity<VoiceRecordPresenter>(), IUpdateRecordView {


    /**
     * Stays 0 when the intent has no extras; `getLong` also gives 0 when the key is absent.
     */
    var userId: Long = 0L
    /**
     * Passed by reference to `CommentGridAdapter` and to the picker, so it is cleared and refilled
     * in place rather than reassigned.
     */
    var arrayList: ArrayList<FileImageEntity> = arrayListOf()
    /**
     * Rebuilt on every submit from the uploaded image names and sent as part of
     * `HealthRecordItem`.
     */
    var logBeforeDinner: ArrayList<LogBeforeDinner> = arrayListOf()
    /**
     * Taken once at creation and shown in `week`; the saved record uses the time of submit
     * instead.
     */
    private var measureTime: Long = 0
    private var mCommentGridAdapter: CommentGridAdapter? = null

    /**
     * Called back through `IUpdateRecordView` after a record is saved. The event lets subscribers
     * refresh before this screen closes.
     */
    override fun recordSuccess() {
        EventBus.getDefault().post(NewRecordInfoEvent())
        finish()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_add_text_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        measureTime = System.currentTimeMillis()
        header_title.text = "健康记录"
        intent?.let {
            it.extras?.let {
                userId =
                    it.getLong(
                        KEY_USER_ID
                    )
            }
        }
        week.text = TimeUtil.tripTimeToString(measureTime)
        // The presenter must exist before the submit listener can fire, since that listener calls
        // `addHealthRecord`.
        mPresenter = VoiceRecordPresenter(this)
        mPresenter.mRootView = this
        initRecyclerView()
        submit.setOnClickListener {
            showLoading()
            // Each submit carries only its own images, not those of an earlier failed one.
            logBeforeDinner.clear()
            // Only the error path of the subscription acts: it hides the loading state and reports
            // the failed upload. Success is handled inside `doOnComplete`.
            if (arrayList.isNotEmpty()) {
                // Upload the selected images first, then save the record with their URLs
                MyOSSUtils.getInstance()
                    .upImages(this, arrayList, "health/")
                    .doOnComplete {
                        // `target` is the file name made in `onActivityResult`, used as the tail
                        // of the object URL. `!!` throws if it is null.
                        arrayList.forEach { item ->
                            logBeforeDinner.add(
                                LogBeforeDinner(
                                    0, "",
                                    "http://oss-bucket.example/Android/health/${item.target!!}"
                                )
                            )
                        }
                        // The completion callback runs on whatever thread `upImages` completes on,
                        // so the presenter call is moved to the UI thread.
                        runOnUiThread {
                            mPresenter.addHealthRecord(
                                HealthRecordItem(
                                    userId,
                                    "",
                                    logBeforeDinner,
                                    content.getTrimText(),
                                    5,
                                    TimeUtil.timestampToTime(
                                        System.currentTimeMillis()
                                    ),
                                    null
                                )
                            )
                        }
                    }.subscribe({}, { dismissLoading(); ToastUtils.show("图片上传失败") })
            } else {
                // With no images the record is saved straight away, with logBeforeDinner empty.
                mPresenter.addHealthRecord(
                    HealthRecordItem(
                        userId,
                        "",
                        logBeforeDinner,
                        content.getTrimText(),
                        5,
                        TimeUtil.timestampToTime(System.currentTimeMillis()),
                        null
                    )
                )
            }

        }

    }

    /**
     * Submit is enabled only while the text is non-empty. This runs only on text changes, so the
     * state before any typing comes from the layout.
     */
    private fun updateEditText() {
        submit.isEnabled = !content.contentIsEmpty()
    }

    fun initRecyclerView() {
        content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateEditText()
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
        mCommentGridAdapter = CommentGridAdapter(
            this,
            arrayList,
            object : CommentGridAdapter.OnPhotoSelectChangedListener {
                override fun onTakePhoto() {
                    // The camera permission must be granted first, then storage; only then does
                    // the picker open with the current selection.
                    requestPermission(
                        arrayOf(Manifest.permission.CAMERA)
                    ) {
                        requestPermission(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            ChoiceImageForSuccessActivity.show(this@TextRecordActivity, arrayList)

                        }
                    }
                }

                override fun onDelete() {
                }

                override fun onPictureClick(imageString: ArrayList<String>, position: Int) {
                }

            })
        // Five thumbnails per row.
        recyclerView.layoutManager =
            GridLayoutManager(
                this,
                5
            )
        recyclerView.addItemDecoration(
            SpacesItemDecoration(resources.getDimension(R.dimen.dp_4).toInt())
        )
        recyclerView.adapter = mCommentGridAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ChoiceImageForSuccessActivity.REQUEST_CHOICE_PICTURE && resultCode == Activity.RESULT_OK) {
            val listResponse = data!!.getStringArrayListExtra("CHOICE_IMAGE")
            // The list is cleared before the size check, so a selection of more than three leaves
            // no images selected.
            arrayList.clear()
            if (listResponse.size > 3) {
                ToastUtils.show("所选图片不能大于三张哟，请重新选择")
                return
            }
            listResponse.forEach {
                // The upload name joins the user id, the current milliseconds and a random
                // 0..9999, plus `.png`. For example, id 42, time 1000 and random 7 give
                // `4210007.png`.
                arrayList.add(
                    FileImageEntity(
                        it, "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}${Random.nextInt(
                            10000
                        )}.png"
                    )
                )
            }
            // Needed because the adapter reads the same list that was just refilled.
            mCommentGridAdapter?.notifyDataSetChanged()

        }
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        /**
         * Starts the activity with the user id in its extras; it returns nothing.
         */
        fun newInstance(activity: Activity, userId: Long) {
            val intent = Intent(activity, TextRecordActivity::class.java)
            intent.putExtra(
                KEY_USER_ID,
                userId
            )
            activity.startActivity(intent)
        }
    }


}
