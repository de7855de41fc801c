package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Tests' access to the server stand-in (stubs/server): the app's requests go to it through the
 * JVM's HTTP proxy setting, and their results arrive on the main looper.
 */
public class StandIn {
	/**
	 * Starts a server stand-in with the data as shipped, so no test sees another's changes, and
	 * points http.proxyHost/http.proxyPort at it; gives its port.
	 */
	public static int use() {
		int port;
		try {
			port = StandInServer.start(StandInServer.DATA);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Clearing nonProxyHosts drops any exclusion list set earlier in the JVM.
		System.clearProperty("http.nonProxyHosts");
		return port;
	}

	/**
	 * Runs the main looper's tasks until cond holds; fails after about 10 s.
	 */
	public static void await(Callable<Boolean> cond) throws Exception {
		// 200 rounds with a 50 ms sleep give the limit of about 10 s; the condition is checked
		// after each idle, so work posted in the meantime runs first.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + cond);
	}
}
