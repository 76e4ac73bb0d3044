/*
 * Holds one URL string from the urls list of the block download JSON.
 */
package com.garveren.model.DownloadItem;

public class Urls {
    private String url;

    public String getUrl() {
        return url;
    }
}
