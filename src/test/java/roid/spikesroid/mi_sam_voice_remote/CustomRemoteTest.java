package roid.spikesroid.mi_sam_voice_remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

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

	@Test
	public void addedKeyReachesTheTvAndDeleteModeRemovesIt() throws InterruptedException {
		CustomRemote remote = start(CustomRemote.class);
		remote.buttons[0].performClick();
		ListView keys = latestDialog().findViewById(R.id.list);
		int volumeUp = 47;
		keys.performItemClick(keys.getAdapter().getView(volumeUp, null, keys), volumeUp, volumeUp);
		idle();
		assertEquals("Custom Remote;47;381;382;#", prefs.getString("customRemoteData", ""));
		assertEquals("VOLUME", remote.buttons[0].getText().toString());

		remote.buttons[0].performClick();
		assertEquals(List.of("KEY_VOLUP"), tvReceived("KEY", 1));

		remote.buttons[2].performClick();
		click(latestDialog(), R.id.savebtn);
		remote.buttons[0].performClick();
		assertEquals("VOLUME deleted successfully...", ShadowToast.getTextOfLatestToast());
		assertEquals("Custom Remote;381;382;#", prefs.getString("customRemoteData", ""));
		assertEquals("ADD BUTTON", remote.buttons[0].getText().toString());
		assertEquals(List.of("KEY_VOLUP"), tvReceived("KEY", 1));
	}

	@Test
	public void textRowSendsWhatIsTypedAsText() throws InterruptedException {
		prefs.edit().putString("customRemoteData", "Custom Remote;700;381;382;#").commit();
		CustomRemote remote = start(CustomRemote.class);
		((EditText) remote.findViewById(3000)).setText("hello");
		assertEquals(List.of("hello"), tvReceived("TEXT", 1));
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
		prefs.edit().putString("customRemoteData", "Custom Remote;5;381;382;#").commit();
		CustomRemote remote = start(CustomRemote.class);
		assertArrayEquals(new int[] {5, 7, 381, 382}, remote.addButton(7));
		assertEquals("Custom Remote;5;7;381;382;#", prefs.getString("customRemoteData", ""));
		assertArrayEquals(new int[] {7, 381, 382}, remote.removeButton(0));
		assertEquals("Custom Remote;7;381;382;#", prefs.getString("customRemoteData", ""));
	}
}
