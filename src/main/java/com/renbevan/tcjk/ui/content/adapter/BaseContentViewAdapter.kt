/*
 * Renders a list of content cards in a RecyclerView, each with a cover image, author, title, topic
 * tags, like state and counts. getItemViewType picks a picture or video layout from each item's
 * type, onCreateViewHolder inflates it, and onBindViewHolder fills the shared ContentViewHolder
 * fields from the entry at that position. The cover is sized from the image's own proportions
 * before Glide loads it at exactly that size. Taps on a card or its like button go to an
 * OnImageItemClickListener, which is read at tap time and so can be set before or after binding.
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
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.Utils
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.util.glide.GlideRoundedCornersTransform
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.math.floor

/**
 * contentEntity is the backing list, and its size is the item count. isLocalCity adds the distance
 * row to each card. isShowPageView is one of the conditions for showing the read count.
 */
class BaseContentViewAdapter(private val activity: Activity, private val contentEntity: ArrayList<ContentBaseEntity>,private val isLocalCity: Boolean = false, var isShowPageView: Boolean=true) : RecyclerView.Adapter<BaseContentViewAdapter.ContentViewHolder>() {
    companion object {
        /**
         * Only these two view types exist: a type of 1 maps to the picture layout and every other
         * type maps to the video layout.
         */
        private val ITEM_TYPE_PICTURE = 0
        private val ITEM_TYPE_VIDEO = 1
    }

    /**
     * This is the upper limit in pixels for cover height. At density 3 it works out to 669px, so
     * very tall images are clipped rather than stretching the card.
     */
    private val maxCoverHeight = CommonExt.dip2px(activity, 223f)

    private var mImageSize = Utils.getImageItemWidth(activity)

    /**
     * Both item layouts must contain every id looked up here. The fields are non-null, so a
     * missing view fails as soon as the holder is created.
     */
    abstract class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var flCover :View = view.findViewById(R.id.fl_cover)
        var reviewStatus: TextView = view.findViewById(R.id.tv_review)
        var imageCover: ImageView = view.findViewById(R.id.iv_imagecover)
        var iv_level: ImageView= view.findViewById(R.id.iv_level)
        var cover: View = view.findViewById(R.id.rl_cover)
        var delete: View = view.findViewById(R.id.iv_delete)
        var reviewFailed: View = view.findViewById(R.id.ll_review_failed)
        var reviewFailedReason: View = view.findViewById(R.id.review_failed_reason)
        var changeContent: View = view.findViewById(R.id.change_content)
        var title: TextView = view.findViewById(R.id.tv_title)

        var taglayout:TagFlowLayout= view.findViewById(R.id.tag_layout)
        var ll_tag: LinearLayout= view.findViewById(R.id.ll_tag)

        var creatorProfile: ImageView = view.findViewById(R.id.creator_profile)
        var creatorLayout: ViewGroup = view.findViewById(R.id.creator_layout)



        var isLevel: ImageView = view.findViewById(R.id.iv_level)
        var creatorName: TextView = view.findViewById(R.id.creator_name)

        var favoriteBtn: ImageView = view.findViewById(R.id.iv_favorite)
        var favoriteNum: TextView = view.findViewById(R.id.favorite_num)
        var llDistance: View = view.findViewById(R.id.ll_city_distance)
        var tvDistance: TextView = view.findViewById(R.id.local_city_distance)
        var llReadCount: LinearLayout = view.findViewById(R.id.ll_read_count)
        var tvReadCount: TextView = view.findViewById(R.id.tv_read_count)
    }

    inner class PictureViewHolder(view: View) : ContentViewHolder(view)

    inner class VideoViewHolder(view: View) : ContentViewHolder(view)

    /**
     * While this is null, card and like taps do nothing.
     */
    private var listener: OnImageItemClickListener? = null
    fun setOnImageItemClickListener(listener: OnImageItemClickListener) {
        this.listener = listener
    }


    interface OnImageItemClickListener {
        fun onImageItemClick(view: View, imgItem: ContentBaseEntity,pos:Int)
        fun onAddPictureClick()
        fun clickCollect(collect: Boolean, id: String, indextOfList: Int, position: Int)
        fun clickfavorite(great: Boolean, id: String, indexOfList: Int, position: Int)
    }

    /**
     * viewType comes from getItemViewType, so the layout follows the item's type field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        var holder: ContentViewHolder
        if (viewType == ITEM_TYPE_PICTURE) {
            holder = PictureViewHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_content_picture, parent, false)
            )
        } else {
            holder = VideoViewHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_content_video, parent, false)
            )
        }
        return holder;
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val contentBaseEntity = contentEntity[position]
        // Distances under 50 show a current-location label. Values from 50 to under 1000 are
        // floored to whole metres, so 734.8 becomes "734m". Anything larger is shown in km rounded
        // half-up to two places, so 2567 becomes "2.57km".
        if (isLocalCity) {
            holder.llDistance.visibility = View.VISIBLE
            contentBaseEntity.distance?.let {
                if (it < 50) {
                    holder.tvDistance.text = "当前位置"
                } else if (contentBaseEntity.distance!! >= 50 && contentBaseEntity.distance!! < 1000) {
                    holder.tvDistance.text = "${floor(contentBaseEntity.distance!!).toInt()}m"
                } else {
                    holder.tvDistance.text = "${BigDecimal((contentBaseEntity.distance!!) / 1000).setScale(2, BigDecimal.ROUND_HALF_UP)}km"
                }
            }

        }

        // This only sets the text. Whether the row is visible is decided further down from status
        // and isShowPageView.
        contentBaseEntity.readCount?.let {
            holder.tvReadCount.text = getDisplayCount(it)
        }
        //将父容器撑满，再做计算
        val displayWidth = (ScreenUtil.getScreenWidth(activity)- ScreenUtil.dp2px(activity,40f))/2

        // The cover starts square at half the screen width minus 40dp. For example, a 1080px
        // screen at density 3 gives (1080-120)/2 = 480. The height may then grow for portrait
        // images.
        val flCoverLayoutParams=holder.flCover.layoutParams
        flCoverLayoutParams.width=displayWidth
        flCoverLayoutParams.height=displayWidth
        // 图片地址中以 $宽*高$ 的形式携带原图尺寸
        val p = Regex("\\$(\\d+\\*\\d+)\\$")
        // Both branches require images to have at least one entry. A URL carrying "$750*1000$"
        // gives a scale of 1.333 and a height of 640 at width 480, which is kept because it is
        // under the cap. Landscape or square images stay square.
        if (p.find(contentBaseEntity.images[0]) != null) {
            val m = p.find(contentBaseEntity.images[0])
            val data = m!!.groups[1]
            val wh = data!!.value.split("*")


            val w = wh[0].toFloat()
            val h = wh[1].toFloat()
            val scale = h/w
            val imageDisplayHeight = scale*flCoverLayoutParams.width
            if (imageDisplayHeight > flCoverLayoutParams.width) {
                flCoverLayoutParams.height = if (imageDisplayHeight > maxCoverHeight)
                    maxCoverHeight
                else
                    imageDisplayHeight.toInt()
            } else {
                flCoverLayoutParams.height = displayWidth
            }
        } else {
            // Without a size in the URL, the entity's width and height are used. A width of 0 with
            // a positive height gives Infinity, which is capped at maxCoverHeight. If both are 0
            // the result is NaN, which fails the comparison and leaves the cover square.
            val scale = contentBaseEntity.height.toFloat()/contentBaseEntity.width
            val imageDisplayHeight = scale*flCoverLayoutParams.width
            if (imageDisplayHeight > flCoverLayoutParams.width) {
                flCoverLayoutParams.height = if (imageDisplayHeight > maxCoverHeight)
                    maxCoverHeight
                else
                    imageDisplayHeight.toInt()
            } else {
                flCoverLayoutParams.height = displayWidth
            }
        }
        // Assigning the params back makes the view lay out again at the new size.
        holder.flCover.layoutParams=flCoverLayoutParams

        // The image is center-cropped into the cover, with only the top corners rounded.
        val options = RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH)
            .optionalTransform(
                GlideRoundedCornersTransform(
                    5f,
                    GlideRoundedCornersTransform.CornerType.TOP
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        // The URL is passed through AliossUtils.resize with the computed cover size, and override
        // decodes at the same size so the bitmap matches the cover.
        Glide.with(activity)
            .load(AliossUtils.resize(contentBaseEntity.images[0],flCoverLayoutParams.width,flCoverLayoutParams.height))
            .override(flCoverLayoutParams.width,flCoverLayoutParams.height)
            .apply(options)
            .into(holder.imageCover)

        holder.creatorProfile.loadAliHeadPortrait(contentBaseEntity.authorImgUrl)
        // authorId is unwrapped with !! only when the tap happens, so a null id throws at that
        // point and not during binding.
        holder.creatorLayout.singleClick {
            FriendDetailActivity.show(activity, contentBaseEntity.authorId!!, 457)
        }
        // Line breaks are removed so a multi-line title shows as one run of text.
        holder.title.text = contentBaseEntity.title.replace("\n","")
        holder.creatorName.text = contentBaseEntity.author

        // The level badge is shown only when level is exactly 1.
        holder.iv_level.visibility=if (contentBaseEntity.level != null && contentBaseEntity.level == 1) View.VISIBLE else View.GONE

        // position is the value captured at bind time and is reported as-is to the listener.
        holder.itemView.singleClick {
            listener?.onImageItemClick(holder.itemView, contentBaseEntity,position)
        }

        // Status 1 shows the review label and hides the cover overlay, while statuses 2 and 3 hide
        // both. Any other status leaves both views as the recycled holder last had them.
        when (contentBaseEntity.status) {
            1 -> {
                holder.reviewStatus.visibility = View.VISIBLE
                holder.cover.visibility = View.GONE
            }
            2 -> {
                holder.reviewStatus.visibility = View.GONE
                holder.cover.visibility = View.GONE
            }
            3 -> {
                holder.reviewStatus.visibility = View.GONE
                holder.cover.visibility = View.GONE
            }
            else -> {

            }
        }
        //展示阅读数
        if (contentBaseEntity.readCount != null && (contentBaseEntity.readCount != 0 && contentBaseEntity.status == 3)){
            if(isShowPageView){
                holder.llReadCount.visibility = View.VISIBLE
            }

        } else {
            // The row stays visible only when readCount is non-zero, status is 3 and
            // isShowPageView is true.
            holder.llReadCount.visibility = View.GONE
        }
        // throttleFirst ignores taps that come within one second of the last accepted tap. The
        // first argument is the requested new state, so a null isGreat counts as not liked. The
        // position is passed for both index arguments.
        RxView.clicks(holder.favoriteBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe({
            listener?.clickfavorite(contentBaseEntity.isGreat == false, contentBaseEntity.id!!, position,position)
        })
        // Only an explicit true shows the liked icon, and null shows the gray one.
        if (contentBaseEntity.isGreat == true) {//已点过赞
            com.renbevan.basemodule.glide.Glide.with(activity).load(R.mipmap.btn_guanzhu_love_green1).into(holder.favoriteBtn)
        } else {
            com.renbevan.basemodule.glide.Glide.with(activity).load(R.mipmap.btn_guanzhu_love_gray1).into(holder.favoriteBtn)
        }


        // The flow layout gets a fresh TagAdapter over the topics on each bind. Each tag is
        // inflated from item_content_tag, which must have a TextView as its root.
        holder.taglayout.adapter=object : TagAdapter<Topic>(contentBaseEntity.topics){
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                tag: Topic?
            ): View {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_content_tag,parent,false)
                (view as TextView).text=tag?.topicName
                return view
            }
        }

        // The row is cleared first so that a recycled holder does not keep the previous item's
        // tags. Each tag opens LabelResultActivity for its topic name.
        holder.ll_tag.removeAllViews()
        contentBaseEntity.topics?.forEach { topic ->
            val view = LayoutInflater.from(activity).inflate(R.layout.item_content_tag,null,false)
            val tv = view as TextView
            tv.text=topic.topicName
            holder.ll_tag.addView(tv)
            tv.singleClick {
                LabelResultActivity.show(activity, topic.topicName, 1)
            }
        }

        // A null greatCount leaves the previous text in place, and a zero shows an empty label.
        contentBaseEntity.greatCount?.let {
            holder.favoriteNum.text=""
            if (contentBaseEntity.greatCount == 0){

            } else {
                holder.favoriteNum.text = getDisplayCount(contentBaseEntity.greatCount)
            }
        }

    }

    /**
     * Counts of 10000 or more are shown in units of "w" with one decimal, so 12345 becomes "1.2w".
     * Smaller counts are shown as plain integers and null gives "". The format follows the default
     * locale, so the decimal separator can vary.
     */
    private fun getDisplayCount(count: Int?): String {
        return if (count != null) {
            //数量>=1w时，以w为单位保留一位小数
            if (count >= 10000) {
                val round = String.format("%.1f",count / 10000.0);
                "${round}w"
            } else
                count.toString()
        } else ""

    }

    override fun getItemCount(): Int {
        return contentEntity.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = contentEntity[position]
        if (item.type== 1) {
            return ITEM_TYPE_PICTURE
        }
        return ITEM_TYPE_VIDEO
    }

}
