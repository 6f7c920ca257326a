/*
 * Builds and posts an auto-cancelling notification that opens the launch activity of the given
 * package when tapped. The id serves both as the PendingIntent request code and as the
 * notification id, so a later call with the same id replaces the earlier notification.
 */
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
    // Finds "ic_launcher" in the caller's mipmap resources by name; getIdentifier returns 0 if no
    // such resource exists.
    int icon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
    NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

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
      // Class.forName throws ClassNotFoundException if the class cannot be loaded here, and the
      // catch below then skips posting.
      Log.v("MyService", Class.forName(mainActivityName).toString());
      Intent intent = new Intent(context, Class.forName(mainActivityName));
      // With both flags set, an existing instance of the activity is reused and any activities
      // above it are cleared.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // FLAG_ONE_SHOT makes this pending intent usable only once.
      PendingIntent contentIntent = PendingIntent.getActivity(context, id, 
        intent, PendingIntent.FLAG_ONE_SHOT);

      builder.setContentIntent(contentIntent);
      Notification notification = builder.build();
      // The plain assignment replaces any previous defaults, and the next line adds lights,
      // leaving sound plus lights.
      notification.defaults = Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_LIGHTS;

      nm.notify(id, notification);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
