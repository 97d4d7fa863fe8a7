package net.http;

import android.content.Context;

import app.net.http.HttpRequest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import net.http.request.BaseRequest;

/**
 * The async HTTP client that sends requests as they describe themselves: POST of the body (followed
 * by the image bytes of an upload), or of a multipart form when the request has form params; the
 * request's headers and its addParam params go as HTTP headers. Each call is tagged with its
 * request, so it can be cancelled by that request.
 */
public class ApiHttpClient extends AsyncHttpClient
{

	public void post( Context context, BaseRequest request, ResponseHandlerInterface responseHandler )
		throws IOException
	{
		HttpRequest httpRequest = (HttpRequest) request;
		responseHandler.setTag( request );
		RequestParams params = httpRequest.getParams();
		if ( params != null )
		{
			if ( httpRequest.getFilePath() != null )
			{
				params.put( httpRequest.getFileName(), new File( httpRequest.getFilePath() ) );
			}
			post( context, httpRequest.getUrl(), getHeaders( httpRequest ), params, null, responseHandler );
			return;
		}
		String charset = httpRequest.getCharset() == null ? "UTF-8" : httpRequest.getCharset();
		// Upload params are read first: they may measure the body and the image.
		Header[] headers = getHeaders( httpRequest );
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write( httpRequest.getBody().getBytes( charset ) );
		byte[] image = httpRequest.getImageBytes();
		if ( image != null )
		{
			body.write( image );
		}
		post( context, httpRequest.getUrl(), headers, new ByteArrayEntity( body.toByteArray() ),
			  httpRequest.getContentType(), responseHandler );
	}

	public void get( Context context, BaseRequest request, ResponseHandlerInterface responseHandler )
	{
		HttpRequest httpRequest = (HttpRequest) request;
		responseHandler.setTag( request );
		get( context, httpRequest.getUrl(), getHeaders( httpRequest ), httpRequest.getParams(), responseHandler );
	}

	public void cancelRequests( Object request, boolean mayInterruptIfRunning )
	{
		cancelRequestsByTAG( request, mayInterruptIfRunning );
	}

	Header[] getHeaders( HttpRequest request )
	{
		Header[] params = request.getParamHeaders();
		Header[] headers = request.getHeaders();
		Header[] all = new Header[headers.length + params.length];
		System.arraycopy( headers, 0, all, 0, headers.length );
		System.arraycopy( params, 0, all, headers.length, params.length );
		return all;
	}
}
