package com.garveren.model.DownloadItem;

import java.util.List;

/**
 * One downloadable APK: the block it belongs to (info), its file name and the URLs to try in
 * order.
 */
public class Data {
    private Info info;
    private String apkName;
    private List<Urls> urls;

    public Info getInfo() {
        return info;
    }

    public String getApkName() {
        return apkName;
    }

    public List<Urls> getUrls() {
        return urls;
    }
}
