/*
 * Sends each circle-detail action to HealthyRepository and reports the outcome to the view. Every
 * method builds one request, submits it with an observer tied to the activity's lifecycle and
 * view, and on success calls the matching ICircleDetailView callback. Many callbacks get back the
 * request, id or row position so the view can apply the change without a reload. The repository is
 * created on first use and shared by all calls. Calls are independent except switchJoinModel,
 * which reads the detail, writes the flipped setting, then fetches the detail again.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddGroupExpendsReq
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.request.GroupTypeChangeReq
import com.renbevan.provider.data.healthy.request.SetJoinConfimReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Describe:圈子详情：详情、成员、免打扰、加入确认、类型与价格、拓展群和圈子订单
 */
class CircleDetailPresenter(activity: BaseActivity) : BaseActivityPresenter<ICircleDetailView>(activity) {

    /**
     * Built on the first request and reused for the presenter's lifetime.
     */
    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    /**
     * This is also the reload step of switchJoinModel, so updateCircleDetail runs after every
     * join-mode change.
     */
    fun fetchCircleDetail(groupIdIm: String) {
        healthyRepository.getCircleDetail(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.updateCircleDetail(it)
            })
    }

    /**
     * groupIdIm goes back with the users so the view can match the list to the circle it asked
     * about.
     */
    fun loadGroupUsers(groupIdIm: String) {
        healthyRepository.fetchAllGroupId(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.updataGroupUsers(groupIdIm, it)
            })
    }

    fun fetchAllMyCircle() {
        healthyRepository.fetchMyCircle().submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.fetchAllMyCircle(it)
            })
    }

    /**
     * The empty observer's callback uses nothing from the reply; the view only learns that the
     * join worked.
     */
    fun joinCircle(groupIdIm: String) {
        healthyRepository.joinCircle(groupIdIm).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.successJoinCircle()
            })
    }

    /**
     * changeGroupAuthority ends here too, so the view gets successLogout with the circle id on
     * both paths.
     */
    fun logoutCircle(groupIdIm: String) {
        healthyRepository.logoutCircle(groupIdIm).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.successLogout(groupIdIm)
            })
    }

    /**
     * The creator dissolving the circle (5) and a member quitting it (2) both end this user's
     * membership through quitGroup; the view then leaves the circle.
     */
    fun changeGroupAuthority(groupIdIm: String, authority: Int) {
        logoutCircle(groupIdIm)
    }

    /**
     * On success no view method is called.
     */
    fun groupAddCount(groupIdIm: String) {
        healthyRepository.groupAddCount(groupIdIm).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {})
    }

    /**
     * The no-disturb callbacks here and in cancelMesDisturb carry nothing back, so the view must
     * already know which state it asked for.
     */
    fun addNoDisturbCircle(groupIdIm: String) {
        healthyRepository.addNoDisturbCircle(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.addNoDisturbCircle()
            })
    }

    fun cancelMesDisturb(groupIdIm: String) {
        healthyRepository.cancelMesDisturb(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.cancelMesDisturb()
            })
    }

    fun setJoinConfirm(req: SetJoinConfimReq) {
        healthyRepository.setJoinConfirm(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.setJoinConfirm()
            })
    }

    /**
     * Flips the circle's join confirmation from what the server holds ("1" asks for approval,
     * "2" lets anyone in), then reloads the detail so the switch shows the new state.
     */
    fun switchJoinModel(groupIdIm: String, circleType: Int) {
        healthyRepository.getCircleDetail(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) { detail ->
                val type = if (detail.needApproval == 1) "2" else "1"
                // This is nested, so the write starts only after the read succeeds; a failed read
                // sends nothing.
                healthyRepository.setJoinConfirm(SetJoinConfimReq(groupIdIm, type)).submit(
                    DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                        mRootView.setJoinConfirm()
                        // The detail is reloaded from the server rather than set locally, so the
                        // view shows what was stored.
                        fetchCircleDetail(groupIdIm)
                    })
            })
    }

    /**
     * 更新圈子头像
     */
    fun updateCircleInfo(req: UpdateCircleMetaInfoReq) {
        // Any edit of circle info goes through here; whatever req carries is sent to
        // changeCircleInfo, and the same req is handed back to the view.
        healthyRepository.changeCircleInfo(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.updateCircleInfoSuccess(req)
            })
    }

    /**
     * Uses the same request and callback as updateCircleInfo.
     */
    fun changeCirclePortrait(req: UpdateCircleMetaInfoReq) {
        updateCircleInfo(req)
    }

    /**
     * Uses the same endpoint as updateCircleInfo; only the view callback differs, so the view can
     * refresh just the background.
     */
    fun changeCircleBackground(req: UpdateCircleMetaInfoReq) {
        healthyRepository.changeCircleInfo(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.changeCircleBackground(req)
            })
    }

    /**
     * Tag edits report nothing to the view on success.
     */
    fun changeTags(req: UpdateCircleMetaInfoReq) {
        healthyRepository.changeCircleInfo(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {})
    }

    /**
     * Whether the circle's info can be edited now (no change waiting for review); source is
     * handed on to the edit screen.
     */
    fun groupIsAbleEdit(groupIdIm: String, source: String = "2") {
        // Only groupIdIm is set on a new request; every other field keeps the default of
        // UpdateCircleMetaInfoReq.
        val req = UpdateCircleMetaInfoReq()
        req.groupIdIm = groupIdIm
        groupIsAbleEdit(req, source)
    }

    fun groupIsAbleEdit(req: UpdateCircleMetaInfoReq, source: String) {
        healthyRepository.groupIsAbleEdit(req).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // source passes through unchanged, so one callback can serve several entry points.
                mRootView.groupIsAbleEdit(it, source)
            })
    }

    fun groupTyeChangeJudgment(groupIdIm: String, type: Int) {
        healthyRepository.groupTyeChangeJudgment(groupIdIm, type).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // The view gets the verdict together with the type it asked about; the actual
                // switch is the separate groupTypeChange call.
                mRootView.groupTyeChangeJudgment(it, type)
            })
    }

    fun groupTypeChange(req: GroupTypeChangeReq) {
        healthyRepository.groupTypeChange(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.groupTypeChange()
            })
    }

    fun getListGroupExpand(groupIdIm: String) {
        healthyRepository.getListGroupExpand(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.getListGroupExpand(it)
            })
    }

    fun addGroupExpands(req: AddGroupExpendsReq) {
        healthyRepository.addGroupExpands(req).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.addGroupExpands()
            })
    }

    fun createCircleOrder(req: CreateCircleOrderReq) {
        healthyRepository.createCircleOrder(req).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // The request goes back with the created order, so the view has both the reply and
                // what was asked for.
                mRootView.createCircleOrder(it, req)
            })
    }

    /**
     * orderNum may be null and is handed to the repository as it is.
     */
    fun getCircleOrderDetail(orderNum: String?) {
        healthyRepository.getCircleOrderDetail(orderNum).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.getCircleOrderDetail(it)
            })
    }

    /**
     * Page size comes before page number here, the reverse of the order in
     * CircleVoicePresenter.getVoices.
     */
    fun getCircleOrderList(pageSize: Int, pageNum: Int) {
        healthyRepository.getCircleOrderList(pageSize, pageNum).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.getCircleOrderList(it)
            })
    }

    fun deleteCircleOrder(orderNum: String?, position: Int) {
        healthyRepository.deleteCircleOrder(orderNum).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // position is handed back so the view can drop that row from its list on success.
                mRootView.deleteCircleOrder(it, position)
            })
    }
}
