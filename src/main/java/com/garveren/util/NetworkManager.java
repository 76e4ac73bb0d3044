/*
 * Polls connectivity on a background thread every two seconds, reports the network type and wifi
 * signal to a registered NetworkManagerHander, and runs queued Runnables once a connection is
 * seen. Callers set the Context, then call Start with a handler. Stop clears the handler and ends
 * the loop. async_invoke adds to a concurrent queue that the polling thread drains while the
 * network is up, so tasks run on that thread, not the caller's.
 */
package com.garveren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkManager {

	private static final String TAG = "NetworkManager";
	private volatile boolean isInterrupted = false;
	private volatile Thread mThread_ = null;
	private static NetworkManager NetworkManager_ = null;
	private Context context_;
	private NetworkManagerHander NetworkManagerHander_;
	private ConcurrentLinkedQueue<Runnable> pandingTaskList_ = new ConcurrentLinkedQueue<Runnable>();
	
	private NetworkManager()
	{

	}
	
	public static NetworkManager getInstance()
	{
		if(NetworkManager_==null)
		{
			NetworkManager_ = new NetworkManager();
			
		}
		return NetworkManager_;
	}
	
	public void setContext(Context context)
	{
		context_= context;
	}
	public void clear()
	{
		pandingTaskList_.clear();
	}
	public void async_invoke(Runnable runnable)
	{
		pandingTaskList_.add(runnable);
	}
	
	
	public void Start(NetworkManagerHander handler)
	{
		NetworkManagerHander_ = handler;		
		if(mThread_== null)
		{
			isInterrupted = false;
			mThread_= new Thread()
			{
				public void run() {
					// The mThread_ == this check lets a thread from an earlier Start exit after
					// Stop and a new Start, even though Start resets isInterrupted to false.
					while(!isInterrupted && mThread_ == this)
					{
							detectNetwork();
							try {
								// Interruptions are ignored, so a stopping thread can take up to
								// two seconds to exit.
								sleep(2000);
							} catch (Exception e) {
							}
					}
					Log.w(TAG, "NetworkManager is stop!");
				}
			};
			mThread_.start();
			Log.w(TAG, "NetworkManager is start");
		}
		else
		{
			Log.e(TAG, "Start error!,mThread_!=null");
		}
		
	}
	
	public void Stop()
	{
		NetworkManagerHander_ = null;
		isInterrupted = true;
		mThread_ = null;
	}
	
	// state: -1 disconnected, 1 wifi, 2 other (ethernet); signal is -1 unless on wifi
	private void detectNetwork()
	{
		int Network_type = -1;
		int Network_Singal = -1;

		if (checkNetWorkStatus( context_))
		{
			if(isWifiActive(context_))
			{
				Network_type = 1;
				Network_Singal = obtainWifiInfo(context_);
			}
			else
			{
				Network_type = 2;
				Network_Singal = -1;
			}
			
			// The queue is drained on every poll that finds a connection, before the handler is
			// told.
			doPendingTask();
		}
		else
		{			
			Network_type = -1;
			Network_Singal = -1;
			
		}	
			
		// The handler is called on every poll, not only on changes, and it runs on the polling
		// thread.
		if(NetworkManagerHander_!=null)
		{
			NetworkManagerHander_.OnNetworkChange(Network_type,Network_Singal);
		}
		
	}
	private void doPendingTask()
	{
		while (true)
		{
			// poll returns null once the queue is empty. Tasks added during the pass run in the
			// same pass, and an exception thrown by a task ends the polling loop.
			Runnable r = pandingTaskList_.poll();
			if(r==null) break;
			Log.d(TAG, "do a pending task....");
			r.run();
		}
	}
	
	public boolean isWifiActive(Context context) 
	{
		
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
		
			NetworkInfo[] info = connectivity.getAllNetworkInfo();		
			if (info != null) 
			{
				int nCount = info.length;
				for (int i = 0; i < nCount; i++) {
					// Matching by type name rather than by the active network means a connected
					// wifi counts even when another network is the default.
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private  int obtainWifiInfo(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int level = 0;
		if(wifiInfo.getBSSID() != null)
		{
			// The level ranges from 0 to 4; for example, an RSSI of -50 dBm gives 4. It stays 0
			// when no access point is associated.
			level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
		}
		
		return level;
	}

	private boolean checkNetWorkStatus(Context context)
	{
		boolean netStatus = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			netStatus = false;
			return netStatus;
		}
		// A null result means there is no default network.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		if (netinfo != null && netinfo.isConnected())
		{
			netStatus = true;
		}

		return netStatus;
	}
}
