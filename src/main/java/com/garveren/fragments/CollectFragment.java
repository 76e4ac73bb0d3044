/*
 * Shows one page of up to ten favourite-app buttons for a collection block, plus an "add" button
 * after the last favourite when a slot is free. onCreateView reads the page arguments, creates a
 * latch that counts down twice, and queues three tasks on a two-thread pool. Two loaders fill
 * mAppItems and mCollectItems; processData waits for both, keeps only this page's slice, and posts
 * initView to the UI thread, which fills the buttons. Clicking a button launches its app or opens
 * ShowAllApp to pick a new one, and a long press or the menu key opens a remove dialog. Adding and
 * removing both write the item through AppItemDao and then pass the page and slot to the static
 * CollectFragmentUpdate listener.
 */
package com.garveren.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garveren.controller.LauncherController;
import com.garveren.interfaces.CollectFragmentUpdate;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.GlideApp;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CollectFragment extends Fragment {

    protected static final String TAG = "CollectFragment";

    private static String viewTag = "collectItem";

    /**
     * Selects which favourite flags this page reads and writes: 0 means the movies fields, 1 to 6
     * the matching block fields.
     */
    private int  mBlockIndex;

    /**
     * Zero-based page within the block; page p shows items p*10 up to p*10+9 of the loaded list.
     */
    private int pageIndex;
    /**
     * Static, so one listener is shared by every instance. Adding and removing call it without a
     * null check, so it must be set through setCollectFragmentUpdate first.
     */
    private static CollectFragmentUpdate update;


    /**
     * ButterKnife fills this list in the order written, so list index i is slot i on the page,
     * from 0 to 9.
     */
    @BindViews({R.id.collectItem1, R.id.collectItem2, R.id.collectItem3,
            R.id.collectItem4,R.id.collectItem5,R.id.collectItem6,
            R.id.collectItem7,R.id.collectItem8,R.id.collectItem9,R.id.collectItem10 })
    List<MyCollectButton> mCollectButtons;
//下面的两个List分别用于存储所有应用的item和收藏的item
    private List<AppItem> mCollectItems=new ArrayList<>();
    /**
     * Every app the controller can list; onActivityResult searches it for the package chosen in
     * ShowAllApp.
     */
    private ArrayList<AppItem> mAppItems=new ArrayList<>();
    /**
     * Read from the arguments; only used together with pageIndex 0 to decide whether the first
     * page is cut to ten items.
     */
    private boolean isLastPage = false;

    private LauncherController mLauncherController=null;
    /**
     * With only two threads, processData queues behind the two loaders and starts once one of them
     * has finished. It is shut down when the fragment is destroyed.
     */
    private ExecutorService mExecutor= Executors.newFixedThreadPool(2);

    /**
     * Each loader counts down once; processData waits for both before slicing the list. A new
     * latch is made each time the view is created.
     */
    CountDownLatch countDownLatch;
    /**
     * Slot of the button acted on last. setViews leaves it at the last slot it wires, which is the
     * smaller of the item count and 9. Long press and the menu key reset it to the pressed slot,
     * and both the dialog and onActivityResult pass it to the listener.
     */
    private int current_index = 0;

    /**
     * Total page count for this block, taken from the arguments and compared with pageIndex to
     * choose the slice.
     */
    private int page_num = 0;

    /**
     * Built on the first dialog() call and reused afterwards.
     */
    MaterialDialog materialDialog;
    /**
     * Kept so that initView, posted later from the pool thread, can reach the inflated layout.
     */
    View rootView;

    /**
     * 获取所有的应用程序列表，用于收藏
     */
    private Runnable getAllItems=new Runnable() {
        @Override
        public void run() {
            // Builds a new controller on every run, replacing any instance the other loader may
            // have made.
            mLauncherController=new LauncherController(getActivity());
            mAppItems=mLauncherController.LoadCustomAppData();
            // Reached only if loading returns normally; if it throws, processData waits the full
            // timeout instead.
            countDownLatch.countDown();
        }
    };

    /**
     * 获取需要观察的收藏数据
     */
    private Runnable getCollectItem =new Runnable() {
        @Override
        public void run() {
            if (mLauncherController==null){
                mLauncherController=new LauncherController(getActivity());
            }
            // Block 0 is the movies collection that LiveActivity, MoviesActivity and
            // EntertamentActivity count their pages from.
            mCollectItems = mBlockIndex == 0 ? mLauncherController.LoadAllMoviesAppData()
                    : mLauncherController.LoadAllCollectedAppData(mBlockIndex);
            countDownLatch.countDown();
        }
    };
    private Runnable processData=new Runnable() {
        @Override
        public void run() {
            // On a pool thread, so slicing does not block the UI; results are handed back through
            // runOnUiThread.
            Log.d(TAG, "processData: await for get data ");
            try {
                // The boolean result is not checked. After 5000 ms, slicing goes ahead with
                // whatever mCollectItems holds at that moment.
                countDownLatch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "processData: await finish ");
            //数据获取完毕，开始处理数据，保留当前滚动页的数据
            if (pageIndex==0 && !isLastPage){
                // subList needs at least ten loaded items here, or it throws
                // IndexOutOfBoundsException; the result is a view backed by the loaded list.
                mCollectItems =mCollectItems.subList(0,10);
            }else if(page_num>pageIndex+1){
                mCollectItems =mCollectItems.subList(pageIndex*10,(pageIndex+1)*10);
            }else if (page_num == pageIndex+1){
                mCollectItems =mCollectItems.subList(pageIndex*10,mCollectItems.size());
            }
            Log.d(TAG, "onCreateView: mCollectItems size= "+mCollectItems.size());

            // getActivity() is null once the fragment has been detached; the views are then left
            // unfilled.
            if (getActivity() != null){
                getActivity().runOnUiThread(initView);
            }
        }
    };
    /**
     * setViews touches views, so it must run on the UI thread; processData posts it there.
     */
    private Runnable initView=new Runnable() {
        @Override
        public void run() {
            setViews(rootView);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container nothing is inflated and no loading is started.
        if (container==null)
            return null;

         rootView=inflater.inflate(R.layout.live_page_system,container,false);
        ButterKnife.bind(this,rootView);
        Bundle bundle=getArguments();
        if (bundle!=null){

            pageIndex=bundle.getInt("pageIndex");
            isLastPage = bundle.getBoolean("isLastPage",false);
            current_index = bundle.getInt("currentIndex",0);
            page_num = bundle.getInt("pageNum");
            mBlockIndex = bundle.getInt("blockIndex");
            // The tasks are queued in this order so that both loaders take the two threads first,
            // and processData only starts after one of them ends. Without arguments nothing is
            // loaded and every button keeps its layout state.
            countDownLatch=new CountDownLatch(2);
            mExecutor.execute(getAllItems);
            mExecutor.execute(getCollectItem);
            mExecutor.execute(processData);

            Log.d(TAG, "onCreateView: mCollectItems size = "+ mCollectItems.size());
            Log.d(TAG, "onCreateView: isLastPage= "+isLastPage);
            Log.d(TAG, "onCreateView: pageIndex= "+pageIndex);
            Log.d(TAG, "onCreateView: mBlockIndex= "+mBlockIndex);
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each slot falls into one of three cases: below the item count it shows an app; equal to the
     * count it shows the add button; above it is hidden. Example with 3 items: slots 0 to 2 show
     * apps, slot 3 is the add button, and slots 4 to 9 are invisible. Listeners are attached only
     * to slots 0 up to the count.
     */
    private void setViews(View parent){
        for (int i=0 ;i< mCollectButtons.size();i++) {
            final MyCollectButton button = mCollectButtons.get(i);

            if (mCollectItems.size()>i){

                final AppItem appItem=mCollectItems.get(i);
                if(appItem!=null){
                    mCollectButtons.get(i).clearAnimation();
                    mCollectButtons.get(i).setVisibility(View.VISIBLE);

                    PackageManager pm = getActivity().getPackageManager();
                    // Stays empty if the package is no longer installed; the exception is only
                    // logged.
                    String name="";
                    try {
                        name = pm.getApplicationLabel(pm.getApplicationInfo(appItem._packageName, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    mCollectButtons.get(i).setTextViewText(name);
                    // Without a stored bitmap the button keeps whatever drawable it already had.
                    if (appItem._icon!=null){
                        mCollectButtons.get(i).setIconBackgroundDrawable(new BitmapDrawable(appItem._icon));
                    }
                }
            }else if (i == mCollectItems.size()){
                AppItem appItem = new AppItem();
                mCollectButtons.get(i).clearAnimation();
                mCollectButtons.get(i).setVisibility(View.VISIBLE);
                mCollectButtons.get(i).setTextViewText(getString(R.string.add_app));
                // Glide loads the add icon asynchronously; the callback sets it on the captured
                // final button once it is ready.
                GlideApp.with(getActivity()).load(R.drawable.add_collect_icon).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        button.setIconBackgroundDrawable(resource);
                    }
                });
                appItem._title=getString(R.string.fragment_CollectFragment_block_action_add);

            }else {

                mCollectButtons.get(i).clearAnimation();
                mCollectButtons.get(i).setVisibility(View.INVISIBLE);
            }
            final int index = i;
            // Covers the app slots and the single add slot; hidden slots get no listeners.
            if (i<= mCollectItems.size()){
                current_index =index;

                mCollectButtons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compared with the item count at click time, so the slot equal to the
                        // count always acts as the add button.
                        if (index == mCollectItems.size()){
                            Intent localIntent = new Intent(getActivity(), ShowAllApp.class);
                            localIntent.putExtra("collect",true);
                            startActivityForResult(localIntent,1000);
                        }else{
                            AppItem appItem = mCollectItems.get(index);
                            PackageManager packageManager = getActivity().getPackageManager();
                            // Returns null for a package with no launchable activity; such a click
                            // does nothing.
                            Intent intent = packageManager.getLaunchIntentForPackage(appItem._packageName);
                            if (intent!=null){
                                startActivity(intent);
                            }else
                                return;
                        }
                    }
                });
                mCollectButtons.get(i).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false on the add slot leaves the long press unconsumed, so no
                        // remove dialog opens there.
                        if (index == mCollectItems.size()){
                            return false;
                        }else{
                            current_index = index;
                            Log.d(TAG, "onKey: current_index="+ current_index);
                            dialog();
                            return true;
                        }
                    }
                });
                mCollectButtons.get(i).setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key-down of MENU opens the dialog, so one press does not fire
                        // twice. All other keys return false and keep their default handling.
                        if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_MENU){
                            if (index == mCollectItems.size()){
                                return false;
                            }else{
                                current_index = index;
                                Log.d(TAG, "onKey: current_index="+ current_index);
                                dialog();
                                return true;
                            }

                        }
                        return false;
                    }
                });
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 comes from the add slot; result code 1001 means ShowAllApp returned a
        // chosen package in the extras.
        if (requestCode == 1000 && resultCode == 1001){
            String packageName = data.getStringExtra("packageName");
            String appName = data.getStringExtra("appName");
            Log.d(TAG, "onActivityResult: packageName="+packageName);
            int moviesIndex=0;
            for (int i=0; i<mAppItems.size(); i++){
                AppItem item = mAppItems.get(i);

                // Only the first matching item is stored. The item's own _packageName must be
                // non-null because equals is called on it.
                if (item != null && item._packageName.equals(packageName)){
                    AppItemDao dao = new AppItemDao(getActivity());
                    // The new app goes after the others: one past the sort index the DAO returns
                    // for this block (block 0: the movies collection).
                    moviesIndex=(mBlockIndex == 0 ? dao.getMoviesMaxSortIndex() : dao.getBlockCollectSortIndex(mBlockIndex)) +1  ;

                    // Block 0 and blocks 1 to 6 have their own flag and index fields; any other
                    // block index saves the item unchanged.
                    switch (mBlockIndex){
                        case 0:
                            item._isMovies=true;
                            item._moviesIndex=moviesIndex;
                            break;
                        case 1:
                            item._is_block_1_Collected=true;
                            item._block_1_Collect_Index=moviesIndex;
                            break;
                        case 2:
                            item._is_block_2_Collected=true;
                            item._block_2_Collect_Index=moviesIndex;
                            break;
                        case 3:
                            item._is_block_3_Collected=true;
                            item._block_3_Collect_Index=moviesIndex;
                            break;
                        case 4:
                            item._is_block_4_Collected=true;
                            item._block_4_Collect_Index=moviesIndex;
                            break;
                        case 5:
                            item._is_block_5_Collected=true;
                            item._block_5_Collect_Index=moviesIndex;
                            break;
                        case 6:
                            item._is_block_6_Collected=true;
                            item._block_6_Collect_Index=moviesIndex;
                            break;
                    }


                    Log.e(TAG, "###########_moviesIndex="+moviesIndex);

                    // The database is closed right after the single update; the listener then
                    // receives this page and the current slot.
                    dao.update(item,item._id);
                    dao.closeDatabase();
                    update.update(pageIndex, current_index);
                    break;
                }
            }
        }

    }


    /**
     * Replaces the listener for all instances at once, since the field is static.
     */
    public static void setCollectFragmentUpdate(CollectFragmentUpdate mupdate){
        update = mupdate;
    }

    /**
     * The dialog's positive callback reads current_index when it is clicked, so it removes
     * whichever slot was pressed last, not the slot that first built the dialog.
     */
    protected void dialog() {
        if (materialDialog == null){
            if (getActivity() == null){
                return;
            }
            materialDialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.un_favorite_msg)
                    .theme(Theme.LIGHT)
                    .title(R.string.un_favorite_title)
                    .positiveText(R.string.btn_sure)
                    .negativeText(R.string.btn_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            if (current_index<= mCollectItems.size()){
                                AppItem item = mCollectItems.get(current_index);
                                // Clears the same per-block flag and index that onActivityResult
                                // sets, resetting the index to 0.
                                switch (mBlockIndex){
                                    case 0:
                                        item._isMovies=false;
                                        item._moviesIndex = 0;
                                        break;
                                    case 1:
                                        item._is_block_1_Collected=false;
                                        item._block_1_Collect_Index = 0;
                                        break;
                                    case 2:
                                        item._is_block_2_Collected=false;
                                        item._block_2_Collect_Index = 0;
                                        break;
                                    case 3:
                                        item._is_block_3_Collected=false;
                                        item._block_3_Collect_Index = 0;
                                        break;
                                    case 4:
                                        item._is_block_4_Collected=false;
                                        item._block_4_Collect_Index = 0;
                                        break;
                                    case 5:
                                        item._is_block_5_Collected=false;
                                        item._block_5_Collect_Index = 0;
                                        break;
                                    case 6:
                                        item._is_block_6_Collected=false;
                                        item._block_6_Collect_Index = 0;
                                        break;
                                }
                                // A new DAO is opened for each removal and closed right after the
                                // write.
                                AppItemDao itemDao = new AppItemDao(getActivity());
                                itemDao.update(item,item._id);
                                itemDao.closeDatabase();
                                update.update(pageIndex, current_index);


                            }

                        }
                    })
                    .build();

        }
        // Skipped if the dialog is already showing. Title and content text sizes are set in dip
        // before every show.
        if (!materialDialog.isShowing()){
            if (materialDialog.getTitleView() != null){
                materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            }
            if (materialDialog.getContentView() != null){
                materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);

            }
            materialDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog does not stay open after the fragment is gone; the pool's
        // threads end once their queued work is done.
        if (materialDialog != null &&materialDialog.isShowing()){
            materialDialog.dismiss();
        }
        mExecutor.shutdown();
    }


    /**
     * Compresses the bitmap as JPEG at quality 100, the highest setting, into an in-memory byte
     * array.
     */
    private byte[] bitmapToByte(Bitmap bitmap){
        ByteArrayOutputStream baos =new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] bytes = baos.toByteArray();

        return bytes;
    }

}
