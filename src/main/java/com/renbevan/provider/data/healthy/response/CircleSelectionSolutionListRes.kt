/*
 * Holds one answer entry tied to a group; every field is read-only except answerDescription, which
 * can be reassigned.
 */
package com.renbevan.provider.data.healthy.response

data class CircleSelectionSolutionListRes(val answerId : String,val answerTopic : String,val createTime : String,val groupId : Long,val groupName : String,val id : Long,val isTop : Int,val updateTime : String,var answerDescription : String){
}
