package app.net.http;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import net.api.ApiCodes;

import org.cj.exception.ResponseException;
import org.cj.exception.SimpleException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A request whose reply is XML: the reply is walked once with a pull parser, every start tag goes
 * to onStartTag and onResult, every end tag to onEndTag. The result code on the root element is
 * read first: any code but the success code ends the parse with the reply's message.
 */
public abstract class XmlHttpRequest extends HttpRequest
{

	public XmlHttpRequest parse( String response ) throws Exception
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput( new StringReader( response ) );
		int event = parser.getEventType();
		while ( event != XmlPullParser.END_DOCUMENT )
		{
			if ( event == XmlPullParser.START_TAG )
			{
				if ( parser.getName().equals( ApiCodes.ROOT_TAG ) )
				{
					checkResult( parser );
				}
				onStartTag( parser );
				onResult( parser );
			}
			else if ( event == XmlPullParser.END_TAG )
			{
				onEndTag( parser );
			}
			// A hook that read an element's text with nextText() has moved the parser onto that
			// element's end tag, so this end tag is not reported.
			event = parser.next();
		}
		return this;
	}

	/**
	 * The session-expired code throws a SimpleException, which ApiClient also hands to the
	 * callback's onError (the session-timeout dialog); any other failure code throws a
	 * ResponseException. Both carry the reply's message.
	 */
	void checkResult( XmlPullParser parser ) throws Exception
	{
		String code = parser.getAttributeValue( null, ApiCodes.CODE_TAG );
		if ( ApiCodes.SUCCESS_CODE.equals( code ) )
		{
			return;
		}
		String message = parser.getAttributeValue( null, ApiCodes.MESSAGE_TAG );
		if ( ApiCodes.SESSION_TIMEOUT_CODE.equals( code ) )
		{
			throw new SimpleException( message );
		}
		throw new ResponseException( message );
	}

	public void onStartTag( XmlPullParser parser ) throws IOException, XmlPullParserException
	{
	}

	/**
	 * Called with the parser on every start tag, after onStartTag.
	 */
	public void onResult( Object parser ) throws Exception
	{
	}

	public void onEndTag( XmlPullParser parser )
	{
	}
}
