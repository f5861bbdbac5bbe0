/*
 * Collects an anchor application: a self-introduction and a live-streaming experience text, each
 * returned from its own editor screen, front and back ID-card photos, and optional certificate
 * images chosen through ImageGridActivity. onActivityResult routes each result by request code,
 * updates the field and its counted section title, and then calls updateButtonState. That method
 * enables the apply button only when both texts, both ID photos and the agreement checkbox are
 * present. When show receives an AnchorEntity, initViews prefills the form from it. Applying
 * uploads the images through MyOSSUtils, rebuilds their URLs in upload order and sends a new
 * AnchorEntity through the presenter; success opens ApplyForSucceedActivity and closes this
 * screen.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.FileImageEntity
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.AnchorEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ui.liveStreaming.adapter.CertificateListAdapter
import com.renbevan.tcjk.ui.liveStreaming.dialog.SettledAgreementDialog
import com.renbevan.tcjk.ui.liveStreaming.presenter.AnchorApplyForActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.AnchorApplyForActivityView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_anchor_apply_for.*
import java.text.SimpleDateFormat
import java.util.Date

//主播入驻申请
class AnchorApplyForActivity : BaseMvpActivity<AnchorApplyForActivityPresenter>(),AnchorApplyForActivityView {

    companion object {
        /**
         * Passing an existing entity opens the form prefilled for editing; with the default null
         * the form starts empty.
         */
        fun show(context: Context,anchorInfo:AnchorEntity? = null) {
            context.startActivity(Intent(context, AnchorApplyForActivity::class.java).apply {
               putExtra(KEY_ANCHOR_INFO,anchorInfo)
            })
        }

        private const val KEY_ANCHOR_INFO = "KEY_ANCHOR_INFO"
    }

    /**
     * Set from the intent in onCreate; its id is copied into the submitted entity, so it stays
     * null for a first application.
     */
    var anchorInfo:AnchorEntity? = null
    /**
     * These request codes go to startActivityForResult, and onActivityResult uses them to tell
     * which field a result belongs to, so they must stay distinct.
     */
    private val introductionRequestCode = 111
    private val experienceRequestCode = 222
    private val idCardFrontRequestCode = 333
    private val idCardBackRequestCode = 444
    private val certificateRequestCode = 555
    /**
     * Either a locally picked image or a remote path copied from anchorInfo; both must be non-null
     * before the button enables, and uploadImages dereferences them with !!.
     */
    private var selectedIdCardFront: ImageItem? = null
    private var selectedIdCardBack: ImageItem? = null
    private val pictureTypes = arrayListOf("image/jpeg","image/png","image/jpg")
    /**
     * The same list instance is handed to CertificateListAdapter, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private val certificateList = arrayListOf<ImageItem>()
    /**
     * Rebuilt after each completed upload in pickerItems order: front, back, then certificates.
     */
    val uploadedPictures = arrayListOf<String>()
    private lateinit var certificateListAdapter: CertificateListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this activity as both its view and its lifecycle provider before any
        // request can be made.
        mPresenter = AnchorApplyForActivityPresenter(this)
        mPresenter.apply {
            mRootView = this@AnchorApplyForActivity
            lifecycleProvider = this@AnchorApplyForActivity
        }
        // Read before initViews, which prefills the form from it.
        anchorInfo = intent.getParcelableExtra(KEY_ANCHOR_INFO)
        initViews()
        ZGEvent.track(applicationContext,ZGEvent.anchor_apply_event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The text editors answer with RESULT_OK and the picker with
        // ImagePicker.RESULT_CODE_ITEMS, so the two result codes are checked separately.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                introductionRequestCode -> {
                    val introduction = data?.getStringExtra("KEY_INTRODUCTION")
                    // A missing or empty result keeps the previous text and title, so an editor
                    // cannot clear the field this way.
                    if(!introduction.isNullOrEmpty()){
                        tv_introduction.text = introduction
                        // The counter is the character count, e.g. a 57-character text gives
                        // (57/200).
                        tv_jieshao.text = getInputTitleStr(introduction.length,200,"自我介绍","")
                    }
                }
                experienceRequestCode -> {
                    val experience = data?.getStringExtra("KEY_EXPERIENCE")
                    if (!experience.isNullOrEmpty()){
                        tv_experience.text = experience
                        tv_jingyan.text = getInputTitleStr(experience.length,200,"直播经验","")
                    }
                }
            }
        }

        // 图片选择器返回的结果码
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // For the ID-card codes only the first returned item is used.
            val images = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            when (requestCode) {
                idCardFrontRequestCode -> {
                    selectedIdCardFront = images[0]
                    id_card_front.loadCornersWithCenterCrop(selectedIdCardFront?.path,dip2px(6f))
                }
                idCardBackRequestCode -> {
                    selectedIdCardBack = images[0]
                    id_card_back.loadCornersWithCenterCrop(selectedIdCardBack?.path,dip2px(6f))
                }
                certificateRequestCode -> {
                    // Appends, so earlier certificates stay; onAdd limits the picker to 5 minus
                    // the current size, e.g. 2 more when 3 are present.
                    certificateList.addAll(images)
                    tv_zhengshu.text = getInputTitleStr(certificateList.size,5,"我的证书","/非必填")
                    certificateListAdapter.notifyDataSetChanged()
                }
            }
        }
        // Runs after every result, cancelled ones included.
        updateButtonState()
    }

    private fun initViews() {
        tv_jieshao.text = getInputTitleStr(0,200,"自我介绍","")
        tv_jingyan.text = getInputTitleStr(0,200,"直播经验","")
        tv_zhengshu.text = getInputTitleStr(0,5,"我的证书","/非必填")

        // Certificates are shown in three columns.
        val layoutManager = GridLayoutManager(this, 3)
        certificateListAdapter = CertificateListAdapter(this,certificateList,object : CertificateListAdapter.OnItemActionListener {
            override fun onAdd() {
                val intent = Intent(this@AnchorApplyForActivity, ImageGridActivity::class.java)
                intent.putExtra("pictureTypes",pictureTypes)
                intent.putExtra("KEY_IS_CROP",false)
                // Below four items the picker allows several picks up to 5 minus the size (1
                // present gives up to 4); at four or more it switches to a single pick.
                if (certificateList.size < 4){
                    intent.putExtra("multimode", true)
                    intent.putExtra("KEY_MAX_SELECT",5 - certificateList.size)
                }else{
                    intent.putExtra("multimode", false)
                }
                startActivityForResult(intent,certificateRequestCode)
            }

            override fun onItemDelete(position: Int) {
                // updateButtonState ignores certificates, so removal only refreshes the title and
                // the grid.
                certificateList.removeAt(position)
                tv_zhengshu.text = getInputTitleStr(certificateList.size,5,"我的证书","/非必填")
                certificateListAdapter.notifyDataSetChanged()
            }
        })
        val itemDecoration = GridItemDecoration.Builder(this)
            .size(dip2px(6f)) // 将 dp 转换为像素
            .color(R.color.transparent)
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        certificate_list.addItemDecoration(itemDecoration)
        certificate_list.layoutManager = layoutManager
        certificate_list.adapter = certificateListAdapter

        // Ticking or unticking the agreement box re-evaluates the apply button.
        read_checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            updateButtonState()
        }

        card_introduction.singleClick { //自我介绍
            // The current text is passed so the editor opens with it; the edited text returns
            // under introductionRequestCode.
            AnchorIntroductionActivity.show(this,introductionRequestCode,tv_introduction.text.toString())
        }

        card_experience.singleClick {//直播经验
            AnchorExperienceActivity.show(this,experienceRequestCode,tv_experience.text.toString())
        }

        // Launched without the multimode extra; on return only images[0] is kept.
        id_card_front.singleClick { //证件正面照片
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("pictureTypes",pictureTypes)
            intent.putExtra("KEY_IS_CROP",false)
            startActivityForResult(intent,idCardFrontRequestCode)
        }

        id_card_back.singleClick {//证件背面照片
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("pictureTypes",pictureTypes)
            intent.putExtra("KEY_IS_CROP",false)
            startActivityForResult(intent,idCardBackRequestCode)
        }

        // uploadImages relies on both ID photos being set, which updateButtonState requires before
        // it enables this button.
        btn_apply_for.singleClick { //立即申请
           ZGEvent.track(applicationContext,ZGEvent.anchor_apply_click_event)
           uploadImages()
        }

        btn_settled.singleClick {
            // Both agreement buttons use the same dialog class, a page under
            // URLConstant.RESOURCE_URL, a title and the same fragment tag.
            SettledAgreementDialog.newInstance("${URLConstant.RESOURCE_URL}/agreement/anchor_agreement.html", "主播入驻协议").showDialog(supportFragmentManager, "SettledAgreementDialog")
        }

        btn_standard.singleClick {
            SettledAgreementDialog.newInstance("${URLConstant.RESOURCE_URL}/agreement/behavir_standard.html", "直播行为规范").showDialog(supportFragmentManager, "SettledAgreementDialog")
        }

        // idCard is split on commas, with index 0 as the front and index 1 as the back; wrapping
        // these paths in ImageItem lets prefilled photos satisfy updateButtonState and
        // uploadImages like picked ones.
        anchorInfo?.let {
            tv_introduction.text = it.introduction
            tv_experience.text = it.experience
            val idCard = it.idCard!!.split(",")
            id_card_front.loadCornersWithCenterCrop(idCard[0],dip2px(6f))
            id_card_back.loadCornersWithCenterCrop(idCard[1],dip2px(6f))
            val frontImg = ImageItem()
            frontImg.path = idCard[0]
            selectedIdCardFront = frontImg
            val backImg = ImageItem()
            backImg.path = idCard[1]
            selectedIdCardBack = backImg

            certificateList.clear()
            // Empty pieces are dropped, so a null or empty string adds nothing, and "a,,b" adds
            // two items.
            it.certificate.orEmpty().split(",").filter { s -> s.isNotEmpty() }.forEachIndexed { _, s ->
                val certificateImg = ImageItem()
                certificateImg.path = s
                certificateList.add(certificateImg)
            }
            certificateListAdapter.notifyDataSetChanged()
            // Called last so the button reflects the prefilled texts and photos; the checkbox must
            // still be ticked.
            updateButtonState()
        }
    }

    /**
     * Builds prefix(count/total suffix), e.g. count 3, total 5 and an empty suffix give
     * prefix(3/5); the spans run from prefix.length to the end, so only the bracketed counter
     * turns gray and becomes 12dp, since the true flag means dip units.
     */
    private fun getInputTitleStr(selectedCount: Int, totalCount: Int, prefix: String, suffix: String): CharSequence {
        val fullText = "$prefix(${selectedCount}/${totalCount}${suffix})"
        val spannableString = SpannableString(fullText)

        // Apply color span to the part within parentheses
        val color = Color.parseColor("#FF999999")
        spannableString.setSpan(ForegroundColorSpan(color), prefix.length, fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Apply size span to the part within parentheses
        spannableString.setSpan(AbsoluteSizeSpan(12, true), prefix.length, fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Stops at the first missing requirement and disables the button; certificates never affect
     * the result.
     */
    private fun updateButtonState() {
        if (tv_introduction.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (tv_experience.text.toString().isEmpty()) {
            btn_apply_for.isEnabled = false
            return
        }
        if (selectedIdCardFront == null || selectedIdCardBack == null) {
            btn_apply_for.isEnabled = false
            return
        }
        if (!read_checkbox.isChecked){
            btn_apply_for.isEnabled = false
            return
        }
        btn_apply_for.isEnabled = true
    }

    /**
     * 上传图片
     */
    private fun uploadImages(){
        val pickerItems = arrayListOf<FileImageEntity>()
        // One timestamp is shared by every object name in this batch, so the names within it
        // differ only by their front, back or certificate index part.
        val timestamp = System.currentTimeMillis()

        // The extension is taken from the last dot, e.g. /sdcard/img.png gives .png and the name
        // front_<timestamp>.png.
        val fileExtension = selectedIdCardFront!!.path.substring(selectedIdCardFront!!.path.lastIndexOf("."))
        pickerItems.add(FileImageEntity(selectedIdCardFront!!.path, "front_$timestamp$fileExtension"))

        val fileExtension2 = selectedIdCardBack!!.path.substring(selectedIdCardBack!!.path.lastIndexOf("."))
        pickerItems.add(FileImageEntity(selectedIdCardBack!!.path, "back_$timestamp$fileExtension2"))

        // Certificates whose path starts with http, such as prefilled ones, keep that URL as their
        // target; local ones are named certificate_<timestamp>_<index><ext>.
        certificateList.forEachIndexed { index, imageItem ->
            if(imageItem.path.startsWith("http")){
                pickerItems.add(FileImageEntity(imageItem.path, imageItem.path))
            }else{
                val fileExtension = imageItem.path.substring(imageItem.path.lastIndexOf("."))
                pickerItems.add(FileImageEntity(imageItem.path, "certificate_${timestamp}_$index$fileExtension"))
            }
        }
        // Uploads into the liveStreaming/ folder; the completion work is posted to the UI thread
        // because it touches views and the presenter.
        MyOSSUtils.getInstance().upImages(this, pickerItems,"liveStreaming/")
            .doOnComplete {
                runOnUiThread {
                    uploadedPictures.clear()
                    pickerItems.forEach {
                        // Targets that are not yet URLs get the bucket base address prepended;
                        // existing URLs pass through unchanged.
                        if(!it.target!!.startsWith("http")){
                            uploadedPictures.add("https://oss-bucket.example/Android/liveStreaming/${it.target!!}")
                        }else{
                            uploadedPictures.add(it.target!!)
                        }
                    }
                    val idCardStr = StringBuilder()
                    val certificateStr = StringBuilder()
                    // Position carries the meaning: entries 0 and 1 form idCard as front,back, and
                    // the rest form certificate joined by commas, e.g. four entries give f,b and
                    // c1,c2; with no certificates the string stays empty.
                    uploadedPictures.forEachIndexed { index, s ->
                        Log.d("MyTest","上传后的路径是:$s")
                        if(index == 0){
                            idCardStr.append(s)
                        }else if(index == 1){
                            idCardStr.append(",$s")
                        } else if(index == 2){
                            certificateStr.append(s)
                        }else{
                            certificateStr.append(",$s")
                        }
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    // The submission time uses the device's default time zone.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val formattedDate = dateFormat.format(Date(currentTimeMillis))

                    // anchorInfo?.id is null for a new application and carries the existing id
                    // when editing.
                    mPresenter.applyForAnchor(AnchorEntity(null, certificateStr.toString(), tv_experience.text.toString(), null, anchorInfo?.id, idCardStr.toString(), null, tv_introduction.text.toString(), formattedDate, null))
                }
            }
            .subscribe({}, { ToastUtils.show("图片上传失败") })
    }


    /**
     * Called back by the presenter after a successful submission; finishing keeps Back from
     * returning to the filled form.
     */
    override fun onApplyForSucceed() {
        ApplyForSucceedActivity.show(this, 1)
        finish()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_anchor_apply_for
    }
}
