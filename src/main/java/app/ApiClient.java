/*
 * Sends BaseRequest objects through the shared HttpConfig client and turns each outcome into
 * RequestCallback calls. sendRequest shows a progress dialog. When offline, it reports a
 * no-internet DetailedException through the handler; otherwise it posts or gets the request with
 * the given handler or a new ResponseHandler bound to the request. ResponseHandler dismisses the
 * dialog, hands the body text to the request's parseResponse and then calls onSuccess, while
 * transport and parse errors go through translateError to onFailure. Exceptions raised while
 * starting a call go to handleError instead.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

import app.util.Logger;
import app.util.ProgressDialogHelper;
import app.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import net.http.HttpConfig;
import net.http.NetworkUtil;
import net.http.request.ApiRequest;
import net.http.request.BaseRequest;

import org.cj.R;
import org.cj.exception.DetailedException;
import org.cj.exception.SimpleException;
import org.cj.exception.TimeoutException;

public class ApiClient implements RequestExecutor
{

	/**
	 * May be null; every use is guarded, so results are then dropped.
	 */
	RequestCallback callback;

	Context context;

	public ApiClient( Context context, RequestCallback callback )
	{
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Cancels every request the client tracks for this context, interrupting ones already running;
	 * cancelPending does exactly the same.
	 */
	public void cancelAll()
	{
		HttpConfig.getInstance().getClient().cancelRequests( context, true );
	}

	public void cancelPending()
	{
		HttpConfig.getInstance().getClient().cancelRequests( context, true );
	}

	public void cancelByTag( Object requestObj )
	{
		// Passes the given object to the client's cancel call in place of the context.
		HttpConfig.getInstance().getClient().cancelRequests( requestObj, true );
	}

	public interface RequestCallback
	{

		public void onSuccess( BaseRequest request);

		public void onFailure( BaseRequest request, Throwable t );

		public void onError( Throwable t );
	}

	public void hideKeyboard()
	{
		try
		{
			final InputMethodManager imm =
				(InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
			// Needs the context to be an Activity with a focused view; otherwise the cast or
			// getCurrentFocus fails, the exception is swallowed and the keyboard stays as it is.
			imm.hideSoftInputFromWindow( ( (Activity) context ).getCurrentFocus().getApplicationWindowToken(),
										 InputMethodManager.HIDE_NOT_ALWAYS );
		}
		catch ( Exception e )
		{

		}
	}

	@Override
	public ResponseHandlerInterface createHandler( BaseRequest request)
	{
		return new ApiClient.ResponseHandler(request);
	}

	@Override
	public void send( BaseRequest request, ResponseHandlerInterface responseHandler, int requestCaller, int method )
	{
		// The setters return the request itself, so the method and caller are stored on it before
		// it is sent.
		sendRequest( request.setMethod( method ).setRequestCaller( requestCaller ), responseHandler );
	}

	public class ResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
	{

		/**
		 * Leaves request null, so handleFailure(Throwable) and handleResponseText ignore every
		 * result.
		 */
		public ResponseHandler( )
		{

		}

		BaseRequest request;

		public ResponseHandler(BaseRequest request)
		{
			this.request = request;
		}



		public void handleFailure( Throwable throwable )
		{
			if ( request != null )
			{

				// A SimpleException reaches the callback twice: onError from translateError, then
				// onFailure.
				handleFailure( request, throwable );
			}
		}

		public void handleFailure( BaseRequest request, Throwable t )
		{
			if ( ApiClient.this.callback != null )
			{
				ApiClient.this.callback.onFailure( request, translateError( t ) );
			}
		}

		public void handleResponse( BaseRequest request, String response ) throws Exception
		{
			Logger.getInstance().log( request + "\n" + response );
			// Parsing runs before onSuccess, so a parse exception skips onSuccess and is turned
			// into a failure by the catch in onSuccess below.
			request.parseResponse( response );
			if ( ApiClient.this.callback != null )
			{
				ApiClient.this.callback.onSuccess( request);
			}
		}

		@Override
		public void onFailure( int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error )
		{
			ProgressDialogHelper.getInstance().dismiss();
			try
			{
				// responseBody can be null when no response arrived; the exception from new String
				// is caught so the error itself is still logged and reported.
				Logger.getInstance().error( statusCode + "-" + new String( responseBody ) );
			}
			catch ( Exception e )
			{

			}
			Logger.getInstance().error( error );
			handleFailure( error );
		}

		@Override
		public void onSuccess( int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody )
		{
			ProgressDialogHelper.getInstance().dismiss();
			try
			{
				// The body bytes are decoded with the platform default charset.
				handleResponseText( new String( responseBody ) );
			}
			catch ( Exception e )
			{
				Logger.getInstance().log( e );
				handleFailure( e );
			}

		}

		public void handleResponseText( String responseText ) throws Exception
		{

			if ( request != null )
			{
				handleResponse( request, responseText );
			}

		}

	}

	void sendRequest( BaseRequest apiRequest, ResponseHandlerInterface responseHandler )
	{
		// The dialog's cancelable flag follows the request; it is shown before the connectivity
		// check, which is why both the offline branch and the catch block dismiss it.
		ProgressDialogHelper.getInstance().setCancelable(apiRequest.isCancelable()).showProgressWithCancel(context,apiRequest.getProgressMessage());
		Logger.getInstance().log( "http start" );
		if ( !NetworkUtil.isConnected( context ) )
		{
			ProgressDialogHelper.getInstance().dismiss();

			// The offline failure is delivered only through an ApiClient.ResponseHandler; a
			// handler of any other type hears nothing.
			if ( responseHandler == null )
			{
				responseHandler =  createHandler(apiRequest);
			}
			if ( responseHandler instanceof ApiClient.ResponseHandler )
			{
				( (ApiClient.ResponseHandler) responseHandler ).handleFailure(
					new DetailedException( context.getString( R.string.no_internet ) ) );

			}

			return;
		}
		Logger.getInstance().log( apiRequest.getRequestInfo() );
		try
		{
			// A BaseRequest that is not an ApiRequest fails this cast, and the catch routes it to
			// handleError; a method other than POST or GET sends nothing.
			switch ( ( (ApiRequest) apiRequest ).method )
			{
			case POST:

				HttpConfig.getInstance().getClient().post( context, apiRequest,
										  responseHandler == null ?  createHandler(apiRequest) : responseHandler );

				break;

			case GET:
				HttpConfig.getInstance().getClient().get( context, apiRequest,
										   responseHandler == null ?  createHandler(apiRequest) : responseHandler );

				break;

			}

		}
		catch ( Exception e )
		{
			handleError( e );
			ProgressDialogHelper.getInstance().dismiss();
		}
	}

	public void sendAndHideKeyboard( BaseRequest apiRequest, ResponseHandlerInterface responseHandler,
											int requestCaller )
	{
		// Same flow as sendRequest, except that the keyboard is hidden first and no progress
		// dialog is shown.
		hideKeyboard();
		Logger.getInstance().log( "http start" );
		if ( !NetworkUtil.isConnected( context ) )
		{
			ProgressDialogHelper.getInstance().dismiss();
			if ( responseHandler == null )
			{
				responseHandler = createHandler(apiRequest);
			}
			if ( responseHandler instanceof ApiClient.ResponseHandler )
			{
				( (ApiClient.ResponseHandler) responseHandler ).handleFailure(
					new DetailedException( context.getString( R.string.no_internet ) ) );

			}

			return;
		}
		Logger.getInstance().log( apiRequest.getRequestInfo() );
		try
		{
		switch (( (ApiRequest) apiRequest ).method)
		{
			case POST:

				HttpConfig.getInstance().getClient().post( context, apiRequest,
										  responseHandler == null ?  createHandler(apiRequest) : responseHandler);

				break;

			case GET:
				HttpConfig.getInstance().getClient().get( context, apiRequest,
										   responseHandler == null ?  createHandler(apiRequest) : responseHandler);

				break;

			}

		}
		catch ( Exception e )
		{
			handleError( e );
			ProgressDialogHelper.getInstance().dismiss();
		}
	}

	public Throwable translateError( Throwable t )
	{
		// A SimpleException is returned unchanged after onError fires, while the listed transport
		// exceptions become plain Throwables carrying a localized message; any other type passes
		// through as is. For example, a SocketTimeoutException comes back as a Throwable whose
		// message is the socket_timeout string.
		if ( t instanceof SimpleException )
		{
			notifyError( t );
		}
		else if ( t instanceof cz.msebera.android.httpclient.conn.ConnectTimeoutException )
		{
			t = new Throwable( context.getString( R.string.connect_server_timeout ) );
		}
		else if ( t instanceof ClientProtocolException)
		{
			t = new Throwable( context.getString( R.string.connect_server_error ) );
		}
		else if ( t instanceof HttpHostConnectException )
		{
			t = new Throwable( context.getString( R.string.server_not_response ) );
		}
		else if ( t instanceof SocketTimeoutException )
		{
			t = new Throwable( context.getString( R.string.socket_timeout ) );
		}
		else if ( t instanceof HttpResponseException )
		{

			t = new Throwable( context.getString( R.string.server_not_response ) );

		}
		else if ( t instanceof UnsupportedEncodingException || t instanceof TimeoutException )
		{
			t = new Throwable( context.getString( R.string.UnsupportedEncodingException ) );
		}
		return t;
	}

	public void handleError( Throwable t )
	{
		// Handles exceptions thrown while a request is being started: a SimpleException goes to
		// onError and anything else is shown as an error toast.
		if ( t instanceof SimpleException )
		{
			notifyError( t );
		}
		else
		{
			ToastUtil.getInstance().showError( context, t );
		}

	}

	public void notifyError( Throwable t )
	{
		if ( callback != null )
		{
			callback.onError( t );
		}
	}

}
