package com.garveren.model;

public class PropertiesInfo  {
    public String tag ;
    public String password ;
    public String packageName ;

    public String getTag() {
        return tag;
    }

    public String getPassword() {
        return password;
    }

    public String getPackageName() {
        return packageName;
    }
}
