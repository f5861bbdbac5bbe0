/*
 * Holds age, sex and string identifiers in one flat record, and every field is non-null with no
 * default.
 */
package com.renbevan.provider.data.healthy.response

data class ExpertRealNameRes(var age:Int,var familyId:String,var idCard:String,var idenName:String,var sex:Int,var userId:String)
