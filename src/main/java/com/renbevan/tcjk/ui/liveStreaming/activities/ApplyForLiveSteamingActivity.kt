/*
 * Collects a live-streaming application form and submits it through the presenter. The fields are
 * title, description, type, start time, a paid flag with its price, a cover image and linked
 * circles. Title and description come back from editor activities through onActivityResult, and
 * the cover comes back from the image picker the same way. Type, time and price are set by dialog
 * callbacks, and circles arrive as an EventBus post. Every input change ends in updateButtonState.
 * Submitting checks the time, asks for confirmation and uploads the cover to OSS; only the
 * upload's success callback builds the request, and onApplyForSucceed closes the screen.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.utils.BitmapUtil
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.circle.activity.ChoiceMyCircleActivity
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.adapter.LinkedCircleAdapter
import com.renbevan.tcjk.ui.liveStreaming.dialog.PriceEditDialog
import com.renbevan.tcjk.ui.liveStreaming.dialog.StartTimeSelectDialog
import com.renbevan.tcjk.ui.liveStreaming.event.LiveStreamRefreshEvent
import com.renbevan.tcjk.ui.liveStreaming.presenter.ApplyForLiveStreamingActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ApplyForLiveStreamingActivityView
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_apply_for_live_steaming.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 申请直播
 */
class ApplyForLiveSteamingActivity : BaseMvpActivity<ApplyForLiveStreamingActivityPresenter>(), ApplyForLiveStreamingActivityView {

    /**
     * Wraps linkedCircles itself rather than a copy, so changes to that list must be followed by a
     * notify call on this adapter.
     */
    private lateinit var linkedCircleAdapter: LinkedCircleAdapter
    /**
     * Start time in epoch milliseconds, as Date(startTimeStamp) reads it. It stays 0 until the
     * time dialog reports a choice, and isOneHourLater checks it before submitting.
     */
    var startTimeStamp: Long = 0
    /**
     * The three request codes only need to differ from each other, because onActivityResult tells
     * results apart by them.
     */
    private val titleRequestCode = 111
    private val introductionRequestCode = 222
    private val coverRequestCode = 333
    /**
     * Labels offered in the type dialog; the chosen label is sent as the request's type.
     */
    private val liveStreamingTypes =
        arrayListOf("名医讲堂", "运动健身", "健康食品", "滋补养生", "美妆个护", "健康器械", "母婴育儿")
    /**
     * MIME types handed to the image picker through the "pictureTypes" extra.
     */
    private val pictureTypes = arrayListOf("image/jpeg", "image/png", "image/jpg")
    /**
     * Shared with linkedCircleAdapter. SelectCircleUpdated refills it and the adapter's remove
     * callback shrinks it. Its groupIdIm values preselect the circle picker and become
     * groupIdImList in the request.
     */
    val linkedCircles = ArrayList<CircleDisplayItem>()
    /**
     * Null until the picker returns an image; the submit button stays disabled while it is null.
     */
    var selectedCover: ImageItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets SelectCircleUpdated receive posted circle lists; onDestroy unregisters
        // so nothing is delivered after the activity is gone.
        EventBus.getDefault().register(this)
        // The presenter gets its lifecycle provider and root view here, before initViews attaches
        // any click that could call it.
        mPresenter = ApplyForLiveStreamingActivityPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        initViews()
        ZGEvent.track(applicationContext, ZGEvent.anchor_start_event)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Title and description results count only with RESULT_OK. The cover result is checked
     * separately against the picker's own RESULT_CODE_ITEMS, since it may not be RESULT_OK.
     * updateButtonState runs after every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == titleRequestCode) {
                val title = data?.getStringExtra("KEY_TITLE")
                if (!title.isNullOrEmpty()) {
                    tv_title.text = title
                }
            } else if (requestCode == introductionRequestCode) {
                val introduction = data?.getStringExtra("KEY_INTRODUCTION")
                if (!introduction.isNullOrEmpty()) {
                    // The counter follows the returned text, e.g. 35 characters gives
                    // "直播描述(35/200)".
                    tv_jingyan.text = getIntroduceTitleStr(introduction.length, 200)
                    tv_introduction.text = introduction
                }
            }
        }
        if (requestCode == coverRequestCode) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // Only the first returned item is used as the cover.
                val filesData = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                selectedCover = filesData[0]
                iv_cover.loadImageUrl(selectedCover?.path)
            }
        }
        updateButtonState()

    }

    /**
     * Delivered on the main thread because it touches views. An empty list hides the circle list;
     * otherwise the whole adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun SelectCircleUpdated(circleDisplayItems: ArrayList<CircleDisplayItem>) {
        linkedCircles.clear()
        linkedCircles.addAll(circleDisplayItems)
        if (linkedCircles.isEmpty()) {
            selected_circle_list.visibility = View.GONE
        } else {
            selected_circle_list.visibility = View.VISIBLE
            linkedCircleAdapter.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        tv_jingyan.text = getIntroduceTitleStr(0, 200)

        // The adapter reports a position to remove; the list is changed first, then only that row
        // is notified.
        linkedCircleAdapter = LinkedCircleAdapter(this, linkedCircles) {
            linkedCircles.removeAt(it)
            linkedCircleAdapter.notifyItemRemoved(it)
        }
        selected_circle_list.layoutManager = LinearLayoutManager(this)
        selected_circle_list.addItemDecoration(SpacesItemDecoration(dip2px(15f)))
        selected_circle_list.adapter = linkedCircleAdapter
        // The current title is handed to the editor so it opens prefilled; the same applies to the
        // description editor below.
        ll_live_streaming_title.singleClick {
            LiveStreamingTileEditActivity.show(this, titleRequestCode, tv_title.text.toString())
        }
        card_introduction.singleClick {
            LiveStreamingIntroductionEditActivity.show(this, introductionRequestCode, tv_introduction.text.toString())
        }
        ll_live_streaming_type.singleClick {
            val commonStrSelectDialog = CommonStrSelectDialog(this, liveStreamingTypes, "选择直播类型", false)
            commonStrSelectDialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
                override fun onItemSelected(selected: String?) {
                    if (!selected.isNullOrEmpty()) {
                        tv_type.text = selected
                        updateButtonState()
                    }
                }
            })
            commonStrSelectDialog.show(supportFragmentManager, "CommonStrSelectDialog")
        }
        ll_start_time.singleClick {
            val startTimeSelectDialog = StartTimeSelectDialog.newInstance("选择开播时间")
            startTimeSelectDialog.setOnClickListener(object : StartTimeSelectDialog.OnClickListener {
                override fun onItemSelected(data: String, timeStamp: Long) {
                    startTimeStamp = timeStamp
                    tv_start_time.text = data
                    updateButtonState()
                }
            })
            startTimeSelectDialog.show(supportFragmentManager, "StartTimeSelectDialog")
        }

        // Checking the box reveals the price row and makes the request paid (isToll 1, price
        // included). Unchecking hides the row, but the price text stays as it was.
        isFreeCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                shoufei_divicer.visibility = View.VISIBLE
                ll_shoufei.visibility = View.VISIBLE
            } else {
                shoufei_divicer.visibility = View.GONE
                ll_shoufei.visibility = View.GONE
            }
            updateButtonState()
        }

        ll_shoufei.singleClick {
            PriceEditDialog.newInstance(
                tv_price.text.toString(),
                object : PriceEditDialog.OnClickListener {
                    override fun onConfirmClickListener(price: Double) {
                        tv_price.text = "%.2f".format(Locale.US, price)
                        updateButtonState()
                    }

                    override fun onCancelClickListener() {

                    }
                }
            ).show(supportFragmentManager, "PriceEditDialog")
        }
        iv_cover.singleClick {
            // Opens the picker for the cover. Preview is turned off and KEY_OUT_X and KEY_OUT_Y
            // are passed as 800 and 450; the result returns under coverRequestCode.
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("pictureTypes", pictureTypes)
            //不展示预览按钮
            intent.putExtra("KEY_IS_SHOW_PRE", false)
            intent.putExtra("KEY_OUT_X", 800)
            intent.putExtra("KEY_OUT_Y", 450)
            startActivityForResult(intent, coverRequestCode)
        }
        card_link_circle.singleClick {
            // The IM group ids of the circles already linked are sent so the picker can show them
            // as selected.
            val selectedCircles = ArrayList<String>()
            linkedCircles.forEach {
                selectedCircles.add(it.groupIdIm)
            }
            ChoiceMyCircleActivity.show(this, selectedCircles)
        }

        // The order is fixed: start-time check, then confirmation dialog, then cover upload, and
        // only after upload success the request itself.
        btn_apply_for.singleClick {
            ZGEvent.track(applicationContext, ZGEvent.anchor_start_click_event)
            //请选择当前时间1小时后的整点时间
            if (!StartTimeSelectDialog.isOneHourLater(startTimeStamp)) {
                ToastUtils.show("请选择当前时间1小时后的整点时间")
                return@singleClick
            }
            val commonStringDialog =
                CommonStringDialog.newInstance("是否确认提交，提交后可在开播前15分钟进行修改", object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        // With no cover nothing happens, although the button is only enabled once
                        // a cover exists.
                        selectedCover?.apply {
                            MyOSSUtils.getInstance().upImage(this@ApplyForLiveSteamingActivity, object : MyOSSUtils.OssUpCallback {
                                override fun successImg(img_url: String) {
                                    Log.d("MyTest", "封面图路径：" + img_url)
                                    // The views are read and the presenter is called inside
                                    // runOnUiThread, so this work runs on the main thread.
                                    runOnUiThread(Runnable {
                                        // No locale is given, so the default locale formats the
                                        // start time, e.g. "2024-01-01 10:00:00" style text.
                                        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        val date = Date(startTimeStamp)
                                        // Price is null when the field is empty. Otherwise it is
                                        // the entered amount times 100, rounded to a Long, so
                                        // "19.99" becomes 1999; rounding guards against products
                                        // landing just below a whole number.
                                        val price = let {
                                            if (tv_price.text.isEmpty()) {
                                                null
                                            } else {
                                                Math.round(tv_price.text.toString().toDouble() * 100)
                                            }
                                        }
                                        val groupJids = Array(linkedCircles.size) { linkedCircles[it].groupIdIm }
                                        // The price is sent only when the checkbox is checked.
                                        // liveType and isLive are always 1 and 0 here.
                                        mPresenter.applyForLiveSteaming(
                                            LiveStreamingEntity(
                                                coverImage = img_url,
                                                description = tv_introduction.text.toString(),
                                                groupIdImList = groupJids,
                                                liveType = 1,
                                                isLive = 0,
                                                isToll = if (isFreeCheckbox.isChecked) 1 else 0,
                                                startTime = dateFormat.format(date),
                                                price = if (isFreeCheckbox.isChecked) price else null,
                                                title = tv_title.text.toString(),
                                                type = tv_type.text.toString()
                                            )
                                        )
                                    })
                                }

                                override fun inProgress(progress: Long, zong: Long) {

                                }

                                override fun successVideo(video_url: String) {

                                }

                            }, System.currentTimeMillis().toString() + "." + BitmapUtil.getExtension(path), path, "liveStreaming/")
                        }
                    }

                    override fun onCancelClickListener() {

                    }

                }, "确认提交")
            commonStringDialog.show(supportFragmentManager, "CommonStringDialog")
        }
    }

    //申请直播成功
    override fun onApplyForSucceed() {
        ApplyForSucceedActivity.show(this, 2)
        EventBus.getDefault().post(LiveStreamRefreshEvent())
        finish()
    }

    override fun setContentLayoutId(): Int = com.renbevan.tcjk.R.layout.activity_apply_for_live_steaming

    /**
     * 获取带字数的提示文字
     */
    private fun getIntroduceTitleStr(selectedCount: Int, totalCount: Int): CharSequence {
        // The span starts at index 4, right after the four-character label "直播描述", so only the
        // "(n/200)" counter is grey.
        val tip = "直播描述($selectedCount/$totalCount)"
        val charSequence = SpannableString(tip)
        val color = Color.parseColor("#FF999999")
        charSequence.setSpan(ForegroundColorSpan(color), 4, tip.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return charSequence
    }


    /**
     * The first missing value disables the button and returns. Title, type, start time,
     * description and cover are always required; price is required only while the checkbox is
     * checked. Linked circles are never required.
     */
    fun updateButtonState() {
        if (tv_title.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (tv_type.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (tv_start_time.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (tv_introduction.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (isFreeCheckbox.isChecked && tv_price.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (selectedCover == null) {
            btn_apply_for.isEnabled = false
            return
        }
        btn_apply_for.isEnabled = true
    }
}
