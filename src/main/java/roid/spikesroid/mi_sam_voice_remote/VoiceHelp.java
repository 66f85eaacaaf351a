package roid.spikesroid.mi_sam_voice_remote;

import android.app.Activity;
import android.os.Bundle;

/** Lists the phrases that the voice command screen understands. */
public class VoiceHelp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_help);
	}
}
