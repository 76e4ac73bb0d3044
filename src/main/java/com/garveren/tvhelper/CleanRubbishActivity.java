/*
 * Scans for junk on the device and then deletes it with one button press. On create, it walks
 * external storage for .apk files and starts a background thread that queries each installed
 * package's cache size through reflection. Both sources add kilobytes to the shared totelSize. The
 * thread reports progress to the handler, which updates the size readout and, once the scan
 * finishes, enables the clean button. Cleaning deletes the collected APKs and asks the package
 * manager to free cache; each step sets its flag and posts runnable, and the handler shows the
 * result only once both flags are set.
 */
package com.garveren.tvhelper;

import android.app.Activity;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garveren.mylauncher3.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CleanRubbishActivity extends Activity {
	private ProgressBar pb_clean;
	private TextView tv_clean;
	private TextView rubbish_size;
	private TextView clean_ok_size;
	private PackageManager pm;
	/**
	 * Running junk total in kilobytes, fed by both APK file sizes and package cache sizes; the
	 * handler divides by 1024 for an MB display once it reaches 1024.
	 */
	int totelSize = 0;
	int max;
	private static final String TAG="CleanRubbishActivity";
	private Animation operatingAnim;
	private ImageView clean_btn;
	private FrameLayout container1,container2,container3;
	private TextView cleanbtn_text;
	private ImageView cleaning_rotate;
	private TextView unit_text;
	DecimalFormat decimalFormat;
	/**
	 * Paths of .apk files collected by findAPK; deleteAllApk works only from this list and does
	 * not search storage again.
	 */
	private List<String> apkpathList=null;
	/**
	 * Completion flags for the two cleaning steps; message 3 moves to the result panel only when
	 * both are true, whichever step ends last.
	 */
	private boolean bCleanApk=false;
	private boolean bCleanCache=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_rubbish);
		decimalFormat=new DecimalFormat("0.0");
		apkpathList=new ArrayList<String>();
		initView();	
		// findAPK runs synchronously on the UI thread before the scan thread starts, so APK sizes
		// are already in totelSize when the first progress message arrives.
		findAPK();
		fillData();
	}
	private void initView()
	{
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		pm=getPackageManager();
		pb_clean=(ProgressBar)findViewById(R.id.pb_clean);
		tv_clean=(TextView)findViewById(R.id.tv_clean);
		rubbish_size=(TextView)findViewById(R.id.rubbish_size);
		clean_btn=(ImageView)findViewById(R.id.clean_btn);
		// Kept disabled until SCAN_FINISH enables it, so cleaning cannot start before the scan has
		// run through every package.
		clean_btn.setEnabled(false);
		cleanbtn_text=(TextView)findViewById(R.id.cleanbtn_text);
		container1=(FrameLayout)findViewById(R.id.container1);
		container2=(FrameLayout)findViewById(R.id.container2);
		container3=(FrameLayout)findViewById(R.id.container3);
		clean_ok_size=(TextView)findViewById(R.id.clean_ok_size);
		unit_text=(TextView)findViewById(R.id.unit_text);
		cleaning_rotate=(ImageView)findViewById(R.id.cleaning_rotate);
		clean_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The same button serves twice: after cleaning, message 3 sets its label to
				// rename_action, and a press then closes the screen instead of cleaning again.
				if(cleanbtn_text.getText().toString().endsWith(getString(R.string.rename_action)))
				{
					finish();
				}
				else
				{
					Log.e(TAG,"start clean..");
					// deleteAllApk sets its flag at once, while the cache step ends through a
					// binder callback or an exception, so the result panel appears only after the
					// later of the two.
					deleteAllApk();
					CleanAllCache();
					if(container1!=null)
						container1.setVisibility(View.GONE);
					if(container2!=null)
						container2.setVisibility(View.VISIBLE);
					startRotate();
					if(clean_btn!=null)
					{
						clean_btn.setEnabled(false);
						clean_btn.setBackgroundResource(R.drawable.clean_enable_btn);
					}
					if(cleanbtn_text!=null)
					{
						cleanbtn_text.setText(getString(R.string.cleaning));	
					}
				}
			}});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/*
	 * 
	 * 填充数据
	 */
	private void fillData() {
		new Thread(){
			int progress=0;
			public void run() {
				// Runs off the UI thread; each package sends a SCANING message with its name,
				// queries its size, then sleeps 50 ms. With 200 packages the loop therefore takes
				// at least 10 seconds.
				List<PackageInfo> list=pm.getInstalledPackages(0);
				max=list.size();
				if(pb_clean!=null)
					pb_clean.setMax(max);
				for(PackageInfo info:list){
					String packname=info.packageName;
					Message msg=Message.obtain();
					msg.what=SCANING;
					msg.obj=packname;
					if(handler!=null)
						handler.sendMessage(msg);
					// The size query answers asynchronously, so the total shown by a given SCANING
					// message may not yet include this package's cache.
					initDataSize(packname);
					progress++;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(pb_clean!=null)
						pb_clean.setProgress(progress);
				}
				// Sent after the loop so the handler can show the final total and enable the clean
				// button.
				Message msg=Message.obtain();
				msg.what=SCAN_FINISH;
				if(handler!=null)
					handler.sendMessage(msg);
			};
		}.start();
	}
	private void initDataSize(String packname){
			try {
				// getPackageSizeInfo is found by reflection; if the lookup or the call throws, the
				// stack trace is printed and this package adds nothing to the total.
				Method method=PackageManager.class.getMethod(
						"getPackageSizeInfo", String.class,IPackageStatsObserver.class);
				method.invoke(pm, packname, new IPackageStatsObserver.Stub() {
					
					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
							throws RemoteException {
						// Bytes are converted to whole kilobytes by integer division, so a
						// 1,500-byte cache adds 1 KB and one under 1,024 bytes adds nothing.
						long cacheSize=pStats.cacheSize/1024;
						totelSize+=cacheSize;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	private void CleanAllCache() {  
		PackageManager pm = getPackageManager();  
		try {  
			//检清当前全部应用程序剩余缓存并用其他方法通知  
			Method freeStorageAndNotify = null;  
			try {  
				// If this lookup fails, freeStorageAndNotify stays null, the invoke below throws a
				// NullPointerException, and the outer catch marks the cache step finished.
				freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify",  
						new Class[]{long.class,IPackageDataObserver.class});  
			} catch (SecurityException e) {  
				
				e.printStackTrace();  
			} catch (NoSuchMethodException e) {  
				
				e.printStackTrace();  
			}  
			Object[] parameters = new Object[2] ;  
			// The requested free space is one byte less than the data partition's total size.
			Long size = getEnvironmentSize() -1 ;  
			parameters[0] = size;  
			try {  
				freeStorageAndNotify.invoke(pm, size,  
						new IPackageDataObserver.Stub() {  
							// 清除完成回调  
							@Override  
							public void onRemoveCompleted(String packageName,  
									boolean succeeded) throws RemoteException {
								Log.e(TAG,"succeeded=="+succeeded);
								// Marks the cache step done and posts runnable so message 3 can
								// check whether the APK step is done too.
								bCleanCache=true;
								if(handler!=null)
									handler.postDelayed(runnable, 1000);
							}  
						});  
			} catch (IllegalArgumentException e) {  
				
				e.printStackTrace();  
			} catch (IllegalAccessException e) {  
				
				e.printStackTrace();  
			} catch (InvocationTargetException e) {  
				
				e.printStackTrace();  
				// A refused call ends the cache step too, so the screen can finish.
				bCleanCache=true;
				if(handler!=null)
					handler.postDelayed(runnable, 1000);
			}  
		} catch (Exception e) {  
			
			e.printStackTrace();  
			// Any other failure also ends the cache step, so the screen still reaches its result
			// state.
			bCleanCache=true;
			if(handler!=null)
				handler.postDelayed(runnable, 1000);
		}  
	}  
	/**
	 * Total capacity in bytes of the data partition, as block count times block size: 1,000,000
	 * blocks of 4,096 bytes give 4,096,000,000.
	 */
	private static long getEnvironmentSize() {  
		File localFile = Environment.getDataDirectory();  
		String path = localFile.getPath();  
		StatFs fs = new StatFs(path);  
		long count = fs.getBlockCount();  
		long blockSize = fs.getBlockSize();  
		return count * blockSize;  
	} 
	protected static final int SCANING=1;
	protected static final int SCAN_FINISH=2;
	/**
	 * Posted one second after each cleaning step ends; it sends message 3 so the completion check
	 * runs on the handler's thread.
	 */
	Runnable runnable=new Runnable(){

		@Override
		public void run() {
			if(handler!=null)
				handler.sendEmptyMessage(3);
		}
		
	};
	/**
	 * Created with the activity on the UI thread, so every case may touch views. SCANING carries a
	 * package name, SCAN_FINISH ends the scan, and 3 reports a finished cleaning step.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCANING:
				// Totals of 1024 KB or more show as MB with one decimal, so 2560 KB shows as 2.5
				// with unit MB; smaller totals show as whole KB.
				float fSize=totelSize;
				if(fSize>=1024){
					fSize=fSize/1024;
					if(unit_text!=null)
						unit_text.setText("MB");
					if(rubbish_size!=null)
						rubbish_size.setText(String.valueOf(decimalFormat.format(fSize)));
				}else{
					if(rubbish_size!=null)
						rubbish_size.setText(String.valueOf((int)fSize));
					if(unit_text!=null)
						unit_text.setText("KB");
				}
				String packname=(String)msg.obj;
				if(tv_clean!=null)
					tv_clean.setText(getString(R.string.searching)+":"+packname);
				break;
			case SCAN_FINISH:
				float finalSize=totelSize;
				if(finalSize>=1024){
					finalSize=finalSize/1024;
					if(unit_text!=null)
						unit_text.setText("MB");
					if(rubbish_size!=null)
						rubbish_size.setText(String.valueOf(decimalFormat.format(finalSize)));
				}else{
					if(rubbish_size!=null)
						rubbish_size.setText(String.valueOf((int)finalSize));
					if(unit_text!=null)
						unit_text.setText("KB");
				}
				if(tv_clean!=null)
					tv_clean.setText(getString(R.string.search_finished));
				if(clean_btn!=null)
				{
					clean_btn.setEnabled(true);
					clean_btn.setBackgroundResource(R.drawable.clean_ok_btn);	
				}
				if(cleanbtn_text!=null)
				{
					cleanbtn_text.setText(getString(R.string.start_clean));	
				}
				break;
			case 3:
				// Either step's message can arrive first; only the one that finds both flags set
				// swaps in the result panel.
				if((bCleanApk)&&(bCleanCache))
				{
					stopRotate();
					if(container2!=null)
						container2.setVisibility(View.GONE);
					if(container3!=null)
						container3.setVisibility(View.VISIBLE);
					if(clean_btn!=null)
					{
						clean_btn.setEnabled(true);
						clean_btn.setBackgroundResource(R.drawable.clean_ok_btn);
					}
					if(cleanbtn_text!=null)
					{
						cleanbtn_text.setText(getString(R.string.rename_action));	
					}
					// Reports the scanned total as the cleaned amount: 900 KB shows as 900KB, 3072
					// KB as 3.0MB.
					float sizeval=totelSize;
					if(sizeval>=1024){
						sizeval=sizeval/1024;
						if(clean_ok_size!=null)
							clean_ok_size.setText(getString(R.string.total_clean)+decimalFormat.format(sizeval)+"MB");
					}else{
						if(clean_ok_size!=null)
							clean_ok_size.setText(getString(R.string.total_clean)+totelSize+"KB");
					}
				}
				break;
			}
		};
	};
	private void findAPK(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
			File path=Environment.getExternalStorageDirectory();
			// 获取外存卡根目录下的所有文件
			getAllFiles(path);
		}
	}
	/*
	 * 搜索该文件夹下的所有apk文件
	 */
	private void getAllFiles(File root){
		// listFiles returns null for a directory it cannot read, and such directories are skipped;
		// every readable subdirectory is searched recursively.
		File files[] = root.listFiles();
		if(files != null){
			for(File f:files){
				if(f.isDirectory()){// 若是文件夹，继续递归
					getAllFiles(f);
				}else{
					//整理过滤文件
					if(f.getName().toString().endsWith(".apk"))
					{
						if(apkpathList!=null)
							apkpathList.add(f.getPath());
						// Each APK's size is added to the total in whole kilobytes.
						totelSize+=(int)(f.length()/1024);
					}
				}
			}
		
		}
	}
	private void deleteAllApk(){
		if(apkpathList!=null&&apkpathList.size()>0)
		{
			for(int i=0;i<apkpathList.size();i++){
				File file=new File(apkpathList.get(i));
				// Paths that no longer exist, or that now name a directory, are skipped.
				if(file.exists()&&file.isFile())
				{
					file.delete();
				}
			}
		}
		// Set even when the list is empty, so the APK step never holds up completion.
		bCleanApk=true;
		if(handler!=null)
			handler.postDelayed(runnable, 1000);
	}
	private void startRotate() {
		if (operatingAnim == null)
			return;
		if(cleaning_rotate!=null)
			cleaning_rotate.startAnimation(operatingAnim);
	}
	private void stopRotate() {
		if (operatingAnim == null)
			return;
		if(cleaning_rotate!=null)
			cleaning_rotate.clearAnimation();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled here: MENU is swallowed, HOME and BACK close the
		// screen, and other keys go to the default dispatch.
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
