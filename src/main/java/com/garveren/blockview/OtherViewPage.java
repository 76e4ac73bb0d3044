/*
 * Builds a page of ten app blocks on an 11 by 2 cell grid, each block two cells wide and one high.
 * The constructor creates each block view with a hidden shadow image and a ChildInfo and adds them
 * to the inherited lists. It then calls addAllView, bindNext and requestLayout. bindViewData later
 * fills the block at an index with an app's title, icon, tag and click listener. The constructor
 * reads _arrayBackId[i] for each of the _customPageCellNum blocks, so that count cannot exceed the
 * ten entries initBackgroundId sets.
 */
package com.garveren.blockview;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.garveren.animation.ScaleAnimEffect;
import com.garveren.model.AppItem;
import com.garveren.mylauncher3.BaseLauncher;
import com.garveren.mylauncher3.R;
import com.garveren.util.DebugUtil;
import com.garveren.widget.BaseBlockViewImpl;
import com.garveren.widget.IBlockView;

/***************************************************
* 名  称：OtherViewPage
* 功  能：应用块页面的ViewPager
* 描  述：
***************************************************/
public class OtherViewPage extends BaseViewPage
{

    static int nMaxCellX = 11;
    static int nMaxCellY = 2;

    int _customPageCellNum = 10;
    /**
     * Sizes scale with BaseLauncher.g_fscale: at 1.0 a cell is 100 by 216 pixels, at 1.5 it is 150
     * by 324.
     */
    private int mCellWidth = (int) (BaseLauncher.g_fscale * 100.0f); // 单个块的宽度
    private int mCellHeight = (int) (BaseLauncher.g_fscale * 216.0f); // 单个块的高度
    Bitmap bitmap = null;
    
    public OtherViewPage(BaseLauncher context, boolean isHomePage)
    {
        super(context, isHomePage, nMaxCellX, nMaxCellY);
        // Keeps any existing animEffect and creates one only when none is set.
        if (animEffect == null) {
            animEffect = new ScaleAnimEffect();
        }
        int nId = R.drawable.other_normal_block;
        bitmap = BitmapFactory.decodeResource(getResources(), nId);
        setCellSize(mCellWidth, mCellHeight);
        for (int i = 0; i < _customPageCellNum; i++) {
            BaseBlockViewImpl baseBlockView = new BaseBlockViewImpl(context, handler,
                    mPosterManager.getNormalAppPoster(0));
            ImageView imgView = new ImageView(mContext);
            imgView.setVisibility(View.INVISIBLE);
            _backgroundView.add(imgView);
            _arrView.add(baseBlockView);
            imgView.setBackgroundResource(_arrayBackId[i]);
            baseBlockView.setBackgroundResource(nId);

            // mutate gives this view its own drawable state, so the alpha of 100 out of 255 does
            // not spread to other users of the same resource.
            baseBlockView.getBackground().mutate().setAlpha(100);
            
            baseBlockView.setFocusable(true);
            // 设置ID
            baseBlockView.setId(i + 10);
            ChildInfo child = createChlidInfo(i);
            // A null child is skipped, and then positions in mChildList no longer match i.
            if (child != null) {
                mChildList.add(child);
            }
        }
        isDataReady = true;
        addAllView();
        bindNext();
        requestLayout();
    }
    
    @Override
    public void initBackgroundId()
    {
        _arrayBackId[0] = R.drawable.shadow_left_top;
        _arrayBackId[1] = R.drawable.shadow_left_bottom_a;
        _arrayBackId[2] = R.drawable.shadow_top_center;
        _arrayBackId[3] = R.drawable.shadow_bottom_center;
        _arrayBackId[4] = R.drawable.shadow_top_center;
        _arrayBackId[5] = R.drawable.shadow_bottom_center;
        _arrayBackId[6] = R.drawable.shadow_top_center;
        _arrayBackId[7] = R.drawable.shadow_bottom_center;
        _arrayBackId[8] = R.drawable.shadow_top_center;
        _arrayBackId[9] = R.drawable.shadow_right_bottom_a;

    }

    /**
     * Does nothing on this page.
     */
    @Override
    public void UpdateBlockUI(String appName, int type)
    {

    }
    
    @Override
    void bindViewData(AppItem item, int index) {
        
        // index must be below mChildList.size(); the item is stored before the view check, so it
        // stays attached even when the method returns early.
        ChildInfo childInfo = mChildList.get(index);
        mChildList.get(index).appItemInfo = item;
        BaseBlockViewImpl imp = childInfo.getView();
        if (imp == null) {
            DebugUtil.print("BaseViewPage", "bindViewData Err!!!");
            return;
        }

        PackageManager packageManager = mContext.getPackageManager();
        String appname = "";
        try {

            appname = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(item._packageName,
                            PackageManager.GET_META_DATA)).toString();
            

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appname = item._title;
        }
        // When the package is not installed the item's own title is shown, so the block never
        // keeps the title of the app it showed before.
        if (appname != null) {

            imp.setTitle(appname, IBlockView.TitleDirection.CENTER);
        }
        
        childInfo.getView().setTag(item);
        if (_clickListener != null) {
            // _clickListener must implement View.OnClickListener or this cast throws
            // ClassCastException.
            imp.setOnClickListener((View.OnClickListener) _clickListener);
        }

        if (item._isCustomIcon) {
            imp.setAppIconBitmap(item._icon, IBlockView.AppIconDirection.CENTER);
        } else {
            // Looks up the drawable by its name in the launcher package; getIdentifier gives 0
            // when no such drawable exists.
            int resID = getResources().getIdentifier(item._iconPath,
                    "drawable", "com.garveren.mylauncher3");

            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), resID);
            imp.setAppIconBitmap(mBitmap, IBlockView.AppIconDirection.CENTER);
        }
    }

    @Override
    void initFactors() {
        // Ten factors of width 2 and height 1, one per block.
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
    }

}
