package app.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.MyApplication;

/**
 * Registers every screen with the application's ActivityStack while it exists, so the
 * application can find the current screen and close all of them.
 */
public abstract class BaseActivity2 extends AppCompatActivity
{

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		MyApplication.getInstance().registerActivity( this );
	}

	@Override
	protected void onDestroy()
	{
		MyApplication.getInstance().unregisterActivity( this );
		super.onDestroy();
	}

	/**
	 * Called by ActivityStack.finishAll for every registered screen.
	 */
	public void close()
	{
		finish();
	}
}
