/*
 * Shows a user's QR business card. Callers start it through newInstance, which stores a
 * PersonDetailInfoRes in the intent as a Serializable extra and starts the activity for a result.
 * onCreate reads that extra back and shows the user's name. It then builds a URL ending in the
 * user id, has QRCodeUtils encode it at a size taken from a dimension resource, and uses Glide to
 * load the result into the image view.
 */
package com.renbevan.tcjk.ui.person.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.QRCodeUtils

/**
 * 描　　述：二维码名片<br></br>
 */
class QrCodeCardActivity : BaseActivity() {

    companion object {

        /**
         * Both newInstance and onCreate use this key, so the code that writes the extra and the
         * code that reads it agree.
         */
        private const val USER_INFO_KEY = "userInfo_key"

        /**
         * 展示二维码名片
         */
        fun newInstance(activity: Activity, personDetailInfoRes: PersonDetailInfoRes) {
            val intent = Intent(activity, QrCodeCardActivity::class.java)
            intent.putExtra(USER_INFO_KEY, personDetailInfoRes)
            activity.startActivityForResult(intent, 4096)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).setText(R.string.qrcode_card)
        val intent = intent

        // If there are no extras, only the header title is set, and the name and code views stay
        // as the layout defines them.
        if (intent != null && intent.extras != null) {
            // This relies on newInstance having stored the extra. If the key is missing,
            // getSerializable gives null and the non-null cast throws.
            val personDetailInfoRes = intent.extras!!.getSerializable(USER_INFO_KEY) as PersonDetailInfoRes
            findViewById<TextView>(R.id.nickname).text = personDetailInfoRes.name

            val url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.renbevan.tcjk&id=" + personDetailInfoRes.userId
            // getDimensionPixelOffset converts the dimension to whole pixels, dropping any
            // fraction, and that value is the size passed to createQRCode.
            Glide.with(this)
                    .load(QRCodeUtils.createQRCode(url,
                            resources.getDimensionPixelOffset(R.dimen.dp_150)))
                    .into(findViewById<ImageView>(R.id.qr_code))
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_qrcode
}
