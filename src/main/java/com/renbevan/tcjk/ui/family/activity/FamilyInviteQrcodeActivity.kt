/*
 * Builds an invitation QR code for the family passed in as a serializable FamilyItem extra. The
 * encoded text joins a "FamilyInfo:" prefix, the family id, the family name and the current user's
 * display name, with "&" between them. The user's name comes from the HealthApplication user info.
 * The bitmap is created at the dp_150 size and shown with Glide.
 */
package com.renbevan.tcjk.ui.family.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.QRCodeUtils

class FamilyInviteQrcodeActivity : BaseActivity() {

    companion object {
        const val FAMILY_KEY = "family"
        /**
         * @param activity who to start
         * @param familyItem 需要传入的参数
         */
        fun show(activity: Activity, familyItem: FamilyItem) {
            activity.startActivity(
                Intent(activity, FamilyInviteQrcodeActivity::class.java).putExtra(
                    FAMILY_KEY, familyItem))
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_family_invite_qrcode

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.header_title).text = "邀请家人"

        intent?.extras?.run {
            // Needs the extra that show puts in; if it is missing or of another type, the cast
            // throws.
            val familyItem = getSerializable(FAMILY_KEY) as FamilyItem

            findViewById<TextView>(R.id.tv_familyName).text = familyItem.familyName

            // Example: id 12, name "Home" and nickname "A" give "FamilyInfo:12&Home&A".
            var userName = StringBuilder()
            userName.append("FamilyInfo:")
                    .append(familyItem.familyId).append("&")
                    .append(familyItem.familyName).append("&")
            (application as HealthApplication).run {
                // The nickname is preferred; if it is null or empty the real name is used, and if
                // that is null nothing is added, so the text ends with "&".
                userName.append((if (mUserInfoRes.nickName.isNullOrEmpty()) {
                    mUserInfoRes.realName
                } else { mUserInfoRes.nickName }) ?: "")
            }

            // The QR bitmap is made on the calling thread and then given to Glide to put in the
            // image view.
            Glide.with(this@FamilyInviteQrcodeActivity)
                .load(QRCodeUtils.createQRCode(userName.toString(), resources.getDimensionPixelOffset(R.dimen.dp_150)))
                .into(findViewById<ImageView>(R.id.qr_code))
        }
    }
}
