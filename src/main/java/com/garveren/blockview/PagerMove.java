/*
 * Declares the page-movement operations a pager offers: moving to the next, previous, upper or
 * lower page, returning home, switching data around a focused ChildInfo, and setting animation,
 * visibility and shake state across pagers.
 */
package com.garveren.blockview;

public interface PagerMove {

    public void moveNext();
    
    public void moveDown();

    public void movePre();

    public void moveUp();

    public void comebackHomePage();

    public void setAllPagerInAnimationStatus(boolean isInAnimation);

    public void moveAndSwitchDataPre(ChildInfo preFocusedAppinfo);

    public void moveAndSwitchDataNext(ChildInfo preFocusedAppinfo);

    public void setAllPagerMoveView(boolean visable);
    
    public void resetAllAnimation(); 
    
    public void sharkAllAnimation(boolean isShark); 
    
    public void startMovePage();
}
