/*
 * Shows a paged list of playlist videos. getyoutube fetches the first page of five playlist items,
 * getduration then fetches their durations and writes title, id and duration rows to the database,
 * and loaddata rebuilds the ListView from the whole stored table. Scrolling to the bottom starts
 * getyoutubenextpage, which requests the next page with the saved vnextpage token and hands over
 * to getduration in the same way. The tasks share the three parallel lists videolisttitle,
 * videolistid and videolistduration and the static flags running and nodata. A first load clears
 * the table and the flags, and later pages append to the table.
 */
package com.solnolin.karatrazak;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class video_List_fragment extends Fragment {
	ConnectionDetecter cd;
	public DatabaseHandler db;
	/**
	 * Static, so it is shared by every instance; read loops and item loops continue only while it
	 * is true, and each task's onPreExecute sets it back to true.
	 */
	public static boolean running = true;
	/**
	 * Once true, onScroll starts no more page fetches; only getyoutube's onPreExecute resets it to
	 * false.
	 */
	public static boolean nodata = false;
	public static String fileformat = "";
	/**
	 * Counts playlist items across pages, including items skipped for an empty id; a page with
	 * fewer than five items resets it first, and loaddata tests it to detect the last page.
	 */
	public int itemcount = 0;
	private Context context;
	/**
	 * Bottom position that last started a page fetch, so one arrival at the bottom fetches only
	 * once; loaddata resets it to 0 so the new bottom can fire again.
	 */
	private int preLast = 0;
	private int listcount = 0;
	public String link = "";
	public int contentlimit = 0;
	ProgressBar pb;
	RelativeLayout footerview;
	ImageView nointernet;
	ImageView nodataimage;
	ProgressDialog progressDialog;
	ListView list;
	LazyAdapterVideo adapter;
	public static final String KEY_head = "video";
	public static final String KEY_videoid= "videoid";
	public static final String KEY_videotitle = "videotitle";
	public static final String KEY_videoduration = "videoduration";
	public static String vtitle;
	public static String vid;
	public static String vduration;
	/**
	 * Next-page token from the latest playlist response, appended to the following page request.
	 */
	public static String vnextpage;
	/**
	 * Static list of row maps, rebuilt by loaddata and given to a new LazyAdapterVideo.
	 */
	public static ArrayList<HashMap<String, String>> playlist = new ArrayList<HashMap<String, String>>();
	/**
	 * The three lists hold one page at a time and stay paired by index: entry i in each describes
	 * the same video once getduration has pruned them.
	 */
	ArrayList<String> videolistid = new ArrayList<String>();
	ArrayList<String> videolisttitle = new ArrayList<String>(); 
	ArrayList<String> videolistduration = new ArrayList<String>(); 
	
	/**
	 * Inflates the views and adds the hidden footer that shows while later pages load. It starts
	 * the first load if a connection is found, makes the no-internet image retry that load on a
	 * tap, and starts paging on scroll.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.video_list, container, false);	
		context = getActivity();
		db = new DatabaseHandler(context);
		list = (ListView) view.findViewById(R.id.list);
		pb = (ProgressBar) view.findViewById(R.id.progressBar);		
		cd = new ConnectionDetecter(context);
		nointernet = (ImageView) view.findViewById(R.id.nointernet);
		nointernet.setVisibility(View.GONE);
		nodataimage = (ImageView) view.findViewById(R.id.nodataimage);
		footerview = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
		list.addFooterView(footerview);
		footerview.setVisibility(View.GONE);

		// The same connect-or-warn step runs in the click handler below, so a tap on the
		// no-internet image repeats the first load.
		try {
			if (cd.isConnectingToInternet()) {
				running = false;
				new getyoutube().execute();
				nointernet.setVisibility(View.GONE);
				nodataimage.setVisibility(View.GONE);
			} else {
				nointernet.setVisibility(View.VISIBLE);
				Toast.makeText(context.getApplicationContext(),"Please make sure your internet connection is active",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}

		nointernet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					if (cd.isConnectingToInternet()) {
						running = false;
						new getyoutube().execute();
						nointernet.setVisibility(View.GONE);
						nodataimage.setVisibility(View.GONE);
					} else {
						nointernet.setVisibility(View.VISIBLE);
						Toast.makeText(context.getApplicationContext(),"Please make sure your internet connection is active",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(context.getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		list.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer counts as a row, so with five items and the footer, firstVisibleItem
				// 2 and visibleItemCount 4 give lastItem 6, which equals totalItemCount 6.
				final int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					// onScroll keeps firing while the bottom stays visible; this check lets only
					// the first call fetch until loaddata resets preLast.
					if (preLast != lastItem) {
						preLast = lastItem;
						listcount = listcount + 4;
						// firstsearch becomes 1 only after getduration stores a page, and
						// getyoutube sets it back to 0, so scrolling during the first load starts
						// nothing.
						if (Tempvariable.firstsearch == 1) {
							if (nodata == false) {
								if (cd.isConnectingToInternet()) {							
									running = false;
									new getyoutubenextpage().execute();								
								} else {
									Toast.makeText(context.getApplicationContext(),"Please make sure your internet connection is active",Toast.LENGTH_SHORT).show();
								}
							}
						}	
					}		
				}							
			}
			public void onScrollStateChanged(AbsListView arg0,int arg1) {}			
		});
				
		return view;	
	}
	
	/**
	 * Skips the first two characters, gathers digits into temp, and on H, M or S stores them
	 * padded to two digits; any other letter discards the gathered digits. For example, "PT1H2M3S"
	 * gives "01:02:03", "PT4M" gives "04:00" and "PT45S" gives "00:45".
	 */
	private String timeHumanReadable(String youtubeTimeFormat) {
		String hour = "", minute = "", second = "", temp = "",returnString = "";
		char c;
		for (int i = 2; i < youtubeTimeFormat.length(); i++) {
			c = youtubeTimeFormat.charAt(i);
			if (c >= '0' && c <= '9') {
				temp += c;
			} else {
				switch (c) {
				case 'H':
					if (temp.length() == 1) temp = "0" + temp;
					hour = temp;
					break;
				case 'M':
					if (temp.length() == 1) temp = "0" + temp;
					minute = temp;
					break;
				case 'S':
					if (temp.length() == 1) temp = "0" + temp;
					second = temp;
					break;
				}
				temp = "";
			}
		}
		// Hours without minutes (e.g. "PT1H30S") still need a minutes field
		if (hour != "" && minute == "") minute = "00";
		// When there is an hour or a minute, a missing seconds field becomes "00"; with only
		// seconds the result is "00:SS", and input with no fields gives "00:".
		if (hour != "" || minute != "") {
			if (hour == "") {
				if (second == "") returnString = minute + ":" + "00";
				else {
					returnString = minute + ":" + second;
				}
			} else {
				if (second != "")
					returnString = hour + ":" + minute + ":" + second;
				else {
					returnString = hour + ":" + minute + ":" + "00";
				}
			}
		} else
			returnString = "00:" + second;

		return returnString;
	}

	public void loaddata() {		
		// A page with fewer than five items first resets itemcount to 0, so two full pages leave
		// 10 and keep paging, while a last page of 3 leaves 3, and 3 % 5 != 0 sets nodata.
		if (itemcount % 5 != 0 || itemcount == 0 || itemcount == contentlimit) nodata = true;
		playlist.clear();
		// The table comes back as a flat list of title, id and duration repeated, so 15 strings
		// give 5 rows; integer division ignores any leftover strings.
		ArrayList<String> stored = db.getplaylist();
		String[] fields = stored.toArray(new String[stored.size()]);
		int count = 0;
		if (fields.length > 0) {
			count = fields.length / 3;
			int i = 0;
			for (int j = 1; j <= count; j++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_videotitle, fields[i]);
				i++;
				map.put(KEY_videoid, fields[i]);
				i++;
				map.put(KEY_videoduration, fields[i]);
				i++;
				playlist.add(map);
			}
			pb.setVisibility(View.GONE);
			// Lets the next arrival at the new bottom start another page fetch.
			preLast = 0;
			list.setVisibility(View.VISIBLE);
			// The first visible position and its top offset are read before the new adapter is set
			// and restored after it, so an appended page does not jump the list back to the top.
			int index = list.getFirstVisiblePosition();
			View v = list.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			adapter = new LazyAdapterVideo(getActivity(), playlist);			
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			list.setSelectionFromTop(index, top);
		} else {
			// An empty table hides the list and shows the no-data image.
			nodataimage.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
		}		
	}

		/**
		 * onPreExecute resets the paging state and empties the table and the lists, so each first
		 * load, including a retry, starts from page one.
		 */
		public class getyoutube extends AsyncTask<Void, Void, String> {
		protected void onPreExecute() {
			list.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			listcount = 0;
			preLast = 0;
			running = true;
			nodata = false;
			Tempvariable.firstsearch = 0;
			db.deleteplaylist();
			videolistid.clear();
			videolistduration.clear();
			videolisttitle.clear();
		}
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				String fetchUrl = Tempvariable.youtubeapi + "playlistItems?part=snippet&maxResults=5&playlistId=PL4A1DhIUCTdWxpTpPap64rj9jEbDi3L59&key=YOUR_API_KEY";
				HttpGet httpget = new HttpGet(fetchUrl);
				HttpResponse response = httpclient.execute(httpget,localContext);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;					
				// If running is cleared, reading stops early and the partial text usually fails to
				// parse in onPostExecute.
				while ((line = reader.readLine()) != null && running == true) {
					result += line;
				}
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ex) {result = ex.toString();}
			return result;
		}
		protected void onPostExecute(String result) {
			try {
				JSONObject jsonRootObject = new JSONObject(result);
			    // nextPageToken is absent on the last page, so paging stops there.
			    try {vnextpage = jsonRootObject.getString("nextPageToken");} catch (Exception ex) {nodata = true;}
				JSONArray jsonArray = jsonRootObject.optJSONArray("items");
				// The reset makes loaddata's count test see only this final short page.
				if (jsonArray.length() < 5) itemcount = 0;
				db.deleteplaylist();
				videolistid.clear();
				videolistduration.clear();
				videolisttitle.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					if (running == true) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						JSONObject snippet = jsonObject.getJSONObject("snippet");
						JSONObject resourceId = snippet.getJSONObject("resourceId");
						String newid = resourceId.getString("videoId");
						// Items with an empty videoId stay out of the lists but are still counted
						// in itemcount.
						if (!newid.equalsIgnoreCase("")) {
							videolisttitle.add(snippet.getString("title"));
							videolistid.add(resourceId.getString("videoId"));
						}
						itemcount = itemcount + 1;
					}
				}
				// Durations need a second request; getduration stores the page and refreshes the
				// list.
				new getduration().execute();
			} catch (Exception ex) {
				// A failed first page shows the no-data image, as an empty playlist does.
				nodataimage.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
			} 
		}
	}
		/**
		 * Takes the ids gathered by whichever page task ran last, asks the videos endpoint for
		 * their contentDetails, and on success appends the page to the table and reloads the list.
		 */
		public class getduration extends AsyncTask<Void, Void, String> {
			String videoid = "";
			protected void onPreExecute() {
				// Ids are joined with "%2C", the URL-encoded comma, which leaves a trailing
				// separator; ids a and b give "a%2Cb%2C".
				for (String i : videolistid) {videoid = videoid + i + "%2C";}			
			}
			protected String doInBackground(Void... params) {
				String result = "";
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpContext localContext = new BasicHttpContext();
					String fetchUrl = Tempvariable.youtubeapi + "videos?part=contentDetails&id="+ videoid+ "&key=YOUR_API_KEY";
					HttpGet httpget = new HttpGet(fetchUrl);
					HttpResponse response = httpclient.execute(httpget,localContext);
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					String line = null;
					while ((line = reader.readLine()) != null) {
						result += line;
					}
					httpclient.getConnectionManager().shutdown();
				} catch (Exception ex) {result = ex.toString();}
				return result;
			}
			protected void onPostExecute(String result) {
				try {
					JSONObject jsonRootObject = new JSONObject(result);
					JSONArray jsonArray = jsonRootObject.optJSONArray("items");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						JSONObject details = jsonObject.getJSONObject("contentDetails");
						// Durations are appended in response order, which is request order
						// without private and deleted videos. Their titles and ids are dropped, so
						// the three lists stay paired by index.
						while (!videolistid.get(i).equals(jsonObject.getString("id"))) {videolistid.remove(i); videolisttitle.remove(i);}
						videolistduration.add(timeHumanReadable(details.getString("duration")));
					}
					// The loop follows the durations, so an id at the end with no returned details
					// is not stored; for example, five ids with four details give four rows.
					for (int i = 0; i < videolistduration.size(); i++) {
						db.addplaylist(videolisttitle.get(i),videolistid.get(i),videolistduration.get(i));
					}
					// Enables paging from onScroll.
					Tempvariable.firstsearch = 1;
					footerview.setVisibility(View.GONE);					
					// Rebuilds the list from the whole table, which includes earlier pages added
					// by getyoutubenextpage.
					loaddata();
				} catch (Exception ex) {
					// The spinners stop; a failed first load shows the no-data image.
					footerview.setVisibility(View.GONE);
					pb.setVisibility(View.GONE);
					// firstsearch is still 0 when no page has been stored since the last first
					// load; a failure on a later page shows a toast instead.
					if (Tempvariable.firstsearch == 0) nodataimage.setVisibility(View.VISIBLE);
					else Toast.makeText(context.getApplicationContext(),"Unable to connect server! Please check your internet connection",Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		/**
		 * Unlike getyoutube it leaves the table alone, so getduration adds the new page after the
		 * rows already stored.
		 */
		public class getyoutubenextpage extends AsyncTask<Void, Void, String> {
			protected void onPreExecute() {
				footerview.setVisibility(View.VISIBLE);
				// onScroll cleared running before starting this task, and the read loop and item
				// loop need it true again.
				running = true;
				videolistduration.clear();
				videolisttitle.clear();
				videolistid.clear();
				}
				protected String doInBackground(Void... params) {
					String result = "";
					try {
						HttpClient httpclient = new DefaultHttpClient();
						HttpContext localContext = new BasicHttpContext();
						// vnextpage comes from the previous response and selects which page the
						// server returns.
						String fetchUrl = Tempvariable.youtubeapi + "playlistItems?part=snippet&maxResults=5&playlistId=PL4A1DhIUCTdWxpTpPap64rj9jEbDi3L59&key=YOUR_API_KEY&pageToken="+vnextpage;
						HttpGet httpget = new HttpGet(fetchUrl);
						HttpResponse response = httpclient.execute(httpget,localContext);
						BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
						String line = null;					
						while ((line = reader.readLine()) != null && running == true) {
							result += line;
						}
						httpclient.getConnectionManager().shutdown();
					} catch (Exception ex) {result = ex.toString();}
					return result;
				}
				protected void onPostExecute(String result) {
					try {
						JSONObject jsonRootObject = new JSONObject(result);
					    // As on the first page, a missing token sets nodata and ends paging after
					    // this page.
					    try {vnextpage = jsonRootObject.getString("nextPageToken");} catch (Exception ex) {nodata = true;}
						JSONArray jsonArray = jsonRootObject.optJSONArray("items");
						if (jsonArray.length() < 5) itemcount = 0;
						for (int i = 0; i < jsonArray.length(); i++) {
							if (running == true) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								JSONObject snippet = jsonObject.getJSONObject("snippet");
								JSONObject resourceId = snippet.getJSONObject("resourceId");
								String newid = resourceId.getString("videoId");
								if (!newid.equalsIgnoreCase("")) {
									videolisttitle.add(snippet.getString("title"));
									videolistid.add(resourceId.getString("videoId"));
								}
								itemcount = itemcount + 1;
							}
						}
						 new getduration().execute();								
					}catch (Exception ex) {
						// The footer spinner stops and the stored rows stay as they are.
						footerview.setVisibility(View.GONE);
						Toast.makeText(context.getApplicationContext(),"Unable to connect server! Please check your internet connection",Toast.LENGTH_SHORT).show();
					} 
				}
			}
}
