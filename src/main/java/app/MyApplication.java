/*
 * Abstract Application base that publishes itself through a static instance, installs a
 * CrashHandler for uncaught exceptions and owns one ActivityStack. It keeps a key-value cache in
 * memory. persist writes a value both there and to PrefsManager, while load and loadOrDefault read
 * PrefsManager only. Screen helpers delegate to the ActivityStack; restart, exitApp and the
 * session-timeout dialog all close the registered activities, before the process is killed or a
 * subclass hook runs.
 */
package app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import app.Activity.BaseActivity2;
import app.crash.CrashHandler;
import app.util.Logger;
import app.util.PrefsManager;

import java.io.IOException;
import java.util.HashMap;

import org.cj.R;

public abstract class MyApplication extends Application
{
	/**
	 * Null until onCreate runs, so getInstance returns null before the Application is created.
	 */
	protected static MyApplication instance;


	public static MyApplication getInstance()
	{
		return instance;
	}
	/*
	 *
	 *  基本管理功能
	 *
	 * */

	HashMap<String, Object> cache = new HashMap<>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		// Replaces the process-wide handler used for uncaught exceptions on any thread without a
		// handler of its own.
		Thread.setDefaultUncaughtExceptionHandler( new CrashHandler( this ) );
		if ( activityStack == null )
		{
			activityStack = new ActivityStack( MyApplication.this );
		}
	}

	protected Logger logger;

	public Logger getLogger()
	{
		return logger;
	}


	public void restart( Context context )
	{
		Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		mStartActivity.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		// The process kill runs 100 ms after this call; the alarm below fires at the current time
		// and starts the launcher activity in a new task, with FLAG_ACTIVITY_CLEAR_TASK dropping
		// the old one.
		killProcessDelayed();
		PendingIntent mPendingIntent =
				PendingIntent.getActivity( context, 0, mStartActivity, 0 );
		AlarmManager mgr = (AlarmManager) getSystemService( Context.ALARM_SERVICE );
		mgr.set( AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent );
	}

	public void onAppBackground()
	{

	}

	public HashMap<String, Object> getCache()
	{
		// The field starts as an empty map, so reloading from PrefsManager under the key setCache
		// writes only happens after setCache(null); a failed read leaves it null.
		if ( cache == null )
		{
			try
			{
				cache = (HashMap<String, Object>) PrefsManager.getInstance().getValue( HashMap.class.getSimpleName(),
																					   new Object() );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		return cache;
	}


	public Object getValue( String key )
	{
		return getCache().get( key );
	}

	public void putValue( String key, Object value )
	{
		getCache().put( key, value );
	}

	public void removeValue( String key )
	{
		if ( getCache().containsKey( key ) )
			getCache().remove( key );
	}

	/**
	 * 持久化存储, and the value that getValue reads from now on
	 */
	public void persist( String key, Object o )
	{
		// Locks on the application so persist and load calls do not interleave; the memory copy is
		// updated even if the prefs write throws.
		synchronized ( this )
		{
			putValue( key, o );
			try
			{
				PrefsManager.getInstance().putValue( key, o );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载持久化存储的key
	 */
	public Object load( String key )
	{

		Object obj = null;
		synchronized ( this )
		{
			try
			{
				// Returns null if the read throws; a fresh Object is passed as the default value.
				obj = PrefsManager.getInstance().getValue( key, new Object() );

			}
			catch ( Exception e )
			{
				Logger.getInstance().log( e );

			}
		}

		return obj;
	}

	public Object loadOrDefault( String key, Object def )
	{
		Object obj = null;
		try
		{
			// Unlike load this takes no lock, and on an exception it returns null rather than def.
			obj = PrefsManager.getInstance().getValue( key, def );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return obj;
	}

	public boolean hasStored( String key )
	{
		// Only checks the prefs store; the stored value stays.
		return PrefsManager.getInstance().contains( key );
	}

	public void setCache( HashMap<String, Object> cache )
	{
		this.cache = cache;
		try
		{
			// The whole map is saved under the simple name of HashMap, the same key getCache
			// reloads from.
			PrefsManager.getInstance().putValue( HashMap.class.getSimpleName(), cache );
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	/*
	*
	*  屏幕管理功能
	*
	* */

	ActivityStack activityStack;

	public void registerActivity( BaseActivity2 activity )
	{
		activityStack.register( activity );
	}

	public void unregisterActivity( BaseActivity2 activity )
	{
		activityStack.unregister( activity );
	}


	public void killProcessDelayed()
	{
		// Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed( new Runnable() {

			@Override
			public void run()
			{
				clearActivities();
				android.os.Process.killProcess( android.os.Process.myPid() );

			}
		}, 100 );

	}

	/**
	 * Leaves the app: every screen closes and the process ends shortly after, so an installer
	 * started just before takes over.
	 */
	public void exitApp()
	{
		killProcessDelayed();
	}

	public void clearActivities()
	{
		activityStack.finishAll();
	}

	public String getCurrentActivityName()
	{
		return activityStack.getTopActivityName();
	}

	public void clearSession()
	{
		clearActivities();
	}

	public void onSessionExpired()
	{
	}

	android.support.v7.app.AlertDialog sessionDialog;

	public void showSessionTimeout( Activity activity )
	{
		// Only one session dialog exists at a time; an earlier one is dismissed first.
		if ( sessionDialog != null )
		{
			sessionDialog.dismiss();
		}

		// Prefers the registered activity now on top, falling back to the passed one when the top
		// activity is not registered.
		String className = activityStack.getTopActivityName();

		if ( activityStack.getActivities().containsKey( className ) )
		{
			activity = activityStack.getActivities().get( className );
		}
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( activity );
		builder.setMessage( R.string.sessino_timeout )
			   .setPositiveButton( R.string.dialog_ok, new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick( DialogInterface dialog, int which )
				   {
					   // Registered activities close before the subclass hook runs; the dialog is
					   // not cancelable, so this button is the only way to leave it.
					   clearSession();

					   onSessionExpired();
					   sessionDialog.dismiss();
					   sessionDialog = null;
				   }
			   } )
			   .setCancelable( false );
		sessionDialog = builder.create();
		sessionDialog.show();
	}

	public BaseActivity2 getActivity( String className )
	{
		// Covers calls made before onCreate has created the stack.
		if ( activityStack == null )
			return null;
		return activityStack.getActivity( className );
	}
}
