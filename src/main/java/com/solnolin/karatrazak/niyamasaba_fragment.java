/*
 * onCreateView starts loadlist when a network is up, and the no-internet image retries it on tap.
 * loadlist empties the niyamasabha table, posts to getniyamasabhalist.php, and on a reply holding
 * the marker stores each four-field group before loaddata reads the table back into the static
 * niyamasabhalist and binds LazyAdapterniyamasaba. Any other reply, including the connection
 * failure message, shows the no-data image.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the niyamasabha list, loaded in one request with no paging. The rows are stored in the
 * database and then read back for display.
 */
public class niyamasaba_fragment extends Fragment {
	public static String KEY_sn = "sn";
	public static String KEY_heading = "heading";
	public static String KEY_message = "message";
	public static String KEY_play = "play";
	/**
	 * Shared by every instance; loaddata clears it before each refill, so rows from an earlier
	 * load do not remain.
	 */
	public static ArrayList<HashMap<String, String>> niyamasabhalist = new ArrayList<HashMap<String, String>>();
	LazyAdapterniyamasaba adapter;
	ListView list;
	public Context context;
	ConnectionDetecter cd;
	public DatabaseHandler db;
	ImageView nodata, nointernet;
	ProgressBar pb;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.niyamasaba_list, container, false);
		try {
			list = (ListView) rootView.findViewById(R.id.list);
			nodata=(ImageView) rootView.findViewById(R.id.nodata);
			nointernet=(ImageView) rootView.findViewById(R.id.nointernet);
			pb= (ProgressBar) rootView.findViewById(R.id.pb);
			context = getActivity();
			db = new DatabaseHandler(context);
			cd = new ConnectionDetecter(context);
			
			// onclick internet
			nointernet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retries with the same steps as the first load, once the connection is back.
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
			
			// initialize load first time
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

	public void loaddata() {
		niyamasabhalist.clear();
		ArrayList<String> stored = db.getniyamasabha();
		String[] fields = stored.toArray(new String[stored.size()]);

		// The database returns a flat list of sn, heading, message, play.
		if (fields.length > 0) {
			int counter = 0;
			// fields.length / 4 rows; 8 fields give 2 rows with counter running 0 to 7, and a
			// leftover partial group is ignored.
			for (int i = 1; i <= fields.length / 4; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_sn, fields[counter++]);
				map.put(KEY_heading, fields[counter++]);
				map.put(KEY_message, fields[counter++]);
				map.put(KEY_play, fields[counter++]);
				niyamasabhalist.add(map);
			}
			// Reached only when the table had rows; otherwise the no-data image replaces the list.
			pb.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			adapter = new LazyAdapterniyamasaba(getActivity(), niyamasabhalist);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else {
			nodata.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
		}
	}

	public class loadlist extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Empties the table on the main thread before the request, so stored rows come only
			// from this reply, and a failed request leaves none.
			db.deleteniyamasabha();
			list.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				String link = Tempvariable.weblink + "getniyamasabhalist.php";
				// Sends item with an empty value as the form body; setDoOutput makes the request a
				// POST.
				String data = URLEncoder.encode("item", "UTF-8") + "="
						+ URLEncoder.encode("", "UTF-8");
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
				// readLine strips line ends, so lines are joined with nothing between them before
				// the split.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				wr.close(); reader.close();
				result = sb.toString();
			} catch (Exception e) {
				// Lacks the marker, so onPostExecute takes the no-data branch.
				result = "Unable to connect server! Please check your internet connection";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply is split on "%:" into groups of four; the last part is the marker.
			if (result.contains("%:personal")) {
				String[] values = result.split("%:");
				int counter = -1;
				// For 1%:Heading%:Message%:0%:personal the split gives 5 parts and (5 - 1) / 4 = 1
				// group; pre-increment from -1 reads indexes 0 to 3, leaving the trailing marker
				// unstored.
				for (int i = 1; i <= (values.length - 1) / 4; i++) {
					db.addniyamasabha(values[++counter], values[++counter], values[++counter], values[++counter]);
				}
				// Shows what was stored, by reading it back rather than using values directly.
				loaddata();
			}
			else {
				pb.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			}
		}
	}
}
