/*
 * Handles broadcasts whose action is "game_local_notify". It reads the package name, ticker,
 * title, text and id from the intent extras and passes them to Cocos2dxNotification.doNotify. It
 * logs every action it receives.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
	  
	    Log.v("MyService", "Cocos2dxPushService onReceive- " + " " + intent.getAction());
	    if(intent.getAction().equals("game_local_notify")){
	    	Log.v("MyService", "Cocos2dxPushService onReceive");
	        Bundle bundleInfo = intent.getExtras();
	        bundleInfo.getInt("flag");
	        String packageName = bundleInfo.getString("packageName");
	        String ticker = bundleInfo.getString("ticker");
	        String title = bundleInfo.getString("title");
	        String text = bundleInfo.getString("text");
	        int id = bundleInfo.getInt("id");
	        Log.v("MyService", "Cocos2dxPushService onReceive2  "+ packageName);
	        Cocos2dxNotification.doNotify(context, packageName, ticker, title, text, id);
	    }

	    intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED);
  }

}
