package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
	  
	    Log.v("MyService", "Cocos2dxPushService onReceive- " + " " + intent.getAction().toString());
	    if(intent.getAction().equals("game_local_notify")){
	    	Log.v("MyService", "Cocos2dxPushService onReceive");
	        Bundle bundeInfo = intent.getExtras();
	        bundeInfo.getInt("flag");
	        String str = bundeInfo.getString("packageName");
	        String ticker = bundeInfo.getString("ticker");
	        String title = bundeInfo.getString("title");
	        String text = bundeInfo.getString("text");
	        int id = bundeInfo.getInt("id");
	        Log.v("MyService", "Cocos2dxPushService onReceive2  "+ str);
	        Cocos2dxNotification.doNotify(context, str, ticker, title, text, id);
	    }

	    intent.getAction().equals("android.intent.action.BOOT_COMPLETED");
  }

}
