/*
 * Collects a feedback entry made of typed text, one of five category tags and up to three picked
 * images, then sends it as a complaint through FeedBackPresenter. Tag clicks set a numeric type
 * code. Text changes, tag clicks and picker results all re-check whether submit may be enabled. On
 * submit, any images are uploaded first, their targets are turned into full URLs and joined into a
 * bracketed string, and then the presenter call is made. When the presenter reports success, an
 * event is posted on LiveDataBus and the screen closes.
 */
package com.renbevan.tcjk.ui.person.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.FeedBackTagEntity
import com.renbevan.provider.data.healthy.request.UseComplaint
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ChoiceImageForSuccessActivity
import com.renbevan.tcjk.ui.medicine.adapter.MedicineImageGridAdapter
import com.renbevan.tcjk.ui.person.presenter.FeedBackPresenter
import com.renbevan.tcjk.ui.person.presenter.IFeedBackView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_feed_back.*
import kotlin.random.Random

class FeedBackActivity : BaseMvpActivity<FeedBackPresenter>(),
    IFeedBackView {

    /**
     * Complaint type code for the chosen tag. 0 means no tag has been chosen, which keeps submit
     * disabled. Only tag clicks change it.
     */
    var index = 0
    private var feedBackTagAdapter: TagAdapter<FeedBackTagEntity>? = null
    private var mCommentGridAdapter: MedicineImageGridAdapter? = null
    /**
     * Shared by reference with the grid adapter and the picker. It is replaced in onActivityResult
     * and read at submit time.
     */
    var imageList = arrayListOf<FileImageEntity>()
    /**
     * Despite its name, this holds every tag option shown in the flow layout, not the user's
     * selection.
     */
    private val selectedTags: ArrayList<FeedBackTagEntity> = ArrayList()

    override fun setContentLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Views and listeners are wired before mPresenter is assigned. They reach the presenter
        // only through mPresenter?., so a call made before this line would do nothing.
        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = FeedBackPresenter(this)
        mPresenter?.setMRootView(this)
    }

    private fun initView() {
        header_title.text = "建议反馈"
        // The adapter gets the same imageList instance, so notifyDataSetChanged reflects later
        // edits to the list.
        mCommentGridAdapter = MedicineImageGridAdapter(this, imageList, object : MedicineImageGridAdapter.OnPhotoSelectChangedListener {
            override fun onTakePhoto() {
                // Storage permission is requested only after camera permission is granted. The
                // picker opens only once both succeed, and it receives the current list.
                requestPermission(
                    arrayOf(Manifest.permission.CAMERA)
                ) {
                    requestPermission(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        ChoiceImageForSuccessActivity.show(this@FeedBackActivity, imageList)
                    }
                }
            }

            override fun onPictureClick(imageString: ArrayList<String>, position: Int) {}

            // Refreshes the counter label from imageList's current size.
            override fun onDelete() {
                tv_pic_count.text = "(${imageList.size}/3)"
            }
        })

        etInput.addTextChangedListener(SimpleTextWatcher {
            // The counter counts untrimmed characters, while submission sends trimmed text.
            tv_word_count.text = "(${it.length}/150)"
            updateSubmitButton()
        })

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimension(R.dimen.dp_4).toInt()))
        recyclerView.adapter = mCommentGridAdapter


        // Clearing first keeps the list at exactly five options even if initView runs again.
        if (selectedTags.isNotEmpty()) {
            selectedTags.clear()
        }

        selectedTags.apply {
            add(FeedBackTagEntity(0, "建议想法"))
            add(FeedBackTagEntity(0, "产品问题"))
            add(FeedBackTagEntity(0, "投诉客服"))
            add(FeedBackTagEntity(0, "退款"))
            add(FeedBackTagEntity(0, "其他"))
        }

        feedBackTagAdapter = object : TagAdapter<FeedBackTagEntity>(selectedTags) {
            override fun getView(parent: FlowLayout?, position: Int, tag: FeedBackTagEntity?): View {
                // A fresh item view is inflated for each position. The tag is asserted non-null
                // before its tagName is shown.
                val default = LayoutInflater.from(this@FeedBackActivity).inflate(R.layout.item_feed_back_select_tag, parent, false)

                default.findViewById<TextView>(R.id.tagName).text = tag!!.tagName
                return default
            }
        }

        tagLayout.adapter = feedBackTagAdapter
        // Returning true consumes the click. For example, tapping the fourth tag (position 3) sets
        // index to 6, and any unlisted position keeps the previous value.
        tagLayout.setOnTagClickListener { _, position, _ ->

            // Tag positions map to complaint type codes
            index = when (position) {
                0 -> {
                    1
                }
                1 -> {
                    2
                }
                2 -> {
                    4
                }
                3 -> {
                    6
                }
                4 -> {
                    5
                }
                else -> index
            }

            updateSubmitButton()
            return@setOnTagClickListener true
        }

        submit.singleClick {

            if (imageList.isNotEmpty()) {
                // Uploads under the "complaint/" prefix. The loading dialog shows on subscribe,
                // and an upload error dismisses it and shows a toast. The presenter call runs only
                // in doOnComplete.
                MyOSSUtils.getInstance().upImages(this, imageList, "complaint/")
                    .doOnComplete {

                        for (img in imageList) {

                            // Only targets not already starting with "http" get the bucket prefix,
                            // so a repeated submit does not prefix an entry twice.
                            if (!img.target!!.startsWith("http")) {
                                img.target = "https://oss-bucket.example/Android/complaint/${img.target!!}"
                            }
                        }

                        // Builds a JSON-style string array, adding a comma after every entry
                        // except the one whose indexOf is the last index. For example, two targets
                        // u1 and u2 give ["u1","u2"].
                        val images = StringBuilder()
                        images.append("[")
                        for (imgEntity in imageList) {
                            images.append("\"")
                                .append(imgEntity.target)
                                .append("\"")

                            if (imageList.indexOf(imgEntity) != imageList.size-1) {
                                images.append(",")
                            }
                        }
                        images.append("]")

                        // The family id and user id are read from the application's cached user
                        // info.
                        mPresenter?.complaintUseComplaint(
                            UseComplaint("ca",
                                index, etInput.getTrimText(), (application as HealthApplication).mUserInfoRes.familyId, images.toString(), (application as HealthApplication).mUserInfoRes.userId
                            )
                        )
                    }
                    .doOnSubscribe { showLoading() }
                    .subscribe({}, { dismissLoading(); ToastUtils.show("图片上传失败") })

            } else {
                // Without images, an empty string is sent in place of the array, and no loading
                // dialog is shown.
                mPresenter?.complaintUseComplaint(
                    UseComplaint("ca",
                        index, etInput.getTrimText(), (application as HealthApplication).mUserInfoRes.familyId, "", (application as HealthApplication).mUserInfoRes.userId
                    )
                )
            }

        }

        llLayout.singleClick { hideSoftInput() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the picker's request code with RESULT_OK. Any other result leaves
        // imageList untouched.
        if (requestCode == ChoiceImageForSuccessActivity.REQUEST_CHOICE_PICTURE && resultCode == Activity.RESULT_OK) {
            val stringArrayListExtra = data!!.getStringArrayListExtra("CHOICE_IMAGE")
            // The list is cleared before the size check, so choosing more than three images leaves
            // it empty and shows only the toast.
            imageList.clear()
            if (stringArrayListExtra.size > 3) {
                ToastUtils.show("所选图片不能大于三张哟，请重新选择")
            } else {
                for (e in stringArrayListExtra) {
                    // Each path is paired with a target name made of user id, current millis, a
                    // random number from 0 to 9999 and ".png". For example, id 7, millis 1000 and
                    // random 42 give "7100042.png".
                    imageList.add(FileImageEntity(e, "${(application as HealthApplication).mUserInfoRes.id}${System.currentTimeMillis()}${Random.Default.nextInt(10000)}.png"))
                }
                tv_pic_count.text = "(${imageList.size}/3)"
                mCommentGridAdapter?.notifyDataSetChanged()
                updateSubmitButton()
            }
        }
    }

    private fun updateSubmitButton() {
        // Submit is enabled only when the input has content and a tag has set a nonzero type code.
        submit.isEnabled = !etInput.contentIsEmpty() && index != 0
    }

    override fun compliantSuccess() {
        // Posts true under the feedback key so observers can react, then shows a toast and closes
        // this screen.
        LiveDataBus.get()
            .with(LiveDataBus.KEY_FEED_BACK_NOTI)
            .value = true

        ToastUtils.show("反馈成功")
        finish()
    }
}
