/*
 * Catches uncaught exceptions, builds a report from the thread name, message, stack traces and
 * device details, writes it through the shared Logger, then relaunches the app. uncaughtException
 * gathers the trace text. getDeviceInfo adds the package version and every declared static field
 * of Build. restartApp schedules the launch activity and kills the process. The context passed to
 * the constructor is used for the package manager and system services.
 */
package app.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.Logger;

import java.lang.reflect.Field;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context;

	public CrashHandler(Context context) {
		super();
		this.context = context;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		if (ex != null) {
			StringBuffer stringBuffer = new StringBuffer();
			String reason = thread.getName() + "\n-----------异常信息----------\n"
					+ ex.getLocalizedMessage();
			// The cause's frames are appended before the exception's own frames. With no cause,
			// throwable is null, the call below throws, and the empty catch leaves only the outer
			// trace.
			Throwable throwable = ex.getCause();
			stringBuffer.append(reason + "\n");
			StackTraceElement[] elements = ex.getStackTrace();
			try {
				StackTraceElement[] causeElements = throwable.getStackTrace();
				for (StackTraceElement traceElement : causeElements) {
					stringBuffer.append((traceElement.toString() + "\n"));
				}
			} catch (Exception e) {
			}
			try {
				for (StackTraceElement traceElement : elements) {
					stringBuffer.append((traceElement.toString() + "\n"));
				}
				String result = "DeviceInfo:" + "\n" + getDeviceInfo() + "\n"
						+ stringBuffer.toString();

				// Logging is switched on before the write so the report is recorded whatever the
				// earlier setting.
				Logger.getInstance().setEnabled(true);
				Logger.getInstance().writeLog(result);

				// Comes after the write because restartApp ends the process. If getDeviceInfo or
				// the write throws, the restart is skipped and only that trace is printed.
				restartApp();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void restartApp() {
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		int flag = Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP;
		intent.addFlags(flag);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm at the current time fires the launch intent right away, which lands after
		// the kill below has ended this process.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(),
				pendingIntent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public String getDeviceInfo() throws PackageManager.NameNotFoundException,
			IllegalArgumentException, IllegalAccessException {
		StringBuffer stringBuffer = new StringBuffer();
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			stringBuffer.append("versionName：" + packageInfo.versionName + "\n");
			stringBuffer.append("versionCode：" + packageInfo.versionCode + "\n");

		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			// Only the static fields have a value without a Build instance (a host may add others).
			if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
			field.setAccessible(true);
			stringBuffer.append(field.getName() + "：" + field.get(null) + "\n");
		}
		return stringBuffer.toString();
	}
}
