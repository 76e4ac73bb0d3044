/*
 * Drives a home-screen tile that shows an optional title above an image carousel from the youth
 * Banner library. initViews finds the title text inside its container and the Banner inside the
 * banner container, and all three constructors call it. setTitle stores the text in the inherited
 * mTitleStr, which getTitle returns and showTitle checks before revealing the title row.
 * setBannerData takes parsed feed data, applies its delay time and picture URLs to the Banner and
 * starts it. Most of the remaining icon, edge-icon and focus methods have empty bodies, and
 * getConvenientBanner and getXBanner return null.
 */
package com.garveren.widget.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garveren.model.iedata.Attributes;
import com.garveren.model.iedata.Bannerdata;
import com.garveren.model.iedata.Banners;
import com.garveren.model.iedata.IEDataJson;
import com.garveren.mylauncher3.R;
import com.garveren.widget.IBlockView;
import com.stx.xhb.xbanner.XBanner;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class AliAppPoster extends Poster {
    private static final String TAG = "AliAppPoster";

    private View mTitleLayout;
    private TextView mTitle;
    private View mBannerLayout;
    private BGABanner mBGABanner;
    private Banner mBanner;

    private Drawable drawable;
    private int mBackgroundColor = Color.WHITE;
    /**
     * This field hides the inherited mContext. Only the two-argument constructor assigns it, and
     * it does so after initViews; the base class's mContext is set by every constructor.
     */
    private Context mContext;

    public AliAppPoster(Context context, View view) {
        super(context, view);
        initViews(view);
        mContext = context;
    }

    public AliAppPoster(Context context, View view, int background_color) {
        super(context, view);
        mBackgroundColor = background_color;
        initViews(view);
    }

    @Override
    public int runUpdate(Handler handler) {
        // Returns -1 without using the handler.
        return -1;
    }

    public AliAppPoster(Context context, View view, boolean showEdgeIcon,
                        int backPic) {
        super(context, view);
        initViews(view);
    }

    /**
     * Each nested lookup runs on the container found just before it. The inflated view must
     * therefore contain ali_app_title_layout and layout_banner, or the second lookup in each pair
     * is made on a null container and throws.
     */
    private void initViews(View view) {
        drawable = view.getResources().getDrawable(R.drawable.focus);

        mTitleLayout = view.findViewById(R.id.ali_app_title_layout);
        mTitle = (TextView) mTitleLayout.findViewById(R.id.app_title);

        mBannerLayout = view.findViewById(R.id.layout_banner);
        mBanner = (Banner) mBannerLayout.findViewById(R.id.banner);
    }

    @Override
    public void setTitle(String text, IBlockView.TitleDirection direction) {

        // Any direction other than LEFT, CENTER or RIGHT falls through to centered text.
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

        // The text is stored before it is shown, so a later showTitle call can decide visibility
        // from it.
        mTitleStr = text;
        mTitle.setText(text);
    }

    @Override
    public String getTitle() {
        return mTitleStr;
    }

    @Override
    public void showTitle(boolean isShow) {
        // Guards against a null title row, though initViews would already have thrown in that
        // case.
        if (mTitleLayout == null) return;

        // The row is shown only when asked and the stored text is non-empty. For example,
        // setTitle("", CENTER) followed by showTitle(true) leaves it hidden. INVISIBLE keeps the
        // row's space in the layout, while NormalAppPoster uses GONE.
        if (isShow && (mTitleStr != null) && !mTitleStr.equals("")) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showDeleteIcon(boolean isShow) {

    }

    @Override
    public void showMoveIcon(boolean isShow) {

    }

    @Override
    public void setAppIconResource(int resId, IBlockView.AppIconDirection direction) {

    }

    @Override
    public void setAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {

    }

    @Override
    public void setHomeAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {

    }

    @Override
    public Bitmap getAppIconBmp() {
        return null;
    }

    @Override
    public Bitmap getHomeAppIconBmp() {
        return null;
    }

    @Override
    public void setBanner(Banner banner) {
        // Replaces the Banner found in initViews, so later setBannerData calls drive the
        // replacement.
        mBanner = banner;
    }

    @Override
    public Banner getBanner() {
        return mBanner;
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

    }

    @Override
    public void onShowFoucs(boolean showFoucs) {

    }

    /**
     * Only the first IEDataJson in the list and its first Bannerdata entry are read. An empty
     * input list throws IndexOutOfBoundsException, and null lists or attributes throw
     * NullPointerException.
     */
    public void setBannerData(List<IEDataJson> iedatadata) {
        IEDataJson iedataJson = iedatadata.get(0);
        List<Bannerdata> bannerlist = iedataJson.getBannerdata();
        if (!bannerlist.isEmpty()) {
            Log.w(TAG, "handleMessage: !bannerdataList.isEmpty()");
            Attributes attributes = bannerlist.get(0).getAttributes();
            attributes.getScroll_time();
            // The feed's delay time goes to Banner.setDelayTime as the pause between slides.
            int delay_time = attributes.getDelay_time();
            mBanner.setDelayTime(delay_time);
            List<Banners> bannersList = attributes.getBanners();
            if (!bannersList.isEmpty()) {
                Log.w(TAG, "handleMessage: !bannersList.isEmpty()");
                List<String> images = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                // Every entry adds its picture URL to images, so the image order matches the feed
                // order.
                for (Banners myBanner : bannersList) {
                    images.add(myBanner.getPictureurl());
                    urls.add(myBanner.getTitle());
                }

                if (!images.isEmpty()) {
                    // The Banner is made visible before start, because a layout may hide it until
                    // data arrives.
                    mBanner.setVisibility(View.VISIBLE);
                    // setImages and setImageLoader return the Banner, so the chain configures it,
                    // sets GlideImageLoader to fetch each URL and starts paging.
                    mBanner.setImages(images).setImageLoader(new GlideImageLoader()).start();
                    Log.w(TAG, "mBanner.start()");
                }


            }
        }
    }
}
