/*
 * Holds one bar image view with its previous and next neighbour views and two drawable resource
 * ids. resetImage and setFucused swap the current view's picture between the unfocused and focused
 * resource, while pre and next are only stored for callers to walk between bars.
 */
package com.garveren.widget.BarOrint;

import android.widget.ImageView;

public class BarOrint {
    private ImageView _cur = null;
    private ImageView _pre = null;
    private ImageView _next = null;
    private int _focusresid = 0;
    private int _unfocusresid = 0;

    public ImageView get_cur(){
        return _cur;
    }

    public ImageView get_pre(){
        return _pre;
    }
    public ImageView get_next(){
        return _next;
    }

    public int get_focusresid(){
        return _focusresid;
    }
    public int get_unfocusresid(){
        return _unfocusresid;
    }

    public BarOrint(ImageView cur, ImageView pre,ImageView next,int focus,int unfocus){
        _cur  = cur;
        _pre  = pre;
        _next = next;
        _focusresid = focus;
        _unfocusresid = unfocus;
    }

    public void resetImage(){
        _cur.setImageDrawable(null);
        _cur.setImageResource(_unfocusresid);
    }

    /**
     * Clearing the drawable first makes setImageResource load the picture again even if the same
     * id was set last time.
     */
    public void setFucused(){
        _cur.setImageDrawable(null);
        _cur.setImageResource(_focusresid);
    }
}
