/*
 * Runs a live-stream search screen that shows past search words as tags and opens
 * LiveStreamSearchResultActivity for a typed or tapped word. historyRecords is the single list
 * shared by the tag adapter, the tag click handler and fetchHistoryRecord, which refills it from
 * LiveStreamSearchRecordHelper in onCreate and on every onResume. A typed search is saved to
 * history before the result screen opens, so coming back here shows it as a tag. When the result
 * screen returns RESULT_OK, the input is cleared and focused again.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.renbevan.basemodule.basedata.LiveStreamHistoryRecord
import com.renbevan.basemodule.basedata.LiveStreamSearchRecordHelper
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.addFilter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_live_stream_search.*

class LiveStreamSearchActivity : BaseActivity() {
    companion object{
        private const val KEY_TYPE = "KEY_TYPE"

        /**
         * Callers pass a type that this screen forwards unchanged to the result screen; when the
         * extra is absent, onCreate falls back to 1.
         */
        fun show(activity: Activity, type: Int){
            val intent = Intent(activity, LiveStreamSearchActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId() = R.layout.activity_live_stream_search

    private lateinit var historyAdapter: TagAdapter<LiveStreamHistoryRecord>
    private val historyRecords = arrayListOf<LiveStreamHistoryRecord>()

    // Both paths into the result screen use this request code, so onActivityResult can tell their
    // results apart from any others.
    private val searchRequestCode = 857
	
	private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

	    type = intent.getIntExtra(KEY_TYPE, 1)

        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Reloading on each resume picks up a record saved just before the result screen opened,
        // since saveRecord runs ahead of that launch.
        fetchHistoryRecord()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // LiveStreamSearchResultActivity sets RESULT_OK only from its dismiss button; leaving it
        // with back gives RESULT_CANCELED, so the typed word stays in the box.
        if(requestCode == searchRequestCode && resultCode == RESULT_OK){
            et_search_key.setText("")

            focusEdit()
        }
    }

    private fun initViews() {
        iv_dismiss.singleClick{
            et_search_key.setText("")
        }

        // The adapter wraps historyRecords itself, so the tags are updated by changing that list
        // and calling notifyDataChanged.
        historyAdapter = object : TagAdapter<LiveStreamHistoryRecord>(historyRecords){
            override fun getView(parent: FlowLayout?, position: Int, historyRecord: LiveStreamHistoryRecord): View {
                val tv = LayoutInflater.from(this@LiveStreamSearchActivity)
                    .inflate(R.layout.item_search_key, parent, false) as TextView
                tv.text = historyRecord.name
                return tv
            }
        }
	    tfl_search_word.adapter = historyAdapter
	    // position indexes historyRecords because the adapter is built on that same list;
	    // returning true marks the click as handled, and a tapped tag is not saved again.
	    tfl_search_word.setOnTagClickListener { _, position, _ ->
		    LiveStreamSearchResultActivity.show(this, type, historyRecords[position].name, searchRequestCode)
		    true
	    }

	    // This call must stay after historyAdapter is assigned, because fetchHistoryRecord uses
	    // the lateinit adapter.
	    fetchHistoryRecord()

        et_search_key.addFilter(30)
        // IME_NULL also fires for hardware Enter, and the editor may send more than one event per
        // press; IME_NULL calls are handled only with a non-null event, while the search action is
        // handled even when it has no event. Returning false leaves the default editor handling in place.
        et_search_key.setOnEditorActionListener { _, actionId, event ->
            if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH){
                if(actionId == EditorInfo.IME_ACTION_SEARCH || event != null){

                    // Emptiness is tested on the raw text while the saved and sent word is
                    // trimmed, so "  ab " is searched as "ab".
                    if(et_search_key.text.toString().isEmpty()){
                        ToastUtils.show(resources.getString(R.string.live_stream_search_hint))
                    }else{
                        LiveStreamSearchRecordHelper.saveRecord(this,
                            LiveStreamHistoryRecord(System.currentTimeMillis(), et_search_key.getTrimText()))

                        LiveStreamSearchResultActivity.show(this,
                            type,
                            et_search_key.getTrimText(),
                            searchRequestCode)
                    }
                }
            }
            false
        }

        // The clear button is shown only while the box has text, including after setText("") from
        // the clear button or from onActivityResult.
        et_search_key.addTextChangedListener(SimpleTextWatcher{ words ->
            if(words.isNotEmpty()){
                iv_dismiss.visibility = View.VISIBLE
            }else{
                iv_dismiss.visibility = View.GONE
            }
        })

        focusEdit()

	    // Clears the stored history and the in-memory list, then hides the whole history block
	    // directly instead of calling fetchHistoryRecord.
	    clear_record.singleClick{
		    LiveStreamSearchRecordHelper.clearHistoryRecord(this)
		    historyRecords.clear()
		    historyAdapter.notifyDataChanged()

		    ll_search_record.visibility = View.GONE
	    }
    }

    // Focusability is set and focus is requested before showSoftInput, so the keyboard opens for
    // this box.
    private fun focusEdit(){
        et_search_key.isFocusable = true
        et_search_key.isFocusableInTouchMode = true
        et_search_key.requestFocus()

        showSoftInput()
    }

    // Replaces the list contents rather than the list object, since the adapter holds this
    // instance; the history block is shown only when at least one record comes back.
    private fun fetchHistoryRecord() {
        historyRecords.clear()
        historyRecords.addAll(LiveStreamSearchRecordHelper.fetchAllHistory(this, 10))
        historyAdapter.notifyDataChanged()

        if (historyRecords.isEmpty()) {
            ll_search_record.visibility = View.GONE
        } else {
            ll_search_record.visibility = View.VISIBLE
        }
    }
}
