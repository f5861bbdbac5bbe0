/*
 * Shows a five-column grid of relationship names from R.array.relations, plus a text field for
 * typing a relationship, inside AddFamilyMemberActivity. Both inputs write the chosen text into
 * the host activity's familyMemberShipReq.relationship and then call updateTxtButtonStatus(). The
 * grid path also sets familyMemberShipReq.sex and moves the activity's second fragment, if it is
 * an ImproveSexAndBirthdayFragment, to a matching position. The code depends on the host being
 * AddFamilyMemberActivity: each cast of activity throws if it is null or another type.
 */
package com.renbevan.tcjk.ui.completematerial.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.trimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity
import com.renbevan.tcjk.ui.family.adapter.FamilyMemberShipAdapter
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.fragment_improve_family_role.*

import java.util.Objects

class ImproveFamilyRoleFragment : BaseFragment() {

    /**
     * Built in initView and used by the text watcher to mirror typed text into the grid; the
     * watcher skips it while it is still null.
     */
    private var mFamilyMembershipAdapter: FamilyMemberShipAdapter? = null

    companion object {
        /**
         * Attaches an empty argument Bundle, so arguments is non-null even though no keys are read
         * here.
         */
        fun newInstance(): ImproveFamilyRoleFragment {
            return ImproveFamilyRoleFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initView() {
        // The adapter takes this array's entries as the grid labels, and the click callback gets
        // one back as relationship.
        val stringArray = resources.getStringArray(R.array.relations)

        // The callback records the relationship first, so the when below reads the value just
        // picked.
        this.mFamilyMembershipAdapter =
                FamilyMemberShipAdapter(activity!!, stringArray, -1, { relationship ->

                    (Objects.requireNonNull(
                        activity,
                        "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity"
                    ) as AddFamilyMemberActivity).familyMemberShipReq.relationship =  relationship

                    if (activity is AddFamilyMemberActivity) {
                        (Objects.requireNonNull(activity, "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity") as AddFamilyMemberActivity).updateTxtButtonStatus()
                    }
                    val addFamilyMemberActivity: AddFamilyMemberActivity? =
                            Objects.requireNonNull(
                                activity,
                                "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity"
                            ) as AddFamilyMemberActivity?

                    if (addFamilyMemberActivity != null) {
                        // Any name in the list sets sex to 2 and moves fragments[1] to position 1;
                        // every other name, including ones not in the array, gives sex 1 and
                        // position 0. The button status is refreshed after sex changes, because
                        // sex is set after the earlier refresh.
                        when (addFamilyMemberActivity.familyMemberShipReq.relationship) {
                            "妈妈", "女儿", "妻子", "姑母", "奶奶", "姐姐", "姥姥", "妹妹", "孙女", "外孙女", "舅母", "姨母", "侄女", "外甥女", "伯母" -> {
                                (addFamilyMemberActivity.fragments[1] as? ImproveSexAndBirthdayFragment)?.switchPosition(
                                    1
                                )
                                //选择性别
                                addFamilyMemberActivity.familyMemberShipReq.sex = 2
                                (Objects.requireNonNull(
                                    activity,
                                    "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity"
                                ) as AddFamilyMemberActivity).updateTxtButtonStatus()
                            }
                            else -> {
                                (addFamilyMemberActivity.fragments[1] as? ImproveSexAndBirthdayFragment)?.switchPosition(
                                    0
                                )
                                //选择性别
                                addFamilyMemberActivity.familyMemberShipReq.sex = 1
                                (Objects.requireNonNull(
                                    activity,
                                    "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity"
                                ) as AddFamilyMemberActivity).updateTxtButtonStatus()
                            }
                        }
                    }

                })

        recyclerView.adapter = mFamilyMembershipAdapter
        // The span count here and the 5 passed to the decoration must match, or the spacing is
        // laid out for the wrong number of columns.
        val layoutManager = GridLayoutManager(getContext(), 5)
        recyclerView.layoutManager = layoutManager
        // The 9dp gap is turned into pixels with the activity's screen density.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                5,
                ScreenUtil.dp2px(activity!!, 9f),
                false
            )
        )


        et_relationship.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {


            }

            override fun afterTextChanged(editable: android.text.Editable) {
                // setText below fires this watcher again, so it is detached and re-attached at the
                // end to avoid endless recursion.
                et_relationship.removeTextChangedListener(this) //first remove listener to avoid StackOverflow
                // Only the characters kept by StringUtils.filterUnChinese stay, so pasted or typed
                // text is rewritten in place.
                et_relationship.setText(StringUtils.filterUnChinese(editable.toString()))
                // Replacing the text resets the cursor, so it is moved back using the trimmed
                // text's length.
                et_relationship.setSelection(et_relationship.trimText.length) //set the pointer to the end of text

                if (null != mFamilyMembershipAdapter) {
                    // Passes the typed text to the grid adapter, so grid and text field stay in
                    // step.
                    mFamilyMembershipAdapter!!.setChoiceIndex(et_relationship.trimText)
                }

                (Objects.requireNonNull(
                    activity,
                    "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity"
                ) as AddFamilyMemberActivity).run {
                    // Stores the untrimmed field text, while the adapter above was given the
                    // trimmed text.
                    familyMemberShipReq.relationship = et_relationship.text.toString()
                }

                if (activity is AddFamilyMemberActivity) {
                    (Objects.requireNonNull(activity!!, "null cannot be cast to non-null type com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity") as AddFamilyMemberActivity).updateTxtButtonStatus()
                }

                // Re-attached last, so later edits are filtered again.
                et_relationship.addTextChangedListener(this)
            }
        })
    }

    override fun setContentLayout(): Int = R.layout.fragment_improve_family_role


}
