/*
 * Lists the tracks of category 3 with a search box and three buttons that switch between all
 * tracks, favorites and downloads. The lists come from static arrays on the data-source classes.
 * Each switch also writes catID and typeID on MediaPlayerHolderValues, which is shared state the
 * player reads. Typing in the search box runs the adapter's filter, which narrows the shown rows
 * by a case-insensitive substring match. Tapping a row starts MyTask, which maps the filtered row
 * back to its index in the unfiltered list, reloads favorites and downloads, and opens
 * MediaPlayerActivity on that track.
 */
package net.fenrotec.saadghamidien;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.fenrotec.saadghamidien.db.DownloadedDataSource;
import net.fenrotec.saadghamidien.db.FaivorteDataSource;
import net.fenrotec.saadghamidien.db.TracksDataSource;
import net.fenrotec.saadghamidien.helperclasses.MediaPlayerHolderValues;

import org.json.JSONArray;

public class AnasheedFragment extends Fragment {

	/**
	 * Filled by fetch_news with one description per JSON row, parallel to newsTypes.
	 */
	private String[] news = new String[0];
	private ArrayList<String> arr;
	private EditText filterText;
	private ImageButton btnalst, btndost, btnfavlist,btnstst;
	private ListView list;
	MyTask task;
	int mCurCheckPosition = 0;
	private FaivorteDataSource favdatasource;
	private Activity activity;
	private DownloadedDataSource downloaddatasource;
	static int ind;
	TextView emptytext;
	SpecialAdapter adapter;
	/**
	 * Which list is shown: 1 is all tracks, 2 is favorites and 3 is downloaded; it is passed to
	 * the player along with the index so the index is read against the matching array.
	 */
	int typesnash = 1;
	public static AnasheedFragment newInstance(String content) {
		AnasheedFragment fragment = new AnasheedFragment();

		return fragment;

	} 
	@Override
	public void onResume() {
		super.onResume();
		if(list != null){
			if((MediaPlayerHolderValues.typeID==2) && (MediaPlayerHolderValues.catID==3)){
				adapter = new SpecialAdapter(getActivity(),FaivorteDataSource.favMedia);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	} 

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", mCurCheckPosition);
	}

	private View fragView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragView = inflater.inflate(R.layout.mainlist3, container, false);

		favdatasource = new FaivorteDataSource(getActivity());
		downloaddatasource = new DownloadedDataSource(getActivity());

		// The fragment always opens on the all-tracks list, so the shared player state is set to
		// category 3, type 1 to match.
		MediaPlayerHolderValues.catID = 3;
		MediaPlayerHolderValues.typeID = 1;

		emptytext = (TextView) fragView.findViewById(android.R.id.empty);
		filterText = (EditText) fragView.findViewById(R.id.filter3);
		filterText.setHint("Search All");
		filterText.setText("");
		filterText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		list = (ListView) fragView.findViewById(R.id.list3);
		list.setEmptyView(fragView.findViewById(android.R.id.empty));

		// The adapter copies the static array into its own lists, so later changes to that array
		// only show once a new adapter is built.
		adapter = new SpecialAdapter(getActivity(), TracksDataSource.media_tab3);

		list.setAdapter(adapter);

		btnalst = (ImageButton) fragView.findViewById(R.id.allist3);
		btnstst = (ImageButton) fragView.findViewById(R.id.staredlist3);
		btndost = (ImageButton) fragView.findViewById(R.id.downList3);


		btnalst.setImageResource(R.drawable.btn_list_pressed);
		btndost.setImageResource(R.drawable.btn_dload_list);
		btnstst.setImageResource(R.drawable.btn_staredlist);

		// faivorte 
		favdatasource.open();
		// Loads the favorites for category 3 up front; the favorites button and MyTask run the
		// same load again before FaivorteDataSource.favMedia is read.
		favdatasource.getAllFavorites(3);
		favdatasource.close();
		emptytext.setText(R.string.emptynamenote);

		// MyTask's onPreExecute shows its progress dialog on this activity, so the field must be
		// set before any row can be tapped.
		activity = getActivity();
		initilization();



		return fragView;
	}

	// sets up the search box and the all / favorite / downloaded list buttons
	private void initilization() {

		list.setTextFilterEnabled(true);

		filterText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) { 
				
				// Switches the empty text to the search message, so an empty list while searching
				// reads differently from an empty category.
				emptytext.setText(R.string.emptynamenote3);
				// The filter's result replaces the rows the adapter shows; an empty query brings
				// back the full list.
				adapter.getFilter().filter(arg0);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// Each of the three buttons first clears the search so the new adapter starts unfiltered,
		// then marks itself pressed, sets catID, typeID and typesnash for its list, and swaps in a
		// new adapter.
		btnalst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterText.setText("");
				MediaPlayerHolderValues.catID = 3;
				MediaPlayerHolderValues.typeID = 1;
				btnalst.setImageResource(R.drawable.btn_list_pressed);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				adapter = new SpecialAdapter(getActivity(), TracksDataSource.media_tab3);
				emptytext.setText(R.string.emptynamenote);
				list.setEmptyView(emptytext);
				list.setAdapter(adapter);
				filterText.setHint("Search All");
				typesnash = 1;
			}
		});
		btnstst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist_pressed);

				MediaPlayerHolderValues.catID = 3;
				MediaPlayerHolderValues.typeID = 2;

				Toast.makeText(getActivity(), "List of Faivorite File", Toast.LENGTH_SHORT).show();
				favdatasource.open();
				favdatasource.getAllFavorites(3);
				// The adapter is replaced only when the array exists; an empty array still gets
				// the new adapter and shows the empty-list message.
				if (FaivorteDataSource.favMedia != null) {
					adapter = new SpecialAdapter(getActivity(), FaivorteDataSource.favMedia);
					list.setAdapter(adapter);
					if (FaivorteDataSource.favMedia.length == 0){
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);
					}
				}
				filterText.setHint("Search Faivorite");
				favdatasource.close();
				typesnash = 2;
			}
		});
		btndost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dloadlist_pressed);
				btnstst.setImageResource(R.drawable.btn_staredlist);

				MediaPlayerHolderValues.catID = 3;
				MediaPlayerHolderValues.typeID = 3;
				Toast.makeText(getActivity(), "List of Downloaded File", Toast.LENGTH_SHORT).show();
				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(3);

				// Same pattern as favorites, reading the static downloaded array right after
				// getAllDOWNLOADEDs(3).
				if (DownloadedDataSource.downldMedia != null) {
					adapter = new SpecialAdapter(getActivity(), DownloadedDataSource.downldMedia);
					list.setAdapter(adapter);
					if (DownloadedDataSource.downldMedia.length == 0){
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);
					}
				}
				filterText.setHint("Search Downloaded");

				downloaddatasource.close();
				typesnash = 3;
			}
		});
	}



	/**
	 * Reads a JSON array of two-element rows, where the first element is a description and the
	 * second an integer type, into the parallel news and newsTypes arrays. The random number
	 * appended to the URL makes each request URL different. Any failure is printed, and whatever
	 * the arrays held by then is kept.
	 */
	private void fetch_news() { 
		try {
			String url = "http://news.example/fetch_news.php?"+ Math.random();
			JSONArray jarray = RestJsonClient.connect(url);
			news = new String[jarray.length()];
			newsTypes = new Integer[jarray.length()];
			for (int i = 0; i < jarray.length(); i++) {
				JSONArray noteData = jarray.getJSONArray(i);
				String newsdedcription = String
						.valueOf(noteData.get(0));
				Integer newsType = Integer.valueOf(noteData.get(1).toString());
				news[i] = newsdedcription;
				newsTypes[i] = newsType;
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the player for a tapped row; pos is the row's position in the filtered list shown at
	 * tap time.
	 */
	public class MyTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progress;
		int pos = 1;
		public MyTask(int position) {
			pos = position;
		}
		protected void onPostExecute(Boolean result) { 
			progress.dismiss();
		}
		protected void onPreExecute() { 
			// The dialog is indeterminate and can be cancelled by the user; onPostExecute
			// dismisses it.
			progress = ProgressDialog.show(activity, "", " Processing Please Wait ..", true,true);
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try { 
				MediaPlayerHolderValues.catID = 3;
				// Example: a full list [A, B, C] filtered by "c" shows only C. A tap gives pos 0,
				// getItem returns "C", and getIndex returns 2, the unfiltered index the player is
				// given.
				String s = adapter.getItem(pos).toString();
				int ind =adapter.getIndex(s);

				// Favorites and downloads are reloaded just before the player opens, so the static
				// arrays that typesnash selects are current.
				favdatasource.open();
				favdatasource.getAllFavorites(3);
				favdatasource.close();

				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(3);
				downloaddatasource.close();

				MediaPlayerHolderValues.typeID = typesnash;
				MediaPlayerActivity.initCurrentTrackInfo(ind, false, MediaPlayerHolderValues.catID, typesnash);

				Intent intent = new Intent(getActivity(),
						MediaPlayerActivity.class);
				startActivity(intent);

			} catch (Exception e) {
		  	}
			return true;
		}
		boolean isOnline() {
			// Returns true only when an active network exists and reports itself connected; any
			// exception yields false.
			boolean status = false;
			try {
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnected())
					status = true;
			} catch (Exception e) {
			}
			return status;
		}
	}

	/**
	 * Holds two copies of the items: origenaldata stays whole, while filterddata is what the list
	 * shows and is replaced by the filter.
	 */
	private class SpecialAdapter extends BaseAdapter implements Filterable  {
		private LayoutInflater mInflater;
		private String[] sin_na;
		private ArrayList<String> filterddata;
		private ArrayList<String> origenaldata;
		private int[] colors = new int[] { 0x33EBF1F6, 0x3389C3EB };
		public SpecialAdapter() {
		}
		//this function is used to asign a string array to a local arraylist..
		public SpecialAdapter(Context context, String[] items) {
			mInflater = LayoutInflater.from(context);
			filterddata = toList(items);
			origenaldata=toList(items);
		} 
		//copies the array into a new list (to filter it later) ..
		public ArrayList<String> toList(String[] items) {
			ArrayList<String> data = new ArrayList<String>();
			for (int i = 0; i < items.length; i++) 
				data.add(items[i]);
			return data;
		}
		/**
		 * Replaces only the unfiltered copy; the shown rows change only after the next filter run.
		 */
		public void setOriginal(String[] items) {  
			origenaldata=toList(items);
		}
		public int getCount() { 
			return filterddata.size();
		}
		//this function is used to get the real data index ( before change becouse of filter)..
		public int getIndex(String name) {	 
			// With duplicate names, indexOf returns the first match; a name not in the list gives
			// -1.
			return origenaldata.indexOf(name); 
		}
		public Object getItem(int position) {
			return filterddata.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when no old one is passed in, and the
			// holder in its tag keeps the looked-up views.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mainlist3_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.headline3);
				holder.itemindex = (TextView) convertView.findViewById(R.id.itemindex3);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.text.setText(filterddata.get(position));
			// Numbers count the shown rows from 1, so a filtered list is also numbered from 1.
			holder.itemindex.setText( position+1+"");

			// The click listener is set on the list each time a row is drawn, and each call
			// replaces the previous one; the position it receives is the tapped row in the current
			// filtered list.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
					MediaPlayerHolderValues.catID = 3;
					task = new MyTask(position);
					task.execute();
					adapter.notifyDataSetChanged();
					list.setAdapter(adapter);
				}
			});
			return convertView;
		}
		//this function is used to return a class filter the data  with what entered in the search box..
		private filter_here mFilter;
		public Filter getFilter() {
			if ( mFilter == null ) {
				mFilter = new filter_here();
			}
			return mFilter;
		}
		public class filter_here extends Filter {
			//this function do the filter..
			protected FilterResults performFiltering(CharSequence constraint) { 
				Filter.FilterResults Result = new FilterResults();
				// An empty query returns the full unfiltered list as the result.
				if(constraint.length() == 0 || constraint==null) {
					Result.values = origenaldata;
					Result.count = origenaldata.size();
					return Result;
				} else {
					ArrayList<String> Filtered_Names = new ArrayList<String>();  
					// Both the query and the names are lower-cased, so matching ignores case; for
					// example "ab" matches "xAbc".
					String filterString = constraint.toString().toLowerCase(); 
					for (int i = 0; i < origenaldata.size(); i++) { 
						String filterableString =  origenaldata.get(i);
						if (filterableString.toLowerCase().contains(filterString)) {
							Filtered_Names.add(filterableString);
						}
					}
					Result.values = Filtered_Names;
					Result.count = Filtered_Names.size();  
					return Result; 
				} 
			} 
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {  
				// Both branches take the result list as the shown rows and redraw, so zero matches
				// leave an empty list and bring up the empty view.
				if (results.count == 0){
					filterddata =(ArrayList<String>) results.values;
					notifyDataSetChanged();
				}
				else{
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * Keeps a row's views so recycled rows skip findViewById; only text and itemindex are filled
	 * by this adapter.
	 */
	static class ViewHolder {
		TextView text,singer,itemindex; 
		ImageView imageView;
	}


	/**
	 * Types read by fetch_news, one for each entry of news at the same index.
	 */
	private Integer[] newsTypes = new Integer[0];


}
