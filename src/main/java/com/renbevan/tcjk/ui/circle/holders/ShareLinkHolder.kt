/*
 * Binds a chat message that carries a shared link card, reading the title, subtitle, tags, icon
 * URL, share type and target from attributes on the EMMessage. initData fills the views each time
 * the holder is bound and installs a click handler that opens either a content detail screen or a
 * web page. receviceData acknowledges the message as read to its sender.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.customizeview.RoundShadowLayout
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity

class ShareLinkHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    val imageView = itemView.findViewById<ImageView>(R.id.link_image)
    val titleView = itemView.findViewById<TextView>(R.id.link_title)
    val ll_tag = itemView.findViewById<LinearLayout>(R.id.ll_tag)
    val contentView = itemView.findViewById<TextView>(R.id.link_content)
    val linkContainer = itemView.findViewById<RoundShadowLayout>(R.id.bubble)


    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        titleView.text = message.getStringAttribute("shareTitle")
        contentView.text = message.getStringAttribute("shareSubtitle")
        // Holders are reused for other messages, so the previous message's tag views are removed
        // before the new ones are added.
        ll_tag.removeAllViews()
        try {
            val tags = message.getStringAttribute("shareTags")
            val listType1 = object : TypeToken<List<String>>() {}.type
            // shareTags holds a JSON array of strings, so ["a","b"] inflates two tag views; a
            // missing or malformed value throws into the empty catch and leaves the row empty.
            val tagList: List<String> = Gson().fromJson(tags, listType1)
            for (tag in tagList) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_content_tag, null, false)
                val tagView = itemView as TextView
                tagView.text = tag
                ll_tag.addView(tagView)
            }
        } catch (e: Exception) {
        }

        val url = message.getStringAttribute("shareIconUrl")
        // The literal share_icon selects the launcher icon, and any other value is treated as an
        // image URL and requested at 200 by 200 through AliossUtils.resize; both paths round the
        // corners with a 12-pixel radius.
        if (url == "share_icon") {
            Glide.with(context).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(RoundedCorners(12))).into(imageView)
        } else {
            Glide.with(context).load(AliossUtils.resize(url, 200, 200)).apply(RequestOptions.bitmapTransform(RoundedCorners(12))).into(imageView)
        }
        // The listener is replaced on every bind, so it always captures the message currently
        // shown.
        linkContainer.singleClick {
            Log.d("ShareLinkHolder", message.ext().toString())
            try {
                // shareType is 0 when the attribute is absent; types 1 and 2 open the content
                // detail screen with that type, and an empty shareContentId makes the click do
                // nothing.
                var shareType = message.getIntAttribute("shareType", 0)
                if (shareType == 1 || shareType == 2) {
                    var id = message.getStringAttribute("shareContentId")
                    if (!id.isNullOrEmpty()) {
                        ContentDetailActivity.start(context, id, shareType)
                    }
                } else {
                    // Other share types open the link in the web view; the user's token is appended only to links the user sent
                    val shareUrl = message.getStringAttribute("shareUrl")
                    // The token is joined with & when the URL already has a query, so page?id=5
                    // becomes page?id=5&token=<auth>, while page becomes page?token=<auth>.
                    CommonWebActivity.startWebActivity(
                        context,
                        0,
                        "", if (message.direct() == EMMessage.Direct.SEND) "${shareUrl + if (shareUrl.contains("?")) "&" else "?"}token=${TokenHelper.getAuthorization(context)}" else shareUrl
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}
