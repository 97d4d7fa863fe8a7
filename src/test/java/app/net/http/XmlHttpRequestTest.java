/*
 * Drives XmlHttpRequest.parseResponse directly with literal replies, through an anonymous subclass
 * that logs each callback into `seen`. The whole callback order can then be compared as one
 * string. The URL and body methods return null because nothing is sent. The success test pins the
 * order of the callbacks. The failure test shows that rc 1 throws ResponseException and rc 100
 * throws SimpleException, both carrying des.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.cj.exception.ResponseException;
import org.cj.exception.SimpleException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * A reply is walked once: start tags reach onStartTag and onResult, end tags onEndTag, and the
 * result code on resp decides whether the parse ends with the reply's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlHttpRequestTest
{
    /**
     * The callback log, in order; a new list is made for each test because JUnit makes a new
     * instance per test.
     */
    final List<String> seen = new ArrayList<>();

    XmlHttpRequest request = new XmlHttpRequest()
    {
        @Override
        public void onStartTag(XmlPullParser parser) throws java.io.IOException, org.xmlpull.v1.XmlPullParserException
        {
            seen.add("<" + parser.getName());
            // nextText reads the element's text and also consumes its end tag, which is why no
            // "/sign" appears in the expected log.
            if (parser.getName().equals("sign"))
            {
                seen.add(parser.nextText());
            }
        }

        @Override
        public void onResult(Object parser)
        {
            seen.add("result");
        }

        @Override
        public void onEndTag(XmlPullParser parser)
        {
            seen.add("/" + parser.getName());
        }

        @Override
        public XmlHttpRequest parseResult(Object response) throws Exception
        {
            return parse((String) response);
        }

        @Override
        public String getUrl()
        {
            return null;
        }

        @Override
        protected String getPath()
        {
            return null;
        }

        @Override
        public String getBody()
        {
            return null;
        }

        @Override
        public String getCharset()
        {
            return null;
        }

        @Override
        public String getContentType()
        {
            return null;
        }

        @Override
        public RequestParams getParams()
        {
            return null;
        }
    };

    @Test
    public void successReplyWalksEveryTag() throws Exception
    {
        request.parseResponse("<resp rc=\"0\" des=\"\"><shop id=\"1\"/><sign>hi</sign></resp>");
        // Each start tag logs its name and then "result", so onResult follows onStartTag. The
        // empty shop element still gets its own "/shop".
        assertEquals("[<resp, result, <shop, result, /shop, <sign, hi, result, /resp]", seen.toString());
    }

    @Test
    public void failureCodeEndsWithTheMessageAndExpiredSessionIsSimple() throws Exception
    {
        try
        {
            // rc 1 throws with des as the message.
            request.parseResponse("<resp rc=\"1\" des=\"密码错误\"><shop/></resp>");
            fail();
        }
        catch (ResponseException e)
        {
            assertEquals("密码错误", e.getMessage());
            // Empty, so the code is checked before onStartTag is called, even for resp itself.
            assertEquals("[]", seen.toString());
        }
        try
        {
            // rc 100 ends in SimpleException rather than ResponseException, still with des as the
            // message.
            request.parseResponse("<resp rc=\"100\" des=\"expired\"/>");
            fail();
        }
        catch (SimpleException e)
        {
            assertEquals("expired", e.getMessage());
        }
    }
}
