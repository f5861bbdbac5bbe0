/*
 * Lets the user pick one member of an IM group and hands that member back to the caller. show()
 * starts it for a result with the group id, onCreate asks CircleDetailPresenter to load the
 * group's users, and updataGroupUsers fills mAllFriendList and mViewList. The adapter holds
 * mViewList by reference, so the search watcher and the data callback only clear, refill and
 * notify that same list. Typing narrows mViewList to users whose userName contains the text, and
 * tapping an item returns it under "circleName" and finishes.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.PickMemberAdapter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_invite_member.*
import java.io.Serializable

class PickMemberActivity : BaseMvpActivity<CircleDetailPresenter>(),ICircleDetailView{

    companion object {
        private const val KEY_GROUP_ID = "group_id"

        /**
         * The caller gets the picked member in onActivityResult under requestCode; imGroupId is
         * read back from KEY_GROUP_ID in onCreate.
         */
        fun show(activity: Activity, imGroupId:String,requestCode: Int) {
            val intent = Intent(activity, PickMemberActivity::class.java)
            intent.putExtra(KEY_GROUP_ID,imGroupId)
            activity.startActivityForResult(intent,requestCode)
        }
    }


    private var mFriendControlAdapter: PickMemberAdapter? = null


    var mAllFriendList =ArrayList<FriendInfoRes>()
    /**
     * Passed to the adapter once, so it must be changed in place and never reassigned, or the
     * adapter keeps showing the old list.
     */
    var mViewList = ArrayList<FriendInfoRes>()
    /**
     * Scratch list, cleared and rebuilt on each text change.
     */
    var mSearchList = ArrayList<FriendInfoRes>()

    override fun setContentLayoutId() = R.layout.activity_invite_member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view is attached before loadGroupUsers so the presenter can call updataGroupUsers
        // back.
        mPresenter = CircleDetailPresenter(this)
        mPresenter.mRootView = this

        intent?.apply {
            extras?.let {
                // Throws if the extra is absent, which show() never allows.
                val groupId = it.getString(KEY_GROUP_ID)!!
                header_title.text = "选择好友"
                val app = application as HealthApplication
                mPresenter.loadGroupUsers(groupId)
            }
        }

        //监听输入框输入
        et_search.addTextChangedListener(SimpleTextWatcher{
            updateSearchView()
            mSearchList.clear()
            // Before the users arrive, typing only toggles the clear icon and leaves mViewList
            // untouched.
            if (mAllFriendList.size >0){
                if (it.isNotEmpty()) {
                    for(i in mAllFriendList.indices){
                        // Case-sensitive substring match, e.g. "an" matches "Dan" but not "AN"; a
                        // null userName throws.
                        if (mAllFriendList[i].userName!!.contains(it)){
                            mSearchList.add(mAllFriendList[i])
                        }
                    }
                    mViewList.clear()
                    mViewList.addAll(mSearchList)
                }else {
                    mViewList.clear()
                    mViewList.addAll(mAllFriendList)
                }
                mFriendControlAdapter?.notifyDataSetChanged()
            }

        })
        iv_dismiss.singleClick {
            et_search.setText("")
        }


        mFriendControlAdapter = PickMemberAdapter(this,mViewList){ _, myFriendItem ->
            val data = Intent()
            // The tapped item is cast to Serializable for the extra, so its type must implement
            // it.
            data.putExtra("circleName",myFriendItem as Serializable)
            setResult(RESULT_OK,data)
            finish()
        }
        recyclerView.adapter = mFriendControlAdapter
        mFriendControlAdapter?.notifyDataSetChanged()
    }

    private fun updateSearchView() {
        iv_dismiss.visibility = if (et_search.contentIsEmpty()) View.GONE else View.VISIBLE
    }

    override fun updataGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>) {
        // Drops users with isDelete 1 and the signed-in user, then sorts by py; users with py "b",
        // "a" end up in the order "a", "b". Each call appends to what is already listed.
        mAllFriendList.addAll(list.filter { it.isDelete != 1 &&  it.userId != HealthApplication.getInstance().mUserInfoRes.userId}.sortedBy { it.py })
        mViewList.addAll(mAllFriendList)
        mFriendControlAdapter?.notifyDataSetChanged()
    }

}
