/*
 * Checks that BasicHandle.applyToken writes the same Authorization and Host headers onto an
 * HttpURLConnection and onto an Apache BasicHttpRequest for one AjaxCallback URL. The callback
 * supplies the URL, so the Host value keeps its explicit port. The Authorization value is the
 * Basic scheme followed by the encoded user and password.
 */
package fay.frame.fast.auth;

import static org.junit.Assert.assertEquals;

import fay.frame.fast.callback.AjaxCallback;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.message.BasicHttpRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicHandleTest {

	@Test
	public void basicAuthorizationAndHostWithPort() throws Exception {
		BasicHandle handle = new BasicHandle("user", "pass");
		AjaxCallback<String> cb = new AjaxCallback<String>().url("http://learning.example:8080/a.do");

		// the JDK's own connection hides Authorization from getRequestProperty, so a bare one records it
		HttpURLConnection conn = new HttpURLConnection(new URL(cb.getUrl())) {
			public void connect() {
			}

			public void disconnect() {
			}

			public boolean usingProxy() {
				return false;
			}
		};
		// The anonymous subclass stubs connect and disconnect, so no socket is opened and only the
		// request properties are recorded.
		handle.applyToken(cb, conn);
		assertEquals("Basic dXNlcjpwYXNz", conn.getRequestProperty("Authorization"));
		assertEquals("learning.example:8080", conn.getRequestProperty("Host"));

		// The request line carries only the path, so the Host header checked below can only come
		// from the callback's URL.
		BasicHttpRequest request = new BasicHttpRequest("POST", "/a.do");
		handle.applyToken(cb, request);
		assertEquals("Basic dXNlcjpwYXNz", request.getFirstHeader("Authorization").getValue());
		assertEquals("learning.example:8080", request.getFirstHeader("Host").getValue());
	}
}
