/*
 * Static, process-wide settings for one entry: whether it shows, its label, focused and unfocused
 * image URLs, action URL and timestamp.
 */
package com.garveren.model;

public class HongbaoConfigure {
    public static boolean _isShow = false;
    public static String _name = "红包";
    public static String _imgUrlFocus = "";
    public static String _imgUrlUnFocus = "";
    public static String _actionUrl = "";
    public static String _timestamp = "";
}
