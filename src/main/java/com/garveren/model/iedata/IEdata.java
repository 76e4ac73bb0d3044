package com.garveren.model.iedata;

import java.util.List;

/**
 * One iedata entry: the mode it serves ("clean_version" or "normal_version"), the product flavors
 * it targets and its data items. The lists stay null when the JSON leaves them out.
 */
public class IEdata {
    private String mode;
    private List<String> destination_product_flavor;
    private List<Data> data;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setDestination_product_flavor(List<String> destination_product_flavor) {
        this.destination_product_flavor = destination_product_flavor;
    }

    public List<String> getDestination_product_flavor() {
        return destination_product_flavor;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

}
