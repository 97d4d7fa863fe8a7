/*
 * Keeps a map from activity class name to the live BaseActivity2 instance, filled by register and
 * emptied by unregister or finishAll. The name of the activity on screen comes from the system's
 * running-task list. showDialogOnCurrent and showViewOnCurrent look that name up in the map, so
 * they do nothing unless the foreground activity has registered itself.
 */
package app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import app.Activity.BaseActivity2;
import app.util.DialogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityStack
{

	public ActivityStack( Context context )
	{
		this.context = context;
	}

	public void showDialogOnCurrent( String title, String message, DialogHelper.ConfirmCallback confirmCallback,
								     boolean cancel )
	{
		// When no running task is reported, the name matches no key and nothing is shown.
		String className = getTopActivityName();
		Activity activity = null;
		if ( activities.containsKey( className ) )
		{
			activity = activities.get( className );
		}
		if ( activity != null )
		{
			DialogHelper.getInstance().showDialog( title, message, activity, confirmCallback, cancel );
		}

	}


	public void showViewOnCurrent( View view )
	{
		String className = getTopActivityName();
		Activity activity = null;
		if ( activities.containsKey( className ) )
		{
			activity = activities.get( className );
		}
		if ( activity != null )
		{
			DialogHelper.getInstance().showView( activity, view );
		}

	}


	public BaseActivity2 getActivity( String className )
	{
		if ( activities.containsKey( className ) )
		{
			return activities.get( className );
		}
		return null;
	}

	public String getTopActivityName()
	{
		ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		// Asks for at most one running task, the front one; its top activity is the one on screen.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks( 1 );
		if ( runningTaskInfos != null && runningTaskInfos.size() > 0 )
		{
			return runningTaskInfos.get( 0 ).topActivity.getClassName();
		}
		return "";
	}

	public HashMap<String, BaseActivity2> getActivities()
	{
		return activities;
	}

	HashMap<String, BaseActivity2> activities = new HashMap<>();
	Context context;

	/**
	 * Keyed by class name, so registering a second instance of the same class replaces the first.
	 */
	public void register( BaseActivity2 activity )
	{
		activities.put( activity.getClass().getName(), activity );
	}


	public void unregister( BaseActivity2 activity )
	{
		// Removal goes by class name alone, so it drops whichever instance is stored under that
		// name.
		if ( activities.containsKey( activity.getClass().getName() ) )
		{
			activities.remove( activity.getClass().getName() );
		}
	}

	public void finishAll()
	{
		// Each stored activity gets close() before the map is cleared; no key is removed inside
		// the loop, which keeps the iterator valid.
		Iterator iter = activities.keySet().iterator();
		while ( iter.hasNext() )
		{
			String key = (String) iter.next();
			BaseActivity2 activity = activities.get( key );
			if ( activity != null )
			{

				activity.close();
			}
		}
		activities.clear();
	}

}
