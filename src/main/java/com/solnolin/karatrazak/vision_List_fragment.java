/*
 * Shows a list of records fetched from a server script, keeps them in a local database table, and
 * rebuilds the ListView from that table after each fetch. onCreateView wires the views, a scroll
 * listener and a retry tap, then starts loadlist if a connection is detected. loadlist empties the
 * table, posts offset 0, stores the parsed records and calls loaddata. Once that first load
 * succeeds, reaching the list's end runs loadnextpage, which posts the next offset and adds to the
 * same table. The tasks and the listener share limit, preLast, the static visionlist and
 * Tempvariable.firstsearch.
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

public class vision_List_fragment extends Fragment{
	public int loaddata=0;
	
	 public static String KEY_sn = "sn";
	 public static String KEY_title = "title";
	 public static String KEY_discription = "discription";
	
	 ConnectionDetecter cd;
	 ListView list;
	 ImageView nodata;
	  ImageView nointernet;
	 public static ArrayList<HashMap<String, String>> visionlist = new ArrayList<HashMap<String, String>>();
	 public DatabaseHandler db;
	 LazyAdaptervision adapter;
	 /**
	  * Offset posted as the item parameter: 0 for a full load, raised by 10 before each page
	  * request.
	  */
	 public int limit=0;
	 private Context context;
	 RelativeLayout footerview;
	 ProgressBar pb;
	
	 /**
	  * Row count at which the end of the list was last reached; onScroll fires repeatedly at the
	  * same position, and this stops a repeat request until the count changes or is reset.
	  */
	 private int preLast=0;
	 private int listcount=0;
	
	public vision_List_fragment() {
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.vision_list, container,
				false);
		
		try{
		list = (ListView) rootView.findViewById(R.id.list);
		nodata = (ImageView) rootView.findViewById(R.id.nodata);
		nointernet = (ImageView) rootView.findViewById(R.id.nointernet);
		pb=(ProgressBar)rootView.findViewById(R.id.pb);
		context=getActivity();
		db = new DatabaseHandler(context);
		cd=new ConnectionDetecter(context);
		
		// The footer is inflated without a parent and added before any adapter is set, which older
		// Android versions require; it stays hidden except while a page is loading.
		footerview=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
		list.addFooterView(footerview);
		footerview.setVisibility(View.GONE);
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
	
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
		
				// totalItemCount includes the footer row, so with firstVisibleItem 0, 8 visible
				// and 8 in total, lastItem is 8 and the end is treated as reached.
				final int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					if (preLast != lastItem) { 
						preLast = lastItem;
						listcount+=9;
						// firstsearch is 0 while loadlist runs, so scrolling during the first load
						// cannot start a second page request.
						if(Tempvariable.firstsearch==1)//If first loading is over then enable the load more button
						{	
							
							  if(cd.isConnectingToInternet())
								{
								  nointernet.setVisibility(View.GONE);
									nodata.setVisibility(View.GONE);
									new loadnextpage().execute();
								}
								else
								{
									nointernet.setVisibility(View.VISIBLE);									
									Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active", Toast.LENGTH_SHORT)
											.show();
								} 
						}						
					}
				}
				
			}
		});
		
		
		// Tapping the no-internet image retries a full load from offset 0, not the page that
		// failed.
		nointernet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cd.isConnectingToInternet())
				{
				  nointernet.setVisibility(View.GONE);
				  nodata.setVisibility(View.GONE);
				  new loadlist().execute();
				}
				else
				{
					nointernet.setVisibility(View.VISIBLE);					
					Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active", Toast.LENGTH_SHORT)
							.show();
				} 
				
			}
		});
		
		// The first load starts as soon as the view is created, or the no-internet image is shown
		// instead.
		if(cd.isConnectingToInternet())
		{
		    nointernet.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			new loadlist().execute();
		}
		else
		{
			nointernet.setVisibility(View.VISIBLE);
			
			Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active", Toast.LENGTH_SHORT)
					.show();
		} 
		}catch(Exception e)
		{
			Toast.makeText(context, Log.getStackTraceString(e), Toast.LENGTH_LONG).show();	
		}
		
		return rootView;
	}
	


	 public void loaddata(){
		 
		 // visionlist is static, so it is shared by every instance of this fragment and must be
		 // cleared before refilling.
		 visionlist.clear();

			ArrayList<String> stored = db.getvision();

			String[] fields = new String[stored.size()];

			fields = stored.toArray(fields);

			if (fields.length > 0) {
				HashMap<String, String> map;
				
				// The table comes back as one flat array of sn, title, description triples; 10
				// strings give 3 records and the leftover string is ignored.
				int count=(fields.length/3);//Records Count

				int k=0;
				for(int i=1;i<=count;i++)
				{
					
				map = new HashMap<String, String>();
				map.put(KEY_sn, fields[k++]);
				map.put(KEY_title, fields[k++]);
				map.put(KEY_discription, fields[k++]);

				visionlist.add(map);

				
					
				}

				pb.setVisibility(View.GONE);
				// Resetting preLast lets the next arrival at the list's end trigger a request even
				// if the row count matches the previous one.
				preLast=0;
				list.setVisibility(View.VISIBLE);
				// The first visible position and its pixel offset are read before the adapter is
				// replaced and restored after, so adding a page does not jump the list back to the
				// top.
				int position = list.getFirstVisiblePosition();
				View v = list.getChildAt(0);
				int offset = (v == null) ? 0 : v.getTop();
				
				
				adapter = new LazyAdaptervision(getActivity(), visionlist);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				list.setSelectionFromTop(position, offset);
				
			} else {   footerview.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);	
				list.setVisibility(View.GONE);
			}
		 
	 }

		public class loadlist extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				// A full reload empties the local table first; loadnextpage adds to it, and
				// loaddata() rebuilds the whole list from the table each time.
				db.deletevision();
				list.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);				
				nodata.setVisibility(View.GONE);
				
				listcount=0;
				preLast=0;
				limit=0;
				Tempvariable.firstsearch=0;
			}

			@Override
			protected String doInBackground(String... arg0) {
				String result;
				String data="";

				try {
										
					// The offset goes as a form-encoded body; setDoOutput(true) makes an HTTP
					// URLConnection send it as a POST.
					String link = Tempvariable.weblink + "getvisionlist.php";
					
					data = URLEncoder.encode("item", "UTF-8") + "="
							+ URLEncoder.encode(limit+"", "UTF-8");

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

					result = sb.toString();
				} catch (Exception e) {
					// Any failure, including no network or a bad URL, becomes this fixed message,
					// which lacks the marker checked in onPostExecute.
					result = "Unable to connect server! Please check your internet connection";
				}
				return result;
			}

			protected void onPostExecute(String result) {

				

				// Only a response holding "%:personal" is parsed; it is split on "%:", and with 7
				// pieces count is (7-1)/3 = 2, so pieces 0 to 5 become two records and the last
				// piece is dropped.
				if (result.contains("%:personal")) {
					String[] got = result.split("%:");

					int count=((got.length-1)/3);//Items Count

					int k=-1;
					for(int i=1;i<=count;i++)
					{
						// The pre-increments run left to right, so each call receives three
						// consecutive pieces as sn, title and description.
						db.addvision(got[++k],got[++k],got[++k]);
					}
					
					// Setting firstsearch to 1 is what lets the scroll listener start page
					// requests.
					Tempvariable.firstsearch=1;					
					footerview.setVisibility(View.GONE);
					loaddata();

				} else {
					// On failure or an unexpected reply firstsearch stays 0, so scrolling will not
					// request pages until a full load succeeds.
					nodata.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
					footerview.setVisibility(View.GONE);
				}

			}
		}

		public class loadnextpage extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				// The footer acts as the loading indicator while the page request runs.
				footerview.setVisibility(View.VISIBLE);
				// The offset is raised before the request, so page requests send item=10, then 20,
				// then 30; loadlist resets it to 0.
				limit=limit+10;
			}

			@Override
			protected String doInBackground(String... arg0) {
				String result;
				String data="";

				try {
										
					String link = Tempvariable.weblink + "getvisionlist.php";
					
					data = URLEncoder.encode("item", "UTF-8") + "="
							+ URLEncoder.encode(limit+"", "UTF-8");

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

					result = sb.toString();
				} catch (Exception e) {
					result = "Unable to connect server! Please check your internet connection";
				}
				return result;
			}

			protected void onPostExecute(String result) {

				

				// Parsing matches loadlist, but the rows are added to those already stored, so
				// loaddata shows old and new records together.
				if (result.contains("%:personal")) {
					String[] got = result.split("%:");

					int count=((got.length-1)/3);//Items Count

					int k=-1;
					for(int i=1;i<=count;i++)
					{
						db.addvision(got[++k],got[++k],got[++k]);
					}
					
					footerview.setVisibility(View.GONE);
					loaddata();

				} else {
					// A reply without the marker but not a connection failure only hides the
					// footer; limit keeps its raised value, so the next request asks for the
					// following offset.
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
