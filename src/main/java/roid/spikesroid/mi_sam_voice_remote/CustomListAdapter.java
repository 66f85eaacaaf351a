package roid.spikesroid.mi_sam_voice_remote;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The rows of a dialog's list: one text row per string. */
public class CustomListAdapter extends ArrayAdapter<String> {

	public CustomListAdapter(Activity activity, ArrayList<String> items, int listType) {
		super(activity, R.layout.list_row, items);
	}
}
