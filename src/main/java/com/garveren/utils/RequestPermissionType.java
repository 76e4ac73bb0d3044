/*
 * Holds request codes for permission requests, such as package installs.
 */
package com.garveren.utils;

public  interface  RequestPermissionType {
    //所有权限请求码
    int REQUEST_CODE_ASK_INSTALL_PACKAGES = 1001; //安装权限请求码

}
