package com.garveren.widget.BarOrint;

/**
 * 功能：interact with caller activity
 */

public interface BarOrintCallBack {
    /**
     * Receives one BarOrintCallBackMessage value describing which click happened.
     */
    void callBack(BarOrintCallBackMessage msg);
}
