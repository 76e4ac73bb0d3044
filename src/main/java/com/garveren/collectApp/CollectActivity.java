/*
 * Shows the apps collected into one numbered block in a paged ViewPager with a page indicator, and
 * lets the user add apps to that block or remove them. onCreate reads the block number from the
 * intent and queues getLocatData on a background executor. getLocatData loads the block's
 * collected apps from the database and posts initView, which builds the pager adapter on the UI
 * thread. CollectFragment reports changes through update, which records the page and item to
 * return to and reruns the same load. Adding and removing go through AppItemDao, which sets or
 * clears the block's collected flag and sort index; initData then refreshes the button row.
 */
package com.garveren.collectApp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.adapter.CollectViewPagerAdapter;
import com.garveren.controller.LauncherController;
import com.garveren.database.CustomDatabaseSetting;
import com.garveren.fragments.CollectFragment;
import com.garveren.interfaces.CollectFragmentUpdate;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;
import com.garveren.utils.ThreadPool.ThreadPoolManager;
import com.rd.PageIndicatorView;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Registers itself with CollectFragment as its CollectFragmentUpdate listener, so fragments in the
 * pager can ask this activity to reload.
 */
public class CollectActivity extends FragmentActivity implements CollectFragmentUpdate{
    private static final String TAG = "CollectActivity";

    @BindView(R.id.vp_live_activity)
    ViewPager mViewPager;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicatorView;

    private LauncherController mLauncherController = null;
    /**
     * allItem backs the button row and the add and remove handlers, while allCollectItem is used
     * only to size and position the pager.
     */
    private List<AppItem> allItem = null;
    private List<AppItem> allCollectItem = null;
    /**
     * Ten button slots indexed in step with allItem; both initData and the remove dialog's
     * positive action index into this array by position.
     */
    private MyCollectButton[] mMyButton = null;
    private CollectViewPagerAdapter mCollectViewPagerAdapter;

    private int mPageNum = 0;
    /**
     * Block number from the "collectblock" extra, 0 when the extra is absent; the add and remove
     * switches only change items for blocks 1 to 6.
     */
    private int mBlockIndex;

    private Executor mExecutor;

    /**
     * -1 means there is no page to restore; update sets it before a reload so initView can move
     * the pager back near where the user was.
     */
    private int mCurrentPage = -1;
    /**
     * Passed unchanged to the pager adapter each time initView rebuilds it.
     */
    private int mCurrentIndex;

    {
       // Runs at construction, before onCreate, so the executor is ready when onCreate queues the
       // first load.
       mExecutor = ThreadPoolManager.getInstance().getBackgroundExecutorService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live);
        // Binding must follow setContentView so the @BindView fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        // Static registration: whichever activity registered last receives the fragment's update
        // calls.
        CollectFragment.setCollectFragmentUpdate(this);
        if (getIntent() != null){
            // Read before the load is queued, because getLocatData uses mBlockIndex on the
            // background thread.
            mBlockIndex = getIntent().getIntExtra("collectblock", 0);
        }
        // Database work stays off the UI thread; the view is built only after the data arrives.
        mExecutor.execute(getLocatData);
    }

    private Runnable getLocatData = new Runnable() {
        @Override
        public void run() {
            mLauncherController = new LauncherController(getApplicationContext());
            // The database is configured before the collected apps are read from it.
            CustomDatabaseSetting.getInstance().configDatabase(CollectActivity.this);
            if(allCollectItem != null)
                allCollectItem.clear();
            // Replaces the list with a fresh load of this block's collected apps, so repeated
            // update calls never add to old data.
            allCollectItem = mLauncherController.LoadAllCollectedAppData(mBlockIndex);
            Log.d(TAG, "getLocatData: allCollectItem.size()=" + allCollectItem.size());
            // Views may only be touched on the UI thread, so building the pager is handed back to
            // it.
            runOnUiThread(initView);
        }
    };

    private Runnable initView = new Runnable() {
        @Override
        public void run() {
            // Up to 9 items fit on one page; above that the count is size/10 + 1 in both branches,
            // so 10 items give 2 pages and 25 items give 3.
            if(allCollectItem.size()<=9)
                mPageNum=1;
            else{
                if(allCollectItem.size()%10==0)
                    mPageNum=allCollectItem.size()/10+1;
                else
                    mPageNum=allCollectItem.size()/10+1;
            }
            // A new adapter is built on every reload, so the page count follows the latest size.
            mCollectViewPagerAdapter = new CollectViewPagerAdapter(getSupportFragmentManager(),mPageNum, mCurrentIndex,mBlockIndex);
            mViewPager.setAdapter(mCollectViewPagerAdapter);

            // With 20 items and saved page 1, 20/10 = 2 is more than 1, so the pager moves to item
            // 2; with saved page 2 it moves to item 1. When the size is not a multiple of 10, the
            // saved page is used as is.
            if(mCurrentPage != -1){
                if(allCollectItem.size()%10 == 0){
                    if(allCollectItem.size()/10 > mCurrentPage)
                        mViewPager.setCurrentItem(mCurrentPage + 1);
                    else
                        mViewPager.setCurrentItem(mCurrentPage -1);
                }else{
                    mViewPager.setCurrentItem(mCurrentPage);
                }
            }

            // mPageNum is at least 1 here, so the indicator is always made visible before it is
            // attached to the pager.
            if (mPageNum > 0){
                mPageIndicatorView.setVisibility(View.VISIBLE);
            }
            mPageIndicatorView.setViewPager(mViewPager);

        }
    };

    private void initData() {
        // The same add icon serves both the add slot and the hidden slots.
        Drawable drawable = getResources().getDrawable(R.drawable.add_collect_icon);
        mLauncherController = new LauncherController(this);
        if(allItem != null)
            allItem.clear();
        // Reloads the block's collected apps on the calling thread; allItem must match the button
        // order, because the remove dialog indexes both by the same position.
        allItem = mLauncherController.LoadAllCollectedAppData(mBlockIndex);
        // With 3 apps, slots 0 to 2 show those apps, slot 3 becomes the add button and slots 4 to
        // 9 are hidden. With 10 or more apps every slot shows an app and there is no add slot.
        for(int i = 0; i < 10; i++){
            AppItem item = new AppItem();
            if(allItem != null&&allItem.size() > i){
                item = allItem.get(i);
                if(item != null){
                    mMyButton[i].clearAnimation();
                    mMyButton[i].setIconBackgroundDrawable(null);
                    mMyButton[i].setVisibility(View.VISIBLE);
                    PackageManager pm = getPackageManager();
                    String title = "";
                    try {
                        // If the package can't be found, the title stays empty and the button
                        // still shows the stored icon.
                        title = pm.getApplicationLabel(pm.getApplicationInfo(item._packageName, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    mMyButton[i].setTextViewText(title);
                    mMyButton[i].setIconBackgroundDrawable(new BitmapDrawable(item._icon));
                    // The tag carries the AppItem to the click listener, which decides from it
                    // what the button does.
                    mMyButton[i].setTag(item);
                }
            }else{
                // Only the slot just past the last app becomes the add button; later slots are
                // hidden.
                if(i == allItem.size()){
                    mMyButton[i].clearAnimation();
                    mMyButton[i].setVisibility(View.VISIBLE);
                    mMyButton[i].setIconBackgroundDrawable(drawable);
                    mMyButton[i].setTextViewText(getString(R.string.add_app));
                    // The "add" title marks this blank item as the add button for the click
                    // handler.
                    item._title = "add";
                    mMyButton[i].setTag(item);
                }else{
                    mMyButton[i].clearAnimation();
                    mMyButton[i].setIconBackgroundDrawable(drawable);
                    mMyButton[i].setVisibility(View.INVISIBLE);
                }
            }
            // The listener reads the tag at click time, so it always acts on whatever initData
            // last stored on the button.
            mMyButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppItem item = (AppItem)v.getTag();
                    if(item != null){
                        if(item._title.equals("add")){
                            Intent localIntent = new Intent(CollectActivity.this, ShowAllApp.class);
                            localIntent.putExtra("collect", true);
                            // Request code 1000 is the one onActivityResult checks for.
                            CollectActivity.this.startActivityForResult(localIntent, 1000);
                        } else {
                            PackageManager packageManager = CollectActivity.this.getPackageManager();
                            // Packages with no launch intent are ignored, so the click does
                            // nothing.
                            Intent openApp = packageManager.getLaunchIntentForPackage(item._packageName);
                            if (openApp != null) {
                                CollectActivity.this.startActivity(openApp);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a picker result with request code 1000 and result code 1001. The chosen
        // package is then looked up among all apps; initData then reloads the block's list.
        if(requestCode == 1000 && resultCode == 1001){
            String packagename = data.getStringExtra("packageName");
            String classname = data.getStringExtra("appName");
            AppItem item;
            // Searches the full list from LoadCustomAppData; allItem holds that list until
            // initData reloads the block's list.
            allItem = mLauncherController.LoadCustomAppData();
            for(int i = 0, num = allItem.size(); i < num; i++){
                item = allItem.get(i);
                if(item != null && item._packageName.equals(packagename)){
                    AppItemDao dao = new AppItemDao(CollectActivity.this);
                    // The new app is placed one past the sort index that the DAO reports for this
                    // block.
                    int collectIndex = dao.getBlockCollectSortIndex(mBlockIndex) + 1;
                    // Any block number outside 1 to 6 leaves the item's flags unchanged, but the
                    // item is still written back.
                    switch (mBlockIndex) {
                        case 1:
                            item._is_block_1_Collected = true;
                            item._block_1_Collect_Index = collectIndex;
                            break;
                        case 2:
                            item._is_block_2_Collected = true;
                            item._block_2_Collect_Index = collectIndex;
                            break;
                        case 3:
                            item._is_block_3_Collected = true;
                            item._block_3_Collect_Index = collectIndex;
                            break;
                        case 4:
                            item._is_block_4_Collected = true;
                            item._block_4_Collect_Index = collectIndex;
                            break;
                        case 5:
                            item._is_block_5_Collected = true;
                            item._block_5_Collect_Index = collectIndex;
                            break;
                        case 6:
                            item._is_block_6_Collected = true;
                            item._block_6_Collect_Index = collectIndex;
                            break;
                        default:
                            break;
                    }

                    Log.e(TAG, "###########_moviesIndex=" + collectIndex);
                    // Persists the change before initData reloads, so the new app appears in the
                    // refreshed row.
                    dao.update(item, item._id);
                    dao.closeDatabase();
                    initData();
                    // Stops at the first item whose package name matches.
                    break;
                }
            }
        }
    }
    /**
     * Built once and reused; dialog() only shows it when it is not already showing.
     */
    MaterialDialog materialDialog;
    protected void dialog() {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .content(R.string.un_favorite_msg)
                        .title(R.string.un_favorite_title)
                    .positiveText(R.string.btn_sure)//确定
                    .negativeText(R.string.btn_cancel)//取消
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Acts on the button that has focus when the dialog is confirmed, and
                            // only if allItem has an item at that position.
                            for (int i = 0; i < mMyButton.length; i++) {
                                if (mMyButton[i].isFocused() && (allItem.size()) > i) {
                                    AppItem item = allItem.get(i);
                                    switch (mBlockIndex) {
                                        case 1:
                                            item._is_block_1_Collected = false;
                                            // Clearing the flag and resetting the index to 0 takes
                                            // the app out of this block.
                                            item._block_1_Collect_Index = 0;
                                            break;
                                        case 2:
                                            item._is_block_2_Collected = false;
                                            item._block_2_Collect_Index = 0;
                                            break;
                                        case 3:
                                            item._is_block_3_Collected = false;
                                            item._block_3_Collect_Index = 0;
                                            break;
                                        case 4:
                                            item._is_block_4_Collected = false;
                                            item._block_4_Collect_Index = 0;
                                            break;
                                        case 5:
                                            item._is_block_5_Collected = false;
                                            item._block_5_Collect_Index = 0;
                                            break;
                                        case 6:
                                            item._is_block_6_Collected = false;
                                            item._block_6_Collect_Index = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                    AppItemDao dao = new AppItemDao(CollectActivity.this);
                                    dao.update(item, item._id);
                                    dao.closeDatabase();
                                    // After the update is stored, the button row is rebuilt from
                                    // the database.
                                    initData();
                                    break;
                                }
                            }
                        }
                    }).build();
        }
        if (materialDialog != null) {
            if (!materialDialog.isShowing()) {
                if (materialDialog.getTitleView() != null) {
                    // The text sizes are set again before each show.
                    materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);//设置大小
                }
                if (materialDialog.getContentView() != null) {
                    materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);//设置大小
                }
                materialDialog.show();
            }
        }
    }

    @Override
    public void update(int page,int index) {
        // Stored before the reload so initView can restore the pager position and pass the index
        // to the new adapter.
        mCurrentPage = page;
        mCurrentIndex = index;
        // Reruns the same load path as onCreate.
        mExecutor.execute(getLocatData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if(materialDialog != null && materialDialog.isShowing()){
            materialDialog.dismiss();
        }
    }
}
