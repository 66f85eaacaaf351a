package roid.spikesroid.mi_sam_voice_remote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The app's name and version. */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.aboutText)).setText(
				getString(R.string.aboutText, getString(R.string.app_name), MainActivity.versionName(this)));
	}
}
