/*
 * Stand-in for the support library's NotificationCompat.Builder (obfuscated name bf): hands on to
 * the framework's Notification.Builder, on a channel of the app's own.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class bf {

	private static final String CHANNEL = "calls";

	private final Notification.Builder builder;

	public bf(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL,
				context.getApplicationInfo().loadLabel(context.getPackageManager()),
				NotificationManager.IMPORTANCE_DEFAULT));
		builder = new Notification.Builder(context, CHANNEL);
	}

	public bf a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public bf a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public bf b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public bf a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public bf a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
