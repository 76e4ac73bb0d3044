package com.garveren.widget.BarOrint;

/**
 * 功能：call back message
 */
public enum BarOrintCallBackMessage{
    /**
     * The constants take no constructor arguments; the empty parentheses change nothing.
     */
    ViewOnClick(),

    ViewSettingOnclick()
}
