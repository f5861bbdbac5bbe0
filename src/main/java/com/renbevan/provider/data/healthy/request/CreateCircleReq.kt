/*
 * Mutable request body for creating a circle, filled field by field by the caller before it is
 * sent. Only type has a non-null default; every other field stays null until set.
 */
package com.renbevan.provider.data.healthy.request

import java.util.ArrayList

class CreateCircleReq {
    /**
     * Callers that never assign type send 1.
     */
    var type = 1
    var lat : String ? = null
    var lng : String ? = null
    var address : String ? = null
    var familyId : Long ? = null
    var authorityJoin : Int ? = null
    var groupIdIm : String ? = null
    var groupLabel : String ? = null
    var inGroupCost : Long ? = null
    var groupName : String ? = null
    var groupUrl : String ? = null
    var groupIntroduce : String ? = null
    var pid: String ? = null
    var notice : String ? = null
    var upperLimit : Int ? = null
    var paymentInstructions : String ? = null
    var videoUrl : String ? = null
    var videoImgUrl : String ? = null
    /**
     * Declared as java.util.ArrayList, not List, so callers must supply that concrete type.
     */
    var introduceImg : ArrayList<IntroduceImg> ? = null
    var mealList : ArrayList<SetMeal> ? = null
    var imUserIds : ArrayList<String> ? = null
    var backImgUrl: String ? = null

}
