/*
 * Holds one block's state: its view, the app item bound to it, its size in cells, its cell number,
 * its focus neighbours, a visibility flag and a list index. CellPosition stores the same instance
 * in every grid slot the block covers, and NextFocusChild links instances by direction.
 */
package com.garveren.blockview;

import android.widget.ImageView;

import com.garveren.model.AppItem;
import com.garveren.widget.BaseBlockViewImpl;
import com.youth.banner.Banner;

public class ChildInfo
{
    /*
     * 如果在多个队列中,index为第一个队列的序列,后面为相对位标，例如index为13,13-6=7.7还大于6则13-6*2，等于1
     * 表示在第三个队列的序列为1的项
     */
    public AppItem appItemInfo = null;

    private int cellNumber = -1;
   
    public BaseBlockViewImpl view;
    private int widthFactor = 0; // 单元格的长度标记
    private int heightFactor = 0; // 单元格的高度标记
    private NextFocusChild nextFocusChild = null;

    /**
     * NextFocusChild getters skip a neighbour whose flag is false.
     */
    public boolean _isVisable = true;

    /**
     * Starts at 0 and changes only through setIndex.
     */
    private int indexOfList = 0;
    public ImageView backgroundView = null;
    public ImageView mirrorImageView = null;
    public Banner mBannerView;

    public ChildInfo(BaseBlockViewImpl view, AppItem item, int widthFlag, int heightFlag, int cellNumber)
    {
        this.view = view;
        this.widthFactor = widthFlag;
        this.heightFactor = heightFlag;
        this.cellNumber = cellNumber;
        this.appItemInfo = item;
    }

    int getIndex()
    {
        return indexOfList;
    }

    void setIndex(int index)
    {
        this.indexOfList = index;
    }

    public void setNextFocusChild(NextFocusChild child)
    {
        this.nextFocusChild = child;
    }

    public NextFocusChild getNextFocusChild()
    {
        return nextFocusChild;
    }

    public int getWidthFlag()
    {
        return this.widthFactor;
    }

    public int getHeightFlag()
    {
        return this.heightFactor;
    }

    public BaseBlockViewImpl getView()
    {
        return view;
    }

    public int getCellNumber()
    {
        return cellNumber;
    }

}
