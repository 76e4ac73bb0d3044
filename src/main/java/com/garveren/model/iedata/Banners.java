/*
 * Holds four strings for one entry of the list that Attributes carries: a type, a picture URL, a
 * web URL and a title. Each has a plain setter and getter.
 */
package com.garveren.model.iedata;

public class Banners {
    private String type;
    private String pictureurl;
    private String weburl;
    private String title;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
