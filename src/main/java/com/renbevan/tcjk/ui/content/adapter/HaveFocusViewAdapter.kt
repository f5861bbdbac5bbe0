/*
 * Binds a RecyclerView feed of content posts, with an optional leading row for the user's own
 * latest post followed by the entries of contentEntity. getItemCount and getItemViewType add that
 * extra row only while myLastContentBaseEntity is non-null, and onBindViewHolder then subtracts
 * one from the position to index the list. Each row shows an image banner, avatar, author, time,
 * title, topic tags and like, collect and share counts, with counts formatted by getDisplayCount.
 * Clicks go to the FocusContentFragment.OnContentClickListener given to
 * setOnImageItemClickListener, except the avatar, which opens FriendDetailActivity directly, and
 * the more button, which opens a ContentShareWindow.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.request.RequestOptions
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.utils.Utils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.content.fragment.FocusContentFragment
import com.renbevan.tcjk.ui.dialog.ContentShareWindow
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The adapter keeps the list it was given as its own reference, so a caller that changes that list
 * must call a notify method itself for the rows to follow.
 */
@Deprecated(message = "这个已经废弃了，太多余了", replaceWith = ReplaceWith("FocusViewAdapter"))
class HaveFocusViewAdapter(private val activity: Activity, private val contentEntity: ArrayList<ContentBaseEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnImageItemClickListener is called; every callback below checks it
     * first, so taps before then do nothing.
     */
    private var listener: FocusContentFragment.OnContentClickListener? = null

    private var mImageSize: Int = 0 // 单个宫格图片的宽度
    /**
     * Public and mutable: assigning it directly skips the notifyDataSetChanged in
     * setLastContentBaseEntity, although row count and every position depend on whether it is
     * null.
     */
    var myLastContentBaseEntity: ContentBaseEntity? = null //我的最新发布的文章

    init {
        mImageSize = Utils.getImageItemWidth(activity)
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        //我的最新发布的文章
        private val ITEM_MY_LAST_CONTENT = 0
        //推荐的文章，图文模式
        private val ITEM_RECOMMEND_PICTURE = 1
        //推荐的文章，视频模式
        private val ITEM_RECOMMEND_VIDEO = 2
    }

    /**
     * A full refresh is used because adding the header row shifts every list row down by one
     * position.
     */
    public fun setLastContentBaseEntity(contentBaseEntity: ContentBaseEntity) {
        this.myLastContentBaseEntity = contentBaseEntity
        notifyDataSetChanged()
    }

    public fun setOnImageItemClickListener(listener: FocusContentFragment.OnContentClickListener) {
        this.listener = listener
    }

    /**
     * All three types inflate the same item_user_content layout; only the holder class differs.
     * Any viewType other than 0 or 1 falls to VideoViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            ITEM_MY_LAST_CONTENT -> {
                val v = LayoutInflater.from(activity).inflate(R.layout.item_user_content, parent, false)
                holder = LastViewHolder(v)
            }
            ITEM_RECOMMEND_PICTURE -> {
                val v = LayoutInflater.from(activity).inflate(R.layout.item_user_content, parent, false)
                holder = PictureViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(activity).inflate(R.layout.item_user_content, parent, false)
                holder = VideoViewHolder(v)
            }
        }
        return holder
    }

    /**
     * Picks one of two branches by holder class; PictureViewHolder and VideoViewHolder share the
     * ContentViewHolder branch, and only a LastViewHolder with a non-null header entity takes the
     * second.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isContent: Boolean
        val unSelectCollectIcon = R.mipmap.btn_guanzhu_collect_gray1
        val selectCollectIcon = R.mipmap.btn_guanzhu_collect_green1
        val unSelectLoveIcon = R.mipmap.btn_guanzhu_love_gray1
        val selectLoveIcon = R.mipmap.btn_guanzhu_love_green1
        // True for both PictureViewHolder and VideoViewHolder, since both extend
        // ContentViewHolder.
        isContent = holder is HaveFocusViewAdapter.ContentViewHolder
        if (isContent) {
            val length: Int
            // With a header row, adapter position 3 maps to contentEntity[2]; without one,
            // position 3 maps to contentEntity[3].
            if (myLastContentBaseEntity != null)
                length = position - 1
            else
                length = position
            val contentBaseEntity = contentEntity[length]
            // Type 1 matches ITEM_RECOMMEND_PICTURE in getItemViewType, so picture rows hide the
            // play icon and every other type shows it.
            if(contentBaseEntity.type == 1)
                (holder as ContentViewHolder).ivVideoIcon.visibility = View.GONE
            else
                (holder as ContentViewHolder).ivVideoIcon.visibility = View.VISIBLE
            // The read-count area is hidden on every bind in this adapter.
            holder.llReadCount.visibility = View.GONE
            // Copies the image URLs into a fresh list, which stays empty when images is null and
            // is passed as the banner's second argument.
            val mPicList: ArrayList<String> = ArrayList()
            val images = contentBaseEntity.images
            images?.let { it ->
                it.forEach {
                    mPicList.add(it)
                }
            }
            // Each banner page loads its model into the page's ImageView, showing default_glide
            // both while loading and on error, without animation and center-cropped.
            holder.banner_guide.setAdapter(BGABanner.Adapter<View, Any?> { banner, itemView, model, position ->
                val drawable = Glide.with(activity).load(model)
                    .apply(RequestOptions().placeholder(R.mipmap.default_glide).error(R.mipmap.default_glide))
                    .dontAnimate()
                    .centerCrop()
                drawable.into(itemView as ImageView)
            })
            // Inside this lambda, position is the banner page index, not the adapter row, so the
            // listener learns which picture was tapped.
            holder.banner_guide.setDelegate(BGABanner.Delegate<ImageView, String> { banner, itemView, model, position ->
                if (listener != null) {
                    listener!!.onImageItemClick(holder.itemView, contentBaseEntity, position)
                }
            })
            // Banner data is set on every bind; null images give an empty banner, so a recycled
            // holder does not keep the previous row's pictures.
            holder.banner_guide.setData(contentBaseEntity.images ?: mPicList, mPicList)
            //设置点击事件
            holder.itemView.singleClick {
                if (listener != null) {
                    listener!!.onImageItemClick(holder.itemView, contentBaseEntity, position)
                }
            }
            // Each bind resets every field and handler, since the holder may still hold another
            // post's state.
            holder.creatorProfile.loadAliHeadPortrait(contentBaseEntity.authorImgUrl)
            // createTime is read with the pattern yyyy-MM-dd HH:mm:ss before TimeUtil turns it
            // into display text.
            holder.time.text = TimeUtil.getDisplayTime2(contentBaseEntity.createTime, "yyyy-MM-dd HH:mm:ss")
            // Newlines are stripped so a multi-line title shows as a single run of text.
            holder.title.text = contentBaseEntity.title.replace("\n", "")
            holder.creatorName.text = contentBaseEntity.author
            if (contentBaseEntity.isGreat == true) {
                Glide.with(activity).load(selectLoveIcon).into(holder.favoriteBtn)
            } else {
                Glide.with(activity).load(unSelectLoveIcon).into(holder.favoriteBtn)
            }
            // Shows the count only when greatCount is non-null and not zero: 5 shows "5", while
            // null or 0 leaves the view invisible but still taking space.
            if (contentBaseEntity.greatCount != null && (contentBaseEntity.greatCount == null || contentBaseEntity.greatCount != 0)) {
                holder.favoriteNum.visibility = View.VISIBLE
                holder.favoriteNum.text = getDisplayCount(contentBaseEntity.greatCount)
            } else {
                holder.favoriteNum.visibility = View.INVISIBLE
            }
            if (contentBaseEntity.isCollect == true) {
                Glide.with(activity).load(selectCollectIcon).into(holder.ivCollect)
            } else {
                Glide.with(activity).load(unSelectCollectIcon).into(holder.ivCollect)
            }
            // Same rule as the like count: null or 0 hides the number, and 12345 shows "1.2w".
            if (contentBaseEntity.collectCount != null && (contentBaseEntity.collectCount == null || contentBaseEntity.collectCount != 0)) {
                holder.tvCollect.visibility = View.VISIBLE
                holder.tvCollect.text = getDisplayCount(contentBaseEntity.collectCount)
            } else {
                holder.tvCollect.visibility = View.INVISIBLE
            }
            holder.layoutCollect.singleClick {
                if (listener != null) {
                    // The first argument is true only when isCollect is exactly false; a null
                    // isCollect passes false. id must be non-null when tapped, or the !! throws.
                    // position here is the adapter row, one above the list index when the header
                    // is present.
                    listener!!.clickCollect(contentBaseEntity.isCollect == false, contentBaseEntity.id!!, position)
                }
            }
            // Unlike the like and collect counts, a null shareCount leaves the view visible, and
            // getDisplayCount then gives an empty string; only 0 hides it.
            if (contentBaseEntity.shareCount == null || contentBaseEntity.shareCount != 0) {
                holder.tvShare.visibility = View.VISIBLE
                holder.tvShare.text = getDisplayCount(contentBaseEntity.shareCount)
            } else {
                holder.tvShare.visibility = View.INVISIBLE
            }
            holder.layoutShare.singleClick {
                if (listener != null) {
                    listener!!.share(position, contentBaseEntity)
                }
            }
            // Registers the whole-row click again with the same action as the one set before the
            // avatar binding.
            holder.itemView.singleClick {
                if (listener != null) {
                    listener!!.onImageItemClick(holder.itemView, contentBaseEntity, position)
                }
            }
            //点赞按钮点击事件
            holder.layoutAwesome.singleClick {
                if (listener != null) {
                    // As with collect, the first argument is true only when isGreat is exactly
                    // false, and a null id throws when tapped.
                    listener!!.clickfavorite(contentBaseEntity.isGreat == false, contentBaseEntity.id!!, position)
                }
            }
            holder.creatorProfile.singleClick {
                // Opens the author's profile; authorId must be non-null at tap time or the !!
                // throws.
                FriendDetailActivity.show(activity, contentBaseEntity.authorId!!, 457)
            }
            holder.tv_more.singleClick {
                // Builds a new popup for each tap and anchors it to the more button; its two
                // callbacks route to the listener's share and complaint actions.
                var contentShareWindow = ContentShareWindow(activity)
                contentShareWindow.setOnPopupClickListener(object : ContentShareWindow.OnPopupClickListener {
                    //分享
                    override fun onClickMyFamily() {
                        if (listener != null) {
                            listener!!.share(position, contentBaseEntity)
                        }
                    }

                    //投诉
                    override fun onClickMedicineBoxSetting() {
                        if (listener != null) {
                            listener!!.complaint(contentBaseEntity)
                        }
                    }

                })
                contentShareWindow.showPopupWindowBottom(holder.tv_more);
            }
            // Tags are filled twice: into the TagFlowLayout through this adapter, and into ll_tag
            // below as plain views.
            holder.taglayout.adapter = @SuppressLint("WrongConstant")
            object : TagAdapter<Topic?>(contentBaseEntity.topics) {
                override fun getView(parent: FlowLayout, position: Int, tag: Topic?): View {
                    var view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_content_tag, parent, false) as TextView
                    view.text = tag?.topicName
                    return view
                }
            }
            // Clearing first stops a recycled holder from piling the previous post's tags on top
            // of this one's.
            holder.ll_tag.removeAllViews()
            contentBaseEntity.topics.let {
                it?.forEach { tag ->
                    var view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_content_tag, null, false) as TextView
                    view.text = tag.topicName
                    holder.ll_tag.addView(view)
                }
            }
        } else if (holder is LastViewHolder && this.myLastContentBaseEntity != null) {
            // Captured once so the collect, share and like taps use this bind's entity; the
            // whole-row tap below instead reads myLastContentBaseEntity when tapped.
            val lastContent = myLastContentBaseEntity!!
            val mImgList: ArrayList<String> = ArrayList()
            val it = myLastContentBaseEntity!!.images
            it?.let {
                it.forEach() {
                    mImgList.add(it)
                }
            }
            holder.banner_guide.setAdapter(BGABanner.Adapter<View, Any?> { banner, itemView, model, position ->
                val drawable = Glide.with(activity).load(model)
                    .apply(RequestOptions().placeholder(R.mipmap.default_glide).error(R.mipmap.default_glide))
                    .dontAnimate()
                    .centerCrop()
                drawable.into(itemView as ImageView)
            })
            // setData runs only when images is non-null; with null images the banner is left as it
            // was.
            this.myLastContentBaseEntity!!.images?.run {
                holder.banner_guide.setData(this, mImgList)
            }
            holder.creatorProfile.loadAliHeadPortrait(myLastContentBaseEntity!!.authorImgUrl)
            // In the header row the avatar opens the signed-in user's profile, taken from
            // HealthApplication.mUserInfoRes, not the post's authorId.
            holder.creatorProfile.singleClick {
                FriendDetailActivity.show(
                    activity,
                    (activity.application as HealthApplication).mUserInfoRes.id,
                    457
                )
            }
            // The header shows createTime as stored, without the TimeUtil formatting used for list
            // rows.
            holder.time.text = myLastContentBaseEntity!!.createTime
            holder.title.text = myLastContentBaseEntity!!.title.replace("\n", "")
            holder.creatorName.text = myLastContentBaseEntity!!.author
            if (myLastContentBaseEntity!!.isGreat == true) {
                Glide.with(activity).load(selectLoveIcon).into(holder.favoriteBtn)
            } else {
                Glide.with(activity).load(unSelectLoveIcon).into(holder.favoriteBtn)
            }
            // Here a null greatCount leaves the view visible with empty text, and only 0 hides it;
            // the collect and share counts below follow the same rule.
            if (myLastContentBaseEntity!!.greatCount == null || myLastContentBaseEntity!!.greatCount != 0) {
                holder.favoriteNum.visibility = View.VISIBLE
                holder.favoriteNum.text = getDisplayCount(myLastContentBaseEntity!!.greatCount)
            } else {
                holder.favoriteNum.visibility = View.INVISIBLE
            }
            if (myLastContentBaseEntity!!.isCollect == true) {
                Glide.with(activity).load(selectCollectIcon).into(holder.ivCollect)
            } else {
                Glide.with(activity).load(unSelectCollectIcon).into(holder.ivCollect)
            }
            if (myLastContentBaseEntity!!.collectCount == null || myLastContentBaseEntity!!.collectCount != 0) {
                holder.tvCollect.visibility = View.VISIBLE
                holder.tvCollect.text = getDisplayCount(myLastContentBaseEntity!!.collectCount)
            } else {
                holder.tvCollect.visibility = View.INVISIBLE
            }
            holder.layoutCollect.singleClick {
                if (listener != null) {
                    listener!!.clickCollect(lastContent.isCollect == false, lastContent.id!!, position)
                }
            }
            if (myLastContentBaseEntity!!.shareCount == null || myLastContentBaseEntity!!.shareCount != 0) {
                holder.tvShare.visibility = View.VISIBLE
                holder.tvShare.text = getDisplayCount(myLastContentBaseEntity!!.shareCount)
            } else {
                holder.tvShare.visibility = View.INVISIBLE
            }
            holder.layoutShare.singleClick {
                if (listener != null) {
                    listener!!.share(position, lastContent)
                }
            }
            holder.itemView.singleClick {
                if (listener != null) {
                    listener!!.onImageItemClick(holder.itemView, myLastContentBaseEntity!!, position)
                }
            }
            //点赞按钮点击事件
            holder.layoutAwesome.singleClick {
                if (listener != null) {
                    listener!!.clickfavorite(lastContent.isGreat == false, lastContent.id!!, position)
                }
            }
            holder.taglayout.adapter = @SuppressLint("WrongConstant")
            object : TagAdapter<Topic?>(myLastContentBaseEntity!!.topics) {
                override fun getView(parent: FlowLayout, position: Int, tag: Topic?): View {
                    var view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_content_tag, parent, false) as TextView
                    view.text = tag?.topicName
                    return view
                }
            }
            // Same clearing as in the list branch, so tags do not repeat when this row is bound
            // again.
            holder.ll_tag.removeAllViews()
            myLastContentBaseEntity!!.topics.let {
                it?.forEach { tag ->
                    var view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_content_tag, null, false) as TextView
                    view.text = tag.topicName
                    holder.ll_tag.addView(view)
                }
            }
        }
    }

    // 数量达到一万时以"w"为单位显示
    private fun getDisplayCount(count: Int?): String {
        // Null gives an empty string; 9999 gives "9999"; 10000 gives "1.0w"; 12345 divides to
        // 1.2345 and formats to "1.2w". String.format follows the default locale, so the decimal
        // separator can differ by device.
        var strCount = ""
        count?.let {
            strCount = if (count >= 10000) {
                (String.format("%.1f", count / 10000.00) + "w")
            } else {
                count.toString()
            }
        }
        return strCount
    }

    /**
     * One row per list entry plus one for the header when it is set: 5 entries with a header give
     * 6 rows.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (this.myLastContentBaseEntity != null) {
            size = 1
        }
        return size + contentEntity.size
    }

    /**
     * With a header, row 0 is the header and row n reads contentEntity[n - 1]; without one, row n
     * reads contentEntity[n]. Type 1 gives a picture row and every other type a video row.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.myLastContentBaseEntity != null) {
            if (position == 0) {
                return ITEM_MY_LAST_CONTENT
            }
            return if (this.contentEntity!![position - 1].type == 1) {
                ITEM_RECOMMEND_PICTURE
            } else {
                ITEM_RECOMMEND_VIDEO
            }
        }
        if (this.contentEntity!![position].type == 1) {
            return ITEM_RECOMMEND_PICTURE
        } else {
            return ITEM_RECOMMEND_VIDEO
        }
    }

    //视图复用
    abstract class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Fields are lateinit but all assigned in init, so they are ready as soon as the holder
         * exists.
         */
        lateinit var title: TextView
        lateinit var tv_more: ImageView //右上角更多
        lateinit var taglayout: TagFlowLayout //标签流布局
        lateinit var ll_tag: LinearLayout
        lateinit var creatorProfile: ImageView
        lateinit var time: TextView
        lateinit var creatorName: TextView
        lateinit var favoriteBtn: ImageView
        lateinit var favoriteNum: TextView
        lateinit var ivCollect: ImageView
        lateinit var tvCollect: TextView
        lateinit var ivshare: ImageView
        lateinit var tvShare: TextView
        lateinit var banner_guide: BGABanner
        lateinit var layoutShare: ViewGroup
        lateinit var layoutCollect: ViewGroup
        lateinit var layoutAwesome: ViewGroup
        lateinit var ivVideoIcon: ImageView //播放图标
        lateinit var llReadCount: LinearLayout //已读数量布局
        lateinit var tvReadCount: TextView

        /**
         * Looks up each view once per holder; a missing id in the inflated layout makes the
         * non-null cast fail when the holder is created.
         */
        init {
            title = view.findViewById(R.id.title) as TextView
            tv_more = view.findViewById(R.id.iv_more) as ImageView
            taglayout = view.findViewById(R.id.tagflowlayout) as TagFlowLayout
            ll_tag = view.findViewById(R.id.ll_tag) as LinearLayout
            creatorProfile = view.findViewById(R.id.my_profile) as ImageView
            time = view.findViewById(R.id.tv_time) as TextView
            creatorName = view.findViewById(R.id.creator_name) as TextView
            favoriteBtn = view.findViewById(R.id.iv_awesome) as ImageView
            favoriteNum = view.findViewById(R.id.tv_awesome) as TextView
            ivCollect = view.findViewById(R.id.iv_collect) as ImageView
            tvCollect = view.findViewById(R.id.tv_collect) as TextView
            ivshare = view.findViewById(R.id.iv_share) as ImageView
            tvShare = view.findViewById(R.id.tv_share) as TextView
            banner_guide = view.findViewById(R.id.banner_guide) as BGABanner
            layoutShare = view.findViewById(R.id.layout_share) as ViewGroup
            layoutCollect = view.findViewById(R.id.layout_collect) as ViewGroup
            layoutAwesome = view.findViewById(R.id.layout_awesome) as ViewGroup
            ivVideoIcon = view.findViewById(R.id.iv_video_icon) as ImageView
            llReadCount = view.findViewById(R.id.ll_read_count) as LinearLayout
            tvReadCount = view.findViewById(R.id.tv_read_count) as TextView
        }
    }

    /**
     * Header holder: it binds to the same layout as ContentViewHolder but has no more button, play
     * icon or read-count fields, so the header binding never touches those views.
     */
    inner class LastViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        lateinit var title: TextView
        lateinit var taglayout: TagFlowLayout
        lateinit var ll_tag: LinearLayout
        lateinit var creatorProfile: ImageView
        lateinit var time: TextView
        lateinit var creatorName: TextView
        lateinit var favoriteBtn: ImageView
        lateinit var favoriteNum: TextView
        lateinit var ivCollect: ImageView
        lateinit var tvCollect: TextView
        lateinit var ivshare: ImageView
        lateinit var tvShare: TextView
        lateinit var banner_guide: BGABanner
        lateinit var layoutShare: ViewGroup
        lateinit var layoutCollect: ViewGroup
        lateinit var layoutAwesome: ViewGroup

        /**
         * Same lookups as ContentViewHolder minus the four views the header row leaves alone.
         */
        init {
            title = view.findViewById(R.id.title) as TextView
            taglayout = view.findViewById(R.id.tagflowlayout) as TagFlowLayout
            ll_tag = view.findViewById(R.id.ll_tag) as LinearLayout
            creatorProfile = view.findViewById(R.id.my_profile) as ImageView
            time = view.findViewById(R.id.tv_time) as TextView
            creatorName = view.findViewById(R.id.creator_name) as TextView
            favoriteBtn = view.findViewById(R.id.iv_awesome) as ImageView
            favoriteNum = view.findViewById(R.id.tv_awesome) as TextView
            ivCollect = view.findViewById(R.id.iv_collect) as ImageView
            tvCollect = view.findViewById(R.id.tv_collect) as TextView
            ivshare = view.findViewById(R.id.iv_share) as ImageView
            tvShare = view.findViewById(R.id.tv_share) as TextView
            banner_guide = view.findViewById(R.id.banner_guide) as BGABanner
            layoutShare = view.findViewById(R.id.layout_share) as ViewGroup
            layoutCollect = view.findViewById(R.id.layout_collect) as ViewGroup
            layoutAwesome = view.findViewById(R.id.layout_awesome) as ViewGroup
        }
    }

    /**
     * Has no members of its own; it differs from VideoViewHolder only in type, and both are bound
     * by the same ContentViewHolder branch.
     */
    inner class PictureViewHolder(view: View) : ContentViewHolder(view)

    inner class VideoViewHolder(view: View) : ContentViewHolder(view)
}
