/*
 * Lists bar steps: build the views, then move focus down, back or forward.
 */
package com.garveren.widget.BarOrint;

/**
 * 功能：BarOrint交互接口
 */
public interface BarOrintInterface {
    void initBarViews();
    void moveDown();
    void movePreBar(Boolean isHomePage);
    void moveNextBar(boolean isHomePage);
}
