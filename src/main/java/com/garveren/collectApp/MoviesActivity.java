/*
 * Shows the launcher's movies apps as pages in a view pager with a page indicator. onCreate binds
 * the views, registers the activity with CollectFragment and queues getLocatData on a single
 * background thread. getLocatData loads the movies apps and posts initView to the UI thread, which
 * sizes the pager and restores the earlier page. update stores a page and index and queues the
 * same reload. initData, onActivityResult and dialog work on a ten-button grid: the add slot opens
 * ShowAllApp, the app picked there is marked as a movies app in AppItemDao, and the dialog unmarks
 * the focused app.
 */
package com.garveren.collectApp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.adapter.CollectViewPagerAdapter;
import com.garveren.controller.LauncherController;
import com.garveren.fragments.CollectFragment;
import com.garveren.interfaces.CollectFragmentUpdate;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.model.MyCollectButton;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;
import com.rd.PageIndicatorView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoviesActivity extends FragmentActivity implements CollectFragmentUpdate {

	private static final String TAG = "MoviesActivity";

	MaterialDialog materialDialog = null; // 提示框
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicatorView;

	@BindView(R.id.vp_live_activity)
	ViewPager mViewPager;

	private CollectViewPagerAdapter mCollectViewPagerAdapter;

	/**
	 * Passed to each new adapter. It stays 0 until update sets it.
	 */
	private int mCurrentIndex; // 选中app的第几个动画

	private LauncherController mLauncherController = null;
	private List<AppItem> allItem = null;
    private List<AppItem> allCollectItem = null;

	private MyCollectButton[] mMyButton = null;
	/**
	 * Number of pager pages, computed in initView from the size of allCollectItem.
	 */
	private int mPageNum = 0;

	/**
	 * A single thread runs every queued reload in submission order, so two getLocatData runs never
	 * overlap.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	/*
	 * 保存当前选中界面
	 */
	private int mCurrentPage = -1;

	/**
	 * Runs on the executor thread. It builds a new LauncherController, empties the old list, swaps
	 * in the movies apps and then posts initView, so drawing starts only after the load has
	 * finished.
	 */
	private Runnable getLocatData = new Runnable() {
		@Override
		public void run() {
			mLauncherController = new LauncherController(
					getApplicationContext());

			if (allCollectItem != null) {
				allCollectItem.clear();
			}
            allCollectItem = mLauncherController.LoadAllMoviesAppData();

            runOnUiThread(initView);
		}
	};

	private Runnable initView = new Runnable() {
		@Override
		public void run() {

		    // Pages hold ten apps. Up to 9 apps give one page; otherwise the count is size/10+1,
		    // so 25 apps give 3 pages and 30 give 4.
		    if (allCollectItem.size() <=9){
		        mPageNum =1;
            }else {
                if (allCollectItem.size()%10==0){
                    mPageNum = allCollectItem.size()/10 +1;
                }else {
                    mPageNum =allCollectItem.size()/10+1;
                }
            }

            // A new adapter is built on each reload from the page count and the selected index.
            mCollectViewPagerAdapter = new CollectViewPagerAdapter(getSupportFragmentManager(), mPageNum, mCurrentIndex, 0);
            mViewPager.setAdapter(mCollectViewPagerAdapter);

            /*
             * 当安装或删除app 需要保持刷新之前 的界面
             */
            if (mCurrentPage != -1) {
                // For an exact multiple of ten the restore shifts by one page. With 20 apps and
                // mCurrentPage 1, 20/10 = 2 > 1, so page 2 is shown. With mCurrentPage 2 the pager
                // goes back to page 1. Any other count shows the saved page as it is.
                if (allCollectItem.size()%10 == 0){
                    if (allCollectItem.size() / 10 > mCurrentPage){
                        mViewPager.setCurrentItem(mCurrentPage+1);
                    }else {
                        mViewPager.setCurrentItem(mCurrentPage-1);
                    }
                }else {
                    mViewPager.setCurrentItem(mCurrentPage);
                }

            }

            // mPageNum is always at least 1 here, so the indicator is made visible before it is
            // attached to the pager.
            if (mPageNum > 0){
                mPageIndicatorView.setVisibility(View.VISIBLE);
            }

            mPageIndicatorView.setViewPager(mViewPager);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_live);

		// Bind must follow setContentView so that both fields exist before initView uses them.
		ButterKnife.bind(this);

		// Registers this activity as CollectFragment's CollectFragmentUpdate; its update method
		// queues a reload.
		CollectFragment.setCollectFragmentUpdate(this);
		mExecutor.execute(getLocatData);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	/**
	 * Fills ten buttons from the movies apps. A slot with an app shows its label and icon and
	 * launches the app on click. The slot right after the last app becomes an add slot. Later
	 * slots are hidden. With 3 apps, buttons 0 to 2 show apps, button 3 is the add slot and
	 * buttons 4 to 9 are invisible. With 10 or more apps, only the first ten show and there is no
	 * add slot.
	 */
	private void initData() {

		Drawable mDrawable = getResources().getDrawable(
				R.drawable.add_collect_icon);

		mLauncherController = new LauncherController(MoviesActivity.this);

		if (allItem != null) {
			allItem.clear();
		}
		allItem = mLauncherController.LoadAllMoviesAppData();

		for (int index = 0; index < 10; index++) {
			AppItem localInfo = new AppItem();
			if (allItem != null && allItem.size() > index) {
				localInfo = allItem.get(index);

				if (localInfo != null) {
					mMyButton[index].clearAnimation();
					mMyButton[index].setIconBackgroundDrawable(null);
					mMyButton[index].setVisibility(View.VISIBLE);

					PackageManager pm = getPackageManager();
					String title = "";
					try {
						ApplicationInfo appInfo = pm.getApplicationInfo(
								localInfo._packageName,
								PackageManager.GET_META_DATA);
						// If the package is not found, the label stays empty and the stored icon
						// is still shown.
						title = pm.getApplicationLabel(appInfo).toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					mMyButton[index].setTextViewText(title);
					mMyButton[index].setIconBackgroundDrawable(new BitmapDrawable(localInfo._icon));
					mMyButton[index].setTag(localInfo);
				}
			} else if (index == allItem.size()) {
				mMyButton[index].clearAnimation();
				mMyButton[index].setVisibility(View.VISIBLE);
				mMyButton[index].setIconBackgroundDrawable(mDrawable);
				mMyButton[index].setTextViewText(getString(R.string.add_app));
				// The add slot's tag is a fresh AppItem marked only by _title "add", which the
				// click listener checks for.
				localInfo._title = "add";
				mMyButton[index].setTag(localInfo);
			} else {
				mMyButton[index].clearAnimation();
				mMyButton[index].setIconBackgroundDrawable(mDrawable);
				mMyButton[index].setVisibility(View.INVISIBLE);
			}
			mMyButton[index].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppItem info = (AppItem) v.getTag();
					if (info != null) {
						// The add slot opens ShowAllApp in collect mode with request code 1000.
						// Other slots start the package's launch intent when there is one.
						if (info._title.equals("add")) {
							Intent intent = new Intent(MoviesActivity.this,
									ShowAllApp.class);
							intent.putExtra("collect", true);
							startActivityForResult(intent, 1000);
						} else {
							PackageManager packageManager = getPackageManager();
							Intent maintab = packageManager
									.getLaunchIntentForPackage(info._packageName);
							if (maintab != null) {
								MoviesActivity.this.startActivity(maintab);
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
		// Only result 1001 for request 1000 is handled. Any other result leaves the grid
		// unchanged.
		if (requestCode == 1000 && resultCode == 1001) {
			String packageName = data.getStringExtra("packageName");
			String appName = data.getStringExtra("appName");

			// The picked app is looked up among all apps; initData then reloads the movies list.
			allItem = mLauncherController.LoadCustomAppData();
			int size = allItem.size();
			for(int i=0; i< size; i++){
				AppItem tempAppItem = allItem.get(i);
				if(tempAppItem != null && tempAppItem._packageName.equals(packageName)){
					AppItemDao mDao = new AppItemDao(MoviesActivity.this);
					// The picked app goes after the highest movies sort index: a maximum of 4
					// gives _moviesIndex 5.
					int sortIndex = mDao.getMoviesMaxSortIndex();
					tempAppItem._isMovies = true;
					tempAppItem._moviesIndex = sortIndex + 1;
					Log.e("MoviesActivity", "###########_moviesIndex="+sortIndex);
					mDao.update(tempAppItem, tempAppItem._id);
					mDao.closeDatabase();
					initData();
					// Stops at the first matching package, so each pick adds one app.
					return;
				}
			}
		}
	}

	// 提示移出收藏区
	protected void dialog() { 
		// The dialog is built once and reused on later calls.
		if (materialDialog == null) {
			materialDialog = new MaterialDialog.Builder(MoviesActivity.this)
					.content(R.string.un_favorite_msg).
					title(R.string.un_favorite_title)
					.positiveText(R.string.btn_sure)
					.negativeText(R.string.btn_cancel)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							// Only the first focused button that has a list entry is handled. Its
							// app is unmarked, saved and the grid is rebuilt.
							for (int i = 0; i < mMyButton.length; i++) {
								if (mMyButton[i].isFocused()
										&& allItem.size() > i) {
									AppItem info = allItem.get(i);
									info._isMovies = false;
									info._moviesIndex = 0;
									AppItemDao mDao = new AppItemDao(MoviesActivity.this);
									mDao.update(info, info._id);
									mDao.closeDatabase();
									initData();
									break;
								}
							}
						}
					}).build();
		}
		// Text sizes are set in dp each time before the dialog is shown.
		if (materialDialog != null && !materialDialog.isShowing()) {
			if (materialDialog.getTitleView() != null) {
				materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22); // 设置title大小
			}
			if (materialDialog.getContentView() != null) {
				materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); // 设置content大小
			}
			materialDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog window does not outlive the activity; the reload thread
		// ends once its queued work is done.
		if (materialDialog != null && materialDialog.isShowing()) {
			materialDialog.dismiss();
		}
		// After shutdown, later execute calls, such as from update, are rejected with
		// RejectedExecutionException.
		mExecutor.shutdown();
	}

	/**
	 * 安装app 时进行刷新界面
	 *
	 * @param currentPage
	 * @param currentIndex
	 */
	@Override
	public void update(final int currentPage, int currentIndex) {
        Log.d("MoviesActivity", "update: page " + currentPage);
		// The page and index are stored before the reload is queued, because initView reads them
		// when it draws the new data.
		mCurrentPage = currentPage;
		mCurrentIndex = currentIndex;
        mExecutor.execute(getLocatData);
	}

}
