/*
 * Hub screen of the TV helper, showing six image tiles in a full-screen layout, each opening a
 * tool. initView picks tile artwork by Launcher.mCountry, sizes and places the tiles from
 * Launcher.g_fscale, shows the launcher's version name, and attaches a click listener per tile.
 * Four tiles open the helper's own activities, one opens system settings and one opens the
 * launcher's all-apps list. Key handling swallows MENU, and HOME or BACK closes the hub.
 */
package com.garveren.tvhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.mylauncher3.Config;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.ShowAllApp;

public class TVHelperActivity extends Activity {
	ImageView setting_imageview,cleanup_imageview,uninstall_imageview;
	TextView version_text;
	ImageView memory_clean;
	ImageView autostart_clean;
	ImageView speedtest_imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvhelper);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	private void initView(){
		memory_clean=(ImageView)findViewById(R.id.memory_imageview);
		autostart_clean=(ImageView)findViewById(R.id.autostart_imageview);
		setting_imageview=(ImageView)findViewById(R.id.setting_imageview);
		cleanup_imageview=(ImageView)findViewById(R.id.cleanup_imageview);
		uninstall_imageview=(ImageView)findViewById(R.id.uninstall_imageview);
		speedtest_imageview=(ImageView)findViewById(R.id.speedtest_imageview);
        // Tile artwork is chosen by Launcher.mCountry: "TW", "CN", or the default set for any
        // other value, or when the launcher has not set it.
        if("TW".equals(Launcher.mCountry)){
        	memory_clean.setBackgroundResource(R.drawable.cleanmemory_tw_bg);
        	autostart_clean.setBackgroundResource(R.drawable.auto_tw_bg);
        	setting_imageview.setBackgroundResource(R.drawable.setting_tw_bg);
        	cleanup_imageview.setBackgroundResource(R.drawable.cleanup_tw_bg);
        	uninstall_imageview.setBackgroundResource(R.drawable.uninstall_tw_bg);
        	speedtest_imageview.setBackgroundResource(R.drawable.app_tw_bg);
		}else if("CN".equals(Launcher.mCountry)){
			memory_clean.setBackgroundResource(R.drawable.cleanmemory_cn_bg);
	        autostart_clean.setBackgroundResource(R.drawable.auto_cn_bg);
	        setting_imageview.setBackgroundResource(R.drawable.setting_cn_bg);
	        cleanup_imageview.setBackgroundResource(R.drawable.cleanup_cn_bg);
	        uninstall_imageview.setBackgroundResource(R.drawable.uninstall_cn_bg);
	        speedtest_imageview.setBackgroundResource(R.drawable.app_cn_bg);
		}else{
			memory_clean.setBackgroundResource(R.drawable.cleanmemory_bg);
	        autostart_clean.setBackgroundResource(R.drawable.auto_bg);
	        setting_imageview.setBackgroundResource(R.drawable.setting_bg);
	        cleanup_imageview.setBackgroundResource(R.drawable.cleanup_bg);
	        uninstall_imageview.setBackgroundResource(R.drawable.uninstall_bg);
	        speedtest_imageview.setBackgroundResource(R.drawable.app_bg);
		}
        
		version_text=(TextView)findViewById(R.id.version_text);
		// The tiles form a 3-by-2 grid of 310 by 220 base units, with columns at 0, 320 and 640
		// and rows at 0 and 230, leaving 10-unit gaps; every value is multiplied by
		// Launcher.g_fscale. At scale 1.5 a tile is 465 by 330 pixels and the second column starts
		// at 480.
		RelativeLayout.LayoutParams lParams=null;
		// The int cast truncates, so 310 at scale 0.67 gives 207 rather than 207.7.
		lParams = new RelativeLayout.LayoutParams((int)(310 * Launcher.g_fscale), (int)(220 * Launcher.g_fscale));
		memory_clean.setLayoutParams(lParams);
		lParams = new RelativeLayout.LayoutParams((int)(310 * Launcher.g_fscale), (int)(220 * Launcher.g_fscale));
		lParams.leftMargin =(int)( Launcher.g_fscale * 320);
		autostart_clean.setLayoutParams(lParams);
		lParams = new RelativeLayout.LayoutParams((int)(310 * Launcher.g_fscale), (int)(220 * Launcher.g_fscale));
		lParams.leftMargin =(int)( Launcher.g_fscale * 640);	
		speedtest_imageview.setLayoutParams(lParams);
		lParams = new RelativeLayout.LayoutParams((int)(310 * Launcher.g_fscale), (int)(220 * Launcher.g_fscale));
		// With only a top margin this tile sits in the first column of the second row.
		lParams.topMargin=(int)(Launcher.g_fscale * 230);	
		cleanup_imageview.setLayoutParams(lParams);
		lParams = new RelativeLayout.LayoutParams((int)(310 * Launcher.g_fscale), (int)(220 * Launcher.g_fscale));
		lParams.leftMargin =(int)( Launcher.g_fscale * 320);
		lParams.topMargin=(int)(Launcher.g_fscale * 230);	
		uninstall_imageview.setLayoutParams(lParams);
		lParams = new RelativeLayout.LayoutParams((int)(310 * Launcher.g_fscale), (int)(220 * Launcher.g_fscale));
		lParams.leftMargin =(int)( Launcher.g_fscale * 640);
		lParams.topMargin=(int)(Launcher.g_fscale * 230);	
		setting_imageview.setLayoutParams(lParams);
		

		//获取版本号  
		final String versionName = Config.getVerName(TVHelperActivity.this, "com.garveren.mylauncher3");  
		// The version label keeps its layout text when the lookup returns null or an empty string.
		if(versionName!=null && !versionName.equals("")){  
			version_text.setText("V "+versionName);  
		}
		memory_clean.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TVHelperActivity.this,CleanMemoryActivity.class);
				startActivity(intent);
			}});
		autostart_clean.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TVHelperActivity.this,AutoStartManagerActivity.class);
				startActivity(intent);
			}});
        
		setting_imageview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// NEW_TASK launches system settings in a task of its own, and RESET_TASK_IF_NEEDED
				// applies when that task is brought forward.
				Intent settings=new Intent(android.provider.Settings.ACTION_SETTINGS);
				settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);				
				TVHelperActivity.this.startActivity(settings);
			}});
		cleanup_imageview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TVHelperActivity.this,CleanRubbishActivity.class);
				startActivity(intent);
			}});
		uninstall_imageview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TVHelperActivity.this,AppManagerActivity.class);
				startActivity(intent);
			}});
		speedtest_imageview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The intent is built from the application context and flagged NEW_TASK, so the
				// launcher's all-apps list starts in a task of its own.
				Intent intent = new Intent(getApplicationContext(), ShowAllApp.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}});
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are intercepted; key-up events and unlisted keys fall through to
		// the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int KeyCode = event.getKeyCode();
			switch ((KeyCode)) {
			case KeyEvent.KEYCODE_MENU:
				return true;
			case KeyEvent.KEYCODE_HOME:
				finish();
				return true;
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
				
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
