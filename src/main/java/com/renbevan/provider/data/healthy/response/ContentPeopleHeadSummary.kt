package com.renbevan.provider.data.healthy.response

/**
 * Only isFocus and the three level fields have defaults, so the author and partner fields must
 * always be supplied. isFocus and levelImgUrl stay mutable.
 */
data class ContentPeopleHeadSummary(
    var isFocus: Boolean = true,
    //帖子作者信息
    val author: String,
    val authorId: String,
    val authorImgUrl: String,
    //帖子合作人信息
    val followAuthor: String, //首席学者名称
    val followAuthorId: String,//首席学者ID
    val followAuthorImgUrl: String,//首席学者头像

    val followed: Boolean, // true 已关注集团 false 没有关注集团

    //这段的变量用于在以会员的身份打开 这里就需要显示对应的会员图标，没有就不显示
    var levelImgUrl: String? = null,
    val levelName: String? = null,
    val level: String? = null,
)
