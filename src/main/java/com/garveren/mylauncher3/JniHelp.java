/*
 * Loads a native library on class initialisation and exposes three static native string functions
 * backed by it.
 */
package com.garveren.mylauncher3;

public class JniHelp {
        static {
            System.loadLibrary("sosec");
        }

        public static native String aesEncrypt(String keyStr, String srcStr);

        public static native String aesDecrypt(String content, String password);
        
        public static native String test(String content, String password);

}
