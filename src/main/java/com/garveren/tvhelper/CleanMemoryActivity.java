/*
 * Runs a one-shot memory cleanup screen: it force-stops most running processes, counts a
 * used-memory percentage down to zero and back up to the new value, then flips the card to a
 * summary of freed memory and closes itself. onCreate reads total and free memory, and initView
 * sizes the views from Launcher.g_fscale and computes the starting percentage. clearApp then kills
 * processes, the spinner starts, and fillData launches a background thread. That thread only posts
 * messages. The main-thread handler updates the text, stops the spinner at zero, and on the last
 * message schedules the two-stage flip and finish.
 */
package com.garveren.tvhelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.blockview.Rotate3dAnimation;
import com.garveren.model.MemInfo;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class CleanMemoryActivity extends Activity {

    public static final String TAG = "CleanMemoryActivity";
    ImageView rotate_image;
    ImageView infoOperatingIV;
    Animation operatingAnim;
    RelativeLayout container;
    TextView percent_txt;
    TextView clean_txt;
    RelativeLayout cleanContainer;
    RelativeLayout cleanDetailContainer;
    ImageView rotateBg_image;
    TextView clean_free_mem_content;
    TextView clean_speed_up_content;
    TextView clean_speed_up_title;
    ImageView clean_spreateLine;
    TextView clean_free_mem_title;
    TextView clean_detail_txt;
    /**
     * Captured once in onCreate, before any process is stopped; lUnUserMem is the baseline that
     * freed memory is measured against after the flip, and the values are treated as bytes when
     * formatted.
     */
    long lTotalMem = 0;
    long lUnUserMem = 0;
    long lcurUnUserMem = 0;
    /**
     * Set by initView from the pre-cleanup figures and later overwritten by the worker thread with
     * the post-cleanup value; that thread's loops use it as their bound.
     */
    int fUsedMemPercent;//已用内存占比的百分比数字 float->int

    DecimalFormat percentFormat;
    /**
     * Created on the main thread during field setup, so messages from fillData's worker thread are
     * handled where views may be touched. what 1 carries a percentage in arg1, and what 2 marks
     * the end of counting.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int fPersent = msg.arg1;
                // A 0 arrives at the end of the countdown and again as the first count-up value;
                // on the second call the spinner is already stopped.
                if (fPersent == 0) {
                    //清理第一阶段结束
                    stopRotate();
                }
                percent_txt.setText(fPersent + "%");
            }

            if (msg.what == 2) {
                // Waits 500 ms, then runnable starts the flip and schedules finish 2000 ms later.
                new Handler().postDelayed(runnable, 500);
            }
        }

    };

    Runnable runnable = new Runnable() {
        public void run() {
            Rotate3dAnimation(container);
            new Handler().postDelayed(finishRunnable, 2000);
        }
    };

    Runnable finishRunnable = new Runnable() {
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);

        lTotalMem = MemInfo.getmem_TOLAL();//总内存
        lUnUserMem = MemInfo.getmem_UNUSED(this);
        percentFormat = new DecimalFormat("0.00");
        initView();
        clearApp();
        startRotate();
        fillData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * First half of the flip: 0 to 90 degrees about the view's centre, over 500 ms after an 80 ms
     * delay. The card is edge-on when onAnimationEnd swaps the clean view for the detail view.
     */
    private void Rotate3dAnimation(View view) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0,
                90, view.getWidth() / 2f, view.getHeight() / 2f, 0.0f,
                false);
        rotation.setDuration(500);
        rotation.setStartOffset(80);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {//加载动画结束的时候执行
                cleanContainer.setVisibility(View.GONE);
                cleanDetailContainer.setVisibility(View.VISIBLE);

                // Freed memory is the free amount now minus the pre-cleanup baseline, clamped at 0
                // if free memory dropped. Example: total 2048 MB, baseline 500 MB, now 700 MB
                // gives 200 MB freed, and 200/2048*100 ≈ 9.77, shown as "9.77%" by the 0.00
                // format.
                long  lclearFreeMem = MemInfo.getmem_UNUSED(CleanMemoryActivity.this) - lUnUserMem;
                if(lclearFreeMem<0){
                    lclearFreeMem =0;
                }
                float fSpeeUp = lclearFreeMem/(float)lTotalMem*100; //已释放内存的百分比
                String strFreemum = Formatter.formatFileSize(getBaseContext(), lclearFreeMem);
                clean_speed_up_content.setText(percentFormat.format(fSpeeUp)+"%");
                clean_free_mem_content.setText(strFreemum);
                // Starts the second half right away so the detail side swings into view.
                Rotate3dAnimation2(container);

            }
        });
        view.startAnimation(rotation);
    }
    /**
     * Second half: -90 to 0 degrees, so the detail side turns from edge-on to facing the viewer.
     * Nothing is chained to its end, because runnable schedules finish on its own.
     */
    private void Rotate3dAnimation2(View view) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(-90,
                0, view.getWidth() / 2f, view.getHeight() / 2f, 0.0f,
                false);
        rotation.setDuration(500);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(rotation);
    }

    private void fillData() {
        new Thread() {
            @Override
            public void run() {

                // Counts down from the starting percentage, one step every 30 ms; for example, 60%
                // posts 61 messages (60 down to 0) over about 1.8 s.
                for (int i = fUsedMemPercent; i >= 0; i--) {

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = i;

                    handler.sendMessage(msg);
                }
                try {
                    // Pause before free memory is read again, which gives the stopped processes
                    // time to release it.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Used percentage after cleanup, truncated to int: total 2048 and free 700 give
                // 1348/2048*100 ≈ 65.8, shown as 65.
                float fRealRate = (float)(lTotalMem - MemInfo.getmem_UNUSED(CleanMemoryActivity.this))/lTotalMem*100;
                fUsedMemPercent = (int)fRealRate;
                // Counts up from 0 to the new value, one step every 20 ms, which reads as the
                // meter refilling.
                for (int i = 0; i <= fUsedMemPercent; i++) {

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = i;

                    handler.sendMessage(msg);

                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Sent last, after a 300 ms pause; the handler processes messages in order, so the
                // flip starts only after the final percentage is shown.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);

            }
        }.start();

    }

    private void initView() {
        infoOperatingIV = (ImageView) findViewById(R.id.rotate_image);
        container = (RelativeLayout) findViewById(R.id.container);
        cleanContainer = (RelativeLayout) findViewById(R.id.clean_container);
        cleanDetailContainer = (RelativeLayout)findViewById(R.id.clean_detail_container);
        rotateBg_image = (ImageView)findViewById(R.id.rotateBg_image);
        clean_free_mem_content = (TextView)findViewById(R.id.clean_free_mem_content);
        clean_speed_up_content = (TextView)findViewById(R.id.clean_speed_up_content);
        percent_txt = (TextView) findViewById(R.id.percent_txt);
        clean_txt = (TextView) findViewById(R.id.clean_txt);
        clean_speed_up_title = (TextView)findViewById(R.id.clean_speed_up_title);
        clean_spreateLine = (ImageView)findViewById(R.id.clean_spreateLine);
        clean_free_mem_title = (TextView)findViewById(R.id.clean_free_mem_title);
        clean_detail_txt = (TextView) findViewById(R.id.clean_detail_txt);

        // Sizes are design pixels scaled by Launcher.g_fscale. Each view here gets its own
        // LayoutParams instance instead of sharing one.
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams((int)(Launcher.g_fscale * 300),(int)(Launcher.g_fscale * 375));
        container.setLayoutParams(containerParam);

        containerParam = new RelativeLayout.LayoutParams((int)(Launcher.g_fscale * 300),(int)(Launcher.g_fscale * 375));
        cleanContainer.setLayoutParams(containerParam);

        containerParam = new RelativeLayout.LayoutParams((int)(Launcher.g_fscale * 300),(int)(Launcher.g_fscale * 375));
        cleanDetailContainer.setLayoutParams(containerParam);

        RelativeLayout.LayoutParams rotateRLParam = new RelativeLayout.LayoutParams((int)(Launcher.g_fscale * 214), (int) (Launcher.g_fscale * 214));
        rotateRLParam.topMargin=(int)(Launcher.g_fscale*25);
        rotateBg_image.setLayoutParams(rotateRLParam);

        rotateRLParam = new RelativeLayout.LayoutParams((int)(Launcher.g_fscale * 214), (int) (Launcher.g_fscale * 214));
        rotateRLParam.topMargin=(int)(Launcher.g_fscale*25);
        infoOperatingIV.setLayoutParams(rotateRLParam);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (Launcher.g_fscale * 75);
        params.leftMargin = (int) (Launcher.g_fscale * 45);
        percent_txt.setLayoutParams(params);

        // Starting used percentage, truncated: total 2048 and free 500 give 1548/2048*100 ≈ 75.6,
        // shown as 75%.
        fUsedMemPercent = (int)(((float)(lTotalMem - lUnUserMem)/lTotalMem)*100);
        percent_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.g_fscale * 70);
        percent_txt.setText(fUsedMemPercent+"%");
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (Launcher.g_fscale * 280);
        params.leftMargin = (int) (Launcher.g_fscale * 45);
        clean_txt.setLayoutParams(params);

        clean_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.g_fscale * 30);

        LinearLayout.LayoutParams LLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LLParam.topMargin=(int)(Launcher.g_fscale*33);
        clean_speed_up_title.setLayoutParams(LLParam);
        clean_speed_up_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,Launcher.g_fscale * 24);

        LLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clean_speed_up_content.setLayoutParams(LLParam);
        clean_speed_up_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.g_fscale * 48);

        LLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clean_free_mem_title.setLayoutParams(LLParam);
        clean_free_mem_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,Launcher.g_fscale * 24);

        LLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clean_free_mem_content.setLayoutParams(LLParam);
        clean_free_mem_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.g_fscale * 48);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (Launcher.g_fscale * 283);
        params.leftMargin = (int) (Launcher.g_fscale * 40);
        clean_detail_txt.setLayoutParams(params);

        clean_detail_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.g_fscale * 30);
        // The spinner animation is loaded here, and the linear interpolator keeps its speed
        // constant through each turn.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }
    /**
     * 开始旋转
     */
    private void startRotate() {
        // startRotate and stopRotate do nothing if the animation failed to load.
        if (operatingAnim != null) {
            infoOperatingIV.startAnimation(operatingAnim);
        }
    }

    /**
     * 停止旋转
     */
    private void stopRotate() {
        if (operatingAnim != null) {
            infoOperatingIV.clearAnimation();
        }
    }


    /**
     * Force-stops each running process except the launcher's own, three input-method processes,
     * one other named service and system. Each process name is passed as a package name to
     * forceStopPackage, which is reached by reflection on ActivityManager. Any reflection failure
     * is only printed, and the loop goes on to the next process.
     */
    void clearApp() {
        // 通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runApp = am.getRunningAppProcesses();

        for (int i = 0; i < runApp.size(); i++) {


            if (!(runApp.get(i).processName.equals("com.garveren.mylauncher3"))
                    && !(runApp.get(i).processName
                    .equals("com.android.inputmethod.latin"))
                    && !(runApp.get(i).processName
                    .equals("com.amlogic.inputmethod.remote"))
                    && !(runApp.get(i).processName
                    .equals("com.hisilicon.android.inputmethod.remote"))
                    && !(runApp.get(i).processName
                    .equals("com.hisilicon.android.hiRMService"))
                    && !(runApp.get(i).processName
                    .equals("system"))) {

                try {
                    Method forceStopPackage = am.getClass()
                            .getDeclaredMethod("forceStopPackage", String.class);
                    forceStopPackage.setAccessible(true);
                    forceStopPackage.invoke(am, runApp.get(i).processName);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    //键值侦听
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Same key handling as the list screen: Back and Home close the screen, Menu is swallowed,
        // and other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_MENU: {
                    return true;
                }
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
