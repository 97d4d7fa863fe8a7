package app.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import app.ApiClient;
import app.MyApplication;

import com.loopj.android.http.ResponseHandlerInterface;

import net.http.request.ApiRequest;
import net.http.request.BaseRequest;

import org.cj.exception.SimpleException;

/**
 * Base of the fragments. Like the screens' base it sends requests through its own ApiClient and
 * passes replies to onResponse and failures to onError. A list fragment overrides refreshData and
 * loadMoreData; the list's pull-to-refresh listener calls them through onRefresh and onLoadMore.
 */
public abstract class BaseFragment extends Fragment implements ApiClient.RequestCallback
{
	ApiClient apiClient;

	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		apiClient = new ApiClient( context, this );
	}

	/**
	 * Loads the first page again.
	 */
	public void refreshData()
	{

	}

	/**
	 * Loads the next page.
	 */
	public void loadMoreData()
	{

	}

	public void onRefresh()
	{
		refreshData();
	}

	public void onLoadMore()
	{
		loadMoreData();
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
		MyApplication.getInstance().showSessionTimeout( getActivity() );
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
		Toast.makeText( getActivity(), message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG ).show();
	}
}
