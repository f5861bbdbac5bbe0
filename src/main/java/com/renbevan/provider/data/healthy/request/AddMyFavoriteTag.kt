/*
 * Carries a nullable author id and integration, plus a non-null list of InterestEntry items.
 */
package com.renbevan.provider.data.healthy.request

import com.renbevan.provider.data.healthy.response.InterestEntry

data class AddMyFavoriteTag(
    var authorId: String?,
    var integration: String?,
    var interests: ArrayList<InterestEntry>,
)
