package app;

import com.g.a.a.aa;

import net.http.request.BaseRequest;

public interface RequestExecutor
{
	 /**
	  * Builds the response handler used when send is given none.
	  */
	 aa createHandler( BaseRequest request);

	 void send( BaseRequest request, aa responseHandler, int requestCaller, int method );
}
