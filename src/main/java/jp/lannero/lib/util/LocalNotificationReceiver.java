/*
 * Builds a notification titled with the app's label, on its own channel from API 26, and posts it
 * under the extra's id. A later push or cancel with that id replaces or removes it.
 */
package jp.lannero.lib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Posts the local push that CoffeeActivity.RegistLocalPush set: id from "notification_id", text
 * from "message", and a tap opens the app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0. The id is also the PendingIntent request code, so each id keeps
		// its own tap intent.
		int tag = intent.getIntExtra("notification_id", 0);
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence title = info.loadLabel(context.getPackageManager());
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(nm == null) return;

		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating the same channel id on each receive updates the channel rather than adding
			// a new one.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// FLAG_IMMUTABLE is required for PendingIntents from API 31.
		PendingIntent content = PendingIntent.getActivity(context, tag, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(info.icon)
				.setContentTitle(title)
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(content)
				.setAutoCancel(true);
		nm.notify(tag, builder.build());
	}
}
