/*
 * Lists third-party apps that receive the boot-completed broadcast and lets the user turn each
 * one's boot start on or off from a remote-driven list. onCreate finds the list view, builds
 * allAutoItem through getAllAutoApps, then initAutoSettings binds that list to an adapter and a
 * click listener. getAllAutoApps asks the package manager for every boot receiver, including
 * disabled ones, and skips system apps and the excluded package prefix. It merges all receivers of
 * one package into a single item that holds their class names. A click flips every collected
 * component of that package together, updates the item's _isOpen flag and refreshes the adapter.
 */
package com.garveren.tvhelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garveren.controller.LauncherController;
import com.garveren.model.AppAutoItem;
import com.garveren.mylauncher3.R;
import com.garveren.util.MoonsSetAutoStartAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoStartManagerActivity extends Activity {

    /**
     * 全部自启动应用项
     */
    ArrayList<AppAutoItem> allAutoItem;

    protected static final String TAG = "AutoStartManagerActivity";
    private int clickWhichItem;

    private ImageButton numBtn = null;

    private ImageButton autoBtn = null;

    private boolean bIsNumBtnFocused = true;

    private ListView mAllAppListView;

    private MoonsSetAutoStartAdapter mItemAutoAdapter;

    private String[] allitems;

    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_auto_start_manager);

        // setupViews has to run before initAutoSettings, which attaches the adapter and listener
        // to the list view found there.
        setupViews();
        allAutoItem = getAllAutoApps();

        Log.d(TAG, "onCreate: allAutoItem.size()="+allAutoItem.size());

        initAutoSettings();
    }

    //键值侦听
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled: Back and Home close the screen, Menu is swallowed, and
        // every other key, the D-pad included, goes on to normal dispatch so list focus still
        // moves.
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

    private void initAutoSettings() {
        //初始化自启动项
        if (null != mAllAppListView) {
            // The old adapter is dropped first so that an empty result leaves a blank list instead
            // of stale rows.
            mAllAppListView.setAdapter(null);
        }
        // With no items, neither an adapter nor a click listener is installed, so the list stays
        // inert.
        if (null == allAutoItem || allAutoItem.size() <= 0) {
            return;
        }
        mItemAutoAdapter = new MoonsSetAutoStartAdapter(this, allAutoItem, items);
        mAllAppListView.setAdapter(mItemAutoAdapter);

        //OnClickListener中点击的冻结app的处理方式
        mAllAppListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        AppAutoItem appAutoItem = allAutoItem.get(position);
                        final PackageManager pm = getPackageManager();
                        Log.d(TAG, "onItemClick: "+appAutoItem._packageName);
                        Log.d(TAG, "onItemClick: "+appAutoItem._classNameList.get(0));
                        // The toggle acts on the whole package: every receiver class gathered for
                        // it is set to the same state, and DONT_KILL_APP keeps a running app
                        // alive. The row's new state comes from _isOpen and is not read back from
                        // the package manager.
                        if (appAutoItem._isOpen) {//enable--->disable
                            for (int i = 0; i < appAutoItem._classNameList.size(); i++) {
                                pm.setComponentEnabledSetting(
                                        new ComponentName(appAutoItem._packageName, appAutoItem._classNameList.get(i)),
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP);
                            }
                            allAutoItem.get(position)._isOpen = false;
                        } else {
                            for (int i = 0; i < appAutoItem._classNameList.size(); i++) {
                                pm.setComponentEnabledSetting(
                                        new ComponentName(appAutoItem._packageName, appAutoItem._classNameList.get(i)),
                                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                        PackageManager.DONT_KILL_APP);
                            }
                            allAutoItem.get(position)._isOpen = true;
                        }
                        // Redraws the rows so the adapter shows the flipped _isOpen value.
                        mItemAutoAdapter.notifyDataSetChanged();

                    }
                });

    }

    private void setupViews() {
        Log.w(TAG, "setupViews");
        mAllAppListView = (ListView) findViewById(R.id.allapp_lv);

    }

    /**
     * 通过flag是否为1来区分是系统应用or第三方应用. 1为系统应用, 0为第三方应用
     *
     * @return 监听开机广播的第三方应用列表
     */
    public ArrayList<AppAutoItem> getAllAutoApps() {

        ArrayList<AppAutoItem> alllist = new ArrayList<AppAutoItem>();

        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // GET_DISABLED_COMPONENTS keeps receivers that are already switched off in the result, so
        // they can be switched back on.
        List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
        Log.d(TAG, "getAllAutoApps: " + resolveInfoList.size());

        for (ResolveInfo app : resolveInfoList) {
            int flag = app.activityInfo.applicationInfo.flags;
            String strTitle;
            Bitmap bmIcon;
            String strPackageName;
            String strClassName;

            // Any app with FLAG_SYSTEM set is skipped, so only user-installed apps are listed.
            boolean bIsSystemApps = (flag & ApplicationInfo.FLAG_SYSTEM) > 0;
            if (bIsSystemApps == true){
                continue;
            }

            // 应用名称
            strTitle = app.loadLabel(getPackageManager()).toString();
            // 应用图标
            Drawable icon = getPackageManager().getApplicationIcon(app.activityInfo.applicationInfo);
            bmIcon = LauncherController.getBitmapFromDrawable(icon);
            // 应用包名
            strPackageName = app.activityInfo.packageName;

            // 类名
            strClassName = app.activityInfo.name;

            // Packages under com.garveren. are left out of the list.
            if (strPackageName.startsWith("com.garveren.")) {
                continue;
            }

            // Linear search for an item with the same package. For example, receivers A and B of
            // package p give one item with _classNameList [A, B], and its title, icon and state
            // come from A, the first one seen.
            boolean bExit = false;
            for (int i = 0; i < alllist.size(); i++) {
                if (alllist.get(i)._packageName.equals(strPackageName)) {
                    //_classNameList 最早new的时候没赋值 现在如果bExit=false new过 不会赋值为null
                    if (alllist.get(i)._classNameList == null) {
                        alllist.get(i)._classNameList = new ArrayList<String>();
                    }
                    alllist.get(i)._classNameList.add(strClassName);
                    bExit = true;
                    break;
                }
            }

            if (!bExit) {
                AppAutoItem appAutoItem = new AppAutoItem();
                appAutoItem._title = strTitle;
                appAutoItem._packageName = strPackageName;
                //_classNameList 最早new的时候没赋值 现在如果bExit=false new过 不会赋值为null
                if (appAutoItem._classNameList == null) {
                    appAutoItem._classNameList = new ArrayList<String>();
                }
                appAutoItem._classNameList.add(strClassName);
                appAutoItem._icon = bmIcon;

                // The starting state is read from the first receiver only; both the default state
                // and an explicit enabled state count as open.
                ComponentName mComponentName = new ComponentName(appAutoItem._packageName, strClassName);
                int enabled = getPackageManager().getComponentEnabledSetting(mComponentName);
                if (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    appAutoItem._isOpen = false;
                } else {
                    appAutoItem._isOpen = true;
                }

                alllist.add(appAutoItem);
            }

        }
        return alllist;
    }
}
