package app.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ApiClient;
import app.MyApplication;

import com.loopj.android.http.ResponseHandlerInterface;

import net.http.request.ApiRequest;
import net.http.request.BaseRequest;

import org.cj.R;
import org.cj.exception.SimpleException;

/**
 * Base of the screens. onCreate puts the screen's layout (getLayoutId) under the toolbar of
 * activity_base, then calls initView, which finds the toolbar and shows getTitleRes. Requests go
 * through the screen's own ApiClient; a reply reaches onResponse, a failure reaches onError with
 * its message, and an expired session shows the application's session dialog.
 */
public abstract class BaseAppCompatFragmentActivity extends BaseActivity2 implements ApiClient.RequestCallback
{
	protected Toolbar toolbar;

	ApiClient apiClient;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		apiClient = new ApiClient( this, this );
		// Screens without a layout id set their own content in initView.
		if ( getLayoutId() != 0 )
		{
			setContentView( R.layout.activity_base );
			getLayoutInflater().inflate( getLayoutId(), (ViewGroup) findViewById( R.id.content_frame ) );
		}
		initView( savedInstanceState );
	}

	/**
	 * The screen's content layout; 0 when the screen sets its content itself.
	 */
	public int getLayoutId()
	{
		return 0;
	}

	/**
	 * The title shown in the toolbar; 0 for none.
	 */
	public int getTitleRes()
	{
		return 0;
	}

	public boolean isTransparentTitle()
	{
		return false;
	}

	/**
	 * Runs once the content is set. Screens call super first, so the toolbar is ready after it.
	 */
	public void initView( Bundle savedInstanceState )
	{
		toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		// The title is shown by the toolbar's own title view, not by the action bar.
		getSupportActionBar().setDisplayShowTitleEnabled( false );
		if ( isTransparentTitle() )
		{
			toolbar.setBackgroundColor( Color.TRANSPARENT );
		}
		if ( getTitleRes() != 0 )
		{
			setTitle( getTitleRes() );
		}
	}

	/**
	 * Shows the navigation icon, which closes the screen; -1 leaves it out. A title other than -1
	 * replaces the one from getTitleRes.
	 */
	public void initToolbar( int navigationIcon, int titleRes )
	{
		if ( navigationIcon != -1 )
		{
			toolbar.setNavigationIcon( navigationIcon );
			toolbar.setNavigationOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick( View v )
				{
					goBack();
				}
			} );
		}
		if ( titleRes != -1 )
		{
			setTitle( titleRes );
		}
	}

	public void goBack()
	{
		finish();
	}

	/**
	 * Sends the request by POST; with a null handler the reply comes back to onResponse/onError.
	 */
	public void sendRequest( BaseRequest request, ResponseHandlerInterface responseHandler, int requestCaller )
	{
		apiClient.send( request, responseHandler, requestCaller, ApiRequest.Method.POST.ordinal() );
	}

	@Override
	public void onSuccess( BaseRequest request )
	{
		onResponse( request );
	}

	@Override
	public void onFailure( BaseRequest request, Throwable t )
	{
		onError( request, t );
	}

	/**
	 * ApiClient reports an expired session here.
	 */
	@Override
	public void onError( Throwable t )
	{
		MyApplication.getInstance().showSessionTimeout( this );
	}

	/**
	 * A request's reply arrived and was parsed into the request.
	 */
	public void onResponse( BaseRequest request )
	{

	}

	/**
	 * A request failed; the message is shown unless the session expired, which has its own dialog.
	 */
	public void onError( BaseRequest request, Throwable t )
	{
		if ( !( t instanceof SimpleException ) )
		{
			showToast( t.getMessage(), false );
		}
	}

	public void showToast( String message )
	{
		showToast( message, true );
	}

	public void showToast( int messageRes )
	{
		showToast( getString( messageRes ), true );
	}

	public void showToast( int messageRes, boolean success )
	{
		showToast( getString( messageRes ), success );
	}

	/**
	 * Messages about something that went wrong stay longer.
	 */
	public void showToast( String message, boolean success )
	{
		Toast.makeText( this, message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG ).show();
	}
}
