/*
 * Keeps one process-wide manager that stores an activity and a callback, builds a MyBarOrint from
 * them and forwards each move call to it. setActivity and setBarOrintCallBack must come before
 * initBarViews, because their values are read only there. The move calls need initBarViews to have
 * run, since mBaseBarOrint stays null until then.
 */
package com.garveren.widget.BarOrint;

import android.app.Activity;

public class BarOrintManeger {
    private Activity mActivity;
    private BarOrintCallBack mBarOrintCallBack;
    private BaseBarOrint mBaseBarOrint;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setBarOrintCallBack(BarOrintCallBack barOrintCallBack) {
        mBarOrintCallBack = barOrintCallBack;
    }

    public BaseBarOrint getBaseBarOrint(){
        return mBaseBarOrint;
    }

    //Singleton
    private BarOrintManeger() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once.
     */
    private static class BarOrintManegerHolder{
        private static final BarOrintManeger sInstance = new BarOrintManeger();
    }

    public static BarOrintManeger getInstance(){
        return BarOrintManegerHolder.sInstance;
    }

    /**
     * Each call builds a new MyBarOrint and drops the previous one.
     */
    public void initBarViews(){
        mBaseBarOrint = new MyBarOrint(mActivity, mBarOrintCallBack);
        mBaseBarOrint.initViews();
    }

    public void moveDown(){
        mBaseBarOrint.moveDown();
    }

    public void movePreBar(Boolean isHomePage){
        mBaseBarOrint.movePreBar(isHomePage);
    }

    public void moveNextBar(Boolean isHomePage){
        mBaseBarOrint.moveNextBar(isHomePage);
    }
}
