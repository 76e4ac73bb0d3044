/*
 * Holds one advertisement entry parsed by Gson from JSON, where the JSON key "advnumber" fills
 * advnumble; both getters turn a missing (null) field into an empty string.
 */
package com.garveren.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvItemData implements Serializable {
    private static final long serialVersionUID = 10000000046045L;

    @SerializedName("advnumber")
    public String advnumble;
    public String advdetail;

    public String getAdvNum() {
        if (advnumble == null) {
            return "";
        }
        return advnumble;
    }

    public String getAdvDetail() {
        if (advdetail == null) {
            return "";
        }
        return advdetail;
    }
}
