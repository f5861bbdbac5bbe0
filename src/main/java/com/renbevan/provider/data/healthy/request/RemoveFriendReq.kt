package com.renbevan.provider.data.healthy.request

import java.util.ArrayList

//userIds是数组
class RemoveFriendReq(
    var groupIdIm: String,
    var userIds: ArrayList<String>
)
