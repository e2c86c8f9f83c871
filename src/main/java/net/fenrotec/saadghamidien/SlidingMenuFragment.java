/*
 * Builds the player's two-level menu as a plain ExpandableListView filled from two fixed string
 * tables. Ids are computed from positions, so a click handler can tell entries apart by number.
 * The view goes into a static field that each onCreateView call overwrites, so other code reaches
 * the latest list through it.
 */
package net.fenrotec.saadghamidien;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * The player's sliding menu: downloads and tones. Each child's id is the one
 * MediaPlayerActivity.onChildClick switches on (101-103 downloads, 201-203 tones).
 */
public class SlidingMenuFragment extends Fragment {

	/**
	 * Null until the first onCreateView, then replaced each time the fragment builds its view.
	 */
	public static ExpandableListView sectionListView;

	private static final String[] GROUPS = { "Downloads", "Tones" };
	/**
	 * Row i holds the children of GROUPS[i], so both arrays must keep the same length and order.
	 */
	private static final String[][] CHILDREN = {
			{ "Current file", "Several files", "Choose a file" },
			{ "Ringtone", "Alarm tone", "Notification tone" } };

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sectionListView = new ExpandableListView(getActivity());
		sectionListView.setAdapter(new BaseExpandableListAdapter() {

			public int getGroupCount() {
				return GROUPS.length;
			}

			public int getChildrenCount(int groupPosition) {
				return CHILDREN[groupPosition].length;
			}

			public Object getGroup(int groupPosition) {
				return GROUPS[groupPosition];
			}

			public Object getChild(int groupPosition, int childPosition) {
				return CHILDREN[groupPosition][childPosition];
			}

			public long getGroupId(int groupPosition) {
				return groupPosition + 1;
			}

			public long getChildId(int groupPosition, int childPosition) {
				// Group 1, child 2 gives (1 + 1) * 100 + 2 + 1 = 203, so the second group's ids
				// run 201 to 203.
				return (groupPosition + 1) * 100 + childPosition + 1;
			}

			// The ids depend only on positions in fixed arrays, so they never change between
			// calls.
			public boolean hasStableIds() {
				return true;
			}

			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// convertView is ignored, so every call inflates a new row.
				return row(android.R.layout.simple_expandable_list_item_1, GROUPS[groupPosition], parent);
			}

			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				return row(android.R.layout.simple_list_item_1, CHILDREN[groupPosition][childPosition], parent);
			}

			private View row(int layout, String text, ViewGroup parent) {
				// The cast holds because both platform layouts have a TextView as their root; the
				// list attaches the row, so attachToRoot is false.
				TextView row = (TextView) inflater.inflate(layout, parent, false);
				row.setText(text);
				return row;
			}

			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}
		});
		return sectionListView;
	}
}
