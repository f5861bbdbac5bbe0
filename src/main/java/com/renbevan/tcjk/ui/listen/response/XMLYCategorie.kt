/*
 * Holds the catalogue's reply of operation categories as parsed into these data classes; the list
 * and every field may be null.
 */
package com.renbevan.tcjk.ui.listen.response

/**
 * The audio catalogue's operation categories.
 */
data class XMLYCategorie(val operation_categories: List<Categorie>?) {

    data class Categorie(
        val id: Int?,
        val name: String?,
        val cover_url: String?,
        /** Where the category comes from; the app lists those of source 2. */
        val source: Int?
    )
}
