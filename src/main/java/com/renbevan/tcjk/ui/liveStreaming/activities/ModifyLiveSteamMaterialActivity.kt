/*
 * Lets the user edit an existing live-stream entry passed in through the launching intent, then
 * submits it through the shared apply presenter. Title and description come back from separate
 * editor screens through onActivityResult, the type from a selection dialog and the cover from an
 * image-picker grid. Each change writes both the shown view and the entity, and updateButtonState
 * then re-checks whether submission is allowed. On confirm, a cover path starting with "http" is
 * submitted as it is; otherwise the local file is first uploaded to OSS and its returned URL
 * replaces the path. A successful submit opens the success screen, posts a refresh event and
 * closes this screen.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.utils.BitmapUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.event.LiveStreamRefreshEvent
import com.renbevan.tcjk.ui.liveStreaming.presenter.ApplyForLiveStreamingActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ApplyForLiveStreamingActivityView
import kotlinx.android.synthetic.main.activity_apply_for_live_steaming.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

class ModifyLiveSteamMaterialActivity : BaseMvpActivity<ApplyForLiveStreamingActivityPresenter>(),
    ApplyForLiveStreamingActivityView {

    companion object {
        private const val KEY_ENTITY = "KEY_ENTITY"

        /**
         * The entity travels as a Parcelable extra and is read back in onCreate; passing null
         * leaves every field unfilled and makes confirm return without submitting.
         */
        fun show(activity: Activity, liveStreamingEntity: LiveStreamingEntity?) {
            val intent = Intent(activity, ModifyLiveSteamMaterialActivity::class.java)
            intent.putExtra(KEY_ENTITY, liveStreamingEntity)
            activity.startActivity(intent)
        }
    }

    /**
     * The one copy of the data being edited, mutated in place by every editor callback; when it is
     * null the null-aware writes are skipped.
     */
    private var liveStreamingEntity: LiveStreamingEntity? = null

    /**
     * The three request codes tell onActivityResult which child screen returned.
     */
    private val titleRequestCode = 111

    private val introductionRequestCode = 222

    private val coverRequestCode = 333


    /**
     * The type dialog offers these options, and the chosen string is stored verbatim as
     * entity.type.
     */
    private val liveStreamingTypes = arrayListOf("名医讲堂", "运动健身", "健康食品", "滋补养生", "美妆个护", "健康器械", "母婴育儿")

    /**
     * Passed to the picker as the allowed MIME types for the cover.
     */
    private val pictureTypes = arrayListOf("image/jpeg", "image/png", "image/jpg")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveStreamingEntity = intent.getParcelableExtra(KEY_ENTITY)

        // The presenter must be wired before initViews, because the click handlers it sets up call
        // mPresenter.
        mPresenter = ApplyForLiveStreamingActivityPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)

        initViews()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_apply_for_live_steaming
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Title and description editors report RESULT_OK, while the picker reports
        // ImagePicker.RESULT_CODE_ITEMS, so the cover is handled by the separate check below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == titleRequestCode) {
                val title = data?.getStringExtra("KEY_TITLE")
                // An empty result is ignored, so the previous value stays in both view and entity.
                if (!title.isNullOrEmpty()) {
                    tv_title.text = title
                    liveStreamingEntity?.title = title
                }
            } else if (requestCode == introductionRequestCode) {
                val introduction = data?.getStringExtra("KEY_INTRODUCTION")
                if (!introduction.isNullOrEmpty()) {
                    // For a 37-character description the header reads "直播描述(37/200)".
                    tv_jingyan.text = getIntroduceTitleStr(introduction.length, 200)
                    tv_introduction.text = introduction
                    liveStreamingEntity?.description = introduction
                }
            }
        }
        if (requestCode == coverRequestCode && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only the first picked item is used; its local path does not start with "http", so
            // confirm will upload it before submitting.
            val items = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            iv_cover.loadImageUrl(items[0]?.path)
            liveStreamingEntity?.coverImage = items[0]?.path
        }
        // Runs after every result, cancelled ones included, so the button state always reflects
        // the current views.
        updateButtonState()
    }

    private fun initViews() {
        page_title.text = "直播资料修改"
        page_hint.text = "修改提交后需要平台再次审核通过后才可直播"

        liveStreamingEntity?.let { entity ->
            tv_title.text = entity.title
            tv_type.text = entity.type
            tv_start_time.setTextColor(AppCompatResources.getColorStateList(this, R.color.color_999999))
            // liveTime must match this pattern or parse throws; the date is only reformatted for
            // display and cannot be edited here.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = dateFormat.parse(entity.liveTime)
            val dateFormat2 = SimpleDateFormat("MM月dd日 HH:mm")
            tv_start_time.text = dateFormat2.format(date)
            iv_cover.loadImageUrl(entity.coverImage)
            tv_jingyan.text = getIntroduceTitleStr(entity.description?.length ?: 0, 200)
            tv_introduction.text = entity.description
            // Free or paid cannot be changed when modifying.
            isFreeCheckbox.isEnabled = false
            // An isToll of 0 hides the whole charge card; any other value shows the price
            // read-only.
            if (entity.isToll == 0) {
                card_shoufei.visibility = View.GONE
            } else {
                card_shoufei.visibility = View.VISIBLE
                shoufei_divicer.visibility = View.VISIBLE
                ll_shoufei.visibility = View.VISIBLE
                isFreeCheckbox.visibility = View.GONE
                tv_price.setTextColor(AppCompatResources.getColorStateList(this, R.color.color_999999))
                // The price is divided by 100 for display, so a stored 1990 shows as "19.90" and a
                // missing price shows "0.00".
                val format = String.format("%.2f", (entity.price?.toDouble() ?: 0.0) / 100)
                tv_price.text = format
            }
        }

        ll_live_streaming_title.singleClick {
            // The current text is handed over so the editor opens with it.
            LiveStreamingTileEditActivity.show(this, titleRequestCode, tv_title.text.toString())
        }
        card_introduction.singleClick {
            LiveStreamingIntroductionEditActivity.show(this, introductionRequestCode, tv_introduction.text.toString())
        }
        ll_live_streaming_type.singleClick {
            val commonTypeSelectDialog = CommonStrSelectDialog(this, liveStreamingTypes, "选择直播类型", false);
            commonTypeSelectDialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
                override fun onItemSelected(selectStr: String?) {
                    if (!selectStr.isNullOrEmpty()) {
                        tv_type.text = selectStr
                        liveStreamingEntity?.type = selectStr
                        updateButtonState()
                    }
                }
            })
            commonTypeSelectDialog.show(supportFragmentManager, "CommonStrSelectDialog")
        }
        iv_cover.singleClick {
            // Requests an 800 by 450 output, a 16:9 ratio, with preview turned off.
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("pictureTypes", pictureTypes)
            intent.putExtra("KEY_IS_SHOW_PRE", false)
            intent.putExtra("KEY_OUT_X", 800)
            intent.putExtra("KEY_OUT_Y", 450)
            startActivityForResult(intent, coverRequestCode)
        }
        btn_apply_for.singleClick {
            val tipsDialog =
                CommonStringDialog.newInstance("是否确认提交，提交后可在开播前15分钟进行修改", object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        // Without an entity there is nothing to submit, so the dialog just closes.
                        if (liveStreamingEntity == null) {
                            return
                        }
                        // A cover that is already a remote URL needs no upload and is submitted
                        // directly.
                        if (!liveStreamingEntity?.coverImage.isNullOrEmpty() && liveStreamingEntity?.coverImage?.startsWith(
                                "http"
                            ) == true
                        ) {
                            mPresenter.modifyLiveStreamMaterial(liveStreamingEntity!!)
                            return
                        }
                        // The upload below needs a path, so a missing cover stops here.
                        if (liveStreamingEntity?.coverImage == null) {
                            return
                        }
                        // The uploaded name is the current epoch milliseconds plus the local
                        // file's extension, stored under the "liveStreaming/" folder.
                        MyOSSUtils.getInstance()
                            .upImage(this@ModifyLiveSteamMaterialActivity, object : MyOSSUtils.OssUpCallback {
                                override fun successImg(img_url: String) {
                                    Log.d("MyTest", "封面图路径：$img_url")
                                    // The upload callback's thread is not this screen's concern,
                                    // so the entity update and submit are moved onto the main
                                    // thread.
                                    runOnUiThread {
                                        liveStreamingEntity?.coverImage = img_url
                                        mPresenter.modifyLiveStreamMaterial(liveStreamingEntity!!)
                                    }

                                }

                                // Upload progress and the video callback are not used for a cover
                                // image.
                                override fun inProgress(progress: Long, zong: Long) {
                                }

                                override fun successVideo(video_url: String) {
                                }

                            }, "${System.currentTimeMillis()}.${BitmapUtil.getExtension(liveStreamingEntity?.coverImage)}", liveStreamingEntity?.coverImage, "liveStreaming/")
                    }

                    override fun onCancelClickListener() {}
                }, "确认提交")
            tipsDialog.show(supportFragmentManager, "CommonStringDialog")
        }
    }


    /**
     * The refresh event lets screens listening on EventBus reload the list before this screen
     * finishes.
     */
    override fun onApplyForSucceed() {
        ApplyForSucceedActivity.show(this, 2)
        EventBus.getDefault().post(LiveStreamRefreshEvent())
        finish()
    }


    /**
     * Builds the description header with its character counter.
     */
    private fun getIntroduceTitleStr(selectedCount: Int, totalCount: Int): CharSequence {
        val text = "直播描述(${selectedCount}/${totalCount})"
        val spannableString = SpannableString(text)
        // The span starts at index 4, just after the four-character label, so only the "(n/total)"
        // part is gray; for "直播描述(5/200)" it covers "(5/200)".
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 4, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /**
     * 更新按钮状态
     */
    private fun updateButtonState() {
        // Checks run in order and the first empty field disables the button. The start time is
        // never edited here, so only its initial formatted value matters.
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
        if (isFreeCheckbox.isChecked) {
            if (tv_price.text.toString().isEmpty()) {
                btn_apply_for.isEnabled = false
                return
            }
        }
        // An empty-string cover still passes this check; only null blocks submission.
        if (liveStreamingEntity?.coverImage == null) {
            btn_apply_for.isEnabled = false
            return
        }
        btn_apply_for.isEnabled = true
    }
}
