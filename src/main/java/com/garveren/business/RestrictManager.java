/*
 * Forwards each of its four calls to the RestrictInterface given to the constructor: fetching
 * data, the restricted check, and showing or dismissing the dialog. It keeps no state or logic of
 * its own.
 */
package com.garveren.business;

import com.garveren.business.interfaces.RestrictInterface;

public class RestrictManager {

    /**受限区域数据接口*/
    private RestrictInterface mRestrictInterface;

    public RestrictManager(RestrictInterface restrictInterface){
        mRestrictInterface = restrictInterface;
    }

    public void getData(){
        mRestrictInterface.getData();
    }

    public boolean isRestricted(){
        return mRestrictInterface.isRestricted();
    }

    public void show(){
        mRestrictInterface.showDialog();
    }

    public void dismiss(){
        mRestrictInterface.dismissDialog();
    }
}
