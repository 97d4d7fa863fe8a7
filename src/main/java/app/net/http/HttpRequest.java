package app.net.http;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.LinkedHashMap;
import java.util.Map;

import net.http.request.ApiRequest;

/**
 * A request sent over HTTP: what HttpConfig's client needs to send it (url, headers, body, charset,
 * content type) and, for uploads, form params or raw image bytes with their length params.
 */
public abstract class HttpRequest extends ApiRequest
{

	Map<String, String> headers = new LinkedHashMap<>();

	Map<String, String> params = new LinkedHashMap<>();

	public abstract String getUrl();

	/**
	 * The part of the url after the base address.
	 */
	protected abstract String getPath();

	public abstract String getBody();

	/**
	 * Null sends the body in UTF-8.
	 */
	public abstract String getCharset();

	public abstract String getContentType();

	/**
	 * Form params; when not null the request is sent as a multipart form instead of the body.
	 */
	public abstract RequestParams getParams();

	/**
	 * Adding a name again replaces its value.
	 */
	public void addHeader( String name, String value )
	{
		headers.put( name, value );
	}

	public Header[] getHeaders()
	{
		return toHeaders( headers );
	}

	public void addParam( String name, String value )
	{
		params.put( name, value );
	}

	/**
	 * The params added with addParam; they travel as HTTP headers beside the body or form.
	 */
	public Header[] getParamHeaders()
	{
		return toHeaders( params );
	}

	/**
	 * Image bytes sent right after the body; null for requests that upload none.
	 */
	public byte[] getImageBytes()
	{
		return null;
	}

	/**
	 * Name of the form part that carries the file at getFilePath(); both null when none is sent.
	 */
	public String getFileName()
	{
		return null;
	}

	public String getFilePath()
	{
		return null;
	}

	/**
	 * The body text as it is sent.
	 */
	public String getXml()
	{
		return getBody();
	}

	@Override
	public String getRequestInfo()
	{
		return method + " " + getUrl();
	}

	static Header[] toHeaders( Map<String, String> values )
	{
		Header[] result = new Header[values.size()];
		int i = 0;
		for ( Map.Entry<String, String> value : values.entrySet() )
		{
			result[i++] = new BasicHeader( value.getKey(), value.getValue() );
		}
		return result;
	}
}
