/*
 * Holds shared constants for the chat code: intent extra keys, names of message extension
 * attributes, and values stored under those attributes. Nothing here has behaviour. A constant
 * only matters where other code writes or reads the same string, so changing a value breaks
 * agreement with messages already stored, and with other clients still using the old string.
 */
package com.renbevan.tcjk.ui.circle.ease;

/**
 * Has only static final fields and no state. As compile-time constants they are inlined into the
 * code that uses them, so changing one means rebuilding those callers as well.
 */
public class EaseConstant {

    /**
     * The string isNewInGroup does not match the field name, so search for both when tracing where
     * this key is used.
     */
    public static final String NEW_GROUP="isNewInGroup";
    /**
     * Chat type is passed around as a plain int, for example under EXTRA_CHAT_TYPE. This value
     * must therefore stay distinct from CHATTYPE_SINGLE (1) and CHATTYPE_GROUP (2).
     */
    public static final int CHATTYPE_CHATROOM = 3;

    /** 扩展action：处方 */
    public static final String RECV_PRESCRIPTION = "im_prescription_doctor";

    /** msgType：问诊回复 */
    public static final String MESSAGE_TYPE_PROFESSION_ANWSER = "im_profession_doctor";
    /** msgType：患者发言提醒 */
    public static final String MESSAGE_TYPE_PATIENT_ASK = "im_profession_patient";

    /** IM消息扩展 action：患者结束问诊 */
    public static final String IM_PROFESSION_PATIENT_FINISH = "im_profession_patient_finish";
    /** IM消息扩展 action：患者问诊状态引导 */
    public static final String IM_PROFESSION_PATIENT_STATUS_TIPS = "im_profession_patient_status_tips";

    /** 普通单聊*/
    public static final int CHATTYPE_SINGLE = 1;
    /** 群聊 **/
    public static final int CHATTYPE_GROUP = 2;
    /**
     * extra user Id
     */
    public static final String EXTRA_USER_ID = "userId";
    /**
     * 会话类型
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";

    /**
     * 大表情消息标识
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    /**
     * 表情ID
     */
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    /**
     * 群组at消息
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * 全体成员at值
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    /**
     * at信息
     */
    public static final String MESSAGE_ATTR_AT_INFO = "atInfo";

    //视频通话或者语音通话的消息扩展
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * Paired with MESSAGE_ATTR_IS_VOICE_CALL as a separate attribute name, so the two strings must
     * stay different.
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    /**
     * MESSAGE_TYPE is the attribute name, while the MESSAGE_TYPE_* strings are the values that go
     * with it.
     */
    public static final String MESSAGE_TYPE = "msgType";
    public static final String MESSAGE_TYPE_HELP_PAY = "helpPay";
    public static final String MESSAGE_TYPE_PRESCRIPTION_HELP_PAY = "helpPayYIFeng";

    public static final String SHARE_ARTICLE = "ShareArticle";

    public static final String SHARE_COMMODITY = "commodityShare";

    /**
     * From here to SHARE_BANNER_ICON_URL the strings are attribute names. Several differ from
     * their field names: SHARE_WEB_URL is webviewType and SHARE_BANNER_ICON_URL is shareIcon.
     */
    public static final String SHARE_TYPE = "shareType";
    public static final String SHARE_CONTENT_ID = "shareContentId";
    public static final String SHARE_TAGS = "shareTags";
    public static final String SHARE_TITLE = "shareTitle";
    public static final String SHARE_SUBTITLE = "shareSubtitle";
    public static final String SHARE_ICON_URL = "shareIconUrl";

    public static final String SHARE_URL = "shareUrl";
    public static final String SHARE_WEB_URL = "webviewType";
    public static final String SHARE_BANNER_ICON_URL = "shareIcon";

    /**
     * Commodity shares use their own key names rather than the general SHARE_* ones.
     */
    public static final String SHARE_COMMODITY_ID = "commodityId";
    public static final String SHARE_COMMODITY_TITLE = "commodityTitle";
    public static final String SHARE_COMMODITY_IMG_URL = "commodityImgUrl";
    public static final String SHARE_COMMODITY_PRICE = "commodityPrice";

    /**
     * Extension key name, with its own msg_ext_ prefix.
     */
    public static final String SEND_AUDIO_FILE = "msg_ext_audioFile";

    /** extra key：路由目标 */
    public static final String ROUTE_TARGET_KEY = "ROUTE_TARGET";
    /** extra key：路由目标会话列表 */
    public static final String ROUTE_TARGET_CHAT_LIST = "ROUTE_TARGET_CHAT_LIST";

    /**
     * Belongs with MESSAGE_TYPE_RECALL and the two recall timestamp keys below.
     */
    public static final String MESSAGE_RECALL_FROM = "message_recall_from";
    /** msg type：消息撤回 */
    public static final String MESSAGE_TYPE_RECALL = "message_recall";
    /** msg ext：消息撤回时间戳 */
    public static final String MSG_EXT_RECALL_TIMESTAMP = "msg_ext_recall_timestamp";
    /** msg ext：消息撤回本地时间 */
    public static final String MSG_EXT_RECALL_LOCALTIME = "msg_ext_recall_localtime";


}
