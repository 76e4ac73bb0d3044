/*
 * Shows a full-screen grid of five poster tiles, each of which opens an app. onCreate reads up to
 * five LiveZoneAppInfo extras keyed "0" to "4" into a list whose positions match the tiles.
 * initView then sizes the tiles and attaches click handlers, and initViewBg loads poster images
 * from the app's files directory. A tile with a titled entry launches through openAPP; otherwise
 * it falls back to a fixed package and activity, with a toast when that package is absent. The
 * list is cleared and dropped in onDestroy.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garveren.model.LiveZoneAppInfo;
import com.garveren.utils.PacketUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class LiveZoneActivity extends Activity {
	
	private static final String TAG = "LiveZoneActivity";
	private ImageView live01_imageview;
	private ImageView live02_imageview;
	private ImageView live03_imageview;
	private ImageView live04_imageview;
	private ImageView live05_imageview;
	private PacketUtils	packageUtils = null;
	private ArrayList<LiveZoneAppInfo> liveZoneAppInfoList  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which the platform requires for requesting window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_live_zone);
		
		liveZoneAppInfoList = new ArrayList<LiveZoneAppInfo>();
		LiveZoneAppInfo liveZoneAppInfo01 = (LiveZoneAppInfo) getIntent().getSerializableExtra("0");
		LiveZoneAppInfo liveZoneAppInfo02 = (LiveZoneAppInfo) getIntent().getSerializableExtra("1");
		LiveZoneAppInfo liveZoneAppInfo03 = (LiveZoneAppInfo) getIntent().getSerializableExtra("2");
		LiveZoneAppInfo liveZoneAppInfo04 = (LiveZoneAppInfo) getIntent().getSerializableExtra("3");
		LiveZoneAppInfo liveZoneAppInfo05 = (LiveZoneAppInfo) getIntent().getSerializableExtra("4");
		// Null extras are still added, so the list always holds five entries and index i stays
		// tied to tile i+1; each click handler tests its entry for null.
		liveZoneAppInfoList.add(liveZoneAppInfo01);
		liveZoneAppInfoList.add(liveZoneAppInfo02);
		liveZoneAppInfoList.add(liveZoneAppInfo03);
		liveZoneAppInfoList.add(liveZoneAppInfo04);
		liveZoneAppInfoList.add(liveZoneAppInfo05);
		
		packageUtils = PacketUtils.getInstance(this);
		
		initView();
		// Posters load only when the first entry is present, so a launch without extras skips
		// poster loading entirely.
		if(liveZoneAppInfoList != null && !((liveZoneAppInfoList.get(0)) == null)){	//防止获取的数据错误
			initViewBg();	
		}	
	}
	/**
	 * Sizes and places the five tiles on a design grid scaled by Launcher.g_fscale, truncating
	 * each product to int. With a scale of 1.5, tile one becomes 906 by 600, a 335 width becomes
	 * 502, and the bottom row's top margin becomes 498.
	 */
	private void initView(){
		RelativeLayout.LayoutParams params = null;
		live01_imageview = (ImageView)this.findViewById(R.id.live01_imageview);
		live02_imageview = (ImageView)this.findViewById(R.id.live02_imageview);
		live03_imageview = (ImageView)this.findViewById(R.id.live03_imageview);
		live04_imageview = (ImageView)this.findViewById(R.id.live04_imageview);
		live05_imageview = (ImageView)this.findViewById(R.id.live05_imageview);
		//加载图片宽度604px，高度400px，左边距0， 上边距0
		params = new RelativeLayout.LayoutParams((int)(604*Launcher.g_fscale), (int)(400*Launcher.g_fscale));
		live01_imageview.setLayoutParams(params);
		//加载图片宽度335px，高度400px，左边距536， 上边距0
		params = new RelativeLayout.LayoutParams((int)(335*Launcher.g_fscale), (int)(400*Launcher.g_fscale));
		params.leftMargin = (int)(536*Launcher.g_fscale);
		live02_imageview.setLayoutParams(params);
		//加载图片宽度335px，高度250px，左边距0， 上边距332
		params = new RelativeLayout.LayoutParams((int)(335*Launcher.g_fscale), (int)(250*Launcher.g_fscale));
		params.topMargin = (int)(332*Launcher.g_fscale);
		live03_imageview.setLayoutParams(params);
		//加载图片宽度335px，高度250px，左边距268， 上边距332
		params = new RelativeLayout.LayoutParams((int)(335*Launcher.g_fscale), (int)(250*Launcher.g_fscale));
		params.topMargin = (int)(332*Launcher.g_fscale);
		params.leftMargin = (int)(268*Launcher.g_fscale);
		live04_imageview.setLayoutParams(params);
		//加载图片宽度335px，高度250px，左边距536， 上边距332
		params = new RelativeLayout.LayoutParams((int)(335*Launcher.g_fscale), (int)(250*Launcher.g_fscale));
		params.topMargin = (int)(332*Launcher.g_fscale);
		params.leftMargin = (int)(536*Launcher.g_fscale);
		live05_imageview.setLayoutParams(params);
		live01_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LiveZoneAppInfo liveZoneAppInfo = null;
				// A null or short list leaves the entry null, which sends the tap to the fallback
				// below.
				if(liveZoneAppInfoList != null  && liveZoneAppInfoList.size() > 0){
					liveZoneAppInfo = liveZoneAppInfoList.get(0);
				}
				// An entry counts only if its title is non-empty; otherwise the tile's fixed
				// fallback app is used.
				if(liveZoneAppInfo != null  && liveZoneAppInfo._title != null && !liveZoneAppInfo._title.equals("")){
					openAPP(liveZoneAppInfo);
				}else{
					// The fallback checks that the exact activity exists before launching it
					// explicitly; tiles two, three and five repeat this pattern with their own
					// package and class.
					ActivityInfo appinfo = packageUtils.verifyPackage("com.garveren.onlinetv", "com.garveren.onlinetv.OnlineTV");
					if(appinfo != null){
						Intent intent = new Intent();
		    			intent.setClassName("com.garveren.onlinetv", "com.garveren.onlinetv.OnlineTV");
		    			startActivity(intent);
					}else{
						Toast.makeText(LiveZoneActivity.this, "请安装电视大师", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		live02_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LiveZoneAppInfo liveZoneAppInfo = null;
				if(liveZoneAppInfoList != null && liveZoneAppInfoList.size() > 1){
					liveZoneAppInfo = liveZoneAppInfoList.get(1);
				}
				if(liveZoneAppInfo != null  && liveZoneAppInfo._title != null && !liveZoneAppInfo._title.equals("")){
					openAPP(liveZoneAppInfo);
				}else{
					ActivityInfo appinfo = packageUtils.verifyPackage("hdpfans.com" , "hdp.player.StartActivity");
					if(appinfo != null){
						Intent intent = new Intent();
						intent.setClassName("hdpfans.com" , "hdp.player.StartActivity");
		    			startActivity(intent);
					}else{
						Toast.makeText(LiveZoneActivity.this, "请安装HDP直播", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		live03_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LiveZoneAppInfo liveZoneAppInfo = null;
				if(liveZoneAppInfoList != null && liveZoneAppInfoList.size() > 2){
					liveZoneAppInfo = liveZoneAppInfoList.get(2);
				}
				if(liveZoneAppInfo != null  && liveZoneAppInfo._title != null && !liveZoneAppInfo._title.equals("")){
					openAPP(liveZoneAppInfo);
				}else{
					ActivityInfo appinfo = packageUtils.verifyPackage("com.moretv.android" , "com.moretv.android.StartActivity");
					if(appinfo == null){
						Toast.makeText(LiveZoneActivity.this, "请安装电视猫", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClassName("com.moretv.android" , "com.moretv.android.StartActivity");
		    			startActivity(intent);
					}
				}
			}
		});
		
		
		live04_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				LiveZoneAppInfo liveZoneAppInfo = null;
				if(liveZoneAppInfoList != null && liveZoneAppInfoList.size() > 3){
					liveZoneAppInfo = liveZoneAppInfoList.get(3);
				}
				if(liveZoneAppInfo != null  && liveZoneAppInfo._title != null && !liveZoneAppInfo._title.equals("")){
					openAPP(liveZoneAppInfo);
				}else{
					// Unlike the other tiles, this fallback verifies one activity but launches
					// through a custom action string, so whichever activity declares that action
					// handles it.
					ActivityInfo appinfo = packageUtils.verifyPackage("com.togic.livevideo", "com.togic.launcher.SplashActivity");
					if(appinfo != null){
						Intent intent = new Intent("togic.intent.action.LIVE_TV");
		        		startActivity(intent);
					}else{
						Toast.makeText(LiveZoneActivity.this, "请安装泰捷视频", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		live05_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LiveZoneAppInfo liveZoneAppInfo = null;
				if(liveZoneAppInfoList != null && liveZoneAppInfoList.size() > 4){
					liveZoneAppInfo = liveZoneAppInfoList.get(4);
				}
				if(liveZoneAppInfo != null  && liveZoneAppInfo._title != null && !liveZoneAppInfo._title.equals("")){
					openAPP(liveZoneAppInfo);
				}else{
					ActivityInfo appinfo = packageUtils.verifyPackage("com.elinkway.tvlive2", "com.elinkway.tvlive2.activity.WelcomeActivity");
					if(appinfo != null){
						Intent intent = new Intent();
						intent.setClassName("com.elinkway.tvlive2", "com.elinkway.tvlive2.activity.WelcomeActivity");
		    			startActivity(intent);
					}else{
						Toast.makeText(LiveZoneActivity.this, "请安装电视家2.0", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}
	
	/**
	 * Reads livezone01.png to livezone05.png from the liveposters folder and sets each as the
	 * matching tile's background. A missing or undecodable file leaves only that tile unchanged.
	 */
	private void initViewBg(){
		Bitmap bitmap = null;
		String strAppPosters = "/liveposters/";
		bitmap = loadImageFromLocat(strAppPosters, "livezone01.png");
		if (bitmap != null) {
			if(live01_imageview != null){
				live01_imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		
		bitmap = loadImageFromLocat(strAppPosters, "livezone02.png");
		if (bitmap != null) {
			if(live02_imageview != null){
				live02_imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		
		bitmap = loadImageFromLocat(strAppPosters, "livezone03.png");
		if (bitmap != null) {
			if(live03_imageview != null){
				live03_imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		
		bitmap = loadImageFromLocat(strAppPosters, "livezone04.png");
		if (bitmap != null) {
			if(live04_imageview != null){
				live04_imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		
		bitmap = loadImageFromLocat(strAppPosters, "livezone05.png");
		if (bitmap != null) {
			if(live05_imageview != null){
				live05_imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		
	}

	/**
	 * The check uses package and class for every type, so an "action" entry also needs a valid
	 * class name even though only its action is launched. _type must be non-null for the equals
	 * calls.
	 */
	private void openAPP(LiveZoneAppInfo liveZoneAppInfo){
		ActivityInfo appinfo = packageUtils.verifyPackage(liveZoneAppInfo._packageName,liveZoneAppInfo._className);
		if (appinfo != null) {
			if(liveZoneAppInfo._type.equals("app")){
				Intent intent = new Intent();
				intent.setClassName(liveZoneAppInfo._packageName, liveZoneAppInfo._className);
				startActivity(intent);
			}else if(liveZoneAppInfo._type.equals("action")){
				Intent intent = new Intent();
				intent.setAction(liveZoneAppInfo._action);
				startActivity(intent);
			}else if(liveZoneAppInfo._type.equals("moretv")){
				
			}
		}else{
			// The toast text is a fixed prefix followed by the entry's title.
			Toast.makeText(LiveZoneActivity.this, "请安装" + liveZoneAppInfo._title, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Only key-down events are intercepted: Menu is swallowed, and Home and Back close the
	    // screen. Key-up events and all other keys go to the default handling.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (event.getKeyCode()) { 
	            case KeyEvent.KEYCODE_MENU:
	                return true;
                case KeyEvent.KEYCODE_HOME: {
                    finish();
                    return true;
                }
                case KeyEvent.KEYCODE_BACK: {
                    finish();
                    return true;
                }
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and drops the list; the click handlers check for null, so a late tap uses the
		// fallback rather than failing.
		if(liveZoneAppInfoList != null){
			liveZoneAppInfoList.clear();
			liveZoneAppInfoList = null;
		}
	}
	/**
	 * The path is appended directly to the files-directory string, so it must start and end with a
	 * slash, as "/liveposters/" does. Returns null when the file is absent, cannot be decoded, or
	 * an I/O error occurs.
	 */
	public Bitmap  loadImageFromLocat(String path, String name) {
		Bitmap bt = null;
		try {
			String app_info_file_path = getFilesDir().toString() + path;
			File file = new File(app_info_file_path, name);
			if (file.exists()) {
				FileInputStream FileInputStream = new FileInputStream(file);
				bt = BitmapFactory.decodeStream(FileInputStream);
				FileInputStream.close();
			}else{
				file.delete();
				Log.e(TAG, "###file not exitsts");
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "###FileNotFoundException....e="+e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "###IOException....e="+e.toString());
			e.printStackTrace();
		}
		return bt;
	}


	
}
