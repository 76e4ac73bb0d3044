/*
 * Routes a tap on a launcher tile to the screen or app it opens, chosen by the item's sort index.
 * callOK is the entry point. While the current pager is in insert status, the tap goes to that
 * pager; otherwise the sort index picks a branch. Indices one to three go to CollectActivity when
 * both the restriction model and the clean-version flag are on. Otherwise index one opens
 * LiveActivity, two CollectActivity, three a market app or installer, four and five two built-in
 * activities, six a browser, and any other index an ordinary installed app. The pager,
 * preferences, live-dialog flag, restriction model and URL list are inherited state.
 */
package com.garveren.mylauncher3;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.blockview.BaseViewPage;
import com.garveren.business.DataManager;
import com.garveren.collectApp.CollectActivity;
import com.garveren.collectApp.EntertamentActivity;
import com.garveren.collectApp.LiveActivity;
import com.garveren.collectApp.ShowImageActivity;
import com.garveren.model.AppItem;
import com.garveren.util.FuncUtil;
import com.garveren.utils.MaterialDialogUtil;
import com.garveren.utils.PacketUtils;

public class Launcher extends BaseLauncher {
    private static final String TAG = "Launcher";
    //直播按钮点击打开免责申明
    @Override
    public void callOK(AppItem appItem) {
        //判断点击的是哪个App
        Log.d(TAG, "callOK: appItem._sortIndex="+appItem._sortIndex);
        // Sort indices are one-based, but the branches compare against a zero-based block index:
        // sort index 1 gives 0 (live) and 6 gives 5 (browser). A sort index of 0 gives -1 and
        // falls to the ordinary-app branch.
        int BlockIndex = appItem._sortIndex - 1;
        // Insert status takes priority: the tap is handed to the pager and nothing is launched. A
        // null pager skips this check.
        if(_curPager != null && _curPager._blockStatus == BaseViewPage.BLOCKSTATUS.INSERT){
            _curPager.callInsert();
        } else {
            String packageName = appItem._packageName;
            //判断是否为精简版本,若是则启动collectActivity
            if(appItem._sortIndex > 0 && appItem._sortIndex < 4  && mModelRestrict.isRestricted() && DataManager.getInstance().is_CleanVersion()){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCleanVersion", true);
                intent.putExtras(bundle);
                intent.putExtra("collectblock", appItem._sortIndex);
                intent.setClassName(getPackageName(), CollectActivity.class.getName());
                startActivity(intent);
            } else if (BlockIndex == 0) {
                // The disclaimer shows only while the flag is set; once accepted, later taps go
                // straight to LiveActivity.
                if (isshowLiveDialog) {
                    MaterialDialogUtil.getInstance().getDisclaimerDialog(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // With null prefs the confirm button starts nothing and the
                                    // flag stays set, so the dialog shows again on the next tap.
                                    if (prefs != null) {
                                        isshowLiveDialog = false;
                                        int newversion = getVersion();
                                        // The key includes the value from getVersion(), so the
                                        // accepted state is stored separately for each version.
                                        prefs.edit().putBoolean("showLiveDialog" + newversion, isshowLiveDialog).apply();
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isCleanVersion", false);
                                        bundle.putBoolean("isRestrictModel", mModelRestrict.isRestricted());
                                        if (mModelRestrict.isRestricted()) {
                                            bundle.putStringArray("override_urls_arraylist", mModelRestrict.getOverrideUrls());
                                        }
                                        intent.putExtras(bundle);
                                        intent.setClassName(getPackageName(), LiveActivity.class.getName());
                                        startActivity(intent);
                                    }
                                }
                            }).show();
                } else {
                    // Same extras as the confirm path above; keep the two in step when changing
                    // what LiveActivity receives.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCleanVersion", false);
                    bundle.putBoolean("isRestrictModel", mModelRestrict.isRestricted());
                    if (mModelRestrict.isRestricted()) {
                        bundle.putStringArray("override_urls_arraylist", mModelRestrict.getOverrideUrls());
                    }
                    intent.putExtras(bundle);
                    intent.setClassName(getPackageName(), LiveActivity.class.getName());
                    startActivity(intent);
                }

            } else if (BlockIndex == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCleanVersion", true);
                intent.putExtras(bundle);
                // Passes the one-based sort index, which is 2 here, not the block index.
                intent.putExtra("collectblock", appItem._sortIndex);
                intent.setClassName(getPackageName(), CollectActivity.class.getName());
                startActivity(intent);
            } else if (BlockIndex == 2) {
                // Captured by the dialog callback below; it equals the block index, so it is
                // always "2" here, and it travels as a String extra rather than an int.
                final String blockIndex = String.valueOf(appItem._sortIndex - 1);
                ActivityInfo appinfo = PacketUtils.getInstance(this).verifyPackage("upadmarket.app", "xu.two.tv.app.MainActivity");
                if (appinfo != null) {
                    startActivityByName("upadmarket.app");
                } else if (mModelRestrict.isRestricted() && DataManager.getInstance().is_CleanVersion()) {
                    Toast.makeText(getApplicationContext(), R.string.activity_launcher_market_not_installed, Toast.LENGTH_SHORT).show();
                } else {
                    MaterialDialogUtil.getInstance().getDisclaimerDialog(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent it = new Intent(getApplicationContext(), InstallActivity.class);
                                    it.putExtra("BlockIndex", blockIndex);
                                    startActivity(it);
                                }
                            }).show();
                }
            } else if (BlockIndex == 3) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), EntertamentActivity.class.getName());
                startActivity(intent);
            } else if (BlockIndex == 4) {
                Intent it =  new Intent(getApplicationContext(), ShowImageActivity.class);
                startActivity(it);
            } else if (BlockIndex == 5) {
                //启动指定的浏览器url
                if (mIEDownItemData != null && !mIEDownItemData.isEmpty()) {
                    // Scans in list order and opens only the first entry whose urltype is "weburl"
                    // and whose URL is http or https. Entries failing either test are skipped, and
                    // if none match nothing opens. Each urltype must be non-null for the equals
                    // call.
                    for (int i = 0; i < mIEDownItemData.size(); i++) {
                        if (mIEDownItemData.get(i).urltype.equals("weburl")) {
                            String url = mIEDownItemData.get(i).url;
                            if (URLUtil.isNetworkUrl(url)) {
                                Log.d(TAG, "callOK: url="+url);
                                // Tries two fixed browser components in turn by explicit class
                                // name; if neither package is installed, an implicit VIEW intent
                                // lets the system pick a handler.
                                if (FuncUtil.isAvilible(getApplicationContext(),"com.android.browser")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
                                    startActivity(intent);
                                } else if (FuncUtil.isAvilible(getApplicationContext(), "com.android.chrome")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    Log.e(TAG, "callOK: Browser is not install");
                                }
                                // Stops after the first launched URL, so a list with several web
                                // entries still opens one page.
                                break;
                            }
                        }
                    }
                } else {
                    // With no URL data the browser opens without a page; if the first fixed
                    // package is missing, a selector for any app in the browser category is used
                    // instead.
                    if (FuncUtil.isAvilible(getApplicationContext(), "com.android.browser")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        startActivity(intent);
                    } else {
                        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                        startActivity(intent);
                        Log.e(TAG, "callOK:not any Browser is installed");
                    }
                }
            }else {
                // Any other block index is an ordinary app, checked by both package and class
                // before launch.
                ActivityInfo appinfo = PacketUtils.getInstance(this).verifyPackage(appItem._packageName, appItem._className);
                // App type 1 with a missing activity gets a toast naming the app's title; any
                // other missing app gets the generic reinstall toast.
                if (appItem._appType == 1 && appinfo == null) {
                    String text = String.format(getString(R.string.please_install_application), appItem._title);
                    Toast.makeText(Launcher.this, text,Toast.LENGTH_SHORT).show();
                } else if (appinfo == null) {
                    Toast.makeText(this, getString(R.string.please_reinstall_app), Toast.LENGTH_SHORT).show();
                } else {
                    // Launches by the package name read at the top of this branch, not by the
                    // verified class.
                    startActivityByName(packageName);
                }

            }
        }
    }
}
