/*
 * Binds a list of PersonContentSummary entries into content cards, choosing a picture or video
 * layout per item from its type. Both holder kinds share one base holder that looks up every child
 * view, so the two layouts must provide the same ids. Each bind sizes the cover from dimensions
 * embedded in the first image URL and loads it through Glide. It also fills author, title, tags
 * and counts, and forwards card and favorite clicks to an optional listener. The list is held by
 * reference and read live by getItemCount and each bind.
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

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.util.glide.GlideRoundedCornersTransform
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.concurrent.TimeUnit

/**
 * 好友内容卡片适配器
 */
class FriendContentViewAdapter(
    private val activity: Activity,
    private val contentEntity: ArrayList<PersonContentSummary>,
    var isShowPageView: Boolean = true
) : RecyclerView.Adapter<FriendContentViewAdapter.ContentViewHolder>() {
    /**
     * Cap on cover height in pixels, computed once at construction from 223dp; at density 3 it is
     * 669px.
     */
    private val maxCoverHeight = activity.dip2px(223f)

    companion object {
        private const val ITEM_TYPE_PICTURE = 0
        private const val ITEM_TYPE_VIDEO = 1
    }

    /**
     * Read at click time rather than bind time, so setting it after items are bound still takes
     * effect; while null, card and favorite clicks do nothing.
     */
    private var listener: OnImageItemClickListener? = null

    fun setOnImageItemClickListener(listener: OnImageItemClickListener) {
        this.listener = listener
    }

    /**
     * Every id looked up here must exist in both item layouts; iv_level and isLevel resolve the
     * same view.
     */
    abstract class ContentViewHolder : RecyclerView.ViewHolder {
        var view: View
        var flCover: View
        var reviewStatus: TextView
        var imageCover: ImageView
        var iv_level: ImageView
        var cover: View
        var delete: View
        var reviewFailed: View
        var reviewFailedReason: View
        var changeContent: View
        var title: TextView
        var taglayout: TagFlowLayout
        var ll_tag: LinearLayout
        var creatorProfile: ImageView
        var creatorLayout: ViewGroup
        var isLevel: ImageView
        var creatorName: TextView
        var favoriteBtn: ImageView
        var favoriteNum: TextView
        var llDistance: View
        var tvDistance: TextView
        var llReadCount: LinearLayout
        var tvReadCount: TextView

        constructor(itemView: View) : super(itemView) {
            view = itemView
            flCover = itemView.findViewById(R.id.fl_cover)
            reviewStatus = itemView.findViewById(R.id.tv_review)
            imageCover = itemView.findViewById(R.id.iv_imagecover)
            iv_level = itemView.findViewById(R.id.iv_level)
            cover = itemView.findViewById(R.id.rl_cover)
            delete = itemView.findViewById(R.id.iv_delete)
            reviewFailed = itemView.findViewById(R.id.ll_review_failed)
            reviewFailedReason = itemView.findViewById(R.id.review_failed_reason)
            changeContent = itemView.findViewById(R.id.change_content)
            title = itemView.findViewById(R.id.tv_title)
            taglayout = itemView.findViewById(R.id.tag_layout)
            ll_tag = itemView.findViewById(R.id.ll_tag)
            creatorProfile = itemView.findViewById(R.id.creator_profile)
            creatorLayout = itemView.findViewById(R.id.creator_layout)
            isLevel = itemView.findViewById(R.id.iv_level)
            creatorName = itemView.findViewById(R.id.creator_name)
            favoriteBtn = itemView.findViewById(R.id.iv_favorite)
            favoriteNum = itemView.findViewById(R.id.favorite_num)
            llDistance = itemView.findViewById(R.id.ll_city_distance)
            tvDistance = itemView.findViewById(R.id.local_city_distance)
            llReadCount = itemView.findViewById(R.id.ll_read_count)
            tvReadCount = itemView.findViewById(R.id.tv_read_count)
        }

    }

    /**
     * Picture and video holders add nothing to the base; they only let onCreateViewHolder pair
     * each view type with its layout.
     */
    inner class PictureViewHolder(view: View) : ContentViewHolder(view)

    inner class VideoViewHolder(view: View) : ContentViewHolder(view)

    /**
     * clickFavorite receives the requested new state, which is the negation of the entity's
     * current isGreat.
     */
    interface OnImageItemClickListener {
        fun onImageItemClick(view: View, contentBaseEntity: PersonContentSummary, position: Int)

        fun clickFavorite(flag: Boolean, id: String, indexOfList: Int, position: Int)
    }

    /**
     * viewType comes from getItemViewType, and any value other than ITEM_TYPE_PICTURE inflates the
     * video layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val holder: ContentViewHolder
        //根据不同的类型加载不同的布局文件
        if (viewType == ITEM_TYPE_PICTURE) {
            val pictureView = LayoutInflater.from(activity).inflate(
                R.layout.item_friend_content_picture,
                parent, false
            )
            holder = PictureViewHolder(pictureView)
        } else {
            val videoView = LayoutInflater.from(activity).inflate(
                R.layout.item_friend_content_video,
                parent, false
            )
            holder = VideoViewHolder(videoView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val contentBaseEntity: PersonContentSummary = contentEntity[position]

        holder.tvReadCount.text = getDisplayCount(contentBaseEntity.readCount)
        // Half of the screen width after 40dp is removed; on a 1080px screen at density 3 that is
        // (1080 - 120) / 2 = 480px.
        val width =
            (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(
                activity,
                40f
            )) / 2
        val rightLayoutParams =
            holder.flCover.layoutParams as ViewGroup.LayoutParams
        rightLayoutParams.width = width
        //正则匹配宽高
        val regex = Regex("""\$(\d+\*\d+)\$""")
        // Height starts square, and the regex branch below may raise it.
        rightLayoutParams.height = width
        // images must be non-null with at least one entry, or this throws; the regex looks for a
        // "$W*H$" marker inside the first URL.
        if (regex.find(input = contentBaseEntity.images!![0]) != null) {
            val find = regex.find(input = contentBaseEntity.images!![0])
            val paramsStr = find!!.groups[1]!!.value
            val params = paramsStr.split("*")

            // Height scaled to the card width. Example: "$600*900$" with width 480 gives 720,
            // which exceeds 480, and with a 669px cap the height becomes 669. "$900*600$" gives
            // 320, not above 480, so the card stays 480 square.
            val current = (params[1].toFloat() / params[0].toFloat()) * rightLayoutParams.width
            if (current > rightLayoutParams.width) {
                if (current > maxCoverHeight) {
                    rightLayoutParams.height = (maxCoverHeight).toInt()
                } else {
                    rightLayoutParams.height = (current).toInt()
                }
            } else {
                rightLayoutParams.height = width
            }
        } else {
            // Without a size marker, temp equals width, so the comparison is never true and the
            // card always stays square.
            val temp = width * 1f
            if (temp > rightLayoutParams.width) {
                if (temp > maxCoverHeight) {
                    rightLayoutParams.height = (maxCoverHeight).toInt()
                } else {
                    rightLayoutParams.height = (temp).toInt()
                }
            } else {
                rightLayoutParams.height = width
            }
        }

        // Reassigning layoutParams makes the view lay out again at the new size; editing the
        // object alone would not.
        holder.flCover.layoutParams = rightLayoutParams
        //加载封面图片
        val option =
            RequestOptions().centerCrop().priority(Priority.HIGH).optionalTransform(
                GlideRoundedCornersTransform(
                    5f,
                    GlideRoundedCornersTransform.CornerType.TOP
                )
            ).diskCacheStrategy(
                DiskCacheStrategy.ALL
            )

        // The URL passed to AliossUtils.resize and the override both use the computed card size,
        // so the decoded image matches the cover; centerCrop fills it and only the top corners are
        // rounded.
        Glide.with(activity)
            .load(
                AliossUtils.resize(
                    contentBaseEntity!!.images!![0],
                    rightLayoutParams.width,
                    rightLayoutParams.height
                )
            )
            .override(rightLayoutParams.width, rightLayoutParams.height)
            .apply(option)
            .into(holder.imageCover)

        //作者头像
        holder.creatorProfile.loadAliHeadPortrait(contentBaseEntity.authorImgUrl)
        //点击作者跳转到作者详情
        holder.creatorLayout.singleClick {
            // authorId is force-unwrapped when the author row is tapped, so a null author id
            // throws at click time.
            FriendDetailActivity.show(
                activity,
                contentBaseEntity.authorId!!,
                457
            )
        }
        // Line breaks are removed so the title text has none.
        holder.title.text = contentBaseEntity.title.replace("\n", "")
        holder.creatorName.text = contentBaseEntity.author

        // Only level 1 shows the badge; every other value, including null, hides it.
        holder.iv_level.visibility = if (contentBaseEntity.level == 1) View.VISIBLE else View.GONE

        // The listener gets the position captured at bind time, not the holder's current adapter
        // position.
        holder.itemView.singleClick {
            listener?.let { item ->
                listener?.onImageItemClick(holder.itemView, contentBaseEntity, position)
            }
        }
        // A read count of 0 hides the row. Otherwise it is shown only when isShowPageView is true,
        // and when that flag is false this code leaves the row's visibility as it was.
        if (contentBaseEntity.readCount == 0) {
            holder.llReadCount.visibility = View.GONE
        } else {
            if (isShowPageView) {
                holder.llReadCount.visibility = View.VISIBLE
            }
        }

        // Sends the negated isGreat and passes the bind position as both index arguments;
        // contentId is force-unwrapped on each accepted click.
        RxView.clicks(holder.favoriteBtn)
            // 设置在1s内只响应第一次点击事件
            // 即1s内的后续点击事件会被忽略掉
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                //点赞回调
                listener?.let { item ->
                    listener?.clickFavorite(
                        !contentBaseEntity.isGreat,
                        contentBaseEntity.contentId!!, position, position

                    )
                }
            }
        // The icon only mirrors isGreat at bind time. To change it after a favorite click, the
        // entity must be updated and the item rebound.
        if (contentBaseEntity!!.isGreat) {
            Glide.with(activity).load(R.mipmap.btn_guanzhu_love_green1)
                .into(holder.favoriteBtn)
        } else {
            Glide.with(activity).load(R.mipmap.btn_guanzhu_love_gray1)
                .into(holder.favoriteBtn)
        }

        // Holders are recycled, so old tag views are cleared first or topics from earlier items
        // would pile up.
        holder.ll_tag.removeAllViews()
        if (contentBaseEntity.topics != null) {
            for (i in contentBaseEntity.topics!!) {
                // Inflated with no parent, so the LinearLayout supplies default layout params when
                // the tag is added.
                val tv = LayoutInflater.from(activity)
                    .inflate(R.layout.item_content_tag, null, false) as TextView
                tv.text = i.topicName
                holder.ll_tag.addView(tv)
            }
        }


        // Reset first so a recycled holder never shows a previous item's count; a count of 0 or
        // null leaves the text empty.
        holder.favoriteNum.text = ""
        if (contentBaseEntity.greatCount != 0) {
            holder.favoriteNum.text = getDisplayCount(contentBaseEntity.greatCount)
        }
    }

    override fun getItemCount() = contentEntity.size

    /**
     * Only type 1 maps to the picture layout; every other value, including null, maps to the video
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (contentEntity[position].type == 1) {
            ITEM_TYPE_PICTURE
        } else {
            ITEM_TYPE_VIDEO
        }
    }

    /**
     * Values of 10000 and above become tens of thousands with one decimal and a "w" suffix: 12345
     * gives 1.2345, shown as "1.2w". 9999 stays "9999", and null gives "". String.format uses the
     * default locale, so the decimal separator can vary.
     */
    private fun getDisplayCount(count: Int?): String {
        return count?.let {
            if (count >= 10000) {
                String.format("%.1f", count / 10000.0) + "w"
            } else {
                count.toString()
            }
        } ?: ""
    }
}
