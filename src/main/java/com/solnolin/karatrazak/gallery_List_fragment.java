/*
 * Shows a paged gallery list, ten entries per request, that is fetched from the server and kept in
 * the local database. The list is rebuilt from the database each time. A loadlist task clears the
 * stored rows, resets paging state and posts offset 0. When it succeeds it saves the id/title
 * pairs, sets Tempvariable.firstsearch to 1 and calls loaddata. After that, scrolling to the end
 * runs loadnextpage, which raises limit by ten and appends the next reply's pairs to the same
 * table. loaddata then redraws every stored row and keeps the scroll position.
 */
package com.solnolin.karatrazak;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class gallery_List_fragment extends Fragment {
	public static String KEY_id = "sn";
	public static String KEY_title = "title";
	/**
	 * Static, so every instance of this fragment shares one list; loaddata empties and refills it,
	 * and the adapter is built on it.
	 */
	public static ArrayList<HashMap<String, String>> gallerylist = new ArrayList<HashMap<String, String>>();
	ListView list;
	LazyAdapterImageList adapter;
	private Context context;
	ConnectionDetecter cd;
	public DatabaseHandler db;
	ImageView nodata, nointernet;
	public int loaddata = 0;
	/**
	 * Offset posted as "item": 0 for a fresh load, plus 10 for each next-page request, minus 10
	 * again when that request cannot reach the server.
	 */
	public int limit = 0;
	RelativeLayout footerview;
	/**
	 * End position that last triggered a next-page request; onScroll fires many times while the
	 * end stays in view, and this stops repeat requests.
	 */
	private int preLast = 0;
	private int listcount = 0;
	ProgressBar pb;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gallery_list, container, false);
		try {
			list = (ListView) rootView.findViewById(R.id.list);
			nodata=(ImageView) rootView.findViewById(R.id.nodata);
			nointernet=(ImageView) rootView.findViewById(R.id.nointernet);
			pb= (ProgressBar) rootView.findViewById(R.id.pb);
			context = getActivity();
			db = new DatabaseHandler(context);
			cd = new ConnectionDetecter(context);
			
			//footerview layout
			footerview = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
			list.addFooterView(footerview);
			// The footer stays hidden until a next-page request shows it.
			footerview.setVisibility(View.GONE);
			
			//Loading more data while scrolling
			list.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
					//Checking whether the end of the list was reached
					int lastItem = firstVisibleItem + visibleItemCount;
					// End reached when the visible range covers every item, e.g. first 5 + 10
					// visible = 15 of 15 total.
					if (lastItem == totalItemCount) {
						if (preLast != lastItem) {
							preLast = lastItem;
							listcount = listcount + 9;
							//Only load more after the first page has been loaded
							if (Tempvariable.firstsearch == 1) {
								if (cd.isConnectingToInternet()) {
									nointernet.setVisibility(View.GONE);
									nodata.setVisibility(View.GONE);
									new loadnextpage().execute();	
								}
								else {
									nointernet.setVisibility(View.VISIBLE);
									Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active" ,Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			});

			//Retry loading when the no-internet image is tapped
			nointernet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (cd.isConnectingToInternet()) {
						nointernet.setVisibility(View.GONE);
						nodata.setVisibility(View.GONE);
						new loadlist().execute();
					}
					else {
						nointernet.setVisibility(View.VISIBLE);
						Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active" ,Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			//First data loading
			if (cd.isConnectingToInternet()) {
				nointernet.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				new loadlist().execute();
			}
			else {
				nointernet.setVisibility(View.VISIBLE);
				Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active" ,Toast.LENGTH_SHORT).show();
			}			
		} 
		catch (Exception e) {
			Toast.makeText(context, Log.getStackTraceString(e), Toast.LENGTH_LONG).show();
		}
		return rootView;
	}

	//Loading data from database
	public void loaddata() {
		// The database holds every page fetched so far, so the list is rebuilt whole rather than
		// appended to.
		gallerylist.clear();
		ArrayList<String> stored = db.getimagegalley();
		String[] fields = stored.toArray(new String[stored.size()]);
		
		//Checking database has data
		if (fields.length > 0) {
			int count = fields.length;
			int counter = 0;
			// Fields are stored as id, title pairs, so 6 fields give 3 rows; an odd last field is
			// left out.
			int rowcount = count / 2;
			for (int i = 1; i <= rowcount; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_id, fields[counter]);
				++counter;
				map.put(KEY_title, fields[counter]);
				++counter;
				gallerylist.add(map);
			}
			
			//Updating UI with recent data
			pb.setVisibility(View.GONE);
			// Reset so the next arrival at the end of the longer list triggers a request even if
			// its position matches the old one.
			preLast = 0;
			list.setVisibility(View.VISIBLE);
			// setAdapter scrolls the list back to the top, so the first visible row and its pixel
			// offset are saved here and restored afterwards.
			int position = list.getFirstVisiblePosition();
			View v = list.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			adapter = new LazyAdapterImageList(getActivity(), gallerylist);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			list.setSelectionFromTop(position, top);		
		}
		//No data found then display empty layout
		else {
			footerview.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
		}
	}

	//Background AsyncTask for loading data
	public class loadlist extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Stored rows are deleted and the paging counters reset so that a fresh load replaces,
			// rather than extends, what is shown.
			db.deleteimagegalley();
			list.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			listcount = 0;
			preLast = 0;
			limit = 0;
			Tempvariable.firstsearch = 0;
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				String link = Tempvariable.weblink + "getimagegallery.php";
				// Posts "item=<offset>" as a form body; with limit just reset, this always sends
				// 0.
				String data = URLEncoder.encode("item", "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(limit), "UTF-8");
				URL url = new URL(link);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
				// get the output
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				wr.close(); reader.close();
				result = sb.toString();
			} catch (Exception e) {
				// Any failure returns this message instead of null, so onPostExecute can always
				// call contains on it; the message lacks the marker and takes the else branch.
				result = "Unable to connect server! Please check your internet connection";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			// Only a reply containing the marker is parsed. Splitting on "%:" and leaving one
			// token out of the count pairs the rest, e.g. 5 tokens give (5-1)/2 = 2 pairs from
			// indices 0–1 and 2–3.
			if (result.contains("%:personal")) {
				String[] values = result.split("%:");
				int length = values.length;
				int valuelength = (length - 1) / 2;
				int k = -1;
				for (int i = 1; i <= valuelength; i++) {
					db.addimagegalley(values[++k], values[++k]);
				}
				Tempvariable.firstsearch = 1;
				footerview.setVisibility(View.GONE);
				loaddata();
			}
			else {
				nodata.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				footerview.setVisibility(View.GONE);
			}
		}
	}

	//Background AsyncTask for loading the next page of data
	public class loadnextpage extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			footerview.setVisibility(View.VISIBLE);
			// Raised before doInBackground reads it, so the first next page posts 10, the second
			// 20.
			limit = limit + 10;
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				String link = Tempvariable.weblink + "getimagegallery.php";
				String data = URLEncoder.encode("item", "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(limit), "UTF-8");
				URL url = new URL(link);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
				// get the output
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				wr.close(); reader.close();
				result = sb.toString();
			} catch (Exception e) {
				result = "Unable to connect server! Please check your internet connection";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike loadlist, nothing is deleted first, so these pairs are added to earlier pages
			// and loaddata shows them all.
			if (result.contains("%:personal")) {
				String[] values = result.split("%:");
				int length = values.length;
				int valuelength = (length - 1) / 2;
				int k = -1;
				for (int i = 1; i <= valuelength; i++) {
					db.addimagegalley(values[++k], values[++k]);
				}
				footerview.setVisibility(View.GONE);
				loaddata();
			}
			else {
				footerview.setVisibility(View.GONE);
				// A failed request gives its offset back and shows nointernet, whose tap loads the list anew.
				if (result.startsWith("Unable to connect server!")) {
					limit -= 10;
					nointernet.setVisibility(View.VISIBLE);
					Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
