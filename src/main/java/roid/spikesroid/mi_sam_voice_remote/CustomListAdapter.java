package roid.spikesroid.mi_sam_voice_remote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of a dialog's list: one text row per string. In the add-key list (listType 1) the row
 * of each key code from 10 on also shows that key's icon, from the set that suits the list's
 * background: the dark list of layoutSelection "3" to "5" takes darkDrawables, any other the
 * light ones.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

	private final int listType;

	public CustomListAdapter(Activity activity, ArrayList<String> items, int listType) {
		super(activity, R.layout.list_row, items);
		this.listType = listType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		String layout = MainActivity.AppState.layoutSelection;
		int[] icons = layout.equals("3") || layout.equals("4") || layout.equals("5") ? MainActivity.AppState.darkDrawables
				: MainActivity.AppState.lightDrawables;
		row.setCompoundDrawablesWithIntrinsicBounds(listType == 1 && position >= 10 ? icons[position - 10] : 0, 0, 0, 0);
		return row;
	}
}
