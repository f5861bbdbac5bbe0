/*
 * Gathers the addresses and fixed values the app's requests rely on: mutable base and resource
 * settings, several hundred relative endpoint paths, header strings, local error codes and two
 * Float sizes. Every member except the var fields is a compile-time constant, including the paths
 * built by string templates from the private prefixes further down, so each read is inlined as a
 * literal where it is used. The var fields are process-wide state on a singleton. assignResources
 * writes the resource address and the resource file paths in one pass, while BASE_URL,
 * BASE_CONTENT_URL and CIRCLE_SQURE_TITLE are never written inside this object. Each path string
 * is used exactly as written, so changing any character, including case or a leading slash,
 * changes the address it names.
 */
package com.renbevan.provider

/**
 * Holds endpoint paths and app-wide constants. The `var` fields start empty and must be assigned
 * at runtime before any URL is built from them; until then they add nothing to a concatenated
 * address. The start assigns the resource address and the paths of its files ([assignResources]).
 */
object URLConstant {

    /** Points [RESOURCE_URL] at [address] (the stored resource setting) and each file path at its file under it. */
    fun assignResources(address: String) {
        // The address is stored as given, with no trimming or check. An empty string or one ending
        // in a slash is kept exactly as passed. Each later call replaces the value, so the most
        // recent call decides every field set here.
        RESOURCE_URL = address
        // From here on, each module field receives a fixed path that starts with a slash and does
        // not include the address. With RESOURCE_URL "R", concatenating it with AREA_MODULE gives
        // "R/module/area.json". An address that ends in a slash would give a doubled slash in that
        // join.
        AREA_MODULE = "/module/area.json"
        // These paths do not depend on the address argument, so repeated calls write the same
        // strings again and only RESOURCE_URL and HEALTH_GOOD_DETAIL can change between calls.
        HOME_MODULE = "/module/home.json"
        // This is a separate file from HOME_MODULE. The two fields are set independently, so
        // renaming one file path leaves the other untouched.
        HOME_MODULE_FIRST = "/module/home_first.json"
        // This role file path is distinct from REGISTER_ROLE_MODULE below, although both follow
        // the same /module/<name>.json pattern.
        HOME_FAMILY_ROLE_MODULE = "/module/home_family_role.json"
        REGISTER_ROLE_MODULE = "/module/register_role.json"
        // The husband and wife files are two separate JSON paths. Nothing here links them, so each
        // must be kept in step with its own file.
        ADD_FAMILY_HUSBAND_MODULE = "/module/add_family_husband.json"
        ADD_FAMILY_WIFE_MODULE = "/module/add_family_wife.json"
        HEALTH_MODULE = "/module/health.json"
        VIP_PREPAID_MODULE = "/module/vip_prepaid.json"
        PERSONAL_CENTER_MODULE = "/module/personal_center.json"
        MORE_SERVICE_MODULE = "/module/more_service.json"
        MORE_BANK_INFO_MODULE = "/module/more_bank_info.json"
        // This path sits under /module/ and ends in .json like the others, despite the field's
        // name, so it names a JSON file rather than holding a list of addresses.
        BANNER_URLS = "/module/banner_urls.json"
        // This is a resource JSON path and is separate from the server endpoints GET_APP_VERSION
        // and CHECK_UPDATE defined further down.
        BASE_VERSION_UPDATE = "/module/version_update.json"
        HEALTH_GOODS_COUPONS = "/module/health_goods_coupons.json"
        HEALTH_RECORD_CONFIGS = "/module/health_record_configs.json"
        // Unlike its neighbours, this value embeds the address itself, so it is already a complete
        // location of an HTML page rather than a path. With address "R" it becomes
        // "R/page/health_good_detail.html". The address is copied in at assignment time, so
        // changing RESOURCE_URL alone later does not update this field; calling assignResources
        // again does. An empty address leaves "/page/health_good_detail.html".
        HEALTH_GOOD_DETAIL = "$address/page/health_good_detail.html"
        SMART_DEVICE_LIST = "/module/smart_device_list.json"
        // After this last assignment, CIRCLE_SQURE_TITLE is the only var in the resource section
        // that assignResources never touches, so it stays an empty string unless it is set
        // somewhere else.
        ABOUT_US_SETTING = "/module/about_us.json"
    }

    /**
     * 跟地址
     */
    var BASE_URL = ""
    /**
     * This is a second mutable base address kept apart from BASE_URL. Neither is written by
     * assignResources, so both read as empty strings until assigned.
     */
    var BASE_CONTENT_URL = ""

    //资源地址
    var RESOURCE_URL = ""

    //nzt商城页面跳转地址
    const val NZT_PAGE_INDEX = "/index"
    /**
     * The page paths begin with a slash, as NZT_PAGE_INDEX does. Joining them to an address that
     * has no trailing slash gives a single separator.
     */
    const val NZT_PAGE_COUPON = "/myCoupon"
    const val NZT_PAGE_ORDER = "/order"

    //地域模块
    var AREA_MODULE = ""

    //首页模块
    var HOME_MODULE = ""

    // 首页一级页面模块
    var HOME_MODULE_FIRST = ""

    // 用户首页角色模块
    var HOME_FAMILY_ROLE_MODULE = ""

    //注册用户角色模块
    var REGISTER_ROLE_MODULE = ""

    // 添加或修改家庭丈夫模块
    var ADD_FAMILY_HUSBAND_MODULE = ""

    // 添加或修改家庭妻子模块
    var ADD_FAMILY_WIFE_MODULE = ""

    //健康模块
    var HEALTH_MODULE = ""

    //会员预充值模块
    var VIP_PREPAID_MODULE = ""

    //个人中心模块
    var PERSONAL_CENTER_MODULE = ""

    //更多服务模块
    var MORE_SERVICE_MODULE = ""

    //更多银行卡模块
    var MORE_BANK_INFO_MODULE = ""

    //轮播图地址
    var BANNER_URLS = ""

    //版本更新地址
    var BASE_VERSION_UPDATE = ""

    //圈子广场标题
    var CIRCLE_SQURE_TITLE = ""

    //健康商品优惠配置
    var HEALTH_GOODS_COUPONS = ""

    //健康记录配置
    var HEALTH_RECORD_CONFIGS = ""

    //健康商品详情
    var HEALTH_GOOD_DETAIL = ""

    //智能设备列表
    var SMART_DEVICE_LIST = ""

    //关于我们
    var ABOUT_US_SETTING = ""

    /**
     * 公用的
     */
    const val COMMON_PREFIX = ""

    // 请求头
    const val FORE_DATA_CONTENT_TYPE = "Content-Type: multipart/form-data"
    /**
     * This is written as a full header line, with the name and value joined by a colon and a
     * space, the same shape as FORE_DATA_CONTENT_TYPE. Code that needs only the media type would
     * have to take the part after the colon.
     */
    const val JSON_CONTENT_TYPE = "Content-Type: application/json"
    /**
     * This holds a bare header name with no colon or value, unlike the two Content-Type lines
     * above. Any value has to be supplied separately wherever the name is used.
     */
    const val OKHEADER_DYNAMICBASEURL = "DYNAMIC_BASE_URL"
    /**
     * This is another bare header name. Its prefix keeps it distinct from the standard
     * Cache-Control header, so the two never share a key.
     */
    const val RESP_CACHE_CONTROL = "QHResp-Cache-Control"

    // 网络错误码
    const val CODE_SERVICE_SOCKET_OUTTIME = 1000
    /**
     * The error codes run from 1000 to 1004 with no gaps or repeats. All of them lie above the 100
     * to 599 range used by HTTP status codes, so they cannot be confused with a status returned by
     * a server.
     */
    const val CODE_SERVICE_UNAVAILABLE = 1001
    /**
     * This code sits between the unavailable and exception codes. Only the numeric value matters
     * to comparisons, not the constant's spelling.
     */
    const val CODE_SERVICE_UNKONW_ERROR = 1002
    const val CODE_SERVICE_EXCEPTION = 1003
    /**
     * This is the highest code in the set. Giving a new code the value 1005 keeps the run unbroken
     * and every value unique.
     */
    const val CODE_SERVICE_UNKNOWN_HOST = 1004

    const val BUGLY_APPID = "YOUR_BUGLY_APP_ID"

    // 客服电话
    const val SERVICE_PHONE = "4000 000 000"

    /**
     * Both sizes are Float literals, so they can be passed where a Float is required without
     * conversion. The unit is not stated here.
     */
    const val DEFAULT_COVER_HEIGHT = 220.0f
    const val DEFAUT_HEAD_APPBAR_HEIGHT = 300.0f

    //拉取app版本信息
    const val GET_APP_VERSION = "/api/gw/vs"

    //获取nzt令牌
    const val NZT_TOKEN = "/api/ca/obi/nzt/token"
    /**
     * This path starts with a slash, like NZT_TOKEN and GET_APP_VERSION, unlike most paths here.
     * It also ends in a slash, so appending a value such as "M1" makes that value the final path
     * segment: ".../collectCanUseByMemberCode/M1".
     */
    const val NZT_COUPON_NUM = "/api/mp/no/promote/promotion/collectCanUseByMemberCode/"
    /**
     * The two token paths share the prefix api/ca/token and differ only in their last segment.
     * Neither has a leading slash, in contrast with NZT_TOKEN just above.
     */
    const val REFRESH_TOKEN = "api/ca/token/resolveRefreshToken"
    const val RESOLVE_TOKEN = "api/ca/token/resolveToken"


    /**
     * 登陆注册相关
     */
    //判断是否存在
    const val GET_IS_EXIST = "api/ca/users/family/verification"
    //发送短信
    const val SEND_SMS = "api/ca/sms/send"
    //检测短信
    const val CHECK_SMS = "api/ca/sms/check"
    //注册
    const val REGISTER = "api/ca/users/register"
    //修改密码
    const val RESET_PWD = "api/ca/users/appUser/update/pwd"
    //忘记密码验证
    const val FORGET_PWD = "api/ca/cas/login/forgetPwd"
    //登陆
    const val LOGIN = "api/ca/appUser/login"
    /**
     * LOGIN2, FORGET_PWD and LOGINOUT all sit under api/ca/cas/login, while LOGIN and LOGOUT sit
     * under api/ca/appUser. The two login paths are distinct addresses, not aliases.
     */
    const val LOGIN2 = "api/ca/cas/login"
    //退出登录
    const val LOGOUT = "api/ca/appUser/logout"
    /**
     * This is the /logout child of LOGIN2's path, whereas LOGOUT is the matching path under the
     * appUser prefix.
     */
    const val LOGINOUT = "api/ca/cas/login/logout"

    //推送登陆
    const val PUSH_LOGIN = "api/ca/ims/jpush/login"

    //删除推送消息
    const val DELETE_RED_POINT = "api/ca/im/order/deleteRedPoint"

    //更新用户信息
    const val UPDATE_PROFILE_DETIAL = "api/ca/users/appUser/update"

    //完善信息
    const val COMPLITE_INFO = "api/ca/users/appUser/completeUserInfo"
    /**
     * This holds the same string as COMPLITE_INFO. The two are separate constants, so editing one
     * leaves code that reads the other on the old path.
     */
    const val POST_COMPLITE_INFO = "api/ca/users/appUser/completeUserInfo"

    //上报视频状态
    const val CALLBACK_CONFIRM = "api/ca/videoCalling/callbackConfirmation"

    //获取im用户信息
    const val GET_IM_USER_INFO = "api/ca/videoCalling/getImUserInfo"

    //绑定手机号
    const val BINDING_PHONE = "api/ca/appUser/bindingTel"

    //用户默认家庭修改
    const val SET_FAULT_FAMILY = "api/ca/users/appUser/setDefaultFamily"

    //获取有赞令牌
    const val ACCESS_TOKEN = "api/ca/users/yz/accessToken"

    // 用户是否关注他人
    const val IS_FOLLOW_OTHER = "api/ca/content/isFollowPersonal"

    // 获取聊天时是否有权限
    const val AUTHORITY = "api/ca/content/isAuthority"

    //更新有赞手机号
    const val YZ_PHONE = "https://open.youzanyun.com/api/youzan.user.platform.import/1.0.0"

    //家庭邀请
    const val FAMILY_INVITE = "api/ca/users/family/familyInvite"

    //拒绝/同意家庭邀请
    const val AGREE_OR_REFUSE_FAMILY_INVITE = "api/ca/users/family/agreeOrRefuseFamilyInvite"

    //更新二维码旁的注释
    const val EDIT_REMARK = "api/ca/work/medicalKit/generate_qr_code/change_remark"

    //获取二维码
    const val FETCH_QR_CODE = "api/ca/work/medicalKit/generate_qr_code"

    //获取药品信息
    const val FETCH_DRUG_INFO = "api/ca/work/medicalKit/fetch_durg_info"

    //生成订单并创建二维码usid
    const val QRCODE_AND_PAYMENTID = "api/ca/work/medicineKit/sale/QrCodeAndPaymentId"

    //获取套餐并获取所有地区名称
    const val MEDICINE_KITINFO = "api/ca/work/medicineKit/sale/medicineKitInfo"

    //提交购买人信息
    const val SUBMIT_PURCHASE_INFO = "api/ca/work/medicineKit/sale/fillInPurchaserInfo"

    //已当前二维码创建订单
    const val SAVE_PAYMENT_INFO = "api/ca/work/medicineKit/sale/savePaymentInfo"

    //支付结果回调
    const val PAYMENT_RESULT = "api/ca/work/medicineKit/sale/paymentResult"

    //根据地区名获取对应的地区编号
    const val GET_PARTNER_AREA = "api/ca/work/medicineKit/sale/partnerArea"

    //获取所有的服务订单
    const val SERVICE_ORDERS = "api/ca/work/medicineKit/serviceOrders"

    //获取服务订单详情
    const val SERVICE_ORDERS_DETAIL = "api/ca/work/medicineKit/serviceOrders/detail"

    //扫码登陆药箱
    const val SCAN_CODE_LOGIN_CHEST = "api/ca/family/loginChest"

    //用户画像角色
    const val GET_USER_PORTRAIT_ROLE = "api/ca/userHealthFile/appUserPortraitRole"

    //首页健康管理更新的接口
    const val GET_USER_PORTRAIT_ROLE_NEW = "api/ca/home/userPortrait"
    /**
     * This is the parent path of GET_MAIN_PAGE_NOTICE_LIST, and it is unrelated to
     * GET_MEDICINE_USAGE_NOTICE_LIST, which lives under medicationPlan.
     */
    const val GET_MEDICINE_USAGE_NOTICE_LIST_NEW = "api/ca/home/notice"
    /**
     * This value is GET_MEDICINE_USAGE_NOTICE_LIST_NEW with "/new" appended. It is written out in
     * full rather than derived, so the two do not change together.
     */
    const val GET_MAIN_PAGE_NOTICE_LIST = "api/ca/home/notice/new"

    //用户画像
    const val MAIN_USER_PORTRAIT = "api/ca/userHealthFile/appUserPortrait"

    //协议
    const val GET_SERVICE_PROTOCOL = "api/ca/agreement/agreementList"

    /**
     * The agreement detail and versioned login agreement paths share the api/ca/agreement prefix
     * with GET_SERVICE_PROTOCOL.
     */
    const val GET_SERVICE_PROTOCOL_DETAIL = "api/ca/agreement/appAgreement"

    const val GET_LOGIN_AGREEMENT = "api/ca/agreement/appAgreementWithVersion"

    /**
     * This uses api/ca/appUser, not the api/ca/users/appUser prefix used by RESET_PWD and
     * UPDATE_PROFILE_DETIAL, so the two prefixes must not be swapped.
     */
    const val GET_PROTCOL = "api/ca/appUser/protocol"

    /**
     * Updating inserts an "update" segment before the resource name: appUser/protocol becomes
     * appUser/update/protocol.
     */
    const val PUT_PROTCOL = "api/ca/appUser/update/protocol"

    //修改用户信息验证码
    const val MODIFY_USER_SEND_CODE = "api/ca/users/appUser/send/code"
    /**
     * This check path pairs with MODIFY_USER_SEND_CODE. Both sit under api/ca/users/appUser, with
     * "send/code" and "code/check" in opposite order.
     */
    const val MODIFY_USER_CHECK_CODE = "api/ca/users/appUser/code/check"
    /**
     * This is a videoCalling path like JOIN_QUEUE and BEFORE_JOIN_QUEUE further down, placed here
     * beside the user-code paths.
     */
    const val CANCEL_QUEUE = "api/ca/videoCalling/cancelQueue"

    //获取MQTT账号
    const val FETCH_MQTT_ACOUNT = "api/ca/videoCalling/getAccount"

    //发送验证码
    const val REMIND_SEND_CODE = "api/ca/users/family/send/code"

    // 判断药箱绑定状态
    const val CHECK_MEDICINE_BIND_STATUS = "api/ca/bind/checkChestBind"

    // 取药箱绑定家庭
    const val GET_BIND_FAMILY = "api/ca/bind/selectBindFamily"

    // 取药箱基础信息
    const val GET_CHEST_BASE_INFO = "api/ca/family/getChestInfo"

    // 取药箱/已绑定
    const val GET_CHEST_INFO = "api/ca/bind/getChestInfo"

    // 根据家庭id获取药箱信息
    const val GET_CHEST_INFO_FAMILY = "api/ca/bind/getChestInfoByFamilyId"

    /**
     * This is under api/ca/family, a different prefix from api/ca/users/family, which the
     * family-member paths use.
     */
    const val GET_FAMILY_GUARDIAN = "api/ca/family/getGuardian"

    // 绑定药箱
    const val BINDING_MEDCINE = "api/ca/family/binding"

    // 绑定药箱发送信息
    const val POST_SEND_INFO = "api/ca/family/sendInformation"

    // 绑定/新增/更新药箱pin
    const val POST_BIND_BOX = "api/ca/bind/bindChest"

    // 解绑/切换药箱
    const val POST_CHANGE_STATUS = "api/ca/bind/changeStatus"

    // 更新药箱信息
    const val PUT_CHEST_INFO = "api/ca/bind/updateChestInfo"

    //获取公告
    const val GET_NOTICE_LIST = "api/ca/medicationPlan/remandList"

    //获取公告-新
    const val GET_MEDICINE_USAGE_NOTICE_LIST = "api/ca/medicationPlan/homeRemand"

    /**
     * This is the single-plan detail path. GET_NOTICES_DETAIL uses the same name with "ByList"
     * appended.
     */
    const val GET_NOTICE_DETAIL = "api/ca/medicationPlan/getMedicationPlanDetail"

    /**
     * These customer/replace paths form one group, and GET_IS_ALLOW and the two order paths share
     * the same prefix.
     */
    const val GET_TYPE_LIST = "api/ca/customer/replace/medicine/local"

    const val GET_TARGET = "api/ca/customer/replace/medicine/target"

    const val GET_MEDICINE_TYPE_TARGET = "api/ca/customer/replace/type/target"

    /**
     * This is the submit path of the customer/replace group. The order list and detail paths below
     * extend the prefix with an "order" segment.
     */
    const val POST_CHANGE_MEDICINE = "api/ca/customer/replace/submit"

    // 换药订单
    const val GET_CHANGE_MEDICINE_ORDERS = "api/ca/customer/replace/order/list"

    /**
     * This is the detail counterpart of GET_CHANGE_MEDICINE_ORDERS, with the final segment changed
     * from "list" to "detail".
     */
    const val GET_MEDICINE_CHANGE_ORDER_DETAIL = "api/ca/customer/replace/order/detail"

    /**
     * This path shares the pointsExchange prefix with the points paths that follow. Its text,
     * including the repeated "By", is the address as written.
     */
    const val GET_ORDER_BY_ACCOUNT = "api/ca/pointsExchange/getOrderByByAccount"
    /**
     * 我的积分
     */
    //获取积分信息
    const val GET_POINT_MESSAGE = "api/ca/pointsExchange/getPointsMessage"
    // 获取积分产品
    const val GET_PRODUCT_LIST = "api/ca/pointsExchange/getPointsProductList"
    // 确认收货
    const val PUT_SURE_RECEIVE = "api/ca/pointsExchange/updateByOrderNum"
    // 获取产品详情
    const val GET_PRODUCT_DETAIL = "api/ca/pointsExchange/getPointProductDetail"
    // 兑换产品
    const val POST_EXCHANGE_PRODUCT = "api/ca/pointsExchange/exchangeProduct"
    // 获取记录
    const val GET_RECORDS = "api/ca/pointsExchange/getRecordsByFamilyId"


    /**
     * 套餐购买订单
     */
    // 查询服务商订单信息
    const val GET_FACILITATOR_ORDER_INFO = "api/ca/trade/facilitatororderinfo"

    // 查询购买套餐物流
    const val GET_LOGISTICS = "api/ca/activitySell/queryLogisticsDetail"

    // 获取活动配货单详情
    const val GET_GIVER_ORDER_LIST = "api/ca/activitySell/getGiveOrderListByPayId"

    // 活动订单详情
    const val GET_ACTIVITY_DETAIL = "api/ca/activitySell/activityOrderInfo"

    // 活动列表
    const val POST_ACTIVITY_LIST = "api/ca/activitySell/activityListWithItem"

    // 活动订单确认收货
    const val POST_SURE_RECEIVE = "api/ca/activitySell/confirmTheGoods"

    /**
     * 家庭成员
     */
    //发送加入邀请
    const val SEND_JOIN_VISIT = "api/ca/users/family/sendJoinVisit"
    //当前家庭全部家庭成员
    const val FETCH_ALL_FAMILY_MEMBER = "api/ca/users/family/selectAppFamilyMember"
    //创建家庭
    const val POST_ADD_FAMILY = "api/ca/users/family/createFamily"
    //新增家庭成员
    const val ADD_FAMILY_MEMBER = "api/ca/users/family/addFamilyMember"
    //添加家庭药品
    const val POST_INPUT_MEDICINE = "api/ca/medicineManage/addMedicineInFamily"

    //扫码是否已存在绑定成员
    const val QRCODE_SCANING_NOTIFY = "api/ca/family/scanning"

    //根据id查询邀请
    const val FIND_INVITE_BYID = "api/ca/users/family/findInviteById"

    //查询邀请的身份
    const val FIND_INVITE_ROLES = "api/ca/users/family/findInviteRoles"

    //获取家庭列表
    const val FETCH_FAMILY_LIST = "api/ca/users/family/selectFamilies"

    //获取家庭成员详细
    const val FETCH_FAMILY_MEMBER = "api/ca/users/family/selectMemberDetail"

    //撤销邀请
    const val DELETE_INVITE_BYID = "api/ca/users/family/deleteInviteById"

    //撤回邀请
    const val WITHDRAW_INVITE = "api/ca/users/family/withdrawInvite"

    //查询家庭下的邀请列表
    const val QUERY_INVITELIST_BY_FAMILYID = "api/ca/users/family/queryInviteListByFamilyId"

    //退出家庭
    const val DELETE_QUIT_FAMILY = "api/ca/users/family/quitFamily"

    //删除成员
    const val DELETE_MEMBER_OF_CHEST = "api/ca/users/family/deleteMember"

    //修改家庭名称
    const val CHANGE_FAMILY_NAME = "api/ca/users/family/setFamilyName"

    //扫码添加成员
    const val ADD_MEMBER_BY_SCAN = "api/ca/users/family/addAppMemberScan"

    //短信添加成员
    const val ADD_USER_BY_SMS = "api/ca/users/family/addUserBySms"

    //发送邀请短信
    const val SEND_VISIT_SMS = "api/ca/users/family/send/visit/sms"

    //监护人认证
    const val GUARDIAN_AUTHEN = "api/ca/users/patient/guardianAuth"

    //问诊人列表
    const val GET_SELECT_PATIENT_LIST = "api/ca/users/patient/getInquiryPatient"

    //查询ocr状态
    const val USER_OCR_INFO = "api/ca/users/user/getUserOcrInfo"
    /**
     * The OCR paths sit under api/ca/users/user, a different prefix from the users/appUser paths.
     */
    const val USER_OCR_AUTH = "api/ca/users/user/auth"
    /**
     * This update path differs from USER_OCR_INFO only in its last segment.
     */
    const val USER_OCR_AUTH_UPDATE = "api/ca/users/user/updateUserOcrInfo"

    /**
     * 健康库
     */
    //获取第一层次
    const val GET_FIRST_LEVEL_OF_WIKI = "api/ca/healthEncyclopedia/getFirstType"

    //根据第一层次获取第二层次
    const val GET_SECOND_LEVEL_OF_WIKI = "api/ca/healthEncyclopedia/getByFirstType"

    //获取疾病详情
    const val GET_SICKNESS_DETAIL = "api/ca/healthEncyclopedia/getByDiseaseId"

    //获取疾病推荐
    const val GET_RECOMMEND_FOR_DISEASE = "api/ca/healthEncyclopedia/getRecommendForDisease"

    //获取医疗推荐
    const val GET_MEDICAL_RECOMMEND = "api/ca/healthEncyclopedia/getMedicalRecommend"

    //获取药品详情
    const val GET_MEDICINE_DETAIL = "api/ca/healthEncyclopedia/getByMedicineId"

    //健康库搜索
    const val GET_RESULT_BY_NAMES = "api/ca/healthEncyclopedia/getByNames"

    /**
     * 内容发布
     */
    // 添加评价
    const val ADD_EVALUATE = "api/ca/evaluate/addEvaluate"

    // 问题列表
    const val QUESTION_LIST = "api/ca/user/qt/listQt"

    // 获取评价
    const val GET_EVALUATE = "api/ca/evaluate/getEvaluate"

    // 获取问卷
    const val GET_SUBJECTS = "api/ca/evaluate/getSubjects"

    // 内容
    //添加标签
    const val ADD_TAG = "api/ca/content/save"

    //关注人
    const val FETCH_FOLLOW_LIST = "api/ca/content/fanFollowList"

    // 是否关注
    const val alreadyFollowPeople = "api/ca/content/isFollow"

    // 是否可以分享
    const val GET_IS_CAN_SHARE = "api/ca/content/isShare"

    //粉丝
    const val FETCH_FANS_LIST = "api/ca/content/fanList"

    //粉丝和关注数
    const val FETCH_USE_FOCUS_FANS_NUM = "api/ca/content/fanCount"

    // 标签数据
    const val GET_TAG = "api/ca/content/interest"

    // 更新标签
    const val CURRENT_IS_JOINED_TAG = "api/ca/content/chooseInterest"

    // 关注
    const val FOLLOW_USER = "api/ca/content/saveFan"

    // 获取内容标签
    const val GET_CONTENT_TAGS = "api/ca/content/tag"

    // 新增自媒体内容
    const val ADD_MUTI_MEDIA = "api/ca/content/content"

    // 获取内容
    const val FETCH_CONTENT_BY_TAG = "api/ca/content/getContentByTag"

    // 获取内容
    const val FETCH_MY_CONTENT = "api/ca/content/getMyContent"

    // 个人内容列表
    const val FETCH_CONTENT_LIST = "api/ca/content/personalContentList"

    // 健康指数
    const val FETCH_HEALTH_INDEX = "api/ca/content/healthIndex"

    // 内容操作
    const val CONTENT_OPERATTION = "api/ca/content/contentOperate"

    // 获取内容类型
    const val GET_CONTENT_TYPE_LIST = "api/ca/content/findAllClassification"

    // 取消关注
    const val CANCEL_FOCUS = "api/ca/content/unsubscribe"

    // 添加投诉内容
    const val ADD_COMPLAINT_CONTENT = "api/ca/content/addComplaint"

    // 删除发布内容
    const val DELETE_PUBLISH_CONTENT = "api/ca/content/removeContent"

    // 收藏内容
    const val COLLECT_CONTENT = "api/ca/content/collectContent"

    // 最近浏览
    const val LAST_WATCH_CONTENTS = "api/ca/content/listRecentView"

    // 推荐内容
    const val RECOMMEND_CONTENTS = "api/ca/content/recommendContent"

    // 关注列表内容
    const val FOLLOW_LIST_CONTENT = "api/ca/content/followList"

    //获取相关话题标签
    const val GET_CONTENT_TAGS_FOR_CONTENT = "api/ca/content/topicContentSearch"

    //获取文章
    const val GET_CONTENT_BY_TAG = "api/ca/content/getContentByTopic"

    //获取最新内容
    const val GET_LAST_CONTENT = "api/ca/content/lastContent"

    //获取内容文章
    const val GET_CONTENT_PAGE_LIST = "api/ca/content/getContentPageList"

    //获取申请列表
    const val APPLY_LIST = "api/ca/applyOrder/applyList"

    //获取审批详情
    const val APPLY_DRUG_DETAIL = "api/ca/applyOrder/apply"

    //审批药物
    const val APPROVAL_MEDICINE = "api/ca/applyOrder/approval"

    //获取接收人
    const val APPLYORDER_GETRECIPIENT = "api/ca/applyOrder/getRecipient"

    //提交申请
    const val APPLYORDER_COMMIT = "api/ca/applyOrder/commit"

    //获取审批列表
    const val APPLY_EXAMINATION_LIST = "api/ca/applyOrder/approvalList"

    /**
     * 提现
     */
    //获取银行卡列表
    const val BANK_CARD_LIST = "api/ca/cash/bankCardList"

    //发送提现验证码
    const val SEND_CODE_BANK = "api/ca/cash/sendMsg"

    //绑定银行卡
    const val BIND_BANK_CARD = "api/ca/cash/bindBankCard"

    //解绑银行卡
    const val UNBIND_BANK_CARD = "api/ca/cash/unbindBankCard"

    //申请提现
    const val CASH_APPLY = "api/ca/cash/cashApply"

    //展示明细
    const val BILL_LIST = "api/ca/cash/billList"

    //新增银行卡
    const val ADD_BANK_CARD = "api/ca/addBankCard"

    //获取银行名称
    const val GET_BANK_NAME = "api/ca/getBankName"

    //商品搜索
    const val GET_MARKET_SEARCH = "api/ca/commodity/search"

    /**
     * These two im search paths sit between the commodity search paths but belong to the api/ca/im
     * prefix.
     */
    const val SEARCH_NEARBY_CIRCLES = "api/ca/im/listGroupByParam"
    /**
     * This differs from GET_FRIEND_BASE_INFO only by the "ByParam" suffix, so the two are separate
     * addresses.
     */
    const val SEARCH_PLATFORM_USER = "api/ca/im/getImFriendGroupUserInfoByParam"

    //搜索推荐
    const val GET_MARKET_SEARCH_RECOMMEND = "api/ca/commodity/searchRecommend"

    //一级商品类别
    const val GET_MARKET_FIRST_TYPE = "api/ca/commodityType/firstType"

    //二级商品类别
    const val GET_MARKET_SECOND_KINDS = "api/ca/commodityType/secondType"

    //全部商城商品
    const val GET_MARKET_GOODS = "api/ca/commodityType/mallCommodity"

    //商品详情
    const val GET_MARKET_GOODS_DETAIL = "api/ca/commodityType/commodityDetail"

    //提交订单
    const val POST_SUBMIT_ORDER = "api/ca/mall/createMallOrder"

    //支付订单
    const val POST_PAY = "api/ca/mall/doPay"

    //拒绝支付
    const val POST_REFUSE_TO_PAY = "api/ca/mall/refusePay"

    // 一级分类列表
    const val GET_FIRST_CLASS = "api/ca/commodity/selectFirstClassifies"

    // 二级分类列表
    const val GET_SECOND_CLASS = "api/ca/commodity/selectSecondClassifiesFromApp"

    // 二级分类商品列表
    const val GET_SECOND_CLASS_GOODS = "api/ca/commodity/selectCommoditiesBySecondClassifyId"

    // 商城获取默认地址
    const val GET_DEFAULT_ADDRESS = "api/ca/consignee/selectAddressDefaultByUserId"

    // 商城查询商品
    const val GET_SHOP_SEARCH = "api/ca/mall/selectCommodityByNameFromApp"

    // 商城商品详情
    const val GET_SHOP_GOOD_DETAILS = "api/ca/mall/selectCommodityDetailByApp"

    // 根据id查询价格
    const val POST_PRICE_BY_ID = "api/ca/mallOrder/selectPricesByIds"

    // 商城获取物流花费
    const val POST_GET_FREIGHT = "api/ca/mallOrder/selectFreight"

    // 添加收货地址
    const val POST_SAVE_NEW_ADDRESS = "api/ca/consignee/saveConsigneeAddress"

    // 更新收货地址
    const val PUT_UPDATE_ADDRESS = "api/ca/consignee/updateConsigneeAddress"

    // 获取购物车推荐列表
    const val GET_SHOP_RECOMMEND = "api/ca/commodity/selectRecommendCommodities"

    // 获取购物车列表
    const val GET_BUY_CAR_LIST = "api/ca/shoppingCart/selectPage"

    // 获取购物车数量
    const val GET_BUY_CAR_COUNT = "api/ca/shoppingCart/countNum"

    // 获取购物车列表
    const val GET_SHOP_CAR = "api/ca/shoppingCart/selectList"

    // 添加购物车
    const val POST_ADD_SHOP_CAR = "api/ca/shoppingCart/save"

    // 编辑购物车
    const val PUT_EDIT_SHOP_CAR = "api/ca/shoppingCart/updateShoppingCart"


    // 删除购物车
    const val DELETE_SHOP_CAR = "api/ca/shoppingCart/delete"
    /**
     * This ends in "count", while GET_BUY_CAR_COUNT ends in "countNum". The names differ by one
     * letter and the paths are different.
     */
    const val GET_BUY_CAR_COUNTS = "api/ca/shoppingCart/count"

    // 删除购物车
    const val DELETE_BUY_CAR_LIST = "api/ca/shoppingCart/deleteShoppingCart"


    /**
     * This path ends in "saveShoppingCart", while POST_ADD_SHOP_CAR ends in "save". They are two
     * addresses under the same shoppingCart prefix.
     */
    const val ADD_BUY_CAR_DATA = "api/ca/shoppingCart/saveShoppingCart"


    /**
     * This holds the same string as PUT_EDIT_SHOP_CAR. Changing either constant alone splits
     * callers across two paths.
     */
    const val PUT_BUY_CAR = "api/ca/shoppingCart/updateShoppingCart"

    // 购物车结算检查
    const val PUT_CHECK_PAY = "api/ca/shoppingCart/checkPay"

    /**
     * This is a trade path, like GET_FACILITATOR_ORDER_INFO and the order paths in the mall
     * section below, not a shoppingCart path.
     */
    const val GET_SSELECTE_SHOP = "api/ca/trade/selectEshopItem"

    // 根据id获取医疗商品
    const val GET_FIND_BY_ID = "api/ca/merchandise/medicalmerchandise/byId"

    /**
     * The disturb list path pairs with ADD_MESSAGE_DISTURB and CANCEL_MESSAGE_DISTURB, all under
     * api/ca/im/group.
     */
    const val GET_ALL_DISTURB_CIRCLE_ID = "api/ca/im/group/getDisturbs"

    /**
     * This shares the api/ca/im/group prefix with the circle paths further down.
     */
    const val CHECK_IS_FORBIDDEN = "api/ca/im/group/checkIsForbidden"

    /**
     * 问诊订单
     */
    const val GET_EXPERT_ORDER_LIST = "api/ca/inquiryOrder/orderList"
    /**
     * The inquiryOrder paths from here to POST_FINISH_ORDER share one prefix.
     * GET_EXPERT_ORDER_LIST above uses it as well.
     */
    const val GET_EXPERT_ORDER_DETAIL = "api/ca/inquiryOrder/orderDetail"
    const val GET_EXPERT_ORDER_CHECK = "api/ca/inquiryOrder/check"
    const val GET_EXPERT_ORDER_CANCEL = "api/ca/inquiryOrder/cancelOrder"
    /**
     * This automatic-cancel path differs from GET_EXPERT_ORDER_CANCEL, which ends in cancelOrder,
     * so the two must not be swapped.
     */
    const val GET_EXPERT_ORDER_CANCEL_AUTO = "api/ca/inquiryOrder/outOfPayTime"
    const val GET_EXPERT_LASTEST_ORDER = "api/ca/inquiryOrder/latestOrder"
    const val GET_EXPERT_PATIENT_LIST = "api/ca/inquiryOrder/getpatientList"
    const val POST_EXPERT_SAVE_PATIENT = "api/ca/inquiryOrder/savePatient"
    /**
     * This path breaks from the inquiryOrder run: it sits under api/ca/im/group/expert, alongside
     * CHECK_BEFORE_SPECIAL_CIRCLE and APPLY_FOR_EXPERT_CIRCLE_OWNER.
     */
    const val GET_EXPERT_QUALIFICATE_DETAIL = "api/ca/im/group/expert/detail"
    const val POST_EXPERT_EVALUTION = "api/ca/inquiryOrder/evaluation"
    /**
     * The pay and refuse-pay pair has counterparts with the same final segments under mall, trade,
     * xzt and homeCare. Only the prefix tells them apart.
     */
    const val POST_EXPERT_DO_PAY = "api/ca/inquiryOrder/doPay"
    const val POST_EXPERT_REFUSE_PAY = "api/ca/inquiryOrder/refusePay"
    const val PUT_EXPERT_DELETE_ORDER = "api/ca/inquiryOrder/deleteOrder"
    const val POST_EXPERT_CREATE_ORDER = "api/ca/inquiryOrder/createOrder"
    const val GET_EVALUTION_LIST = "api/ca/inquiryOrder/evaluationList"
    /**
     * This is the last member of the inquiryOrder run. GET_FIND_BY_MEDICALID further down adds
     * another path to the same prefix through a template.
     */
    const val POST_FINISH_ORDER = "api/ca/inquiryOrder/finishOrder"

    /**
     * 处方
     */
    const val PRESCRIPTION_MEDICINE = "api/ca/drugAdministration/firstPrescription"

    /**
     * 商城订单
     */
    // 获取订单列表
    const val GET_ORDER_LISTS = "api/ca/mall/orderList"

    // 删除订单
    const val PUT_DELETE_ORDER = "api/ca/mall/deleteOrder"

    // 获取订单详情
    const val GET_ORDER_DETAILS = "api/ca/mall/mallOrderDetails"

    // 取消订单
    const val PUT_CANCEL_ORDER = "api/ca/mall/cancelOrder"

    // 确认收货
    const val POST_CONFIRM_RECEIVE = "api/ca/mall/confirmTheGoods"

    // 获取物流详情
    const val GET_LOGISTIC_DETAIL = "api/ca/mall/queryLogisticsDetail"

    // 获取快递日志
    const val POST_GET_DELIVERY = "api/ca/logging/express/log"

    // 是否允许换药
    const val GET_IS_ALLOW = "api/ca/customer/replace/allow"


    // 获取药箱地址
    const val GET_MED_CHEST = "api/ca/trade/medicineChestAddress"

    /**
     * 新招商城
     */
    // 查询订单列表
    const val GET_ORDER_LIST = "api/ca/trade/selectEshopMedicineSell"

    // 查询药品订单
    const val GET_MEDICINE_ORDERS = "api/ca/trade/selectMedicineSellWithItem"

    // 创建订单
    const val CREATE_ORDER = "api/ca/trade/createOrder"
    /**
     * This holds the same string as CREATE_ORDER. The two constants are independent, so both must
     * be updated together to keep callers aligned.
     */
    const val POST_CREATE_ORDER = "api/ca/trade/createOrder"

    // 删除订单
    const val POST_DELETE_ORDER = "api/ca/trade/setOrderHidden"

    // 获取天数
    const val POST_GET_DAYS = "api/ca/trade/getDays"

    // 获取订单商品详情
    const val GET_SELECTE_MEDICINE = "api/ca/trade/selectMedicineOrderItem"

    // 取消订单
    const val POST_CANCEL_ORDER = "api/ca/trade/cancelEshopOrder"

    // 确认收货
    const val POST_CONFIRM_RECEIVED = "api/ca/trade/confirmGoogsReceived"

    // 支付订单
    const val POST_PAY_ORDER = "api/ca/trade/payOrder"

    // 拒绝支付
    const val POST_REFUSE_PAY = "api/ca/trade/refusePay"

    //  获取售后订单详情
    const val GET_SALE_DETAIL = "api/ca/afterSaleOrder/afterSaleOrderDetail"

    //  提交售后物流单号
    const val POST_NUMBER = "api/ca/afterSaleOrder/fillInShipmentNumber"


    /**
     * 圈子
     */
    //获取加入圈子信息
    const val GET_JOIN_CIRCLE_INFO = "api/ca/im/group/join/list"

    //获取圈子过期时间
    const val POST_TIME_GROUP_EXPIRE = "api/ca/im/group/get/expire/time"

    //是否可编辑
    const val KEY_IS_ABLE_EDIT = "api/ca/im/group/isAbleEdit"

    //根据标签获取圈子
    const val GET_IM_GROUP_BY_TAG = "api/ca/im/getImGroupByTag"

    //我的圈子
    const val MY_CIRCLE = "api/ca/im/listGroups"

    //所有圈子
    const val All_CIRCLES = "api/ca/im/pageGroup"

    //我创建的圈子
    const val USER_CREATED_GROUP = "api/ca/im/pageSelfGroup"

    //我的好友
    const val MY_FRIENDS = "api/ca/im/listFriends"

    //圈子订单列表
    const val GET_CIRCLE_ORDER_LIST = "api/ca/im/group/orderList"

    //删除圈子订单
    const val DELETE_CIRCLE_ORDER = "api/ca/im/group/deleteOrder"

    //圈子订单详情
    const val GET_CIRCLE_ORDER_DETAIL = "api/ca/im/group/liveOrderDetails"

    // 创建圈子订单
    const val CREATE_CIRCLE_ORDER = "api/ca/im/group/createOrder"

    // 获取圈子套餐内容
    const val GET_CIRCLE_SET_MEAL = "api/ca/im/group/getSetMeal"

    // 创建圈子
    const val CREATE_CIRCLE = "api/ca/im/group/addGroup"

    // 圈子详情
    const val GET_CIRCLE_DETAIL = "api/ca/im/getGroupDetail"

    // 检查特殊圈子情况
    const val CHECK_BEFORE_SPECIAL_CIRCLE = "api/ca/im/group/expert/check"

    // 申请专家圈主
    const val APPLY_FOR_EXPERT_CIRCLE_OWNER = "api/ca/im/group/expert/save"

    // 邀请群成员加群
    const val INVITE_FRIEND_JOIN_CIRCLE = "api/ca/im/applyJoinGroup"

    // 将成员移出圈子
    const val REMOVE_FRIEND_OUT_CIRCLE = "api/ca/im/deleteFromGroup"

    // 修改圈子类型
    const val CHANGE_CIRCLE_INFO = "api/ca/im/group/groupTypeChange"
    /**
     * This holds the same string as CHANGE_CIRCLE_INFO. Editing one does not change the other.
     */
    const val CHANGE_GROUP_TYPE = "api/ca/im/group/groupTypeChange"
    /**
     * This judgment path shares its prefix with CHANGE_GROUP_TYPE. Its last segment is spelled
     * differently from "groupTypeChange", and the text is the address as written.
     */
    const val GROUP_TYPE_CHANGE_JUDGMENT = "api/ca/im/group/groupTyeChangeJudgment"

    // 修改圈子介绍
    const val CHANGE_CIRCLE_SUMMARY = "api/ca/im/updateGroupIntroduce"

    // 修改圈子名称
    const val CHANGE_CIRCLE_NAME = "api/ca/im/updateGroupName"

    // 圈子标签
    const val GET_CIRCLE_TAGS = "api/ca/im/getTags"

    // 圈子免打扰
    const val ADD_MESSAGE_DISTURB = "api/ca/im/group/addDisturb"
    /**
     * The cancel path ends in the plural "cancelDisturbs", while the add path ends in the singular
     * "addDisturb".
     */
    const val CANCEL_MESSAGE_DISTURB = "api/ca/im/group/cancelDisturbs"

    // 是否为圈子成员
    const val POST_IS_GROUP_MEMBER = "api/ca/im/group/get/is/group"

    // 入群审核
    const val POST_JOIN_CONFIRM = "api/ca/im/group/authorityJoin"

    // 圈子扩展信息
    const val GET_LIST_GROUP_EXPAND = "api/ca/im/im/listGroupExpand"
    /**
     * This path contains the segment pair im/im, as GET_LIST_GROUP_EXPAND does. Unlike most im
     * paths, which have a single im segment, both include it twice.
     */
    const val POST_ADD_GROUP_EXPAND = "api/ca/im/im/addGroupExpands"

    /**
     * This is a plain api/ca/im path with a single im segment.
     */
    const val GROUP_ADD_COUNT = "api/ca/im/groupAddCount"

    // 删除圈子语音
    const val CIRCLE_VOICE_DELETE = "api/ca/im/audio/removeByIds"

    // 获取圈子语音
    const val CIRCLE_VOICE_GET = "api/ca/im/audio/getImAudioList"

    // 修改圈子语音
    const val CIRCLE_VOICE_PUT = "api/ca/im/audio/updateNameById"

    // 获取圈子语音参数
    const val CIRCLE_VOICE_NAME = "api/ca/im/audio/getNoNameNumMax"

    // 添加圈子语音
    const val CIRCLE_VOICE_ADD = "api/ca/im/audio/save"

    // 圈子检查转发权限
    const val CHECK_FORWARD = "api/ca/im/forward/check"

    // 圈子删除管理员
    const val CIRCLE_ADMIN_REMOVE = "api/ca/im/group/update/manager/role"

    // 创建直播订单
    const val CREATE_LIVE_STREAM_ORDER = "api/ca/live/createOrder"

    // 直播订单列表
    const val GET_LIVE_STREAM_ORDER_LIST = "api/ca/live/orderList"

    // 直播订单详情
    const val GET_LIVE_STREAM_ORDER_DETAIL = "api/ca/live/liveOrderDetails"

    // 删除直播订单
    const val DELETE_LIVE_STREAM_ORDER = "api/ca/live/deleteOrder"

    // 添加圈子管理员
    const val CIRCLE_ADMIN_ADD = "api/ca/im/group/add/manager"

    // 查询圈子管理员
    const val CIRCLE_ADMIN_GET = "api/ca/im/group/group/manager"

    /**
     * This live path shares the api/ca/live prefix with the live order paths above.
     */
    const val MODIFY_LIVE_STREAM_MATERIAL = "api/ca/live/modifyLive"

    // 视频协议
    const val AUTHEN = "api/ca/videoCalling/authen2"
    /**
     * The queue and transfer-queue paths share the videoCalling prefix with AUTHEN.
     */
    const val JOIN_QUEUE = "api/ca/videoCalling/joinQueue"
    const val JOIN_TRANSFER_QUEUE = "api/ca/videoCalling/transferQueue"
    /**
     * This path and CALL_PRE_JUDGMENT use api/ca/video, not api/ca/videoCalling. The prefix is
     * part of the address.
     */
    const val CANCEL_WITH_MQTT = "api/ca/video/stopVideo"
    /**
     * This is the second of the two paths under the shorter api/ca/video prefix.
     */
    const val CALL_PRE_JUDGMENT = "api/ca/video/videoPreJudgment"

    // 获取可用时长
    const val VIP_DURATION = "api/ca/videoCalling/getConsultationTime"

    /**
     * The paths from here to IS_AUTHEN mostly share api/ca/videoCalling. The exceptions are listed
     * where they occur.
     */
    const val IS_FORBIDEN_VEDIO = "api/ca/videoCalling/isForbidden"
    /**
     * This is a videoCalling path whose name mentions the medicine chest. It shares no prefix with
     * the api/ca/family chest paths.
     */
    const val GET_MEDICINE_CHEST_NUM = "api/ca/videoCalling/getMedicineChestCallNum"

    /**
     * The three paths in this run share the videoCalling prefix and differ in their last segment.
     */
    const val ADD_CALL_LOG = "api/ca/videoCalling/addCallLog"
    const val ADD_USER_RECORD_FROM_APP = "api/ca/videoCalling/addUserRecordFromApp"
    const val FETCH_CONSULTATION_RESULT = "api/ca/videoCalling/getConsultationResults"

    /**
     * This is a videoCalling path. IS_AUTHEN and AUTHEN nearby are separate addresses under the
     * same prefix.
     */
    const val USER_IDENAUTHEN_INFO = "api/ca/videoCalling/userIdenAuthenInfo"
    const val GET_FRIENDS = "api/ca/videoCalling/getFriends"
    const val GET_MEDICINE_KIT_STATUS = "api/ca/videoCalling/getMedicineStateById"
    /**
     * This is the videoCalling counterpart. The family-member paths under api/ca/users/family are
     * separate addresses.
     */
    const val GET_FAMILY_MEMBER = "api/ca/videoCalling/getFamilyMembers"
    const val CHANGE_USE_MEDICINE_INFO = "api/ca/videoCalling/submission"
    /**
     * This path breaks from the run: it sits under api/ca/activityInfo, alongside
     * ACTIVE_SELECT_ACTIVITY and the lottery paths.
     */
    const val FIRST_VEDIO_COMPLETE = "api/ca/activityInfo/completeConsultationTask"
    const val CONFIRM_CREATE_CONFERENCE_SUCCESSFUL = "api/ca/videoCalling/confirmQueueSuccessful"
    const val BEFORE_JOIN_QUEUE = "api/ca/videoCalling/beforeJoinQueue"
    /**
     * This uses api/gw/css rather than api/ca, the same gw root as GET_APP_VERSION, but without
     * that path's leading slash.
     */
    const val GET_QUEUE_RESULT = "api/gw/css/queueResult"
    /**
     * This is the last of the videoCalling run.
     */
    const val IS_AUTHEN = "api/ca/videoCalling/isAuthen"

    // 视频卡充值
    const val VIDEO_GET_RECHARGE_GOODS = "api/ca/recharge/getDepositConfigForApp"
    /**
     * The recharge paths share api/ca/recharge and differ only in their last segment.
     */
    const val VIDEO_GET_CARD_INFO = "api/ca/recharge/getCardInfo"
    const val VIDEO_CARD_CHARGE = "api/ca/recharge/rechargeCard"
    const val VIDEO_GET_RECHARGE_HISTORY = "api/ca/recharge/getRechargeRecordList"
    const val VIDEO_GET_ORDER_STATUS = "api/ca/recharge/getOrderStatus"
    /**
     * This payment path is the recharge counterpart of the other pay paths, and it ends in "pay"
     * rather than "doPay".
     */
    const val VIDEO_POST_CREATE_ORDER = "api/ca/recharge/pay"
    /**
     * This belongs to api/ca/users/family rather than the recharge prefix, although it is grouped
     * with the card paths.
     */
    const val VIDEO_CARD_TIMES = "api/ca/users/family/getUsableTimes"

    // 药品中心
    const val GET_PRESCRIPTION_LIST = "api/ca/merchandise/prescription/listByAppUser"
    /**
     * The last segment is lower-case "byid", while GET_FIND_BY_ID uses "byId". Case is part of the
     * path, so the two cannot be interchanged.
     */
    const val GET_PRESCRIPTION_BY_ID = "api/ca/merchandise/prescription/byid"

    /**
     * This is an api/ca/xzt path, the same prefix as the prescription order paths further down.
     */
    const val POST_GET_PRECRIPTION_ORDER_BY_ID = "api/ca/xzt/orderDetailByCf"

    /**
     * 新消息获取
     */
    const val JPUSH_MESSAGE_HINT = "api/ca/ims/jpush/message/queryOutlineMessage"
    /**
     * The jpush message paths share api/ca/ims/jpush/message. JPUSH_CALL and JPUSH_CALLBACK drop
     * the "message" segment.
     */
    const val JPUSH_MESSAGE_READ_APPLY = "api/ca/ims/jpush/message/updateReadForApply"
    const val JPUSH_MESSAGE_APPLY = "api/ca/ims/jpush/message/hasApply"
    const val JPUSH_MESSAGE_QUERY = "api/ca/ims/jpush/message/query"
    /**
     * The call and callback paths sit one level above the message paths, under api/ca/ims/jpush.
     */
    const val JPUSH_CALL = "api/ca/ims/jpush/call"
    const val JPUSH_CALLBACK = "api/ca/ims/jpush/callback"
    const val JPUSH_MESSAGE_READ = "api/ca/ims/jpush/message/updateReadAll"
    /**
     * This path is grouped with the jpush paths, but its prefix is api/ca/users/userHealth, the
     * same as the health record paths built from parNameUsers.
     */
    const val DELETE_HEALTH_RECORD = "api/ca/users/userHealth/deleteHealthRecord"

    /**
     * 处方商品
     */
    const val GET_YF_ORDER_LIST = "api/ca/xzt/appOrderList"
    /**
     * The xzt paths share one prefix with POST_GET_PRECRIPTION_ORDER_BY_ID. Their final segments
     * mirror those of the inquiryOrder and homeCare groups.
     */
    const val GET_YF_ORDER_CHECK = "api/ca/xzt/check"
    const val GET_YF_ORDER_DETAIL = "api/ca/xzt/orderDetail"
    const val POST_YF_ORDER_CREATE = "api/ca/xzt/createOrder"
    const val POST_YF_ORDER_DELETE = "api/ca/xzt/deleteOrder"
    const val POST_YF_ORDER_PAY = "api/ca/xzt/doPay"
    /**
     * The confirm path ends in "confirmTheGoods", the same final segment used by the mall and
     * activitySell confirm paths.
     */
    const val POST_YF_ORDER_CONFIRM = "api/ca/xzt/confirmTheGoods"
    const val POST_YF_CANCEL_ORDER = "api/ca/xzt/cancelOrder"
    /**
     * This is the xzt refuse-pay path. The name does not share the POST_YF prefix, but the path
     * does share the xzt prefix.
     */
    const val POST_PRESCRIPTION_REFUSE_TO_PAY = "api/ca/xzt/refusePay"


    /**
     * 新圈子
     */

    //推荐好友
    const val RECOMMEND_FRIEND = "api/ca/im/recommendFriends"

    //添加好友
    const val ADD_FRIEND = "api/ca/im/applicantFriend"

    //同意好友申请
    const val AGREE_FRIEND_APPLY = "api/ca/im/agreeApply"

    //加入圈子
    const val JOIN_CIRCLE = "api/ca/im/joinGroup"

    //退群
    const val LOGOUT_CIRCLE = "api/ca/im/quitGroup"

    //新好友
    const val FRIEND_APPLY_LIST = "api/ca/im/friendsApplicantList"

    //推荐圈子列表
    const val RECOMMAND_CIRCLE_LIST = "api/ca/im/listGroup"

    //是否为好友
    const val IS_FRIEND = "api/ca/im/isFriend"

    //修改好友备注名
    const val CHANGE_FRIEND_REMARK_NAME = "api/ca/im/updateFriendRemark"

    //修改群内备注名
    const val CHANGE_REMARK_NAME_IN_GROUP = "api/ca/im/updateGroupMemberName"

    //推荐圈子内容
    const val RECOMMEND_IMGROUP_CONTENT = "api/ca/content/recommendImGroupContent"

    //检查分享
    const val CHECK_SHARE = "api/ca/im/share/check"

    //药箱提醒消息
    const val ADD_MB_REMAIN_MSG = "api/ca/im/addMedicineChestRemindMsg"

    //客服医生信息
    const val GET_CUSTOMER_DOCTOR_INFO = "api/ca/im/getCustomerDoctorInfo"

    // 直播异常
    const val LIVE_EXCEPTION = "api/ca/live/liveException"

    // 获取直播流地址
    const val GET_PUBLISH_STREAM_URL = "api/ca/live/streams/url/publish"
    /**
     * The play path differs from GET_PUBLISH_STREAM_URL only in its last segment, "play" instead
     * of "publish".
     */
    const val GET_PLAY_STREAM_URL = "api/ca/live/streams/url/play"

    /**
     * The user lookup paths sit under api/ca/users/appUser and differ by the field in their last
     * segment.
     */
    const val GET_USER_INFO = "api/ca/users/appUser/findByUserId"
    const val GET_USER_BY_TEL = "api/ca/users/appUser/findByPhone"


    /**
     * 接口拼接准备
     */
    // 基础接口
    private const val parName = "api/ca"
    /**
     * A string template that refers only to const vals is itself a compile-time constant, so this
     * expands once to "api/ca/merchandise". Any path built from it is inlined as a literal.
     */
    private const val parNameMerchandise = "$parName/merchandise"
    /**
     * This expands to "api/ca/users". For example, GET_HEALTH_DATA below becomes
     * "api/ca/users/health/getHealthOverviewByUserId".
     */
    private const val parNameUsers = "$parName/users"
    private const val RESTFUL_VERSION = "/v1.0"
    /**
     * This prefix starts with a slash, unlike parName. NZT_TOKEN's literal equals this prefix
     * followed by "/nzt/token".
     */
    private const val parNameNzt = "/api/ca/obi"


    // 获取健康信息
    const val GET_HEALTH_DATA = "${parNameUsers}/health/getHealthOverviewByUserId"

    // 获取医疗商品列表
    const val GET_MEDICAL_LIST =
        "${parNameMerchandise}/medicalmerchandise/paged"


    // 当前登录获取健康档案详解
    const val GET_HEALTH_RESULT_DETAIL = "${parNameUsers}/health/getIndexResult"

    // 健康结果推荐
    const val GET_HEALTH_RESULT_RECOMMEND_COMMODITY = "${parNameUsers}/healthRule/getRecommendCommodity"
    /**
     * This expands to "api/ca/users/healthRule/getRecommendGroup" and differs from the commodity
     * variant above only in its last segment.
     */
    const val GET_HEALTH_RESULT_RECOMMEND_GROUP = "${parNameUsers}/healthRule/getRecommendGroup"

    // 健康消息已读
    const val UPDATE_HEALTH_READ = "api/ca/ims/health/message/updateHealthRead"
    /**
     * This extends UPDATE_HEALTH_READ's path with "/healthType". It is written out in full, so the
     * two paths do not change together.
     */
    const val GET_UPDATE_READ_TYPE_NEW = "api/ca/ims/health/message/updateHealthRead/healthType"

    // 健康消息
    const val GET_HEALTH_MESSAGE = "api/ca/ims/health/message/getHealthMessage"
    /**
     * The health message paths share api/ca/ims/health/message. This variant of the read update
     * ends in "ById" and does not extend UPDATE_HEALTH_READ.
     */
    const val GET_UPDATE_READ_TYPE = "api/ca/ims/health/message/updateHealthReadById"
    /**
     * This is the third path under the health message prefix, and it is read-only by its name.
     */
    const val GET_COUNT_FORHOT = "api/ca/ims/health/message/getCountForHot"

    // 获取健康积分详情
    const val GET_HEALTH_SCORE_DETAIL = "${parNameUsers}/health/getScoreDetail"

    // 医疗商品详情
    const val GET_MEDICAL_DETAIL =
        "${parNameMerchandise}/medicalmerchandise/byMerchandiseId"

    // 获取科室信息
    const val GET_DEPARTMENTS_AND_INQUIRY_TIMES =
        "api/ca/customer/medicalDepartmentList"

    // 好友基本信息
    const val GET_FRIEND_BASE_INFO = "api/ca/im/getImFriendGroupUserInfo"

    //个人信息
    const val PERSON_MAIN_PAGE = "api/ca/im/getUserInfo"

    /**
     * The inquiry and health record paths share api/ca/customer. The detail variant appends
     * "Details" to the inquiry path's last segment.
     */
    const val GET_INQUIRY_RECORD = "api/ca/customer/healthConsultingRecords"

    const val GET_HEALTH_RECORD = "api/ca/customer/healthOrderRecords"

    const val GET_INQUIRY_RECORD_DETAIL = "api/ca/customer/healthConsultingRecordsDetails"

    /**
     * The drugAdministration paths from here to GET_CLASSIFICATION share one prefix. The last
     * segment "serchMedicine" is spelled as written.
     */
    const val GET_MEDICINE_SEARCH = "api/ca/drugAdministration/serchMedicine"

    const val GET_ALL_MEDICINE_CATEGORY = "api/ca/drugAdministration/getMedicineType"

    /**
     * This is getClassification, distinct from GET_CLASSIFICATION below, which ends in
     * quickGetClassification.
     */
    const val GET_CATEGORY = "api/ca/drugAdministration/getClassification"

    /**
     * This path ends in selectMedicine under drugAdministration. Its last segment is different
     * from that of GET_ALL_MEDICINE_CATEGORY.
     */
    const val QUREY_ALL_MEDICINE = "api/ca/drugAdministration/selectMedicine"

    /**
     * Despite the similar constant name, this is a different path from GET_CATEGORY.
     */
    const val GET_CLASSIFICATION = "api/ca/drugAdministration/quickGetClassification"

    // 计算用药天数
    const val CALCULATE_MEDICATION_DAYS = "api/ca/drugAdministration/getDays"

    //获取药品文本
    const val GET_MEDICINE_LIST = "api/ca/medicine/getMedicineText"

    //家庭步数排行
    const val LIST_RANK_OF_STEP = "api/ca/user/step/listByRankByFamily"

    //步数列表
    const val STEP_LIST = "api/ca/user/step/list"

    //保存步数
    const val SAVE_STEP = "api/ca/user/step/save"

    /**
     * 新健康档案接口
     */
    const val USER_HEALTH_DATA = "${parNameUsers}/userHealth/getHealthFileOverview"
    /**
     * This expands to "api/ca/users/userHealth/getCaseCountByUserId", beside USER_HEALTH_DATA
     * under the same prefix.
     */
    const val USER_HEALTH_CASECOUNT = "${parNameUsers}/userHealth/getCaseCountByUserId"

    // 记录详情
    const val HEALTH_SCORE_DETAIL =
        "${parNameUsers}/userHealth/getHealthFileDetailByUserId"

    //所有记录
    const val HEALTH_RECORD_LIST = "${parNameUsers}/userHealth/healthRecordListByUserId"

    //添加就诊历史
    const val UPLOAD_CASE_HISTORY = "${parNameUsers}/userHealth/saveUserCase"

    //就诊历史
    const val GET_CASE_HISTORY_LIST = "${parNameUsers}/userHealth/userCaseList"

    //删除就诊历史
    const val DELETE_CASE_HISTORY = "${parNameUsers}/userHealth/deleteUserCase"

    //添加健康记录
    const val ADD_HEALTH_RECORD = "${parNameUsers}/userHealth/saveHealthRecord"

    //就诊历史详情
    const val GET_CASE_DETAIL = "${parNameUsers}/userHealth/getCaseDetailById"

    //分析报告已读
    const val GET_UPDATE_ANALYSIS_REPORTREAD = "${parNameUsers}/userHealth/updateAnalysisReportRead"

    //更新体重
    const val SAVE_WEIGHT = "${parNameUsers}/userHealth/saveWeight"

    //更新经期
    const val SAVE_MONTH_PEROID = "${parNameUsers}/userHealth/saveMenstruation"

    //体重列表
    const val WEIGHT_LIST = "${parNameUsers}/userHealth/weightListByUserId"

    //经期列表
    const val FETCH_MONTH_PEROID =
        "${parNameUsers}/userHealth/menstruationListByUserId"

    // 血压列表
    const val BLOOD_PRESSURE_LIST =
        "${parNameUsers}/userHealth/bloodPressureListByUserId"

    // 血糖列表
    const val BLOOD_SUGAR_LIST =
        "${parNameUsers}/userHealth/bloodSugarListByUserId"

    // 保存血压数据
    const val BLOOD_PRESSURE_SAVE =
        "${parNameUsers}/userHealth/saveBloodPressure"

    // 保存血糖数据
    const val BLOOD_SUGAR_SAVE = "${parNameUsers}/userHealth/saveBloodSugar"

    //我的处方详情
    const val GET_PRESCRIPTION_PRODUCT_DETAIL = "$parNameMerchandise/xzt/commodity/detail"

    /**
     * This expands to "api/ca/inquiryOrder/findByMedicalId", the prefix the GET_EXPERT paths write
     * out literally.
     */
    const val GET_FIND_BY_MEDICALID = "$parName/inquiryOrder/findByMedicalId"

    /**
     * The two medicineHand paths are built from parName and expand to "api/ca/medicineHand/...".
     */
    const val ONE_KEY_SUPPLEMENT = "$parName/medicineHand/oneKeySupplement"

    const val GET_ISTONIC = "$parName/medicineHand/isTonic"

    /**
     * This expands to "api/ca/medicationPlan/indexRemind", the same prefix the medication plan
     * paths below spell out literally.
     */
    const val GET_INDEX_REMIND = "$parName/medicationPlan/indexRemind"

    /**
     * 用药方案
     **/
    const val GET_MEDICINE_USAGE_PLAN_LIST = "api/ca/medicationPlan/planList"

    /**
     * This holds the same string as GET_PLAN_DETAIL further down. The two constants do not follow
     * each other if one is edited.
     */
    const val GET_MEDICINE_USAGE_PLAN_DETAIL = "api/ca/medicationPlan/planDetails"

    /**
     * The plan record and stop paths share the medicationPlan prefix with the plan list above.
     */
    const val GET_MEDICINE_USAGE_PLAN_RECORD = "api/ca/medicationPlan/appPlanRecord"

    const val DISCONTINUE_MEDICINE_USAGE_PLAN = "api/ca/medicationPlan/stopPlan"

    /**
     * The activitySell paths share a prefix with GET_LOGISTICS and POST_SURE_RECEIVE in the
     * purchase order section.
     */
    const val ACTIVE_CHECK_PAY = "api/ca/activitySell/checkPay"

    const val ACTIVE_GETCOUNT_WITHOUT_GIVE = "api/ca/activitySell/getCountWithOutGive"

    /**
     * The create and pay order paths end in the same segments as the trade group's CREATE_ORDER
     * and POST_PAY_ORDER, but their prefix is different.
     */
    const val ACTIVE_CREATE_ORDER = "api/ca/activitySell/createOrder"

    const val ACTIVE_PAY_ORDER = "api/ca/activitySell/payOrder"

    /**
     * This is GET_NOTICE_DETAIL's last segment with "ByList" appended. It is a separate address.
     */
    const val GET_NOTICES_DETAIL = "api/ca/medicationPlan/getMedicationPlanDetailByList"

    /**
     * This uses api/ca/user/menstruation, which differs from SAVE_MONTH_PEROID under
     * users/userHealth, so the two are not interchangeable.
     */
    const val SAVE_MONT = "api/ca/user/menstruation/save"

    /**
     * This expands to "api/ca/medicationPlan/createPlan", the same string as the literal
     * CREATE_MEDICATION_PLAN. Each constant must be updated on its own.
     */
    const val CREATE_MEDICINE_USAGE_PLAN = "$parName/medicationPlan/createPlan"

    /**
     * This expands to "api/ca/medicationPlan/deletePlan", paired with the create path above.
     */
    const val DELETE_MEDICINE_USAGE_PLAN = "$parName/medicationPlan/deletePlan"

    /**
     * The three healthCheckDevice paths expand under "api/ca/healthCheckDevice" and differ only in
     * their last segment.
     */
    const val GET_DEVICE_LIST_BYUSERID = "$parName/healthCheckDevice/getDeviceListByUserId"

    const val DELETE_DEVICE_BYID = "$parName/healthCheckDevice/deleteById"

    const val SAVE_DEVICE = "$parName/healthCheckDevice/saveDevice"

    /**
     * The medicineManage paths expand under "api/ca/medicineManage", the same prefix
     * POST_INPUT_MEDICINE writes out literally.
     */
    const val GET_FIND_BAR_BY_CODE = "$parName/medicineManage/findByBarCode"

    const val GET_FIND_BY_NAME = "$parName/medicineManage/findByName"

    const val DELETE_MEDICINE ="$parName/medicineManage/deleteMedicine"

    const val GET_MEDICINE_DETAILS = "$parName/medicineManage/getMedicineDetail"

    const val GET_MEDICINES_LIST = "$parName/medicineManage/getMedicineList"

    /**
     * This path ends in getMedicineTypeNum under medicineManage. GET_ALL_MEDICINE_CATEGORY under
     * drugAdministration is a separate address.
     */
    const val GET_MEDICINE_TYPE = "$parName/medicineManage/getMedicineTypeNum"

    /**
     * This expands to "api/ca/drugAdministration/getDrugs". GET_MEDICIEN_DETAIL_BY_NAME below uses
     * the same prefix with "getDrugsDetails".
     */
    const val GET_MEDICINE_DERCRIPTION = "$parName/drugAdministration/getDrugs"

    /**
     * These paths expand under "api/ca/ims/medicationPlan/msg", a different prefix from the plain
     * medicationPlan paths.
     */
    const val MEDICINE_MESSAGE_COUNT = "$parName/ims/medicationPlan/msg/count"

    const val MEDICINE_PLAN_REMIND = "$parName/ims/medicationPlan/msg/app/planNotifyList"

    /**
     * This expands to "api/ca/drugAdministration/saveMedicine" and joins the literal
     * drugAdministration paths that follow.
     */
    const val ADD_SELT_STOCK_MEDICINE = "$parName/drugAdministration/saveMedicine"

    /**
     * The quick list differs from MEDICINE_DISPLAY_LIST only by the "quick" prefix on its last
     * segment.
     */
    const val GET_QUICK_MEDICINE_COMMON_LIST = "api/ca/drugAdministration/quickMedicineCommonList"

    const val MEDICINE_DISPLAY_LIST = "api/ca/drugAdministration/medicineCommonList"

    const val GET_MEDICIEN_DETAIL = "api/ca/drugAdministration/medicinalDetail"

    /**
     * This ends in getDrugsDetails, close to but distinct from GET_MEDICINE_DERCRIPTION's
     * getDrugs.
     */
    const val GET_MEDICIEN_DETAIL_BY_NAME = "api/ca/drugAdministration/getDrugsDetails"

    /**
     * This is the last literal drugAdministration path in this run.
     */
    const val DELETE_USER_MEDICINE = "api/ca/drugAdministration/deleteUserMedicine"

    // 退药扫码
    const val GET_SCAN_CODE = "api/ca/returnMedicine/scanCode"

    /**
     * The three current-month paths share the final segment "getCurrentMonthRecord" and differ by
     * measurement segment. GET_HEAD_SIZE, GET_BLOOD_PRESSURE, GET_BLOOD_SUGAR and GET_SLEEP follow
     * the same pattern.
     */
    const val GET_OXY = "api/ca/users/saO2/getCurrentMonthRecord"

    const val GET_HEART_RATE = "api/ca/users/heartRate/getCurrentMonthRecord"

    const val GET_HEIGHT_WEIGHT = "api/ca/users/userHeightWeight/getCurrentMonthRecord"

    /**
     * The limited-record paths from here to the head size path all end in "getLimitRecordByUserId"
     * under api/ca/users. Paged variants appear further down.
     */
    const val GET_HEALTH_RECENT_BLOOD_OXY = "api/ca/users/saO2/getLimitRecordByUserId"

    const val GET_HEALTH_RECENT_HEART_RATE = "api/ca/users/heartRate/getLimitRecordByUserId"

    const val GET_HEALTH_RECENT_BLOOD_PRESSURE = "api/ca/users/bloodPressure/getLimitRecordByUserId"

    const val GET_HEALTH_RECENT_BLOOD_SUGAR = "api/ca/users/bloodSugar/getLimitRecordByUserId"

    const val GET_HEALTH_RECENT_HEIGHT_WEIGHT = "api/ca/users/userHeightWeight/getLimitRecordByUserId"

    /**
     * The paged counterpart of this path is GET_HEALTH_RECENT_HEAD_SIZE_PAGE, which ends in
     * getPageListByUserId.
     */
    const val GET_HEALTH_RECENT_HEAD_SIZE = "api/ca/users/headSize/getLimitRecordByUserId"

    /**
     * The operation, physicalExamination and userOnlineCase groups each pair listByPage with save
     * and delete under api/ca/users.
     */
    const val GET_HEALTH_OPERRATION_RECORD = "api/ca/users/operation/listByPage"

    const val SAVE_HEALTH_OPERRATION_RECORD = "api/ca/users/operation/save"

    const val DELETE_HEALTH_OPERRATION_RECORD = "api/ca/users/operation/delete"

    /**
     * This physical examination group repeats the listByPage, save and delete endings used by the
     * operation group above.
     */
    const val GET_HEALTH_BODY_CHECK = "api/ca/users/physicalExamination/listByPage"

    const val SAVE_HEALTH_BODY_CHECK = "api/ca/users/physicalExamination/save"

    const val DELETE_HEALTH_BODY_CHECK = "api/ca/users/physicalExamination/delete"

    /**
     * This online case path has only a listByPage entry here, with no save or delete path.
     */
    const val GET_HEALTH_ONLINE_EXAMPLE = "api/ca/users/userOnlineCase/listByPage"

    /**
     * The two assistant paths share api/ca/users/asistant. The segment is spelled as written.
     */
    const val USER_ASSISTANT_DETAIL = "api/ca/users/asistant/detail"

    const val INQUIRY_GROUP_URL = "api/ca/users/asistant/group/member"

    /**
     * The complaint paths split across two prefixes: complaint/add and complaint/complaintGroup
     * sit under api/ca/complaint, while COMPLAINT_FRIEND sits under api/ca/im.
     */
    const val ADD_USE_COMPLAINT = "api/ca/complaint/add"

    const val GET_HELP_CENTRE = "api/ca/help/getHelpTypes"

    const val COMPLAINT_GROUP = "api/ca/complaint/complaintGroup"

    /**
     * This is an im path, unlike the two complaint paths above.
     */
    const val COMPLAINT_FRIEND = "api/ca/im/complaintFriend"

    /**
     * This sits under api/ca/users/logoff, separate from the logout paths in the login section.
     */
    const val POST_CANCELLATION_ACCOUNT = "api/ca/users/logoff/apply"

    const val UPDATE_NOTICE = "api/ca/medicationPlan/updateMedicationPlanState"

    const val CUSTOMER_LAST_RECORD = "api/ca/customer/lastRecord"

    /**
     * The two advert paths share api/ca/app/advert and differ in their last segment.
     */
    const val GET_ADVERTIZIMENT_BY_CODE = "api/ca/app/advert/selectByCode"

    const val GET_ADVERTIZIMENT_BY_TYPE = "api/ca/app/advert/getByType"

    const val GET_SHARE_INVITE_URL = "api/ca/users/appUser/getShareInvitationUrl"

    /**
     * The consignee address paths here complement GET_DEFAULT_ADDRESS, POST_SAVE_NEW_ADDRESS and
     * PUT_UPDATE_ADDRESS in the mall section.
     */
    const val GET_ADDRESS_LIST = "api/ca/consignee/selectAllAddress"

    const val GET_ADDRESS_DETAIL = "api/ca/consignee/selectAddressDetail"

    const val DELETE_ADDRESS = "api/ca/consignee/deleteAddress"

    /**
     * This sets the default under the consignee prefix, while GET_DEFAULT_ADDRESS reads it through
     * a different last segment.
     */
    const val PUT_DEFAULT_ADDRESS = "api/ca/consignee/setDefaultAddress"

    // 申请直播
    const val APPLY_FOR_LIVE_STREAMING = "api/ca/live/applicationLive"

    // 申请主播
    const val APPLY_FOR_ANCHOR = "api/ca/live/applicationAnchor"

    // 获取主播信息
    const val GET_ANCHOR_BY_USER_ID = "api/ca/live/getAnchorByUserId"

    // 获取直播间详情信息
    const val GET_LIVE_ROOM_DETAIL = "api/ca/live/rooms/liveRoomId"

    // 直播
    const val GET_LIVE_STREAM_DETAIL = "api/ca/live/liveDetails"
    /**
     * This ends in getLiveDetails, while GET_LIVE_STREAM_DETAIL ends in liveDetails. They are
     * separate addresses.
     */
    const val GET_LIVE_STREAM_DETAIL2 = "api/ca/live/getLiveDetails"
    const val GET_LIVE_STREAM_HISTORY = "api/ca/live/liveHistory"
    const val GET_MY_LIVE_STREAM = "api/ca/live/myLive"
    const val GET_CLASSIFY_LIVE_LIST = "api/ca/live/liveList"
    const val GET_HOT_AND_PRECAST = "api/ca/live/appLiveIndexList"
    /**
     * This open path has a nested segment pair, liveRooms/ongoing, unlike the single last segment
     * of CLOSE_LIVE_STREAM.
     */
    const val OPEN_LIVE_STREAM = "api/ca/live/liveRooms/ongoing"
    const val CLOSE_LIVE_STREAM = "api/ca/live/closeLive"
    const val RESERVE_LIVE_STREAM = "api/ca/live/reserve"
    /**
     * The authority and permissions paths are distinct last segments under the same live prefix.
     */
    const val LIVE_AUTHORITY = "api/ca/live/liveAuthority"
    const val LIVE_PERMISSIONS = "api/ca/live/livePermissions"

    // 红点
    const val RED_POINT = "api/ca/im/order/redPoint"

    // 检查更新
    const val CHECK_UPDATE = "api/ca/checkUpdate"

    //修改昵称
    const val UPDATE_REMARK_NAME = "api/ca/family/updateNickName"

    //用药方案
    const val CREATE_MEDICATION_PLAN = "api/ca/medicationPlan/createPlan"
    /**
     * This variant ends in getPlanListByPlanId. The "2" variant below ends in
     * getSimplifyPlanListByPlanId.
     */
    const val GET_NOTICE_LIST_BY_PLAN_ID = "api/ca/medicationPlan/getPlanListByPlanId"
    const val GET_NOTICE_LIST_BY_PLAN_ID2 = "api/ca/medicationPlan/getSimplifyPlanListByPlanId"
    /**
     * This keys by user id rather than plan id, with the same "Simplify" form as the variant
     * above.
     */
    const val GET_NOTICE_LIST_BY_USER_ID = "api/ca/medicationPlan/getSimplifyPlanListByUserId"
    const val MEDICINE_PLAN_DELAY = "api/ca/medicationPlan/delayPlan"
    const val MEDICINE_PLAN_NOTICE = "api/ca/medicationPlan/planNoticeList"
    const val TAKE_MEDICINE = "api/ca/medicationPlan/medicate"
    const val END_TAKE_MEDICINE = "api/ca/medicationPlan/terminationMedication"
    /**
     * This holds the same string as GET_MEDICINE_USAGE_PLAN_DETAIL. Each constant must be kept in
     * step by hand.
     */
    const val GET_PLAN_DETAIL = "api/ca/medicationPlan/planDetails"
    /**
     * This is a videoCalling path placed among the medication plan paths.
     */
    const val UNLOCK_TIMES = "api/ca/videoCalling/unlockTimes"
    /**
     * This is an api/ca/family path, like GET_CHEST_BASE_INFO and BINDING_MEDCINE.
     */
    const val ACTIVE_CHEST = "api/ca/family/activeChest"
    const val JUDGE_NEXT_NOTICE_TIME = "api/ca/medicationPlan/judgeNextMedicationTime"
    /**
     * This is an im path placed at the end of the plan run.
     */
    const val PRIVATE_MESSAGE = "api/ca/im/privateMessage"

    /** 圈子精选 **/
    const val IS_HAVE_NEW_CIRCLE_SELECTION = "api/ca/im/group/answer/red/view/"
    /**
     * The list path has no trailing slash. The two selection paths around it end in a slash and
     * expect a segment appended.
     */
    const val SEARCH_CIRCLE_SELECTION_SOLUTION_LIST = "api/ca/im/group/answer/list"
    /**
     * This ends in a slash, so appending an id such as "42" gives "api/ca/im/group/answer/42".
     * IS_HAVE_NEW_CIRCLE_SELECTION follows the same trailing-slash form.
     */
    const val CIRCLE_SELECTION_SOLUTION_DETAIL = "api/ca/im/group/answer/"

    /** 同城内容 **/
    const val LOCAL_CITY_CONTENT = "api/ca/content/integration/contentCity"

    // 活动
    const val ACTIVE_SELECT_ACTIVITY = "api/ca/activityInfo/selectActivity"
    /**
     * The activity paths split across activityInfo, applyForGift, loveDonation and sp prefixes,
     * each written out literally.
     */
    const val ACTIVE_TOP_EIGHT = "api/ca/applyForGift/topEight"
    const val ACTIVE_RELEASE_ALL = "api/ca/applyForGift/releaseAll"
    const val GET_HUODONG_LIST = "api/ca/activityInfo/activitysByStatus"
    const val POST_APPLY_GIFT = "api/ca/applyForGift/save"
    const val GET_APPLY_SHARE = "api/ca/applyForGift/applyShare"
    const val GET_LAST_GET_LOVE_INFO = "api/ca/applyForGift/getRecentOne"
    const val GET_RANK_DATA = "api/ca/applyForGift/rank"
    /**
     * This is the only loveDonation path in this object.
     */
    const val APPLY_FOR_DONATE = "api/ca/loveDonation/addLoveDonation"
    /**
     * This is the only path under api/ca/sp.
     */
    const val USER_DRAW_TIMES_SAVE = "api/ca/sp/userDrawTimes/save"

    /** 健康档案 **/
    const val POST_ADD_HEALTH_BORN_INFO = "${parNameUsers}/bornInfo/save"
    /**
     * These save paths expand to "api/ca/users/<measurement>/save". For example, POST_ADD_OXY
     * becomes "api/ca/users/saO2/save", matching GET_OXY's saO2 segment.
     */
    const val POST_ADD_HEIGHT_WEIGHT = "${parNameUsers}/userHeightWeight/save"
    const val POST_ADD_HEART_RATE = "${parNameUsers}/heartRate/save"
    const val POST_ADD_SLEEP = "${parNameUsers}/sleep/save"
    const val POST_ADD_OXY = "${parNameUsers}/saO2/save"
    const val POST_ADD_HEAD_SIZE = "${parNameUsers}/headSize/save"
    const val POST_ADD_BLOOD_PRESSURE = "${parNameUsers}/bloodPressure/save"
    const val POST_ADD_BLOOD_SUGAR = "${parNameUsers}/bloodSugar/save"
    /**
     * The paged reads expand to "api/ca/users/<measurement>/getPageListByUserId", continued by the
     * block of paged paths near the end.
     */
    const val GET_HEALTH_RECENT_HEAD_SIZE_PAGE = "${parNameUsers}/headSize/getPageListByUserId"
    const val GET_HEALTH_RECENT_BLOOD_PRESSURE_PAGE = "${parNameUsers}/bloodPressure/getPageListByUserId"
    /**
     * This expands to "api/ca/users/headSize/getCurrentMonthRecord", the same shape as the literal
     * GET_OXY and GET_SLEEP paths.
     */
    const val GET_HEAD_SIZE = "${parNameUsers}/headSize/getCurrentMonthRecord"
    const val GET_BLOOD_PRESSURE = "${parNameUsers}/bloodPressure/getCurrentMonthRecord"
    const val GET_BLOOD_SUGAR = "${parNameUsers}/bloodSugar/getCurrentMonthRecord"

    /** 活动 **/
    const val LOTTERY_TASK = "api/ca/activityInfo/userTasks"
    /**
     * The two lottery paths share api/ca/activityInfo with LOTTERY_TASK and
     * LOTTERY_ADDRESS_UPDATE.
     */
    const val LOTTERY_RECORD = "api/ca/activityInfo/userRecords"
    /**
     * This is a users/patient path, like GUARDIAN_AUTHEN and GET_SELECT_PATIENT_LIST.
     */
    const val ADD_PATIENT_NEW = "api/ca/users/patient/add"

    //视频卡次数
    const val SEND_VISUAL_CALL_TIMES = "api/ca/visualCallAccountForApp/sendVisualCallTimes"

    //视频卡使用记录
    const val GET_CALL_USAGE_RECORD_LIST = "api/ca/visualCallAccountForApp/getUserUsedTimesItem"

    /**
     * This shares the activityInfo prefix with the lottery paths above.
     */
    const val LOTTERY_ADDRESS_UPDATE = "api/ca/activityInfo/updateRecordConsigneeInfo"

    /**
     * This writes "merchandise" after parName instead of using parNameMerchandise. The result is
     * the same, "api/ca/merchandise/medicalHoneCare/...", with the segment spelled as written.
     */
    const val GET_DOOR_CARE_MEDICAL_LIST = "$parName/merchandise/medicalHoneCare/getHomeCarePage"

    const val GET_DOOR_CARE_MEDICALS = "$parName/merchandise/medicalHoneCare/getRemandList"

    const val GET_DOOR_CARE_MEDICAL_DETAIL = "$parName/merchandise/medicalHoneCare/getMedicalDetail"

    /**
     * The homeCare paths from here share api/ca/homeCare. Their final segments mirror those of the
     * inquiryOrder and xzt groups.
     */
    const val GET_DOOR_CARE_ORDERS = "api/ca/homeCare/orderList"

    const val GET_DOOR_CARE_ORDER_DETAIL = "api/ca/homeCare/orderDetail"

    const val GET_DOOR_CARE_CHECK_TIME = "api/ca/homeCare/check"

    const val GET_DOOR_CARE_CHIOCE_TIME = "api/ca/homeCare/choiceTime"

    const val POST_DOOR_CARE_CREATE_ORDER = "api/ca/homeCare/createOrder"


    /**
     * The last segment "chekcProject" is the address as written, not the spelling of the constant
     * name.
     */
    const val GET_DOOR_CARE_MEDICAL_DETAIL_CHECK = "api/ca/homeCare/chekcProject"


    const val POST_DOOR_CARE_PAY = "api/ca/homeCare/doPay"

    const val POST_DOOR_CARE_REFUSE_PAY = "api/ca/homeCare/refusePay"

    const val POST_DOOR_CARE_CANCEL_ORDER = "api/ca/homeCare/cancelOrder"

    const val GET_DOOR_CARE_EVALUTIONS = "api/ca/homeCare/evaluationList"

    const val POST_DOOR_CARE_EVALUTION = "api/ca/homeCare/evaluation"

    const val GET_DOOR_CARE_MEDICAL_GOOD = "api/ca/homeCare/findByMedicalId"

    /**
     * The medicalcontext paths expand under "api/ca/merchandise/medicalcontext" and differ only in
     * their last segment.
     */
    const val GET_MEDICAL_DEPARTMENT = "$parName/merchandise/medicalcontext/department"

    const val POST_DOOR_CARE_DELETE_ORDER = "api/ca/homeCare/deleteOrder"

    const val GET_DOOR_CARE_DOCTOR_PHONE = "api/ca/homeCare/getDoctorPhone"

    /**
     * This shares the medicalcontext prefix with GET_MEDICAL_DEPARTMENT and
     * GET_DOOR_CARE_PROJECT_LIST.
     */
    const val GET_DOOR_CARE_PROJECT_TYPE = "$parName/merchandise/medicalcontext/projectType"

    const val GET_DOOR_CARE_PROJECT_LIST = "$parName/merchandise/medicalcontext/project"

    /**
     * This is a complete address with scheme and host and no trailing slash. Unlike the paths
     * here, it is not combined with BASE_URL or RESOURCE_URL anywhere in this object.
     */
    const val IMAGE_BASE_URL = "http://oss-cn-shenzhen.aliyuncs.com"

    /**
     * The income paths mix two prefixes built from parName: "api/ca/cash" and "api/ca/cashRef".
     */
    const val INCOME_DETAIL = "${parName}/cash/cashDetailById"

    /**
     * This expands to "api/ca/cashRef/getInComeById", beside INCOME_BREAKDOWN_LIST under the same
     * prefix.
     */
    const val MY_INCOME = "${parName}/cashRef/getInComeById"

    const val INCOME_BREAKDOWN_LIST = "${parName}/cashRef/inComeDetail"

    const val SETTLEMENT_DETAILS_BY_ID = "${parName}/cash/settlementDetailsById"

    const val CASH_RECORD_LIST = "${parName}/cash/cashRecordList"

    const val DETAILED_LIST_OF_BENEFITS = "${parName}/cash/detailedListOfBenefits"

    //发票
    const val POST_INVOICE_ADD = "${parName}/invoice/add"

    /**
     * The invoice paths expand under "api/ca/invoice". GET_INVOICE_ORDERS below uses the trade
     * prefix instead.
     */
    const val GET_INVOICE_PAGE = "${parName}/invoice/listByPage"

    const val GET_INVOICE_DETAIL = "${parName}/invoice/selectInvoiceDetailById"

    /**
     * This expands to "api/ca/trade/invoiceOrderList", so it sits with the trade paths, not the
     * invoice ones.
     */
    const val GET_INVOICE_ORDERS = "${parName}/trade/invoiceOrderList"

    /**
     * This expands to "api/ca/terminal/getTerminalInfo", the only terminal path here.
     */
    const val GET_KIT_TEMPRATURE_HUMIDITY = "${parName}/terminal/getTerminalInfo"

    /**
     * This expands to "api/ca/users/sleep/getLimitRecordByUserId", joining the limited-record
     * paths above. Its paged counterpart is below.
     */
    const val GET_HEALTH_RECENT_SLEEP = "${parNameUsers}/sleep/getLimitRecordByUserId"

    // 获取分页数据
    const val GET_HEALTH_RECENT_BLOOD_OXY_PAGE = "${parNameUsers}/saO2/getPageListByUserId"
    /**
     * Each paged path here pairs with a limited-record path of the same measurement, for example
     * bloodSugar getLimitRecordByUserId with bloodSugar getPageListByUserId.
     */
    const val GET_HEALTH_RECENT_BLOOD_SUGAR_PAGE = "${parNameUsers}/bloodSugar/getPageListByUserId"
    const val GET_HEALTH_RECENT_HEART_RATE_PAGE = "${parNameUsers}/heartRate/getPageListByUserId"
    const val GET_HEALTH_RECENT_HEIGHT_WEIGHT_PAGE = "${parNameUsers}/userHeightWeight/getPageListByUserId"
    const val GET_HEALTH_RECENT_SLEEP_PAGE = "${parNameUsers}/sleep/getPageListByUserId"

    /**
     * This is a plain api/ca/order path, separate from the trade and mall order groups.
     */
    const val GET_ORDER_PAY_STATE = "api/ca/order/status"

    /**
     * This ends in checkCommodity under shoppingCart. PUT_CHECK_PAY ends in checkPay under the
     * same prefix.
     */
    const val POST_CHECK_STATUS = "api/ca/shoppingCart/checkCommodity"

    //药箱详情
    const val FETCH_MEDICINE_BOX_INFO = "api/ca/family/selectChestInfo"

    /**
     * This is written literally but has the same shape as the parNameUsers current-month paths:
     * "api/ca/users/sleep/getCurrentMonthRecord".
     */
    const val GET_SLEEP = "api/ca/users/sleep/getCurrentMonthRecord"
}
