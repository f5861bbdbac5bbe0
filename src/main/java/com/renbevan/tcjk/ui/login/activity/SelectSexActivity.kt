/*
 * Shows a three-column grid of character pictures for the male or female side, lets the user pick
 * one, and posts the chosen Characters on LiveDataBus before closing. RegisterPresenter loads the
 * role data into getRegisterRoleData, which keeps the data in mTotalData and refills the shared
 * mRolePicList for one sex. The two sex buttons refill the same list in place, so the adapter,
 * which holds that list, only needs notifyDataSetChanged. The picked item and the current button
 * decide the sex written into the result.
 */
package com.renbevan.tcjk.ui.login.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.Characters
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.adapter.RegisterRoleAdapter
import com.renbevan.tcjk.ui.login.presenter.IRegisterView
import com.renbevan.tcjk.ui.login.presenter.RegisterPresenter
import com.renbevan.tcjk.util.LiveDataBus

@InitPresenter(values = [RegisterPresenter::class])
class SelectSexActivity : BaseMvpActivity<RegisterPresenter>(), IRegisterView {

    /**
     * Assigned only in onCreate; it must be set before mRolePicAdapter is first touched, because
     * the lazy adapter captures this list when it is built.
     */
    lateinit var mRolePicList: ArrayList<Characters>
    /**
     * Every role group the presenter returned; the sex buttons filter it again on each click.
     */
    var mTotalData: ArrayList<RegisterRoleRes> = arrayListOf()
    /**
     * Result object; starts empty, may get a sex from the intent, and is replaced by the selected
     * list item on confirm.
     */
    var mCharacters: Characters = Characters()


    /**
     * 角色图片列表
     */
    private val mRolePicAdapter: RegisterRoleAdapter by lazy {
        RegisterRoleAdapter(R.layout.item_person_role_select, mRolePicList) {

        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_select_sex

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tvMan = findViewById<TextView>(R.id.tv_man)
        tvMan.isSelected = true

        // The extra is parsed with toInt, so a non-numeric value throws NumberFormatException; a
        // missing extra leaves sex null.
        intent.getStringExtra("sex")?.let { mCharacters.sex = it.toInt() }

        findViewById<RelativeLayout>(R.id.rl_back)?.singleClick {
            finish()
        }

        // role 9 holds the male characters, role 10 the female ones
        findViewById<TextView>(R.id.tv_man)?.singleClick {
            findViewById<TextView>(R.id.tv_man).isSelected = true
            findViewById<TextView>(R.id.tv_woman).isSelected = false
            mRolePicList.clear()
            mTotalData.forEach {
                if (it.role != null && it.role == 9) {
                    // Marks the first character of each matching group as selected before it is
                    // shown.
                    it.character?.get(0)?.isSelect = true
                    it.character?.let { mRolePicList.addAll(it) }
                }
            }
            mRolePicAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tv_woman)?.singleClick {
            findViewById<TextView>(R.id.tv_man).isSelected = false
            findViewById<TextView>(R.id.tv_woman).isSelected = true
            mRolePicList.clear()
            mTotalData.forEach {
                if (it.role != null && it.role == 10) {
                    it.character?.get(0)?.isSelect = true
                    it.character?.let { mRolePicList.addAll(it) }
                }
            }
            mRolePicAdapter.notifyDataSetChanged()
        }

        // The last item in the list with isSelect true wins; if none is selected, mCharacters
        // keeps its earlier value. The sex then comes from the man button's state: 1 if selected,
        // else 2.
        findViewById<TextView>(R.id.tv_sure)?.singleClick {
            for (i in mRolePicList) {
                if (i.isSelect == true) {
                    mCharacters = i
                }
            }
            if (findViewById<TextView>(R.id.tv_man).isSelected) {
                mCharacters.sex = 1
            } else {
                mCharacters.sex = 2
            }
            LiveDataBus.get().with(LiveDataBus.KEY_SELECT_SEX_NOTI).value = mCharacters
            finish()
        }

        // mRolePicList is assigned at 98, after this request starts.
        mPresenter.getRegisterRoleData()

        mRolePicList = arrayListOf()
        // This is the first use of mRolePicAdapter, so the lazy adapter is built here around the
        // list just assigned.
        RecyclerViewUtil.initGrid(this, findViewById<RecyclerView>(R.id.rv_rolePic), mRolePicAdapter, 3)
        val dp15 = com.renbevan.basemodule.ext.CommonExt.getDp2Px(resources, R.dimen.dp_15)
        findViewById<RecyclerView>(R.id.rv_rolePic).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                dp15, false
            )
        )
    }

    /**
     * Adds to mTotalData rather than replacing it, and first fills the list with role 9. If the
     * intent gave a sex, the list is cleared and refilled for it. For example, sex "2" leads to
     * the else branch and shows only role 10 characters.
     */
    override fun getRegisterRoleData(res: List<RegisterRoleRes>) {
        mTotalData.addAll(res)
        mTotalData.forEach {
            if (it.role != null && it.role == 9) {
                it.character?.get(0)?.isSelect = true
                it.character?.let { mRolePicList.addAll(it) }
            }
        }
        mRolePicAdapter.notifyDataSetChanged()
        if (mCharacters.sex != null) {
            if (mCharacters.sex == 1) {
                findViewById<TextView>(R.id.tv_man).isSelected = true
                findViewById<TextView>(R.id.tv_woman).isSelected = false
                mRolePicList.clear()
                mTotalData.forEach {
                    if (it.role != null && it.role == 9) {
                        it.character?.get(0)?.isSelect = true
                        it.character?.let { mRolePicList.addAll(it) }
                    }
                }
                mRolePicAdapter.notifyDataSetChanged()
            } else {
                findViewById<TextView>(R.id.tv_man).isSelected = false
                findViewById<TextView>(R.id.tv_woman).isSelected = true
                mRolePicList.clear()
                mTotalData.forEach {
                    if (it.role != null && it.role == 10) {
                        it.character?.get(0)?.isSelect = true
                        it.character?.let { mRolePicList.addAll(it) }
                    }
                }
                mRolePicAdapter.notifyDataSetChanged()
            }
        }

    }
}
