/*
 * Shows a bottom-anchored dialog with a horizontal list of family members other than the currently
 * selected one. newInstance packs the member list and the current user id into arguments.
 * onViewCreated filters the list into mDataList, binds it to SelectFamilierAdapter and handles
 * taps by position. A tapped member with a birthday is posted on LiveDataBus under
 * KEY_CHANGE_HEALTH_PERSON and the dialog closes; a member without one leaves it open with a
 * toast. A custom scrollbar thumb moves in proportion to the scroll offset accumulated in endX.
 */
package com.renbevan.tcjk.ui.healthfile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.adapter.SelectFamilierAdapter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

/**
 * 选择健康档案用户
 */

class SelectFamilierDialog : DialogFragment() {
    companion object {
        // 构建带参的fragment用于初始化实例
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_LIST = "KEY_LIST"

        /**
         * The list goes in as a parcelable array list, so FamilyMemberShipItem must be Parcelable;
         * both values are read back in onViewCreated.
         */
        @JvmStatic
        fun newInstance(list: ArrayList<FamilyMemberShipItem>, crruentSelectUserId: String) =
            SelectFamilierDialog().apply {
                val args = Bundle()
                args.putParcelableArrayList(KEY_LIST, list)
                args.putString(KEY_USER_ID, crruentSelectUserId)
                arguments = args
            }
    }

    /**
     * Filtered members shown by the adapter; click positions index straight into this list.
     */
    private var mDataList = ArrayList<FamilyMemberShipItem>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_health_select_person, container)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val outMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(outMetrics)
            //设置dialog的位置在底部
            val lp: WindowManager.LayoutParams? = window.attributes

            lp!!.gravity = Gravity.BOTTOM

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            //设置dialog的动画
            window.setWindowAnimations(R.style.AnimationBottomDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = this.arguments
        args?.let {
            val currentSelectUserId = args.getString(KEY_USER_ID) ?: ""
            val listData = args.getParcelableArrayList<FamilyMemberShipItem>(KEY_LIST)
            listData?.let {
                // Drops the current user: ids A, B, C with current B leave A and C. A missing list
                // leaves mDataList empty.
                mDataList.addAll(listData.filter { it.userId != currentSelectUserId })
            }

        }

        val mRvPersons = requireView().findViewById<RecyclerView>(R.id.rv_persons)
        mRvPersons.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val adapter =
            SelectFamilierAdapter(requireContext(), mDataList) {
                // A null or empty birthDay counts as an incomplete profile, so the member is not
                // selected.
                if (mDataList[it].birthDay.isNullOrEmpty()) {
                    ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")

                } else {
                    dismiss()
                    LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_HEALTH_PERSON).value = mDataList[it]
                }
            }
        mRvPersons.adapter = adapter
        // The scrollbar track is hidden, but keeps its space, when there are fewer than five
        // members.
        if (mDataList.size < 5) {
            requireView().findViewById<FrameLayout>(R.id.bg_scrollbar).visibility =
                    View.INVISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.bg_scrollbar).visibility =
                    View.VISIBLE
        }
        mRvPersons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val viewWidth = ScreenUtils.getScreenWidth()
                // Scrollable width, taking the visible width as the screen width: content of 1500
                // px on a 1080 px screen gives 420.
                val scaleSum = mRvPersons.computeHorizontalScrollRange() - viewWidth
                // onScrolled reports only deltas, so endX adds up dx into the absolute horizontal
                // offset.
                endX += dx
                val scale = endX.toFloat() / scaleSum

                // 滚动最大距离
                val contentWidth =
                    requireView().findViewById<View>(R.id.scrollbar).parent as ViewGroup
                // Maximum thumb travel: a 200 px track and a 50 px thumb give 150, so at scale 0.5
                // (210 of 420 px scrolled) the thumb shifts 75 px.
                val scrollDistance: Int =
                    contentWidth.getWidth() - requireView().findViewById<View>(R.id.scrollbar)
                        .getWidth()
                //根据比例设置滚动view的新位置
                viewWidth.apply {
                    requireView().findViewById<View>(R.id.scrollbar)
                        .setTranslationX(scrollDistance.times(scale))
                }
            }
        })
        //关闭
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            dismiss()
        }
    }

    /**
     * Running horizontal scroll offset in pixels; it starts at 0 and changes only in onScrolled.
     */
    var endX = 0

}
