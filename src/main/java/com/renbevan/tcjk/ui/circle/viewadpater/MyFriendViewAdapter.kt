/*
 * Shows a list of MyFriendItem entries as rows with a portrait, a name and a letter header, and
 * opens FriendDetailActivity when a row is tapped. onCreateViewHolder inflates each row into a
 * ContentViewHolder, and onBindViewHolder fills it from the entry at the same position in
 * myFriendItems. Each item's header is compared with the item before it, so the list must already
 * be grouped by py for each letter to appear only once.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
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

class MyFriendViewAdapter(private val fragment: Fragment, private val myFriendItems: ArrayList<MyFriendItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var tags = arrayListOf<String>()

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ContentViewHolder) {
      val item = myFriendItems[position]
      holder.friend_portrait.loadAliHeadPortrait(item.headImgUrl)
      holder.friend_name.text = item.userName
      // An empty py is shown as "#", while a null py is assigned as it is.
      holder.tagName.text = if (item.py == "") "#" else item.py
      // Show the letter header only on the first item of each group
      if (position == 0) {
        holder.tagName.visibility = View.VISIBLE
      } else {
        // For py values A, A, B the headers come out visible, gone, visible.
        val befor = myFriendItems[position - 1]
        if (item.py == befor.py) {
          holder.tagName.visibility = View.GONE
        } else {
          holder.tagName.visibility = View.VISIBLE
        }
      }
      holder.itemView.singleClick {
        ZGEvent.track(holder.itemView.context, ZGEvent.book_friend_content_click)
        MobclickAgent.onEvent(holder.itemView.context, UmengEvent.contact_friendClick)
        // Both analytics events are sent before the detail screen opens. The id drops its last two
        // characters, so "abc12" becomes "abc", and a null or empty id becomes "".
        // fragment.activity must be non-null when the row is tapped.
        FriendDetailActivity.show(
          fragment.activity!!,
          if (item.imUserId.isNullOrEmpty()) "" else item.imUserId!!.substring(0, item.imUserId!!.length - 2),
          456,
          item.channel ?: "ca"
        )
      }
    }

  }

  override fun getItemCount(): Int {
    // Each call adds any py value not yet in tags and skips nulls. tags is never cleared, so it
    // only grows.
    for (index in myFriendItems.indices) {
      val tag = myFriendItems[index]
      tag.py?.run {
        if (!tags.contains(this)) tags.add(this)
      }
    }
    return myFriendItems.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val contentView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_my_item, parent, false)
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
