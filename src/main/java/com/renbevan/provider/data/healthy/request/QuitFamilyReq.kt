package com.renbevan.provider.data.healthy.request

//退出家庭
data class QuitFamilyReq(var familyId: String)
