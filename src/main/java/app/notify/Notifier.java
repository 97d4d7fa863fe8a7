/*
 * Posts a system notification for a NotificationMessage, honouring on/off switches kept in the
 * "config" preferences. show picks the tap target by whether the app is in the foreground and
 * builds the notification with title, content, icon, sound, vibration and lights. It posts under
 * the tag from message.getValue() with id 0, so an equal tag replaces the earlier one. cancel
 * removes by that same tag and id, using the manager kept from the last show.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import app.util.CommonUtils;

import org.cj.R;

public class Notifier {
	NotificationManager notificationManager;
	NotificationCompat.Builder builder;

	private Notifier() {
		
	}
	
	static Notifier instance;
	public static Notifier getInstance() {
		if (instance == null) {
			instance = new Notifier();
		}
		return instance;
	}
	
	/**
	 * 若要获取跳转的Activity中传递的数据，可通过如下方式：
	 * <p>该方法在跳转的Activity中需要调用Activity中的{@link Activity#onNewIntent(Intent)}方法<p/>
	 * <code>intent.getSerializableExtra(NotificationMessage.class.getName());</code> <br/>
	 * 注：请将<code>intent</code>参数传入{@link Activity#setIntent(Intent)}方法 
	 * @param clazz Activity
	 */
	public void show(Context context, NotificationMessage message, int drawableId, Class clazz, Bundle extras, int rawId) {
		
		SharedPreferences preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);

		// Each switch is stored inverted: a stored true turns the feature off. A missing key reads
		// false, so notifications, sound and vibration are on by default.
		boolean enabled = !preferences.getBoolean(Message.class.getSimpleName(), false);
		boolean ring = !preferences.getBoolean(Ringtone.class.getSimpleName(), false);
		boolean vibrate = !preferences.getBoolean(Vibrator.class.getSimpleName(), false);
		
		if (!enabled) {
			return;
		}

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		builder = new NotificationCompat.Builder(context);

		Intent intent;
		// In the background, a tap reopens the app's launch activity. In the foreground it opens
		// clazz, or, with no clazz, an empty Intent naming no component.
		if (!CommonUtils.isAppForeground(context)) {
			intent = context
					.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName())
					.putExtra(NotificationMessage.class.getName(), message);
		} else {
			if (clazz == null) {
				intent = new Intent();
			} else {
				intent = new Intent(context, clazz)
						.putExtra(NotificationMessage.class.getName()
								, message);
			}
		}

		// The message is also put into the caller's bundle, and putExtras copies that bundle into
		// the intent.
		if (extras != null) {
			extras.putSerializable(NotificationMessage.class.getName(), message);
			intent.putExtras(extras);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, whose extras are replaced by the newest message. Android 12+ requires a
		// mutability flag (targetSdk 31 and above).
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.view_remote);
		remoteView.setTextViewText(R.id.text, message.getContent());
		remoteView.setTextViewText(R.id.title, message.getTitle());
		
		builder.setContentTitle(message.getTitle())
				.setContentText(message.getContent()).setContentIntent(pendingIntent).setAutoCancel(true)
				.setTicker(Html.fromHtml(message.getContent())).setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
				// 小圆点的颜色， 小圆点时间持续毫秒数
				.setLights(0xFF0000FF, 300, 0)
				.setSmallIcon(drawableId);
		
		Notification notification = builder.build();

		if (vibrate) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// The pattern alternates off and on durations: wait 1000 ms, vibrate 1000 ms, and so
			// on.
			notification.vibrate = new long[] { 1000, 1000, 1000, 1000, 1000 };
		}

		if (ring) {
			// -1 means no raw resource, so the system default sound is used; otherwise the raw
			// resource is played through an android.resource URI.
			if (rawId != -1)
				notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId);
			else
				notification.defaults |= Notification.DEFAULT_SOUND;
		}

		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// These fields are set after build, so they replace what setLights gave: green, 300 ms on,
		// 1000 ms off.
		notification.ledARGB = 0xFF00FF00;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		notificationManager.notify(message.getValue(), 0
				, notification);
	}
	
	public void show(Context context, NotificationMessage message, int drawableId, Class clazz, Bundle extras) {
		show(context, message, drawableId, clazz, extras, -1);
	}
	
	public void show(Context context, NotificationMessage message, int drawableId, Class clazz) {
		show(context, message, drawableId, clazz, null);
	}
	
	public void cancel(String id) {
		try{
			// If show has never run, notificationManager is null and the thrown exception is
			// swallowed, so the call does nothing.
			notificationManager.cancel(id, 0);
		}catch(Exception e){}
	}
}
