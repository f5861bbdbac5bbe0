/*
 * Shows a full-screen dialog where the user picks one friend to invite. After the view is built,
 * it wires the list adapter and asks the presenter to fetch friends using the content and
 * medicine-box arguments. The presenter answers through updateMyFriend. That method caches IM
 * profiles on a worker thread, drops friends whose ids are in the "already" list, and refills the
 * list shared with the adapter. Confirming either hands the selection to the listener directly,
 * or, when the flag is 1, first goes through the presenter's isForbidenVideo check. An
 * UpdataIdEvent from EventBus triggers the same fetch again.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.ui.dialog.BaseMvpDialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.IMyFriendView
import com.renbevan.tcjk.ui.circle.viewadpater.AddMyFriendsPresenter
import com.renbevan.tcjk.ui.circle.viewadpater.InviteFriendAdapter
import com.renbevan.toast.ToastUtils
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PickFriendDialog : BaseMvpDialogFragment<AddMyFriendsPresenter>(), IMyFriendView {

    override fun initPresenter() {
        // The presenter gets this fragment both in its constructor and through setMRootView, which
        // it uses as the IMyFriendView for its callbacks.
        mPresenter = AddMyFriendsPresenter(this)
        mPresenter?.setMRootView(this)
    }

    /**
     * This is the presenter's callback with the fetched friends. Caching and display run
     * independently, so the list is shown without waiting for the background save.
     */
    override fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {
        // Cache the friends' IM profiles locally in the background
        val hostActivity = activity
        // Each IM id is userId followed by channel with no separator, e.g. userId "12" and channel
        // "3" give "123". The medicine-box id comes from the application's user info, or "" when
        // that is absent.
        thread {
            // If the fragment had no activity when the list arrived, nothing is cached.
            if (hostActivity == null) return@thread
            var imUserInfoLists = ArrayList<IMUserInfo>()
            friendItems.forEach {
                var imUserId = "${it.userId}${it.channel}"
                imUserInfoLists.add(
                    IMUserInfo(
                        imUserId,
                        (hostActivity.application as HealthApplication).mUserInfoRes?.medicineBoxId
                            ?: "",
                        it?.userName,
                        it.headImgUrl,
                        it.isFamilyMember,
                        it.isFriend,
                        it.isAppUser,
                        it.levelImgUrl,
                        it.levelName,
                        it.level,
                        false
                    )
                )
            }

            // Runs on the worker thread with the activity captured before the thread started.
            ImUserInfoDaoHelper.saveImUserInfos(hostActivity, imUserInfoLists)
        }
        val args = arguments
        args?.let {

            // Friends whose imUserId is already in this list are skipped. A missing list skips no
            // one.
            var selectIds: ArrayList<String>? = args.getStringArrayList(ARLEADY_KEY)
            val group1 = ArrayList<MyFriendItem>()
            val group2 = ArrayList<MyFriendItem>()
            val list = ArrayList<MyFriendItem>()
            friendItems?.forEach { friend ->
                if (selectIds?.contains(friend.imUserId) == true) return@forEach
                // Family members go to group1 and everyone else to group2, so joining them puts
                // family first.
                if (friend.isFamilyMember) {
                    group1.add(friend)
                } else {
                    group2.add(friend)
                }
            }

            list.addAll(group1)
            list.addAll(group2)

            // With no remaining friends, the empty notice replaces the list. Otherwise the list is
            // shown and the notice hidden.
            if (list.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.empty_notice_layout)?.visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty_notice_layout)?.visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE
            }

            // Replaces what is already shown with the result of the latest fetch.
            arrayList.clear()
            // sortedBy is stable, so the family-first order from the grouping survives only among
            // friends with equal py. For example, a family member with py "b" still follows a
            // non-family friend with py "a".
            arrayList.addAll(list.sortedBy { m -> m.py })

            // The adapter was built with this same arrayList instance, so refilling it in place
            // and notifying is enough to redraw.
            inviteFriendAdapter?.notifyDataSetChanged()

        }
    }


    companion object {
        const val CONTENT_KEY = "content"
        const val ARLEADY_KEY = "already_id"
        const val MEDICINE_BOX_KEY = "medicine_box"
        const val FLAG = "flag"

        /**
         * Packs the three ids and the flag into the arguments. The listener is stored as a field,
         * not in the bundle.
         */
        fun newInstance(
            imUserId: String,
            alreadyId: ArrayList<String>,
            medicineBoxId: String,
            onClickListener: PickFriendDialog.OnClickListener,
            flag: Int = 0
        ): PickFriendDialog {
            val fragment = PickFriendDialog()
            fragment.setOnClickListener(onClickListener)
            val bundle = Bundle()
            bundle?.putString(CONTENT_KEY, imUserId)
            bundle?.putStringArrayList(ARLEADY_KEY, alreadyId)
            bundle?.putString(MEDICINE_BOX_KEY, medicineBoxId)
            bundle?.putInt(FLAG, flag)
            fragment.arguments = bundle
            fragment.isCancelable = true
            return fragment
        }

    }

    /**
     * This holds the single selected friend, set by the adapter's click callback. It is null until
     * a row is tapped.
     */
    private var myFriendItem: MyFriendItem? = null
    private var inviteFriendAdapter: InviteFriendAdapter? = null
    private var onClickListener: OnClickListener? = null
    /**
     * This list is shared by reference with InviteFriendAdapter. It must be changed in place
     * rather than reassigned.
     */
    private var arrayList = ArrayList<MyFriendItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, even while it is not visible.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pick_friend, container)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // A transparent background and MATCH_PARENT in both directions make the dialog fill the
        // window.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.header_title).text = "邀请人员"
        requireView().findViewById<TextView>(R.id.right_title).text = "确定"
        requireView().findViewById<TextView>(R.id.right_title)
            .setTextColor(resources.getColor(R.color.black333))

        // The confirm button needs a selection first. Flag 1 routes through the presenter's
        // forbidden-video check; any other flag confirms and dismisses at once.
        requireView().findViewById<TextView>(R.id.right_title)?.singleClick {
            val args = arguments
            args?.let {
                val contentStr = args.getString(CONTENT_KEY)!!
                if (args.getInt(FLAG) == 1) {
                    val item = myFriendItem
                    if (item == null) {
                        ToastUtils.show("请选择要邀请的好友")
                    } else {
                        // An empty userId is sent when the friend has none. The result comes back
                        // through one of the two isForbidenVideo overrides.
                        mPresenter.isForbidenVideo(item.userId ?: "")
                    }
                } else {
                    if (myFriendItem == null) {
                        ToastUtils.show("请选择要邀请的好友")
                    } else {
                        onClickListener?.onConfirm(myFriendItem!!)
                        dismiss()
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_back)?.singleClick {
            onClickListener?.onClose()
            dismiss()
        }

        // Tapping a row selects that friend. It also sets isSlected only on rows sharing its
        // userId, so exactly one userId is marked.
        inviteFriendAdapter =
            InviteFriendAdapter(
                this,
                arrayList
            ) {
                myFriendItem = it
                arrayList?.forEach { item ->
                    item.isSlected = item.userId == it.userId
                }

                inviteFriendAdapter?.notifyDataSetChanged()
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = inviteFriendAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)

        // The first fetch starts only after the adapter is attached, so the updateMyFriend results
        // land in a bound list.
        val args = arguments
        args?.let {
            val contentStr = args.getString(CONTENT_KEY)!!
            var selectIds = args.getString(ARLEADY_KEY)
            var medicineBox = args.getString(MEDICINE_BOX_KEY)!!
            mPresenter.fetchAllMyFriend(contentStr, medicineBox)
        }
    }

    /**
     * The dialog is created lazily once and reused on each later 10002 result.
     */
    private val mForbidenDialog: ForbidenUserVideoDialog by lazy {
        ForbidenUserVideoDialog()
    }

    /**
     * Only code 10002 has a visible effect: it shows the dialog with msg inside its text, hosted
     * by this fragment's child fragment manager. Code -1 and all other codes do nothing.
     */
    override fun isForbidenVideo(code: Int, msg: String) {

        when (code) {
            -1 -> {
            }

            10002 -> {
                mForbidenDialog.mactivity = activity as BaseActivity
                mForbidenDialog.content = "因涉及${msg}，已被暂停使用视频咨询，如有疑问请联系"
                mForbidenDialog.showDialog(childFragmentManager, "forbidenDialog")
            }

            else -> {

            }
        }
    }

    /**
     * This is the presenter's success callback for the check. It confirms the current selection to
     * the listener and closes the dialog, or shows a prompt if nothing is selected.
     */
    override fun isForbidenVideo() {
        if (myFriendItem == null) {
            ToastUtils.show("请选择要邀请的好友")
            return
        } else {
            onClickListener?.onConfirm(myFriendItem!!)
            dismiss()
        }

    }

    /**
     * Must be set before confirm or close is used, otherwise those actions only dismiss the
     * dialog.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirm(item: MyFriendItem)
        fun onClose()
    }

    /**
     * Runs on the main thread and repeats the onViewCreated fetch. Fresh results then replace the
     * shown list through updateMyFriend.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataIdEvent) {
        val args = arguments
        args?.let {
            val contentStr = args.getString(CONTENT_KEY)!!
            var selectIds = args.getString(ARLEADY_KEY)
            var medicineBox = args.getString(MEDICINE_BOX_KEY)!!
            mPresenter.fetchAllMyFriend(contentStr, medicineBox)
        }

    }
}
