/*
 * Starts a loopback HTTP server before each test and stops it afterwards, then sends a NameRequest
 * through ApiClient exactly as a screen would. The test then pumps Robolectric's main looper until
 * a callback fires. The server records what it got into `received` and sends a success reply only
 * for the expected body; any other body gets a failure code with a message. NameRequest pulls the
 * shop name out of the parsed reply. Each test checks what the server saw and which callback
 * received what.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.net.http.XmlHttpRequest;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import net.http.request.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * A request sent the way screens send it, through ApiClient and HttpConfig's client to an HTTP
 * server: a parsed success reply reaches onSuccess, a failure code reaches onFailure with the
 * reply's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest
{
    /**
     * Bound to port 0 in startServer, so the OS picks the port and getUrl must ask for it.
     */
    HttpServer server;
    /**
     * One line of the form "METHOD path session content-type body", written on the server's thread
     * and read by the test after send returns.
     */
    String received;
    /**
     * Set by onSuccess and onFailure; send's wait loop ends as soon as either one is non-null.
     */
    BaseRequest succeeded;
    Throwable failed;

    /**
     * An inner class, not a static one, so getUrl can read the enclosing test's server port.
     */
    class NameRequest extends XmlHttpRequest
    {
        String body;
        String name;

        NameRequest(String body)
        {
            this.body = body;
            // The server copies this header into `received`, where the first test expects "s0".
            addHeader("Session", "s0");
        }

        @Override
        public void onStartTag(XmlPullParser parser)
        {
            // Only the shop tag carries the name; parse calls this for every start tag, so all
            // other tags are skipped.
            if (parser.getName().equals("shop"))
            {
                name = parser.getAttributeValue(null, "name");
            }
        }

        @Override
        public XmlHttpRequest parseResult(Object response) throws Exception
        {
            // The reply reaches here as a String, and parse walks it, calling onStartTag as it
            // goes.
            return parse((String) response);
        }

        @Override
        public String getUrl()
        {
            // Built at call time, because the port is only known once the server is bound.
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + getPath();
        }

        @Override
        protected String getPath()
        {
            return "yh_login_1_0.do";
        }

        @Override
        public String getBody()
        {
            return body;
        }

        @Override
        public String getCharset()
        {
            return null;
        }

        @Override
        public String getContentType()
        {
            return "application/xml";
        }

        @Override
        public RequestParams getParams()
        {
            // No form params; the request's content is the XML from getBody, which the first test
            // sees arrive unchanged.
            return null;
        }
    }

    @Before
    public void startServer() throws Exception
    {
        // Port 0 asks the OS for any free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the whole body in 4 KB chunks and stops when read returns -1 at end of
            // stream.
            for (int n; (n = in.read(buffer)) > 0; )
            {
                body.write(buffer, 0, n);
            }
            // getFirst gives null for a missing header, which would show up as the text "null" in
            // the record.
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Session") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8");
            // The record ends with the body, so only the exact element <req pwd="secret"/> gets rc
            // 0; anything else gets rc 1 with its des message.
            String reply = received.endsWith("<req pwd=\"secret\"/>")
                    ? "<resp rc=\"0\" des=\"\"><shop name=\"Shop\"/></resp>"
                    : "<resp rc=\"1\" des=\"wrong password\"/>";
            byte[] out = reply.getBytes("UTF-8");
            // The exact length is sent, so the client reads a fixed-length reply, not a chunked
            // one.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            // Closing the response stream completes the exchange.
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    void send(BaseRequest request) throws Exception
    {
        // ApiClient needs an activity, so a fresh one is built and set up for each send.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ApiClient(activity, new ApiClient.RequestCallback()
        {
            public void onSuccess(BaseRequest r)
            {
                succeeded = r;
            }

            public void onFailure(BaseRequest r, Throwable t)
            {
                failed = t;
            }

            public void onError(Throwable t)
            {
            }
        }).send(request, null, 0, 0);
        // Waits up to 400 × 25 ms = 10 s. Each round idles the main looper so that callbacks
        // posted to the main thread can run.
        for (int i = 0; i < 400 && succeeded == null && failed == null; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successReplyReachesOnSuccessParsed() throws Exception
    {
        NameRequest request = new NameRequest("<req pwd=\"secret\"/>");
        send(request);
        assertEquals("POST /yh_login_1_0.do s0 application/xml <req pwd=\"secret\"/>", received);
        // An identity check: the callback gets back the very request object that was sent.
        assertTrue(succeeded == request);
        // The name was filled in by onStartTag while the reply was parsed.
        assertEquals("Shop", request.name);
    }

    @Test
    public void failureCodeReachesOnFailureWithMessage() throws Exception
    {
        send(new NameRequest("<req pwd=\"wrong\"/>"));
        // The message is the des attribute of the rc 1 reply.
        assertEquals("wrong password", failed.getMessage());
    }
}
