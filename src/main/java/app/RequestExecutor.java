/*
 * Contract for building a response handler for a request and for sending a request with a given
 * caller and HTTP method.
 */
package app;

import com.loopj.android.http.ResponseHandlerInterface;

import net.http.request.BaseRequest;

public interface RequestExecutor
{
	 ResponseHandlerInterface createHandler( BaseRequest request);

	 void send( BaseRequest request, ResponseHandlerInterface responseHandler, int requestCaller, int method );
}
