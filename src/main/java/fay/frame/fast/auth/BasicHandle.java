/*
 * Applies HTTP Basic authentication from a stored username and password. It reports itself as
 * always authenticated, never expired and never reauthenticating, so applyToken does the only
 * work. Both overloads base64-encode "username:password" and attach Host and Authorization
 * headers, one to an HttpURLConnection and one to an Apache HttpRequest.
 */
package fay.frame.fast.auth;

import android.net.Uri;

import fay.frame.fast.callback.AbstractAjaxCallback;
import fay.frame.fast.callback.AjaxStatus;
import fay.frame.fast.util.FT;

import java.net.HttpURLConnection;

import org.apache.http.HttpRequest;

public class BasicHandle extends AccountHandle {

	private String username;
	private String password;

	public BasicHandle(String username, String password) {

		this.username = username;
		this.password = password;

	}

	@Override
	public boolean authenticated() {
		return true;
	}

	@Override
	protected void auth() {

	}

	@Override
	public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {

		return false;
	}

	@Override
	public boolean reauth(AbstractAjaxCallback<?, ?> cb) {

		return false;
	}

	@Override
	public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpURLConnection conn) {


		// The Basic scheme joins the credentials with a colon; getBytes() uses the platform
		// default charset.
		byte[] bytes = (username + ":" + password).getBytes();
		String encoded = new String(FT.encode64(bytes, 0, bytes.length));
		String auth = "Basic " + encoded;

		conn.setRequestProperty("Host", host(cb.getUrl()));
		conn.setRequestProperty("Authorization", auth);

	}

	@Override
	public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpRequest request){


		byte[] bytes = (username + ":" + password).getBytes();
		String encoded = new String(FT.encode64(bytes, 0, bytes.length));
		String auth = "Basic " + encoded;

		// addHeader appends a header, while the connection overload uses setRequestProperty, which
		// sets it.
		request.addHeader("Host", host(cb.getUrl()));
		request.addHeader("Authorization", auth);
	}

	/** Host comes from the callback URL, with its port when the URL gives one. */
	private static String host(String url) {
		Uri uri = Uri.parse(url);
		// getPort returns -1 when the URL gives no port, so only the host is used; host h with
		// port 8080 yields "h:8080".
		return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
	}

}
