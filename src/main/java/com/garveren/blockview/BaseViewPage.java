package com.garveren.blockview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.garveren.animation.ScaleAnimEffect;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;
import com.garveren.util.DebugUtil;
import com.garveren.widget.BaseBlockViewImpl;
import com.garveren.widget.IBlockView;
import com.garveren.widget.poster.PosterManager;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// view page base class
public abstract class BaseViewPage extends ViewGroup {
    public static final String TAG = "BaseViewPage";
    /**
     * Static, and overwritten by the programmatic constructor, so every page instance shares the
     * grid width and height of the page constructed last; getCellLeft and getCellTop divide cell
     * numbers by MaxCellX.
     */
    static int MaxCellX = 11;
    static int MaxCellY = 2;


    /**
     * Pixel size of one grid cell, set through setCellSize; onMeasure multiplies it by each
     * block's width and height factor, so it has to be set before the first measure pass that runs
     * with data ready.
     */
    private int mCellWidth = 0;
    private int mCellHeight = 0;
    /**
     * One slot per grid cell (MaxCellX * MaxCellY), handed to CellPosition at construction;
     * findView reads cells from it by cell number and returns null outside its bounds.
     */
    private ChildInfo[] _ViewArray = null;

    /**
     * Receives page-level moves (next, previous, up, down, home, start of page move) when focus
     * cannot move inside this page; while it is null, edge keys are consumed without any page
     * change.
     */
    PagerMove _pagerMove = null;

    //the class be used to async load app icon!

    public AsnycImageLoader mAsyncImageLoader = null;
    /**
     * Blocks in creation order; a block's position here equals its index in _arrView and
     * _backgroundView, and signalBindNext and homeBindNext address neighbours by fixed positions
     * in this list.
     */
    public ArrayList<ChildInfo> mChildList = new ArrayList<ChildInfo>();
    /**
     * While false, onMeasure only runs the default ViewGroup measure; setupViews sets it false
     * when given no items.
     */
    public volatile boolean isDataReady = false;
    /**
     * Cell number of the most recently created block, recorded by createChlidInfo.
     */
    int _lastIndexPos = 0;

    //choose background id;
    public int[] _arrayBackId = new int[12];

    //current view and old view
    ChildInfo _curChild = null;
    /**
     * Block that held focus before the current move; ScaleBlockView plays the unfocus animation on
     * it and then sets it to _curChild, so outside a focus change both point at the same block.
     */
    ChildInfo _lastChild = null;

    //judge whether first load page; true is first load!
    boolean _isFirstLoad = true;

    /**
     * Length in milliseconds of the swap and page-leave animations.
     */
    long _switchAnimationTime = 150;
    /**
     * _switchLast and _switchCur keep the pair passed to switchView so the animation end listener
     * can swap their data after both views have moved.
     */
    ChildInfo _switchLast = null;
    ChildInfo _switchCur = null;

    /**
     * Touch tracking state written by onTouchEvent; it records horizontal travel but no scrolling
     * is driven from it.
     */
    protected float mTotalMotionX;
    protected float mLastMotionX;
    protected float mLastMotionY;
    protected float mLastMotionXRemainder;
    private float mDownMotionX;

    private ValueAnimator mScrollAnimator;

    Handler handler = new Handler();

    ArrayList<Factor> _arrFactor = new ArrayList<Factor>();
    Factor _factor = new Factor(1, 1);

    //save background;
    public ArrayList<ImageView> _backgroundView = new ArrayList<ImageView>();

    protected List<Banner> mBannerList = new ArrayList<Banner>();


    public ArrayList<BaseBlockViewImpl> _arrView = new ArrayList<BaseBlockViewImpl>();

    //used to init animation!
    int _animationIndex = 0;

    // used to return focus!
    private CellPosition cellPos = null;

    //just init a focus cell position!
    int _unvisablePos = 0;
    int _focusPos = 0;

    /**
     * Number of items bound by the previous setupViews; setupViews only makes visible the indices
     * from this value up, and ResetAllViewAnimation and RotateAllViewAnimation loop over this many
     * views.
     */
    int _lastViewSize = 0;

    /**
     * Set after the first full measure; later passes only set this group's own size, so children
     * keep the sizes measured the first time.
     */
    boolean _isMeasure = false;

    /**
     * Focus scale used in onLayout to derive the margins _scaleX and _scaleY; with a 200 px cell,
     * (1.15 * 200 - 200) / 2 gives 15.
     */
    float _scaleSize = 1.15f;
    private final int _focusOffsetX = 1;
    private final int _focusOffsetY = 1;
    private int _scaleX = 0;
    private int _scaleY = 0;

    int offetPos = 30;
    /**
     * Gap between cells in scaled pixels: getCellLeft adds one gap per column plus one, getCellTop
     * one per row; with Launcher.g_fscale 1.5 the cast gives (int) 4.5 = 4.
     */
    int singleOffsetx = (int) (Launcher.g_fscale * 3);
    int singleOffsety = (int) (Launcher.g_fscale * 3);

    boolean _isLayout = false;
    /**
     * Set at the end of the first onLayout; afterwards onLayout returns at once, so blocks keep
     * their first positions even when setupViews later hides or shows some of them.
     */
    boolean _isLayoutAndAddView = false;

    public ScaleAnimEffect animEffect;

    private static final int INVALID_POINTER = -1;

    /**
     * Pointer whose x is followed during a drag; holds -1 until the first ACTION_DOWN.
     */
    protected int mActivePointerId = INVALID_POINTER;


    /**
     * Runs the delete flow for the focused block: toggles delete mode through callShark(true),
     * then either launches the uninstall screen for its package or, when filterApp rejects the
     * package, posts a toast text through _mHandlerUI.
     */
    public Handler _mHandlerDelete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The mode toggle runs before the checks below, so it happens even when the focused
            // block has no app bound or an empty package name.
            callShark(true);
            PackageManager pm = mContext.getPackageManager();

            // _curChild has to be set here, since its appItemInfo is read without a check on the
            // block itself.
            if (_curChild.appItemInfo == null) {
                return;
            }
            String pkgName = _curChild.appItemInfo._packageName;

            // An empty package name ends the flow with no uninstall and no message.
            if (!pkgName.equals("")) {
                if (filterApp(pm, pkgName)) {
                    uninstallBatch(pkgName, pm);  //remove!
                } else {
                    // The message tells the user a system app cannot be deleted; it is sent under
                    // the key "msg", which _mHandlerUI reads back.
                    String szTxt = "系统应用，不能删除！";
                    Message message = new Message();
                    Bundle b = new Bundle();
                    b.putString("msg", szTxt);
                    message.setData(b);
                    _mHandlerUI.sendMessage(message);
                }
            }
        }
    };

    /**
     * In DELETE mode, true makes focus show the move icon instead of the delete icon;
     * DeleteAllViewAnimation(false) sets it and ResetAllViewAnimation clears it.
     */
    public boolean _isInsertMove = false;

    boolean _isHomePage = false;

    /**
     * Turns the "msg" string of each message's bundle into a short toast.
     */
    Handler _mHandlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String szMsg = msg.getData().getString("msg");
            Toast.makeText(mContext, szMsg, Toast.LENGTH_SHORT).show();
        }
    };
    //save cotext;
    public Context mContext;
    //whether in animation status;
    boolean _isInAnimationStatus = false;

    /**
     * MOVE is plain navigation; DELETE shows delete or move icons and shakes the focused block;
     * INSERT swaps the focused block's contents with each block focus moves onto.
     */
    public enum BLOCKSTATUS {
        MOVE,
        DELETE,
        INSERT,
    }

    public BLOCKSTATUS _blockStatus = BLOCKSTATUS.MOVE;

    /**
     * Fixed page margins in scaled pixels, added to every cell's left and top position by
     * getCellLeft and getCellTop.
     */
    private final int _PagerPaddingLeft = (int) (130 * Launcher.g_fscale);
    private final int _PagerPaddingTop = (int) (41 * Launcher.g_fscale);

    AnimationSet _lastAnimationSet = null;
    float _focusScaleSize = 1.0f;
    int _focusX = 0;
    int _focusY = 0;
    float _allScaleSize = 1.1f;
    private boolean isCursorRelayout = false;

    public PosterManager mPosterManager;




    /**
     * Constructor used for inflation from layout XML: it sets only the context and the animation
     * helper, leaving _ViewArray, cellPos and mAsyncImageLoader null, and createChlidInfo and
     * findNextFocus depend on the cellPos that only the other constructor builds.
     */
    public BaseViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        if (this.animEffect == null) {
            this.animEffect = new ScaleAnimEffect();
        }
    }

    /**
     * Sets the shared grid size, allocates the cell array and its CellPosition, clears focus
     * state, then calls the initFactors and initBackgroundId hooks; as these run inside the
     * superclass constructor, a subclass override sees its own field initializers not yet applied.
     */
    public BaseViewPage(Context context, boolean isHomePage, int nMaxCellX, int nMaxCellY) {
        super(context);

        mAsyncImageLoader = new AsnycImageLoader(context.getPackageManager());
        mContext = context;
        MaxCellX = nMaxCellX;
        MaxCellY = nMaxCellY;
        _ViewArray = new ChildInfo[MaxCellX * MaxCellY];

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        mPosterManager = new PosterManager(context, ((Activity) context).getLayoutInflater());


        _curChild = null;
        _lastChild = null;
        _lastIndexPos = 0;
        _animationIndex = 0;
        cellPos = new CellPosition(MaxCellX, MaxCellY, _ViewArray);
        cellPos.cleanCells();


        initFactors();
        initBackgroundId();
    }


    /**
     * Neighbour lookups at the grid edge pass -1 or a number past the array, and this returns null
     * for them, which onKeyDown reads as no neighbour in that direction.
     */
    ChildInfo findView(int index) {
        if (index < 0 || index >= _ViewArray.length) {
            return null;
        }
        return _ViewArray[index];
    }

    public void initBackgroundId() {
        //do nothing!
    }

    /**
     * Asks CellPosition for the four neighbour cell numbers of a cell and turns each into its
     * block through findView.
     */
    NextFocusChild findNextFocus(int nNumber) {
        int nLeft = cellPos.getLeftCell(nNumber);
        int nRight = cellPos.getRightCell(nNumber);
        int nTop = cellPos.getTopCell(nNumber);
        int nBottom = cellPos.getBottomCell(nNumber);

        // NextFocusChild takes its arguments as left, right, down, up, the same order
        // signalBindNext and homeBindNext use.
        NextFocusChild nextView = new NextFocusChild(findView(nLeft), findView(nRight), findView(nBottom), findView(nTop));
        return nextView;
    }

    /**
     * Grid-based linking: each block's neighbours come from the cells around its own cell number,
     * so it has to run after all blocks are created and their cells reserved.
     */
    void bindNext() {
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo curChild = mChildList.get(i);
            NextFocusChild nextView = findNextFocus(curChild.getCellNumber());
            if (nextView != null) {
                curChild.setNextFocusChild(nextView);
            }
        }
    }

    /**
     * Fixed links for a three-block page: 0 moves right to 1; 1 moves left to 0 and down to 2; 2
     * moves left to 0 and up to 1. mChildList must hold at least three entries, and entries past
     * index 2 keep whatever links they had.
     */
    void signalBindNext() {
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo curChild = mChildList.get(i);
            NextFocusChild nextView = null;
            switch (i) {
                case 0:
                    nextView = new NextFocusChild(null, mChildList.get(1), null, null);
                    break;
                case 1:
                    nextView = new NextFocusChild(mChildList.get(0), null, mChildList.get(2), null);
                    break;
                case 2:
                    nextView = new NextFocusChild(mChildList.get(0), null, null, mChildList.get(1));
                    break;
                default:
                    break;
            }
            if (null != nextView) {
                curChild.setNextFocusChild(nextView);
            }
        }
    }

    /**
     * Fixed links for a six-block page, traced from the cases: 0 goes right to 1; 1 left to 0,
     * right to 4, down to 2; 2 left to 0, right to 3, up to 1; 3 left to 2, right to 5, up to 1; 4
     * left to 1, down to 5; 5 left to 3, up to 4. It reads indices up to 5, so the list needs six
     * entries.
     */
    void homeBindNext() {
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo curChild = mChildList.get(i);
            NextFocusChild nextView = null;
            switch (i) {
                case 0:
                    nextView = new NextFocusChild(null, mChildList.get(1), null, null);
                    break;
                case 1:
                    nextView = new NextFocusChild(mChildList.get(0), mChildList.get(4), mChildList.get(2), null);
                    break;
                case 2:
                    nextView = new NextFocusChild(mChildList.get(0), mChildList.get(3), null, mChildList.get(1));
                    break;
                case 3:
                    nextView = new NextFocusChild(mChildList.get(2), mChildList.get(5), null, mChildList.get(1));
                    break;
                case 4:
                    nextView = new NextFocusChild(mChildList.get(1), null, mChildList.get(5), null);
                    break;
                case 5:
                    nextView = new NextFocusChild(mChildList.get(3), null, null, mChildList.get(4));
                    break;
                default:
                    break;
            }
            if (null != nextView) {
                curChild.setNextFocusChild(nextView);
            }
        }
    }

    /**
     * Plays the leaving animation when focus passes to the previous page: the focused block slides
     * 300 px left while scaling by the size ratio to nextPageChild, and when the slide ends the
     * animation flag is cleared and the PagerMove listener is told to start the page move.
     * _curChild must be set.
     */
    public void switchViewToPrePager(ChildInfo nextPageChild) {
        Log.i(TAG, "switchViewToPrePager: ");

        if (nextPageChild == null) {
            return;
        }
        BaseBlockViewImpl curView = _curChild.getView();
        if (curView != null) {
            bringChildToFront(curView);
            // Raised on this and, through PagerMove, on all pages, so onKeyDown ignores keys until
            // the end listener clears it.
            changeInAnimationStatus(true);


            AnimationSet set = new AnimationSet(true);

            set.setFillAfter(false);
            TranslateWithScaleAnimation mTransAnimation1 = new TranslateWithScaleAnimation(TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, -300,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0);


            mTransAnimation1.setFillAfter(false);
            mTransAnimation1.setDuration(_switchAnimationTime);
            mTransAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
            mTransAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeInAnimationStatus(false);
                    if (_pagerMove != null) {
                        _pagerMove.startMovePage();
                    }
                }
            });

            set.addAnimation(mTransAnimation1);


            float fromSizeX = _curChild.getWidthFlag();
            float fromSizeY = _curChild.getHeightFlag();
            float toSizeX = nextPageChild.getWidthFlag();
            float toSizeY = nextPageChild.getHeightFlag();
            // The pivot comes from the target block's size, not from the block being animated.
            float centerX = nextPageChild.getView().getWidth() / 2.0f;
            float centerY = nextPageChild.getView().getHeight() / 2.0f;


            // Ratio of target to current factors; leaving a 2x1 block for a 1x1 block gives 0.5
            // across and 1.0 down.
            float lastSizeX = toSizeX / fromSizeX;
            float lastSizeY = toSizeY / fromSizeY;
            set.addAnimation(ViewPageAnimation.getInstance().getScaleFocusAnimation(lastSizeX, lastSizeY, centerX, centerY));

            set.setDuration(_switchAnimationTime);

            curView.startAnimation(set);


            AnimationSet animationSet = new AnimationSet(true);

            animationSet.setFillAfter(false);

            int fromX = _curChild.getView().getLeft() - (int) (_scaleX * fromSizeX) - (int) (_focusOffsetX * fromSizeX);
            int fromY = _curChild.getView().getTop() - (int) (_scaleY * fromSizeY) - (int) (_focusOffsetY * fromSizeY);

            int toX = fromX - 150;
            int toY = fromY;

            int offsetAnimationX = 30;

            int _lastX = (int) (fromX / fromSizeX) + offsetAnimationX;
            int _lastY = (int) (fromY / fromSizeY);
            int _lastMoveX = (int) (toX / toSizeX);
            int _lastMoveY = (int) (toY / toSizeY);

            animationSet.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromSizeX, toSizeX, fromSizeY, toSizeY);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(_switchAnimationTime);
            animationSet.addAnimation(scaleAnimation);

            animationSet.setDuration(_switchAnimationTime);
        }
    }

    /**
     * Same leaving animation as switchViewToPrePager, but the focused block slides 700 px to the
     * right.
     */
    public void switchViewToNextPager(ChildInfo nextPageChild) {
        Log.i(TAG, "switchViewToNextPager: ");
        if (nextPageChild == null) {
            return;
        }
        BaseBlockViewImpl curView = _curChild.getView();
        if (curView != null) {
            bringChildToFront(curView);
            changeInAnimationStatus(true);

            AnimationSet set = new AnimationSet(true);

            set.setFillAfter(false);
            TranslateWithScaleAnimation mTransAnimation1 = new TranslateWithScaleAnimation(TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 700,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0);


            mTransAnimation1.setFillAfter(false);
            mTransAnimation1.setDuration(_switchAnimationTime);
            mTransAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
            mTransAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeInAnimationStatus(false);
                    if (_pagerMove != null) {
                        _pagerMove.startMovePage();
                    }
                }
            });

            set.addAnimation(mTransAnimation1);


            float fromSizeX = _curChild.getWidthFlag();
            float fromSizeY = _curChild.getHeightFlag();
            float toSizeX = nextPageChild.getWidthFlag();
            float toSizeY = nextPageChild.getHeightFlag();
            float centerX = nextPageChild.getView().getWidth() / 2.0f;
            float centerY = nextPageChild.getView().getHeight() / 2.0f;


            float lastSizeX = toSizeX / fromSizeX;
            float lastSizeY = toSizeY / fromSizeY;
            set.addAnimation(ViewPageAnimation.getInstance().getScaleFocusAnimation(lastSizeX, lastSizeY, centerX, centerY));

            set.setDuration(_switchAnimationTime);

            curView.startAnimation(set);


            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(false);
            int fromX = _curChild.getView().getLeft() - (int) (_scaleX * fromSizeX) - (int) (_focusOffsetX * fromSizeX);
            int fromY = _curChild.getView().getTop() - (int) (_scaleY * fromSizeY) - (int) (_focusOffsetY * fromSizeY);

            int toX = fromX + 350;
            int toY = fromY;

            int offsetAnimationX = 30;

            int _lastX = (int) (fromX / fromSizeX) + offsetAnimationX;
            int _lastY = (int) (fromY / fromSizeY);
            int _lastMoveX = (int) (toX / toSizeX);
            int _lastMoveY = (int) (toY / toSizeY);

            animationSet.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromSizeX, toSizeX, fromSizeY, toSizeY);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(_switchAnimationTime);
            animationSet.addAnimation(scaleAnimation);

            animationSet.setDuration(_switchAnimationTime);
        }
    }


    /**
     * Animates two blocks trading places: last moves and scales toward cur's position and size,
     * cur toward last's, and only when cur's animation ends are their contents exchanged by
     * switchViewData. Null arguments or the same block on both sides return without any change.
     */
    void switchView(ChildInfo last, ChildInfo cur) {
        Log.i(TAG, "switchView: ");

        if (last == null || cur == null || last == cur) {
            return;
        }
        _switchLast = last;
        _switchCur = cur;
        BaseBlockViewImpl lastView = last.getView();
        BaseBlockViewImpl curView = cur.getView();
        if (lastView != null && curView != null) {
            //last view bring to front;
            bringChildToFront(lastView);

            // This alpha animation is built but not added to either set below.
            AlphaAnimation al = new AlphaAnimation(0.5f, 1.0f);
            al.setFillAfter(true);
            al.setDuration(_switchAnimationTime);
            al.setInterpolator(new AccelerateDecelerateInterpolator());
            int fromX = lastView.getLeft();
            int fromY = lastView.getTop();
            int toX = curView.getLeft();
            int toY = curView.getTop();

            int X1 = toX - fromX;
            int Y1 = toY - fromY;

            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            float fromSizeX = last.getWidthFlag();
            float fromSizeY = last.getHeightFlag();
            float toSizeX = cur.getWidthFlag();
            float toSizeY = cur.getHeightFlag();

            float fromcenterX = _switchLast.getView().getWidth() / 2.0f;
            float fromcenterY = _switchLast.getView().getHeight() / 2.0f;
            float centerX = _switchCur.getView().getWidth() / 2.0f;
            float centerY = _switchCur.getView().getHeight() / 2.0f;


            float lastSizeX = toSizeX / fromSizeX;
            float lastSizeY = toSizeY / fromSizeY;
            float curSizeX = fromSizeX / toSizeX;
            float curSizeY = fromSizeY / toSizeY;
            // Each offset is divided by the size ratio of the set it goes in; moving 300 px right
            // from a 1-wide to a 2-wide block gives lastSizeX 2 and _lastMoveX 150.
            int _lastMoveX = (int) (X1 / lastSizeX);
            int _lastMoveY = (int) (Y1 / lastSizeY);

            set.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(0, _lastMoveX, 0, _lastMoveY));
            set.addAnimation(ViewPageAnimation.getInstance().getScaleFocusAnimation(lastSizeX, lastSizeY, centerX, centerY));
            set.setDuration(_switchAnimationTime);


            lastView.startAnimation(set);


            int X2 = fromX - toX;
            int Y2 = fromY - toY;
            // The reverse move uses the inverse ratio; with X2 = -300 and curSizeX 0.5, _curMoveX
            // is -600.
            int _curMoveX = (int) (X2 / curSizeX);
            int _curMoveY = (int) (Y2 / curSizeY);

            AnimationSet set1 = new AnimationSet(true);
            set1.setFillAfter(true);
            TranslateWithScaleAnimation mTransAnimation1 = new TranslateWithScaleAnimation(TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, _curMoveX,
                    TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, _curMoveY);

            mTransAnimation1.setFillAfter(false);
            mTransAnimation1.setDuration(_switchAnimationTime);
            mTransAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
            mTransAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Only cur's animation has a listener, so this callback alone clears the animation
                // flag and swaps the data for the pair.
                @Override
                public void onAnimationEnd(Animation animation) {
                    changeInAnimationStatus(false);
                    switchViewData(_switchLast, _switchCur);
                }
            });

            set1.addAnimation(mTransAnimation1);

            set1.addAnimation(ViewPageAnimation.getInstance().getScaleFocusAnimation(curSizeX, curSizeY, fromcenterX, fromcenterY));
            set1.setDuration(_switchAnimationTime);

            // Set before starting so keys pressed during the 150 ms swap are swallowed by
            // onKeyDown.
            changeInAnimationStatus(true);
            curView.startAnimation(set1);
        }
    }


    /**
     * Puts one item into the focused block: icon and title on the view, the item as view tag and
     * as appItemInfo of the matching mChildList entry, then writes it to the database. _curChild
     * must be set.
     */
    public void switchViewData(AppItem cur) {
        Log.i(TAG, "switchViewData: " + cur._sortIndex);

        BaseBlockViewImpl img1 = _curChild.getView();
        img1.setAppIconBitmap(cur._icon, IBlockView.AppIconDirection.CENTER);
        img1.setTitle(cur._title, IBlockView.TitleDirection.CENTER);

        // getIndex is the list position assigned in createChlidInfo, so this replaces the item of
        // the entry at that position.
        int lastIndex = _curChild.getIndex();
        mChildList.get(lastIndex).appItemInfo = cur;
        _curChild.getView().setTag(cur);
        changeDataBaseChildCount(_curChild);
    }


    /**
     * Exchanges everything two blocks show: icons, titles, sort indexes, AppItems and view tags,
     * then writes both items back. Both blocks need a non-null appItemInfo.
     */
    public void switchViewData(ChildInfo last, ChildInfo cur) {
        Log.i(TAG, "switchViewData: ");

        BaseBlockViewImpl img1 = last.getView();
        BaseBlockViewImpl img2 = cur.getView();
        Bitmap dr1 = img1.getAppIconBmp();
        Bitmap dr2 = img2.getAppIconBmp();
        img1.setAppIconBitmap(dr2, IBlockView.AppIconDirection.CENTER);
        img2.setAppIconBitmap(dr1, IBlockView.AppIconDirection.CENTER);

        String txt1 = img1.getTitle();
        String txt2 = img2.getTitle();
        img1.setTitle(txt2, IBlockView.TitleDirection.CENTER);
        img2.setTitle(txt1, IBlockView.TitleDirection.CENTER);

        // Starting a new animation on each view replaces the fill-after animations switchView left
        // running on them.
        img1.startAnimation(ViewPageAnimation.getInstance().getOriginSizeAnimation());
        img2.startAnimation(ViewPageAnimation.getInstance().getOriginSizeAnimation());

        int lastIndex = last.getIndex();
        int curIndex = cur.getIndex();

        // Sort indexes trade before the items move: with 3 and 7, last's item gets 7 and cur's
        // gets 3, and when last and cur are the entries stored at their indexes the items then
        // change blocks, so each position keeps the sort index it had while the items swap places.
        int lastCount = last.appItemInfo._sortIndex;
        int curCount = cur.appItemInfo._sortIndex;
        last.appItemInfo._sortIndex = curCount;
        cur.appItemInfo._sortIndex = lastCount;

        AppItem lastAppItem = last.appItemInfo;
        AppItem curAppItem = cur.appItemInfo;

        mChildList.get(lastIndex).appItemInfo = curAppItem;
        mChildList.get(curIndex).appItemInfo = lastAppItem;
        last.getView().setTag(curAppItem);
        cur.getView().setTag(lastAppItem);
        changeDataBaseChildCount(last);
        changeDataBaseChildCount(cur);
    }

    /**
     * Finds the stored row by the block's package name and overwrites it with the block's AppItem;
     * a package with no row is left as is. The DAO is opened and closed on every call.
     */
    void changeDataBaseChildCount(ChildInfo childInfo) {
        Log.i(TAG, "changeDataBaseChildCount: ");
        if (childInfo != null) {
            //change data base!
            AppItemDao itemDao = new AppItemDao(mContext);
            AppItem appItem = itemDao.getAppItemByPackageName(childInfo.appItemInfo._packageName);
            if (appItem != null) {
                itemDao.update(childInfo.appItemInfo, appItem._id);
            }
            itemDao.closeDatabase();
        }
    }

    /**
     * Same lookup and update as changeDataBaseChildCount(ChildInfo);
     * changeDataBaseChildCount(ChildInfo, ChildInfo) calls it for both blocks.
     */
    void changeDataBase(ChildInfo childInfo) {
        Log.i(TAG, "changeDataBase: ");
        if (childInfo != null) {
            //change data base!
            AppItemDao itemDao = new AppItemDao(mContext);
            AppItem appItem = itemDao.getAppItemByPackageName(childInfo.appItemInfo._packageName);
            if (appItem != null) {
                itemDao.update(childInfo.appItemInfo, appItem._id);
            }
            itemDao.closeDatabase();
        }
    }

    void changeDataBaseChildCount(ChildInfo last, ChildInfo cur) {
        changeDataBase(last);
        changeDataBase(cur);
    }


    void initEdgeIcon() {
        //do nothing !
    }

    void initBackBlock() {
    }

    /**
     * Must be called before the first measure pass that runs with data ready, because that pass
     * fixes the block sizes.
     */
    public void setCellSize(int nCellWidth, int nCellHeight) {
        mCellWidth = nCellWidth;
        mCellHeight = nCellHeight;
    }

    /**
     * Hook for subclasses to fill _arrFactor; left empty, every block falls back to the 2x1 factor
     * of getFactor.
     */
    void initFactors() {
    }

    /**
     * Width and height of a block, counted in grid cells.
     */
    class Factor {
        int factorX = 1;
        int factorY = 1;

        public Factor(int x, int y) {
            factorX = x;
            factorY = y;
        }
    }

    /**
     * Indices past the end of _arrFactor get a new 2x1 factor; with three factors defined, index 3
     * gets 2x1.
     */
    public Factor getFactor(int index) {
        if (index < _arrFactor.size()) {
            return _arrFactor.get(index);
        } else
            return new Factor(2, 1);
    }

    /**
     * Builds the ChildInfo for block index: attaches the click listener if one is set, takes the
     * block's size factor, asks cellPos for the next free cell and reserves every cell the factor
     * covers from there. Returns null when no free cell is left, in which case nothing is
     * reserved.
     */
    public ChildInfo createChlidInfo(int index) {
        BaseBlockViewImpl textView = _arrView.get(index);

        // click listener
        if (_clickListener != null) {
            // _clickListener is a Context cast to View.OnClickListener, so the context passed to
            // setupViews must implement that interface; it is set only by setupViews, so blocks
            // created earlier get no listener here.
            textView.setOnClickListener((OnClickListener) _clickListener);
        }

        Factor factor = getFactor(index);
        int nXFactor = factor.factorX;
        int nYFactor = factor.factorY;


        int nPos = cellPos.calculateIndex();
        if (nPos == -1) {
            return null;
        }

        ChildInfo info = new ChildInfo(textView, null, nXFactor, nYFactor, nPos);
        // _backgroundView must already hold an entry at this index.
        info.backgroundView = _backgroundView.get(index);
        info.setIndex(index);

        // Reserving the covered cells lets later calculateIndex calls skip them; _lastIndexPos
        // records where this block started.
        cellPos.cusumeIndex(nPos, nXFactor, nYFactor, info);
        _lastIndexPos = nPos;

        return info;
    }

    /**
     * Adds each block followed by its background; since later children draw on top, background i
     * lies above block i but below block i + 1 until bringChildToFront reorders them.
     */
    void addAllView() {
        Log.i(TAG, "###addAllView....");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int nCount = _arrView.size();
        for (int i = 0; i < nCount; i++) {
            addView(_arrView.get(i), params);
            addView(_backgroundView.get(i), params);

        }
    }

    /**
     * Hook that setupViews calls once per item to put the item's data on block index.
     */
    void bindViewData(AppItem appitem, int index) {
    }

    /**
     * Hides the block, its background and its mirror and clears its tag. If that block held focus,
     * focus goes to the nearest previous entry still shown; entry 0 keeps it. backgroundView must
     * be non-null.
     */
    void setViewUnVisable(int index) {
        Log.i(TAG, "setViewUnVisable: " + index);
        ChildInfo info = mChildList.get(index);
        BaseBlockViewImpl inAppView = info.getView();
        ImageView backView = info.backgroundView;
        if (inAppView == null) {
            DebugUtil.print(TAG, "bindViewData Err!!!");
            return;
        }

        // The mirror image is hidden whenever one exists, before the other views.
        ImageView mirroView = info.mirrorImageView;
        if (mirroView != null) {
            mirroView.setVisibility(View.INVISIBLE);
        }


        inAppView.setTag(null);
        inAppView.setVisibility(View.INVISIBLE);
        backView.setVisibility(View.INVISIBLE);
        mChildList.get(index)._isVisable = false;

        // Focus is compared by cell number: if the hidden block's cell matches the focused block's
        // cell, focus has to move.
        _unvisablePos = info.getCellNumber();
        if (_curChild != null) {
            _focusPos = _curChild.getCellNumber();
        }

        // Example: hiding index 3 while it has focus, with index 2 already hidden and 1 shown,
        // walks prev from 2 to 1 and focus moves to 1. The walk stops at index 0 whether or not 0
        // is shown.
        if (_unvisablePos == _focusPos) {
            //設置焦点；
            if (index > 0) {
                int prev = index - 1;
                while (prev > 0 && !mChildList.get(prev)._isVisable) {
                    prev--;
                }
                ChangeFocus(info, mChildList.get(prev));
                _curChild = mChildList.get(prev);
                _lastChild = _curChild;
            }
        }
    }

    /**
     * Shows the block and its mirror and marks it visible; the background view is not touched
     * here, the focus animation shows it.
     */
    void setViewVisable(int index) {
        Log.i(TAG, "setViewVisable: " + index);
        ChildInfo info = mChildList.get(index);
        BaseBlockViewImpl inAppView = info.getView();
        ImageView mirroView = info.mirrorImageView;
        if (mirroView != null) {
            mirroView.setVisibility(View.VISIBLE);
        }
        if (inAppView == null) {
            DebugUtil.print(TAG, "bindViewData Err!!!");
            return;
        }
        inAppView.setVisibility(View.VISIBLE);
        mChildList.get(index)._isVisable = true;
    }



    /**
     * Binds the items to the first arrParam.size() blocks, shows blocks newly covered, hides the
     * rest, resets animations and picks block 0 as focus when there is none. A null or empty list
     * marks data not ready; more items than blocks logs and returns with nothing bound.
     */
    public void setupViews(ArrayList<AppItem> arrParam, Context clickListener, int cellCountX, int cellCountY, boolean isFirstShow) {
        Log.i(TAG, "setupViews");

        if (arrParam == null || arrParam.size() <= 0) {
            isDataReady = false;
            return;
        }

        _clickListener = clickListener;

        if (arrParam.size() > mChildList.size()) {
            DebugUtil.print(TAG, "setupViewsErr!!!");
            return;
        }

        int nListCount = arrParam.size();
        for (int i = 0; i < nListCount; i++) {
            bindViewData(arrParam.get(i), i);
        }

        // Only indices from the previous count upward are shown: going from 4 to 6 items shows
        // indices 4 and 5; going from 6 to 4 runs no iteration and the hide loop below handles
        // indices 4 onward.
        for (int i = _lastViewSize; i < nListCount; i++) {
            setViewVisable(i);
        }

        int nChildListCount = mChildList.size();
        for (int i = arrParam.size(); i < nChildListCount; i++) {
            // Hiding may move focus back to an earlier block through setViewUnVisable.
            setViewUnVisable(i);
        }

        // This reset loops over the previous count, because _lastViewSize is updated only a few
        // lines below.
        this.ResetAllViewAnimation();

        // After the first show, every bound block plays the 3D flip animation.
        if (!isFirstShow) {
            RotateAllViewAnimation();
        }

        _lastViewSize = arrParam.size();
        if (_lastChild == null || _curChild == null) {
            if (mChildList.size() <= 0) {
                DebugUtil.print(TAG, "onKeyDown Err");
                return;
            }
            _lastChild = mChildList.get(0);
            _curChild = _lastChild;
        }
    }

    void RotateAllViewAnimation() {
        Log.i(TAG, "RotateAllViewAnimation: ");
        for (int i = 0; i < _lastViewSize; i++) {
            Rotate3dAnimation(_arrView.get(i));
        }
    }

    /**
     * Enters DELETE mode; isDelete true makes focus show delete icons, false move icons, through
     * _isInsertMove. No animation starts here; the focus animations pick the mode up on the next
     * move.
     */
    public void DeleteAllViewAnimation(boolean isDelete) {
        Log.i(TAG, "DeleteAllViewAnimation: ");
        _blockStatus = BLOCKSTATUS.DELETE;
        if (isDelete) {
            _isInsertMove = false;
        } else {
            _isInsertMove = true;
        }
    }

    /**
     * Returns to MOVE mode and plays the origin-size animation on each of the first _lastViewSize
     * blocks.
     */
    public void ResetAllViewAnimation() {
        Log.i(TAG, "ResetAllViewAnimation: ");
        _blockStatus = BLOCKSTATUS.MOVE;
        this._isInsertMove = false;
        for (int i = 0; i < _lastViewSize; i++) {
            _arrView.get(i).startAnimation(ViewPageAnimation.getInstance().getOriginSizeAnimation());
        }
    }


    /**
     * Flips the view 180 degrees about its centre over 500 ms after a 50 ms delay; the centre uses
     * the view's current size, so a view not yet laid out turns about its top-left corner.
     */
    void Rotate3dAnimation(View view) {
        Log.i(TAG, "Rotate3dAnimation: ");
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight() / 2.0f;
        final Rotate3dAnimation in = new Rotate3dAnimation(0, 180, centerX, centerY, 0.0f, true);
        in.setDuration(500);
        in.setStartOffset(50);
        in.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(in);
    }


    /**
     * Empty, so no scroller animates the content; scroll position changes only through scrollTo.
     */
    @Override
    public void computeScroll() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Sizes each block from its factor: width = cell width * width factor, plus an extra gap
     * allowance for 3- and 4-wide blocks; height = cell height * height factor + gap * (height
     * factor / 2 - 1). With cell 200x100 and gap 3: a 4x2 block is 800 + 6 = 806 by 200 + 0 = 200;
     * a 3x1 block is 600 + 18 / 4 = 604 by 100 - 3 = 97.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure: isDataReady:" + isDataReady);
        Log.i(TAG, "onMeasure: _isMeasure:" + _isMeasure);

        if (!isDataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (_isMeasure) {
            // children already measured
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            View childView = childInfo.getView();
            ImageView imgView = childInfo.backgroundView;
            int childWidthSpec = 0;
            int childHeightSpec = 0;

            if (childInfo != null) {
                int widthFactor = childInfo.getWidthFlag();
                int heightFactor = childInfo.getHeightFlag();

                int childWidth = mCellWidth * widthFactor;
                int childHeight = (mCellHeight * heightFactor) + (singleOffsety * ((heightFactor / 2) - 1));

                int nOff = 0;
                if (widthFactor == 4 || widthFactor == 3) {
                    nOff = singleOffsetx * 2 * widthFactor / 4;
                }


                childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth + nOff, MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            }

            if (i == 0) {
                int childWidth = mCellWidth;
                int childHeight = mCellHeight;

                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            }

            // The background image gets the same exact size as its block; onLayout then gives it a
            // larger frame.
            childView.measure(childWidthSpec, childHeightSpec);
            if (imgView != null) {
                imgView.measure(childWidthSpec, childHeightSpec);
            }
        }

        setMeasuredDimension(widthSize, heightSize);
        _isMeasure = true;
    }

    /**
     * Places each block at its cell and gives each background a frame that reaches past the block
     * by scaled margins chosen by index: index 0 grows 200 right and down, indices 2, 4 and 6 grow
     * 200 left, right and down, index 8 grows 200 left, 80 right and 200 down, and all others get
     * the centred shadow frame.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.i(TAG, "onLayout: changed =>" + changed);
        if (_isLayoutAndAddView) {
            return;
        }

        int nCount = mChildList.size();


        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            View childView = childInfo.getView();
            ImageView imgView = childInfo.backgroundView;
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int cellIndex = childInfo.getCellNumber();

            if (i == 0) {
                childView.layout(getCellLeft(cellIndex), getCellTop(cellIndex), getCellLeft(cellIndex) + childWidth, getCellTop(cellIndex) + childHeight);
                // Margins a block gains when scaled by _scaleSize, from the base cell size: a 200
                // x 100 cell at 1.15 gives 15 and 7.
                _scaleX = (int) ((_scaleSize * mCellWidth - mCellWidth) / 2);
                _scaleY = (int) ((_scaleSize * mCellHeight - mCellHeight) / 2);
                if (imgView != null) {
                    imgView.layout(getCellLeft(cellIndex), getCellTop(cellIndex), (int) (getCellLeft(cellIndex) + childWidth + Launcher.g_fscale * 200), (int) (getCellTop(cellIndex) + childHeight + Launcher.g_fscale * 200));
                }
                _isLayout = true;
            } else {
                childView.layout(getCellLeft(cellIndex), getCellTop(cellIndex), getCellLeft(cellIndex) + childWidth, getCellTop(cellIndex) + childHeight);

                if (i == 2 || i == 4 || i == 6) {
                    if (imgView != null)
                        imgView.layout((int) (getCellLeft(cellIndex) - Launcher.g_fscale * 200), getCellTop(cellIndex), (int) (getCellLeft(cellIndex) + childWidth + Launcher.g_fscale * 200), (int) (getCellTop(cellIndex) + childHeight + Launcher.g_fscale * 200));
                } else if (i == 8) {
                    imgView.layout((int) (getCellLeft(cellIndex) - Launcher.g_fscale * 200), getCellTop(cellIndex), (int) (getCellLeft(cellIndex) + childWidth + Launcher.g_fscale * 80), (int) (getCellTop(cellIndex) + childHeight + Launcher.g_fscale * 200));
                } else {
                    //center shadow;
                    if (imgView != null)
                        imgView.layout((int) (getCellLeft(cellIndex) - Launcher.g_fscale * 110), (int) (getCellTop(cellIndex) - Launcher.g_fscale * 150), (int) (getCellLeft(cellIndex) + childWidth + Launcher.g_fscale * 105), (int) (getCellTop(cellIndex) + childHeight + Launcher.g_fscale * 133));
                }


            }
        }
        _isLayoutAndAddView = true;
        // The end of the first layout clears the animation flag on all pages so key input is
        // accepted.
        changeInAnimationStatus(false);
    }

    /**
     * Folds cell numbers of the second and third rows back to a column, then returns cell width *
     * column + both left paddings + (column + 1) * gap. With MaxCellX 11, cell 13 becomes column
     * 2, and a 200 px cell with gap 3 gives 400 + 9 plus paddings. Cell numbers from 3 * MaxCellX
     * upward are not folded.
     */
    private int getCellLeft(int cellIndex) {
        if (cellIndex >= MaxCellX && cellIndex < MaxCellX * 2) {
            cellIndex -= MaxCellX;
        }
        if (cellIndex >= MaxCellX * 2 && cellIndex < MaxCellX * 3) {
            cellIndex -= MaxCellX * 2;
        }

        int xOffset = cellIndex % MaxCellX;
        return (mCellWidth * cellIndex) + getPaddingLeft() + _PagerPaddingLeft + ((xOffset + 1) * singleOffsetx);
    }

    /**
     * Row is cell number / MaxCellX; top = cell height * row + both top paddings + row * gap. With
     * MaxCellX 11, cell 13 is row 1: one cell height plus one gap below the paddings.
     */
    private int getCellTop(int cellIndex) {
        int index = cellIndex / MaxCellX;
        int yOffset = cellIndex / MaxCellX;
        return (mCellHeight * index) + getPaddingTop() + _PagerPaddingTop + singleOffsety * yOffset;
    }


    /**
     * Tracks horizontal drag distance without scrolling, and consumes every event once the page
     * has children so touches do not fall through to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0)
            return super.onTouchEvent(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                mLastMotionXRemainder = 0;
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(pointerIndex);
                // The stored remainder carries the fractional part between events: from 100 with
                // remainder 0, x = 97.4 gives delta 2.6, so mLastMotionX becomes 97.4 and the
                // remainder 0.6; a next x of 97.0 then gives 97.4 + 0.6 - 97.0 = 1.0.
                final float deltaX = mLastMotionX + mLastMotionXRemainder - x;
                mTotalMotionX += Math.abs(deltaX);

                if (Math.abs(deltaX) >= 1.0f) {
                    mLastMotionX = x;
                    mLastMotionXRemainder = deltaX - (int) deltaX;
                } else {
                    // Moves under one pixel only wake the scroll bars; the last x is kept so small
                    // moves add up.
                    awakenScrollBars();
                }
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Sum of the measured widths plus 5 px for every child except the last; 0 with no children.
     */
    private int getMaxScrollX() {
        if (getChildCount() <= 0) {
            return 0;
        } else {
            int width = 0;
            for (int i = 0; i < getChildCount() - 1; i++) {
                width += getChildAt(i).getMeasuredWidth() + 5;
            }
            return width;
        }
    }

    /**
     * Position scrollBy adds to, kept in step with what scrollTo applied.
     */
    private int mLastScrollX;

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(mLastScrollX + x, y);
    }

    /**
     * Positions at or below 0, and positions at or beyond getMaxScrollX, both reset scroll to 0;
     * only positions strictly between take effect.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (x <= 0) {
            mLastScrollX = 0;
            super.scrollTo(0, y);
        } else if (x >= getMaxScrollX()) {
            mLastScrollX = 0;
            super.scrollTo(0, y);
        } else {
            mLastScrollX = x;
            super.scrollTo(x, y);
        }
    }

    /**
     * Default for key events forwarded from another page: consumed without any change here.
     */
    public boolean onKeyDownFromOtherPage(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Context doubling as the block click listener; createChlidInfo casts it to
     * View.OnClickListener.
     */
    Context _clickListener = null;

    public ChildInfo getCurentChildInfo() {
        return _curChild;
    }

    /**
     * Brings the focused block to the front, runs the focus change, then restores full background
     * alpha and replays the focus animation through stopScaleAnimation.
     */
    void initBlockSize() {
        if (_curChild != null) {

            BaseBlockViewImpl childView = _curChild.getView();
            if (childView == null) {
                return;
            }
            childView.bringToFront();
            ScaleBlockView();
            this.stopScaleAnimation();
        }
    }

    /**
     * Toggles the delete look: in DELETE mode it hides the focused block's delete icon and asks
     * PagerMove to reset all animations; otherwise it shows a delete or move icon on the focused
     * block and asks PagerMove to start its shake. _blockStatus is not changed here, and
     * _pagerMove must be set since both branches call it.
     */
    public void callShark(boolean isDelete) {
        if (_blockStatus == BLOCKSTATUS.DELETE) {
            if (_curChild != null && _curChild.getView() != null) {
                _curChild.getView().showDeleteIcon(false);
            }
            _pagerMove.resetAllAnimation();
        } else {
            if (isDelete) {
                if (_curChild != null && _curChild.getView() != null) {
                    _curChild.getView().showDeleteIcon(true);
                }
            } else {
                if (_curChild != null && _curChild.getView() != null) {
                    _curChild.getView().showMoveIcon(true);
                }
            }
            _pagerMove.sharkAllAnimation(isDelete);
        }

        ScaleBlockView();
    }

    /**
     * Toggles the move look for INSERT mode the same way, asking PagerMove to turn the move view
     * off when already in INSERT and on otherwise; unlike callShark it tolerates a null
     * _pagerMove.
     */
    public void callInsert() {
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if (_curChild != null && _curChild.getView() != null) {
                _curChild.getView().showMoveIcon(false);
            }
            if (_pagerMove != null) {
                _pagerMove.setAllPagerMoveView(false);
            }
        } else {
            if (_curChild != null && _curChild.getView() != null) {
                _curChild.getView().showMoveIcon(true);
            }
            if (_pagerMove != null) {
                _pagerMove.setAllPagerMoveView(true);
            }
        }
        ScaleBlockView();
    }

    @SuppressLint("NewApi")
    public void callOK() {
        Log.i(TAG, "callOK: 22222222");
        // Fires the click listener that createChlidInfo attached to the focused block; _curChild
        // must be set.
        _curChild.getView().callOnClick();
    }

    /**
     * Dims every block background to alpha 150 of 255 while focus leaves the page; mutate() keeps
     * the change from reaching other drawables loaded from the same resource.
     */
    public void startScaleAnimation() {
        if (_arrView != null) {
            int nCount = _arrView.size();
            for (int i = 0; i < nCount; i++) {
                BaseBlockViewImpl baseBlockViewImpl = _arrView.get(i);
                if (baseBlockViewImpl != null && baseBlockViewImpl.getBackground() != null) {
                    Drawable background = baseBlockViewImpl.getBackground().mutate();
                    if (background != null) {
                        background.setAlpha(150);
                    }
                }
            }
        }
    }

    /**
     * Restores every block background to full alpha, undoing startScaleAnimation.
     */
    public void stopAnimation() {
        if (_arrView != null) {
            int nCount = _arrView.size();
            for (int i = 0; i < nCount; i++) {
                BaseBlockViewImpl baseBlockViewImpl = _arrView.get(i);
                if (baseBlockViewImpl != null && baseBlockViewImpl.getBackground() != null) {
                    Drawable background = baseBlockViewImpl.getBackground().mutate();
                    if (background != null) {
                        background.setAlpha(255);
                    }
                }
            }
        }
    }

    /**
     * Restores full background alpha like stopAnimation, then replays the focus animation on the
     * focused block.
     */
    public void stopScaleAnimation() {
        if (_arrView != null) {
            int nCount = _arrView.size();
            for (int i = 0; i < nCount; i++) {
                BaseBlockViewImpl baseBlockViewImpl = _arrView.get(i);
                if (baseBlockViewImpl != null && baseBlockViewImpl.getBackground() != null) {
                    Drawable background = baseBlockViewImpl.getBackground().mutate();
                    if (background != null) {
                        background.setAlpha(255);
                    }
                }
            }
        }
        if (_curChild != null) {
            BaseBlockViewImpl childView = _curChild.view;
            this.curBlockAnimation(childView);
        }
    }


    /**
     * Sets the flag here and, through PagerMove, on every page, so no page takes keys during the
     * animation.
     */
    void changeInAnimationStatus(boolean isStatus) {
        _isInAnimationStatus = isStatus;
        if (_pagerMove != null) {
            _pagerMove.setAllPagerInAnimationStatus(isStatus);
        }
    }


    /**
     * Sets the flag on this page only; PagerMove is not told.
     */
    public void setInAnimationStatus(boolean isStatus) {
        _isInAnimationStatus = isStatus;
    }


    /**
     * Moves focus inside the page when a neighbour exists in the pressed direction and then runs
     * ScaleBlockView; at an edge it drops the focus look and hands the move to PagerMove. Every
     * key is consumed except when no focus can be picked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys during an animation are swallowed so focus cannot move while blocks are still in
        // motion.
        if (_isInAnimationStatus) {
            return true;
        }


        // With no focus yet, the first key only selects block 0; control then reaches
        // ScaleBlockView below to show it.
        if (_curChild == null) {
            if (mChildList.size() <= 0) {
                DebugUtil.print(TAG, "onKeyDown Err");
                return false;
            }
            _lastChild = mChildList.get(0);
            _curChild = _lastChild;
        } else {
            // Every block must have been linked by one of the bind methods, since its
            // NextFocusChild is read without a null check.
            NextFocusChild nextChild = _curChild.getNextFocusChild();
            ChildInfo downView = nextChild.getToDownView();
            ChildInfo upView = nextChild.getToUpView();
            ChildInfo leftView = nextChild.getToLeftView();
            ChildInfo rightView = nextChild.getToRightView();

            // SOFT_LEFT drops the focus look and dims all blocks without moving focus; SHIFT_RIGHT
            // undoes the dimming.
            if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
                ImageView lastBgview = _curChild.backgroundView;
                lastBgview.setVisibility(View.INVISIBLE);
                BaseBlockViewImpl baseView = _curChild.view;
                lastBlockAnimation(baseView);
                this.startScaleAnimation();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                stopAnimation();
                return true;
            }


            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    // MENU hands focus to the page below through moveDown, but only in MOVE mode;
                    // otherwise it falls through to ScaleBlockView.
                    if (_pagerMove != null && _blockStatus == BLOCKSTATUS.MOVE) {
                        ImageView lastBackgroundView = _lastChild.backgroundView;
                        lastBackgroundView.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        this.startScaleAnimation();
                        _pagerMove.moveDown();
                        return true;
                    }
                    break;
                // With an up neighbour, focus moves and control breaks to ScaleBlockView; without
                // one, only MOVE mode asks PagerMove for the page above, and the key is consumed
                // either way.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (upView != null) {
                        _curChild = upView;
                        break;
                    }
                    if (_pagerMove != null && _blockStatus == BLOCKSTATUS.MOVE) {
                        ImageView lastBackgroundView = _lastChild.backgroundView;
                        lastBackgroundView.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        this.startScaleAnimation();
                        _pagerMove.moveUp();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (downView != null) {
                        _curChild = downView;
                        break;
                    }
                    if (_pagerMove != null && _blockStatus == BLOCKSTATUS.MOVE) {
                        ImageView lastBackgroundView = _curChild.backgroundView;
                        lastBackgroundView.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        this.startScaleAnimation();
                        _pagerMove.moveDown();
                    }
                    return true;
                // At the left edge the page change happens in every mode; in INSERT mode PagerMove
                // is asked to carry the focused block's data to the previous page instead of a
                // plain page move.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (leftView != null) {
                        _curChild = leftView;
                        break;
                    }
                    if (_pagerMove != null) {
                        ImageView lastBackgroundView = _lastChild.backgroundView;
                        lastBackgroundView.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        this.startScaleAnimation();
                        if (_blockStatus != BLOCKSTATUS.INSERT) {
                            _pagerMove.movePre();
                        } else {
                            _pagerMove.moveAndSwitchDataPre(_curChild);
                        }
                    }
                    return true;
                // Same as left: INSERT mode moves the focused block's data to the next page, every
                // other mode moves to the next page.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (rightView != null) {
                        _curChild = rightView;
                        break;
                    }
                    if (_pagerMove != null) {
                        ImageView lastBackgroundView = _lastChild.backgroundView;
                        lastBackgroundView.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        this.startScaleAnimation();
                        if (_blockStatus != BLOCKSTATUS.INSERT) {
                            Log.e(TAG, "_blockStatus != BLOCKSTATUS.INSERT");
                            _pagerMove.moveNext();
                        } else {
                            Log.e(TAG, "_blockStatus == BLOCKSTATUS.INSERT");
                            _pagerMove.moveAndSwitchDataNext(_curChild);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_BUTTON_A:
                    if (_curChild != null) {
                        this.callOK();
                        return true;
                    }
                    break;
                // BACK in DELETE or INSERT mode toggles that mode off through callShark or
                // callInsert and then redraws focus; in MOVE mode with a listener it goes to the
                // previous page.
                case KeyEvent.KEYCODE_BACK:
                    if (_blockStatus == BLOCKSTATUS.DELETE) {
                        this.callShark(true);
                    } else if (_blockStatus == BLOCKSTATUS.INSERT) {
                        this.callInsert();
                    } else {
                        if (_pagerMove != null) {
                            this.startScaleAnimation();
                            ImageView lastBackgroundView = _lastChild.backgroundView;
                            lastBackgroundView.setVisibility(View.INVISIBLE);
                            BaseBlockViewImpl childView = _curChild.view;
                            lastBlockAnimation(childView);
                            _pagerMove.movePre();
                            return true;
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_HOME:
                    // jump to home page
                    if (_pagerMove != null) {
                        _pagerMove.comebackHomePage();
                    }
                    return true;

                // ALT_LEFT drops the focus look and dims all blocks, matching SOFT_LEFT; ALT_RIGHT
                // restores it through initBlockSize.
                case KeyEvent.KEYCODE_ALT_LEFT: {
                    this.startScaleAnimation();
                    ImageView lastBackgroundView = _lastChild.backgroundView;
                    lastBackgroundView.setVisibility(View.INVISIBLE);
                    BaseBlockViewImpl childView = _curChild.view;
                    lastBlockAnimation(childView);
                    return true;
                }
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    initBlockSize();
                    return true;
                // Keys not listed are consumed without moving focus.
                default:
                    return true;
            }
        }
        // Reached after a focus move inside the page, the first-key selection, and the cases that
        // break instead of returning.
        ScaleBlockView();
        return true;
    }

    /**
     * true enters INSERT mode, false returns to MOVE; DELETE is set only by
     * DeleteAllViewAnimation.
     */
    public void setMoveBlock(boolean isMove) {
        if (isMove) {
            _blockStatus = BLOCKSTATUS.INSERT;
        } else {
            _blockStatus = BLOCKSTATUS.MOVE;
        }
    }


    /**
     * Opens the system uninstall screen for the package through an ACTION_DELETE intent with a
     * package: URI.
     */
    public void uninstallBatch(String packageName, PackageManager mPackageManager) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        mContext.startActivity(intent);

    }

    /**
     * Returns true when the package may be uninstalled: an updated system app or any non-system
     * app. A package that cannot be found, or a system app without updates, returns false.
     */
    public boolean filterApp(PackageManager mPackageManager, String packageName) {
        //判断应用是否是预装应用，如果是，则不卸载，反之，则卸载
        PackageInfo packageInfo = null;

        try {
            packageInfo = mPackageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                // 针对已更新的系统应用
                return true;
            } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // 不是系统应用
                return true;
            } else {
                // 过滤掉系统应用
                return false;
            }
        }
    }



    /**
     * Removes the focus look from _lastChild: normal background drawable and focus hidden. In
     * INSERT mode it hides the move icon and swaps _lastChild with _curChild through switchView;
     * otherwise it hides the mode icon and shrinks the block from 1.1 back to 1. _lastChild must
     * be set.
     */
    void lastBlockAnimation(final BaseBlockViewImpl childView) {
        _lastChild.view.setBackgroundResource(R.drawable.other_normal_block);
        _lastChild.getView().showFoucs(false);
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if (_lastChild != null && _lastChild.getView() != null) {
                _lastChild.getView().showMoveIcon(false);
            }
            // switchView returns at once when _lastChild and _curChild are the same block, so keys
            // that do not move focus swap nothing.
            switchView(_lastChild, _curChild);
        } else {
            if (_isInsertMove) {
                if (_lastChild != null && _lastChild.getView() != null) {
                    _lastChild.getView().showMoveIcon(false);
                }
            } else {
                if (_lastChild != null && _lastChild.getView() != null) {
                    _lastChild.getView().showDeleteIcon(false);
                }
            }
            if (_lastChild != null) {
                // Reverses the 1.1 growth played by curBlockAnimation, about the block's centre.
                ScaleAnimation scale1 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scale1.setInterpolator((new AccelerateInterpolator(1.0f)));
                scale1.setDuration(150);
                scale1.setFillAfter(true);
                _lastChild.getView().startAnimation(scale1);
            }
            bringChildToFront(childView);
        }
    }

    /**
     * Gives the focused block its look for the current mode: move icon in INSERT; shake plus move
     * or delete icon in DELETE; in MOVE a 150 ms growth to 1.1, after which the background fades
     * in and the focus is shown. The orange block colour is set in every mode.
     */
    void curBlockAnimation(final BaseBlockViewImpl childView) {
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if (_curChild != null && _curChild.getView() != null) {
                _curChild.getView().showMoveIcon(true);
            }
        } else if (_blockStatus == BLOCKSTATUS.DELETE) {
            ViewPageAnimation.getInstance().shakeAnimation(childView);
            if (_isInsertMove) {
                if (_curChild != null && _curChild.getView() != null) {
                    _curChild.getView().showMoveIcon(true);
                }
            } else {
                if (_curChild != null && _curChild.getView() != null) {
                    _curChild.getView().showDeleteIcon(true);
                }
            }
        } else {
            ScaleAnimation scale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator((new AccelerateInterpolator(1.0f)));
            scale.setDuration(150);
            scale.setFillAfter(true);
            scale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Reads _curChild when the growth ends, so if focus moved during those 150 ms
                    // the fade and focus go to the newer block.
                    _curChild.backgroundView.startAnimation(animEffect.alphaAnimation(0.0f, 1.0f, 150, 0));
                    _curChild.backgroundView.setVisibility(View.VISIBLE);

                    _curChild.getView().showFoucs(true);


                }
            });
            childView.startAnimation(scale);
        }
        _curChild.view.setBackgroundColor(Color.rgb(236, 107, 13));
    }

    /**
     * Runs a focus change in a fixed order: hide the old background, raise the new one, unfocus
     * _lastChild, call the ChangeFocus hook, focus _curChild, then set _lastChild. _lastChild is
     * updated last because lastBlockAnimation needs the old block, and in INSERT mode both blocks
     * for the swap. _lastChild must be set whenever _curChild is.
     */
    void ScaleBlockView() {
        if (_curChild == null) {
            return;
        }
        BaseBlockViewImpl childView = _curChild.view;
        if (childView == null) {
            return;
        }

        ImageView lastBackgroundView = _lastChild.backgroundView;
        ImageView curBackgroundView = _curChild.backgroundView;

        lastBackgroundView.setVisibility(INVISIBLE);
        bringChildToFront(curBackgroundView);

        lastBlockAnimation(childView);

        ChangeFocus(_lastChild, _curChild);

        curBlockAnimation(childView);

        _lastChild = _curChild;
    }

    /**
     * Hook called between the unfocus and focus animations, and when setViewUnVisable moves focus;
     * empty here.
     */
    void ChangeFocus(ChildInfo fromView, ChildInfo toView) {
    }

    /**
     * Flips the blocks one after another: each flip's end listener advances _animationIndex and
     * starts the next, so the chain runs until the index reaches the size of _arrView.
     * _animationIndex must be back at 0 to replay the chain from the first block.
     */
    void OneToOneAlterAnimation() {
        if (_animationIndex >= _arrView.size()) {
            return;
        }

        float centerX = _arrView.get(_animationIndex).getWidth() / 2.0f;
        float centerY = _arrView.get(_animationIndex).getHeight() / 2.0f;

        final Rotate3dAnimation in = new Rotate3dAnimation(0, 180, centerX, centerY, 0.0f, true);
        in.setDuration(150);
        in.setStartOffset(50);
        in.setInterpolator(new DecelerateInterpolator());
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animate the next block once this one finishes
                _animationIndex++;
                OneToOneAlterAnimation();
            }
        });

        _arrView.get(_animationIndex).startAnimation(in);
    }

    /**
     * Also gives changeInAnimationStatus and the edge keys their target; until it is called,
     * page-level moves are skipped.
     */
    public void setMoveListener(PagerMove pager) {
        _pagerMove = pager;
    }

    /**
     * Implemented by each page to update the block showing a package when given a status code.
     */
    public abstract void UpdateBlockUI(String packageName, int status);

    /**
     * Reads a bitmap from a file under the app's private files directory; returns null when the
     * file does not exist, on I/O errors, or when the file cannot be decoded.
     */
    public Bitmap loadImageFromLocat(String localPath, String url) {
        Bitmap bt = null;
        try {
            // localPath is appended to the directory as plain text, so it needs its own leading
            // separator: "/posters" gives ".../files/posters".
            String strPath = mContext.getFilesDir().toString() + localPath;
            File file = new File(strPath, url);

            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);

                bt = BitmapFactory.decodeStream(inStream);
                inStream.close();
            } else {
                file.delete();
                Log.e(TAG, "###file not exitsts");
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, "###FileNotFoundException....e=" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "###IOException....e=" + e.toString());
            e.printStackTrace();
        }
        return bt;
    }
}
