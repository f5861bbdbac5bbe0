/*
 * Lets the user pick up to three topics by searching. The caller's current selection arrives as an
 * extra and is copied into selectedTags, which backs the flow layout of chosen tags. Search
 * results come back from the presenter through searchTagSuccess into tags, which backs the result
 * RecyclerView. Tapping a result adds it to selectedTags, and the submit button returns that list.
 * Both adapters hold these same list objects, so every change is made in place and followed by a
 * notify call.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.basedata.Topic
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.adapter.TagViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ISearchContentView
import com.renbevan.tcjk.ui.content.presenter.SearchContentPresenter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.io.Serializable
import java.util.ArrayList

class SearchTagActivity : BaseMvpActivity<SearchContentPresenter>(),ISearchContentView{

    companion object{
        const val KEY_CHOICE_TAGS = "family_ID"
        const val KEY_SELECT_TAGS="select_tags"
        const val REQUEST_CHOICE_TAG = 0x10
        /**
         * Starts for a result under REQUEST_CHOICE_TAG. The returned list comes back under
         * KEY_CHOICE_TAGS, the same key used for the input.
         */
        fun show(activity: Activity,tags:ArrayList<Topic> ){
            val intent= Intent(activity,SearchTagActivity::class.java)
            intent.putExtra(KEY_CHOICE_TAGS,tags)
            activity.startActivityForResult(intent, REQUEST_CHOICE_TAG)
        }
    }
    /**
     * Wraps selectedTags itself, so adding to or removing from that list shows up only after
     * notifyDataChanged.
     */
    var recommendAdapter: TagAdapter<Topic>? = null
    override fun setContentLayoutId(): Int= R.layout.activity_search_tag
    private var tagViewAdapter: TagViewAdapter? = null
    /**
     * Cleared by the first searchTagSuccess. In the non-type-1 branch this keeps the initial
     * null-keyword search from initView from showing the not-found toast.
     */
    var mIsFirstIn = true
    var selectedTags= arrayListOf<Topic>()
    /**
     * Cleared and refilled rather than reassigned, because tagViewAdapter keeps a reference to
     * this exact list.
     */
    private var tags= arrayListOf<Topic>()

    override fun searchTagSuccess(it: SearchTagRes,isRecommend: Boolean) {
        val rv_search_hint=findViewById<RecyclerView>(R.id.rv_search_hint)
        rv_search_hint.visibility = View.VISIBLE
        // Type 1 shows names as received. Any other type prefixes each topicName with "#", so
        // "run" becomes "#run".
        if (it.type==1){//正常数据展示
            if (mIsFirstIn){
                mIsFirstIn = false
            }
            tags.clear()
            tags.addAll(it.topicContentVOS)
            for (topic in tags) {
                var name= topic.topicName
                topic.topicName = name
            }
            tagViewAdapter?.notifyDataSetChanged()
            findViewById<LinearLayout>(R.id.ll_no_result).visibility = View.GONE

        }else {

            if (mIsFirstIn){
                mIsFirstIn = false
            }else{
                //话题不存在
                ToastUtils.show("未搜索到对应话题")
            }
            tags.clear()
            tags.addAll(it.topicContentVOS)
            // Changes the Topic objects themselves, so a result later added to selectedTags keeps
            // the "#"-prefixed name.
            for (topic in tags) {
                var name= "#"+topic.topicName
                topic.topicName = name
            }
            tagViewAdapter?.notifyDataSetChanged()
            findViewById<LinearLayout>(R.id.ll_no_result).visibility = View.GONE
        }


    }

    override fun choiceTagSuccess(it: SearchTagRes) {
        super.choiceTagSuccess(it)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its root view must be set before initView, whose last step calls
        // mPresenter.searchTags.
        mPresenter = SearchContentPresenter(this)
        mPresenter.mRootView = this
        var intent=getIntent()
        if (intent!=null && intent.extras!=null){
            // Casts without a check, relying on the extra being the ArrayList<Topic> that show
            // puts in. Only the presence of extras is tested first.
            var list=getIntent().getSerializableExtra(KEY_CHOICE_TAGS) as ArrayList<Topic>
            selectedTags.addAll(list)
        }
        initView()

    }

    private fun initView() {
        recommendAdapter= object : TagAdapter<Topic>(selectedTags){
            override fun getView(parent: FlowLayout?, position: Int, tag: Topic?): View {
                val view = LayoutInflater.from(this@SearchTagActivity)
                    .inflate(R.layout.item_select_tag, parent, false) as LinearLayout
                val tag_name = view.findViewById<TextView>(R.id.tag_name)
                tag_name.text = tag!!.topicName
                val delete = view.findViewById<View>(R.id.tv_delete)
                tag?.apply {
                    delete.singleClick {
                        // Removes the first element equal to this Topic, then redraws the flow
                        // layout from the same list.
                        selectedTags.remove(this)
                        recommendAdapter?.notifyDataChanged()
                    }
                }

                return view
            }
        }
        val listView=findViewById<TagFlowLayout>(R.id.tag_lagout)
        listView.adapter=recommendAdapter
        tagViewAdapter=TagViewAdapter(this, tags ) { it: Topic ->
            if (selectedTags.size < 3) {
                if (!selectedTags.contains(it)) {
                    //隐藏搜索结果
                    findViewById<RecyclerView>(R.id.rv_search_hint).visibility = View.GONE
                    // A successful pick hides the results and shows the no-result panel again,
                    // returning the screen to its idle state.
                    selectedTags.add(it)
                    recommendAdapter?.notifyDataChanged()
                    findViewById<LinearLayout>(R.id.ll_no_result).visibility = View.VISIBLE
                } else {
                    //话题已存在---提示用户
                    ToastUtils.show("已存在相同话题")
                }
            } else {
                //提示 标签数
                ToastUtils.show("最多添加三个标签")
            }
        }

        findViewById<RecyclerView>(R.id.rv_search_hint).adapter=tagViewAdapter
        // Changes visibility only. A search runs only on the keyboard's search action, not on each
        // keystroke.
        findViewById<AppCompatEditText>(R.id.et_search_key).addTextChangedListener(SimpleTextWatcher { text: String ->
            if (text.isNotEmpty() ){
                findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility = View.VISIBLE
            }else{
                findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_no_result).visibility = View.VISIBLE
                //隐藏搜索结果
                findViewById<RecyclerView>(R.id.rv_search_hint).visibility = View.GONE
            }
        })
        findViewById<TextView>(R.id.submit).setOnClickListener { view: View ->
            val intent = Intent()
            // Sends back the live selectedTags list under the same key the caller used for input.
            intent.putExtra(KEY_CHOICE_TAGS,selectedTags as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Clearing the text here also fires the text watcher's empty branch, which sets the same
        // visibilities.
        findViewById<AppCompatImageView>(R.id.iv_dismiss).singleClick {
            //清空输入
            findViewById<AppCompatEditText>(R.id.et_search_key).setText("")

            findViewById<LinearLayout>(R.id.ll_no_result).visibility = View.VISIBLE
            //隐藏搜索结果
            findViewById<RecyclerView>(R.id.rv_search_hint).visibility = View.GONE
        }
        findViewById<AppCompatEditText>(R.id.et_search_key).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    findViewById<LinearLayout>(R.id.ll_no_result).visibility = View.GONE
                    mPresenter.searchTags(v.getTrimText(),false)
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false
            }

        })
        // The first search runs with a null keyword. Its result fills the list with no toast
        // because mIsFirstIn is still true.
        mPresenter.searchTags(null,false)

    }

    /**
     * These ISearchContentView callbacks have empty bodies and have no effect on this screen.
     */
    override fun updateContentOperation(positionIndex: Int, postion: Int, result: Boolean, favorite: Boolean) {
    }

    override fun readContentOperation() {
    }



    override fun fetchContentsByTag(pageNum: Int, it: DataListRes<ContentBaseEntity>) {
    }
}
