/*
 * Backs the circle-admin screen. It lists group members, reads the current admins, adds or removes
 * an admin and fetches the user's friends, each through the base repository and submit. Successful
 * results go to ICircleAdminView callbacks, with observers built from the base class's context,
 * lifecycle provider and root view.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CircleAdminAddReq
import com.renbevan.provider.data.healthy.request.CircleAdminRemoveReq
import com.renbevan.provider.data.healthy.response.CircleAdminAddRes
import com.renbevan.provider.data.healthy.response.CircleAdminRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.MyFriendItem

class CircleAdminPresenter(activity: BaseActivity) : BaseActivityPresenter<ICircleAdminView>(activity) {
    fun loadGroupUsers(groupId: String) {
        submit(getMRespository().fetchAllGroupId(groupId), DefaultObserver<ArrayList<FriendInfoRes>>(getMContext(), getLifecycleProvider(), getMRootView(), {
            // groupId is handed back with the user list so the view can tell which group the list
            // belongs to.
            mRootView.updateGroupUsers(groupId, it)
        }))
    }


    fun addCircleAdmin(req : CircleAdminAddReq) {
        // The view receives the full CircleAdminAddRes, not just a success signal.
        submit(getMRespository().addCircleAdmin(req), DefaultObserver<CircleAdminAddRes>(getMContext(), getLifecycleProvider(), getMRootView(), {
            getMRootView().addCircleAdminResult(it)
        }))
    }

    fun removeCircleAdmin(req : CircleAdminRemoveReq) {
        submit(getMRespository().removeCircleAdmin(req), DefaultObserver<Boolean>(getMContext(), getLifecycleProvider(), getMRootView(), {
            // The Boolean payload is ignored; reaching this lambda is itself reported as success.
            getMRootView().removeCircleAdminSuccess()
        }))
    }

    fun getCircleAdmin(groupIdIm: String) {
        submit(getMRespository().getCircleAdmin(groupIdIm), DefaultObserver<ArrayList<CircleAdminRes>>(getMContext(), getLifecycleProvider(), getMRootView(), { list ->
            mRootView.updateCircleAdmin(list)
        }))
    }

    fun fetchMyFriend(imUserId : String, medicineBoxId : String) {
        // Both imUserId and medicineBoxId are passed to the repository, and the resulting list
        // replaces the view's friends through updateMyFriends.
        submit(getMRespository().fetchMyFriend(imUserId, medicineBoxId), DefaultObserver<ArrayList<MyFriendItem>>(getMContext(), getLifecycleProvider(), getMRootView(), { list ->
            mRootView.updateMyFriends(list)
        }))
    }
}
