package com.garveren.model;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garveren.mylauncher3.ShowAllApp;

import java.util.HashMap;
import java.util.Map;

public class RemoteVoiceBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "RemoteVoiceBroadcastReceiver";
	private static final boolean DEBUG = true;
	public static final int SIMULATE_REMOTE_KEYCODE= 1301;
	private interface RHandler{
		public void onReceive(Context context, Intent intent);
	}
	
	protected final Map<String, RHandler> mhandlerMap = new HashMap<String, RHandler>();
    
    public RemoteVoiceBroadcastReceiver() {
    	mhandlerMap.put("com.garveren.speechremote.action.REMOTE_KEYCODE",
				new RemoteKeyCodeRHandler());
    	mhandlerMap.put("com.garveren.speechremote.action.SHOW_APPLICATIONS",
				new ShowAllAppsRHandler());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (DEBUG)Log.e(TAG, "receive action:"+intent.getAction());
		RHandler handler = mhandlerMap.get(intent.getAction());
		if (null != handler) {
			handler.onReceive(context, intent);
		}
	}

	protected class ShowAllAppsRHandler implements RHandler{
		public void onReceive(Context context, Intent intent) {
			if(DEBUG)Log.e(TAG, "ShowAllAppsRHandler.....onReceive");
			Intent allAppsintent = new Intent(context.getApplicationContext(),ShowAllApp.class);
			allAppsintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					 Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(allAppsintent);
			
		}
	}
	
	protected class RemoteKeyCodeRHandler implements RHandler{
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int type = bundle.getInt("speech_type");
			if(SIMULATE_REMOTE_KEYCODE == type){
				final int iCode = bundle.getInt("speech_content");
				try{
					// key events are injected off the main thread
					Thread eventThead = new Thread (new Runnable() {
	        	    	public void run() {
	        	    		Instrumentation inst = new Instrumentation (); 
	        	    		inst.sendKeyDownUpSync(iCode );
	        	    		}
	        	    	});
					eventThead.start();
	        	}catch(Exception e){
					e.printStackTrace();
	        	}
				
			}
		}
	}

}
