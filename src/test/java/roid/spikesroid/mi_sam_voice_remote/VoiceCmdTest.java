/*
 * Tests of the voice screen against TvStandIn: each test saves the TV, launches the app and then
 * opens VoiceCmd. A test drives the screen through speech results from the shadow recognizer,
 * direct processCommand calls, volume key events or button clicks. Sent keys are checked as the
 * KEY lines the TV printed. These lines keep adding up within a test, so later checks read
 * sublists of a larger count.
 */
package roid.spikesroid.mi_sam_voice_remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceCmdTest extends TvTest {

	VoiceCmd voice;

	@Before
	public void openVoiceScreen() {
		startAppWithTv();
		voice = start(VoiceCmd.class);
	}

	/**
	 * Shaped the way a recognizer delivers results: one candidate under RESULTS_RECOGNITION.
	 */
	private static Bundle heard(String phrase) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(phrase)));
		return results;
	}

	@Test
	public void spokenPhrasesSendTheirKeys() throws InterruptedException {
		ResolveInfo recognizerApp = new ResolveInfo();
		recognizerApp.activityInfo = new ActivityInfo();
		recognizerApp.activityInfo.packageName = "speech.recognizer";
		recognizerApp.activityInfo.name = "Recognizer";
		// An app that answers the speech intent and the audio permission are both in place before
		// the click that starts listening.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizerApp);
		shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		click(voice, R.id.btnSpeak);
		// The recognizer that the click created.
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		TextView status = voice.findViewById(R.id.txtText);
		assertEquals("Listening...", status.getText().toString());

		recognizer.triggerOnResults(heard("plus 3"));
		assertEquals(List.of("KEY_VOLUP", "KEY_VOLUP", "KEY_VOLUP"), tvReceived("KEY", 3));
		recognizer.triggerOnResults(heard("mute"));
		recognizer.triggerOnResults(heard("program up"));
		assertEquals(List.of("KEY_MUTE", "KEY_CHUP"), tvReceived("KEY", 5).subList(3, 5));

		recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals("No match", status.getText().toString());

		// Leaving without the back key, as a rotation does, releases the recognizer too.
		voice.recreate();
		idle();
		assertTrue(recognizer.isDestroyed());
	}

	@Test
	public void commandsFollowTheirCountsBoundsAndExactAliases() throws InterruptedException {
		// Starts at 1 so the check below can show that "switch off" set it to 0.
		MainActivity.AppState.tvPowerState = 1;
		// "Mute" sends nothing: the single words match exactly, case included.
		for (String phrase : new String[] {"plus 250", "minus 2", "forward 12", "rewind three", "Mute", "paul", "switch off"}) {
			voice.processCommand(phrase);
			idle();
		}
		// Traced per phrase: plus 250 gives one press, minus 2 two, forward 12 one, rewind three
		// three, Mute none, paul one pause and switch off one power off, nine in all.
		assertEquals(List.of("KEY_VOLUP", "KEY_VOLDOWN", "KEY_VOLDOWN", "KEY_FF", "KEY_REWIND", "KEY_REWIND",
				"KEY_REWIND", "KEY_PAUSE", "KEY_POWEROFF"), tvReceived("KEY", 9));
		assertEquals(0, MainActivity.AppState.tvPowerState);

		// Many steps go out one by one while the screen stays free.
		long start = System.currentTimeMillis();
		voice.processCommand("plus 20");
		idle();
		// processCommand and one idle must return within a second; the twenty presses arrive after
		// that.
		assertTrue("screen blocked", System.currentTimeMillis() - start < 1000);
		// The nine earlier lines plus twenty make 29, so the new ones are at indexes 9 to 28.
		assertEquals(Collections.nCopies(20, "KEY_VOLUP"), tvReceived("KEY", 29).subList(9, 29));
	}

	@Test
	public void volumeKeysControlTheTvUnlessSwitchedOff() throws InterruptedException {
		voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// After "2" is saved under this key, the next volume-up must send nothing; asking for 2
		// keys waits 400 ms past the second one for any third.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("sideKeyVolCntrl_on_off", "2").commit();
		voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(List.of("KEY_VOLUP", "KEY_VOLDOWN"), tvReceived("KEY", 2));
	}

	@Test
	public void helpAndInfoButtonsOpenVoiceHelpAndTheFeatureDialogWithAboutAndTheReportMail() {
		click(voice, R.id.btnHelp);
		// The click only records the intent, so start launches VoiceHelp separately to check that
		// the screen builds.
		assertEquals(VoiceHelp.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
		start(VoiceHelp.class);
		click(voice, R.id.myInfo);
		Dialog features = latestDialog();
		assertTrue(features.isShowing());
		click(features, R.id.help);
		assertEquals(About.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
		About about = start(About.class);
		assertEquals("Voice TV Remote\nVersion 1.0", ((TextView) about.findViewById(R.id.aboutText)).getText().toString());

		click(features, R.id.pairingTxt4);
		// The started intent carries the mail intent under EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(voice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App version: 1.0\nAndroid: "));
	}
}
