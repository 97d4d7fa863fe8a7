package net.http.request;

/**
 * A request that carries its HTTP method; ApiClient switches on it to post or get.
 */
public abstract class ApiRequest extends BaseRequest
{

	public enum Method
	{
		POST, GET
	}

	public Method method = Method.POST;

	@Override
	public BaseRequest setMethod( int method )
	{
		this.method = Method.values()[method];
		return this;
	}
}
