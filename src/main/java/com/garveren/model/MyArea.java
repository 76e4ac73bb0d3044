/*
 * Holds a country, a province and an integer ret, with no behavior.
 */
package com.garveren.model;

public class MyArea {
    public String country;
    public String province;
    public  int ret;
}
