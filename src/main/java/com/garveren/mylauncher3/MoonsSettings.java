/*
 * Lets the user bind numeric shortcut keys to the apps in the shared static list
 * Launcher._allsortItem, and saves every change through AppItemDao. onCreate sets up the views
 * and, when the clearAllShortKeys extra is true, offers to reset all keys. The list is built 100
 * ms later by initNumSettings, which sorts apps by key, fills the list view and opens a key picker
 * when a row is tapped. Key value 10 acts as unassigned: clearing writes 10, and picking 10 skips
 * unbinding the key's previous holder. Helpers also list launcher activities and non-system
 * boot-completed receivers grouped by package.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.controller.LauncherController;
import com.garveren.model.AppAutoItem;
import com.garveren.model.AppItem;
import com.garveren.model.AppItemDao;
import com.garveren.util.MoonsSetAutoStartAdapter;
import com.garveren.util.MoonsSetCategoryItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoonsSettings extends Activity {
	protected static final String TAG = "MoonsSettings";
	ArrayList<AppItem> allItem ;
	private ImageButton numBtn=null;
	private boolean bIsNumBtnFocused=true;
	static final String BOOT_START_PERMISSION = "android.permission.RECEIVE_BOOT_COMPLETED";
	private ListView mAllAppListView;
	private MoonsSetAutoStartAdapter mItemAutoAdapter;
	private MoonsSetCategoryItemAdapter mItemAdapter;
	private String[] items;
	/**
	 * Picker labels. Index j stands for key j, and initAllItems appends to each label which app
	 * holds that key.
	 */
	private String[] allitems;
	/**
	 * List position of the tapped row, read by the picker's choice handler to know which app gets
	 * the key.
	 */
	private int clickWhichItem;
	
	
	/**
	 * Posted from onCreate with a 100 ms delay, so the list is first built after onCreate has
	 * returned.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			initNumSettings();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.moons_category_settings);
		
		// Must run first, since initNumSettings calls setAdapter on mAllAppListView without a null
		// check.
		setupViews();
		Intent intent = getIntent();
		if(intent != null){
			boolean bClearAllShortKeys = intent.getBooleanExtra("clearAllShortKeys",false);
			if(bClearAllShortKeys){
				openDialog();
			}
		}
		Handler threadHandler = new Handler();
		threadHandler.postDelayed(runnable, 100);  
	}
	
	/**
	 * On confirm, every app whose key is not already 10 is set to 10 and written back; rows
	 * already at 10 are not rewritten. The picker labels are then rebuilt and the list adapter
	 * redraws.
	 */
	private void openDialog(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.clear_all_shortcut_key_title)
		.setMessage(R.string.clear_all_shortcut_key_msg)
		.setPositiveButton(R.string.clear_all_shortcut_key_button_positive,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppItemDao appItemDao = new AppItemDao(MoonsSettings.this);
				int nCount = BaseLauncher._allsortItem.size();
				for(int i=0; i < nCount;i++ ){
					AppItem appitem =  Launcher._allsortItem.get(i);
					Log.d(TAG, "startActivityByUserDefineKey: " + appitem._title);
					Log.d(TAG, "startActivityByUserDefineKey: " + appitem._ShortCutKey);
					if(appitem._ShortCutKey != 10){
						appitem._ShortCutKey = 10;
						appItemDao.update(appitem, appitem._id);
					}
				}
				appItemDao.closeDatabase();
				initAllItems();
				mItemAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.clear_all_shortcut_key_button_negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "F1: user click cancel");
			}
		}).show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_BACK:
					finish();
					break;
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * For each label except the last, it finds the first app whose key equals the label's index
	 * and appends that app's title after the replace text, or the not-defined text if no app
	 * matches. The last label gets the cancel text. If the app Clock holds key 2, label 2 ends
	 * with "(" + replace + " Clock)". With a null or empty app list, the labels stay plain.
	 */
	private void initAllItems(){
		allitems= getResources().getStringArray(R.array.user_category_items);
        if(Launcher._allsortItem!=null && Launcher._allsortItem.size()>0){
			for(int j =0;j<allitems.length-1;j++){
				boolean bIsExit = false;
				for(int i = 0;i<Launcher._allsortItem.size();i++){
					AppItem appitem = Launcher._allsortItem.get(i);
					if(appitem._ShortCutKey == j){
						allitems[j] += "        ("+ getString(R.string.replace)+" "+ appitem._title +")";   
						bIsExit = true;
						break;
					}
				}
				if(!bIsExit){
					allitems[j]+= "        ("+getString(R.string.not_defined)+")";   
				}
			}
			allitems[allitems.length-1]+= "          ("+getString(R.string.cancel_action)+")";   
		}
	}
	
	/**
	 * Called again after every key change, so the old adapter is detached and a new one is built
	 * on the re-sorted list.
	 */
	private void initNumSettings() {

		if(mAllAppListView != null){
			mAllAppListView.setAdapter(null);
		}

		items = getResources().getStringArray(R.array.category_items);
		initAllItems();
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		if(Launcher._allsortItem!=null && Launcher._allsortItem.size()>0){
			// Sorts ascending by key. The sort is stable, so apps sharing a key, such as many at
			// 10, keep their earlier order. Row positions then index this sorted list.
			Collections.sort(Launcher._allsortItem, new Comparator<AppItem>() {
				@Override
				public int compare(AppItem lAppItem, AppItem rAppItem) {

					if(lAppItem._ShortCutKey == rAppItem._ShortCutKey){
						return 0;
					}else if(lAppItem._ShortCutKey < rAppItem._ShortCutKey){
						return -1;
					}else{
						return 1;
					}
				}
			});
		}
		mItemAdapter = new MoonsSetCategoryItemAdapter(MoonsSettings.this, Launcher._allsortItem,items);

        mAllAppListView.setAdapter(mItemAdapter);
        mAllAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				new AlertDialog.Builder(MoonsSettings.this)
				.setTitle(R.string.category)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(allitems, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen index is the new key. Unless it is 10, the first app already
						// holding it is reset to 10 and saved, so the key moves rather than being
						// shared. Picking 5 on row 3 while another app holds 5 leaves that app at
						// 10 and row 3's app at 5, and the screen is then rebuilt.
						AppItemDao appItemDao = new AppItemDao(MoonsSettings.this);
						if(which != 10){
							for(int i = 0;i < Launcher._allsortItem.size();i++){
								AppItem appitem = Launcher._allsortItem.get(i);
								if(appitem._ShortCutKey == which){
									appitem._ShortCutKey = 10;
									appItemDao.update(appitem,appitem._id);
									break;
								}
							}
						}
						AppItem appItem = Launcher._allsortItem.get(clickWhichItem);
		        		appItem._ShortCutKey = which;
		        		appItemDao.update(appItem,appItem._id);
						appItemDao.closeDatabase();
						initNumSettings();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel_action, null).show();
				// show() returns at once, so this is set before the user can pick the entry that
				// reads it.
				clickWhichItem = position;
			}
        });
	}
	
	private void setupViews(){
		TextView title = (TextView)findViewById(R.id.title);
		// Sets the title to 30 px scaled by the global factor; a factor of 1.5 gives 45 px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*Launcher.g_fscale);
		mAllAppListView = (ListView) findViewById(R.id.allapp_lv);
	}
	
	public List<ResolveInfo> getAllApps(Context mContext) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager packageManager = mContext.getPackageManager();
		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));

		return apps;
	}
	
	/**
	 * Lists non-system apps with a boot-completed receiver, disabled ones included, except one
	 * named package. Receivers of one package merge into a single item: the first sets the title,
	 * icon and on/off state, and later ones only add their class name. Only an explicitly disabled
	 * state reads as off, so the default state counts as on.
	 */
	public ArrayList<AppAutoItem> getAllAutoApps() {

		ArrayList<AppAutoItem> alllist = new ArrayList<AppAutoItem>();
		final PackageManager pm = MoonsSettings.this.getPackageManager();
		final Intent intent = new Intent( Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(intent,PackageManager.GET_DISABLED_COMPONENTS);
		for ( ResolveInfo app : resolveInfoList) {
			if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}
			String strTitle=app.loadLabel(MoonsSettings.this.getPackageManager()).toString();
			Drawable appIcon = MoonsSettings.this.getPackageManager().getApplicationIcon(app.activityInfo.applicationInfo);
			Bitmap bmIcon = LauncherController.getBitmapFromDrawable(appIcon);
			String strPackageName = app.activityInfo.packageName;
			String strClassName = app.activityInfo.name;
			if(strPackageName.equals("com.garveren.onlinetv"))continue;
			boolean bExit=false;
			for(int i=0;i<alllist.size();i++){
				if(alllist.get(i)._packageName.equals(strPackageName)){
					if(alllist.get(i)._classNameList == null){
						alllist.get(i)._classNameList = new ArrayList<String>();
					}
					alllist.get(i)._classNameList.add(strClassName);
					bExit=true;
					break;
				}
			}
			if(!bExit){
				AppAutoItem appAutoItem = new AppAutoItem();
				appAutoItem._title = strTitle;
				appAutoItem._packageName = strPackageName;
				if(appAutoItem._classNameList == null){
					appAutoItem._classNameList = new ArrayList<String>();
				}
				appAutoItem._classNameList.add(strClassName);
				appAutoItem._icon = bmIcon;
				ComponentName mComponentName = new ComponentName(appAutoItem._packageName,strClassName);
				int enabledSetting = MoonsSettings.this.getPackageManager().getComponentEnabledSetting(mComponentName);
				if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
					appAutoItem._isOpen = false;
				}else{
					appAutoItem._isOpen = true;
				}
				alllist.add(appAutoItem);
			}
		}
		return alllist;
	}
}
