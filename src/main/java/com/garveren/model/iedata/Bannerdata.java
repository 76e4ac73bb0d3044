/*
 * Groups an on/off flag, a destination class name, an integer block index, a list of flavor
 * strings and one Attributes object, which in turn carries the Banners list. Every accessor simply
 * stores or returns one field, with no validation.
 */
package com.garveren.model.iedata;

import java.util.List;

public class Bannerdata {
    /**
     * Defaults to false until set, and is read through getEnable.
     */
    private boolean enable;
    private String destination_class;
    /**
     * Defaults to 0 until set.
     */
    private int destination_block_index;
    /**
     * The same list reference is stored and returned, and it is null until
     * setDestination_product_flavor is called.
     */
    private List<String> destination_product_flavor;
    private Attributes attributes;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setDestination_class(String destination_class) {
        this.destination_class = destination_class;
    }

    public String getDestination_class() {
        return destination_class;
    }

    public void setDestination_block_index(int destination_block_index) {
        this.destination_block_index = destination_block_index;
    }

    public int getDestination_block_index() {
        return destination_block_index;
    }

    public void setDestination_product_flavor(List<String> destination_product_flavor) {
        this.destination_product_flavor = destination_product_flavor;
    }

    public List<String> getDestination_product_flavor() {
        return destination_product_flavor;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Attributes getAttributes() {
        return attributes;
    }

}
