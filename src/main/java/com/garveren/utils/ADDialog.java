/*
 * Shows a single image, loaded from a URL with Glide, in a dialog with the no-background style;
 * ADUtil creates one for each picture ad. The constructor only stores the context, URL and close
 * delay. onCreate builds the view and makes the dialog dismissible by back or by an outside touch.
 * When the delay is long enough, onCreate also schedules a one-shot dismiss on its own thread.
 */
package com.garveren.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.garveren.mylauncher3.GlideApp;
import com.garveren.mylauncher3.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ADDialog  extends Dialog {
    private static final String TAG = "ADDialog";
    private Context mContext;
    private String mUrls;
    private int mautoCloseTime;
    /**
     * A delay must be greater than this to auto-close: a delay of 0 or 1 leaves the dialog open
     * until the user dismisses it, while 5 closes it five seconds after onCreate.
     */
    private static int minimumAutoCloseTime = 1;

    public ADDialog(Context context, String urls, int autoCloseTime) {
        super(context, R.style.dialogNoBg);
        mContext=context;
        mUrls=urls;
        mautoCloseTime = autoCloseTime;
        Log.d(TAG, "ADDialog: mUrls="+mUrls);
        Log.d(TAG, "ADDialog: mautoCloseTime="+mautoCloseTime);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_showimage);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (mautoCloseTime > minimumAutoCloseTime){
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    if (ADDialog.this.isShowing()){
                        ADDialog.this.dismiss();
                    }
                }
            }, mautoCloseTime, TimeUnit.SECONDS);
            // The scheduled close still runs after shutdown, and then the pool's thread ends.
            executor.shutdown();

        }


        initView();

    }

    void initView() {
        ImageView mImageView =findViewById(R.id.show_image_View);

        GlideApp.with(mContext).load(mUrls).into(mImageView);
    }

}
