/*
 * Builds the chat "more" menu as a list of labels and binds each label to an icon and a listener
 * method. setType and setHomeCircle rebuild the list and refresh the view. setCircleMaster and
 * setIsNormalMessage only store flags that take effect at the next rebuild, so they must be called
 * before one of those two. The list starts empty, so nothing shows until setType or setHomeCircle
 * runs. onBindViewHolder picks the icon and callback by matching the label text, so the strings in
 * createItemData and the when branches must match exactly.
 */
package com.renbevan.easemob.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.glide.Glide
import com.renbevan.easemob.R

class MoreMenuAdapter(private val context: Context, private var imageSelectChangedListener: OnPhotoSelectChangedListener): RecyclerView.Adapter<MoreMenuAdapter.ImageViewHolder>() {

    private var isHomeCircle = false

    /**
     * Values 1 and 2 add the two call items, and 2 also adds "药箱留言". Any other value takes the
     * else branch.
     */
    private var type = 1
    private var isCircleMaster = false
    /**
     * Read only in createItemData; when false, "文件" is left out.
     */
    private var isNormalMessage = true //是否普通消息，非普通消息没有文件
    private var itemNames = arrayListOf<String>()

    fun setType(type: Int) {
        this.type = type
        createItemData()
    }

    fun setCircleMaster(isCircleMaster: Boolean) {
        this.isCircleMaster = isCircleMaster
    }

    fun setHomeCircle(isHomeCircle: Boolean) {
        this.isHomeCircle = isHomeCircle
        createItemData()
    }

    fun setIsNormalMessage(isNormalMessage: Boolean) {
        this.isNormalMessage = isNormalMessage
    }

    /**
     * Order is fixed. Type 1 with a normal message gives 相册, 拍摄, 视频通话, 语音通话, 文件; type 2 appends
     * 药箱留言 as the sixth item. Type 3 as circle master outside the home circle, with no normal
     * message, gives 相册, 拍摄, 音频.
     */
    private fun createItemData() {

        // Clearing first lets repeated setter calls rebuild the list without duplicating labels.
        itemNames.clear()
        itemNames.add("相册")
        itemNames.add("拍摄")
        when (type) {
            1, 2 -> {
                itemNames.add("视频通话")
                itemNames.add("语音通话")
            }
            else ->
                if (isCircleMaster && !isHomeCircle)
                    itemNames.add("音频")
        }
        if (isNormalMessage)
            itemNames.add("文件")
        if (type == 2){
            itemNames.add("药箱留言")
        }
        // Every row is rebound because the list may change length and order.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemNames.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val contentView = LayoutInflater.from(context).inflate(R.layout.ease_chat_menu_item, parent, false)
        return ImageViewHolder(contentView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.label.text = itemNames[position]
        // Each label maps to one listener method; a label added in createItemData needs a matching
        // branch here to get an icon and a click action.
        when (itemNames[position]) {
            "相册" -> {
                Glide.with(context).load(R.mipmap.ic_ease_gallery).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onTakePhoto() }
            }
            "拍摄" -> {
                Glide.with(context).load(R.mipmap.ic_ease_camera).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onCamra() }
            }
            "视频通话" -> {
                Glide.with(context).load(R.mipmap.ic_ease_video).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onVideo() }
            }
            "语音通话" -> {
                Glide.with(context).load(R.drawable.ic_voice_call).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onVoice() }
            }
            "文件" ->{
                Glide.with(context).load(R.mipmap.ic_ease_file).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onFile() }
            }
            "音频" ->{
                Glide.with(context).load(R.mipmap.ic_ease_voice).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onVoiceRecord() }
            }
            "药箱留言" ->{
                Glide.with(context).load(R.mipmap.ic_ease_remain_msg).into(holder.pictrue)
                holder.itemView.setOnClickListener { imageSelectChangedListener.onRemainMessage() }
            }
        }
    }

    inner class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        /**
         * Also keeps the row view as a property of the holder.
         */
        internal var contentView: View = contentView
        var pictrue: ImageView = contentView.findViewById(R.id.image)
        var label: TextView

        init {

            label = contentView.findViewById(R.id.text)

        }
    }

    /**
     * Receives menu clicks. onFile and onVoiceRecord have empty default bodies, so implementers
     * may skip them, and those items then do nothing when tapped.
     */
    interface OnPhotoSelectChangedListener {
        fun onTakePhoto()

        fun onCamra()

        fun onVideo()

        fun onVoice()

        fun onFile(){}

        fun onVoiceRecord(){}

        fun onRemainMessage()
    }
}
