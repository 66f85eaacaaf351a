package roid.spikesroid.mi_sam_voice_remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FavouriteChannelsTest extends TvTest {

	SharedPreferences prefs;

	@Before
	public void startWithTv() {
		startAppWithTv();
		prefs = PreferenceManager.getDefaultSharedPreferences(app());
	}

	private static void fill(Dialog dialog, String name, String number) {
		((EditText) dialog.findViewById(R.id.fname)).setText(name);
		((EditText) dialog.findViewById(R.id.lname)).setText(number);
		click(dialog, R.id.savebtn);
	}

	@Test
	public void channelIsAddedTunedEditedAndDeleted() throws InterruptedException {
		FavouriteChannels favourites = start(FavouriteChannels.class);
		click(favourites, R.id.MisButtonSU);
		fill(latestDialog(), "BBC", "101");
		assertEquals("BBC:101:8:;#", prefs.getString("favRemoteData", ""));
		assertEquals("BBC", favourites.channelButtons[0].getText().toString());

		favourites.channelButtons[0].performClick();
		assertEquals(List.of("KEY_1", "KEY_0", "KEY_1", "KEY_ENTER"), tvReceived("KEY", 4));

		click(favourites, R.id.MisButtonSU);
		fill(latestDialog(), "", "");
		assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());

		favourites.channelButtons[0].performLongClick();
		fill(latestDialog(), "Discovery", "102");
		assertEquals("Discovery:102:8:;#", prefs.getString("favRemoteData", ""));
		assertEquals("DISCOV..", favourites.channelButtons[0].getText().toString());

		favourites.channelButtons[0].performLongClick();
		click(latestDialog(), R.id.canbtn);
		assertEquals("#", prefs.getString("favRemoteData", ""));
		assertEquals("Discovery deleted", ShadowToast.getTextOfLatestToast());

		holdRepeats(favourites.findViewById(R.id.textButtonSU), "KEY_VOLUP");
	}

	@Test
	public void channelStoreParsesTheLastGroupWithFallbacksForBadNumbers() {
		FavouriteChannels favourites = start(FavouriteChannels.class);
		favourites.parseRemoteData("A:1:8:;#BBC:10x:8:;CNN:202:zz:;#");
		assertEquals(2, favourites.groupCount);
		assertArrayEquals(new String[] {"BBC", "CNN"}, favourites.channelNames);
		assertArrayEquals(new int[] {5000, 202}, favourites.channelCodes);
		assertArrayEquals(new int[] {8, 7000}, favourites.channelTypes);
	}

	@Test
	public void editsAreRefusedWhenNothingChangedOrTheListIsFull() {
		StringBuilder full = new StringBuilder();
		for (int i = 0; i < 51; i++) full.append("C").append(i).append(':').append(i).append(":8:;");
		prefs.edit().putString("favRemoteData", full + "#").commit();
		FavouriteChannels favourites = start(FavouriteChannels.class);
		click(favourites, R.id.MisButtonSU);
		fill(latestDialog(), "BBC", "101");
		assertEquals("Maximum number of buttons reached", ShadowToast.getTextOfLatestToast());
		assertEquals(full + "#", prefs.getString("favRemoteData", ""));

		favourites.channelButtons[0].performLongClick();
		fill(latestDialog(), "C0", "0");
		assertEquals("No changes made", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void separatorsInANameAndAnOverlongNumberKeepTheStoreReadable() {
		FavouriteChannels favourites = start(FavouriteChannels.class);
		click(favourites, R.id.MisButtonSU);
		fill(latestDialog(), "Sky: News #1", "501");
		assertEquals("Sky News 1:501:8:;#", prefs.getString("favRemoteData", ""));
		favourites = start(FavouriteChannels.class);
		assertEquals("SKY NE..", favourites.channelButtons[0].getText().toString());

		favourites.channelButtons[0].performLongClick();
		fill(latestDialog(), "Sky News 1", "99999999999");
		assertEquals("Sky News 1:3000:8:;#", prefs.getString("favRemoteData", ""));
	}
}
