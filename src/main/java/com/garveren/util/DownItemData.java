/*
 * Holds one download entry with a type, a default URL, per-language URLs and an update time. The
 * type, default URL and time getters turn null into an empty string, while the per-language
 * getters return the field as it is, possibly null.
 */
package com.garveren.util;

public class DownItemData {
    public String urltype;
    public String url;
    public String url_zh;
    public String url_tw;
    public String url_ja;
    public String url_ko;
    public String url_en;
    public String updatetime;

    public String getUrlType() {
        if (urltype == null) {
            return "";
        }
        return urltype;
    }

    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }


    public String getUpdatetime() {
        if (updatetime == null) {
            return "";
        }
        return updatetime;
    }


    public String getUrl_en() {
        return url_en;
    }

    public String getUrl_zh() {
        return url_zh;
    }

    public String getUrl_tw() {
        return url_tw;
    }

    public String getUrl_ja() {
        return url_ja;
    }

    public String getUrl_ko() {
        return url_ko;
    }
}
