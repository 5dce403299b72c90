/*
 * Shows a paged list of media gallery entries that are fetched from a server script and cached in
 * the local database. loadlist clears the cache and fetches offset zero. loadnextpage is started
 * by the scroll listener when the end of the list is reached, and fetches the next offset in steps
 * of ten. Both tasks parse the reply on the UI thread, store id and title pairs through
 * DatabaseHandler, then call loaddata, which rebuilds the shared static list from the whole table.
 * The fields limit and preLast, and the flag Tempvariable.firstsearch, coordinate the two tasks
 * with the scroll trigger.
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

public class mediagallery_List_fragment extends Fragment{
	/**
	 * Map keys under which loaddata stores each entry's id and title.
	 */
	public static String KEY_id = "sn";
	public static String KEY_title = "title";
	
	/**
	 * Static, so every instance of this fragment shares one list; loaddata clears it and refills
	 * it from the database on each load.
	 */
	public static ArrayList <HashMap<String, String>> mediagallerylist = new ArrayList<HashMap<String, String>>();
	ListView list;
	LazyAdapterMediaGallery adapter;
	RelativeLayout footerview; 
	ProgressBar pb;
	private Context context; 
	public DatabaseHandler db;
	ImageView nodata;	
	ImageView nointernet;
	ConnectionDetecter cd;
	public int loaddata = 0;
	/**
	 * Offset sent to the server as the item parameter; loadlist sets it to 0 and each loadnextpage
	 * adds 10 before its request.
	 */
	public int limit = 0;
	/**
	 * Item count at which the last page request was triggered, so repeated onScroll calls at the
	 * same bottom start only one request; loaddata and loadlist reset it to 0.
	 */
	private int preLast = 0;
	private int listcount = 0;
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView ;	
	        	rootView = inflater.inflate(R.layout.mediagallery_list, container, false);
	        		try{
	        			list=(ListView) rootView.findViewById(R.id.list);
	        			nodata = (ImageView)rootView.findViewById(R.id.nodata);
	        			nointernet = (ImageView)rootView.findViewById(R.id.nointernet);
	     	        	pb=(ProgressBar)rootView.findViewById(R.id.pb);
	     	     		context = this.getActivity();
	     	     		db = new DatabaseHandler(context);
	     	     		cd = new ConnectionDetecter(context);
	     	     	// The footer is inflated once, added before any adapter is set and kept
	     	     	// hidden; loadnextpage shows it while a page is in flight.
	     	     	footerview = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
	       	     		list.addFooterView(footerview); 
	       	     		footerview.setVisibility(View.GONE);
	       	     		
	       	     		list.setOnScrollListener(new AbsListView.OnScrollListener() {
	    					
	    					@Override
	    					public void onScrollStateChanged(AbsListView view, int scrollState) {
	    					
	    					}
	    					
	    					@Override
	    					public void onScroll(AbsListView view, int firstVisibleItem,
	    							int visibleItemCount, int totalItemCount) {
	    						
	    						// Load the next page once the end of the list is reached
	    						final int lastItem = firstVisibleItem + visibleItemCount;
	    						// totalItemCount includes the footer row, so this holds once the
	    						// footer is on screen; for example, first 3 and visible 7 with
	    						// total 10 gives 10 == 10.
	    						if(lastItem == totalItemCount){
	    							if(preLast!=lastItem)
	    	        				{ 				
	    	        					preLast = lastItem;
	    	        					listcount = listcount + 9;
	    	        					// Paging waits until the first full load has stored its
	    	        					// rows. loadlist clears this flag before it starts, so no
	    	        					// page request overlaps it.
	    	        					if(Tempvariable.firstsearch == 1){
	    	        						if(cd.isConnectingToInternet()){
	            							nointernet.setVisibility(View.GONE);
	            							nodata.setVisibility(View.GONE);
	            							new loadnextpage().execute();	        							
	            						} else {
	            							nointernet.setVisibility(View.VISIBLE);
	            							Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active", Toast.LENGTH_SHORT).show();
	            						}
	    	        					}
	    	        			
	    	        				 }
	    						}
	    						
	    					}
	    				});
	       	     		
	       	     		// Tapping the no-internet image retries a full reload rather than only the
	       	     		// failed page.
	       	     		nointernet.setOnClickListener(new View.OnClickListener(){

	   					@Override
	   					public void onClick(View v) {
	   						if(cd.isConnectingToInternet()){
	   							nointernet.setVisibility(View.GONE);
	   							nodata.setVisibility(View.GONE);
	   							new loadlist().execute();
	   						}else {
	   							nointernet.setVisibility(View.VISIBLE);
	   							Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active", Toast.LENGTH_SHORT).show();
	   						}
	   					}
	   				});
	       	     		
	       	     		
	       	     		// The first load starts here, so firstsearch is 0 and paging stays off
	       	     		// until this load has finished.
	       	     		if(cd.isConnectingToInternet()){
	       	     			nointernet.setVisibility(View.GONE);
							nodata.setVisibility(View.GONE);
							new loadlist().execute();
	       	     		}else {
	       	     			nointernet.setVisibility(View.VISIBLE);
	       	     			Toast.makeText(context.getApplicationContext(), "Please make sure your internet connection is active", Toast.LENGTH_SHORT).show();
	       	     		}
	       	     		
	        		}catch(Exception d){
	        			// Any exception during setup is shown as a long toast holding its stack
	        			// trace instead of being thrown.
	        			Toast.makeText(context,""+Log.getStackTraceString(d), Toast.LENGTH_LONG).show();
	        		}
	        		
	        return rootView;
	    }
	    
	    public void loaddata(){
			mediagallerylist.clear();
		  	// The table comes back as one flat list holding an id and then a title for each entry.
		  	ArrayList<String> stored = db.getmediaimage();
		  	
		  	String[] separated = stored.toArray(new String[stored.size()]);
		  	
		  	if(separated.length > 0){
		  		
		  		int k = 0;
		  		// Integer division pairs the strings; with 5 strings the count is 2 and the fifth
		  		// string is left out.
		  		int count = (separated.length / 2);
		  		for(int i = 1; i <= count; i++){
		  			HashMap<String, String> map = new HashMap<String, String>();
					map.put(KEY_id, separated[k]);
					k++;
					map.put(KEY_title, separated[k]);
					k++;
					
					mediagallerylist.add(map);					
		  		}
		  		
		  		pb.setVisibility(View.GONE);
				preLast =0;
		  		list.setVisibility(View.VISIBLE);
				// Keep the scroll position while the adapter is replaced
				final int index = list.getFirstVisiblePosition();			
		  		final View v = list.getChildAt(0);
		  		final int top = (v == null) ? 0 : v.getTop();

				adapter=new LazyAdapterMediaGallery(this.getActivity(), mediagallerylist);        
				list.setAdapter(adapter);
						
				adapter.notifyDataSetChanged();
				list.setSelectionFromTop(index, top);
			} else {
    			// An empty table hides the list and the footer and shows the nodata image instead.
    			footerview.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			}
	    
	    }

	    /**
	     * Full reload that clears the cache, resets the paging state, fetches offset 0 and stores
	     * the reply.
	     */
	    public class loadlist extends AsyncTask<String, Void, String> {
		
	         protected void onPreExecute() {
		        	
		        	// The cached rows are dropped before the first page arrives, so the new reply
		        	// replaces them rather than adding to them.
		        	db.deletemediaimage();
		        	list.setVisibility(View.GONE);
		        	pb.setVisibility(View.VISIBLE);
		        	nodata.setVisibility(View.GONE);
		        	listcount = 0;
		 			preLast=0;
		 			limit = 0;
		 			Tempvariable.firstsearch = 0;
	         }
		    	
	         protected String doInBackground(String... params) {
	        	 
	        	 try {
	        		 String link=Tempvariable.weblink+"getmediagallery.php";
	        		  // The body is form-encoded as item=limit, and limit is 0 here after
	        		  // onPreExecute.
	        		  String data  = URLEncoder.encode("item", "UTF-8") + "=" + URLEncoder.encode(""+limit, "UTF-8");
		              URL url = new URL(link);
		              URLConnection conn = url.openConnection();
		              conn.setDoOutput(true);
		              OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		              wr.write( data );
		              wr.flush();
		              BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		              StringBuilder out = new StringBuilder();
		              String line;
		              // readLine drops the line breaks, so the reply is joined into one string.
		              while ((line = reader.readLine()) != null)
		               out.append(line);		
		              wr.close(); reader.close();
	              	return out.toString();
	              
	              } catch (Exception e) {
	            	  // A failure becomes this message, which has no marker and so takes the
	            	  // nodata branch in onPostExecute.
	            	  return "Unable to connect server! Please check your internet connection";
		          }
	         }
		    	
	         protected void onPostExecute(String result) {
		        	
	        	 // Only a reply that contains the %:personal marker is parsed; its fields are
	        	 // separated by %:.
	        	 if(result.contains("%:personal")){
	        		 
	        		 String[] separated = result.split("%:");		    			   
		 			// The last split part does not belong to a pair and is left out; for
		 			// a%:b%:c%:d%:personal there are 5 parts, count is 2, and the pairs are (a,b)
		 			// and (c,d).
		 			int count = (separated.length-1)/2;
		 			int k = -1;			
		 			// store each pair of fields as one media entry
		 			for (int i = 1; i <= count; i++) {		 				
		 				// k steps by two on each pass, to the id and then to the title after it.
		 				db.addmediaimage(separated[++k], separated[++k]);	
		 				
		 			}
		 			// Paging is switched on only after the first rows have been stored.
		 			Tempvariable.firstsearch = 1;
		 			footerview.setVisibility(View.GONE);
		 			loaddata();
	        	 }else {
	        		 nodata.setVisibility(View.VISIBLE);
	        		 pb.setVisibility(View.GONE);
	        		 footerview.setVisibility(View.GONE);
	        	 }
	        }
	 }
	    
	    /**
	     * Fetches one more page past the current offset and appends it to the cache.
	     */
	    public class loadnextpage extends AsyncTask<String, Void, String> {
		    	
	         protected void onPreExecute() {
		        		
		        	footerview.setVisibility(View.VISIBLE);
		        	// Advanced before doInBackground reads it, so the first next page asks for
		        	// item=10, then item=20, and so on.
		        	limit = limit + 10;
	         }
		    	
	         /**
	          * Same request as in loadlist, sent with the offset advanced in onPreExecute.
	          */
	         protected String doInBackground(String... params) {
	        	 
	        	 try {
	        		 String link=Tempvariable.weblink+"getmediagallery.php";
	        		  String data  = URLEncoder.encode("item", "UTF-8") + "=" + URLEncoder.encode(""+limit, "UTF-8");
		              URL url = new URL(link);
		              URLConnection conn = url.openConnection();
		              conn.setDoOutput(true);
		              OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		              wr.write( data );
		              wr.flush();
		              BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		              StringBuilder out = new StringBuilder();
		              String line;
		              while ((line = reader.readLine()) != null)
		               out.append(line);		
		              wr.close(); reader.close();
	              	return out.toString();
	              
	              } catch (Exception e) {
	            	  return "Unable to connect server! Please check your internet connection";
		          }
	         }
		    	
	         protected void onPostExecute(String result) {
		        	
	        		 if(result.contains("%:personal")){
	        		 
		        		 String[] separated = result.split("%:");		    			   
			 			int count = (separated.length-1)/2;
			 			int k = -1;			
			 			// store each pair of fields as one media entry
			 			for (int i = 1; i <= count; i++) {	
			 				// Rows are added to the ones already stored, and loaddata then
			 				// rebuilds the list from the whole table.
			 				db.addmediaimage(separated[++k], separated[++k]);					
			 			}
			 			footerview.setVisibility(View.GONE);
			 			loaddata();
	        		 } else {
	        			 footerview.setVisibility(View.GONE);
	        			 // A failed request gives its offset back and shows nointernet, whose tap loads the list anew.
	        			 if (result.startsWith("Unable to connect server!")) {
	        			 	// Only this connection message rolls the offset back; a reply that has
	        			 	// neither this message nor the marker keeps the advanced offset.
	        			 	limit -= 10;
	        			 	nointernet.setVisibility(View.VISIBLE);
	        			 	Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
	        			 }
	        		 }
	        }
	 }
	    
}
