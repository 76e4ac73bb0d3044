/*
 * Key strings for nested configuration data: the picture and marquee-text keys are followed by
 * their sub-keys, and TRUE holds the literal text "true".
 */
package com.garveren.constant;

public class ADconstans {

    public static final String ADV = "adv";
    public static final String TRUE = "true";
    public static final String ADV_PICTURE = "pic";
    public static final String ADV_PICTURE_TITLE = "title";
    public static final String ADV_PICTURE_URL = "url";
    public static final String ADV_MARQUEETEXT = "marqueeText";
    public static final String ADV_MARQUEETEXT_LIST = "list";

    /**
     * Values match the "enable", "classname" and "packagename" key strings in BlockDataConstans.
     */
    public static final String ENABLE = "enable";
    public static final String CLASSNAME = "classname";
    public static final String PACKAGENAME = "packagename";
    public static final String AUTOCLOSETIME = "autoclosetime";

    public static final String ADV_MODE = "mode";
}
