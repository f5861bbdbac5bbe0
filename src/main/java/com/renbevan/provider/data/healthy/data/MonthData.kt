/*
 * Mutable time string and status int; as a plain class, equality is by reference.
 */
package com.renbevan.provider.data.healthy.data

class MonthData(
  var time:String,
  var status:Int
)
