/*
 * Key strings for restriction and data settings; each *_TRUE constant holds the text "true" for
 * the key it is named after, RESTRICTED or DATA_IS_OVERRIDE_URLS.
 */
package com.garveren.constant;

public class AreaConstans {

    public static final String RESTRICTED = "restricted";
    public static final String RESTRICTED_TRUE = "true";

    public static final String DATA = "data";
    public static final String MODELS = "models";
    public static final String DATA_URLS = "urls";
    public static final String DATA_IS_OVERRIDE_URLS = "isOverRideUrls";
    public static final String DATA_IS_OVERRIDE_URLS_TRUE = "true";
    public static final String MODEL_RESTRICT = "modelRestrict";
}
