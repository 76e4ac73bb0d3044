/*
 * Pairs a block name with link data; formatString joins them as "name:data", for example
 * "null:null" when both are unset.
 */
package com.garveren.model;

public class MoviesItem {
    public String block_name;
    public String link_data;

    public void MoviesItem() {
        block_name = null;
        link_data = null;
    }

    public String formatString() {
        return block_name + ":" + link_data;
    }

}
