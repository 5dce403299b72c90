/*
 * Shows a list of entries, each with an id, title and description, fetched in one request from the
 * server. The loadlist task deletes the stored entries, posts an empty "item" value and saves each
 * triple from the reply to the database. It then calls loaddata, which reads the table back into
 * the shared list and sets a new adapter. With no connection, or when the reply has no marker, an
 * image is shown, and tapping the no-internet image runs the load again.
 */
package com.solnolin.karatrazak;

import android.app.ProgressDialog;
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

public class manifestodetails_List_fragment extends Fragment {
	public static String KEY_id = "sn";
	public static String KEY_title = "title";
	public static String KEY_discription = "discription";
	/**
	 * Static, so all instances share it; loaddata clears it before refilling it from the database.
	 */
	public static ArrayList<HashMap<String, String>> manifestolist = new ArrayList<HashMap<String, String>>();
	LazyAdapter_Manifestodetails adapter;
	ListView list;
	public Context context;
	ConnectionDetecter cd;
	public DatabaseHandler db;
	ImageView nodata, nointernet;
	ProgressBar pb;
	ProgressDialog pd;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.manifesto_list, container, false);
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
		manifestolist.clear();
		ArrayList<String> stored = db.getmanifesto();
		String[] fields = stored.toArray(new String[stored.size()]);

		if (fields.length > 0) {
			int count = fields.length;
			int counter = 0;
			// Fields come back as id, title, description in order, so 9 fields make 3 rows; one or
			// two leftover fields are ignored.
			int rowcount = count / 3;
			for (int i = 1; i <= rowcount; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_id, fields[counter]);
				++counter;
				map.put(KEY_title, fields[counter]);
				++counter;
				map.put(KEY_discription, fields[counter]);
				++counter;
				manifestolist.add(map);
			}
			pb.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			adapter = new LazyAdapter_Manifestodetails(getActivity(), manifestolist);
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
			// Clearing first means each load shows only the newest reply, never duplicates.
			db.deletemanifesto();
			list.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				String link = Tempvariable.weblink + "getmanifesto.php";
				// The item value is empty, so this screen has no paging and always fetches a
				// single full reply.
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
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				wr.close(); reader.close();
				result = sb.toString();
			} catch (Exception e) {
				// Returning this text rather than null keeps the contains check in onPostExecute
				// from failing; it lacks the marker, so the empty image is shown.
				result = "Unable to connect server! Please check your internet connection";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result.contains("%:person")) {
				String[] values = result.split("%:");
				int length = values.length;
				// One token is left out and the rest taken in threes, e.g. 7 tokens give (7-1)/3 =
				// 2 entries from indices 0–2 and 3–5.
				int valuelength = (length - 1) / 3;
				int counter = -1;
				for (int i = 1; i <= valuelength; i++) {
					db.addmanifesto(values[++counter], values[++counter], values[++counter]);
				}
				loaddata();
			}
			else {
				// Without the marker nothing is stored, and because onPreExecute already deleted
				// the table, the old entries are gone too.
				pb.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			}
		}
	}
}
