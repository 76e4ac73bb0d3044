/*
 * Stores the four directional focus neighbours of one ChildInfo. Each getter returns its neighbour
 * only while it is non-null and its _isVisable flag is true. Hiding a ChildInfo therefore removes
 * it as a focus target without rebuilding the links; callers get null otherwise.
 */
package com.garveren.blockview;

public class NextFocusChild
{

    private ChildInfo toLeftView = null;
    private ChildInfo toRightView = null;
    private ChildInfo toDownView = null;
    private ChildInfo toUpView = null;
    
    /**
     * Any argument may be null, meaning no neighbour in that direction.
     */
    public NextFocusChild(ChildInfo leftChild, ChildInfo rightChild, ChildInfo downChild, ChildInfo upChild)
    {
        toLeftView = leftChild;
        toRightView = rightChild;
        toDownView = downChild;
        toUpView = upChild;
    }

    public ChildInfo getToLeftView()
    {
        if(toLeftView != null && toLeftView._isVisable)
        {
            return toLeftView;
        }
        else
        {
            return null;
        }
    }

    public ChildInfo getToRightView()
    {
        if(toRightView != null && toRightView._isVisable)
        {
            return toRightView;
        }
        else
        {
            return null;
        }
    }

    public ChildInfo getToDownView()
    {
        if(toDownView != null && toDownView._isVisable)
        {
            return toDownView;
        }
        else
        {
            return null;
        }
    }

    public ChildInfo getToUpView()
    {
        if(toUpView != null && toUpView._isVisable)
        {
            return toUpView;
        }
        else
        {
            return null;
        }
    }

}
