package com.renbevan.provider.jpush

// 基类
interface JPBaseObj {

}
