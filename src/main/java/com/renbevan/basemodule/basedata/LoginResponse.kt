/*
 * Holds a login result: an id, the user's profile entity and a token, any of which may be null.
 */
package com.renbevan.basemodule.basedata

class LoginResponse(val id: Long?, val metaData: PeopleInfoEntity?, val token: String?)
