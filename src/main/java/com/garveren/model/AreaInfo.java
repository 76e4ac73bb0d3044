/*
 * Shared string constants, kept as static finals so every caller uses one spelling of each.
 */
package com.garveren.model;

public class AreaInfo {
    public static final String Launcher = "launcher";
    public static final String Area = "Area";
    public static final String IpUrls = "getIpUrl";
    public static final String AreaUrls = "getAreaUrl";
}
