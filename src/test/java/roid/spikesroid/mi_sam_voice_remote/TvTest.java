/*
 * Base for the Robolectric screen tests: once per class it launches TvStandIn as its own Java
 * process, and a daemon thread copies every line that process prints into received. Each test then
 * clears received and runs on a shadowed Wi-Fi network. The helpers start screens, click views and
 * idle the paused main looper so that posted work runs. tvReceived then polls received, idling as
 * it goes, until the expected packet lines have arrived and stopped coming.
 */
package roid.spikesroid.mi_sam_voice_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The TV stand-in from stubs/ is the TV at 127.0.0.1:55000 and Robolectric's shadows are the
 * device. Each test starts on Wi-Fi (the phone at 127.0.0.1) with an empty record of what the TV received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {

	private static Process tv;
	/**
	 * Synchronized because the reader thread appends while the test thread clears and scans the
	 * list; a scan must also hold its lock, as tvReceived does.
	 */
	private static final List<String> received = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void startTv() throws IOException {
		// Runs the TV source file directly on the JVM that runs the tests, with the path taken
		// from the working directory; stderr is merged so that a startup error becomes the first
		// line and fails the check below.
		tv = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/tv/TvStandIn.java")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(tv.getInputStream()));
		String first = out.readLine();
		// readLine blocks until this banner, so the port is listening before any test connects;
		// any other line, or null from an early exit, fails with that line as the message.
		assertTrue(first, first != null && first.startsWith("TV stand-in listening"));
		// Keeps draining the output so the process does not stall on a full pipe, and keeps every
		// line until destroy closes the stream.
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) received.add(line);
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	@AfterClass
	public static void stopTv() throws InterruptedException {
		tv.destroy();
		tv.waitFor();
	}

	@Before
	public void onWifi() {
		// Lines from earlier tests would otherwise count toward this test's expected packets.
		received.clear();
		setNetwork(true, false);
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo keeps the address with its first byte lowest, so the bytes 0x7F, 0x00, 0x00,
		// 0x01 read from the low end give 127.0.0.1.
		dhcp.ipAddress = 0x0100007F;
		shadowOf(app().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void setNetwork(boolean wifi, boolean mobile) {
		ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
	}

	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	/** Starts the app as its launcher does, with the stand-in saved as the TV. */
	static void startAppWithTv() {
		// commit writes before the activity is built, so MainActivity finds the saved TV when it
		// reads its preferences.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("auto_text", "127.0.0.1,127.0.0.1*").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog latestDialog() {
		idle();
		// Idling first lets a dialog that was posted for showing exist before the lookup; the
		// result is null if none was shown.
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/**
	 * Holds a finger on view past its long press for a second, then lifts it: the TV must have
	 * received key at least three times, and nothing else, and nothing more after the release.
	 */
	static void holdRepeats(View view, String key) throws InterruptedException {
		received.clear();
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advances the looper's fake clock 100 ms past the long-press timeout so the long press
		// fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// Then lets about one real second pass, idling every 20 ms, so work posted to the main
		// looper from other threads runs as it comes in while the key is held.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) idle();
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		List<String> keys = tvReceived("KEY", 3);
		assertTrue(keys.toString(), keys.size() >= 3 && keys.equals(Collections.nCopies(keys.size(), key)));
		// Asking again for the count already seen returns once nothing new has come for 400 ms, so
		// any key sent after the release makes the two lists differ.
		assertEquals("keys after the release", keys, tvReceived("KEY", keys.size()));
	}

	/**
	 * What the TV printed for the packets of one kind ("KEY", "TEXT", "AUTH"), once it has
	 * received at least count of them and nothing more came for a moment; the screens' callbacks
	 * run on the main looper meanwhile.
	 */
	static List<String> tvReceived(String kind, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000, settled = Long.MAX_VALUE;
		List<String> lines = new ArrayList<>();
		while (System.currentTimeMillis() < Math.min(end, settled)) {
			idle();
			Thread.sleep(20);
			List<String> now = new ArrayList<>();
			synchronized (received) {
				// Keeps only this kind's lines without the prefix: with kind "KEY", the line "KEY
				// KEY_MUTE" gives "KEY_MUTE".
				for (String line : received) if (line.startsWith(kind + " ")) now.add(line.substring(kind.length() + 1));
			}
			// Each growth at or past count moves the finish to 400 ms later, so count 3 with lines
			// at 0, 10 and 30 ms returns near 430 ms; if count is never reached, the 15 s cap ends
			// the loop and the shorter list comes back.
			if (now.size() > lines.size() && now.size() >= count) settled = System.currentTimeMillis() + 400;
			lines = now;
		}
		return lines;
	}
}
