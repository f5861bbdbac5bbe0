/*
 * Shows the circles and live streams related to one sickness, first from a SicknessRelatedRes
 * passed in the fragment arguments and then from the presenter's reload on every resume. Both
 * lists sit in backing ArrayLists shared with their adapters; initData refills them in place and
 * shows or hides each section. A live-stream tap goes to the presenter, whose liveAuthority
 * callback opens the audience, settlement or detail screen, shows a toast, or reloads.
 * fetchCircleDetail starts a circle lookup, and its callbacks either open the circle or remove a
 * disbanded row by its position.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.OrderSettlementActivity
import com.renbevan.tcjk.ui.liveStreaming.adapter.LiveStreamingListAdapter
import com.renbevan.tcjk.ui.main.adapter.CircleSummaryViewAdapter
import com.renbevan.tcjk.ui.main.presenter.HealthWikiFragmentPresenter
import com.renbevan.tcjk.ui.main.view.IHealthWikiFragmentView
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.ArrayList

class RelatedSicknessFragment : BaseMvpLazyFragment2<HealthWikiFragmentPresenter>(),
    IHealthWikiFragmentView {
    /**
     * Sends view errors to the base fragment's onError, named with super<BaseMvpLazyFragment2>.
     */
    override fun onError(errorMessage: String) = super<BaseMvpLazyFragment2>.onError(errorMessage)

    private var sicknessId: String? = null
    private var relatedRes: SicknessRelatedRes? = null
    /**
     * The adapters hold these same list objects, so the lists are changed in place and the adapter
     * must be notified after each change.
     */
    private val relatedCircles: ArrayList<CircleDisplayItem> = arrayListOf()
    private val relatedLiveStreams: ArrayList<LiveStreamingEntity> = arrayListOf()
    /**
     * Set in initView. initData and the circle callbacks use them, so they must not run before
     * initView.
     */
    private lateinit var relatedCircleAdapter: CircleSummaryViewAdapter
    private lateinit var liveStreamAdapter: LiveStreamingListAdapter

    companion object {
        private const val KEY_SICKNESS_ID: String = "KEY_SICKNESS_ID"
        private const val KEY_RELATED_RES: String = "KEY_RELATED_RES"

        /**
         * Either value may be null. A null relatedRes makes initData skip both sections until the
         * presenter's result arrives.
         */
        fun newInstance(
            sicknessId: String?,
            relatedRes: SicknessRelatedRes?
        ): RelatedSicknessFragment {
            val fragment = RelatedSicknessFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SICKNESS_ID, sicknessId)
            bundle.putParcelable(KEY_RELATED_RES, relatedRes)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back what newInstance stored; a missing key gives null.
        sicknessId = arguments?.getString(KEY_SICKNESS_ID)
        relatedRes = arguments?.getParcelable(KEY_RELATED_RES)
        // The presenter is created here because onResume and the click handlers call mPresenter.
        initPresenter()
    }

    private fun initPresenter(){
        mPresenter = HealthWikiFragmentPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_related_sickness
    }

    /**
     * Left empty because loading is done in onResume, which runs on every resume and not only the
     * first.
     */
    override fun firstOnResume() {
    }

    override fun onResume() {
        super.onResume()
        // The result comes back through getRecommendForDisease, which replaces relatedRes and
        // reruns initData.
        mPresenter.getRecommendForDisease(sicknessId)
    }

    override fun initView() {
        relatedCircleAdapter = CircleSummaryViewAdapter(this, relatedCircles)
        requireView().findViewById<RecyclerView>(R.id.relatedCircleRecycler).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.relatedCircleRecycler).adapter =
            relatedCircleAdapter
        // The tap handler turns liveType 1 into mode 1 and any other type into mode 2 for the
        // presenter; for example, liveType 3 is sent as 2.
        liveStreamAdapter = LiveStreamingListAdapter(context, 2, relatedLiveStreams) { position ->
            val data = relatedLiveStreams[position]
            when (data.liveType) {
                1 -> {
                    mPresenter.liveAuthority(data, 1)
                }
                else -> {
                    mPresenter.liveAuthority(data, 2)
                }
            }
        }
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.liveStreamingRecycler).layoutManager =
            layoutManager
        // Adds a transparent 15dp gap between grid cells, with no head or last divider; if context
        // is null, the gap size is 0.
        val deriver = GridItemDecoration.Builder(requireContext())
            .color(R.color.transparent).size(context?.let { CommonExt.dip2px(it, 15f) } ?: 0)
            .isExistHead(false).showHeadDivider(false).showLastDivider(false).build()
        requireView().findViewById<RecyclerView>(R.id.liveStreamingRecycler)
            .addItemDecoration(deriver)
        requireView().findViewById<RecyclerView>(R.id.liveStreamingRecycler).adapter =
            liveStreamAdapter
        // Runs last because initData calls notifyDataSetChanged on the adapters created above.
        initData()
    }

    private fun initData() {
        relatedRes?.let {
            val groupList = it.groupInfoVOList
            // A null or empty list hides both the header and the recycler; otherwise the list is
            // cleared before refilling, so repeated loads do not duplicate rows.
            if (groupList.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_circle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.relatedCircleRecycler).visibility =
                    View.GONE
            } else {
                relatedCircles.clear()
                relatedCircles.addAll(it.groupInfoVOList)
                requireView().findViewById<RelativeLayout>(R.id.rl_circle).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.relatedCircleRecycler).visibility =
                    View.VISIBLE
                relatedCircleAdapter.notifyDataSetChanged()
            }

            val liveDTOList = it.liveDTOList
            if (liveDTOList.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_live).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.liveStreamingRecycler).visibility =
                    View.GONE
            } else {
                relatedLiveStreams.clear()
                relatedLiveStreams.addAll(it.liveDTOList)
                requireView().findViewById<RelativeLayout>(R.id.rl_live).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.liveStreamingRecycler).visibility =
                    View.VISIBLE
                liveStreamAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * When liveState is 1, data picks the action: 1 watches, 2 buys, 4 and 5 show toasts, and any
     * other code does nothing. For any other liveState, the reserved liveTime is compared with
     * now.
     */
    override fun liveAuthority(
        data: Int,
        liveStreamingEntity: LiveStreamingEntity,
        liveState: Int
    ) {
        if (liveState == 1) {
            when (data) {
                1 -> {
                    LiveAudienceActivity.show(requireContext(), liveStreamingEntity.liveId)
                }
                2 -> {
                    // Uses startTime and falls back to liveTime when startTime is null; the text
                    // is parsed in the default locale and time zone, and text that does not match
                    // the pattern throws ParseException.
                    val time =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveStreamingEntity.startTime
                            ?: liveStreamingEntity.liveTime)
                    val now: Long = System.currentTimeMillis()
                    // Elapsed milliseconds since the start. Example: start at 10:00:00 and now at
                    // 10:07:30 gives 450000, which is at least 180000, so the dialog says 450000 /
                    // 60000 = 7 minutes because integer division cuts off the rest.
                    val value = now - time.time
                    // Ask for confirmation once the live has been running for three minutes or more
                    if (value >= 3 * 60 * 1000) {
                        CommonStringDialog.newInstance("当前直播已开启${value / (1000 * 60)}分钟，是否继续购买", object : CommonStringDialog.OnClickListener {
                            override fun onConfirmClickListener() {
                                OrderSettlementActivity.show(requireContext(), liveStreamingEntity)
                            }

                            // Cancelling takes no further action.
                            override fun onCancelClickListener() {

                            }

                        }).show(childFragmentManager, "CommonStringDialog")
                    } else {
                        // Under three minutes, or a start still in the future (a negative value),
                        // goes straight to settlement.
                        OrderSettlementActivity.show(requireContext(), liveStreamingEntity)
                    }
                }
                4 -> {
                    ToastUtils.show("主播正在准备中，请耐心等待")
                }
                5 -> {
                    ToastUtils.show("直播已结束")
                }
            }
        } else {
            val reserveTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveStreamingEntity.liveTime)
            val nowTime = System.currentTimeMillis()
            // For a reservation still ahead, data 5 reloads the list and any other code opens the
            // detail screen in mode 1, but only while the fragment is attached to an activity.
            if (reserveTime.time > nowTime) {
                when (data) {
                    5 -> {
                        mPresenter.getRecommendForDisease(sicknessId)
                    }
                    else -> {
                        activity?.let {
                            LiveStreamDetailActivity.show(it, liveStreamingEntity.liveId, 1)
                        }
                    }
                }
            } else {
                // A reserved time that has already passed reloads the list.
                mPresenter.getRecommendForDisease(sicknessId)
            }
        }
    }

    override fun getRecommendForDisease(data: SicknessRelatedRes) {
        relatedRes = data
        initData()
    }

    /**
     * The position is passed through so that updateCircleDetail or updateMessagesNull can remove
     * the matching row.
     */
    fun fetchCircleDetail(groupId: String, position: Int) {
        mPresenter.fetchCircleDetail(groupId, position)
    }

    override fun updateCircleDetail(it: CircleDetailRes, position: Int) {
        val memberList = it.memberList
        // A null or empty member list counts as a disbanded circle: its row is dropped at position
        // and only that item is animated out. Otherwise the circle screen opens with groupIdIm.
        if (memberList.isNullOrEmpty()) {
            ToastUtils.show("圈子已经解散")
            relatedCircles.removeAt(position)
            relatedCircleAdapter.notifyItemRemoved(position)
        } else {
            CircleSummaryActivity.show(requireActivity(), it.groupIdIm)
        }
    }

    /**
     * Does the same disbanded-circle removal when the presenter reports no messages for the circle
     * at position.
     */
    override fun updateMessagesNull(position: Int) {
        ToastUtils.show("圈子已经解散")
        relatedCircles.removeAt(position)
        relatedCircleAdapter.notifyItemRemoved(position)
    }
}
