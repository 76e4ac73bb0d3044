/*
 * Shows an available app upgrade using the Beta library. onCreate fills the views from
 * Beta.getUpgradeInfo() and labels the start button from the current strategy task. The start
 * button calls Beta.startDownload, and a registered download listener relabels the button through
 * updateBtn as progress, completion or failure arrives. Cancel stops the download and closes the
 * screen, while onDestroy also cancels and unregisters the listener so callbacks stop reaching the
 * destroyed activity.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeActivity extends Activity {
    protected static final String TAG ="UpgradeActivity" ;
    @BindView(R.id.tv_UpgradeActivity_title)
    TextView tv_title;
    @BindView(R.id.tv_UpgradeActivity_version)
    TextView tv_version;
    @BindView(R.id.tv_UpgradeActivity_size)
    TextView tv_size;
    @BindView(R.id.tv_UpgradeActivity_time)
    TextView tv_time;
    @BindView(R.id.tv_UpgradeActivity_content)
    TextView tv_content;
    @BindView(R.id.bt_UpgradeActivity_start)
    Button bt_start;

    @OnClick(R.id.bt_UpgradeActivity_cancel)
    void onCancelClick() {
        Beta.cancelDownload();
        finish();
    }

    @OnClick(R.id.bt_UpgradeActivity_start)
    void onStartClick() {
        DownloadTask task = Beta.startDownload();
        updateBtn(task);
        task.getStatus();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_upgrade);
        // Must follow setContentView so the bound views exist; updateBtn on the next line already
        // uses bt_start.
        ButterKnife.bind(this);
        updateBtn(Beta.getStrategyTask());
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
        // Divides fileSize by 1024 twice and rounds half-up to one decimal, so 3,670,016 gives
        // 3.5, shown as "3.5 M".
        Double sizeInMb =new Double((double) Beta.getUpgradeInfo().fileSize /1024/1024);
        BigDecimal size = new BigDecimal(sizeInMb);
        String   sizeText   =   size.setScale(1,   BigDecimal.ROUND_HALF_UP).toString()+" M";
        tv_title.setText(Beta.getUpgradeInfo().title);
        tv_version.setText(Beta.getUpgradeInfo().versionName);
        tv_size.setText(sizeText);
        // Reads publishTime as epoch milliseconds and formats it in the default locale's date-time
        // style.
        tv_time.setText(dateFormat.format(new Date( Beta.getUpgradeInfo().publishTime)));
        tv_content.setText(Beta.getUpgradeInfo().newFeature);
        Log.d(TAG, "onCreate: " +  Beta.getUpgradeInfo().fileSize);
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateBtn(task);
                Log.d(TAG, "onReceive: "+task.getSavedLength());
                Log.d(TAG, "onReceive: "+task.getTotalLength());

            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateBtn(task);
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateBtn(task);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Beta.cancelDownload();
        Beta.unregisterDownloadListener();
    }

    /**
     * Maps the task status to the start button's label. Any status not listed leaves the label
     * unchanged.
     */
    public void updateBtn(DownloadTask task){
        DecimalFormat df   = new DecimalFormat("0");
        switch (task.getStatus()) {
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED:
                bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_start_upgrade));
                break;
            case DownloadTask.COMPLETE:
                bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_install));
                break;
            case DownloadTask.DOWNLOADING:
                // Shows progress only while total exceeds saved, which also avoids dividing by a
                // total of 0. The percent is rounded half-up to a whole number: 300 of 800 gives
                // 37.5, shown as 38.
                if(task.getTotalLength()>task.getSavedLength()){
                    double tmp = (double)task.getSavedLength()/(double)task.getTotalLength();
                    Log.d(TAG, "updateBtn: "+tmp);
                    double result = tmp*100;
                    double temp=new BigDecimal(result).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                    bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_pause,df.format(temp)));
                }
                break;
            case DownloadTask.PAUSED:
                bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_continue));
                break;
            default:
                break;
        }
    }
}
