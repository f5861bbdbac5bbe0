/*
 * Lets the user capture and crop the front and back of an identity card, previews each image and
 * uploads it to OSS, then submits both uploaded URLs to the presenter for authentication. Each
 * camera icon opens ImageGridActivity with request code 1 (front) or 2 (back), and
 * onActivityResult routes the picked path into the matching slot. The same handler starts that
 * slot's upload, whose callback swaps the local path for the remote URL and marks the slot
 * uploaded. The submit button proceeds only when both slots are filled and uploaded. The
 * presenter's answer arrives through authentication() or success().
 */
package com.renbevan.tcjk.ui.profit.activity

import android.content.Intent
import android.widget.CheckedTextView
import android.widget.ImageView
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.dip2px
import com.renbevan.provider.getScreenWidth
import com.renbevan.provider.singleClick
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.profit.AuthParam
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWith
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.toast.ToastUtils

class OCRIdentityAuthenticationActivity : ProfitBaseActivity() {

    // Local image path first, replaced by the uploaded URL once the OSS upload finishes
    private var ocrCard1:String = ""
    private var ocrCard2:String = ""
    /**
     * Reset to false on every new pick, so a slot counts as ready only after the upload of its
     * current image has returned a URL.
     */
    private var ocrCard1Uploaded = false
    private var ocrCard2Uploaded = false

    override fun initView() {
        setTitleText("身份证识别")
        val screenWidth = getScreenWidth()
        // Crop output keeps 5dp margins on each side with a fixed aspect ratio, e.g. a 1080px
        // screen at density 1 gives 1070 x (1070*0.58=620.6 → 620).
        val width = screenWidth - dip2px(5f) * 2
        val heightRatio = 0.58f
        val uploadIdentity = findViewById<CheckedTextView>(R.id.upload_identity)
        uploadIdentity.singleClick {
            // checkData(true) reports a missing side first; the upload check runs only once both
            // slots hold a path.
            if (checkData(true)) {
                if (!ocrCard1Uploaded || !ocrCard2Uploaded) {
                    ToastUtils.show("图片上传中，请稍后")
                    return@singleClick
                }
                // Because both flags are true here, both slots already hold remote URLs rather
                // than local paths.
                val authParam = AuthParam()
                authParam.backUrl = ocrCard2
                authParam.frontUrl = ocrCard1
                mPresenter.auth(authParam)
            }
        }
        val card1Camera = findViewById<ImageView>(R.id.ic_card_1_camera)
        card1Camera.singleClick {
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("KEY_IS_CROP",true)
            intent.putExtra("cardType", 1)
            intent.putExtra("isCard", true)
            intent.putExtra("KEY_OUT_X", width)
            intent.putExtra("KEY_OUT_Y", (width * heightRatio).toInt())
            intent.putExtra("KEY_TIP", "请将身份证完整放置在方框内。")
            startActivityForResult(intent, 1)
        }
        val card2Camera = findViewById<ImageView>(R.id.ic_card_2_camera)
        card2Camera.singleClick {
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("KEY_IS_CROP",true)
            intent.putExtra("cardType", 2)
            intent.putExtra("KEY_OUT_X", width)
            intent.putExtra("KEY_OUT_Y", (width * heightRatio).toInt())
            intent.putExtra("isCard", true)
            intent.putExtra("KEY_TIP", "请将身份证完整放置在方框内。")
            startActivityForResult(intent, 2)
        }
    }

    /**
     * Checks the front before the back and mirrors the result in the button's checked state; it
     * checks only that a slot is non-empty, not that its upload finished. Passing false suppresses
     * the toasts, which is how it runs after each pick.
     */
    private fun checkData(isShow: Boolean): Boolean {
        if (ocrCard1.isEmpty()) {
            if (isShow) {
                ToastUtils.show("请上传人像面")
            }
            findViewById<CheckedTextView>(R.id.upload_identity).isChecked = false
            return false
        }
        if (ocrCard2.isEmpty()) {
            if (isShow) {
                ToastUtils.show("请上传国徽面")
            }
            findViewById<CheckedTextView>(R.id.upload_identity).isChecked = false
            return false
        }
        findViewById<CheckedTextView>(R.id.upload_identity).isChecked = true
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Prefers the single image_path extra; otherwise it uses the first entry of the
            // selected-items list.
            var result = data.getStringExtra("image_path")
            if (result.isNullOrEmpty()) {
                val list: List<ImageItem> =
                    data.getSerializableExtra("extra_result_items") as List<ImageItem>
                result = list[0].path
            }
            // Request codes match those passed to startActivityForResult: 1 is the front side, 2
            // is the back.
            if (requestCode == 1) {
                findViewById<ImageView>(R.id.ocr_card_1)
                    .loadCornersWith(result, dip2px(3f))
                findViewById<ImageView>(R.id.ic_card_1_camera).setImageResource(R.mipmap.ic_card_camera_again)
                ocrCard1 = result
                ocrCard1Uploaded = false
            } else if (requestCode == 2) {
                findViewById<ImageView>(R.id.ocr_card_2)
                    .loadCornersWith(result, dip2px(3f))
                findViewById<ImageView>(R.id.ic_card_2_camera).setImageResource(R.mipmap.ic_card_camera_again)
                ocrCard2 = result
                ocrCard2Uploaded = false
            }
            checkData(false)
            uploadOSS(result,requestCode)
        }
    }

    /**
     * A null path starts no upload; each file is named from the current time in milliseconds plus
     * .png under the auth/ folder.
     */
    private fun uploadOSS(path: String?,requestCode: Int){
        if (path != null) {
            MyOSSUtils.getInstance().upImage(BaseApplication.context,object : MyOSSUtils.OssUpCallback{
                override fun successImg(imgUrl: String?) {
                    // A failed upload reports null and leaves the slot not uploaded.
                    if (imgUrl == null) return
                    if (requestCode == 1) {
                        // Applies the URL only if the slot still holds the path that was uploaded;
                        // e.g. pick A, then pick B before A finishes, and A's late URL is dropped
                        // because the slot now holds B.
                        if (ocrCard1 == path) {
                            ocrCard1 = imgUrl
                            ocrCard1Uploaded = true
                        }
                    } else {
                        if (ocrCard2 == path) {
                            ocrCard2 = imgUrl
                            ocrCard2Uploaded = true
                        }
                    }
                    if (ocrCard1.isNotEmpty() && ocrCard2.isNotEmpty()) {

                    }
                }

                //OSS文件上传进度
                override fun inProgress(progress: Long, zong: Long) {
                }

                override fun successVideo(videoUrl: String) {
                }
            }, System.currentTimeMillis().toString() + ".png", path, "auth/")
        }
    }

    /**
     * A null result is ignored; isEqual true finishes the screen, while false or null shows a
     * dialog whose confirm button sends the same info to updateAuth.
     */
    override fun authentication(userIdenAuthenInfo: UserIdenAuthenInfo?) {
        if (userIdenAuthenInfo != null) {
            if (userIdenAuthenInfo.isEqual == true) {
                ToastUtils.show("上传识别成功")
                finish()
            } else {
                HealthBaseDialog.newInstance(
                    "",
                    "身份证识别结果与实名认证结果不一致，是否使用身份证识别结果？",
                    true,
                    "是",
                    "否"
                ) {
                    mPresenter.updateAuth(userIdenAuthenInfo)
                }.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Shows the same success toast as a matching authentication result, then closes the screen.
     */
    override fun success() {
        ToastUtils.show("上传识别成功")
        finish()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_ocr_identity_authentication
    }
}
