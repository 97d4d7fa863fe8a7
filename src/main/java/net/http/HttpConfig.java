package net.http;

/**
 * The one HTTP client of the app and its settings.
 */
public class HttpConfig
{

	static HttpConfig instance;

	ApiHttpClient client = new ApiHttpClient();

	public static synchronized HttpConfig getInstance()
	{
		if ( instance == null )
		{
			instance = new HttpConfig();
		}
		return instance;
	}

	public ApiHttpClient getClient()
	{
		return client;
	}

	/**
	 * Connect and response timeout in milliseconds.
	 */
	public void setTimeout( int timeout )
	{
		client.setTimeout( timeout );
	}
}
