/*
 * Shows a list that mixes published content items and local drafts, each drawn as a picture or
 * video card. getItemViewType picks one of four view types from whether an entry carries a draft,
 * and from its type. onCreateViewHolder inflates the picture or video layout into a draft or
 * content holder. onBindViewHolder then branches on the holder's abstract base class rather than
 * on the view type. Taps, deletions and likes go to an OnImageItemClickListener set through
 * setOnImageItemClickListener. A long press shows a delete overlay, and a later tap dismisses it
 * instead of opening the item.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.Utils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.content.activity.ContentEntity
import com.renbevan.tcjk.ui.content.activity.PublishPicturesActivity
import com.renbevan.tcjk.ui.content.activity.PublishVideosActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.util.glide.GlideRoundedCornersTransform
import com.renbevan.tcjk.util.glide.GlideRoundedCornersTransform.CornerType
import com.umeng.analytics.MobclickAgent

/**
 * activity is used for inflating, for Glide, for showing dialogs and for starting screens.
 * contentEntity is read by position and never changed here. Each entry needs a non-null
 * draftEntity or a non-null contentBaseEntity, or the !! reads throw.
 */
class ContentViewAdapter(private val activity: BaseActivity, private val contentEntity: ArrayList<ContentEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders call back into this interface when bound items are tapped, liked or confirmed for
     * deletion. The position they pass is the adapter position captured when the holder was bound.
     */
    interface OnImageItemClickListener {
        fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int)
        fun deleteItem(id : String,position:Int)
        fun deleteDraft(id: String,position:Int)
        fun clickCollect(flag: Boolean, id : String,indexOfList:Int,position: Int)
        fun clickfavorite(flag: Boolean, id : String,indexOfList:Int,position: Int)
        fun onAddPictureClick()
    }

    /**
     * Stays null until setOnImageItemClickListener is called. Every call site uses ?., so events
     * raised before then are dropped silently.
     */
    private var listener: OnImageItemClickListener? = null

    private var mImageSize: Int

    fun setOnImageItemClickListener(listener: OnImageItemClickListener) {
        this.listener = listener
    }

    init {
        mImageSize = Utils.getImageItemWidth(activity)
    }

    companion object {
        /**
         * Values 0 and 1 are published items and 2 and 3 are drafts. onCreateViewHolder and
         * getItemViewType must agree on these numbers.
         */
        private const val ITEM_TYPE_PICTURE = 0
        private const val ITEM_TYPE_VIDEO = 1
        private const val ITEM_TYPE_DRFAT_PICTUR = 2
        private const val ITEM_TYPE_DRFAT_VIDEO = 3

    }

    /**
     * Both picture types inflate item_content_picture and both video types inflate
     * item_content_video. The else branch takes ITEM_TYPE_VIDEO and any unknown value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder = when (viewType) {
            ITEM_TYPE_DRFAT_PICTUR -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_content_picture, parent, false)
                PictureViewDraftHolder(view)
            }
            ITEM_TYPE_DRFAT_VIDEO -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_content_video, parent, false)
                VideoViewDraftHolder(view)
            }
            ITEM_TYPE_PICTURE -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_content_picture, parent, false)
                PictureViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_content_video, parent, false)
                VideoViewHolder(view)
            }
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The branch is chosen by the holder's base class, so all four concrete holders fall into
        // one of two binding paths.
        when(holder){
            is ContentViewAdapter.ContentViewHolder->{
                // The delete overlay is shown only if it is hidden. Returning true consumes the
                // long press, so no click fires after it.
                holder.itemView.setOnLongClickListener {
                    if (holder.delete.visibility == View.GONE){
                        holder.cover.visibility = View.VISIBLE
                        holder.delete.visibility = View.VISIBLE
                    }
                    return@setOnLongClickListener true
                }
                // Holders are recycled, so the delete state from an earlier item is cleared on
                // every bind.
                holder.delete.visibility = View.GONE

                // getItemViewType only yields a content type when draftEntity is null, and it
                // already asserts that this entity is present.
                val contentBaseEntity = contentEntity[position].contentBaseEntity!!
                // Cell width is half of the screen width minus 40dp. For example, a 1080px screen
                // at density 3 gives (1080 - 120) / 2 = 480px.
                val contentListItemWidth = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity,40f)) / 2
                val layoutParams = holder.flCover.layoutParams
                layoutParams.width = contentListItemWidth
                // The cell starts square, so the width serves as the baseline that the computed
                // height is compared against.
                layoutParams.height = contentListItemWidth
                //图片地址中带有 $宽*高$ 时按其比例计算高度
                val pattern = "\\$(\\d+\\*\\d+)\\$".toRegex()
                // images must be non-empty, or images[0] throws. For a width of 480, a
                // "$720*1280$" marker gives 1280 / 720 * 480 ≈ 853, which is capped at 800. A
                // "$1280*720$" marker gives 270, which is under 480, so the cell stays square.
                val result = pattern.find(contentBaseEntity.images[0])
                if (result != null){
                    val sizes = result.groups[1]!!.value.split("*")
                    val height = (sizes[1].toFloat() / sizes[0].toFloat() * contentListItemWidth)
                    if (height > layoutParams.height){
                        if (height > 800){
                            layoutParams.height = 800
                        }else{
                            layoutParams.height = height.toInt()
                        }
                    }else{
                        layoutParams.height = contentListItemWidth
                    }
                }else{
                    // Without a marker, the entity's own width and height are used with float
                    // division. A width of 0 gives Infinity and is capped at 800. A 0/0 result is
                    // NaN, which fails the comparison and leaves the cell square.
                    val height = contentBaseEntity.height.toFloat() / contentBaseEntity.width * contentListItemWidth
                    if (height > layoutParams.height){
                        if (height > 800){
                            layoutParams.height = 800
                        }else{
                            layoutParams.height = height.toInt()
                        }
                    }else{
                        layoutParams.height = contentListItemWidth
                    }
                }
                holder.flCover.layoutParams = layoutParams
                // Center-crops into the cell, rounds only the top corners by 5, and caches on disk
                // both the source and the transformed result.
                val requestOptions = RequestOptions().centerCrop()
                    .priority(Priority.HIGH)
                    .optionalTransform(GlideRoundedCornersTransform(5f, CornerType.TOP))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                // A null readCount leaves the text unchanged. The visibility check further down
                // hides the row in that case.
                contentBaseEntity.readCount?.let {
                    holder.tvReadCount.text = it.toString()
                }

                // The URL is resized to the cell's pixel size, and override makes Glide decode to
                // the same size, so the image matches the computed cell.
                Glide.with(activity)
                    .load(AliossUtils.resize(contentBaseEntity.images[0], layoutParams.width, layoutParams.height))
                    .override(layoutParams.width, layoutParams.height)
                    .apply(requestOptions)
                    .into(holder.imageCover)

                // The level badge appears only when level equals 1. Null or any other value hides
                // it.
                holder.iv_level.visibility = if(contentBaseEntity.level != null && contentBaseEntity.level == 1) View.VISIBLE else View.GONE

                holder.creatorProfile.loadAliHeadPortrait(contentBaseEntity.authorImgUrl)
                // authorId is asserted non-null only when the avatar is tapped, so a missing id
                // throws at click time, not at bind time.
                holder.creatorProfile.singleClick {
                    FriendDetailActivity.show(activity,contentBaseEntity.authorId!!, 457)
                }
                //添加话题
                holder.taglayout.removeAllViews()
                // Tags are cleared just before this, so recycled rows do not pile up old tags. A
                // null or empty topics list adds none.
                contentBaseEntity.topics?.takeIf {
                    it.isNotEmpty()
                }?.forEach {
                    // Inflating with a null parent ignores the root's layout attributes. The tag
                    // gets LinearLayout's default wrap-content params when it is added.
                    val tv = LayoutInflater.from(activity).inflate(R.layout.item_content_tag, null, false) as TextView
                    tv.text = it.topicName
                    holder.taglayout.addView(tv)
                    tv.singleClick {
                        LabelResultActivity.show(activity,it.topicName,1)
                    }
                }

                holder.title.text = contentBaseEntity.title
                holder.creatorName.text = contentBaseEntity.author
                //删除按钮显示时点击取消删除状态，否则打开内容
                holder.itemView.singleClick {
                    // Dismissing the overlay keeps the cover visible for status 2, where the cover
                    // also serves as the review-failed mask.
                    if (holder.delete.visibility == View.GONE){
                        listener?.onImageItemClick(holder.itemView,contentBaseEntity,position)
                    }else{
                        if (contentBaseEntity.status != null && contentBaseEntity.status == 2){
                            holder.cover.visibility = View.VISIBLE
                        }else{
                            holder.cover.visibility = View.GONE
                        }
                        holder.delete.visibility = View.GONE
                    }
                }

                // Published items never show the draft label. Drafts turn it on in their own
                // branch.
                holder.draft.visibility = View.GONE
                // Status values other than 1, 2 and 3, including null, leave these review views as
                // they were in the last bind.
                when (contentBaseEntity.status) {
                    //审核中
                    1 -> {
                        holder.reviewStatus.visibility = View.VISIBLE
                        holder.cover.visibility = View.GONE
                        holder.reviewFailed.visibility = View.GONE
                        holder.reviewFailedReason.visibility = View.GONE
                    }
                    //审核失败
                    2 -> {
                        // Failed items show the cover, the hint, the failure block and the
                        // server's failure reason.
                        holder.run {
                            reviewStatus.visibility = View.GONE
                            cover.visibility = View.VISIBLE
                            reviewHint.visibility = View.VISIBLE
                            reviewFailed.visibility = View.VISIBLE
                            reviewFailedReason.visibility = View.VISIBLE
                            //展示失败原因
                            reviewFailedReason.text = contentBaseEntity.failureReason
                            //编辑失败内容
                            changeContent.singleClick {
                                // An analytics event is recorded before the editor opens.
                                MobclickAgent.onEvent(holder.itemView.context, UmengEvent.mine_contentModify_clickCount)
                                // Type 1 opens the picture editor and any other type opens the
                                // video editor. Both get the whole entity plus the extra flags.
                                if (contentBaseEntity.type == 1){
                                    //修改图片
                                    PublishPicturesActivity.show(activity,contentBaseEntity,true)
                                }else{
                                    //修改视频
                                    PublishVideosActivity.show(activity,contentBaseEntity,"true",true)
                                }
                            }
                            // A second tap handler is set on itemView for failed items. It opens
                            // the editor without the extra flags and does not check the delete
                            // overlay.
                            holder.itemView.singleClick {
                                if (contentBaseEntity.type == 1){
                                    //修改图片
                                    PublishPicturesActivity.show(activity,contentBaseEntity)
                                }else{
                                    //修改视频
                                    PublishVideosActivity.show(activity,contentBaseEntity,"true")
                                }
                            }

                        }
                    }
                    //发布成功
                    3 -> {
                        // Published items hide every review view, including the edit entry point.
                        holder.run {
                            reviewStatus.visibility = View.GONE
                            cover.visibility = View.GONE
                            reviewFailed.visibility = View.GONE
                            reviewFailedReason.visibility = View.GONE
                            reviewHint.visibility = View.GONE
                            changeContent.visibility = View.GONE
                        }
                    }
                }
                // The read-count row is shown only for published items (status 3) with a count
                // above 0.
                if (contentBaseEntity.readCount == null || contentBaseEntity.readCount == 0 || contentBaseEntity.status != 3){
                    holder.llReadCount.visibility  = View.GONE
                }else{
                    holder.llReadCount.visibility  = View.VISIBLE
                }

                holder.favoriteBtn.singleClick {
                    // The flag asks for a like when isGreat is false. A null isGreat gives false,
                    // since false == null is false. The bound position fills both index arguments.
                    listener?.clickfavorite(contentBaseEntity.isGreat == false,contentBaseEntity.id!!,position,position)
                }
                holder.delete.singleClick {
                    // Confirming passes the item id and the bound position to deleteItem.
                    // Cancelling hides only the delete button and leaves the cover as it is.
                    CommonStringDialog.newInstance("确认删除这条内容吗",object:CommonStringDialog.OnClickListener{
                        override fun onConfirmClickListener() {
                            listener?.deleteItem(contentBaseEntity.id!!,position)
                        }
                        override fun onCancelClickListener() {
                            holder.delete.visibility = View.GONE
                        }
                    }).showDialog(activity.supportFragmentManager,"deleteMedicine")
                }
                // The green icon marks a liked item. False or null shows the gray one.
                if (contentBaseEntity.isGreat == true){
                    Glide.with(activity).load(R.mipmap.btn_guanzhu_love_green1).into(holder.favoriteBtn)
                }else{
                    Glide.with(activity).load(R.mipmap.btn_guanzhu_love_gray1).into(holder.favoriteBtn)
                }
                // INVISIBLE keeps the count's space, so the like button does not shift when the
                // count is null or 0.
                if (contentBaseEntity.greatCount == null || contentBaseEntity.greatCount == 0) {
                    holder.favoriteNum.visibility = View.INVISIBLE
                } else {
                    holder.favoriteNum.visibility = View.VISIBLE
                    holder.favoriteNum.text = getDisplayCount(contentBaseEntity.greatCount)
                }
            }is ContentViewAdapter.DraftViewHolder ->{
                // getItemViewType returns a draft type only when this entity is non-null.
                val draftEntity = contentEntity[position].draftEntity!!
                // Drafts have no review state, so the review overlays and the edit entry are
                // hidden.
                holder.reviewStatus.visibility = View.GONE
                holder.cover.visibility = View.GONE
                holder.delete.visibility = View.GONE
                holder.reviewFailedReason.visibility = View.GONE
                holder.reviewHint.visibility = View.GONE
                holder.changeContent.visibility = View.GONE

                val contentListItemWidth = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity,40f)) / 2
                val layoutParams = holder.flCover.layoutParams
                layoutParams.width = contentListItemWidth
                val pattern = "\\$(\\d+\\*\\d+)\\$".toRegex()
                // The cell is sized and an image requested only when at least one image path
                // exists. With no paths, the width is written into the params object but the
                // height is not reset.
                if (draftEntity.imagePaths != null && draftEntity.imagePaths!!.size >0){
                    layoutParams.height = contentListItemWidth
                    if (pattern.find(draftEntity.imagePaths!![0]) != null){
                        val result = pattern.find(draftEntity.imagePaths!![0])
                        val sizes = result!!.groups[1]!!.value.split("*")
                        val height = (sizes[1].toFloat() / sizes[0].toFloat() * contentListItemWidth)
                        // As in the published branch, height is reset to column width before this
                        // comparison, so the baseline does not depend on the recycled layout params.
                        if (height > layoutParams.height){
                            if (height > 800){
                                layoutParams.height = 800
                            }else{
                                layoutParams.height = height.toInt()
                            }
                        }else{
                            layoutParams.height = contentListItemWidth
                        }
                    }else{
                        // This is the same ratio fallback as for published items. A draft width of
                        // 0 gives Infinity and is capped at 800.
                        val height = draftEntity.height.toFloat() / draftEntity.width * contentListItemWidth
                        if (height > layoutParams.height){
                            if (height > 800){
                                layoutParams.height = 800
                            }else{
                                layoutParams.height = height.toInt()
                            }
                        }else{
                            layoutParams.height = contentListItemWidth
                        }
                    }
                    holder.flCover.layoutParams = layoutParams
                    val requestOptions = RequestOptions().centerCrop()
                        .priority(Priority.HIGH)
                        .optionalTransform(GlideRoundedCornersTransform(5f, CornerType.TOP))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                    // Unlike published items, the first path is loaded as stored, without the
                    // AliossUtils resize step.
                    Glide.with(activity)
                        .load(draftEntity.imagePaths!![0])
                        .override(layoutParams.width,layoutParams.height)
                        .apply(requestOptions)
                        .into(holder.imageCover)
                }
                holder.taglayout.removeAllViews()
                // tags is iterated with no null check. Each tag opens the same label results
                // screen as a published item's topics.
                draftEntity.tags.forEach {
                    val tv = LayoutInflater.from(activity).inflate(R.layout.item_content_tag, null, false) as TextView
                    tv.text = it.topicName
                    holder.taglayout.addView(tv)
                    tv.singleClick {
                        LabelResultActivity.show(activity,it.topicName,1)
                    }
                }
                // Drafts show the avatar, id and nickname from HealthApplication's mUserInfoRes,
                // not from the draft itself.
                holder.creatorProfile.loadAliHeadPortrait((activity.application as HealthApplication).mUserInfoRes.headImgUrl)
                // The level badge is always hidden and the draft label always shown for drafts.
                holder.iv_level.visibility = View.GONE
                holder.draft.visibility = View.VISIBLE
                holder.creatorProfile.singleClick {
                    FriendDetailActivity.show(activity,(activity.application as HealthApplication).mUserInfoRes.userId, 457)
                }
                holder.title.text = draftEntity.title
                holder.creatorName.text = (activity.application as HealthApplication).mUserInfoRes.nickName
                // This mirrors the content branch in reverse order. If the overlay is visible, the
                // tap hides the cover and the delete button. Otherwise it opens an editor.
                holder.itemView.singleClick {
                    if (holder.delete.visibility == View.VISIBLE){
                        holder.cover.visibility = View.GONE
                        holder.delete.visibility = View.GONE
                    }else{
                        // The editor is chosen by draft type and given the draft id as a string.
                        // Type 1 opens the picture editor and anything else the video editor.
                        if (draftEntity.type == 1){
                            //修改图片
                            PublishPicturesActivity.show(activity,draftEntity.id!!.toString(),true)
                        }else{
                            //修改视频
                            PublishVideosActivity.show(activity,draftEntity.id!!.toString(),true)
                        }
                    }
                }
                // Confirming passes the draft id as a string and the bound position to
                // deleteDraft.
                holder.delete.singleClick {
                    CommonStringDialog.newInstance("确认删除这条内容吗",object:CommonStringDialog.OnClickListener{
                        override fun onConfirmClickListener() {
                            listener?.deleteDraft(draftEntity.id!!.toString(),position)
                        }
                        override fun onCancelClickListener() {
                            holder.delete.visibility = View.GONE
                        }
                    }).showDialog(activity.supportFragmentManager,"deleteMedicine")
                }
                // Unlike the content branch, the overlay is shown without first checking whether
                // it is already visible.
                holder.itemView.setOnLongClickListener {
                    holder.cover.visibility = View.VISIBLE
                    holder.delete.visibility = View.VISIBLE
                    return@setOnLongClickListener true
                }
                // Drafts always show the gray like icon and no count, and get no like handler.
                Glide.with(activity).load(R.mipmap.btn_guanzhu_love_gray1).into(holder.favoriteBtn)
                holder.favoriteNum.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * A null count gives "". Counts from 10000 up are shown in units of ten thousand to one
     * decimal with a "w" suffix, so 12345 becomes "1.2w" while 9999 stays "9999". String.format
     * uses the default locale, so the decimal separator can differ.
     */
    private fun getDisplayCount(count: Int?): String {
        var countStr = ""
        if (count != null) {
            countStr = if (count >= 10000) {
                String.format("%.1f", count.toDouble() / 10000.0) + "w"
            } else {
                count.toString()
            }
        }
        return countStr
    }

    override fun getItemCount(): Int = contentEntity.size

    /**
     * A draft entity takes precedence over a content entity. Within each kind, type 1 maps to the
     * picture layout, and any other value, including null, maps to video.
     */
    override fun getItemViewType(position: Int): Int {
        if (contentEntity[position].draftEntity != null){
            val draftEntity = contentEntity[position].draftEntity!!
            return when (draftEntity.type) {
                1 -> {
                    ITEM_TYPE_DRFAT_PICTUR
                }
                else -> {
                    ITEM_TYPE_DRFAT_VIDEO
                }
            }
        }else{
            val contentBaseEntity = contentEntity[position].contentBaseEntity!!
            return when (contentBaseEntity.type) {
                1 -> {
                    ITEM_TYPE_PICTURE
                }
                else -> {
                    ITEM_TYPE_VIDEO
                }
            }
        }
    }

    /**
     * Every view is looked up once, in the constructor. Both item layouts must contain every id,
     * or the non-null properties fail with an exception when the holder is created.
     */
    abstract class BaseViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var reviewStatus: TextView = view.findViewById(R.id.tv_review)
        var flCover: View = view.findViewById(R.id.fl_cover)
        var iv_level: ImageView = view.findViewById(R.id.iv_level)
        var imageCover: ImageView = view.findViewById(R.id.iv_imagecover)
        var cover: View = view.findViewById(R.id.rl_cover)
        var delete: View = view.findViewById(R.id.iv_delete)
        var draft: View = view.findViewById(R.id.tv_draft)
        var reviewFailed: View = view.findViewById(R.id.ll_review_failed)
        var reviewFailedReason: TextView = view.findViewById(R.id.review_failed_reason)
        var reviewHint: View = view.findViewById(R.id.review_faile_hint)
        var changeContent: View = view.findViewById(R.id.change_content)
        var title: TextView = view.findViewById(R.id.tv_title)
        var taglayout: LinearLayout = view.findViewById(R.id.ll_tag)
        var creatorProfile: ImageView = view.findViewById(R.id.creator_profile)
        var creatorName: TextView = view.findViewById(R.id.creator_name)
        var favoriteBtn: ImageView = view.findViewById(R.id.iv_favorite)
        var favoriteNum: TextView = view.findViewById(R.id.favorite_num)
        var llReadCount : LinearLayout = view.findViewById(R.id.ll_read_count)
        var tvReadCount : TextView = view.findViewById(R.id.tv_read_count)
    }
    /**
     * These empty bases are what onBindViewHolder matches on to pick the published or draft
     * binding path.
     */
    abstract class ContentViewHolder(view: View) : BaseViewHolder(view)
    abstract class DraftViewHolder(view: View) : BaseViewHolder(view)

    /**
     * The concrete holders add no members. Picture and video differ only in the layout inflated
     * for them.
     */
    inner class VideoViewHolder(view: View) : ContentViewHolder(view)
    class PictureViewHolder(view: View) : ContentViewHolder(view)

    inner class VideoViewDraftHolder(view: View) : DraftViewHolder(view)
    inner class PictureViewDraftHolder(view: View) : DraftViewHolder(view)
}
