/*
 * Downloads an APK into the app's files directory, installs it through the `pm` shell command and
 * shows each stage, then closes itself. On create, a worker thread fetches the source list from
 * DataManager, and `fillData` tries its four URLs in turn on another thread. Worker threads report
 * only through `handler`, so all view changes happen on the main thread. The handler chains the
 * stages: download success, then a JSON copy, then `start_install` after 1 s. An install thread
 * then reports success or failure, which triggers a 3D flip to the result text and `finish` 2 s
 * later.
 */
package com.garveren.mylauncher3;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.blockview.Rotate3dAnimation;
import com.garveren.business.DataManager;
import com.garveren.util.DownMarketData;
import com.garveren.util.DownloadUtil;
import com.garveren.util.FuncUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

public class InstallUbMarketActivity extends Activity {
	protected static final String TAG = "InstallUbMarketActivity";
	/**
	 * Set in `onCreate` to the files directory plus a trailing slash. Download and install both
	 * append `apkName` to it, so they name the same file.
	 */
	private String downloadPath;
	/**
	 * This and `AppLocalPath` name the destination and source when `MarketData.json` is copied
	 * after a successful download.
	 */
	private String AppPath = "/data/data/com.garveren.mylauncher3/files";
	private String AppLocalPath = "/data/data/com.garveren.mylauncher3";

	/**
	 * Download sources. `fillData` reads the URLs only from the last entry.
	 */
	ArrayList<DownMarketData> mDownMarketData = null;
	ImageView rotateBg_image, rotate_image;
	TextView percent_txt, clean_txt;
	ImageView clean_spreateLine, infoOperatingIV;
	LinearLayout all_container;
	RelativeLayout top_container, bottom_container;
	private String apkName = "UBMarket.apk";

	DecimalFormat to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_process);
		// Must be set before the worker thread starts, because `fillData` reads it.
		downloadPath = getFilesDir().getAbsolutePath() + "/";

		initView();
		new Thread() {
			public void run() {
				// The field starts as null, so on a fresh create the first branch fetches the
				// list. An empty or null result leads to download failure.
				if (mDownMarketData == null || mDownMarketData.size() < 1) {
					mDownMarketData = DataManager.getInstance().getDownMarketData();
					Log.e(TAG, "----------------mDownMarketData2="
							+ mDownMarketData);
					if (mDownMarketData != null && mDownMarketData.size() > 0) {
						fillData();
					} else {
						handler.sendEmptyMessage(download_fail);
					}
				} else {
					if (mDownMarketData != null && mDownMarketData.size() > 0) {
						fillData();
					}
				}
			};
		}.start();

		to = new DecimalFormat("0.00");

		// The indicator spins until a flip animation starts and calls `stopRotate`.
		startRotate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items.
		return true;
	}

	/**
	 * Codes for `msg.what`. Worker threads send these instead of touching views.
	 */
	public static final int downloading = 1;
	private static final int download_fail = 2;
	private static final int stop_rotate = 3;
	private static final int download_success = 4;
	private static final int start_install = 5;
	private static final int install_success = 6;
	private static final int installing = 7;
	private static final int install_fail = 8;

	/**
	 * Constructed during field initialisation on the main thread, so this handler runs on the main
	 * looper.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case downloading:
				int progress = msg.arg1;
				// `arg1` holds the callback's progress, e.g. 42 is shown as "42%".
				percent_txt.setText(progress + "%");
				break;
			case download_fail:
				clean_txt.setText(R.string.download_fail);
				// The 500 ms delay lets the failure text show before the flip replaces it.
				handler.postDelayed(download_fail_runnable, 500);
				break;
			case stop_rotate:
				stopRotate();
				break;
			case download_success:

				clean_txt.setText(R.string.download_complete);

				// The posted copy runs on the main thread ahead of the `start_install` message,
				// which arrives 1000 ms later. The JSON copy is therefore done before installing
				// starts.
				handler.post(new Runnable() {
					@Override
					public void run() {
						String path1 = AppLocalPath + "/MarketData.json";
						String filepath = AppPath + "/MarketData.json";
						FuncUtil.copyFile(path1, filepath);
					}
				});
				handler.sendEmptyMessageDelayed(start_install, 1000);

				break;
			case start_install:
				handler.post(start_install_runnable);
				break;
			case install_success:
				handler.postDelayed(install_success_runnable, 500);
				break;
			case install_fail:
				handler.postDelayed(install_fail_runnable, 500);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Each result runnable posts this 2000 ms after starting a 500 + 500 ms flip, so the result
	 * text stays visible for about 1 s.
	 */
	Runnable finish_runnable = new Runnable() {

		@Override
		public void run() {
			Log.d(TAG, "finish_runnable: ");
			finish();
		}
	};

	Runnable download_fail_runnable = new Runnable() {

		@Override
		public void run() {
			Log.d(TAG, "download_fail_runnable: ");
			Rotate3dAnimation(all_container,
					getResources().getString(R.string.download_fail));
			handler.postDelayed(finish_runnable, 2000);
		}
	};

	Runnable install_success_runnable = new Runnable() {

		@Override
		public void run() {
			Log.d(TAG, "install_success_runnable ");
			Rotate3dAnimation(all_container,
					getResources().getString(R.string.installfinish));
			handler.postDelayed(finish_runnable, 2000);
		}
	};

	Runnable install_fail_runnable = new Runnable() {

		@Override
		public void run() {
			Log.d(TAG, "install_fail_runnable ");
			Rotate3dAnimation(all_container,
					getResources().getString(R.string.installfail));
			handler.postDelayed(finish_runnable, 2000);
		}
	};

	/**
	 * Installation runs on its own thread because `installApkFromLocalPath` blocks on `waitFor`.
	 * Its result comes back as `install_success` or `install_fail`.
	 */
	Runnable start_install_runnable = new Runnable() {

		@Override
		public void run() {
			Rotate3dAnimation(all_container,
					getResources().getString(R.string.installing));
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean issuccess = installApkFromLocalPath(downloadPath
							+ apkName);
					if (issuccess) {
						handler.sendEmptyMessage(install_success);
					} else {
						handler.sendEmptyMessage(install_fail);
					}
				}
			}).start();
		}
	};

	/**
	 * First half of a card flip: it turns from 0 to 90 degrees around the container's centre,
	 * taken from its current width and height. At 90 degrees the view is edge-on, so the text swap
	 * at the end is not seen. The second half then brings the view back.
	 */
	private void Rotate3dAnimation(View container, final String msg) {
		Log.d(TAG, "Rotate3dAnimation: msg= " + msg);
		Rotate3dAnimation animation = new Rotate3dAnimation(0, 90,
				container.getWidth() / 2.0f, container.getHeight() / 2.0f, 0f,
				false);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.d(TAG, "111111 onAnimationStart: ");
				// Stops the spinner and clears the progress views, so only the message set at the
				// end of this half shows.
				stopRotate();
				rotateBg_image.setVisibility(View.INVISIBLE);
				clean_txt.setVisibility(View.INVISIBLE);
				percent_txt.setText("");
				infoOperatingIV.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// `percent_txt` is reused to show the stage or result message.
				percent_txt.setText(msg);
				Log.d(TAG, "1111111 onAnimationEnd: ");
				Rotate3dAnimation2(all_container);
			}
		});

		container.startAnimation(animation);
	}

	/**
	 * Second half of the flip, from -90 back to 0 degrees, with the same pivot and duration.
	 */
	private void Rotate3dAnimation2(View container) {
		Rotate3dAnimation animation = new Rotate3dAnimation(-90, 0,
				container.getWidth() / 2.0f, container.getHeight() / 2.0f, 0f,
				false);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.d(TAG, "22222222  onAnimationStart: ");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		container.startAnimation(animation);
	}

	private boolean isEn() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Matches any language code ending in "en": "en" gives true and "zh" gives false.
		if (language.endsWith("en")) {
			return true;
		} else {
			return false;
		}
	}

	private void fillData() {
		new Thread() {
			public void run() {
				String url1 = "";
				String url2 = "";
				String url3 = "";
				String url4 = "";
				// Each pass overwrites the four URLs, so only the last entry's values remain. With
				// two entries, the second entry's URLs are used.
				for (int i = 0; i < mDownMarketData.size(); i++) {
					url1 = mDownMarketData.get(i).url1;
					url2 = mDownMarketData.get(i).url2;
					url3 = mDownMarketData.get(i).url3;
					url4 = mDownMarketData.get(i).url4;
				}
				Log.e(TAG, "====url1=" + url1 + "===url2=" + url2 + "=url3=" + url3 + "=url4=" + url4);
				// Tries `url1` and falls back to `url2`, `url3` and `url4` only while each attempt
				// returns false. Every attempt writes to the same path, and all report progress
				// under one code.
				boolean result = DownloadUtil.downLoadFile(url1,downloadPath,
						apkName,
						new DownloadUtil.DownloadUtilCallback() {

							@Override
							public void onDownloading(int progress) {
								Message msg = new Message();
								msg.what = downloading;
								msg.arg1 = progress;
								handler.sendMessage(msg);
							}
						});
				if (!result) {
					boolean result2 = DownloadUtil.downLoadFile(url2,downloadPath, apkName,
							new DownloadUtil.DownloadUtilCallback() {

								@Override
								public void onDownloading(int progress) {
									Message msg = new Message();
									msg.what = downloading;
									msg.arg1 = progress;
									handler.sendMessage(msg);
								}
							});
					if (!result2) {
						boolean result3 = DownloadUtil.downLoadFile(url3,downloadPath,
								apkName,
								new DownloadUtil.DownloadUtilCallback() {

									@Override
									public void onDownloading(int progress) {
										Message msg = new Message();
										msg.what = downloading;
										msg.arg1 = progress;
										handler.sendMessage(msg);
									}
								});
						if (!result3) {
							boolean result4 = DownloadUtil.downLoadFile(url4,downloadPath,
									apkName,
									new DownloadUtil.DownloadUtilCallback() {

										@Override
										public void onDownloading(int progress) {
											Message msg = new Message();
											msg.what = downloading;
											msg.arg1 = progress;
											handler.sendMessage(msg);
										}
									});
							// All four attempts failed: report failure and skip the success
							// message.
							if (!result4) {
								Message msg = new Message();
								msg.what = download_fail;
								handler.sendMessage(msg);
								return;
							}
						}
					}
				}
				handler.sendEmptyMessage(download_success);

			};
		}.start();
	}

	/**
	 * Installs the APK by running `pm install -r`. On N and later it also passes `-i` with this
	 * package and `--user 0`; earlier versions first run `chmod 644`. Returns true only if the
	 * first non-blank output line is exactly "Success", and then deletes the APK. An empty output,
	 * any other first line or an exception gives false.
	 */
	public boolean installApkFromLocalPath(String localPath) {
		Log.d(TAG,
				"installApkFromLocalPath MyCollectButton  AppItem String");
		boolean value = false;
		File file = new File(localPath);
		Process p = null;
		try {
			Log.d(TAG, "installApkFromLocalPath: file.getPath()="
					+ file.getPath());
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				Log.d(TAG, "installApkFromLocalPath: 1");
				p = Runtime.getRuntime().exec(
						"pm install -i com.garveren.mylauncher3 --user 0  -r "
								+ file.getPath() + "\n");
			} else {
				Log.d(TAG, "installApkFromLocalPath: 2");
				// This process is not waited for before `pm` runs.
				Runtime.getRuntime().exec("chmod 644 " + file.getPath());
				p = Runtime.getRuntime().exec("pm install -r  " + file.getPath());
			}
			// Reads the process output alongside `waitFor`, so the child is not blocked by a full
			// output pipe.
			WatchThread watch = new WatchThread(p);
			watch.start();
			p.waitFor();
			// The watcher reads to the end of the output before the first line is looked at.
			watch.setOver(true);
			// Joining ensures `stream` is complete and no longer being written before it is read
			// here.
			watch.join();
			ArrayList<String> stream = watch.getStream();
			if (stream.size() > 0) {
				if (stream.get(0).equals("Success")) {
					// Rm file
					Process delprocess = Runtime.getRuntime().exec(
							"rm -r  " + file.getPath());

					// Waits for the deletion, so the file is gone before true is returned.
					delprocess.waitFor();
					value = true;
					Log.e(TAG, "==========success==========");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (p != null) {
				p.destroy();
			}
		}

		return value;
	}

	/** 用于抓取安装过程中的输出内容 */
	class WatchThread extends Thread {
		/**
		 * `over` is volatile so the flag set from the installing thread is seen by the read loop.
		 * `stream` is written only by this thread and read after `join`.
		 */
		Process p;
		volatile boolean over;
		ArrayList<String> stream;

		public WatchThread(Process p) {
			this.p = p;
			this.over = false;
			this.stream = new ArrayList<String>();
		}

		@Override
		public void run() {
			try {
				String tempStream = null;
				if (p == null)
					return;
				Scanner br = new Scanner(p.getInputStream());
				// The inner loop drains lines until the output ends. The outer loop repeats until
				// `setOver(true)` is called.
				while (p != null && !over) {
					while (br.hasNextLine()) {
						tempStream = br.nextLine();
						// Blank or whitespace-only lines are skipped, so index 0 of `stream` is
						// the first line with text.
						if (tempStream.trim() != null
								&& !tempStream.trim().equals("")) {
							stream.add(tempStream);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setOver(boolean over) {
			this.over = over;
		}

		public ArrayList<String> getStream() {
			return stream;
		}
	}

	/**
	 * Loaded in `initView`. `startRotate` and `stopRotate` do nothing while it is null.
	 */
	Animation operatingAnim;

	private void initView() {
		infoOperatingIV = (ImageView) findViewById(R.id.rotate_image);
		all_container = (LinearLayout) findViewById(R.id.all_container);
		top_container = (RelativeLayout) findViewById(R.id.top_container);
		bottom_container = (RelativeLayout) findViewById(R.id.bottom_container);
		rotateBg_image = (ImageView) findViewById(R.id.rotateBg_image);
		percent_txt = (TextView) findViewById(R.id.percent_txt);
		clean_txt = (TextView) findViewById(R.id.clean_txt);
		percent_txt.setText("0%");
		clean_txt.setText(R.string.downloading);
		// The linear interpolator gives the loaded rotation a constant speed.
		operatingAnim = AnimationUtils.loadAnimation(InstallUbMarketActivity.this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	private void startRotate() {
		if (operatingAnim == null)
			return;
		infoOperatingIV.startAnimation(operatingAnim);
	}

	private void stopRotate() {
		if (operatingAnim == null)
			return;
		infoOperatingIV.clearAnimation();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key down, Home and Back close the activity, Menu is consumed with no action, and
		// other keys take the default path.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				finish();
				return true;
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			case KeyEvent.KEYCODE_MENU:
				return true;

			}
		}
		return super.dispatchKeyEvent(event);
	}
}
