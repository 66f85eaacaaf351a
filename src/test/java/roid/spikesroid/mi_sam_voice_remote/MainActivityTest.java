package roid.spikesroid.mi_sam_voice_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;

public class MainActivityTest extends TvTest {

	@Test
	public void menuOpensEachScreenAndTheShareDialog() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] items = {R.id.menuVoice, R.id.menuCustom, R.id.menuFavourite, R.id.menuSettings};
		Class<?>[] screens = {VoiceCmd.class, CustomRemote.class, FavouriteChannels.class, FancySettings.class};
		for (int i = 0; i < items.length; i++) {
			// The system language is a regional one.
			Locale.setDefault(Locale.GERMANY);
			assertTrue(shadowOf(main).clickMenuItem(items[i]));
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
			idle();
			assertTrue(screens[i].getSimpleName(), !screen.isFinishing());
			assertEquals(screens[i].getSimpleName(), Locale.GERMAN, screen.getResources().getConfiguration().locale);
			// The ads stand-in serves nothing, so each screen hides its ad slots.
			assertEquals(View.GONE, screen.findViewById(R.id.fl_adplaceholder).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.ad).getVisibility());
		}
		assertTrue(shadowOf(main).clickMenuItem(R.id.menuShare));
		Dialog share = latestDialog();
		assertTrue(share.isShowing());
		ListView list = share.findViewById(R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("WhatsApp", list.getAdapter().getItem(1));
	}

	@Test
	public void keysReachTheSavedTvInOrder() throws InterruptedException {
		startAppWithTv();
		MainActivity remote = new MainActivity();
		for (String key : new String[] {"KEY_1", "KEY_2", "KEY_3", "KEY_ENTER"}) remote.sendKey(key, app());
		assertEquals(List.of("KEY_1", "KEY_2", "KEY_3", "KEY_ENTER"), tvReceived("KEY", 4));
		assertEquals(List.of("Voice TV Remote (ip 127.0.0.1, id roid.spikesroid.mi_sam_voice_remote)"), tvReceived("AUTH", 4).subList(0, 1));
	}

	@Test
	public void connectionIsGradedFromTheDevicesNetwork() {
		MainActivity remote = new MainActivity();
		assertEquals(2, remote.checkConnection(app()));
		setNetwork(false, true);
		assertEquals(1, remote.checkConnection(app()));
		setNetwork(false, false);
		assertEquals(0, remote.checkConnection(app()));
	}
}
