/*
 * Runs a row of nine icon buttons inside a host Activity. It finds the icons by id, sizes them,
 * and attaches click, touch or generic-motion handlers that open a settings, cleanup, app-list or
 * similar screen; it also tracks which icon has focus. Focus is held in curBarView, one of nine
 * BarOrint wrappers that are linked to their neighbours by view. moveNextBar and movePreBar follow
 * those links through findBar, swap the old and new icon images and show a tip popup under the new
 * icon. mActivity must be set and the layout holding the icons inflated before initViews is
 * called, and initViews builds the wrappers last through the overridable initBarViews. moveNextBar
 * and movePreBar do nothing while curBarView is null; moveDown sets it to Setting.
 */
package com.garveren.widget.BarOrint;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveren.collectApp.ShowImageActivity;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.MoonsSettings;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;
import com.garveren.tvhelper.AppManagerActivity;
import com.garveren.tvhelper.AutoStartManagerActivity;
import com.garveren.tvhelper.CleanMemoryActivity;
import com.garveren.utils.PacketUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseBarOrint {


    /**
     * Host activity, assigned by MyBarOrint's constructor; initViews uses it for every
     * findViewById, and every handler uses it to start a screen.
     */
    Activity mActivity;
    /**
     * Receives ViewSettingOnclick or ViewOnClick from sentMessage on each click; when it is null,
     * sentMessage drops the message.
     */
    BarOrintCallBack mBarOrintCallBack;

    /**
     * The icon views stay null until initViews finds them, and initBarViews wraps them, so
     * initViews has to run before any wrapper exists.
     */
    ImageView ivSettingView;    //设置
    ImageView ivMoveView;
    ImageView ivCloseView;      //自启
    ImageView ivDeleteView;
    private static final String TAG = "BaseBarOrint";
    ImageView ivAllAppView;

    ImageView ivCustomerserviceView;
    ImageView ivUpView; //加速
    ImageView ivBarKey;
    ImageView ivFileManagerView;

    /**
     * The wrapper that holds focus. It is null until MyBarOrint's initBarViews or moveDown sets
     * it. resetView leaves it unchanged, so the next move starts from the same icon.
     */
    BarOrint curBarView;

    /**
     * One wrapper per icon, built by initBarViews; findBar and setFocusImage tell icons apart by
     * reference comparison against these fields.
     */
    BarOrint barOrintSetting, barOrintFileManager, barOrintMoving, barOrintClose, barOrintShowAllApp,
            barOrintUp, barOrintKey, barOrintDelete, barOrintCustomService;

    public BarOrint getCurBarView() {
        return curBarView;
    }

    /**
     * Only the most recently created tip window is kept here; showTipsPopWindow replaces it, and
     * resetLastImage or dismissTipsPopWindow closes it.
     */
    private PopupWindow mPopupTipsWindow;

    /**
     * Clears the drawable and then loads the unfocused resource, restoring the icon, and then
     * closes the tip. A null argument (no earlier focus) returns before the popup check, so a
     * showing tip is left open.
     */
    private void resetLastImage(BarOrint lastView) {
        if (lastView == null) {
            return;
        }
        lastView.get_cur().setImageDrawable(null);
        lastView.get_cur().setImageResource(lastView.get_unfocusresid());
        if (mPopupTipsWindow != null && mPopupTipsWindow.isShowing()) {
            mPopupTipsWindow.dismiss();
        }
    }

    /**
     * className is used only for the verifyPackage check. The activity started is the package's
     * launch intent, and nothing is started when the check returns null or the package has no
     * launch intent.
     */
    private void safeStartActivity(Activity activity, String packageName, String className) {
        Log.d(TAG, "safeStartActivity: packageName" + packageName + "    className=" + className);
        ActivityInfo ai = PacketUtils.getInstance(activity.getApplicationContext()).verifyPackage(packageName, className);
        if (ai != null) {
            Intent intent = activity.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Marks the wrapper focused and shows its tip. The tip text is chosen by comparing curBarView,
     * not the argument, with each wrapper, so callers set curBarView to the same wrapper first, as
     * every move method does. barOrintDelete has no branch of its own and falls to the final else
     * with R.string.uninstall, while Close uses R.string.uninstallapp.
     */
    public void setFocusImage(BarOrint barOrint) {
        barOrint.setFucused();

        if (curBarView == barOrintSetting) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.tvhelper));
        } else if (curBarView == barOrintFileManager) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.bar_file_manager));
        } else if (curBarView == barOrintMoving) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.moveapp));
        } else if (curBarView == barOrintClose) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.uninstallapp));
        } else if (curBarView == barOrintShowAllApp) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.allapp));
        } else if (curBarView == barOrintUp) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.speedup));
        } else if (curBarView == barOrintKey) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.fastmanage));
        } else if (curBarView == barOrintCustomService) {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.customerservice));
        } else {
            showTipsPopWindow(barOrint.get_cur(), MyApplication.getContext().getString(R.string.uninstall));
        }
    }

    /**
     * Maps a neighbour view back to its wrapper by comparing it by reference with each wrapper's
     * view. It returns null for a null view (the two ends of the chain) or for a view that is not
     * in the bar. Every wrapper field is dereferenced, so initBarViews must have built all nine
     * first.
     */
    private BarOrint findBar(ImageView img) {
        if (img == null) {
            return null;
        }

        if (img == barOrintSetting.get_cur()) {
            return barOrintSetting;
        }

        if (img == barOrintMoving.get_cur()) {
            return barOrintMoving;
        }

        if (img == barOrintClose.get_cur()) {
            return barOrintClose;
        }

        if (img == barOrintShowAllApp.get_cur()) {
            return barOrintShowAllApp;
        }

        if (img == barOrintUp.get_cur()) {
            return barOrintUp;
        }
        if (img == barOrintKey.get_cur()) {
            return barOrintKey;
        }
        if (img == barOrintDelete.get_cur()) {
            return barOrintDelete;
        }
        if(img == barOrintCustomService.get_cur()){
            return barOrintCustomService;
        }

        if(img == barOrintFileManager.get_cur()){
            return barOrintFileManager;
        }
        return null;
    }

    /**
     * Closes the tip only when one exists and is showing; with no tip this does nothing.
     */
    private void dismissTipsPopWindow() {
        if (mPopupTipsWindow != null && mPopupTipsWindow.isShowing()) {
            mPopupTipsWindow.dismiss();
        }
    }

    /**
     * Inflates a new popup on each call and stores it in mPopupTipsWindow without closing the
     * previous one, so callers close any showing tip first, as resetLastImage does in the move
     * methods. A null anchor returns before anything is created.
     */
    void showTipsPopWindow(View view, String tip) {
        Log.d(TAG, "showTipsPopWindow: tip    " + tip);
        if (view == null) {
            return;
        }

        View contentView = LayoutInflater
                .from(view.getContext())
                .inflate(
                        R.layout.show_info_popup_window,
                        null);

        mPopupTipsWindow = new PopupWindow(
                contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView tv_tipsInfo = (TextView) contentView
                .findViewById(R.id.textView_tips_info);

        mPopupTipsWindow.setBackgroundDrawable(null);
        mPopupTipsWindow.setAnimationStyle(R.style.popwin_anim_style);

        if (tv_tipsInfo != null) {
            // Text size is in raw pixels, 20 px on every screen, unlike the icons, which scale by
            // Launcher.g_fscale.
            tv_tipsInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    20);
            tv_tipsInfo.setText(tip);
        }

        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its wrapped size before
        // the window is shown; centring needs that width.
        mPopupTipsWindow.getContentView().measure(0, 0);
        int itemWidth = view.getMeasuredWidth();

        int popupWidth = mPopupTipsWindow.getContentView()
                .getMeasuredWidth();
        Log.d(TAG, "showTipsPopWindow:  mPopupTipsWindow.getContentView().getMeasuredWidth()= " + popupWidth);
        mPopupTipsWindow.setOutsideTouchable(true);
        // The x offset centres the popup under the icon. With popupWidth 120 and itemWidth 55 it
        // is -(65)/2 = -32, a shift of 32 px to the left; a popup narrower than the icon gives a
        // positive shift. The y offset of -5 lifts it 5 px.
        mPopupTipsWindow.showAsDropDown(view, -(popupWidth - itemWidth) / 2, -5);
    }

    /**
     * Every one of the nine ids must be in the activity's current layout, because each found view
     * is used at once. The wrappers are built only at the end.
     */
    void initViews() {
        List<View> mAnimViewList = new ArrayList<View>();
        // Icons are 55 units square scaled by Launcher.g_fscale and truncated to int. With a scale
        // of 1.5 that gives 82 px with a 22 px bottom margin, and Setting alone also gets a 75 px
        // left margin.
        LayoutParams lp = new LayoutParams((int) (55 * Launcher.g_fscale), (int) (55 * Launcher.g_fscale));
        lp.bottomMargin = (int) (15 * Launcher.g_fscale);
        lp.leftMargin = (int) (50 * Launcher.g_fscale);
        // lp0 is one shared LayoutParams object set on the other eight icons, so changing it later
        // changes all of them.
        LayoutParams lp0 = new LayoutParams((int) (55 * Launcher.g_fscale), (int) (55 * Launcher.g_fscale));
        lp0.bottomMargin = (int) (15 * Launcher.g_fscale);
        ivSettingView = (ImageView) mActivity.findViewById(R.id.barsetting);
        ivMoveView = (ImageView) mActivity.findViewById(R.id.barmoveing);
        ivCloseView = (ImageView) mActivity.findViewById(R.id.barclose);
        ivDeleteView = (ImageView) mActivity.findViewById(R.id.bardelete);
        ivCustomerserviceView = (ImageView) mActivity.findViewById(R.id.barcustomerservice);
        ivAllAppView = (ImageView) mActivity.findViewById(R.id.barallapp);
        ivUpView = (ImageView) mActivity.findViewById(R.id.barUp);
        ivBarKey = (ImageView) mActivity.findViewById(R.id.barKey);
        ivFileManagerView = (ImageView) mActivity.findViewById(R.id.barFileManager);


        ivSettingView.setLayoutParams(lp);
        ivMoveView.setLayoutParams(lp0);
        ivCloseView.setLayoutParams(lp0);

        ivDeleteView.setLayoutParams(lp0);
        ivAllAppView.setLayoutParams(lp0);
        ivCustomerserviceView.setLayoutParams(lp0);

        ivUpView.setLayoutParams(lp0);
        ivBarKey.setLayoutParams(lp0);
        ivFileManagerView.setLayoutParams(lp0);
        // The list only decides the order in which listeners are attached; it is local and not
        // kept after the loop.
        mAnimViewList.add(ivAllAppView);
        mAnimViewList.add(ivSettingView);

        mAnimViewList.add(ivUpView);
        mAnimViewList.add(ivBarKey);
        mAnimViewList.add(ivMoveView);
        mAnimViewList.add(ivCloseView);
        mAnimViewList.add(ivDeleteView);
        mAnimViewList.add(ivCustomerserviceView);
        mAnimViewList.add(ivFileManagerView);

        for (View i : mAnimViewList) {
            // MotionEvent.ACTION_BUTTON_PRESS, which the generic-motion listener checks, exists
            // only from API 23, so older devices act on ACTION_DOWN in a touch listener instead.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                i.setOnGenericMotionListener(mOnGenericMotionListener);
            }else {
                // Returning true for ACTION_DOWN consumes it, so the view's own onTouchEvent is
                // skipped for that event; every other action returns false and passes through.
                i.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.d(TAG, "onTouch: "+event.getAction());
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            switch (v.getId()) {
                                // safeStartActivity opens nothing when the package check fails or
                                // the package has no launch intent.
                                case R.id.barFileManager:
                                    safeStartActivity(mActivity, "com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI");
                                    break;
                                case R.id.barKey:
                                    Intent localIntent0 = new Intent(mActivity.getApplicationContext(), MoonsSettings.class);
                                    mActivity.startActivity(localIntent0);
                                    break;
                                case R.id.barUp:
                                    Intent localIntent = new Intent(mActivity.getApplicationContext(), CleanMemoryActivity.class);
                                    mActivity
                                            .startActivity(localIntent);

                                    break;
                                case R.id.barallapp:

                                    localIntent = new Intent(mActivity.getApplicationContext(), ShowAllApp.class);
                                    // NEW_TASK plus the DEFAULT category, the same intent that
                                    // showAllApps builds for the click path.
                                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    localIntent.addCategory("android.intent.category.DEFAULT");
                                    mActivity.startActivity(localIntent);
                                    break;
                                case R.id.barclose:
                                    Intent autoStartActivityIntent = new Intent(mActivity.getApplicationContext(), AutoStartManagerActivity.class);
                                    mActivity
                                            .startActivity(autoStartActivityIntent);
                                    break;
                                case R.id.barcustomerservice:
                                    Intent it = new Intent(mActivity.getApplicationContext(), ShowImageActivity.class);
                                    mActivity.startActivity(it);
                                    break;
                                case R.id.bardelete:
                                    Intent intent = new Intent(mActivity.getApplicationContext(), AppManagerActivity.class);
                                    mActivity.startActivity(intent);
                                    break;
                                case R.id.barmoveing:
                                    mActivity.startActivity(new Intent(
                                            Settings.ACTION_WIFI_SETTINGS));
                                    break;
                                case R.id.barsetting:
                                    // The action string is the platform's main Settings screen
                                    // action, started with NEW_TASK and RESET_TASK_IF_NEEDED.
                                    Intent pkgSetting = new Intent("android.settings.SETTINGS");
                                    pkgSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    mActivity.startActivity(pkgSetting);
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
            // The click listener is attached on every API level, next to whichever touch or motion
            // listener was chosen above.
            i.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Setting alone sends ViewSettingOnclick; every other id, including one not
                    // handled below, sends ViewOnClick, before any screen is started.
                    if (v.getId() == R.id.barsetting) {
                        sentMessage(BarOrintCallBackMessage.ViewSettingOnclick);
                    }else{
                        sentMessage(BarOrintCallBackMessage.ViewOnClick);
                    }

                    switch (v.getId()) {
                        case R.id.barFileManager:
                            // Each case calls resetView first, so the focused image and tip are
                            // cleared before the new screen opens, while curBarView is kept.
                            resetView();
                            safeStartActivity(mActivity, "com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI");
                            break;
                        case R.id.barKey:
                            resetView();
                            Intent localIntent0 = new Intent(
                                    mActivity.getApplicationContext(),
                                    MoonsSettings.class);
                            mActivity.startActivity(localIntent0);
                            break;
                        case R.id.barUp:
                            resetView();
                            Intent localIntent = new Intent(
                                    mActivity.getApplicationContext(),
                                    CleanMemoryActivity.class);
                            mActivity
                                    .startActivity(localIntent);
                            break;
                        case R.id.barallapp:
                            resetView();
                            showAllApps();
                            break;
                        case R.id.barclose:
                            resetView();
                            Intent autoStartActivityIntent = new Intent(
                                    mActivity.getApplicationContext(),
                                    AutoStartManagerActivity.class);
                            mActivity
                                    .startActivity(autoStartActivityIntent);
                            break;
                        case R.id.barcustomerservice:
                            resetView();
                            Intent it = new Intent(
                                    mActivity.getApplicationContext(),
                                    ShowImageActivity.class);
                            mActivity.startActivity(it);
                            break;
                        case R.id.bardelete:
                            resetView();
                            // Unlike the other cases, this intent is built from the activity
                            // itself instead of its application context.
                            Intent intent = new Intent(mActivity, AppManagerActivity.class);
                            mActivity.startActivity(intent);
                            break;
                        case R.id.barmoveing:
                            resetView();
                            mActivity.startActivity(new Intent(
                                    Settings.ACTION_WIFI_SETTINGS));
                            break;
                        case R.id.barsetting:
                            resetView();
                            Intent pkgSetting = new Intent("android.settings.SETTINGS");
                            pkgSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            mActivity.startActivity(pkgSetting);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // The wrappers are built last because they take the views found above. The call is
        // virtual, so a subclass's initBarViews runs here.
        initBarViews();
    }

    /**
     * On API 23 and up, a mouse-button press (ACTION_BUTTON_PRESS) starts the icon's screen and is
     * consumed, and any other generic event returns false. A null mActivity is logged and the
     * event is not consumed.
     */
    private View.OnGenericMotionListener mOnGenericMotionListener = new View.OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            Log.d(TAG, "onGenericMotion: " + event.getAction());
            Log.d(TAG, "onGenericMotion: " + event.getActionMasked());
            if(mActivity == null){
                Log.e(TAG, "onGenericMotion: " + "Activity should't be null");
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                switch (v.getId()) {
                    // The file-manager case is empty here, so a button press on that icon starts
                    // nothing; only the touch and click paths open it.
                    case R.id.barFileManager:
                        break;
                    case R.id.barKey:
                        Intent localIntent0 = new Intent(
                                mActivity.getApplicationContext(),
                                MoonsSettings.class);
                        mActivity.startActivity(localIntent0);
                        break;
                    case R.id.barUp:
                        Intent localIntent = new Intent(
                                mActivity.getApplicationContext(),
                                CleanMemoryActivity.class);
                        mActivity.startActivity(localIntent);
                        break;
                    case R.id.barallapp:
                        localIntent = new Intent(mActivity.getApplicationContext(),
                                ShowAllApp.class);
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.addCategory("android.intent.category.DEFAULT");
                        mActivity.startActivity(localIntent);
                        break;
                    case R.id.barclose:
                        Intent autoStartActivityIntent = new Intent(
                                mActivity.getApplicationContext(),
                                AutoStartManagerActivity.class);
                        mActivity.startActivity(autoStartActivityIntent);
                        break;
                    case R.id.barcustomerservice:
                        Intent it = new Intent(
                                mActivity.getApplicationContext(),
                                ShowImageActivity.class);
                        mActivity.startActivity(it);
                        break;
                    case R.id.bardelete:
                        Intent intent = new Intent(mActivity.getApplicationContext(), AppManagerActivity.class);
                        mActivity.startActivity(intent);
                        break;
                    case R.id.barmoveing:
                        mActivity.startActivity(new Intent(
                                Settings.ACTION_WIFI_SETTINGS));
                        break;
                    case R.id.barsetting:
                        Intent pkgSetting = new Intent("android.settings.SETTINGS");
                        pkgSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mActivity.startActivity(pkgSetting);
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Builds the nine wrappers, each from its own view, the view before it, the view after it, and
     * its focused and unfocused drawables. The links form the chain Setting, FileManager, AllApp,
     * Up, Key, Moving, Close, Delete, CustomService, with null at both ends, and findBar follows
     * it. curBarView is left unset here; MyBarOrint's override also sets it.
     */
    void initBarViews() {
        barOrintSetting = new BarOrint(ivSettingView, null, ivFileManagerView, R.drawable.settingfocus, R.drawable.settingunfocus);
        barOrintFileManager = new BarOrint(ivFileManagerView, ivSettingView, ivAllAppView, R.drawable.icon_filemanager_focused, R.drawable.icon_filemanager_unfocus);
        barOrintShowAllApp = new BarOrint(ivAllAppView, ivFileManagerView, ivUpView, R.drawable.allappfocus, R.drawable.allappunfocus);
        barOrintUp = new BarOrint(ivUpView, ivAllAppView, ivBarKey, R.drawable.jiasufocus, R.drawable.jiasuunfocus);
        barOrintKey = new BarOrint(ivBarKey, ivUpView, ivMoveView, R.drawable.shortcutfocus, R.drawable.shortcutunfocus);
        barOrintMoving = new BarOrint(ivMoveView, ivBarKey, ivCloseView, R.drawable.wifi_focus, R.drawable.wifi_normal);
        barOrintClose = new BarOrint(ivCloseView, ivMoveView, ivDeleteView, R.drawable.closefocus, R.drawable.closeunfocus);
        barOrintDelete = new BarOrint(ivDeleteView, ivCloseView, ivCustomerserviceView, R.drawable.deletefocus, R.drawable.deleteunfocus);
        barOrintCustomService = new BarOrint(ivCustomerserviceView, ivDeleteView, null, R.drawable.service_focus, R.drawable.service_unfocus);
    }

    void sentMessage(BarOrintCallBackMessage msg) {
        if (mBarOrintCallBack != null) {
            mBarOrintCallBack.callBack(msg);
        }
    }

    /**
     * The click path calls this; the touch and generic-motion paths build the same intent inline.
     */
    void showAllApps() {
        Intent localIntent = new Intent(mActivity.getApplicationContext(), ShowAllApp.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addCategory("android.intent.category.DEFAULT");
        mActivity.startActivity(localIntent);
    }

    /**
     * Clears the tip and the focused image but keeps curBarView, so a later move still starts from
     * the same icon.
     */
    public void resetView() {
        dismissTipsPopWindow();
        if (curBarView != null) {
            curBarView.resetImage();
        }
    }

    /**
     * Always puts focus on Setting, wherever it was before; the icon that had focus gets its
     * unfocused image back and its tip is hidden. The else branch is reached only when
     * initBarViews has not run.
     */
    public void moveDown() {
        resetLastImage(curBarView);
        curBarView = barOrintSetting;
        if (curBarView != null) {
            barOrintSetting.get_cur().setImageResource(R.drawable.settingfocus);
            setFocusImage(barOrintSetting);
        } else {
            Log.e(TAG, "moveDown: curBarView==null");
        }
    }

    /**
     * Moves focus to the next icon through findBar, or stays put when there is none, as on
     * CustomService, whose next link is null. With isHome the move onto Delete is also refused:
     * from Close, focus stays on Close, so this method never reaches Delete or CustomService in
     * home mode. The old icon is reset and the new one focused only on a real move, and with no
     * current focus nothing happens.
     */
    public void moveNextBar(boolean isHome) {
        if (isHome) {
            if (curBarView != null) {
                BarOrint tempCurBar = curBarView;
                curBarView = findBar(curBarView.get_next());
                if (curBarView == null || curBarView == barOrintDelete) {
                    curBarView = tempCurBar;
                } else {
                    resetLastImage(tempCurBar);
                    setFocusImage(curBarView);
                }
            }
        } else {
            if (curBarView != null) {
                BarOrint tempCurBar = curBarView;
                curBarView = findBar(curBarView.get_next());
                if (curBarView == null) {
                    curBarView = tempCurBar;
                } else {
                    resetLastImage(tempCurBar);
                    setFocusImage(curBarView);
                }
            }
        }
    }

    /**
     * Mirrors moveNextBar using the previous link. Setting's previous link is null, so findBar
     * returns null and focus stays; with isHome, Setting is also checked directly. The parameter
     * is a Boolean, so passing null throws NullPointerException when it is unboxed.
     */
    public void movePreBar(Boolean isHome) {
        if (isHome) {
            if (curBarView != null) {
                BarOrint tempCurBar = curBarView;
                // 如果当前是设置, 那就不动
                curBarView = findBar(curBarView.get_pre());
                if (curBarView == null || tempCurBar == barOrintSetting) {
                    curBarView = tempCurBar;
                } else {
                    resetLastImage(tempCurBar);
                    setFocusImage(curBarView);
                }
            }
        } else {
            if (curBarView != null) {
                BarOrint tempCurBar = curBarView;
                curBarView = findBar(curBarView.get_pre());
                if (curBarView == null) {
                    curBarView = tempCurBar;
                } else {
                    resetLastImage(tempCurBar);
                    setFocusImage(curBarView);
                }
            }
        }
    }
}
