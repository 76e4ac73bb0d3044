/*
 * A ConvenientBanner page holder that shows one image URL per page. initView finds the ivPost
 * image view in the item view, and updateUI asks Glide, through the app's GlideApp, to load the
 * URL string into it using the context passed to the constructor.
 */
package com.garveren.widget.poster;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.garveren.mylauncher3.GlideApp;
import com.garveren.mylauncher3.R;

/**
 * 网络图片加载例子
 */
public class NetWorkImageHolderView extends Holder<String> {
    private static final String TAG = "NetWorkImageHolderView";
    private ImageView ivPost;
    private Context mContext;

    public NetWorkImageHolderView(View itemView, Context context) {
        super(itemView);
        Log.d(TAG, "NetWorkImageHolderView: ");
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        ivPost = (ImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(String data) {
        Log.d(TAG, "updateUI: " + data);
        // The string is passed to Glide as-is as the load source. Loading is asynchronous, so the
        // image appears after updateUI returns.
        GlideApp.with(mContext).load(data).into(ivPost);
    }
}
