/*
 * Drives an Activity under Robolectric as a user would: it types, picks spinner entries, checks a
 * radio button, touches views, presses the result button, then reads back text or the WebView's
 * HTML. Network traffic is redirected through the JVM's http.proxyHost and http.proxyPort
 * properties, to either the shared FortuneSiteServer or a one-page server. Steps that queue UI
 * work call idle() afterwards, which runs the main looper's pending tasks so the next step sees
 * their effect.
 */
package vn.ixrotix.xemboituvi.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import fortunesites.FortuneSiteServer;

import vn.ixrotix.chonngaytot.R;

/** Drives a screen the way a user does, against the fortune sites' stand-in. */
final class Screens {

	/**
	 * Shared by every test in the JVM. It is started once and never stopped, so later calls reuse
	 * its port.
	 */
	private static HttpServer sites;

	/** Starts the stand-in once and points the JVM's HTTP proxy at it. */
	static void useSites() throws Exception {
		if (sites == null) {
			sites = FortuneSiteServer.start(0);
		}
		// The proxy is set again on each call because serve may have pointed it at another server.
		proxyPort(sites.getAddress().getPort());
	}

	/** Points the HTTP proxy at a site that answers every request with page, as an error page would. */
	static void serve(String page) throws IOException {
		// Port 0 picks a free port, and each call starts a new server that stays running.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		site.start();
		proxyPort(site.getAddress().getPort());
	}

	static void proxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void choose(Activity screen, int spinnerId, String entry) {
		Spinner spinner = (Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// The first entry whose toString equals entry exactly is selected, and if none matches
			// the test fails.
			if (entry.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		fail("no entry " + entry);
	}

	static void female(Activity screen) {
		// Checks the group's second child by position, not by id.
		RadioGroup sex = (RadioGroup) screen.findViewById(R.id.radioSex);
		((RadioButton) sex.getChildAt(1)).setChecked(true);
	}

	static void touch(Activity screen, int id) {
		// Sends only an ACTION_DOWN at 0,0, with no ACTION_UP after it.
		screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	/** Presses the result button and lets the load finish. */
	static void press(BaseActivity screen) throws InterruptedException {
		screen.findViewById(R.id.btn_xem_kq).performClick();
		await(screen);
	}

	static void await(BaseActivity screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The do-while runs the looper at least once, even if the dialog never appears. It then
		// polls every 10 ms until the dialog closes or 10 s pass.
		do {
			Thread.sleep(10);
			idle();
		} while (screen.progressDialog.isShowing() && System.currentTimeMillis() < end);
		assertTrue("still loading", !screen.progressDialog.isShowing());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String web(Activity screen) {
		// Returns the HTML from the last loadDataWithBaseURL call.
		return shadowOf((WebView) screen.findViewById(R.id.tvContent)).getLastLoadDataWithBaseURL().data;
	}
}
