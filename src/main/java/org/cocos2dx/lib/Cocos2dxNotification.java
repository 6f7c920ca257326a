package org.cocos2dx.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Cocos2dxNotification
{
  public static void doNotify(Context context, String packageName, String ticker, String title, String text,int id)
  {
    int icon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
    NotificationManager nm = (NotificationManager)context.getSystemService("notification");

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(icon);
    builder.setTicker(ticker);
    builder.setContentTitle(title);
    builder.setContentText(text);
    builder.setAutoCancel(true);

    try
    {
      Log.v("MyService", packageName + " "+ id + " " + title + text);
      String mainActivityName = context.getPackageManager().getLaunchIntentForPackage(packageName)
        .getComponent().getClassName();
      Log.v("MyService", Class.forName(mainActivityName).toString());
      Intent intent = new Intent(context, Class.forName(mainActivityName));
      intent.setFlags(67108864);
      intent.addFlags(536870912);
      PendingIntent contentIntent = PendingIntent.getActivity(context, id, 
        intent, 1073741824);

      builder.setContentIntent(contentIntent);
      Notification notification = builder.build();
      notification.defaults = 1;
      notification.defaults |= 4;

      nm.notify(id, notification);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
