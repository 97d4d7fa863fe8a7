/*
 * Builds TLS socket factories and HTTP clients for the cz.msebera httpclient library. A trust
 * store is either loaded from one X.509 certificate stream or created empty. The constructor turns
 * that store into a TLS SSLContext whose trust managers use it, or use the platform defaults when
 * it is empty or null. createSocket performs the handshake and checks the host name before
 * returning the socket. createHttpClient wires the factory into a thread-safe client for http on
 * port 80 and https on 443.
 */
package app;

import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.params.HttpProtocolParams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactory extends SSLSocketFactory
{


	public static KeyStore loadCertificateStore( InputStream keyStream )
	{
		Certificate ca = null;
		CertificateFactory cf = null;
		InputStream caInput = null;
		try
		{
			cf = CertificateFactory.getInstance( "X.509" );
			caInput = new BufferedInputStream( keyStream );
			// Reads only the first certificate in the stream; if parsing fails, ca stays null and
			// the error is only printed.
			ca = cf.generateCertificate( caInput );
		}
		catch ( CertificateException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( caInput != null )
			{
				try
				{
					// Closing the buffered wrapper also closes the caller's stream.
					caInput.close();
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			}
		}

		// Create a KeyStore containing our trusted CAs
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = null;
		try
		{
			keyStore = KeyStore.getInstance( keyStoreType );
			// Loading with a null stream and password initializes an empty store, which must
			// happen before entries can be set.
			keyStore.load( null, null );
			keyStore.setCertificateEntry( "ca", ca );
		}
		catch ( Exception e )
		{
			// Errors are printed and swallowed, so the result can be null or lack the entry.
			e.printStackTrace();
		}

		return keyStore;
	}

	final SSLContext sslContext;

	public SslSocketFactory( KeyStore truststore )
		throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	{
		// The superclass is initialized with the same store, but both createSocket overrides below
		// build their sockets from sslContext.
		super( truststore );
		sslContext = SSLContext.getInstance( "TLS" );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		// An empty or null store passes null, which selects the platform's default trusted CAs;
		// createDefault relies on this, since createKeyStore returns an empty store.
		tmf.init( truststore != null && truststore.size() > 0 ? truststore : null );
		sslContext.init( null, tmf.getTrustManagers(), null );
	}

	public static KeyStore createKeyStore()
	{
		KeyStore keyStore = null;
		try
		{
			keyStore = KeyStore.getInstance( KeyStore.getDefaultType() );
			keyStore.load( null, null );
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
		}
		return keyStore;
	}

	public static SSLSocketFactory createDefault()
	{
		SSLSocketFactory socketFactory;
		try
		{
			socketFactory = new SslSocketFactory( createKeyStore() );
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
			// Falls back to the library's standard factory when building this one fails.
			socketFactory = SSLSocketFactory.getSocketFactory();
		}
		return socketFactory;
	}

	public static DefaultHttpClient createHttpClient( KeyStore keyStore )
	{
		DefaultHttpClient httpClient;
		try
		{

			SSLSocketFactory sf = new SslSocketFactory( keyStore );
			cz.msebera.android.httpclient.conn.scheme.SchemeRegistry schemeRegistry = new cz.msebera.android.httpclient.conn.scheme.SchemeRegistry();
			schemeRegistry.register( new Scheme( "http", PlainSocketFactory.getSocketFactory(), 80 ) );
			schemeRegistry.register( new Scheme( "https", sf, 443 ) );
			cz.msebera.android.httpclient.params.BasicHttpParams params = new cz.msebera.android.httpclient.params.BasicHttpParams();
			HttpProtocolParams.setVersion( params, HttpVersion.HTTP_1_1 );
			HttpProtocolParams.setContentCharset( params, "UTF-8" );
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager( params, schemeRegistry );
			httpClient = new DefaultHttpClient( ccm, params );
		}
		catch ( Exception e )
		{
			// Any setup failure yields a client with library defaults that does not use this
			// factory.
			httpClient = new DefaultHttpClient();
		}

		return httpClient;
	}

	@Override
	public Socket createSocket( Socket socket, String host, int port, boolean autoClose ) throws IOException
	{
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket( socket, host, port, autoClose );
		// The handshake runs first so the peer certificate is on the session for the default host
		// name verifier; on a mismatch the socket is closed and SSLPeerUnverifiedException is
		// thrown.
		sslSocket.startHandshake();
		if ( !HttpsURLConnection.getDefaultHostnameVerifier().verify( host, sslSocket.getSession() ) )
		{
			sslSocket.close();
			throw new SSLPeerUnverifiedException( "Host name " + host + " does not match the certificate" );
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException
	{
		// Returns an unconnected socket; the library connects it later.
		return sslContext.getSocketFactory().createSocket();
	}

	public void setAsDefault()
	{
		// Changes the default for every HttpsURLConnection created afterwards in the process.
		HttpsURLConnection.setDefaultSSLSocketFactory( sslContext.getSocketFactory() );
	}

}
