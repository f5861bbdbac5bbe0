/*
 * Runs when the user taps exit on a circle. It first sends an exit-click tracking event, then
 * chooses a path by circleType and whether the user created the circle. Creators of a type 1 or
 * type 3 circle do not leave directly. Instead, a type 3 request goes to groupIsAbleEdit, with
 * source "2" for type 1 and "1" for type 3. Everyone else gets a confirmation dialog. Its confirm
 * and cancel buttons each send their own tracking event, and confirm calls logoutCircle.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.util.DateUtils

private class LogoutCircleAction(
    private val activity: CircleDetailNewActivity,
    private val res: CircleDetailRes
) : () -> Unit {
    override fun invoke() {
        ZGEvent.track(
            activity,
            ZGEvent.circle_exit_click_event,
            activity.getTrackJSONObject()
        )
        // Types 1 and 2 share this branch. A creator of a type 2 circle fails the next check and
        // gets the same dialog as a non-creator.
        if (activity.circleType == 1 || activity.circleType == 2) {
            if (activity.mIsCreater && activity.circleType == 1) {
                // If groupId is null, nothing happens after the tracking event.
                activity.groupId?.let {
                    val req = UpdateCircleMetaInfoReq()
                    req.groupIdIm = it
                    req.source = "2"
                    req.type = 3
                    // The second argument equals req.source, both here and in the type 3 branch.
                    activity.mPresenter.groupIsAbleEdit(req, "2")
                }
            } else {
                val string = activity.getString(R.string.logout_common_circle_hint)
                // This dialog is given a title and both button labels, while the fallback dialog
                // below is given only a title.
                val newInstance = CommonStringDialog.newInstance(
                    string,
                    object : CommonStringDialog.OnClickListener {
                        override fun onConfirmClickListener() {
                            // JSONObject.put returns the same object, so the exit time is added to
                            // the payload that is tracked.
                            ZGEvent.track(
                                activity.baseContext,
                                ZGEvent.circle_exit_sure_click_event,
                                activity.getTrackJSONObject().put(
                                    ZGEvent.circle_param_exit_time,
                                    DateUtils.getCurTimeString()
                                )
                            )
                            // This uses res.groupIdIm from the fetched detail, not the
                            // activity.groupId used by the creator branches.
                            activity.mPresenter.logoutCircle(res.groupIdIm)
                        }

                        override fun onCancelClickListener() {
                            ZGEvent.track(
                                activity.baseContext,
                                ZGEvent.circle_exit_cancel_click_event,
                                activity.getTrackJSONObject()
                            )
                        }
                    }, "退出圈子", "坚决退出", "我再想想"
                )
                activity.supportFragmentManager.let {
                    newInstance.show(it, "logoutCircle")
                }
            }
        } else if (activity.circleType == 3 && activity.mIsCreater) {
            activity.groupId?.let {
                val req = UpdateCircleMetaInfoReq()
                req.groupIdIm = it
                req.source = "1"
                req.type = 3
                activity.mPresenter.groupIsAbleEdit(req, "1")
            }
        } else {
            // This dialog uses logout_circle_hint, not the common-circle hint shown for types 1
            // and 2.
            val string = activity.getString(R.string.logout_circle_hint)
            val newInstance = CommonStringDialog.newInstance(
                string,
                object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        ZGEvent.track(
                            activity.baseContext,
                            ZGEvent.circle_exit_sure_click_event,
                            activity.getTrackJSONObject().put(
                                ZGEvent.circle_param_exit_time,
                                DateUtils.getCurTimeString()
                            )
                        )
                        activity.mPresenter.logoutCircle(res.groupIdIm)
                    }

                    override fun onCancelClickListener() {

                        ZGEvent.track(
                            activity.baseContext,
                            ZGEvent.circle_exit_cancel_click_event,
                            activity.getTrackJSONObject()
                        )
                    }
                },
                "退出圈子"
            )
            activity.supportFragmentManager.let {
                newInstance.show(it, "logoutCircle")
            }
        }
    }
}
