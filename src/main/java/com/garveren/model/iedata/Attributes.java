/*
 * Holds two integer timing values, a style number and a list of Banners entries. The setters store
 * what they are given without checks, and the getters return the stored values.
 */
package com.garveren.model.iedata;

import java.util.List;

public class Attributes {
    private int scroll_time;
    private int delay_time;
    private int bannerStyle;
    /**
     * The caller's list reference is stored as given, so later changes to that list show through
     * getBanners. It is null until setBanners is called.
     */
    private List<Banners> banners;

    public void setScroll_time(int scroll_time) {
        this.scroll_time = scroll_time;
    }

    public int getScroll_time() {
        return scroll_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public List<Banners> getBanners() {
        return banners;
    }

}
