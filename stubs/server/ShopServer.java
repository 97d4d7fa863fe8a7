// Stands in for the shop backend at http://shop-api.example/ (not available): a small HTTP server
// that answers every action of com.shop.request with the same envelope (a POST of an RSA-encrypted,
// Base64-encoded <req .../> body; a <resp rc des ...> reply, RSA-encrypted with the public half so
// the app decrypts it with the private half), keeps uploads and serves them back, and makes the web
// pages the app opens. State lives in memory (ShopState); the actions are in ShopActions, the pages
// in ShopPages.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Start with {@code java server.ShopServer [port]} (or -Dshop.server.port); the default port is 80.
 * Point the app's base address at it with a hosts file: -Djdk.net.hosts.file=FILE where FILE holds
 * "127.0.0.1 shop-api.example".
 */
public class ShopServer
{
    /** The key pair that replaces the app's placeholder keys (com.Application getPublicKey/getPrivateKey). */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKMy2xEuDtmrMmXMRH8tr3sR/ZgTWlkklTgO2KNHCa2mKrNWYjsJVKKT36HQOU7jf74KTHTTdOv5v+sMVa1lYlxin06EJOWff8wgYPfFuNEk0Ld3ryoKDsq9z6DlXpANLKnFCYzg1DztK0E4qCIdnWPZm0PX1YN/Rbf9yRtrMsSwIDAQAB";
    static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMozLbES4O2asyZcxEfy2vexH9mBNaWSSVOA7Yo0cJraYqs1ZiOwlUopPfodA5TuN/vgpMdNN06/m/6wxVrWViXGKfToQk5Z9/zCBg98W40STQt3evKgoOyr3PoOVekA0sqcUJjODUPO0rQTioIh2dY9mbQ9fVg39Ft/3JG2syxLAgMBAAECgYEAsCdsDBM9X+LhZm91FJVvzFBERhI6MXfDZ/svdrL+0vmk8jFAPaGOPiC1/NsgDrSGk2n/RB5yK6nkdjt8hAms3AleqwwjEdiMuHej4jsUEFgL05E7f+wnZcsWczasMK73N1jarNFOkIPSVh0v2K3Hx0oNrNS+wOwzPEFT4UO/s4kCQQDjr5cp3BZyQC3WGmXvPTDGrlqikSwQF6Sj6nMkI0HfhSKAZe0p+AujFgQzKv8BmtNXoBqres9cIKhZ51zFYysFAkEA41g9C2qN4yjzh6F+G7pDZq23sQr32ydKBQgmm5LKvCHhYBCvapYC+CgXV1vSm09Je3xo01g1C0hFWh8Jn0u7DwJAHg70WeZgYDzw0C8z/d2KLvCdrpCTzJwSdEFjagXtkGC3KVRLdxr0Dle9vjOS7tdNx2evnavc7ECzeQr+SGDLMQJAPujQ45LVtnFDilmGwvd05TnW5dfKJEun8OKDhHNHRG3/poyXbeAa7D5zzwmqqq1zAQe5Hhp/eyLBhiGmkPzswwJBAMxbM+NVhfa4Q/vuOrwbuGou+n9Vej1bwADbpKmGh/GFBQTbEm6cKs4tzUHax3HTZ7GK8Nh8oyZDiVc95pv05sk=";
    static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    static final String SUFFIX = "_1_0.do";
    /** The actions whose requests and replies travel as plain XML. */
    static final String[] PLAIN_ACTIONS = { "gg_city_alllist_new", "gg_city_alllist2_new", ShopActions.PLACE_ORDER };

    private static ShopServer running;

    final ShopState state = new ShopState();
    final ShopActions actions = new ShopActions(state);
    final ShopPages pages = new ShopPages(state);
    private HttpServer http;

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.server.port", 80);
        start(port);
        System.out.println("shop stand-in server listening on port " + running.http.getAddress().getPort());
    }

    /** Starts a fresh server (empty state) on the port; port 0 picks a free one. Returns the port. */
    public static synchronized int start(int port) throws IOException
    {
        stop();
        ShopServer server = new ShopServer();
        server.http = HttpServer.create(address(port), 0);
        server.http.createContext("/", server.new Handler());
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        running = server;
        return server.http.getAddress().getPort();
    }

    /** Binds where the app's backend name points (a hosts file maps it to this machine), else on every address. */
    static InetSocketAddress address(int port)
    {
        try
        {
            return new InetSocketAddress(InetAddress.getByName("shop-api.example"), port);
        }
        catch (UnknownHostException e)
        {
            return new InetSocketAddress(port);
        }
    }

    public static synchronized void stop()
    {
        if (running != null)
        {
            running.http.stop(0);
            running = null;
        }
    }

    class Handler implements HttpHandler
    {
        @Override
        public void handle(HttpExchange ex) throws IOException
        {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            byte[] out;
            String type = "text/plain; charset=utf-8";
            int status = 200;
            try
            {
                if (path.startsWith("/files/"))
                {
                    ShopState.Upload up;
                    synchronized (state)
                    {
                        up = state.uploads.get(path.substring("/files/".length()));
                    }
                    if (up == null)
                    {
                        status = 404;
                        out = new byte[0];
                    }
                    else
                    {
                        out = up.bytes;
                        type = up.contentType;
                    }
                }
                else if (path.endsWith(".html"))
                {
                    Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                    synchronized (state)
                    {
                        out = pages.page(path.substring(1), query, baseUrl(ex)).getBytes(StandardCharsets.UTF_8);
                    }
                    type = "text/html; charset=utf-8";
                }
                else if (path.endsWith(".do"))
                {
                    out = answer(ex, path, body).getBytes(StandardCharsets.UTF_8);
                }
                else
                {
                    status = 404;
                    out = new byte[0];
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            // no kept-alive connections: a restarted server leaves none stale in the app's pool
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    /** Decodes the request, runs its action and returns the reply text (encrypted unless plain). */
    String answer(HttpExchange ex, String path, byte[] body) throws Exception
    {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String action = name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length())
                : name.substring(0, name.length() - ".do".length());
        boolean plain = false;
        for (String p : PLAIN_ACTIONS)
        {
            plain |= p.equals(action);
        }
        Req req = new Req();
        req.host = baseUrl(ex);
        req.session = ex.getRequestHeaders().getFirst("Session");
        req.params.putAll(parseQuery(ex.getRequestURI().getRawQuery()));
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String xml = null;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/"))
        {
            for (Part part : Multipart.parse(contentType, body))
            {
                if (part.fileName != null || !isText(part.bytes))
                {
                    req.files.add(part);
                }
                else
                {
                    String value = new String(part.bytes, StandardCharsets.UTF_8);
                    String decoded = decode(value);
                    if (decoded != null && xml == null)
                    {
                        xml = decoded;
                    }
                    else
                    {
                        req.params.put(part.name, value);
                    }
                }
            }
        }
        else if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded"))
        {
            req.params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        else
        {
            // A raw body: the XML alone, or (uploads) the XML followed by the image, split at xmllen.
            String xmlLen = ex.getRequestHeaders().getFirst("xmllen");
            if (xmlLen == null)
            {
                xmlLen = req.params.get("xmllen");
            }
            int split = body.length;
            if (xmlLen != null && xmlLen.matches("\\d+") && Integer.parseInt(xmlLen) < body.length)
            {
                split = Integer.parseInt(xmlLen);
                Part image = new Part();
                image.name = "img";
                image.bytes = java.util.Arrays.copyOfRange(body, split, body.length);
                req.files.add(image);
            }
            xml = decode(new String(body, 0, split, StandardCharsets.UTF_8));
        }
        req.root = parseReq(xml);
        ShopActions.Node resp;
        synchronized (state)
        {
            try
            {
                resp = actions.run(action, req);
            }
            catch (ShopActions.Fail f)
            {
                resp = new ShopActions.Node("resp").attr("rc", f.code).attr("des", f.getMessage());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                resp = new ShopActions.Node("resp").attr("rc", ShopActions.RC_ERROR).attr("des", "服务器错误: " + e);
            }
        }
        String reply = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" + resp;
        return plain ? reply : encrypt(reply);
    }

    /** The text is plain XML (starting with "<") or Base64 RSA ciphertext; null when it is neither. */
    static String decode(String text)
    {
        String t = text.trim();
        if (t.isEmpty())
        {
            return null;
        }
        if (t.startsWith("<"))
        {
            return t;
        }
        try
        {
            return new String(rsa(Cipher.DECRYPT_MODE, privateKey(),
                    Base64.getMimeDecoder().decode(t.replace('-', '+').replace('_', '/'))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Reply encryption: RSA with the public half, Base64 without line breaks. */
    static String encrypt(String xml) throws Exception
    {
        return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, publicKey(),
                xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** RSA in blocks: key size - 11 bytes of plain text per block, key size bytes of cipher text. */
    static byte[] rsa(int mode, Key key, byte[] in) throws Exception
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block)
        {
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }

    static Key publicKey() throws Exception
    {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(PUBLIC_KEY)));
    }

    static Key privateKey() throws Exception
    {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(PRIVATE_KEY)));
    }

    /**
     * Parses the req document. A body the app could not finish serialising (it falls back to the
     * partial plain text) is read from the attributes of its opening tag.
     */
    static Element parseReq(String xml) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        if (xml != null)
        {
            try
            {
                return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                        .getDocumentElement();
            }
            catch (Exception e)
            {
                // partial body: fall through
            }
        }
        Document doc = f.newDocumentBuilder().newDocument();
        Element root = doc.createElement("req");
        doc.appendChild(root);
        if (xml != null && xml.indexOf("<req") >= 0)
        {
            String open = xml.substring(xml.indexOf("<req"));
            int end = open.indexOf('>');
            Matcher m = Pattern.compile("([\\w:]+)=[\"']([^\"']*)[\"']").matcher(end < 0 ? open : open.substring(0, end));
            while (m.find())
            {
                root.setAttribute(m.group(1), m.group(2).replace("&amp;", "&").replace("&lt;", "<")
                        .replace("&gt;", ">").replace("&quot;", "\""));
            }
        }
        return root;
    }

    static boolean isText(byte[] bytes)
    {
        for (byte b : bytes)
        {
            if (b == 0)
            {
                return false;
            }
        }
        return true;
    }

    static String baseUrl(HttpExchange ex)
    {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "shop-api.example" : host) + "/";
    }

    static Map<String, String> parseQuery(String query) throws IOException
    {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                else if (!pair.isEmpty())
                {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: the req element, form or query fields, the Session header and uploaded files. */
    static class Req
    {
        Element root;
        String session, host;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final List<Part> files = new ArrayList<Part>();

        /** An attribute of req ("" when absent), else a form or query field of that name. */
        String attr(String name)
        {
            if (root.hasAttribute(name))
            {
                return root.getAttribute(name);
            }
            String p = params.get(name);
            return p == null ? "" : p;
        }

        /** The first element of that name anywhere under req, or null. */
        Element first(String tag)
        {
            NodeList list = root.getElementsByTagName(tag);
            return list.getLength() == 0 ? null : (Element) list.item(0);
        }

        List<Element> all(String tag)
        {
            List<Element> out = new ArrayList<Element>();
            NodeList list = root.getElementsByTagName(tag);
            for (int i = 0; i < list.getLength(); i++)
            {
                out.add((Element) list.item(i));
            }
            return out;
        }

        String text(String tag)
        {
            Element e = first(tag);
            return e == null ? "" : e.getTextContent().trim();
        }
    }

    static class Part
    {
        String name = "", fileName, contentType = "application/octet-stream";
        byte[] bytes;
    }

    /** multipart/form-data splitting. */
    static class Multipart
    {
        static List<Part> parse(String contentType, byte[] body)
        {
            List<Part> parts = new ArrayList<Part>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find())
            {
                return parts;
            }
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0)
            {
                int start = pos + delim.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-')
                {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0)
                {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next)
                {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n"))
                {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition"))
                    {
                        Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(line);
                        if (n.find())
                        {
                            part.name = n.group(1);
                        }
                        Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                        if (fn.find())
                        {
                            part.fileName = fn.group(1);
                        }
                    }
                    else if (lower.startsWith("content-type:"))
                    {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the next delimiter
                part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                parts.add(part);
                pos = next;
            }
            return parts;
        }

        static int indexOf(byte[] data, byte[] pattern, int from)
        {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++)
            {
                for (int j = 0; j < pattern.length; j++)
                {
                    if (data[i + j] != pattern[j])
                    {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
