/*
 * Holds a type string, an on/off flag, an integer block index, a base URL, five suffixed URL
 * variants and an update-time string. The accessors store and return each field unchanged. Nothing
 * here chooses between the base URL and a suffixed one; callers must pick the field they need.
 */
package com.garveren.model.iedata;

public class Data {
    private String urltype;
    /**
     * Defaults to false until setEnable is called.
     */
    private boolean enable;
    /**
     * Defaults to 0 until set, so an unset index cannot be told apart from an explicit 0.
     */
    private int destination_block_index;
    /**
     * The base URL is kept apart from the five suffixed variants below, and every one of these
     * fields may be null independently of the others.
     */
    private String url;
    private String url_en;
    private String url_zh;
    private String url_tw;
    private String url_ja;
    private String url_ko;
    /**
     * Kept as a raw string, and no parsing or format check happens here.
     */
    private String updatetime;
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setDestination_block_index(int destination_block_index) {
        this.destination_block_index = destination_block_index;
    }

    public int getDestination_block_index() {
        return destination_block_index;
    }

    public void setUrl_en(String url_en) {
        this.url_en = url_en;
    }

    public String getUrl_en() {
        return url_en;
    }

    public void setUrl_zh(String url_zh) {
        this.url_zh = url_zh;
    }

    public String getUrl_zh() {
        return url_zh;
    }

    public void setUrl_tw(String url_tw) {
        this.url_tw = url_tw;
    }

    public String getUrl_tw() {
        return url_tw;
    }

    public void setUrl_ja(String url_ja) {
        this.url_ja = url_ja;
    }

    public String getUrl_ja() {
        return url_ja;
    }

    public void setUrl_ko(String url_ko) {
        this.url_ko = url_ko;
    }

    public String getUrl_ko() {
        return url_ko;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

}
