/*
 * Round-trips LoginRequest through the app's RSA key pair. One test decrypts the body a request
 * builds, using the private key, and checks its URL, XML prolog, credentials and Session header.
 * The other encrypts reply XML with the public key and passes it to parseResponse. The reply's rc
 * picks the outcome: 0 fills the shop and stores the returned sid in AppConfig, 1 ends in a
 * ResponseException, and 100 in a SimpleException, each carrying des as its message.
 */
package com.shop.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.Application;
import com.solmerex.AppConfig;

import app.util.FileUtil;
import app.util.RsaUtil;

import cz.msebera.android.httpclient.Header;

import org.cj.exception.ResponseException;
import org.cj.exception.SimpleException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The envelope a request sends and how its reply's result code ends: LoginRequest as a screen
 * sends it, its reply as the server encrypts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest
{
    Application app()
    {
        return (Application) Application.getInstance();
    }

    String encrypt(String xml) throws Exception
    {
        // Encrypts the UTF-8 bytes with the public key and turns them into a string with FileUtil,
        // the form parseResponse is given in the test below.
        return FileUtil.encodeToString(RsaUtil.encryptByPublicKey(xml.getBytes("utf-8"), app().getPublicKey()));
    }

    @Test
    public void loginPostsEncryptedReqToItsAction() throws Exception
    {
        // The sid is set before the request is built, and the Session header checked below must
        // carry it.
        AppConfig.getInstance2().setSid("s0");
        LoginRequest request = new LoginRequest("13800000000", "secret");

        assertEquals("http://shop-api.example/yh_login_1_0.do", request.getUrl());
        String xml = new String(RsaUtil.decryptByPrivateKey(FileUtil.decodeToBytes(request.getBody()),
                app().getPrivateKey()), "utf-8");
        assertTrue(xml, xml.startsWith("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><req "));
        assertTrue(xml, xml.contains(" user_tel=\"13800000000\"") && xml.contains(" user_pwd=\"secret\""));
        Header session = null;
        // If several headers are named Session, the last one is kept.
        for (Header header : request.getHeaders()) {
            if (header.getName().equals("Session")) {
                session = header;
            }
        }
        assertEquals("s0", session.getValue());
    }

    @Test
    public void replyCodeDecidesSuccessFailureOrExpiredSession() throws Exception
    {
        LoginRequest ok = new LoginRequest("13800000000", "secret");
        ok.parseResponse(encrypt("<resp rc=\"0\" des=\"\" sid=\"s1\"><shop user_id=\"7\" name=\"Shop\"/></resp>"));
        assertEquals("7", ok.getShopInfo().getId());
        // A successful reply replaces the shared sid, set to s0 earlier, with the sid in the resp
        // element.
        assertEquals("s1", AppConfig.getInstance2().getSid());

        try {
            // fail() is reached only if parseResponse returns normally; rc 1 must instead throw a
            // ResponseException with des as its message.
            new LoginRequest("13800000000", "wrong").parseResponse(encrypt("<resp rc=\"1\" des=\"密码错误\"/>"));
            fail();
        } catch (ResponseException e) {
            assertEquals("密码错误", e.getMessage());
        }
        try {
            // rc 100, the expired-session case named by the test, must throw a SimpleException
            // whose message is des.
            new LoginRequest("13800000000", "secret").parseResponse(encrypt("<resp rc=\"100\" des=\"expired\"/>"));
            fail();
        } catch (SimpleException e) {
            assertEquals("expired", e.getMessage());
        }
    }
}
