/*
 * A GreenDAO entity of one search, with a text primary key and the search text as its own column.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search text of the market and shop search; the text is also its key, so a repeat replaces the row.
 */
@Entity
public class MarketSearchEntity {
    /**
     * The searchText column plays no part in identity; only this key decides which row a save
     * touches.
     */
    @Id
    private String id;
    private String searchText;

    public MarketSearchEntity(String id, String searchText) {
        this.id = id;
        this.searchText = searchText;
    }

    public MarketSearchEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
