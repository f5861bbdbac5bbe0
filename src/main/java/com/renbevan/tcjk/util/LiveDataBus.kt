/*
 * Provides an app-wide event bus built on LiveData and keyed by strings: with() creates one
 * BusMutableLiveData per key on first request and returns that same instance to every sender and
 * receiver of the key. Channels are non-sticky by default. For an owner-bound observer, reflection
 * raises LiveData's stored version on its wrapper right after registration. An observeForever
 * observer is instead wrapped in ObserverWrapper, which drops calls made while
 * LiveData.observeForever is on the stack. A sticky channel skips both steps and acts as a plain
 * MutableLiveData. removeObserver looks up the wrapper first, so callers remove forever observers
 * with the object they passed in.
 */
package com.renbevan.tcjk.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.reflect.InvocationTargetException

class LiveDataBus {
    /**
     * Maps each key to its channel; entries are only added, so a channel and its last value live
     * as long as the bus.
     */
    private var bus: HashMap<String, BusMutableLiveData<Any>>?

    companion object {

        class SingletonHolder {
            companion object {
                /**
                 * Created when SingletonHolder's companion is first initialised, which happens on
                 * the first get() call.
                 */
                val DEFAULT_BUS = LiveDataBus()
            }
        }

        // Every caller gets this one shared instance, so a key means the same channel everywhere
        // in the process.
        fun get(): LiveDataBus {
            return SingletonHolder.DEFAULT_BUS
        }

        //同意隐私协议
        val KEY_AGREE_PRIVACY_AGREEMENT = "key_agree_privacy_agreement"

        //地址管理选择收货地址
        const val KEY_ADDRESS_SELECTED = "delivery_address_selected"
        //商城加入购物车
        //搜索页面
        val KEY_ADD_TO_CAR_SEARCH = "market_add_to_shop_car_search"
        //首页页面
        val KEY_ADD_TO_CAR_HOME = "market_add_to_shop_car_home"
        //商品更新
        val KEY_ADD_TO_CAR_SECOND = "market_add_to_shop_car_second"
        //首页刷新商品信息
        val KEY_MARKET_GOODS = "market_goods"
        //首页刷新商品信息
        val KEY_MARKET_GOODS_SECOND = "market_goods_second"
        //购物车数量、商品提示信息更新
        val KEY_SHOP_COUNT_UPDATE = "market_shop_count_update"
        //购物车商品提示更新
        val KEY_SHOP_CAR_UPDATE = "market_shop_car_notification"
        //购物车商品列表更新
        val KEY_SHOP_CAR_LIST_UPDATE = "market_shop_car_list_update"
        //订单列表数据更新
        val KEY_MY_ORDER_LIST_UPDATE = "market_my_orders_update"
        //开具发票选择结束后关闭选择发票页面
        val KEY_INVOICE_SELECTED_UPDATE = "invoice_selected_update"
        //支付成功后同步关闭页面
        val KEY_PAY_SUCCESS_UPDATE = "pay_success_update"
        //取消订单，或者支付成功后同步更新订单详情状态
        val KEY_DOOR_CARE_SERVICE_UPDATE = "door_care_service_update"
        //关闭申请发票页面
        val KEY_INVOICE_SUCCESS_UPDATE = "invoice_success_update"
        //活动中心
        val KEY_ACTIVITY_UPDATE = "activity_update"
        //活动中心清除信息
        val KEY_CLEAR_UPDATE = "clear_update"
        //筛选订单
        val KEY_FILTER_ORDER = "filter_order"
        //反馈成功，通知意见反馈列表界面刷新,同时清除输入框信息
        val KEY_FEED_BACK_NOTI = "feed_back_notifi"
        //家属界面更新
        val KEY_FAMILY_UPDATE = "family_update_notifi"
        //退出家庭
        val KEY_QUIT_FAMILY = "quit_family_notifi"
        //地址列表界面更新
        val KEY_ADDRESS_UPDATE_LOVE = "love_address_notification"
        //删除常用用药
        val KEY_DELETE_MEDICINE = "delete_medicine_notifi"
        //输入常用用药返回刷新
        val KEY_INPUT_MEDICINE = "input_medicine_notifi"
        //选择购物车内商品
        val KEY_SHOP_CAR_SELECT_NOTIFI = "shop_car_select_notifi"
        //购物车刷新
        val KEY_SHOP_CAR_LIST_NOTIFI = "shop_car_list_notifi"
        //购物车数量刷新
        val KEY_SHOP_CAR_NUM_NOTIFI = "shop_car_num_notifi"
        //商城排序条件改变
        val KEY_SHOP_SORT_NOTIFI = "shop_sort_notifi"
        //定时取消订单
        val KEY_ORDER_AUTO_CANCEL_UPDATE = "order_auto_cancel_update"
        //订单状态改变刷新
        val KEY_ORDER_STATUS_NOTIFI = "order_status_noti"
        //盒子信息改变
        val KEY_BOX_INFO_CHANGE_NOTIFI = "change_box_info_noti"
        //专家筛选  城市选择
        val KEY_FILTER_EXPERT_CITY_NOTIFI = "filter_expert_city_noti"
        //专家筛选  科室领域选择
        val KEY_FILTER_EXPERT_NOTIFI = "filter_expert_noti"
        //专家排序筛选
        val KEY_FILTER_SORT_NOTIFI = "filter_expert_sort_noti"
        //绑定盒子成功
        val KEY_BIND_BOX_NOTIFI = "bind_box_noti"
        //添加家庭成功
        val KEY_ADD_FAMILY_NOTIFI = "add_family_noti"
        //添加家庭成员成功
        val KEY_ADD_FAMILY_MEMBER_NOTIFI = "add_family_member_noti"
        //成功添加真实姓名，通知首页刷新
        val KEY_REAL_NAME_NOTIFI = "add_real_name_noti"
        //切换tab
        val KEY_CHANGE_TAB_NOTIFI = "change_tab_noti"
        //切换会议列表tab
        val KEY_CHANGE_TAB_NOTIFI2 = "change_tab_noti2"
        //卡密充值成功
        val KEY_KA_MI_RECHARGE_NOTIFI = "ka_mi_recharge_noti"
        //专家上下班状态改变
        val KEY_EXPERT_STATUS_CHANGE_NOTIFI = "expert_status_change_noti"
        //上门护理时间选择
        val KEY_DOOR_CARE_TIME_SELECT = "door_care_time_selecte"
        //邀请家人成功
        val KEY_INVITE_FAMILY = "family_invite_success"
        //跳转到圈子页面
        val KEY_JUMP_CIRCLE = "jump_circle"
        //跳转到首页圈子页面
        val KEY_JUMP_CIRCLE_MAIN = "jump_circle_main"
        //跳转到选择内容页面
        val KEY_JUMP_CONTENT = "jump_content"
        //首页广告展示
        val KEY_ADVERTISE_ACTIVITY_SHOW = "advertise_activity_show"
        //版本更新成功，不在提醒
        val KEY_VERSION_UPDATE_NOTIFI = "version_update_notifi"
        // A receiver and a sender meet only by equal key strings, so these constants are the
        // contract between them.
        val KEY_VERSION_UPDATE_CANCEL_NOTIFI = "version_update_cancel_notifi"
        //圈子资料修改
        val KEY_CIRCLE_MODIFI_NOTI = "circle_info_modify_noti"
        //圈子语音审核之后
        val KEY_CIRCLE_VOICE_CHECK_NOTI = "circle_voice_check_noti"
        //圈子创建完毕
        val KEY_CIRCLE_CREATE_NOTI = "circle_create_success_noti"
        //圈子支付成功
        val KEY_CIRCLE_PAY_SUCCESS_UPDATE = "circle_pay_success_update"
        //注册填写姓名
        val KEY_FILL_NAME_NOTI = "register_fill_name"
        //注册选择性别
        val KEY_SELECT_SEX_NOTI = "register_select_sex"
        //添加家庭成员选择和被统计人的关系
        val KEY_ADD_FAMILY_MEMBER_RELATION = "add_family_member_relation"
        //首页圈子通知
        val KEY_CIRCLE_NOTICE = "main_circle_notice"
        //聊天消息发送失败
        val KEY_MESSAGE_NOT_SEND = "im_message_not_send"
        //获取定位
        val KEY_LOCATION_NOTIFI = "home_location_niti"
        //登录协议
        val KEY_LOGIN_AGREEMENT_NOTI = "login_agreement_noti"
        //聊天消息艾特
        val KEY_IM_AT_NOTI = "im_at_noti"
        //聊天消息未读
        val KEY_IM_UNREAD_COUNT = "im_unread_count"
        //聊天消息未读，置顶部分数量
        val KEY_IM_TOP_UNREAD_COUNT = "im_top_unread_count"
        //聊天消息未读,非置顶
        val KEY_IM_BOTTOM_UNREAD_COUNT = "im_bottom_unread_count"
        //内容推荐选择
        val KEY_CONTENT_RECOMMEND = "content_recommend_notifi"
        //广场圈子下拉
        val KEY_CIRCLE_SQUARE_PULL_NOTI = "circle_square_pull_noti"
        val KEY_SQURE_CIRCLE_NOTICE = "squre_circle_notice"
        //移除管理员
        val KEY_CIRCLE_ADMIN_REMOVE = "circle_admin_remove"
        //用药提醒
        val KEY_PUSH_MEDICINE_REMIND = "push_medicine_remind"
        //量测结果
        val KEY_PUSH_HEALTH_DATA = "push_health_data"
        //健康数据有变化通知我的页面改图标
        val KEY_HEALTH_DATA_READ = "health_data_read"
        //系统通知红点更新
        val KEY_SYSTEM_MESSAGE_UPDATE = "system_message_update"
        //接受极光红点推送
        val KEY_RECEIVE_JI_GUANG_HOME_NOTI = "KEY_RECEIVE_JI_GUANG_HOME_NOTI"
        //获取抽奖次数
        val KEY_GET_LUCKY_DRAW_COUNT = "KEY_GET_LUCKY_DRAW_COUNT"
        //确认收货数量更新后回去商品去支付
        val KEY_TO_PAY_BY_CONFIRM = "KEY_TO_PAY_BY_CONFIRM"
        //文件下载成功通知
        val KEY_FILE_DOWNLOAD_SUCCESS = "KEY_FILE_DOWNLOAD_SUCCESS"
        //公卫项目新增数据后刷新
        val KEY_ADD_HEALTH_DATA_NOTI = "KEY_ADD_HEALTH_DATA_NOTI"
        //自己服务时  切换了自己
        val KEY_CHANGE_HEALTH_PERSON = "KEY_CHANGE_HEALTH_PERSON"
        //公卫服务切换了配送方式
        val KEY_CHANGE_HEALTH_DELIVERY_MODE = "KEY_CHANGE_HEALTH_DELIVERY_MODE"
        //公卫项目新增成功，返回报表页面数据
        val KEY_ADD_RECORD_SUCCESS = "KEY_ADD_RECORD_SUCCESS"
        //公卫项目新增成功，返回主页
        val KEY_ADD_RECORD_SUCCESS2 = "KEY_ADD_RECORD_SUCCESS2"
        //公卫日志新增成功，通知主页
        val KEY_MAIN_ADD_HEALTH_DATA_NOTI = "KEY_MAIN_ADD_HEALTH_DATA_NOTI"
        //加载头条
        val KEY_LOAD_HEAD_LINE_NOTI = "KEY_LOAD_HEAD_LINE_NOTI"
        //刷新头条
        val KEY_REFRESH_HEAD_LINE_NOTI = "KEY_REFRESH_HEAD_LINE_NOTI"
        //数据提交成功
        val ADD_DATA_SUCCESS_NOTI = "ADD_DATA_SUCCESS_NOTI"
        //自动标记已查看消息
        val KEY_MARK_READ_TYPE = "KEY_MARK_READ_TYPE"
        //列表回到顶部
        val KEY_LIST_TO_TOP_NOTI = "KEY_LIST_TO_TOP_NOTI"
        //删除解绑设备时End掉设备相关页面
        val KEY_FINISH_DEVICE_PAGE_NOTI = "KEY_FINISH_DEVICE_PAGE_NOTI"
        //关闭指定的设备页面
        val KEY_CLOSE_DEVICE_PAGES_NOTI = "KEY_CLOSE_DEVICE_PAGES_NOTI"

        // isViscidity true makes the channel sticky: a new observer still receives the value
        // stored before it registered.
        class BusMutableLiveData<T>(private var isViscidity: Boolean =false) : MutableLiveData<T>() {

            /**
             * Maps each raw observer passed to observeForever to the ObserverWrapper registered in
             * its place, so removeObserver can find that wrapper later.
             */
            private val observerMap= HashMap<Observer<in T>, Observer<in T>>()

            override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
                // Registration must come first, because hook looks up the entry that this call
                // adds to mObservers.
                super.observe(owner, observer)
                if (isViscidity){
                    return
                }
                // If reflection fails, the error is only printed and the observer stays registered
                // with plain LiveData behaviour, so it can receive the stored value.
                try {
                    hook(observer)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            /**
             * observeForever never calls hook(). On a non-sticky channel the registered wrapper
             * drops the value pushed during registration itself; a sticky channel registers the
             * observer itself, so it still gets the value stored before it registered. The wrapper
             * is stored once per observer, and a repeat registration keeps the first one.
             */
            override fun observeForever(observer: Observer<in T>) {
                if (isViscidity) {
                    super.observeForever(observer)
                    return
                }
                if (!observerMap.containsKey(observer)) {
                    observerMap[observer] = ObserverWrapper(observer)
                }
                // The wrapper from observerMap, not the raw observer, is what gets registered
                // here.
                super.observeForever(observerMap[observer]!!)
            }

            /**
             * An observer registered through observe() was never wrapped, so the fallback passes
             * the raw observer; once the mapping is removed, a later observeForever builds a fresh
             * wrapper.
             */
            override fun removeObserver(observer: Observer<in T>) {
                val wrapper: Observer<in T> = observerMap.remove(observer) ?: observer
                super.removeObserver(wrapper)
            }

            //把观察者的 mLastVersion 设为当前 mVersion，避免收到注册前发送的数据
            @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
            fun hook(observer: Observer<in T>) {
                // Reads LiveData's private observer map, whose entries pair each observer with the
                // wrapper LiveData made for it.
                val observersField = LiveData::class.java.getDeclaredField("mObservers")
                observersField.isAccessible = true
                val mObservers = observersField.get(this)
                // The map's own get method takes the observer as key and returns its entry, not
                // the value.
                val get = mObservers.javaClass.getDeclaredMethod("get", Any::class.java)
                get.isAccessible = true
                val invokeEntry = get.invoke(mObservers, observer)
                val observerWrapper=if(invokeEntry is Map.Entry<*,*>) invokeEntry.value else null
                // A missing entry means the observer is not registered; the thrown exception ends
                // up in observe()'s catch.
                if (observerWrapper==null){
                    throw  NullPointerException("Wrapper can not be bull!")
                }
                // The lifecycle-bound wrapper inherits mLastVersion from its parent class, so the
                // field is looked up one level up.
                val observerWrapperClass:Class<*> = observerWrapper.javaClass.superclass
                val mLastVersion = observerWrapperClass.getDeclaredField("mLastVersion")
                if (mLastVersion!=null){
                    mLastVersion!!.isAccessible=true
                }
                // mVersion rises on each setValue, and LiveData delivers to a wrapper only while
                // its mLastVersion is below it.
                val mVersion = LiveData::class.java.getDeclaredField("mVersion")
                mVersion.isAccessible=true
                val version = mVersion.get(this)
                // For example, with mVersion at 2 after earlier posts, the wrapper's mLastVersion
                // becomes 2, so the stored value no longer passes the check; the next setValue
                // makes mVersion 3 and is delivered.
                mLastVersion.set(observerWrapper, version)
            }
        }

        // A null observer makes every onChanged a no-op.
        class ObserverWrapper<T>(val observer: Observer<in T>?) : Observer<T> {
            override fun onChanged(t: T?) {
                if (observer != null) {
                    // LiveData.observeForever delivers the stored value synchronously during
                    // registration, so a delivery made inside that call is the stale one and is
                    // dropped.
                    if (isCallOnObserve()) {
                        return
                    }
                    observer.onChanged(t)
                }
            }

            //调用栈中是否有 LiveData.observeForever
            fun isCallOnObserve(): Boolean {
                // The whole stack of the current thread is built and scanned on every delivery.
                val stackTrace = Thread.currentThread().stackTrace
                if (stackTrace != null && stackTrace.isNotEmpty()) {
                    for (element in stackTrace) {
                        // Any LiveData.observeForever frame counts, including one for a different
                        // LiveData further up the same stack.
                        if ("androidx.lifecycle.LiveData" == element.className && "observeForever" == element.methodName) {
                            return true
                        }
                    }
                }
                return false
            }


        }
    }

    init {

        bus = HashMap()
    }

    /**
     * The type argument fixes only T; no runtime check against it is made.
     */
    fun <T> with(key: String, type: Class<T>, isViscidity: Boolean): MutableLiveData<T> {
        if (bus == null) {
            throw NullPointerException("bus can not be null!")
        }

        // The first request for a key decides stickiness for good. For example, with("x", true)
        // followed by with("x") returns the sticky channel, because the second isViscidity is
        // ignored.
        if (!bus!!.containsKey(key)) {
            bus!![key] = BusMutableLiveData(isViscidity=isViscidity)
        }

        // This is an unchecked cast, so requesting one key with two different types is not caught
        // here; the mismatch shows only where a value is used as T.
        return bus!![key] as MutableLiveData<T>
    }

    /**
     * Non-sticky unless the channel was already created as sticky.
     */
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        return with(key, type, false)
    }

    /**
     * Untyped, non-sticky access; values arrive as Any and callers cast them themselves.
     */
    fun with(key: String): MutableLiveData<Any> {
        return with(key, Any::class.java, false)
    }

    /**
     * Untyped access that lets the caller choose stickiness, which takes effect only if this call
     * creates the channel.
     */
    fun with(key: String, isViscidity: Boolean): MutableLiveData<Any> {
        return with(key, Any::class.java, isViscidity)
    }

}
