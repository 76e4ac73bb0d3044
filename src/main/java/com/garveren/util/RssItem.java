package com.garveren.util;

/**
 * One news entry; NewsHistoryRecord fills only its title.
 */
public class RssItem {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
