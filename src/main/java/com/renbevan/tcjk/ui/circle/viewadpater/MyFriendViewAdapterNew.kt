/*
 * Shows MyFriendItem entries as rows with a portrait and a name, and opens FriendDetailActivity on
 * tap. It takes the host Activity directly instead of reaching it through a fragment.
 * onCreateViewHolder inflates a row layout that includes a letter-header view, and
 * onBindViewHolder fills the row from the entry at the same position in myFriendItems but keeps
 * that header hidden.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView

class MyFriendViewAdapterNew(private val activity: Activity, private val myFriendItems: ArrayList<MyFriendItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var tags = arrayListOf<String>()

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ContentViewHolder) {
      val item = myFriendItems[position]
      holder.friend_portrait.loadAliHeadPortrait(item.headImgUrl)
      holder.friend_name.text = item.userName

      // The header is hidden on every bind, so rows show no letter grouping and the order of the
      // list does not affect how rows look.
      holder.tagName.visibility = View.GONE

      holder.itemView.singleClick {
        ZGEvent.track(holder.itemView.context, ZGEvent.book_friend_content_click)
        MobclickAgent.onEvent(holder.itemView.context, UmengEvent.contact_friendClick)
        // Two analytics events are sent first, then the detail screen opens. The id loses its last
        // two characters, becomes "" when it is null or empty, and "ca" is used when channel is
        // null.
        FriendDetailActivity.show(
          activity,
          if (item.imUserId.isNullOrEmpty()) "" else item.imUserId!!.substring(0, item.imUserId!!.length - 2),
          456,
          item.channel ?: "ca"
        )
      }
    }

  }

  /**
   * Collects the distinct non-null py values into tags on every call, then returns the item count.
   */
  override fun getItemCount(): Int {
    for (index in myFriendItems.indices) {
      val tag = myFriendItems[index]
      tag.py?.run {
        if (!tags.contains(this)) tags.add(this)
      }
    }
    return myFriendItems.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val contentView = LayoutInflater.from(activity).inflate(R.layout.item_my_item, parent, false)
    return ContentViewHolder(contentView)
  }

  inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
    var friend_name: TextView = view.findViewById(R.id.friend_name)
    var tagName: TextView = view.findViewById(R.id.tag_name)
    var appStatus: TextView = view.findViewById(R.id.appStatus)
    var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
  }
}
