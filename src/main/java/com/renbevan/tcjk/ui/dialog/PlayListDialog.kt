/*
 * Shows a bottom-anchored play list of tracks and lets the user page in more tracks and pick one
 * to play. The tracks come in through newInstance as a parcelable array in the arguments.
 * initPresenter unpacks them, creates the presenter, seeds its collectedTrackList with them and
 * sets its starting page. The adapter is bound to that same list, so initPresenter must run before
 * playAdapter is first used. Loading more asks the presenter for the current album's tracks, and
 * refreshDataView redraws the list and stops the load-more spinner. Item clicks go to the
 * ItemClickListener set through setOnClickListener.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.dialog.BaseMvpDialogFragment
import com.renbevan.provider.dip2px
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.listen.adapter.DialogPlayAdapter
import com.renbevan.tcjk.ui.listen.presenter.DialogPlayPresenter
import com.renbevan.tcjk.ui.listen.presenter.IListenDetailView
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.ximalaya.ting.android.opensdk.model.track.Track

class PlayListDialog : BaseMvpDialogFragment<DialogPlayPresenter>(), IListenDetailView {
    private var tracks: List<Track>? = null
    private var listener: ItemClickListener? = null
    /**
     * Lazy so that it is built only after initPresenter has set mPresenter. It shares the
     * presenter's list, so tracks the presenter appends show up after notifyDataSetChanged.
     */
    internal val playAdapter: DialogPlayAdapter by lazy { DialogPlayAdapter(mPresenter.collectedTrackList) }
    /**
     * The cast throws if the fragment has no context or the application is not a
     * HealthApplication.
     */
    internal val appInfo: HealthApplication by lazy { context?.applicationContext as HealthApplication }
    /**
     * Holds the album id last used for loading more and is set on each load-more.
     */
    var currAlbumId = ""
        private set

    override fun initDataAlbumDetailView(result: Album?)
    {
        super.initDataAlbumDetailView(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_play_list, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The count comes from the application state, not from the size of the list passed in.
        requireView().findViewById<TextView>(R.id.play_count).text = "播放列表 (${appInfo.currPlayAllCount})"
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { it ->
            currAlbumId = appInfo.currAlbumId
            mPresenter.getAlbumTrackList(currAlbumId)
        }
        val layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.play_recyclerView).context)
        requireView().findViewById<RecyclerView>(R.id.play_recyclerView).adapter = playAdapter
        requireView().findViewById<RecyclerView>(R.id.play_recyclerView).layoutManager = layoutManager
        playAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, pos: Int ->
            appInfo.currTitle = playAdapter.getItem(pos)?.trackTitle
            // Passes the whole accumulated list, including pages loaded since the dialog opened,
            // so pos indexes the same list the adapter shows.
            listener?.itemClick(mPresenter.collectedTrackList, pos)

            // Refresh after a short delay so the new playing state is shown
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
                playAdapter.notifyDataSetChanged()
            }, 200)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Sets a fixed height of 500dp converted to pixels, and throws if the fragment is not
            // attached to an activity.
            params.height = activity?.dip2px(500F)!!
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    companion object {
        const val KEY_LIST = "list"
        fun newInstance(tracks: List<Track>): PlayListDialog {
            val args = PlayListDialog()
            val bundle = Bundle()
            // The list is stored as an array of Parcelables so it can be restored from the
            // arguments bundle.
            bundle.putParcelableArray(KEY_LIST, tracks.toTypedArray())
            args.arguments = bundle
            args.isCancelable = false
            return args
        }
    }

    fun setOnClickListener(itemClickListener: ItemClickListener) {
        listener = itemClickListener
    }

    override fun initPresenter() {
        arguments?.let { bundle ->
            val parcelableArray = bundle.getParcelableArray(KEY_LIST)
            tracks = parcelableArray?.toList() as List<Track>
        }

        mPresenter = DialogPlayPresenter(this)
        mPresenter.mRootView = this

        // Requires arguments set by newInstance: without them tracks stays null and this throws.
        mPresenter?.collectedTrackList?.addAll(this.tracks!!)
        // Continues paging from the page stored in the application rather than starting over.
        mPresenter?.setPage(appInfo.nextPage)
    }

    interface ItemClickListener {
        fun itemClick(trackList: List<Track>, position: Int)
    }

    override fun refreshDataView()
    {
        playAdapter.notifyDataSetChanged()
        // Ends the load-more state that the load-more listener started.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }
}
