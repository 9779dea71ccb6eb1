/*
 * Posts a status-bar notification with the uc_notification icon, ticker, title and text that
 * clears itself when tapped. Every call uses id 999, so each new notification replaces the last
 * one.
 */
package cn.uc.gamesdk.utilandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.R;

public class NotificationUtil {

    public static void ShowNotification(Context context, CharSequence tickerText,
            CharSequence contentTitle, CharSequence contentText) {

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.uc_notification;
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        // FLAG_AUTO_CANCEL is ORed into the existing flags, so the flags already set are kept and
        // the tap also clears the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;

        // The content PendingIntent wraps an empty Intent with request code 0; being immutable, no
        // other app can fill it in.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);

        notification.setLatestEventInfo(context, contentTitle, contentText,
                contentIntent);
        mNotificationManager.notify(999, notification);
    }

}
