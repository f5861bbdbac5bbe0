/*
 * Binds a list of MyFriendItem search results to RecyclerView rows, each showing a portrait, an
 * optional name and address, and one action button. onBindViewHolder picks the button's label,
 * colors and tap handler from the item's isFriend, isSendFriendApply and hasApplicant flags,
 * checked in that order. For strangers with none of these flags, it also checks whether the other
 * user is an expert while the current user is not. Most button taps go back to the caller through
 * block rather than being handled here; the private-letter case instead opens
 * PrivateLetterActivity directly. Tapping the whole row opens FriendDetailActivity.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.circle.activity.PrivateLetterActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The list is read only by index and size, so a caller that changes it must notify the adapter
 * itself. block receives whether the tap means sending a message, the item's hasApplicant flag,
 * the row position captured at bind time and the item.
 */
class SearchFriendViewAdapter(var activity: Activity, var list: ArrayList<MyFriendItem>, var block: ((isSend: Boolean, sendAdd: Boolean, selectPosition: Int, item: MyFriendItem) -> Unit)) : RecyclerView.Adapter<SearchFriendViewAdapter.ViewHolder>() {

    /**
     * Resolved on first use, which happens only when a row reaches the stranger branch and
     * selfIsExpert is called.
     */
    private val mUserInfo by lazy {
        (BaseApplication.context as HealthApplication).mUserInfoRes
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_search_friend, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        Glide.with(activity).load(item.headImgUrl).into(holder.portrait)
        holder.portrait.loadAliHeadPortrait(item.headImgUrl)
        // Visibility is set in both branches because holders are reused: a view hidden for one
        // item would otherwise stay hidden for the next.
        if (item.userName.isNullOrEmpty()) {
            holder.circleMember.visibility = View.GONE
        } else {
            holder.circleMember.text = item.userName
            holder.circleMember.visibility = View.VISIBLE
        }
        if (item.address.isNullOrEmpty()) {
            holder.friendAddress.visibility = View.GONE
        } else {
            holder.friendAddress.text = item.address
            holder.friendAddress.visibility = View.VISIBLE
        }

        if (item.isFriend) {
            //双方是好友
            holder.operate.text = activity.getString(R.string.send_message)
            holder.operate.setTextColor(activity.resources.getColor(R.color.colorWhite))
            holder.operate.setBackgroundResource(R.drawable.btn_common_enable)
            holder.operate.singleClick {
                // This is the only call that passes isSend as true.
                block(true, item.hasApplicant, position, item)
            }
        } else {
            //不是好友关系
            if (item.isSendFriendApply) {
                //不是好友：并且发送添加请求
                //1、不是好友2、发送好友请求状态---已发送
                holder.operate.text = activity.getString(R.string.already_send_apply)
                holder.operate.setTextColor(activity.resources.getColor(R.color.color_69))
                holder.operate.setBackgroundResource(R.drawable.already_send_apply)
                holder.operate.singleClick {
                }
            } else {
                //不是好友：没有发送添加请求，对方发过来给我的好友请求，也同意
                // 1、不是好友2、其他人发送的添加该用户的好友请求
                // 好友请求不是我送的，但是我要接受
                if (item.hasApplicant) {
                    //不是好友
                    // 好友请求不是我送的，但是我要接受
                    // 这里就是同意
                    holder.operate.text = "同意"
                    holder.operate.setTextColor(AppCompatResources.getColorStateList(activity, R.color.colorWhite))
                    holder.operate.setBackgroundResource(R.drawable.btn_common_enable)
                    holder.operate.singleClick {
                        // Here hasApplicant is known to be true, so the caller gets block(false,
                        // true, position, item).
                        block(false, item.hasApplicant, position, item)
                    }
                } else {
                    //不是好友：没有发送添加请求，也没有收到别人的好友申请
                    holder.operate.setTextColor(activity.resources.getColor(R.color.colorWhite))
                    holder.operate.setBackgroundResource(R.drawable.btn_common_enable)
                    // Example: an expert stranger seen by a non-expert user gets the
                    // private-letter button; if the current user is also an expert, the add-friend
                    // button is shown instead.
                    if (item.isExpert && !selfIsExpert()) {
                        // 对方是专家同时自己不是专家则显示私信
                        holder.operate.text = activity.getString(R.string.private_letter)
                        holder.operate.singleClick {
                            val imUserId = item.imUserId
                            // With a null imUserId the private-letter tap does nothing.
                            if (imUserId != null) {
                                PrivateLetterActivity.start(activity, imUserId)
                            }
                        }
                    } else {
                        // 否则显示添加好友
                        holder.operate.text = activity.getString(R.string.add_friend)
                        holder.operate.singleClick {
                            // Reached only with hasApplicant false, so this sends block(false,
                            // false, position, item).
                            block(false, item.hasApplicant, position, item)
                        }
                    }
                }
            }
        }

        holder.itemView.singleClick {
            // Drops the last two characters of imUserId to get the id passed to the detail screen,
            // so "abc12" becomes "abc". With a null imUserId, or one shorter than two characters,
            // the tap does nothing.
            val imUserId = item.imUserId
            if (imUserId != null && imUserId.length >= 2) {
                val substring = imUserId.substring(0, imUserId.length - 2)
                // A null channel is replaced by "ca" before being passed on.
                FriendDetailActivity.show(activity, substring, 456, item.channel ?: "ca")
            }
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Views are looked up once when the row is inflated and reused on every rebind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_vipLevel: ImageView = itemView.findViewById(R.id.iv_vipLevel)
        var portrait: CircleImageView = itemView.findViewById(R.id.portrait)
        var circleMember: TextView = itemView.findViewById(R.id.friend_name)
        var friendAddress: TextView = itemView.findViewById(R.id.friend_address)
        var operate: TextView = itemView.findViewById(R.id.tv_operate)
    }

    /**
     * 自己是否是专家
     */
    fun selfIsExpert(): Boolean =
            SPUtils.getInstance().getBoolean("expert_qualificate_detail_${mUserInfo.userId}")

}
