package app;

import cz.msebera.android.httpclient.ac;
import cz.msebera.android.httpclient.e.c.e_2;
import cz.msebera.android.httpclient.e.c.f_2;
import cz.msebera.android.httpclient.e.e.j;
import cz.msebera.android.httpclient.i.b.s;
import cz.msebera.android.httpclient.i.c.a.h;
import cz.msebera.android.httpclient.l.m_2;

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

public class SslSocketFactory extends j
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
			keyStore.load( null, null );
			keyStore.setCertificateEntry( "ca", ca );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return keyStore;
	}

	final SSLContext sslContext;

	public SslSocketFactory( KeyStore truststore )
		throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	{
		super( truststore );
		sslContext = SSLContext.getInstance( "TLS" );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		// An empty or null store gives the trust manager null, which falls back to the platform's
		// default trusted certificates.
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

	public static j createDefault()
	{
		j socketFactory;
		try
		{
			socketFactory = new SslSocketFactory( createKeyStore() );
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
			// If the custom factory cannot be built, the library's default factory is used
			// instead.
			socketFactory = j.e();
		}
		return socketFactory;
	}

	public static s createHttpClient( KeyStore keyStore )
	{
		s httpClient;
		try
		{

			j sf = new SslSocketFactory( keyStore );
			cz.msebera.android.httpclient.e.c.j schemeRegistry = new cz.msebera.android.httpclient.e.c.j();
			// Ports 80 and 443 are the defaults for each scheme.
			schemeRegistry.a( new f_2( "http", e_2.a(), 80 ) );
			schemeRegistry.a( new f_2( "https", sf, 443 ) );
			cz.msebera.android.httpclient.l.b_2 params = new cz.msebera.android.httpclient.l.b_2();
			m_2.a( params, ac.d );
			m_2.b( params, "UTF-8" );
			h ccm = new h( params, schemeRegistry );
			httpClient = new s( ccm, params );
		}
		catch ( Exception e )
		{
			// On any setup failure, the returned client has default settings and no custom socket
			// factory.
			httpClient = new s();
		}

		return httpClient;
	}

	@Override
	public Socket a( Socket socket, String host, int port, boolean autoClose ) throws IOException
	{
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket( socket, host, port, autoClose );
		// The handshake is done first so the session holds the peer certificate, which the host
		// name check below needs.
		sslSocket.startHandshake();
		if ( !HttpsURLConnection.getDefaultHostnameVerifier().verify( host, sslSocket.getSession() ) )
		{
			sslSocket.close();
			throw new SSLPeerUnverifiedException( "Host name " + host + " does not match the certificate" );
		}
		return sslSocket;
	}

	@Override
	public Socket c() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}

	public void setAsDefault()
	{
		HttpsURLConnection.setDefaultSSLSocketFactory( sslContext.getSocketFactory() );
	}

}
