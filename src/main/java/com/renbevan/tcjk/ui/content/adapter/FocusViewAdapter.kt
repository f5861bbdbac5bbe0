/*
 * Turns a list of ContentBaseEntity rows into RecyclerView rows of four kinds. getItemViewType
 * picks a kind from each entity's viewType and type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills that holder in place. ITEM_MY_LAST_CONTENT and
 * notice rows span the full width of a staggered grid. Picture and video rows take one column and
 * size their cover from a size tag in the image URL or from the entity's width and height. Like,
 * collect, share, more-menu and whole-row taps go to the listener set through
 * setOnImageItemClickListener, while tag and avatar taps open LabelResultActivity or
 * FriendDetailActivity directly. The adapter only reads contentEntity and never changes it, so any
 * change to the list comes from its owner.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.AbDateUtil
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.content.fragment.FocusContentFragment
import com.renbevan.tcjk.ui.dialog.ContentShareWindow
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.util.glide.GlideRoundedCornersTransform
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * The activity is the inflater context, the Glide scope and the starting point for other screens.
 * contentEntity is read by position on each bind, and its size is the item count.
 */
class FocusViewAdapter(
    val activity: Activity,
    private val contentEntity: ArrayList<ContentBaseEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row type codes returned by getItemViewType. onCreateViewHolder has no case of its own for
     * ITEM_RECOMMEND_VIDEO, so that code, like any unlisted one, falls to its video branch.
     */
    companion object {
        private const val ITEM_MY_LAST_CONTENT = 1
        private const val ITEM_RECOMMEND_PICTURE = 2
        private const val ITEM_RECOMMEND_VIDEO = 3
        private const val ITEM_NOTICE = 4
    }

    /**
     * Picture and video rows share all binding in VerticalViewHolder and differ only in the layout
     * that onCreateViewHolder inflates for them.
     */
    inner class PictureViewHolder(view: View) : VerticalViewHolder(view)

    inner class VideoViewHolder(view: View) : VerticalViewHolder(view)

    /**
     * Finds the cover, review and creator views of a one-column card. It also assigns the lateinit
     * fields declared in ContentViewHolder, which onBindViewHolder reads for every content row.
     */
    open class VerticalViewHolder(view: View) : ContentViewHolder(view) {
        var flCover: View
        var imageCover: ImageView
        /**
         * Shown only when the entity's level is 1; isLevel is looked up from the same
         * R.id.iv_level.
         */
        var iv_level: ImageView
        var isLevel: ImageView
        var draftbtn: TextView
        var reviewStatus: TextView
        var cover: View                // 审核状态背景
        var delete: View               // 删除按钮
        var reviewFailed: View         // 审核失败
        var reviewFailedReason: View   // 审核失败理由
        var changeContent: View        // 修改
        var creatorLayout: ViewGroup


        init {
            flCover = view.findViewById(R.id.fl_cover)
            imageCover = view.findViewById(R.id.iv_imagecover)
            draftbtn = view.findViewById(R.id.tv_draft)
            reviewStatus = view.findViewById(R.id.tv_review)
            iv_level = view.findViewById(R.id.iv_level)
            cover = view.findViewById(R.id.rl_cover)
            delete = view.findViewById(R.id.iv_delete)
            reviewFailed = view.findViewById(R.id.ll_review_failed)
            reviewFailedReason = view.findViewById(R.id.review_failed_reason)
            changeContent = view.findViewById(R.id.change_content)
            creatorLayout = view.findViewById(R.id.creator_layout)
            isLevel = view.findViewById(R.id.iv_level)

            title = view.findViewById(R.id.tv_title)
            taglayout = view.findViewById(R.id.tag_layout)
            creatorProfile = view.findViewById(R.id.creator_profile)
            favoriteBtn = view.findViewById(R.id.iv_favorite)
            favoriteNum = view.findViewById(R.id.favorite_num)
        }
    }

    /**
     * Holds the views every content row shares. The base init only finds ll_tag, creatorName and
     * the read-count views. Each subclass must assign title, taglayout, favoriteBtn,
     * creatorProfile and favoriteNum from its own layout ids, or reading them throws
     * UninitializedPropertyAccessException.
     */
    abstract class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var view = view
        lateinit var title: TextView
        lateinit var taglayout: TagFlowLayout
        var ll_tag: LinearLayout
        lateinit var favoriteBtn: ImageView
        var creatorName: TextView
        lateinit var creatorProfile: ImageView
        lateinit var favoriteNum: TextView
        var llReadCount: LinearLayout
        var tvReadCount: TextView


        init {
            ll_tag = view.findViewById(R.id.ll_tag)
            creatorName = view.findViewById(R.id.creator_name)
            llReadCount = view.findViewById(R.id.ll_read_count)
            tvReadCount = view.findViewById(R.id.tv_read_count)
        }
    }

    /**
     * A full-width card with an image banner, a time, and like, collect, share and more controls.
     * Its init maps the shared fields to this layout's ids, which differ from the picture and
     * video ids, and sets creatorName again after the base init has set it.
     */
    inner class LastViewHolder(view: View) : ContentViewHolder(view) {
        var time: TextView
        var banner_guide: BGABanner
        var layoutAwesome: ViewGroup
        var ivCollect: ImageView
        var tvCollect: TextView
        var layoutCollect: ViewGroup
        var ivshare: ImageView
        var tvShare: TextView
        var layoutShare: ViewGroup
        var ivMore: ImageView
        var ivVideoIcon: ImageView

        init {
            time = view.findViewById(R.id.tv_time)
            banner_guide = view.findViewById(R.id.banner_guide)
            layoutAwesome = view.findViewById(R.id.layout_awesome)
            ivCollect = view.findViewById(R.id.iv_collect)
            tvCollect = view.findViewById(R.id.tv_collect)
            layoutCollect = view.findViewById(R.id.layout_collect)
            ivshare = view.findViewById(R.id.iv_share)
            tvShare = view.findViewById(R.id.tv_share)
            layoutShare = view.findViewById(R.id.layout_share)
            ivMore = view.findViewById(R.id.iv_more)
            ivVideoIcon = view.findViewById(R.id.iv_video_icon)

            title = view.findViewById(R.id.title)
            taglayout = view.findViewById(R.id.tagflowlayout)
            creatorProfile = view.findViewById(R.id.my_profile)
            creatorName = view.findViewById(R.id.creator_name)
            favoriteBtn = view.findViewById(R.id.iv_awesome)
            favoriteNum = view.findViewById(R.id.tv_awesome)
        }
    }

    /**
     * Notice rows only hold a text view and are not ContentViewHolder, so the content branch of
     * onBindViewHolder passes over them.
     */
    inner class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvNotice: TextView

        init {
            tvNotice = view.findViewById(R.id.tv_notice)
        }
    }

    /**
     * Null until setOnImageItemClickListener is called. Each callback goes through ?., so taps
     * before that do nothing.
     */
    private var listener: FocusContentFragment.OnContentClickListener? = null

    fun setOnImageItemClickListener(listener: FocusContentFragment.OnContentClickListener) {
        this.listener = listener
    }

    /**
     * Each view type inflates its own layout with attachToRoot false, leaving RecyclerView to add
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_MY_LAST_CONTENT -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_user_content, parent, false)
                val layoutParams = view.layoutParams
                // The params have this type only under a StaggeredGridLayoutManager. Full span
                // makes this row cross every column, while picture and video rows stay in one.
                if (layoutParams is StaggeredGridLayoutManager.LayoutParams) { // 跨列铺满
                    layoutParams.isFullSpan = true
                }
                LastViewHolder(view)
            }
            ITEM_RECOMMEND_PICTURE -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_content_picture, parent, false)
                PictureViewHolder(view)
            }
            ITEM_NOTICE -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_content_notcie, parent, false)
                val layoutParams = view.layoutParams
                if (layoutParams is StaggeredGridLayoutManager.LayoutParams) { // 跨列铺满
                    layoutParams.isFullSpan = true
                }
                NoticeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_content_video, parent, false)
                VideoViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = contentEntity[position]

        // Only LastViewHolder, PictureViewHolder and VideoViewHolder extend ContentViewHolder, so
        // every holder that reaches the shared binding at the end has those fields.
        if (holder is ContentViewHolder) {
            val contentHolder = holder

            if (holder is LastViewHolder) {
                if (entity != null) {
                    // 视频标志
                    if (entity.type == 1) {
                        holder.ivVideoIcon.visibility = View.GONE
                    } else {
                        holder.ivVideoIcon.visibility = View.VISIBLE
                    }
                    val dataList = ArrayList<String>()
                    entity.images?.apply {
                        forEach { url ->
                            dataList.add(url)
                        }
                    }

                    // Each banner page is loaded with Glide into the page view, which must be an
                    // ImageView, using the default image while loading and on error.
                    holder.banner_guide.setAdapter(object : BGABanner.Adapter<View, Any> {
                        override fun fillBannerItem(
                            banner: BGABanner,
                            view: View?,
                            model: Any?,
                            position: Int
                        ) {
                            var options = RequestOptions()
                                .placeholder(R.mipmap.default_glide)
                                .error(R.mipmap.default_glide)
                            Glide.with(activity)
                                .load(model)
                                .apply(options)
                                .dontAnimate()
                                .centerCrop()
                                .into(view as ImageView)

                        }
                    })

                    // Inside onBannerItemClick, position is the banner's page index and not the
                    // adapter position, so the listener learns which image was tapped. The
                    // whole-row tap at the end passes the adapter position instead.
                    holder.banner_guide.setDelegate(object : BGABanner.Delegate<ImageView, String> {
                        override fun onBannerItemClick(
                            banner: BGABanner,
                            itemView: ImageView?,
                            model: String?,
                            position: Int
                        ) {
                            listener?.onImageItemClick(holder.itemView, entity, position)
                        }
                    })
                    // Runs only when images is non-null, giving the banner the image list and its
                    // copy dataList.
                    entity.images?.apply { holder.banner_guide.setData(this, dataList) }
                    holder.banner_guide.setAutoPlayAble(false)
                    holder.creatorProfile.singleClick {
                        FriendDetailActivity.show(
                            activity,
                            entity.authorId ?: "",
                            457
                        )
                    }
                    // createTime must be non-null. The getFriendlyData text set next is replaced
                    // by the getDisplayTime2 result right after, and that result is what stays on
                    // screen.
                    val dateToTimestamp = TimeUtil.dateToTimestamp(entity.createTime!!)
                    holder.time.text = AbDateUtil.getFriendlyData(dateToTimestamp)

                    holder.time.text = TimeUtil.getDisplayTime2(
                        entity.createTime,
                        "yyyy-MM-dd HH:mm:ss"
                    )

                    holder.layoutAwesome.singleClick {
                        // The first argument is the like state being asked for: isGreat false
                        // gives true, while true or null gives false. id must be non-null.
                        listener?.clickfavorite(entity.isGreat == false, entity.id!!, position)
                    }

                    //点击收藏
                    if (entity.isCollect == true) {
                        Glide.with(activity).load(R.mipmap.btn_guanzhu_collect_green1)
                            .into(holder.ivCollect)
                    } else {
                        Glide.with(activity).load(R.mipmap.btn_guanzhu_collect_gray1)
                            .into(holder.ivCollect)
                    }

                    // A null or zero count hides the number with INVISIBLE, so the icon keeps its
                    // place. Otherwise getDisplayCount formats it, for example 25000 shows as
                    // 2.5w.
                    if (entity.collectCount != null) {
                        if (entity.collectCount == 0) {
                            holder.tvCollect.visibility = View.INVISIBLE
                        } else {
                            holder.tvCollect.visibility = View.VISIBLE
                            holder.tvCollect.text = getDisplayCount(entity.collectCount)
                        }
                    } else {
                        holder.tvCollect.visibility = View.INVISIBLE
                    }

                    holder.layoutCollect.singleClick {
                        // Same toggle rule as likes: isCollect false asks for true, and true or
                        // null asks for false.
                        listener?.clickCollect(entity.isCollect == false, entity.id!!, position)
                    }
                    //点击分享

                    if (entity.shareCount != null) {
                        if (entity.shareCount == 0) {
                            holder.tvShare.visibility = View.INVISIBLE
                        } else {
                            holder.tvShare.visibility = View.VISIBLE
                            holder.tvShare.text = getDisplayCount(entity.shareCount)
                        }
                    } else {
                        holder.tvShare.visibility = View.INVISIBLE
                    }

                    holder.layoutShare.singleClick {
                        if (listener != null) {
                            listener?.share(position, entity)
                        }
                    }
                    //更多弹框
                    holder.ivMore.singleClick {
                        // A new ContentShareWindow is built on each tap. Its first option forwards
                        // to share, as the share button does, and its second forwards to
                        // complaint.
                        val contentPopWindow = ContentShareWindow((activity))
                        contentPopWindow.setOnPopupClickListener(object :
                            ContentShareWindow.OnPopupClickListener {
                            override fun onClickMyFamily() {
                                if (listener != null) {
                                    listener?.share(position, entity)
                                }
                            }

                            override fun onClickMedicineBoxSetting() {
                                if (listener != null) {
                                    listener?.complaint(entity)
                                }
                            }

                        })
                        contentPopWindow.showPopupWindowBottom(holder.ivMore)
                    }

                    // 阅读数
                    if (entity.status != 3) {
                        contentHolder.tvReadCount.visibility = View.GONE
                    } else if (entity.readCount != null && entity.readCount != 0) {
                        contentHolder.tvReadCount.visibility = View.VISIBLE
                    } else {
                        contentHolder.tvReadCount.visibility = View.GONE
                    }
                }

            } else if (holder is VerticalViewHolder) {

                val verticalViewHolder = holder
                // Column width is the screen width less dp2px(activity, 40f), then halved. The
                // cover starts as a square of that side.
                val width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 40f)
                val layoutWidth = width / 2

                val params = verticalViewHolder.flCover.layoutParams
                params.width = layoutWidth
                params.height = layoutWidth


                // 图片地址中 $宽*高$ 标记的尺寸
                val regex = Regex("\\$(\\d+\\*\\d+)\\$")
                // Example with layoutWidth 500 and images holding at least one entry. A first URL
                // containing $600*900$ gives 900/600*500 = 750, which is above 500 and under the
                // cap, so the height becomes 750. $1000*500$ gives 250, so the 500 square stays.
                // $400*1000$ gives 1250, which is capped to 800.
                if (regex.find(entity!!.images!![0]) != null) {
                    val result = regex.find(entity.images!![0])
                    val size = result!!.groups[1]!!.value.split("*")
                    val realHeight =
                        (size[1].toFloat() / size[0].toFloat()) * layoutWidth
                    if (realHeight > params.height) {
                        if (realHeight > 800) {
                            params.height = 800
                        } else {
                            params.height = realHeight.toInt()
                        }
                    } else {
                        params.height = layoutWidth
                    }
                } else {
                    // Without the URL tag, the ratio comes from entity.height over entity.width,
                    // which must both be non-null. The same square floor and 800 cap apply.
                    val realHeight =
                        (entity.height!!.toFloat() / entity.width!!.toFloat()) * layoutWidth
                    if (realHeight > params.height) {
                        if (realHeight > 800) {
                            params.height = 800
                        } else {
                            params.height = realHeight.toInt()
                        }
                    } else {
                        params.height = layoutWidth
                    }
                }

                // Assigning the params back makes the new width and height take effect on the
                // cover.
                verticalViewHolder.flCover.layoutParams = params

                // 配置圆角
                val requestOptions =
                    RequestOptions().centerCrop().priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .optionalTransform(
                            GlideRoundedCornersTransform(
                                5f,
                                GlideRoundedCornersTransform.CornerType.TOP
                            )
                        )
                // override asks Glide for the image at the computed cover size, with only the top
                // corners rounded by 5f and every cache level kept on disk.
                Glide.with(activity).load(entity.images!![0])
                    .override(params.width, params.height).apply(requestOptions)
                    .into(verticalViewHolder.imageCover)

                verticalViewHolder.iv_level.visibility =
                    if (entity.level == 1) View.VISIBLE else View.GONE
                verticalViewHolder.creatorLayout.singleClick {
                    FriendDetailActivity.show(activity, entity.authorId!!, 457)
                }
                // 点赞事件
                RxView.clicks(contentHolder.favoriteBtn).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(Consumer<Any> { o ->
                        listener?.clickfavorite(entity.isGreat == false, entity.id!!, position)
                    })

                // 审核标志
                when (entity.status) {
                    1 -> {
                        verticalViewHolder.reviewStatus.visibility = View.VISIBLE
                        verticalViewHolder.cover.visibility = View.GONE
                    }
                    2 -> {
                        verticalViewHolder.reviewStatus.visibility = View.GONE
                        verticalViewHolder.cover.visibility = View.GONE
                    }
                    3 -> {
                        verticalViewHolder.reviewStatus.visibility = View.GONE
                        verticalViewHolder.cover.visibility = View.GONE
                    }
                }

                // Here the whole read-count layout is toggled, visible only for status 3 with a
                // non-zero readCount.
                if (entity.readCount != null && entity.readCount != 0) {
                    if (entity.status == 3) {
                        contentHolder.llReadCount.visibility = View.VISIBLE
                    } else {
                        contentHolder.llReadCount.visibility = View.GONE
                    }
                } else {
                    contentHolder.llReadCount.visibility = View.GONE
                }
            }


            // entity and title must be non-null, and every newline is removed from the title
            // before it is shown.
            contentHolder.title.text = entity!!.title!!.replace("\n", "")
            // The flow layout builds one item_content_tag text view for each topic, showing its
            // topicName.
            contentHolder.taglayout.adapter = object : TagAdapter<Topic>(entity.topics) {
                override fun getView(parent: FlowLayout?, position: Int, topic: Topic?): View {
                    val tv = LayoutInflater.from(activity)
                        .inflate(R.layout.item_content_tag, parent, false) as TextView
                    tv.text = topic?.topicName
                    return tv
                }
            }

            // ll_tag is cleared first because holders are reused. Without this, a reused row would
            // show this entity's tags after the previous entity's.
            contentHolder.ll_tag.removeAllViews()
            entity.topics?.forEach { topic ->
                val viewLabel =
                    LayoutInflater.from(activity).inflate(R.layout.item_content_tag, null, false)
                val tvLabel = viewLabel as TextView
                tvLabel.text = topic.topicName
                contentHolder.ll_tag.addView(tvLabel)
                tvLabel.singleClick {
                    // Each tag opens LabelResultActivity with that topic's name and the value 1.
                    LabelResultActivity.show(activity, topic.topicName, 1)
                }
            }


            // 昵称、头像、该用户喜欢数
            contentHolder.creatorName.text = entity.author
            contentHolder.creatorProfile.loadAliHeadPortrait(entity.authorImgUrl)

            // A null readCount leaves the text from the previous bind. Visibility was already
            // decided in the branches above.
            if (entity.readCount != null) {
                contentHolder.tvReadCount.text = getDisplayCount(entity.readCount)
            }

            // The filled or empty heart follows isGreat, and null counts as not liked.
            if (entity.isGreat == true) {
                Glide.with(activity).load(R.mipmap.btn_guanzhu_love_green1)
                    .into(contentHolder.favoriteBtn)
            } else {
                Glide.with(activity).load(R.mipmap.btn_guanzhu_love_gray1)
                    .into(contentHolder.favoriteBtn)
            }

            // Like counts follow the same null, zero and formatting rules as collect counts.
            if (entity.greatCount != null) {
                if (entity.greatCount == 0) {
                    contentHolder.favoriteNum.visibility = View.INVISIBLE
                } else {
                    contentHolder.favoriteNum.visibility = View.VISIBLE
                    contentHolder.favoriteNum.text = getDisplayCount(entity.greatCount)
                }
            } else {
                contentHolder.favoriteNum.visibility = View.INVISIBLE
            }

            // 跳转帖子详情
            holder.itemView.singleClick {
                // position is captured at bind time, so the listener gets the position this row
                // had when it was last bound.
                listener?.onImageItemClick(holder.itemView, entity, position)
            }


        }


    }

    /**
     * Null gives an empty string, and counts below 10000 print unchanged. Larger counts print in
     * units of 10000 with one decimal and a w suffix, so 12345 becomes 1.2345 and shows as 1.2w.
     * String.format uses the default locale, so the decimal separator can differ.
     */
    private fun getDisplayCount(count: Int?): String {
        var displayStr: String = ""
        if (count != null) {
            displayStr = if (count!! >= 10000) {
                val df = String.format("%.1f", (count / 10000.0))
                "${df}" + "w"
            } else {
                count.toString()
            }
        }
        return displayStr
    }

    override fun getItemCount(): Int {
        return contentEntity.size
    }

    /**
     * viewType 1 maps to ITEM_MY_LAST_CONTENT and 2 to ITEM_NOTICE. Both 0 and any other value
     * give a one-column card, which is a picture when type is 1 and a video otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = contentEntity[position]
        val viewType = entity.viewType
        val type: Int = when (viewType) {
            0 -> { // 推荐
                if (entity.type == 1) { // 图片
                    ITEM_RECOMMEND_PICTURE
                } else {
                    // 视频
                    ITEM_RECOMMEND_VIDEO
                }
            }
            1 -> {
                ITEM_MY_LAST_CONTENT
            }
            2 -> {
                ITEM_NOTICE
            }
            else -> {
                if (entity.type == 1) { // 图片
                    ITEM_RECOMMEND_PICTURE
                } else {
                    // 视频
                    ITEM_RECOMMEND_VIDEO
                }
            }
        }

        return type
    }

}
