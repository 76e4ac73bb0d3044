/*
 * Top-level container that pairs a package name and a class name with two lists, one of IEdata
 * entries and one of Bannerdata entries. Each field is stored and returned by reference without
 * checks.
 */
package com.garveren.model.iedata;

import java.util.List;

public class IEDataJson {
    private String packagename;
    private String classname;
    /**
     * Null until setIedata is called, so readers must handle a missing list.
     */
    private List<IEdata> iedata;
    private List<Bannerdata> bannerdata;

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassname() {
        return classname;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setBannerdata(List<Bannerdata> bannerdata) {
        this.bannerdata = bannerdata;
    }

    public List<Bannerdata> getBannerdata() {
        return bannerdata;
    }

    public void setIedata(List<IEdata> iedata) {
        this.iedata = iedata;
    }

    public List<IEdata> getIedata() {
        return iedata;
    }

}
