/*
 * Holds one advert's display flag, block name, link, resource URL and timestamp, and can join them
 * into one string.
 */
package com.garveren.model;

public class AdvertItem {
    public boolean is_show = false;
    public String block_name = null;
    public String link_url = null;
    public String res_url = null;
    public String timestamp = null;

    public void AdvertItem() {
        is_show = false;
        block_name = null;
        link_url = null;
        res_url = null;
        timestamp = null;
    }

    public String formatString() {
        // Joins the five fields with ':' in declaration order, so an unset item gives
        // "false:null:null:null:null".
        return is_show + ":" + block_name + ":" + link_url + ":" + res_url + ":" + timestamp;
    }

}
