/*
 * Shows a paged list of development entries fetched from the server, with four text fields per
 * row. loadlist empties the local table, posts offset 0 and stores the parsed rows through
 * db.adddev. When the scroll listener sees the bottom of the list, loadnextpage posts the next
 * offset and adds its rows to the same table. After either task succeeds, loaddata rebuilds
 * developmentlist from the whole stored table and installs a new adapter, so the list always shows
 * the database, not the last response. Paging is gated by the shared Tempvariable.firstsearch
 * flag; limit and preLast hold this fragment's paging state.
 */
package com.solnolin.karatrazak;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class developmentinitiatitve_fragment extends Fragment {
	private Context context;
	ImageView nodata, nointernet;
	ProgressBar pb;
	public static String KEY_sn = "sn";
	public static String KEY_heading = "name";
	public static String KEY_message = "mobile";
	public static String KEY_play = "play";
	/**
	 * Static, so every instance of this fragment fills and reads the same list; each map holds one
	 * row under the four KEY_ names.
	 */
	public static ArrayList<HashMap<String, String>> developmentlist = new ArrayList<HashMap<String, String>>();
	LazyAdapterdeveloperintiative adapter;
	ListView list;
	RelativeLayout footerview;
	public int loaddata = 0;
	/**
	 * Offset posted as item: 0 for the first page, plus 10 for each next page, minus 10 again when
	 * a next page fails to connect.
	 */
	public int limit = 0;
	/**
	 * Total item count at which the last page request fired; 0 means none has fired since the last
	 * rebuild.
	 */
	private int preLast=0;
	private int listcount = 0;
	ConnectionDetecter cd;
	public DatabaseHandler db;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.developmentintiative_list,
				container, false);
		try {
			list = (ListView) rootView.findViewById(R.id.list);
			nodata = (ImageView) rootView.findViewById(R.id.nodata);
			nointernet = (ImageView) rootView.findViewById(R.id.nointernet);
			pb = (ProgressBar) rootView.findViewById(R.id.pb);
			context = getActivity();
			db = new DatabaseHandler(context);
			cd = new ConnectionDetecter(context);
			// The footer is hidden until a next page is in flight; loadnextpage shows it and both
			// tasks hide it again.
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

			            // The footer counts toward totalItemCount, so this holds once the last
			            // position is on screen, e.g. first 5 plus 7 visible equals 12 of 12.
			            if(lastItem == totalItemCount) {
			                if(preLast!=lastItem){
			                    //to avoid multiple calls for last item
			                    preLast = lastItem;
			                    listcount+=9;
			                    // firstsearch is 1 only after a first page has been stored, so no
			                    // next page is requested while loadlist is pending or after it
			                    // failed.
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
			// A tap always restarts from the first page, because loadlist resets limit and clears
			// the stored rows.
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
			// Without a connection only the image and a toast appear, and nothing loads until the
			// image is tapped.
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
			// A failure while wiring the views is shown as a long toast holding the full stack
			// trace, and the partly set up view is still returned.
			Toast.makeText(context, "" + Log.getStackTraceString(e),
					Toast.LENGTH_LONG).show();
		}
		return rootView;
	}

	public void loaddata() {
		// developmentlist is static and shared by every instance. It is cleared so rows are not
		// duplicated on rebuild.
		developmentlist.clear();
		// The stored fields come back flat and are read in groups of four, taken as sn, heading,
		// message and play.
		ArrayList<String> stored = db.getdev();
		final String[] fields = stored.toArray(new String[stored.size()]);
		if (fields.length > 0) {
			int count = 1;
			// Integer division drops a tail: 10 fields give 2 rows, and the last 2 fields are
			// ignored.
			int loopcount = fields.length / 4;
			int i = 0;
			while (count <= loopcount) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_sn, fields[i]);
				i++;
				map.put(KEY_heading, fields[i]);
				i++;
				map.put(KEY_message, fields[i]);
				i++;
				map.put(KEY_play, fields[i]);
				i++;
				developmentlist.add(map);
				count++;
			}
			
			 pb.setVisibility(View.GONE);
			 // Reset so that reaching the bottom of the rebuilt list can fire another page
			 // request.
			 preLast=0;
			 list.setVisibility(View.VISIBLE);
			 // The first visible row and its offset are read before the new adapter replaces the
			 // old one, then restored, so the user keeps their place as rows are added.
			 int index = list.getFirstVisiblePosition();
	         View v = list.getChildAt(0);
	         int top = (v == null) ? 0 : v.getTop();
			  adapter = new LazyAdapterdeveloperintiative(getActivity(), developmentlist);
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

	// Loads the first page of the development list
	public class loadlist extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Stored rows are dropped before the request, so a fresh load replaces them and never
			// merges; if the request fails, the table stays empty.
			db.deletedev();
			list.setVisibility(View.GONE);
			 pb.setVisibility(View.VISIBLE);
			 nodata.setVisibility(View.GONE);
			 listcount = 0;
			 preLast = 0;
			 limit = 0;
			 // Closes the paging gate until this first page is stored. The flag lives on
			 // Tempvariable, so the download list fragment reads and sets the same flag.
			 Tempvariable.firstsearch=0;

		} // - end of onPreExecute

		protected String doInBackground(String... params) {
			try {
				// -----------------request server------------
				String link = Tempvariable.weblink + "getdevelopmentlist.php";

				// The body is form encoded as item=<limit>, e.g. item=0 here and item=10 for the
				// second page.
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
				// readLine strips line breaks, so a multi-line response is joined into one string
				// before it is split.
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
				// Any failure, from building the URL to reading, becomes this fixed text. It lacks
				// the marker, so onPostExecute treats it as no data.
				return "Unable to connect server! Please check your internet connection";
			}
		} // - end of doInBackground

		protected void onPostExecute(String result) {
			// Only a response containing the %:personal marker is parsed. Pieces are read in
			// fours; e.g. 9 pieces give (9-1)/4 = 2 rows from pieces 0 to 7, and the last piece is
			// not stored.
			if (result.contains("%:personal")) {
				String ss[] = result.split("%:");
				int count = 1;
				int loopcount = (ss.length - 1) / 4;
				int i = -1;
				while (count <= loopcount) {
					i++;
					String sn = ss[i];
					i++;
					String heading = ss[i];
					i++;
					String message = ss[i];
					i++;
					String play = ss[i];
					db.adddev(sn, heading, message, play);
					count++;
				}
				// Paging opens only after the first page is stored; loaddata then resets preLast,
				// so the next bottom reach requests a page.
				Tempvariable.firstsearch=1;
				footerview.setVisibility(View.GONE);
				loaddata();	
			} else {
				// Any other response, including the connection failure text, shows the no-data
				// image and leaves firstsearch at 0, so scrolling requests nothing.
				nodata.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				footerview.setVisibility(View.GONE);
			}
		}

	} // - end of AsyncTask

	// Loads the next page of the development list
	public class loadnextpage extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			footerview.setVisibility(View.VISIBLE);
			// The offset is raised before doInBackground reads it, so the first next page sends
			// item=10, the one after item=20.
			limit+=10;
			
		} // - end of onPreExecute

		protected String doInBackground(String... params) {
			try {
				// -----------------request server------------
				String link = Tempvariable.weblink + "getdevelopmentlist.php";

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
			
			// Parsed rows are added to the stored table, and loaddata redraws every stored row, so
			// the list grows by this page.
			if (result.contains("%:personal")) {
				String ss[] = result.split("%:");
				int count = 1;
				int loopcount = (ss.length - 1) / 4;
				int i = -1;
				while (count <= loopcount) {
					i++;
					String sn = ss[i];
					i++;
					String heading = ss[i];
					i++;
					String message = ss[i];
					i++;
					String play = ss[i];
					db.adddev(sn, heading, message, play);
					count++;
				}
				footerview.setVisibility(View.GONE);
				loaddata();
			} else {
				// A response with neither the marker nor the failure prefix keeps the raised
				// offset, so the next request asks past it.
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
