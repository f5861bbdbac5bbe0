/*
 * Shows one chat conversation's messages in a RecyclerView, taking them from the chat SDK's
 * conversation for the given id and rebuilding the list on a main-thread Handler. Each message is
 * given a view type from its SDK type, its direction and its ext attributes, and then a matching
 * holder that binds it. Binding adds timestamps, delivery and read marks, unread-position hints,
 * avatars, names and role tags on top of the holder's own data. When a voice or audio message
 * finishes, the holder calls back through playListener, and the adapter finds the next unplayed
 * received audio message and plays it, even if its row is off screen. Refresh and scroll requests
 * go through the handler, so a burst of calls within the delay collapses into one rebuild and then
 * one scroll.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CircleVoiceMessage
import com.renbevan.provider.data.healthy.response.CircleInviteRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.fragment.EaseChatMessageLayout
import com.renbevan.tcjk.ui.circle.holders.AudioViewHolder
import com.renbevan.tcjk.ui.circle.holders.BigExpressionViewHolder
import com.renbevan.tcjk.ui.circle.holders.EaseCommonViewHolder
import com.renbevan.tcjk.ui.circle.holders.ExpertEndHolder
import com.renbevan.tcjk.ui.circle.holders.FileViewHolder
import com.renbevan.tcjk.ui.circle.holders.HelpPayHolder
import com.renbevan.tcjk.ui.circle.holders.ImageViewHolder
import com.renbevan.tcjk.ui.circle.holders.JoinCircleViewHolder
import com.renbevan.tcjk.ui.circle.holders.LocationViewHolder
import com.renbevan.tcjk.ui.circle.holders.PatientAskHolder
import com.renbevan.tcjk.ui.circle.holders.PatientTipForInquiryHolder
import com.renbevan.tcjk.ui.circle.holders.PrescriptionHelpPayHolder
import com.renbevan.tcjk.ui.circle.holders.PrescriptionHolder
import com.renbevan.tcjk.ui.circle.holders.ProfessionAnswerHolder
import com.renbevan.tcjk.ui.circle.holders.RecallViewHolder
import com.renbevan.tcjk.ui.circle.holders.ShareCommodityHolder
import com.renbevan.tcjk.ui.circle.holders.ShareLinkHolder
import com.renbevan.tcjk.ui.circle.holders.TextViewHolder
import com.renbevan.tcjk.ui.circle.holders.VideoViewHolder
import com.renbevan.tcjk.ui.circle.holders.VoiceViewHolder
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.basemodule.basedata.InquiryGroupDaoHelper
import java.util.Date

class EaseMessageAdapter(
    private val context: Context,
    private val imUserOrGroupId: String,
    private var chatType: Int,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<EaseCommonViewHolder>() {
    /**
     * Two separate number spaces live here: HANDLER_* values are Message.what codes for the
     * handler below, and MESSAGE_* values are RecyclerView view types returned by getItemViewType
     * and switched on in onCreateViewHolder. HANDLER_MESSAGE_EXPERT_SMOOTH_SELECT_LAST is numbered
     * 17 among the view types but is only ever used as a handler code.
     */
    companion object {
        private const val HANDLER_MESSAGE_REFRESH_LIST = 0

        private const val HANDLER_MESSAGE_SELECT_LAST = 1
        private const val HANDLER_MESSAGE_SEEK_TO = 2
        private const val HANDLER_MESSAGE_SMOOTH_SELECT_LAST = 3

        private const val MESSAGE_TYPE_RECV_TXT = 0
        private const val MESSAGE_TYPE_SENT_TXT = 1
        private const val MESSAGE_TYPE_SENT_IMAGE = 2
        private const val MESSAGE_TYPE_SENT_LOCATION = 3
        private const val MESSAGE_TYPE_RECV_LOCATION = 4
        private const val MESSAGE_TYPE_RECV_IMAGE = 5
        private const val MESSAGE_TYPE_SENT_VOICE = 6
        private const val MESSAGE_TYPE_RECV_VOICE = 7
        private const val MESSAGE_TYPE_SENT_VIDEO = 8
        private const val MESSAGE_TYPE_RECV_VIDEO = 9
        private const val MESSAGE_TYPE_SENT_FILE = 10
        private const val MESSAGE_TYPE_RECV_FILE = 11
        private const val MESSAGE_TYPE_SENT_EXPRESSION = 12
        private const val MESSAGE_TYPE_RECV_EXPRESSION = 13
        const val MESSAGE_TYPE_RECV_SHARE_LINK = 14
        const val MESSAGE_TYPE_SENT_SHARE_LINK = 15
        private const val MESSAGE_EXPERT_END_TYPE = 16
        private const val HANDLER_MESSAGE_EXPERT_SMOOTH_SELECT_LAST = 17
        const val MESSAGE_TYPE_RECV_RECALL = 18
        const val MESSAGE_TYPE_SENT_RECALL = 19
        const val MESSAGE_TYPE_NEW_GROUP = 20
        const val MESSAGE_TYPE_SENT_AUDIO_FILE = 21
        const val MESSAGE_TYPE_RECV_AUDIO_FILE = 22
        const val MESSAGE_TYPE_RECV_SHARE_COMMODITY = 23
        const val MESSAGE_TYPE_SENT_SHARE_COMMODITY = 24
        const val MESSAGE_TYPE_RECV_PRESCRIPTION = 25
        const val MESSAGE_TYPE_SEND_HELP_PAY = 26
        const val MESSAGE_TYPE_RECV_HELP_PAY = 27
        const val MESSAGE_TYPE_SEND_PATIENT_ASK = 28
        const val MESSAGE_TYPE_SEND_PREFESSION_ANWSER = 29
        const val MESSAGE_TYPE_SEND_PRESCRIPTION_HELP_PAY = 30
        const val MESSAGE_TYPE_RECV_PRESCRIPTION_HELP_PAY = 31

        const val MESSAGE_PATIENT_TIP_FOR_INQUIRY = 32
    }

    /**
     * Until the first refreshList runs, this is the conversation's own allMessages list,
     * unfiltered. After that, each refresh replaces it with a new filtered copy, so any code
     * holding the old reference sees a stale list.
     */
    internal var messages: ArrayList<EMMessage>
    private var conversation: EMConversation
    private var playListener: OnVoicePlayListener
    /**
     * These message ids and hint texts are set from outside. onBindViewHolder uses them to turn
     * the timestamp view of one message into an unread marker. When a marker is used up, the id is
     * reset to null and a zero count is posted on LiveDataBus.
     */
    var bottomUnreadMessageId:String ?= null
    var topUnreadMessageId:String ?= null
    var bottomUnreadMessageHint:String ?= null
    var topUnreadMessageHint:String ?= null
    var itemClickListener: EaseChatMessageLayout.MessageListItemClickListener? = null

    /**
     * Only written here, by addExpertEndLayouy, just before a full rebind.
     */
    var mIsExpertEnd = false

    /**
     * The conversation is created if it does not exist yet, because the last argument is true, so
     * the cast list below belongs to a conversation object. The voice listener is built once here
     * and passed to every voice and audio holder.
     */
    init {
        conversation = EMClient.getInstance().chatManager().getConversation(imUserOrGroupId, EaseCommonUtils.getConversationType(chatType), true)
        messages = conversation.allMessages as ArrayList<EMMessage>
        playListener = object : OnVoicePlayListener {
            override fun onPlayComplete(postion: Int, msgId: String) {
                // The position given by the holder can be out of date if the list was rebuilt
                // while audio played. If the message at that position no longer has the finished
                // msgId, the loop below looks the id up again across the whole list, and nothing
                // more happens if it is gone.
                if (getItem(postion)?.msgId == msgId) {
                    playNextAudioMessage(postion)
                    return
                }
                for (i in 0 until itemCount) {
                    if (getItem(i)?.msgId == msgId) {
                        playNextAudioMessage(i)
                        break
                    }
                }
            }

        }
    }

    /**
     * Each view type maps to a layout and a holder class. Some holders are reused with different
     * layouts, such as the sent and received text rows. The two help-pay variants share layouts
     * but get different holders. Both recall types use the same layout. Voice and audio holders
     * receive playListener so they can report when playback ends.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EaseCommonViewHolder {
        when (viewType) {

            MESSAGE_PATIENT_TIP_FOR_INQUIRY -> {
                val view = LayoutInflater.from(context).inflate(R.layout.inquiry_patient_tip, parent, false)
                return PatientTipForInquiryHolder(view)
            }

            MESSAGE_EXPERT_END_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.expert_end_layout, parent, false)
                return ExpertEndHolder(view)
            }

            MESSAGE_TYPE_RECV_RECALL -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_row_sent_recall, parent, false)
                return RecallViewHolder(view)
            }

            MESSAGE_TYPE_SENT_RECALL -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_row_sent_recall, parent, false)
                return RecallViewHolder(view)
            }

            MESSAGE_TYPE_RECV_PRESCRIPTION -> {
                val view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_prescription, parent, false)
                return PrescriptionHolder(view)
            }

            MESSAGE_TYPE_RECV_TXT -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.item_row_received_message, parent, false)
                return TextViewHolder(view)
            }

            MESSAGE_TYPE_SENT_TXT -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.item_row_sent_message, parent, false)
                return TextViewHolder(view)
            }

            MESSAGE_TYPE_SENT_IMAGE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_picture, parent, false)
                return ImageViewHolder(view)
            }

            MESSAGE_TYPE_SENT_LOCATION -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_location, parent, false)
                return LocationViewHolder(view)
            }

            MESSAGE_TYPE_RECV_LOCATION -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_location, parent, false)
                return LocationViewHolder(view)
            }

            MESSAGE_TYPE_RECV_IMAGE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_picture, parent, false)
                return ImageViewHolder(view)
            }

            MESSAGE_TYPE_SENT_VOICE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_voice, parent, false)
                return VoiceViewHolder(view, playListener)
            }

            MESSAGE_TYPE_RECV_VOICE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_voice, parent, false)
                return VoiceViewHolder(view, playListener)
            }

            MESSAGE_TYPE_SENT_AUDIO_FILE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_audio, parent, false)
                return AudioViewHolder(view, playListener)
            }

            MESSAGE_TYPE_RECV_AUDIO_FILE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_audio, parent, false)
                return AudioViewHolder(view, playListener)
            }

            MESSAGE_TYPE_SENT_VIDEO -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_video, parent, false)
                return VideoViewHolder(view)
            }

            MESSAGE_TYPE_RECV_VIDEO -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_video, parent, false)
                return VideoViewHolder(view)
            }

            MESSAGE_TYPE_SENT_FILE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_file, parent, false)
                return FileViewHolder(view)
            }

            MESSAGE_TYPE_RECV_FILE -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_file, parent, false)
                return FileViewHolder(view)
            }

            MESSAGE_TYPE_SENT_EXPRESSION -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_bigexpression, parent, false)
                return BigExpressionViewHolder(view)
            }

            MESSAGE_TYPE_RECV_SHARE_LINK -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_link, parent, false)
                return ShareLinkHolder(view)
            }

            MESSAGE_TYPE_SENT_SHARE_LINK -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_link, parent, false)
                return ShareLinkHolder(view)
            }

            MESSAGE_TYPE_NEW_GROUP -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.item_new_group, parent, false)
                return JoinCircleViewHolder(view)
            }

            MESSAGE_TYPE_RECV_SHARE_COMMODITY -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_commodity, parent, false)
                return ShareCommodityHolder(view)
            }

            MESSAGE_TYPE_SENT_SHARE_COMMODITY -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_sent_commodity, parent, false)
                return ShareCommodityHolder(view)
            }

            MESSAGE_TYPE_SEND_HELP_PAY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_row_sent_message_help_pay, parent, false)
                return HelpPayHolder(view)
            }

            MESSAGE_TYPE_RECV_HELP_PAY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_row_received_message_help_pay, parent, false)
                return HelpPayHolder(view)
            }

            MESSAGE_TYPE_SEND_PRESCRIPTION_HELP_PAY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_row_sent_message_help_pay, parent, false)
                return PrescriptionHelpPayHolder(view)
            }

            MESSAGE_TYPE_RECV_PRESCRIPTION_HELP_PAY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_row_received_message_help_pay, parent, false)
                return PrescriptionHelpPayHolder(view)
            }

            MESSAGE_TYPE_SEND_PATIENT_ASK -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.item_row_sent_message_patient_ask, parent, false)
                return PatientAskHolder(view)
            }

            MESSAGE_TYPE_SEND_PREFESSION_ANWSER -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.item_row_received_message_profession_answer, parent, false)
                return ProfessionAnswerHolder(view)
            }

            else -> {
                val  view = LayoutInflater.from(context).inflate(R.layout.ease_row_received_bigexpression, parent, false)
                return BigExpressionViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: EaseCommonViewHolder, position: Int) {
        // This guards against binding a position past the end of the list, which can happen when
        // messages was swapped for a shorter list before RecyclerView caught up.
        if (position >= messages.size) {
            return
        }


        val item = messages[position]
        // A message shows its time if it is first in the list, or if it is not close enough in
        // time to the previous message. The compound drawables are cleared each time because the
        // same view may earlier have shown the unread hint with side drawables.
        holder.timeStampView?.let {
            if (position == 0) {
                it.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                it.text = DateUtils.getTimestampString(Date(item.msgTime))
                it.visibility = View.VISIBLE
            } else {
                // show time stamp only if the previous message is not close enough in time
                val prevMessage = messages[position - 1]
                if (DateUtils.isCloseEnough(item.msgTime, prevMessage.msgTime)) {
                    it.visibility = View.GONE
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    it.text = DateUtils.getTimestampString(Date(item.msgTime))
                    it.visibility = View.VISIBLE
                }
            }
        }
        // The delivered mark is shown only when the SDK options ask for delivery acks. It is
        // hidden with INVISIBLE, not GONE, so the row layout does not shift when the state
        // changes.
        if (EMClient.getInstance().options.requireDeliveryAck) {
            if (holder.deliveredView != null) {
                if (item.isDelivered) {
                    holder.deliveredView!!.visibility = View.VISIBLE
                } else {
                    holder.deliveredView!!.visibility = View.INVISIBLE
                }
            }
        }
        // If the message has been read, the delivered mark is hidden and the read label shown. If
        // it has not, the unread label appears only when the message's chat type is Chat, and in
        // every other chat type the label is hidden.
        if (EMClient.getInstance().options.requireAck) {
            if (holder.ackedView != null) {
                if (item.isAcked) {
                    holder.deliveredView?.visibility = View.INVISIBLE
                    holder.ackedView!!.text = context.getString(R.string.already_read)
                    holder.ackedView!!.visibility = View.VISIBLE
                } else {
                    if (item.chatType == EMMessage.ChatType.Chat) {
                        holder.ackedView!!.text = context.getString(R.string.unread)
                        holder.ackedView!!.visibility = View.VISIBLE
                    } else {
                        holder.ackedView!!.visibility = View.INVISIBLE
                    }
                }
            }
        }
        // The tag is cleared on every bind so a recycled view does not carry a marker flag from
        // another message into onViewAttachedToWindow.
        holder.timeStampView?.tag = null
        // This runs after the normal timestamp logic, so the hint overrides any time text. If
        // there is no hint yet, the view is tagged 1 and the marker is consumed when the row
        // becomes visible. A holder with no timestamp view cannot show a marker, so the marker is
        // consumed right away.
        if (item.msgId == topUnreadMessageId) {
            if (topUnreadMessageHint != null && holder.timeStampView != null) {
                holder.timeStampView?.let {
                    it.text = topUnreadMessageHint
                    it.visibility = View.VISIBLE
                    it.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.bg_chat_unread_new), null, context.getDrawable(R.drawable.bg_chat_unread_new), null)
                    it.compoundDrawablePadding = it.dp2px(8)
                }
            } else if (holder.timeStampView != null) {
                holder.timeStampView?.tag = 1
            } else {
                topUnreadMessageId = null
                LiveDataBus.get().with(LiveDataBus.KEY_IM_TOP_UNREAD_COUNT).value = 0
            }
        }
        // This works the same as the top marker, but uses tag 2 and the bottom unread id and
        // LiveDataBus key. A single message can match both ids, and then the bottom hint is
        // written last and wins.
        if (item.msgId == bottomUnreadMessageId) {
            if (bottomUnreadMessageHint != null && holder.timeStampView != null) {
                holder.timeStampView?.let {
                    it.text = bottomUnreadMessageHint
                    it.visibility = View.VISIBLE
                    it.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.bg_chat_unread_new), null, context.getDrawable(R.drawable.bg_chat_unread_new), null)
                    it.compoundDrawablePadding = it.dp2px(8)
                }
            } else if (holder.timeStampView != null) {
                holder.timeStampView?.tag = 2
            } else {
                bottomUnreadMessageId = null
                LiveDataBus.get().with(LiveDataBus.KEY_IM_BOTTOM_UNREAD_COUNT).value = 0
            }
        }

        displayPortrait(item, holder)

        // The order is fixed: avatar and name first, then the holder's generic initData, then the
        // direction-specific data. Holder code can therefore overwrite what displayPortrait set.
        holder.initData(context, item)
        handleMessage(context, holder, item)

        // position and item are captured when the row is bound, so the long-click callback reports
        // the values from the last bind. Audio holders are skipped, but the listener still returns
        // true and consumes the long press, so no other long-click handling runs for them.
        holder.bubbleLayout?.setOnLongClickListener {
            if (holder !is AudioViewHolder) {
                itemClickListener?.onBubbleLongClick(it, position, item)
            }
            true
        }
    }

    /**
     * A tag set while binding means the row held an unread marker but no hint text. Once the row
     * is attached, the user can see it, so the matching marker id is cleared and its LiveDataBus
     * count is set to 0. The comparison works because the tag holds a boxed Int.
     */
    override fun onViewAttachedToWindow(holder: EaseCommonViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.timeStampView?.tag?.let {
            if (it == 1) {
                topUnreadMessageId = null
                LiveDataBus.get().with(LiveDataBus.KEY_IM_TOP_UNREAD_COUNT).value = 0
            } else if (it == 2) {
                bottomUnreadMessageId = null
                LiveDataBus.get().with(LiveDataBus.KEY_IM_BOTTOM_UNREAD_COUNT).value = 0
            }
        }
    }

    /**
     * Messages whose direction is neither SEND nor RECEIVE get no direction-specific binding.
     */
    private fun handleMessage(context: Context, holder: EaseCommonViewHolder, message: EMMessage) {
        if (message.direct() == EMMessage.Direct.SEND) {
            handleSendMessage(context, holder, message)
        } else if (message.direct() == EMMessage.Direct.RECEIVE) {
            handlerReceiveMessage(context, holder, message)
        }
    }

    private fun handlerReceiveMessage(context: Context, holder: EaseCommonViewHolder, message: EMMessage) {
        holder.receviceData(message)
    }

    private fun handleSendMessage(context: Context, holder: EaseCommonViewHolder, message: EMMessage) {
        holder.sendMessageData(context, message)
    }

    /**
     * Scanning starts at playIndex itself and goes forward, so messages above it are never picked.
     * Nothing happens if the player is already playing. Only received messages count: a VOICE
     * message must be unlistened, and a TXT message must have an msg_ext_audioFile JSON whose
     * isUnread is not false, so a null value counts as unread. The first match is played, and the
     * scan then stops.
     */
    private fun playNextAudioMessage(playIndex: Int) {
        if (playIndex < itemCount) {
            val player: EaseChatRowVoicePlayer = EaseChatRowVoicePlayer.getInstance(context)
            if (player.isPlaying) {
                return
            }
            for (i in playIndex until itemCount) {
                val item = getItem(i)
                if (item != null && item.direct() == EMMessage.Direct.RECEIVE) {
                    if (item.type == EMMessage.Type.VOICE && !item.isListened()) {
                        playAudioMessage(i, item)
                        return
                    } else if (item.type == EMMessage.Type.TXT && !item.getStringAttribute("msg_ext_audioFile", "").isNullOrEmpty() && GsonUtils.fromJson<CircleVoiceMessage>(
                            item.getStringAttribute(
                                "msg_ext_audioFile",
                                ""
                            ), CircleVoiceMessage::class.java
                        ).isUnread != false
                    ) {
                        playAudioMessage(i, item)
                        return
                    }
                    // This is reached for each received message that is not picked, and each time
                    // it rebinds the row at playIndex, not the row at i.
                    notifyItemChanged(playIndex)
                }
            }
        }
    }

    /**
     * If the row is on screen, its real holder handles the click, so its play UI updates too. If
     * not, a detached holder is inflated from the sent voice or audio layout, filled with the
     * message and clicked, so playback still runs for rows that are scrolled away. The same
     * playListener is attached, so the chain can go on from there.
     */
    private fun playAudioMessage(position: Int, playMessage: EMMessage) {
        val isVoice: Boolean = (playMessage.type == EMMessage.Type.VOICE)
        Log.d("yuying", "------playAudioMessage----$position------isVoice=$isVoice")
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            (holder as EaseCommonViewHolder).onClickEvent(context, playMessage, position)
        } else {
            var voiceHolder: EaseCommonViewHolder
            if (isVoice) {
                voiceHolder = VoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.ease_row_sent_voice, null, false), playListener)
            } else {
                voiceHolder = AudioViewHolder(LayoutInflater.from(context).inflate(R.layout.ease_row_sent_audio, null, false), playListener)
            }
            voiceHolder.initData(context, playMessage)
            voiceHolder.onClickEvent(context, playMessage, position)
        }
    }

    /**
     * This acts only when the recalled message is the one playing right now. Playback stops, and
     * the search for the next unplayed message starts at the recalled message's index. If the id
     * is no longer in the list, the player just stays stopped.
     */
    fun recallMessage(message: EMMessage) {
        // stop the recalled message if it is playing and continue with the next unread one
        if (EaseChatRowVoicePlayer.getInstance(context).isPlaying && message.msgId == EaseChatRowVoicePlayer.getInstance(context).currentPlayingId) {
            EaseChatRowVoicePlayer.getInstance(context).stop()
            for (i in 0 until itemCount) {
                if (getItem(i)?.msgId == message.msgId) {
                    playNextAudioMessage(i)
                    return
                }
            }
        }
    }

    /**
     * If a refresh is already queued, the call is dropped, so many calls in a row lead to a single
     * rebuild. The message is sent with no delay, so it runs on the handler's next turn and not
     * inside this call.
     */
    fun refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return
        }
        val msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST)
        handler.sendMessage(msg)
    }

    fun addExpertEndLayouy() {
        mIsExpertEnd = true
        notifyDataSetChanged()
    }

    /**
     * All pending refresh and scroll messages are cancelled first. Then one refresh and one scroll
     * are posted with the same 100 ms delay. Messages with equal times run in the order they were
     * posted, so the refresh swaps in the new list before the scroll reads messages.size. For
     * example, three calls within 100 ms produce one rebuild followed by one scroll.
     */
    fun refreshSelectLast(isSmooth: Boolean = true) {
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST)
        handler.removeMessages(HANDLER_MESSAGE_SMOOTH_SELECT_LAST)
        handler.removeMessages(HANDLER_MESSAGE_EXPERT_SMOOTH_SELECT_LAST)
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST)
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100)
        if (isSmooth) {
            handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SMOOTH_SELECT_LAST, 100)
        } else {
            handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100)
        }
    }

    /**
     * This has the same cancel-then-post pattern as refreshSelectLast, but the scroll step uses
     * the code that scrolls to itemCount.
     */
    fun refreshExpertSelectLast() {
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST)
        handler.removeMessages(HANDLER_MESSAGE_SMOOTH_SELECT_LAST)
        handler.removeMessages(HANDLER_MESSAGE_EXPERT_SMOOTH_SELECT_LAST)
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST)
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100)
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_EXPERT_SMOOTH_SELECT_LAST, 100)
    }

    fun refreshSeekTo(position: Int) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST))
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter. Every
     * queued refresh and scroll therefore runs there, and notifyDataSetChanged is called from that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    internal var handler: Handler = object : Handler() {

        override fun handleMessage(message: Message) {
            if (message.what == HANDLER_MESSAGE_REFRESH_LIST) {
                refreshList()
            } else if (message.what == HANDLER_MESSAGE_SMOOTH_SELECT_LAST) {
                if (messages.size > 0) {
                    // The smooth scroll asks for position messages.size. With 10 messages that is
                    // 10, while the last adapter position is 9.
                    recyclerView.smoothScrollToPosition(messages.size)
                }
            } else if (message.what == HANDLER_MESSAGE_EXPERT_SMOOTH_SELECT_LAST) {
                if (messages.size > 0) {
                    recyclerView.smoothScrollToPosition(itemCount)
                }
            } else if (message.what == HANDLER_MESSAGE_SELECT_LAST) {
                if (messages.size > 0) {
                    // The non-smooth scroll jumps straight to the last adapter position, size - 1.
                    recyclerView.scrollToPosition(messages.size - 1)
                }
            } else if (message.what == HANDLER_MESSAGE_SEEK_TO) {
                val position: Int = message.arg1
                recyclerView.smoothScrollToPosition(position)
            }
        }

        // The list is rebuilt from the conversation every time. Messages whose ext msgType equals
        // either of the two assistant values are dropped here and never shown. All messages are
        // marked read, which assumes the list is on screen whenever a refresh runs. The list
        // object is replaced, not changed in place, so a full notifyDataSetChanged is used.
        private fun refreshList() {
            messages = ArrayList(conversation.allMessages.filter { it.ext()["msgType"] != "im_assistant_only_tips" && it.ext()["msgType"] != "im_assistant_doctor_create"})
            conversation.markAllMessagesAsRead()
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null past the end so callbacks that hold old positions can compare msgIds without
     * throwing.
     */
    fun getItem(position: Int): EMMessage? {
        return if (position < messages.size) messages[position] else null
    }

    /**
     * The checks run in a fixed order and the first match wins. For TXT messages that order is:
     * big-expression flag, the msgType values, commodityShare, isNewInGroup, ShareArticle,
     * msg_ext_audioFile, and the recall flag last. For example, a message with both ShareArticle
     * and msg_ext_audioFile shows as a share link, not an audio file. A recalled message whose
     * msgType is helpPay still shows as help pay.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        if (item != null) {
            if (item.type == EMMessage.Type.TXT) {
                if (item.getBooleanAttribute("em_is_big_expression", false)) {
                    return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_EXPRESSION else MESSAGE_TYPE_SENT_EXPRESSION
                } else if (item.getStringAttribute("msgType", "") == "im_profession_patient_finish") {
                    return MESSAGE_EXPERT_END_TYPE
                } else if (item.getStringAttribute("msgType", "") == "im_profession_patient_status_tips") {
                    return MESSAGE_PATIENT_TIP_FOR_INQUIRY
                } else if (item.getStringAttribute("msgType", "") ==  "im_profession_doctor") {
                    return MESSAGE_TYPE_SEND_PREFESSION_ANWSER
                } else if (item.getStringAttribute("msgType", "") ==  "im_profession_patient") {
                    return MESSAGE_TYPE_SEND_PATIENT_ASK
                } else if (item.getStringAttribute("msgType", "") ==  "helpPay") {
                    return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_HELP_PAY else  MESSAGE_TYPE_SEND_HELP_PAY
                } else if (item.getStringAttribute("msgType", "") ==  "helpPayYIFeng") {
                    return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_PRESCRIPTION_HELP_PAY else  MESSAGE_TYPE_SEND_PRESCRIPTION_HELP_PAY
                } else if (item.getStringAttribute("msgType", "") ==  "im_prescription_doctor") {
                    return  MESSAGE_TYPE_RECV_PRESCRIPTION
                } else if (!item.getStringAttribute("commodityShare", "").isNullOrEmpty()) {
                    return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_SHARE_COMMODITY else MESSAGE_TYPE_SENT_SHARE_COMMODITY
                } else if (item.getStringAttribute("isNewInGroup", "").isNotEmpty()) {
                    return MESSAGE_TYPE_NEW_GROUP
                } else if (!item.getStringAttribute("ShareArticle", "").isNullOrEmpty()) {
                    return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_SHARE_LINK else  MESSAGE_TYPE_SENT_SHARE_LINK
                } else if (!item.getStringAttribute("msg_ext_audioFile", "").isNullOrEmpty()) {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)   MESSAGE_TYPE_RECV_AUDIO_FILE else  MESSAGE_TYPE_SENT_AUDIO_FILE
                } else if (item.getBooleanAttribute("message_recall", false)) {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)   MESSAGE_TYPE_RECV_RECALL else  MESSAGE_TYPE_SENT_RECALL
                } else {
                    return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_TXT else MESSAGE_TYPE_SENT_TXT
                }
         } else if (item.type == EMMessage.Type.IMAGE) {
                return if (item.direct() == EMMessage.Direct.RECEIVE)  MESSAGE_TYPE_RECV_IMAGE else  MESSAGE_TYPE_SENT_IMAGE
            } else if (item.type == EMMessage.Type.LOCATION) {
                return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_LOCATION else MESSAGE_TYPE_SENT_LOCATION
            } else if (item.type == EMMessage.Type.VOICE) {
                return  if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_VOICE else MESSAGE_TYPE_SENT_VOICE
            } else if (item.type == EMMessage.Type.VIDEO) {
                return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_VIDEO else MESSAGE_TYPE_SENT_VIDEO
            } else if (item.type == EMMessage.Type.FILE) {
                return if (item.direct() == EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_FILE else MESSAGE_TYPE_SENT_FILE
            }
        }
        // Returned for a null item or an SDK type not handled above. onCreateViewHolder sends it
        // to its fallback branch.
        return -1
    }

    /**
     * Ids are the positions themselves, so an id belongs to a slot and not to a message. Inserting
     * a message earlier in the list shifts the ids of every row after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The id is passed together with the position so the receiver can check that the position
     * still points at the same message.
     */
    interface OnVoicePlayListener {
        fun onPlayComplete(position: Int, msgId: String)
    }

    /**
     * A message is the current user's own when its sender id equals the logged-in user id with the
     * suffix ca appended. Own messages show the user's own avatar, hide the name and stop there.
     * Other senders are handled by three branches: chatType 1, groups whose description is
     * inquiry, and all other groups.
     */
    private fun displayPortrait(message: EMMessage, holder: EaseCommonViewHolder) {
        if (message.from == "${(context.applicationContext as HealthApplication).mUserInfoRes.userId}ca") {
            holder.userAvatarView?.loadAliHeadPortrait((context.applicationContext as HealthApplication).mUserInfoRes.headImgUrl)
            holder.nameView?.visibility = View.GONE
            ImUserInfoDaoHelper.fetchUserInfoGroupDao(context, imUserOrGroupId, message.from)
            // This join text is set first. showInviteJoin then replaces it if the body is an
            // invite JSON, and otherwise the text stays as set here.
            holder.tv_joinCircle?.text = "我 已加入圈子"
            holder.tv_joinCircle?.let {
                showInviteJoin(it, message) // 展示邀请入群消息
            }

            return
        } else {
            if (chatType == 1) {
                // The medicineBoxId is passed with an empty-string fallback when it is null, so
                // the lookup always gets a non-null value.
                val imUserInfo =
                    ImUserInfoDaoHelper.fetchUserInfoFromDao(context, message.from, (context.applicationContext as HealthApplication).mUserInfoRes.medicineBoxId ?: "")
                holder.userAvatarView?.loadAliHeadPortrait(imUserInfo?.userPortrait)
                holder.nameView?.visibility = View.GONE
            } else {
                val group = EMClient.getInstance().groupManager().getGroup(imUserOrGroupId)
                // For inquiry groups, name, avatar and role come from InquiryGroupDaoHelper. The
                // role tag is set only for memberRole 1 or 2. For any other role the tag is made
                // visible but its text and background are left as they were. If no member record
                // is found, none of these views are touched.
                if(group?.description == "inquiry") {
                    val imGroupMemberInfo = InquiryGroupDaoHelper.fetchByGroupIdAndMemberImId(context, imUserOrGroupId,message.from)
                    if (imGroupMemberInfo != null) {
                        holder?.nameView?.visibility = View.VISIBLE
                        holder.nameView?.text = imGroupMemberInfo.memberName
                        holder?.userAvatarView?.loadHeadPortrait(imGroupMemberInfo.memberHeadImage)
                        holder?.tvMemberRole?.let {
                            it.visibility = View.VISIBLE

                            if (imGroupMemberInfo.memberRole == 1) {
                                it.setBackgroundResource(R.drawable.bg_shape_3d86ff)
                                it.text = "医生"
                            } else if (imGroupMemberInfo.memberRole == 2) {
                                it.setBackgroundResource(R.drawable.bg_shape_0bc4bd)
                                it.text = "医助"
                            }

                        }
                    }
                } else {
                    // The context is cast to ChatMessageActivity without a check, so on this
                    // branch the adapter must have been built with that activity. Any other
                    // Context would throw a ClassCastException on the first bind of a message from
                    // another member.
                    val imGroupMemberInfo = ImUserInfoDaoHelper.fetchUserInfoGroupDao(context, imUserOrGroupId, message.from)
                    holder.userAvatarView?.loadAliHeadPortrait(imGroupMemberInfo?.userPortrait)

                     // Role tags are shown only once the activity's circleDetailRes is loaded.
                     // Role 1 gets the owner tag and every other role, or a missing record, hides
                     // it.
                     if ((context as ChatMessageActivity).circleDetailRes != null ) {
                        if (imGroupMemberInfo != null) {
                            if (imGroupMemberInfo.role == 1) {
                                holder?.tvMemberRole?.let {
                                    it.visibility = View.VISIBLE
                                    it.text = "圈主"
                                    it.background = context.resources.getDrawable(R.drawable.bg_chat_member_tag)
                                }
                            } else {
                                holder?.tvMemberRole?.let {
                                    it.visibility = View.GONE
                                }
                            }
                        } else {
                            holder?.tvMemberRole?.let {
                                it.visibility = View.GONE
                            }
                        }

                        // When the circle type is 3, this block runs after the one above and can
                        // override it. Role 2 shows the administrator tag and role 0 hides the
                        // tag. Role 1 keeps the owner tag from above.
                        if (context.circleDetailRes!!.type == 3 && imGroupMemberInfo != null) {
                            if (imGroupMemberInfo.role == 2) {
                                holder?.tvMemberRole?.let {
                                    it.visibility = View.VISIBLE
                                    it.text = "管理员"
                                    it.background = context.resources.getDrawable(R.drawable.bg_chat_member_administrators_tag)
                                }
                            } else if (imGroupMemberInfo.role == 0) {
                                holder?.tvMemberRole?.let {
                                    it.visibility = View.GONE
                                }
                            }
                        }
                     }

                    holder.nameView?.visibility = View.VISIBLE
                    holder.nameView?.text = imGroupMemberInfo?.nickName
                    holder.tv_joinCircle?.text = "\"${imGroupMemberInfo?.nickName}\" 已加入圈子"
                    holder.tv_joinCircle?.let {
                        showInviteJoin(it, message) // 展示邀请入群消息
                    }
                    // The sender id has its last two characters removed before the detail screen
                    // opens, which strips the ca suffix added to user ids. A sender id shorter
                    // than two characters would make substring throw.
                    holder.userAvatarView?.singleClick {
                        FriendDetailActivity.show(context as Activity, message.from.substring(0, message.from.length - 2), 456, "ca")
                    }
                }
            }
        }
    }

    /**
     * The text body is parsed as an invite JSON, and only type invite changes the text. If either
     * id is missing, the text is cleared. The wording then depends on whether the current user is
     * the inviter, the invitee or neither, with nicknames looked up in the group member store. If
     * the body is not a text body or the JSON does not parse, the exception is caught and printed,
     * and the text set by the caller stays.
     */
    private fun showInviteJoin(textView: TextView, message: EMMessage) {
        try {
            val gson =
                GsonUtils.fromJson<CircleInviteRes>((message.body as EMTextMessageBody).message, CircleInviteRes::class.java)
            val imId: String = "${(context.applicationContext as HealthApplication).mUserInfoRes.userId}ca"
            val inviterImId = gson?.inviter?.imId
            val inviteeImId = gson?.invitee?.imId
            when (gson?.type) {
                "invite" -> {
                    if (inviterImId.isNullOrEmpty() || inviteeImId.isNullOrEmpty()) textView.text = ""
                    else {
                        val inviterName =
                            ImUserInfoDaoHelper.fetchUserInfoGroupDao(context, imUserOrGroupId, inviterImId)
                        val inviteeName =
                            ImUserInfoDaoHelper.fetchUserInfoGroupDao(context, imUserOrGroupId, inviteeImId)
                        if (imId == inviterImId) {
                            // 我是邀请人
                            textView.text = "你邀请 \"${inviteeName?.nickName}\" 加入圈子"
                        } else if (imId == inviteeImId) {
                            // 我是被邀请人
                            textView.text = "\"${inviterName?.nickName}\" 邀请你加入圈子"
                        } else {
                            textView.text = "\"${inviterName?.nickName}\" 邀请 \"${inviteeName?.nickName}\" 加入圈子"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
