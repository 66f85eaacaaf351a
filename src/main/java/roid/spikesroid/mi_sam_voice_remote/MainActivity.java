package roid.spikesroid.mi_sam_voice_remote;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The start screen, the state the screens share, and the link to the TV. The TV takes its legacy
 * remote protocol on TCP port 55000. Every packet, both ways, is a type byte, a length-prefixed
 * app string and a length-prefixed payload (lengths are two bytes, little-endian). The screens
 * also build bare instances with new MainActivity(), so the members they call use only their
 * Context argument and static state.
 */
public class MainActivity extends Activity {

	/**
	 * Values the screens share. String flags start at the defaults the screens read their
	 * preferences with, so a screen opened first meets no null.
	 */
	static class AppState {
		static String layoutSelection = "3", vibratorOnOff = "", notificationOnOff = "", fullScreenOnOff = "",
				sideKeyVolumeOnOff = "", shakingOnOff = "", savedDeviceState = "", tvIp, customIp, customPort;
		static int myMode, sideButtonMode = 1, sideButtonHint, tvMode, tvConnected, tvPowerState, currentScreen,
				adRetryLimit = 3, paidFeaturesExpiry, purchasedFlagAppeared, purchasedOrNot, featureCanBeUsedOrNot;
		static boolean incomingCallOption1, incomingCallOption2, incomingCallOption3, incomingCallOption4;
		static int[] lightDrawables, darkDrawables;
	}

	static final int TV_PORT = 55000;
	static final String AUTH_APP = "iphone..iapp.samsung", KEY_APP = "iphone.UE55C8000.iapp.samsung";
	private static final byte[] ACCESS_GRANTED = {0x64, 0, 1, 0};
	private static final String NOTIFICATION_CHANNEL = "shortcut";
	/** One worker, so the TV gets keys and text in the order they were sent. */
	private static final ExecutorService tvLine = Executors.newSingleThreadExecutor();
	private static Context appContext;

	/** Made on the first start, on the main thread whose looper it needs, and listened with on each start. */
	private static CallListener callListener;

	static NotificationManager notificationManager;
	String store = "google";
	String serverAddress = AppState.tvIp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appContext = getApplicationContext();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		AppState.layoutSelection = pref.getString("layoutSelction", "3");
		AppState.myMode = Integer.parseInt(pref.getString("my_mode", "0"));
		AppState.sideButtonMode = Integer.parseInt(pref.getString("side_buttons_flag", "1"));
		// The settings screen keeps the last TV address before the comma of "auto_text".
		String autoText = pref.getString("auto_text", "");
		if (autoText.indexOf(',') > 0) AppState.tvIp = autoText.substring(0, autoText.indexOf(','));
		AppState.incomingCallOption1 = pref.getBoolean("checkbox1", false);
		AppState.incomingCallOption2 = pref.getBoolean("checkbox2", false);
		AppState.incomingCallOption3 = pref.getBoolean("checkbox3", false);
		AppState.incomingCallOption4 = pref.getBoolean("checkbox4", false);
		if (callListener == null) callListener = new CallListener();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		if (pref.getString("notiShort_on_off", "").equals("1"))
			showNotification(R.drawable.noti, getString(R.string.app_name), getString(R.string.notititle) + "...", 0, 0, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return handleMenuItem(item, this) || super.onOptionsItemSelected(item);
	}

	/** Opens the screen a menu item names; true when the item was handled. */
	static boolean handleMenuItem(MenuItem item, Activity activity) {
		Class<?> screen;
		switch (item.getItemId()) {
		case R.id.menuVoice:
			screen = VoiceCmd.class;
			break;
		case R.id.menuCustom:
			screen = CustomRemote.class;
			break;
		case R.id.menuFavourite:
			screen = FavouriteChannels.class;
			break;
		case R.id.menuSettings:
			screen = FancySettings.class;
			break;
		case R.id.menuShare:
			FancySettings.showShareDialog(activity, activity);
			return true;
		default:
			return false;
		}
		activity.startActivity(new Intent(activity, screen));
		return true;
	}

	/**
	 * The incoming-call options: a ringing call mutes (option 1) or pauses (option 3) the TV, and
	 * the return to idle after a call unmutes (option 2) or resumes playback (option 4). The idle
	 * that listen() reports at once follows no call, so it sends nothing.
	 */
	static class CallListener extends PhoneStateListener {
		private int lastState = TelephonyManager.CALL_STATE_IDLE;

		@Override
		public void onCallStateChanged(int state, String number) {
			MainActivity remote = new MainActivity();
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				if (AppState.incomingCallOption1) remote.sendKey("KEY_MUTE", appContext);
				if (AppState.incomingCallOption3) remote.sendKey("KEY_PAUSE", appContext);
			} else if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
				if (AppState.incomingCallOption2) remote.sendKey("KEY_MUTE", appContext);
				if (AppState.incomingCallOption4) remote.sendKey("KEY_PLAY", appContext);
			}
			lastState = state;
		}
	}

	/** Network type: 2 Wi-Fi, 1 mobile data, 0 none. */
	int checkConnection(Context context) {
		NetworkState state = new NetworkState(context);
		int type = state.getConnectionType();
		return type != 0 ? type : state.getFallbackConnectionType();
	}

	void sendKey(String key, Context context) {
		send(AppState.tvIp, context, packet(0, KEY_APP, payload(new byte[] {0, 0, 0}, key)));
	}

	/** The TV answered at ip: keys go there from now on, and this remote asks it to pair. */
	void connectTv(int mode, String ip, Context context) {
		AppState.tvIp = ip;
		send(ip, context, null);
	}

	/** Mode 1 gives one line for the TV's text field. */
	String formatText(String text, MainActivity activity, int mode) {
		return mode == 1 ? text.replace("\n", "") : text;
	}

	/** Sends params[1] as text to the TV at params[0]. */
	class SendTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			send(params[0], appContext, packet(1, KEY_APP, payload(new byte[] {1, 0}, params[1].trim())));
			return null;
		}
	}

	/**
	 * Queues one connection to the TV: authentication, then the packet once access is granted. A
	 * TV that doesn't answer only costs a log line.
	 */
	private static void send(final String ip, Context context, final byte[] packet) {
		if (ip == null || context == null) return;
		appContext = context.getApplicationContext();
		final byte[] auth = packet(0, AUTH_APP, payload(new byte[] {0x64, 0}, FancySettings.localIpAddress(context),
				context.getPackageName(), context.getString(R.string.app_name)));
		tvLine.execute(new Runnable() {
			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(ip, TV_PORT), 3000);
					socket.setSoTimeout(5000);
					OutputStream out = socket.getOutputStream();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					out.write(auth);
					byte[] reply = readPayload(in);
					// 0x0A: the TV waits for its user to allow this remote.
					while (reply.length > 0 && reply[0] == 0x0A) reply = readPayload(in);
					if (packet != null && Arrays.equals(reply, ACCESS_GRANTED)) {
						out.write(packet);
						readPayload(in);
					}
				} catch (IOException e) {
					Log.w("MainActivity", "TV at " + ip + ": " + e);
				} finally {
					try { socket.close(); } catch (IOException e) {}
				}
			}
		});
	}

	static byte[] packet(int type, String app, byte[] payload) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(type);
		writeField(bytes, app.getBytes());
		writeField(bytes, payload);
		return bytes.toByteArray();
	}

	/** The head bytes, then each string as its length and its Base64. */
	static byte[] payload(byte[] head, String... strings) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(head, 0, head.length);
		for (String string : strings) writeField(bytes, Base64.encode(string.getBytes(), Base64.NO_WRAP));
		return bytes.toByteArray();
	}

	private static void writeField(ByteArrayOutputStream bytes, byte[] field) {
		bytes.write(field.length & 0xFF);
		bytes.write(field.length >> 8);
		bytes.write(field, 0, field.length);
	}

	private static byte[] readPayload(DataInputStream in) throws IOException {
		in.readUnsignedByte();
		readField(in);
		return readField(in);
	}

	private static byte[] readField(DataInputStream in) throws IOException {
		byte[] field = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
		in.readFully(field);
		return field;
	}

	/** The notification shortcut: it opens the app. */
	static void showNotification(int icon, String title, String text, int id, int flags, Context context) {
		notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(
					new NotificationChannel(NOTIFICATION_CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text).setContentIntent(open).build();
		notification.flags |= flags;
		notificationManager.notify(id, notification);
	}

	void closeDialog(Dialog dialog, Context context, RelativeLayout relativeLayout, LinearLayout linearLayout, int mode) {
		dialog.dismiss();
	}

	static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The body of the bug-report mail. */
	String buildReportText(Context context) {
		return "App version: " + versionName(context) + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT
				+ ")\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\n\n";
	}
}
