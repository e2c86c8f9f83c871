/*
 * Shows a searchable list of track names in one of three modes: all tracks, favourites or
 * downloads. Three image buttons switch the mode by building a new SpecialAdapter from a static
 * name array and setting MediaPlayerHolderValues.typeID to 1, 2 or 3. Typing in the filter box
 * narrows the shown names, while the adapter keeps an unfiltered copy for index lookups. Each row
 * maps its name to a position in that copy and reads type and size from TracksDataSource. Tapping
 * a row runs MyTask, which reloads favourites and downloads, then opens MediaPlayerActivity for
 * that index and mode.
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

public final  class NewsFragment  extends Fragment{
	private ArrayList<String> arr;
	SpecialAdapter adapter;
	MyTask task;
	private Activity activity;
	private String[] news = {};
	private Integer[] newsTypes = {};
	int mCurCheckPosition = 0;
	private View fragView = null;
	private EditText filterText;
	/**
	 * Static and shared by all instances; getView overwrites it on every row bind, so it holds the
	 * index of the last bound row.
	 */
	static int ind;
	private FaivorteDataSource favdatasource;
	private DownloadedDataSource downloaddatasource;
	private ListView list;
	/**
	 * Current list mode: 1 all, 2 favourites, 3 downloads. The buttons set it and MyTask hands it
	 * to MediaPlayerHolderValues.typeID and MediaPlayerActivity.
	 */
	int typenews=1;
	private ImageButton btnalst,btndost,btnstst,btnfavlist;
	TextView emptytext;
	
	
	public NewsFragment() {
	}

	public static NewsFragment newInstance(String content) {
		NewsFragment fragment = new NewsFragment();
		return fragment;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragView = inflater.inflate(R.layout.mainlist, container, false);
		favdatasource = new FaivorteDataSource(getActivity());
		downloaddatasource=new DownloadedDataSource(getActivity());
		// Starts in the all-tracks mode, so getView reads type and size straight by index until a
		// button changes typeID.
		MediaPlayerHolderValues.catID = 1;
		MediaPlayerHolderValues.typeID =1;
		emptytext=(TextView)fragView.findViewById(android.R.id.empty);
		emptytext.setText(R.string.emptynamenote);
		filterText = (EditText) fragView.findViewById(R.id.filter);
		filterText.setHint("Search All");
		filterText.setText("");
		filterText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		list = (ListView) fragView.findViewById(R.id.list);
		list.setEmptyView(fragView.findViewById(android.R.id.empty));
		// The adapter is also kept in the field because getView, the click listener and MyTask all
		// read the field rather than a local.
		list.setAdapter(adapter = new SpecialAdapter(getActivity(),TracksDataSource.media));
		// Fills FaivorteDataSource's static arrays before any row bind or mode switch reads them;
		// open and close bracket the query.
		favdatasource.open();
		favdatasource.getAllFavorites(1);
		favdatasource.close();
		btnalst=(ImageButton)fragView.findViewById(R.id.allist);
		btnstst=(ImageButton)fragView.findViewById(R.id.staredlist);
		btndost=(ImageButton)fragView.findViewById(R.id.downList);
		// The all-list button starts in its pressed image to match the initial mode.
		btnalst.setImageResource(R.drawable.btn_list_pressed);
		btndost.setImageResource(R.drawable.btn_dload_list);
		btnstst.setImageResource(R.drawable.btn_staredlist);
		
		
		// Kept so MyTask can show its ProgressDialog.
		activity = getActivity();
		// Needs list, filterText, emptytext and the buttons already looked up, so it runs last.
		initilization();
		return fragView;
	}

	

	/**
	 * Holds two lists built from the same array. filterddata is what the list shows and is
	 * replaced by each filter. origenaldata stays whole and gives the index used for type and size
	 * lookups. Before any filter, a row's position equals its index.
	 */
	private class SpecialAdapter extends BaseAdapter implements Filterable {
		private ArrayList<String> filterddata;
		private ArrayList<String> origenaldata;
		private String[] sin_na ;
		private LayoutInflater mInflater;
		private filter_here  mFilter ;
		/**
		 * These two colors are never read.
		 */
		private int []colors = new int[] {0x33EBF1F6, 0x3389C3EB };

		
		/**
		 * toList runs twice so the two lists are separate objects; replacing filterddata never
		 * touches origenaldata.
		 */
		public SpecialAdapter(Context context,String[] items) {
			mInflater = LayoutInflater.from(context);
			filterddata = toList(items);
			origenaldata = toList(items);
		}

		/**
		 * Copies the array in order into a new list; a null array throws NullPointerException at
		 * items.length.
		 */
		public ArrayList<String> toList(String[]items) {
			ArrayList<String> data = new ArrayList<String>();
			for(int i = 0 ;i<items.length;i++)
				data.add(items[i]);
			return data ;
		}

		/**
		 * Replaces only the lookup list; the shown filterddata keeps its old names.
		 */
		public void setOriginal(String[]items){
			origenaldata=toList(items);
		}

		public int getCount() {
			return filterddata.size();
		}
		
		/**
		 * Returns the first matching position, or -1 if absent, so duplicate names all map to the
		 * first one: for [A, B, A], getIndex("A") is 0.
		 */
		public int getIndex(String name)
		{
			return origenaldata.indexOf(name);
		}

		
		public Object getItem(int position) {
			return filterddata.get(position);
		}

		/**
		 * The id is the position in the filtered list, so the same name gets a different id after
		 * filtering.
		 */
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Created on first use and reused afterwards, so all filter calls share one Filter.
		 */
		public Filter getFilter() {
			//creates a Filter() on the default case
			if(mFilter == null) {
				mFilter = new filter_here();
			}
			return mFilter;
		}
		
		
		/**
		 * Fills a row from the filtered list, then converts its name back to an unfiltered index
		 * to look up type and size in the arrays chosen by the current mode.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches the four TextViews only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mainlist_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.headline);
				holder.itemindex = (TextView) convertView.findViewById(R.id.itemindex);
				holder.suratype = (TextView) convertView.findViewById(R.id.suratype);
				holder.suraAyaNum = (TextView) convertView.findViewById(R.id.ayatotal);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(filterddata.get(position));
			// The shown number is 1-based within the filtered list, so a filter leaving one match
			// shows 1 whatever that track's full-list position is.
			holder.itemindex.setText(String.valueOf(position+1));
			// Example: if the filter leaves only a name stored at position 35 of origenaldata, row
			// 0 gets ind 35.
			String s =adapter.getItem(position).toString();
			ind = adapter.getIndex(s);
			// Any exception, such as an index of -1 or one past an array's end, is swallowed.
			// Those two TextViews then keep whatever text they had before.
			try {
				// In favourites and downloads modes, ind points into that mode's arrays, and
				// favTrackID or downldTrackID maps it to a TracksDataSource row. If favTrackID[0]
				// is 12, row 0 reads type[12] and size[12].
				if (MediaPlayerHolderValues.typeID == 2&& MediaPlayerHolderValues.catID==1) {
					holder.suratype.setText(String.valueOf(TracksDataSource.type[FaivorteDataSource.favTrackID[ind]]));
					holder.suraAyaNum.setText(String.valueOf(TracksDataSource.size[FaivorteDataSource.favTrackID[ind]]));
					
				} else if (MediaPlayerHolderValues.typeID == 3&& MediaPlayerHolderValues.catID==1) {
					holder.suratype.setText(String.valueOf(TracksDataSource.type[DownloadedDataSource.downldTrackID[ind]]));
					holder.suraAyaNum.setText(String.valueOf(TracksDataSource.size[DownloadedDataSource.downldTrackID[ind]]));
				}else{
				// In all-tracks mode, ind indexes the TracksDataSource arrays directly.
				holder.suratype.setText(TracksDataSource.type[ind]);
				holder.suraAyaNum.setText(String.valueOf(TracksDataSource.size[ind]));
				}
			} catch (Exception e) {
			}
			
			// Set on the ListView itself, so each bound row replaces the previous listener with an
			// equivalent one.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
					MediaPlayerHolderValues.catID=1;
					// position is in the filtered list; MyTask converts it to the unfiltered
					// index.
					task = new MyTask(position);
					task.execute();
					
					adapter.notifyDataSetChanged();
					// Re-attaching the adapter makes the ListView rebuild its rows from it.
					list.setAdapter(adapter);
					
				}
			});
			

			return convertView;
		}

		/**
		 * Filter runs performFiltering off the UI thread and publishResults on it, so only
		 * publishResults swaps the shown list.
		 */
		public class filter_here extends android.widget.Filter{

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults Result = new FilterResults();
				// if constraint is empty return the original names
				if(constraint.length() == 0 || constraint==null ) {
					// The unfiltered list object itself is returned, so afterwards filterddata and
					// origenaldata share the same list.
					Result.values = origenaldata;
					Result.count = origenaldata.size();
					return Result;
				}

				ArrayList<String> Filtered_Names = new ArrayList<String>();
				// Matching is a case-insensitive substring test: "ab" matches "xAbc". Kept names
				// stay in their unfiltered order.
				String filterString = constraint.toString().toLowerCase();
				String filterableString ;

				for(int i = 0; i<origenaldata.size();i++) {
					filterableString = origenaldata.get(i);
					if(filterableString.toLowerCase().contains(filterString)) { 
						Filtered_Names.add(filterableString);
					}
				}
				Result.values = Filtered_Names;
				Result.count = Filtered_Names.size();

				return Result;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Both branches do the same, so an empty result shows an empty list and the empty
				// view.
				if(results.count==0)
				{
					filterddata =(ArrayList<String>) results.values;
					notifyDataSetChanged();
					
				}
				else
				{
					filterddata =(ArrayList<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}
	
	
	
	private void initilization() {
		
		// Makes the ListView accept text filtering; the searching itself is driven by the watcher
		// on filterText.
		list.setTextFilterEnabled(true);
		filterText.addTextChangedListener(
				new TextWatcher() {
					// Runs on every edit. It switches the empty view to the no-match message, then
					// filters the adapter that is currently in the field.
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
						emptytext.setText(R.string.emptynamenote3);
						adapter.getFilter().filter(arg0);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				} 
				);
		
		
		// Clearing filterText first fires the watcher on the old adapter, which sets the no-match
		// text. The later setText calls put back the all-tracks message.
		btnalst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list_pressed);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				MediaPlayerHolderValues.catID = 1;
				MediaPlayerHolderValues.typeID=1;
				adapter = new SpecialAdapter(getActivity(),TracksDataSource.media);
				emptytext.setText(R.string.emptynamenote);
				emptytext.setText(R.string.emptynamenote);
				list.setEmptyView(emptytext);
				list.setAdapter(adapter);
				filterText.setHint("Search All");
				typenews=1;
				
			}
		});
		
		// A new adapter is built only when favMedia is non-null; otherwise the previous adapter
		// stays even though typeID is already 2. The no-favourites message is set only for an
		// empty array.
		btnstst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist_pressed);
				MediaPlayerHolderValues.catID = 1;
				MediaPlayerHolderValues.typeID=2;
				Toast.makeText(getActivity(), "List of Faivorite File", Toast.LENGTH_SHORT).show();
				favdatasource.open();
				favdatasource.getAllFavorites(1);
				if(FaivorteDataSource.favMedia !=null)
				{
					adapter = new SpecialAdapter(getActivity(),FaivorteDataSource.favMedia);
					list.setAdapter(adapter);
					if(FaivorteDataSource.favMedia.length==0)
					{
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);
					}
				}
				filterText.setHint("Search Faivorite");
				favdatasource.close();
				typenews=2;
			}
		});
		
		
		// Same steps as the favourites button but from DownloadedDataSource, with typeID 3.
		btndost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dloadlist_pressed);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				MediaPlayerHolderValues.catID = 1;
				MediaPlayerHolderValues.typeID=3;
				Toast.makeText(getActivity(), "List of Downloaded File", Toast.LENGTH_SHORT).show();
				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(1);
				if(DownloadedDataSource.downldMedia !=null)
				{
					adapter = new SpecialAdapter(getActivity(),DownloadedDataSource.downldMedia);
					list.setAdapter(adapter);
					if(DownloadedDataSource.downldMedia.length==0)
					{
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);
					}
				}
				filterText.setHint("Search Downloaded");
				downloaddatasource.close();
				typenews=3;
			}
		});
		
		
	}
	
	/**
	 * Shows a cancelable progress dialog, does the work in the background, and dismisses the
	 * dialog afterwards. pos is a position in the filtered list.
	 */
	public class MyTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progress;
		int pos=1;

		public MyTask(int position) {
			pos = position;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			progress.dismiss();
		}

		@Override
		protected void onPreExecute() {

			progress = ProgressDialog.show(activity, "",
					" Processing Please Wait ..", true, true);

		}

		@Override
		protected Boolean doInBackground(final Void... params) {
			try {
				MediaPlayerHolderValues.catID=1;
				// Reads the fragment's adapter field when it runs, so a mode switch before then
				// changes which adapter is read.
				String s = adapter.getItem(pos).toString();
				int ind = adapter.getIndex(s);
				// Reloads both tables so the static id arrays that getView and the player read
				// match the database before the player starts.
				favdatasource.open();
				favdatasource.getAllFavorites(1);
				favdatasource.close();
				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(1);
				downloaddatasource.close();
				// typeID is set from typenews so the player and later row binds use the same mode.
				MediaPlayerHolderValues.typeID = typenews;
				MediaPlayerActivity.initCurrentTrackInfo(ind, false,1,typenews);
				Intent intent = new Intent(getActivity(),MediaPlayerActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
			}
			// Exceptions are swallowed and true is returned either way, so the dialog is always
			// dismissed.
			return true;
		}

		/**
		 * isOnline is not called.
		 */
		boolean isOnline() {
			boolean status = false;
			try {
				ConnectivityManager cm = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					status = true;
				}

			} catch (Exception ex) {
			}
			return status;
		}
	}

	/**
	 * Caches one row's views in the row's tag so getView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		TextView text,itemindex,suratype,suraAyaNum;
		ImageView imageView;
	}

	

	private void fetch_news(){
		try {
			String url =  "http://news-host.example/android/app/fetch_news.php?" + 
			Math.random();
			JSONArray jArray = RestJsonClient.connect(url);

			news = new String[jArray.length()];
			newsTypes = new Integer[jArray.length()];

			for (int i = 0; i < jArray.length(); i++) {
				JSONArray jsonItem = jArray.getJSONArray(i);
				String newsDescription = String.valueOf(jsonItem.get(0));
				Integer newsType = Integer.valueOf(jsonItem.get(1).toString());
				news[i] = newsDescription;
				newsTypes[i] = newsType;
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only in favourites mode, rebuilds the list from favMedia so favourites changed elsewhere
	 * show on return. list is null until onCreateView has run.
	 */
	@Override
	public void onResume() {
		super.onResume();
		{  
			if (list!=null && MediaPlayerHolderValues.typeID == 2&& MediaPlayerHolderValues.catID==1) {
				adapter = new SpecialAdapter(getActivity(),FaivorteDataSource.favMedia);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	
}
