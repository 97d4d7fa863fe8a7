package net.http.request;

/**
 * Root of every request that ApiClient sends: how it is sent (method, caller, progress dialog)
 * and the entry point for its reply text. Screens receive it back in their success and failure
 * hooks and cast it to the concrete request.
 */
public abstract class BaseRequest
{

	int requestCaller;

	/**
	 * 0 sends with POST, 1 with GET (the order of ApiRequest.Method).
	 */
	public abstract BaseRequest setMethod( int method );

	/**
	 * The caller number given to sendRequest, so a screen can tell apart requests it sent from
	 * different places.
	 */
	public BaseRequest setRequestCaller( int requestCaller )
	{
		this.requestCaller = requestCaller;
		return this;
	}

	public int getRequestCaller()
	{
		return requestCaller;
	}

	public boolean isCancelable()
	{
		return true;
	}

	/**
	 * Null shows the progress dialog without a message.
	 */
	public String getProgressMessage()
	{
		return null;
	}

	/**
	 * One line for the log: how and where the request goes.
	 */
	public abstract String getRequestInfo();

	/**
	 * Parses the reply text into this request; throws when the reply reports a failure.
	 */
	public void parseResponse( String response ) throws Exception
	{
		parseResult( response );
	}

	public abstract BaseRequest parseResult( Object response ) throws Exception;
}
