package roid.spikesroid.mi_sam_voice_remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CustomRemoteTest extends TvTest {

	SharedPreferences prefs;

	@Before
	public void startWithTv() {
		startAppWithTv();
		prefs = PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Picks a key in the list that ADD BUTTON, second to last, opens. */
	private static ListView addKey(CustomRemote remote, int code) {
		remote.buttons[remote.visibleCodes.length - 2].performClick();
		ListView keys = latestDialog().findViewById(R.id.list);
		keys.performItemClick(keys.getAdapter().getView(code, null, keys), code, code);
		idle();
		return keys;
	}

	private static int icon(ListView keys, int code) {
		return shadowOf(((TextView) keys.getAdapter().getView(code, null, keys)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void defaultRemoteTypesTextAndAddsSendsDeletesAndRepeatsKeys() throws InterruptedException {
		CustomRemote remote = start(CustomRemote.class);
		assertEquals("ADD BUTTON", remote.buttons[0].getText().toString());
		assertTrue(remote.buttons[0].getTop() >= remote.textInput.getBottom());
		ListView keys = addKey(remote, 47);
		assertEquals(List.of(R.drawable.vol_plus_b, R.drawable.vol_minus_b), List.of(icon(keys, 47), icon(keys, 48)));
		assertEquals("Custom Remote;700;47;381;382;#", prefs.getString("customRemoteData", ""));
		assertEquals("VOLUME", remote.buttons[0].getText().toString());

		remote.textInput.setText("hello");
		remote.textInput.setText("world");
		assertEquals(List.of("hello", "world"), tvReceived("TEXT", 2));
		remote.buttons[0].performClick();
		assertEquals(List.of("KEY_VOLUP"), tvReceived("KEY", 1));

		remote.buttons[2].performClick();
		click(latestDialog(), R.id.savebtn);
		remote.buttons[0].performClick();
		assertEquals("VOLUME deleted successfully...", ShadowToast.getTextOfLatestToast());
		assertEquals("Custom Remote;700;381;382;#", prefs.getString("customRemoteData", ""));
		assertEquals("ADD BUTTON", remote.buttons[0].getText().toString());
		assertEquals(View.VISIBLE, remote.textInput.getVisibility());
		assertEquals(List.of("KEY_VOLUP"), tvReceived("KEY", 1));

		// VOLUME down on the second row repeats while held.
		for (int code : new int[] {1, 2, 3, 48}) addKey(remote, code);
		holdRepeats(remote.buttons[3], "KEY_VOLDOWN");
	}

	@Test
	public void storedLayoutParsesIntoRemotesRowsAndKeys() {
		CustomRemote remote = start(CustomRemote.class);
		remote.parseRemoteData("Custom Remote;5;381;382;#Second;1;2;#");
		assertArrayEquals(new String[] {"Custom Remote", "Second"}, remote.remoteNames);
		assertArrayEquals(new int[] {5, 381, 382}, remote.remoteRows[0]);
		assertArrayEquals(new int[] {1, 2}, remote.remoteRows[1]);

		// 600 opens the colour-key row, 700 the text row, 400 an empty cell.
		remote.parseButtonCodes(new int[] {600, 47, 400, 48, 700, 26, 381, 382});
		assertArrayEquals(new int[] {47, 400, 48, 26, 381, 382}, remote.buttonCodes);
		assertArrayEquals(new String[] {"KEY_VOLUP", "KEY_VOLDOWN", "KEY_MUTE", "null", "null"}, remote.keyNames);
		assertArrayEquals(new String[] {"KEY_RED", "KEY_GREEN", "KEY_YELLOW", "KEY_CYAN"}, remote.colorKeyNames);
		assertEquals(3, remote.separator);
	}

	@Test
	public void addingAndRemovingRewriteTheStoredRemote() {
		prefs.edit().putString("customRemoteData", "Custom Remote;700;5;400;381;382;#").commit();
		CustomRemote remote = start(CustomRemote.class);
		assertArrayEquals(new int[] {700, 5, 400, 7, 381, 382}, remote.addButton(7));
		assertEquals("Custom Remote;700;5;400;7;381;382;#", prefs.getString("customRemoteData", ""));
		// The index counts visible keys only: 1 is the 7.
		assertArrayEquals(new int[] {700, 5, 400, 381, 382}, remote.removeButton(1));
		assertEquals("Custom Remote;700;5;400;381;382;#", prefs.getString("customRemoteData", ""));
	}
}
