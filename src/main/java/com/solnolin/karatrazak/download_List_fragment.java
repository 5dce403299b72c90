/*
 * Shows a paged list of downloads fetched from the server, two fields per row, and prepares a
 * folder on external storage. loadlist empties the local download table and posts offset 0;
 * loadnextpage, started by the scroll listener at the bottom of the list, posts the next offset.
 * Each successful response is split into sn and title pairs and stored with db.adddownload.
 * loaddata then rebuilds the static downloadlist from the whole table and installs a new adapter.
 * Paging waits on the Tempvariable.firstsearch flag, which the development list fragment also
 * resets and sets.
 */
package com.solnolin.karatrazak;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class download_List_fragment extends Fragment {
	private Context context;
	ImageView nodata, nointernet;
	ProgressBar pb;
	public static String KEY_sn = "sn";
	public static String KEY_title = "title";
	/**
	 * Static, so every instance of this fragment shares one list; each map holds one row under
	 * KEY_sn and KEY_title.
	 */
	public static ArrayList<HashMap<String, String>> downloadlist = new ArrayList<HashMap<String, String>>();
	LazyAdapterdownloads adapter;
	ListView list;
	RelativeLayout footerview;
	public int loaddata = 0;
	/**
	 * Offset posted as item: 0 for the first page, raised by 10 for each next page and lowered by
	 * 10 when a next page cannot connect.
	 */
	public int limit = 0;
	/**
	 * Total item count at which the last page request fired; 0 lets the next bottom reach fire
	 * again.
	 */
	private int preLast=0;
	private int listcount = 0;
	ConnectionDetecter cd;
	public DatabaseHandler db;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.downloadlist_list,
				container, false);
		try {
			list = (ListView) rootView.findViewById(R.id.list);
			nodata = (ImageView) rootView.findViewById(R.id.nodata);
			nointernet = (ImageView) rootView.findViewById(R.id.nointernet);
			pb = (ProgressBar) rootView.findViewById(R.id.pb);
			context = getActivity();
			db = new DatabaseHandler(context);
			cd = new ConnectionDetecter(context);
			// Added as the list's footer but kept hidden until loadnextpage runs.
			footerview = (RelativeLayout) getActivity().getLayoutInflater()
					.inflate(R.layout.footerview, null);
			  list.addFooterView(footerview);
			  footerview.setVisibility(View.GONE);
			  list.setOnScrollListener(new AbsListView.OnScrollListener() {
			        @Override
			        public void onScroll(AbsListView view,
			                int firstVisibleItem, int visibleItemCount,
			                int totalItemCount) {
			            // Determine whether the last item is visible.
			            final int lastItem = firstVisibleItem + visibleItemCount;

			            // The footer is part of totalItemCount, so this holds when the last
			            // position is visible, e.g. first 3 plus 6 visible equals 9 of 9.
			            if(lastItem == totalItemCount) {
			                if(preLast!=lastItem){
			                    //to avoid multiple calls for last item
			                    preLast = lastItem;
			                    listcount+=9;
			                    // Paging runs only after a first page succeeded. loadlist sets
			                    // firstsearch to 0 before it starts, and only a successful first
			                    // page sets it to 1.
			                    if(Tempvariable.firstsearch==1){
			                        	if (cd.isConnectingToInternet()) {
											 nointernet.setVisibility(View.GONE);
											 nodata.setVisibility(View.GONE);
											new loadnextpage().execute();
										} else {
											nointernet.setVisibility(View.VISIBLE);
											Toast.makeText(context.getApplicationContext(),
													"Please make sure your internet connection is active",
													Toast.LENGTH_SHORT).show();
										}	
			                        
			                    } 

			                }
			            }
			        }

			        @Override
			        public void onScrollStateChanged(AbsListView view,
			                int scrollState) {

			        }

			    });
			// A tap reloads from offset 0, since loadlist clears the table and resets limit.
			nointernet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (cd.isConnectingToInternet()) {
						 nointernet.setVisibility(View.GONE);
						 nodata.setVisibility(View.GONE);
						new loadlist().execute();
					} else {
						nointernet.setVisibility(View.VISIBLE);
						Toast.makeText(context.getApplicationContext(),
								"Please make sure your internet connection is active",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			// Without a connection only the image and a toast appear; loading waits for a tap on
			// the image.
			if (cd.isConnectingToInternet()) {
				 nointernet.setVisibility(View.GONE);
				 nodata.setVisibility(View.GONE);
				new loadlist().execute();
			} else {
				nointernet.setVisibility(View.VISIBLE);
				Toast.makeText(context.getApplicationContext(),
						"Please make sure your internet connection is active",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// On a setup failure the stack trace is toasted and the view is returned at once, so
			// the storage folder below is never made.
			Toast.makeText(context, "" + Log.getStackTraceString(e),
					Toast.LENGTH_LONG).show();
			return rootView;
		}
// Creating Folder
		try {
			// The base folder is made first because mkdir creates only one level and the audio
			// folder sits inside it.
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/" + Tempvariable.foldername);
			if (!folder.exists()) {
				folder.mkdir();
			}
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/" + Tempvariable.foldername + "/audio");			
			// The .nomedia file tells the Android media scanner to skip the folder. It is written
			// only when the audio folder is newly made, so deleting the file alone does not bring
			// it back.
			if (!f.exists()) {
				f.mkdir();

				File nomedia = new File(Environment
						.getExternalStorageDirectory()
						+ "/" + Tempvariable.foldername + "/audio/.nomedia");
				try {
					nomedia.createNewFile();
				} catch (IOException e) {				
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

		}
		// Reached even when folder creation threw, since that catch is empty.
		return rootView;
	}

	public void loaddata() {
		downloadlist.clear();
		// The stored fields come back flat and are read in pairs, taken as sn then title.
		ArrayList<String> stored = db.getdownload();
		final String[] fields = stored.toArray(new String[stored.size()]);
		if (fields.length > 0) {
			int count = 1;
			// Integer division drops an odd tail: 5 fields give 2 rows, and the last field is
			// ignored.
			int loopcount = fields.length / 2;
			int i = 0;
			while (count <= loopcount) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_sn, fields[i]);
				i++;
				map.put(KEY_title, fields[i]);
				i++;
				downloadlist.add(map);
				count++;
			}
			
			 pb.setVisibility(View.GONE);
			 // Reset so that reaching the bottom of the rebuilt list can request another page.
			 preLast=0;
			 list.setVisibility(View.VISIBLE);
			 // The first visible row and its offset are read before the new adapter is set and
			 // restored after it, so appending a page does not jump the list to the top.
			 int index = list.getFirstVisiblePosition();
	         View v = list.getChildAt(0);
	         int top = (v == null) ? 0 : v.getTop();
			  adapter = new LazyAdapterdownloads(getActivity(), downloadlist);
			  list.setAdapter(adapter);
			  adapter.notifyDataSetChanged();
			  list.setSelectionFromTop(index, top);
		} else {
			 footerview.setVisibility(View.GONE);
			 nodata.setVisibility(View.VISIBLE);
			 pb.setVisibility(View.GONE);
			 list.setVisibility(View.GONE);
		}
	}

	// Loads the first page of the download list
	public class loadlist extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Clearing first means a fresh load replaces stored rows rather than adding to them;
			// if the request fails, the table stays empty.
			db.deletedownload();
			list.setVisibility(View.GONE);
			 pb.setVisibility(View.VISIBLE);
			 // Unlike the development list, nodata is not hidden here; the tap handler and
			 // onCreateView hide it before starting this task.
			 listcount = 0;
			 preLast = 0;
			 limit = 0;
			 // Shared with the development list, so starting this load also closes paging there
			 // until a first page succeeds.
			 Tempvariable.firstsearch=0;

		} // - end of onPreExecute

		protected String doInBackground(String... params) {
			try {
				// -----------------request server------------
				String link = Tempvariable.weblink + "getdownloadlist.php";

				// Form encoded as item=<limit>, e.g. item=0 for the first page.
				String data = URLEncoder.encode("item", "UTF-8") + "="
						+ URLEncoder.encode("" + limit, "UTF-8");
				URL url = new URL(link);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				// readLine drops line breaks, so all lines are joined before splitting.
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}
				wr.close(); reader.close();
				return sb.toString();
			} catch (Exception e) {
				// The fixed text lacks the %:personal marker, so it falls into the no-data branch
				// below.
				return "Unable to connect server! Please check your internet connection";
			}
		} // - end of doInBackground

		protected void onPostExecute(String result) {
			// Exceptions from parsing or from the views are caught and toasted with their stack
			// trace instead of ending the app.
			try {
			if (result.contains("%:personal")) {
				String ss[] = result.split("%:");
				int count = 1;
				// Pieces are read in pairs; e.g. 5 pieces give (5-1)/2 = 2 rows from pieces 0 to
				// 3, and the last piece is not stored.
				int loopcount = (ss.length - 1) / 2;
				int i = -1;
				while (count <= loopcount) {
					i++;
					String sn = ss[i];
					i++;
					String name = ss[i];
					db.adddownload(sn, name);
					count++;
				}
				// Set only after the rows are stored; loaddata then resets preLast, so scrolling
				// to the bottom can fetch the next page.
				Tempvariable.firstsearch=1;
				footerview.setVisibility(View.GONE);
				loaddata();	
			} else {
				// Any response without the marker shows the no-data image and keeps firstsearch at
				// 0, so no next page is requested.
				nodata.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				footerview.setVisibility(View.GONE);
			}
			} catch (Exception e) {
				Toast.makeText(context, "" + Log.getStackTraceString(e),Toast.LENGTH_LONG).show();
			}
			
		}

	} // - end of Asynctask

	// Loads the next page of the download list
	public class loadnextpage extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			footerview.setVisibility(View.VISIBLE);
			// Raised here because onPreExecute runs before doInBackground reads limit; the first
			// next page sends item=10.
			limit+=10;
			
		} // - end of onPreExecute

		protected String doInBackground(String... params) {
			try {
				// -----------------request server------------
				String link = Tempvariable.weblink + "getdownloadlist.php";

				String data = URLEncoder.encode("item", "UTF-8") + "="
						+ URLEncoder.encode("" + limit, "UTF-8");
				URL url = new URL(link);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}
				wr.close(); reader.close();
				return sb.toString();
			} catch (Exception e) {
				return "Unable to connect server! Please check your internet connection";
			}
		} // - end of doInBackground

		protected void onPostExecute(String result) {
			
			// Parsing matches loadlist; new pairs are added to the table, and loaddata redraws
			// every stored row, not just this page.
			if (result.contains("%:personal")) {
				String ss[] = result.split("%:");
				int count = 1;
				int loopcount = (ss.length - 1) / 2;
				int i = -1;
				while (count <= loopcount) {
					i++;
					String sn = ss[i];
					i++;
					String name = ss[i];
					db.adddownload(sn, name);
					count++;
				}
				footerview.setVisibility(View.GONE);
				loaddata();
			} else {
				// A response with neither the marker nor the failure prefix keeps the raised
				// offset, so the next request moves past it.
				footerview.setVisibility(View.GONE);
				// A failed request gives its offset back and shows nointernet, whose tap loads the list anew.
				if (result.startsWith("Unable to connect server!")) {
					limit -= 10;
					nointernet.setVisibility(View.VISIBLE);
					Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
				}
			}
			
	}
} // - end of AsyncTask
}
