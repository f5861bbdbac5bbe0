/*
 * Lists the local chat conversations under a pushed-notice summary; the rows are rebuilt on every
 * resume and pull-to-refresh. A rebuild first shows each conversation by its id, then asks the
 * presenter for group or friend info per row; replies come back with the row's position and fill
 * in its name and avatar. The presenter also supplies the muted ids, the notice counts and the
 * friend-application flag, and the last two are passed on to ReddotHelper. Tapping a row opens a
 * chat screen chosen from the conversation's id and type.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.ReddotHelper
import com.renbevan.tcjk.ui.circle.activity.ChatActivity
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertChatActivity
import com.renbevan.tcjk.ui.main.presenter.IMessageView
import com.renbevan.tcjk.ui.main.presenter.MessageListPresenter
import com.renbevan.tcjk.util.DateUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Date

/**
 * The message page of the circle tab: pushed notices waiting, then the chat conversations (newest
 * first) with the other side's name and picture, the last message, its time and the unread count
 * (muted chats show no count). A row opens its chat: the system notices, a circle's group chat,
 * an expert's chat or a user's private chat.
 */
@InitPresenter(values = [MessageListPresenter::class])
class MessageFragment : BaseMvpFragment<MessageListPresenter>(), IMessageView {

    /**
     * name starts as the conversation id and avatar as null until a presenter reply fills them.
     */
    private class Row(val conversation: EMConversation) {
        var name: String = conversation.conversationId()
        var avatar: String? = null
    }

    private val rows = ArrayList<Row>()
    /**
     * Conversation ids whose unread badge is hidden. Each presenter answer replaces the whole set.
     */
    private val disturbIds = HashSet<String>()
    private val adapter = ConversationAdapter()

    override fun setContentLayout(): Int = R.layout.fragment_message

    override fun isShowLoading(): Boolean = false

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_conversation).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessageFragment.adapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            loadConversations()
            // Closed at once because loadConversations itself is synchronous; presenter replies
            // update rows later, one by one.
            it.finishRefresh()
        }
        // Asked once per view creation; onResume refreshes the conversations and the notice hint.
        mPresenter.getAllDisturbMsgId()
        mPresenter.getJPUSHMessageApply()
    }

    override fun onResume() {
        super.onResume()
        loadConversations()
        // The notice hint is fetched only when a family id is known.
        GlobalHelper.familyId?.let { mPresenter.getJPushMessageHint(it, "CUSTOMER_APP") }
    }

    private fun loadConversations() {
        // Row positions are the keys presenter replies come back with. The update methods use
        // getOrNull, so a reply for a position that no longer exists is dropped.
        rows.clear()
        EaseMobClient.getConversations()?.forEach { rows.add(Row(it)) }
        adapter.notifyDataSetChanged()
        requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility =
            if (rows.isEmpty()) View.VISIBLE else View.GONE
        rows.forEachIndexed { position, row ->
            val id = row.conversation.conversationId()
            if (row.conversation.type == EMConversation.EMConversationType.GroupChat) {
                mPresenter.getGroupInfo(position, id)
            } else {
                mPresenter.getImInfo(position, id, GlobalHelper.familyId ?: "")
            }
        }
        // Unread chat counts may have changed, so the message red dot is recomputed.
        ReddotHelper.updataReddot()
    }

    override fun updateInfo(position: Int, it: CircleDetailRes) {
        val row = rows.getOrNull(position) ?: return
        row.name = it.groupName
        row.avatar = it.groupUrl
        adapter.notifyItemChanged(position)
    }

    override fun updateFriendInfo(position: Int, it: FriendInfoNewRes) {
        val row = rows.getOrNull(position) ?: return
        row.name = it.userName
        row.avatar = it.headImgUrl
        adapter.notifyItemChanged(position)
    }

    override fun getAllDisturbMsgId(info: ArrayList<String>) {
        disturbIds.clear()
        disturbIds.addAll(info)
        adapter.notifyDataSetChanged()
    }

    override fun getJPushMessageHint(data: ArrayList<JPushMessageHintRes>) {
        // Example: two notices with 2 and 3 unhandled give a badge of 5 and set the notice dot. A
        // total of 0 hides the badge and clears the notice dot. The title shows the notice with
        // the greatest createTime.
        val count = data.sumOf { it.unHandleCount }
        val latest = data.maxByOrNull { it.createTime }
        requireView().findViewById<TextView>(R.id.tv_system_message).text =
            if (latest == null) "系统消息" else "系统消息：${latest.title}"
        requireView().findViewById<TextView>(R.id.tv_system_count).apply {
            text = count.toString()
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        if (count > 0) ReddotHelper.updateUnreadMessage(true, false) else ReddotHelper.clearNoticeReddot()
    }

    override fun getJPUSHMessageApply(hasMessage: Boolean) {
        // Only a true sets the apply dot; false leaves it as it is.
        if (hasMessage) ReddotHelper.updateUnreadMessage(false, true)
    }

    override fun inquiryGroupMembers(inquiryGroupMembers: InquiryGroupMembersRes) {
    }

    private inner class ConversationAdapter : RecyclerView.Adapter<ConversationAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
            val tvName: TextView = itemView.findViewById(R.id.tv_name)
            val tvLastMessage: TextView = itemView.findViewById(R.id.tv_last_message)
            val tvTime: TextView = itemView.findViewById(R.id.tv_time)
            val tvUnread: TextView = itemView.findViewById(R.id.tv_unread)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false)
            val holder = ViewHolder(itemView)
            // The position is read at click time, so a click follows the row after list changes.
            // NO_POSITION (-1) is ignored by open through getOrNull.
            itemView.singleClick { open(holder.adapterPosition) }
            return holder
        }

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val row = rows[position]
            holder.tvName.text = row.name
            holder.ivAvatar.loadHeadPortrait(row.avatar)
            val last = row.conversation.lastMessage
            // Only text bodies show a preview; other message types show an empty line.
            holder.tvLastMessage.text = (last?.body as? EMTextMessageBody)?.message ?: ""
            holder.tvTime.text = if (last != null) DateUtils.getTimestampString(Date(last.msgTime)) else ""
            val unread = row.conversation.unreadMsgCount
            val muted = disturbIds.contains(row.conversation.conversationId())
            holder.tvUnread.text = unread.toString()
            // Example: 3 unread in a muted conversation hides the badge.
            holder.tvUnread.visibility = if (unread > 0 && !muted) View.VISIBLE else View.GONE
        }
    }

    private fun open(position: Int) {
        val row = rows.getOrNull(position) ?: return
        val id = row.conversation.conversationId()
        // The branches are checked in order: the id prefix wins even for a group. Groups open the
        // group chat titled with the row's name. Ids ending in "mc" open ExpertChatActivity.
        // Anything else opens a one-to-one chat without a title, so that screen falls back to the
        // stored nickname.
        when {
            id.startsWith("12345678") -> ChatActivity.start(requireActivity(), id, 1)
            row.conversation.type == EMConversation.EMConversationType.GroupChat ->
                ChatMessageActivity.start(requireActivity(), id, 2, false, row.name)
            id.endsWith("mc") -> ExpertChatActivity.start(requireActivity(), id, 1, false, row.name)
            else -> ChatMessageActivity.start(requireActivity(), id, 1, false)
        }
    }
}
