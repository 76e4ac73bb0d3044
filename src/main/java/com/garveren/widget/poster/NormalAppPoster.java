/*
 * Drives a home-screen tile for one app, with a title, the app icon, a home icon, delete and move
 * badges and a corner edge badge. initViews finds these views in the inflated layout and sizes the
 * title and icons by Launcher.g_fscale; all three constructors call it. The icon setters align the
 * icon row from a direction and keep the bitmap they show, so getAppIconBmp and getHomeAppIconBmp
 * can hand it back later. The delete and move badges share one container, so showing either one
 * hides the other. setEdgeIconResource places the edge badge and its background in a chosen
 * corner, and the banner getters return null.
 */
package com.garveren.widget.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;
import com.garveren.widget.IBlockView;
import com.stx.xhb.xbanner.XBanner;
import com.youth.banner.Banner;

public class NormalAppPoster extends Poster {
    protected static final String TAG = "NormalAppPoster";

    private RelativeLayout mEdgeIconLayout;
    private ImageView mEdgeIcon;
    private ImageView mEdgeIconBackground;
    private RelativeLayout mImageViewLayout;
    private ImageView mHomeIcon;
    private ImageView mIcon;

    private View mTitleLayout;
    private TextView mTitle;
    private View mDelIconLayout;
    private ImageView mDelIconImg;
    private ImageView mMoveIconImg;

    private int mBackgroundColor = Color.WHITE;

    private Drawable drawable;

    // 自定义APP尺寸
    private int mMeasureWidth;
    private int mMeasureHeight;

    /**
     * Holds the last icon shown by setAppIconResource or setAppIconBitmap.
     */
    private Bitmap mAppIconBmp;

    /**
     * Holds the bitmap last passed to setHomeAppIconBitmap.
     */
    private Bitmap mHomeAppIconBmp;

    private int mAppIconResId;

    public NormalAppPoster(Context context, View view) {
        super(context, view);
        initViews(view);
    }

    public NormalAppPoster(Context context, View view, int background_color) {
        super(context, view);
        mBackgroundColor = background_color;
        initViews(view);
    }

    public NormalAppPoster(Context context, View view, boolean showEdgeIcon,
                           int backPic) {
        super(context, view);
        initViews(view);

    }

    /**
     * Sizes are design values multiplied by Launcher.g_fscale and cast to int, which truncates.
     * With a scale of 1.5 the title is 37.5px, the icon is 150x150 and each badge is 90x90. With a
     * scale of 1.333 the icon is 133x133.
     */
    private void initViews(View view) {
        drawable = view.getResources().getDrawable(R.drawable.focus);

        mTitleLayout = view.findViewById(R.id.normal_app_title_layout);
        mTitle = (TextView) mTitleLayout.findViewById(R.id.app_title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.g_fscale * 25);

        // The title starts visible whatever the layout XML says.
        mTitleLayout.setVisibility(View.VISIBLE);

        mImageViewLayout = (RelativeLayout) view.findViewById(R.id.normal_app_imageview_layout);
        mIcon = (ImageView) mImageViewLayout.findViewById(R.id.normal_app_imageView);
        mHomeIcon = (ImageView) mImageViewLayout.findViewById(R.id.normal_app_home_imageView);
        // These new params carry only a width and height, so any alignment rules the XML gave the
        // icon are dropped.
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams((int) (100 * Launcher.g_fscale), (int) (100 * Launcher.g_fscale));
        mIcon.setLayoutParams(fl);

        mDelIconLayout = view.findViewById(R.id.normal_app_delete_icon_layout);
        mDelIconImg = (ImageView) mDelIconLayout.findViewById(R.id.imageview_delete);
        mMoveIconImg = (ImageView) mDelIconLayout.findViewById(R.id.imageview_move);
        // One params object is shared by both badges, so they always get the same size.
        RelativeLayout.LayoutParams fl2 = new RelativeLayout.LayoutParams((int) (60 * Launcher.g_fscale), (int) (60 * Launcher.g_fscale));
        mDelIconImg.setLayoutParams(fl2);
        mMoveIconImg.setLayoutParams(fl2);

        mEdgeIconLayout = (RelativeLayout) view.findViewById(R.id.normal_app_edge_icon_layout);
        mEdgeIcon = (ImageView) mEdgeIconLayout.findViewById(R.id.normal_app_edge_icon);
        mEdgeIconBackground = (ImageView) mEdgeIconLayout.findViewById(R.id.normal_app_edge_icon_background);
    }

    @Override
    public int runUpdate(Handler handler) {
        return -1;
    }

    @Override
    public void setTitle(String text, IBlockView.TitleDirection direction) {
        switch (direction) {
            case LEFT:
                mTitle.setGravity(Gravity.LEFT);
                break;
            case CENTER:
                mTitle.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                mTitle.setGravity(Gravity.RIGHT);
                break;
            default:
                mTitle.setGravity(Gravity.CENTER);
                break;
        }

        mTitleStr = text;
        mTitle.setText(text);
    }

    @Override
    public String getTitle() {
        return mTitleStr;
    }

    @Override
    public void showTitle(boolean isShow) {
        // Unlike AliAppPoster, this does not check for empty text. GONE also removes the row from
        // the layout, so the icon can take its space.
        if (isShow) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeleteIcon(boolean isShow) {
        // The delete and move images live in one container, and each mode shows one image and
        // hides the other. Hiding only hides the container, so the children keep their last
        // visibility for the next show call.
        if (isShow) {
            mDelIconLayout.setVisibility(View.VISIBLE);
            mDelIconImg.setVisibility(View.VISIBLE);
            mMoveIconImg.setVisibility(View.INVISIBLE);
        } else {
            mDelIconLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMoveIcon(boolean isShow) {
        if (isShow) {
            mDelIconLayout.setVisibility(View.VISIBLE);
            mDelIconImg.setVisibility(View.INVISIBLE);
            mMoveIconImg.setVisibility(View.VISIBLE);
        } else {
            mDelIconLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAppIconResource(int resId, IBlockView.AppIconDirection direction) {
        Log.d(TAG, "setAppIconResource: ");
        // The direction sets the gravity of the icon row. Unknown values center the icon.
        switch (direction) {
            case LEFT:
                mImageViewLayout.setGravity(Gravity.LEFT);
                break;
            case CENTER:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                mImageViewLayout.setGravity(Gravity.RIGHT);
                break;
            default:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
        }
        // The resource is decoded through the base mContext so getAppIconBmp has a Bitmap to
        // return. BitmapFactory returns null for resources it cannot decode, such as XML
        // drawables, even though setImageResource still shows them.
        mAppIconBmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mIcon.setImageResource(resId);
    }

    @Override
    public void setAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {
        switch (direction) {
            case LEFT:
                mImageViewLayout.setGravity(Gravity.LEFT);
                break;
            case CENTER:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                mImageViewLayout.setGravity(Gravity.RIGHT);
                break;
            default:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
        }
        // The caller's bitmap is kept by reference, so getAppIconBmp returns this same object.
        mAppIconBmp = bm;
        mIcon.setImageBitmap(bm);
    }

    @Override
    public void setHomeAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {
        mHomeAppIconBmp = bm;
        mHomeIcon.setImageBitmap(bm);
    }

    @Override
    public Bitmap getAppIconBmp() {
        return mAppIconBmp;
    }

    @Override
    public Bitmap getHomeAppIconBmp() {
        return mHomeAppIconBmp;
    }

    @Override
    public void setBanner(Banner banner) {

    }

    /**
     * This tile has no banner, so all three banner getters return null.
     */
    @Override
    public Banner getBanner() {
        return null;
    }

    @Override
    public ConvenientBanner getConvenientBanner() {
        return null;
    }

    @Override
    public XBanner getXBanner() {
        return null;
    }

    @Override
    public void setImage(int res) {

    }

    @Override
    public void onCursorFocusOn() {

    }

    @Override
    public void onCursorFocusDisappear() {

    }

    @Override
    public void setEdgeIcon(Bitmap icon, IBlockView.EdgeIconDirection direction) {

    }

    @Override
    public void setEdgeIcon(Bitmap background, Bitmap icon,
                            IBlockView.EdgeIconDirection direction) {

    }

    @Override
    public void setEdgeIconResource(int background, int icon,
                                    IBlockView.EdgeIconDirection direction) {
        // The casts need both edge views to sit in a RelativeLayout. getLayoutParams returns the
        // views' own params objects, so addRule changes them in place. addRule adds rules without
        // clearing earlier ones, so rules from an earlier call stay on the params.
        RelativeLayout.LayoutParams icon_lp = (RelativeLayout.LayoutParams) mEdgeIcon
                .getLayoutParams();
        RelativeLayout.LayoutParams bg_lp = (RelativeLayout.LayoutParams) mEdgeIconBackground
                .getLayoutParams();
        // Each corner sets matching gravity on the container and aligns both the badge and its
        // background to the same two parent edges, so the background stays under the icon.
        switch (direction) {
            case LEFT_TOP:
                mEdgeIconLayout.setGravity(Gravity.TOP | Gravity.LEFT);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case RIGHT_TOP:
                mEdgeIconLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case LEFT_BOTTOM:
                mEdgeIconLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case RIGHT_BOTTOM:
                mEdgeIconLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                break;
            // An unknown direction changes no placement, but the images below are still set.
            default:
                break;
        }
        // The params are set again so the changed rules take effect in the next layout pass.
        mEdgeIconBackground.setLayoutParams(bg_lp);
        mEdgeIconBackground.setImageResource(background);
        mEdgeIcon.setLayoutParams(icon_lp);
        mEdgeIcon.setImageResource(icon);
    }

    @Override
    public void onShowFoucs(boolean showFoucs) {

    }

}
