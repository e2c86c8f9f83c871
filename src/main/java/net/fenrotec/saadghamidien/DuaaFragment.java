/*
 * Shows a searchable list of category-2 track titles in three modes (all tracks, favorites and
 * downloads). Image buttons switch between the modes: each swaps the list adapter and records the
 * mode in typeduaa and MediaPlayerHolderValues. Typing in the search box runs the adapter's
 * Filter, which narrows a displayed copy while the original order stays available for index
 * lookups. Tapping a row starts MyTask, which maps the tapped title back to its unfiltered index,
 * refreshes the favorite and downloaded lists, hands the track info to MediaPlayerActivity and
 * opens it behind a progress dialog. onResume rebuilds the favorites list when favorites mode is
 * active.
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

public class DuaaFragment extends Fragment{

	
	MyTask task;
	static int ind;

	public static DuaaFragment newInstance(String type) {
        DuaaFragment nf = new DuaaFragment();
        return nf;
    }
	
	
	/**
	 * Adapter holding two lists: origenaldata, the full item order used for index lookups, and
	 * filterddata, the subset currently shown. Both start as separate copies of the same array, so
	 * filtering never changes the original order.
	 */
	private class SpecialAdapter extends BaseAdapter implements Filterable {
	
		private LayoutInflater mInflater;
		private ArrayList<String> filterddata;
		private String[] sin_na;
		private filter_here mFilter;
		private ArrayList<String> origenaldata;

		private int[] colors = new int[] { 0x33EBF1F6, 0x3389C3EB };

		public SpecialAdapter() {

		}
		

		public SpecialAdapter(Context context, String[] items) {
			mInflater = LayoutInflater.from(context);

			filterddata = toList(items);
			origenaldata = toList(items);
		}
		/**
		 * Copies the array into a new ArrayList in the same order; a null array throws on
		 * items.length.
		 */
		public ArrayList<String> toList(String[] items)
		{
			ArrayList<String> data = new ArrayList<String>();
			for (int i = 0; i < items.length; i++) {
				data.add(items[i]);
			}
			return data;
		}
		
		/**
		 * Replaces only the original list; the displayed filterddata stays as it was until the
		 * next filter run.
		 */
		public void setOriginal(String[] items)
		{
			
			origenaldata = toList(items);
		}

		public int getCount() {
			return filterddata.size();
		}

		/**
		 * Maps a displayed title back to its position in the unfiltered list, which is the index
		 * MyTask passes to the player. indexOf returns the first match, so duplicate titles
		 * resolve to the first one, and it returns -1 if the title is absent. Example: with
		 * originals [A, B, C] and a filter showing only [C], getIndex("C") gives 2, not 0.
		 */
		public int getIndex(String name)
		{ 
			return origenaldata.indexOf(name);
		}
		public Object getItem(int position) {
			return filterddata.get(position);
		}

		/**
		 * Item ids are row positions in the filtered list, so they change whenever the filter
		 * changes.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder when one is given, so findViewById runs only for
		 * freshly inflated rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mainlist2_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.headline2);
				holder.itemindex = (TextView) convertView.findViewById(R.id.itemindex2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(filterddata.get(position));
			// Row numbers are 1-based positions in the filtered list, so after filtering they
			// restart at 1 rather than keeping the original numbering.
			holder.itemindex.setText(position + 1+ "");
			// The list's click listener is installed from here; the position it receives is a
			// filtered-list position, which MyTask turns back into an original index through
			// getIndex.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
					
					MediaPlayerHolderValues.catID = 2;
					 task = new MyTask(position);
			            task.execute();
			           
			           adapter.notifyDataSetChanged();
				       list.setAdapter(adapter);
				}
			});
			return convertView;
		}

		/**
		 * Creates the filter on first use and returns the same instance afterwards.
		 */
		public Filter getFilter() {
			if (mFilter == null)
				mFilter = new filter_here();

			return mFilter;
		}

		public class filter_here extends Filter {
			/**
			 * Runs off the UI thread. An empty constraint returns the original list itself.
			 * Otherwise it keeps every original title that contains the constraint, both compared
			 * in lower case, in original order. Example: constraint "Al" keeps "Salam" and "Alif"
			 * but drops "Night".
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults Result = new FilterResults();

				if (constraint.length() == 0 || constraint == null) {
					Result.values = origenaldata;
					Result.count = origenaldata.size();

					return Result;
				} else {
					ArrayList<String> Filtered_Names = new ArrayList<String>();
					String filterString = constraint.toString().toLowerCase();

					String filterableString;
					for (int i = 0; i < origenaldata.size(); i++) {
						filterableString = origenaldata.get(i);

						if (filterableString.toLowerCase().contains(filterString)) {
							Filtered_Names.add(filterableString);
						}
					}
					Result.values = Filtered_Names;
					Result.count = Filtered_Names.size();
					return Result;
				}

			}

			/**
			 * Runs on the UI thread and swaps in the result as the displayed list, even an empty
			 * one, so a search with no match shows the list's empty view.
			 */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				if (results.count == 0) {
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}

				else {
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}

			}

		}

	}
	 /**
	  * Caches a row's subviews in the row's tag; getView fills only text and itemindex.
	  */
	 static class ViewHolder {
			TextView text;
			TextView singer;
			TextView itemindex;
			ImageView imageView;
		}
	 
	    /**
	     * Parallel arrays filled by fetch_news: news[i] holds an entry's text and newsTypes[i] its
	     * numeric type.
	     */
	    private String[] news  = new String[0];
	    private Integer[] newsTypes = new Integer[0];
	    
	    private FaivorteDataSource favdatasource;
	    private DownloadedDataSource downloaddatasource;
	    
	private ListView list ;
	private EditText filterText = null;
	
	private ImageButton btndost,btnalst,btnstst; // Background button to show favorite tracks && average tracks

	SpecialAdapter adapter;
	
	int mCurCheckPosition = 0;
	/**
	 * Current list mode, passed to the player as the type: 1 for all tracks, 2 for favorites, 3
	 * for downloads. Each list button sets it.
	 */
	int typeduaa = 1;
	TextView emptytext ;

    /**
     * When returning in the favorites mode of category 2, rebuilds the adapter from favMedia as it
     * now stands. The null check on list skips this until onCreateView has run.
     */
    @Override
	public void onResume() {
    	
		super.onResume();
		
		if(list != null)
		{
			if(MediaPlayerHolderValues.typeID ==  2 && MediaPlayerHolderValues.catID ==2)
			{
				adapter = new SpecialAdapter(getActivity(),favdatasource.favMedia); 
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
    	
    	fragView = inflater.inflate(R.layout.mainlist2, container, false);
    	
    	favdatasource = new FaivorteDataSource(getActivity());
    	downloaddatasource = new DownloadedDataSource(getActivity());

	     // Starts in the all-tracks mode of category 2, matching the pressed image given to the
	     // all button below.
	     MediaPlayerHolderValues.catID = 2;
	     MediaPlayerHolderValues.typeID = 1;
		   
		 emptytext = (TextView) fragView.findViewById(android.R.id.empty);
		
	
		
		 filterText = (EditText)fragView. findViewById(R.id.filter2);
		 filterText.setHint("Search All");
		 filterText.setText("");
		 filterText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		 list = (ListView) fragView.findViewById(R.id.list2);
		 // The empty view appears whenever the adapter reports zero rows, for example when a
		 // search matches nothing.
		 list.setEmptyView(fragView.findViewById(android.R.id.empty));
		 adapter = new SpecialAdapter(getActivity(),TracksDataSource.media_tab2); 
		 list.setAdapter(adapter);

		// List buttons init
		 btnalst = (ImageButton) fragView.findViewById(R.id.allist2);
		 btnstst = (ImageButton) fragView.findViewById(R.id.staredlist2);
		 btndost = (ImageButton) fragView.findViewById(R.id.downList2);
		 btnalst.setImageResource(R.drawable.btn_list_pressed);
		 btndost.setImageResource(R.drawable.btn_dload_list);
		 btnstst.setImageResource(R.drawable.btn_staredlist);
		 favdatasource.open();
		 favdatasource.close();
		 emptytext.setText(R.string.emptynamenote);
		 
		 // Kept for MyTask, which needs it for its progress dialog and for isOnline.
		 activity = getActivity(); 
		 
		 initilization();
		 return fragView;
    }
    
    private Activity activity ;
    /**
     * Wires the search box and the three mode buttons; it must run after onCreateView has assigned
     * the views and adapter, because the listeners read them.
     */
    private void initilization()
    {
		
		list.setTextFilterEnabled(true);
		filterText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				emptytext.setText(R.string.emptynamenote3);
				adapter.getFilter().filter(arg0);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// List view button listener
		btnalst.setOnClickListener(new View.OnClickListener() {

			// All-tracks mode: rebuilds the adapter from TracksDataSource.media_tab2 and restores
			// the default empty note.
			@Override
			public void onClick(View v) {
				filterText.setText("");
				MediaPlayerHolderValues.catID = 2;
				MediaPlayerHolderValues.typeID = 1;
				
				btnalst.setImageResource(R.drawable.btn_list_pressed);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				
					adapter = new SpecialAdapter(getActivity(),TracksDataSource.media_tab2);
					emptytext.setText(R.string.emptynamenote);
					list.setEmptyView(emptytext);
					list.setAdapter(adapter);			
				
				filterText.setHint("Search All");
				typeduaa = 1;
			}
		});

		btnstst.setOnClickListener(new View.OnClickListener() {
			// Favorites mode: loads category-2 favorites into favMedia. When favMedia is null, the
			// old adapter stays in place; when it is empty, the list shows its empty view with the
			// second note.
			@Override
			public void onClick(View v) {	
				
				filterText.setText("");
			
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist_pressed);
				
				MediaPlayerHolderValues.catID = 2;
				MediaPlayerHolderValues.typeID = 2;			
				Toast.makeText(getActivity(),"List of Faivorite File",Toast.LENGTH_SHORT).show(); 		
				
				favdatasource.open();
				favdatasource.getAllFavorites(2);
				if(favdatasource.favMedia != null)
				{
					adapter = new SpecialAdapter(getActivity(),favdatasource.favMedia); 
					 list.setAdapter(adapter);
				
				if(favdatasource.favMedia.length == 0 )
				{
					emptytext.setText(R.string.emptynamenote2);
					list.setEmptyView(emptytext);	
				}
				}
				filterText.setHint("Search Faivorite");
				favdatasource.close();
								
				typeduaa = 2;
			}
		});

		btndost.setOnClickListener(new View.OnClickListener() {	
			// Downloads mode, mirroring the favorites handler: loads category-2 downloads into
			// downldMedia. It keeps the old adapter if the result is null and shows the second
			// empty note if it has no entries.
			@Override
			public void onClick(View v) {
				filterText.setText("");
			
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dloadlist_pressed);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				
				MediaPlayerHolderValues.catID = 2;
				MediaPlayerHolderValues.typeID = 3;
				Toast.makeText(getActivity(),"List of Downloaded File",Toast.LENGTH_SHORT).show(); 		

				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(2);
				if(downloaddatasource.downldMedia != null)
				{
					adapter = new SpecialAdapter(getActivity(),downloaddatasource.downldMedia); 
					 list.setAdapter(adapter);
				
				if(downloaddatasource.downldMedia.length==0)
				{
					emptytext.setText(R.string.emptynamenote2);
					list.setEmptyView(emptytext);
				}
				}
				
				filterText.setHint("Search Downloaded");
				downloaddatasource.close();
			
				typeduaa = 3;
			}
		});
    	
    }

	/**
	 * Reads a JSON array of two-element arrays: element 0 becomes the text and element 1 is parsed
	 * as an Integer type. A random number appended to the link makes successive request URLs
	 * differ. Any exception, such as a non-numeric type, is printed and leaves the arrays as they
	 * stood, possibly only partly filled.
	 */
	private void fetch_news(){
			
		    try{
		        String link = "http://feeds.example/android/app/fetch_news.php?"+Math.random();
		        JSONArray jArray = RestJsonClient.connect(link);
		        news = new String[jArray.length()];
		        newsTypes = new Integer[jArray.length()];
		        for(int i = 0; i < jArray.length(); i++)
		        {
		        	
		        	JSONArray entry = jArray.getJSONArray(i);  
		            String newsdedcription = String.valueOf(entry.get(0));
		            Integer newsType = Integer.valueOf(entry.get(1).toString());

		            news[i] = newsdedcription;
		            newsTypes[i] = newsType;
		        }

		    }catch (Exception e){e.printStackTrace();}
		      
			
		
	}
	
	
    /**
     * Opens the player for one tapped row. onPreExecute shows a cancelable progress dialog on the
     * UI thread, doInBackground prepares the track info and starts MediaPlayerActivity, and
     * onPostExecute dismisses the dialog.
     */
    public class MyTask extends AsyncTask<Void, Void, Boolean> { 
    	
           ProgressDialog progress ; 
           
           /**
            * Holds a position in the filtered list, not in the original one.
            */
           int pos = 1; 
           
           public MyTask(int position) {
				pos =position; 
				
			}

           
		  @Override
		  protected void onPostExecute(Boolean result) {
		    
		    progress.dismiss();
		  }
		  
		  @Override
		  protected void onPreExecute() {
			                   
			  progress = ProgressDialog.show(activity, "", " Processing Please Wait ..", true, true); 
			  
		  }

		  /**
		   * Resolves the tapped row's title to its unfiltered index and reloads favorites and
		   * downloads for category 2. It then passes the index, catID and current mode to
		   * initCurrentTrackInfo. Any exception is swallowed and true is still returned, so the
		   * dialog closes either way.
		   */
		  @Override
		  protected Boolean doInBackground(Void... params) {
			        try {
			        	MediaPlayerHolderValues.catID = 2;
						String title = adapter.getItem(pos).toString();
						int ind = adapter.getIndex(title);
						favdatasource.open();
						favdatasource.getAllFavorites(2);
						favdatasource.close();
						downloaddatasource.open();
						downloaddatasource.getAllDOWNLOADEDs(2);
						downloaddatasource.close();	
						
						MediaPlayerHolderValues.typeID = typeduaa;
						MediaPlayerActivity.initCurrentTrackInfo(ind, false,MediaPlayerHolderValues.catID,
								typeduaa);
						
						
			        		Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
							  startActivity(intent); 
			        	
			            
			        } catch (Exception e) {
			        }

			      
					
			        
			  return true;
		  }
		  
		  
		  /**
		   * Returns true only when an active network exists and reports itself connected; a
		   * missing service or any exception gives false.
		   */
		  boolean isOnline()
		    {
		      boolean ret = false; 
		      
		        try
		        {
		            ConnectivityManager conMgr = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
		            if (conMgr != null)
		            {
		              NetworkInfo ni = conMgr.getActiveNetworkInfo();
		              if ((ni != null) && (ni.isConnected() == true))
		              {
		                ret = true;
		              }
		            }
		        }
		        catch (Exception localException){
		          ret = false;
		        }
		        
		      return ret;
		    }
		}




   
}
