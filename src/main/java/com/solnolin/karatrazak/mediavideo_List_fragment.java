/*
 * Shows a paged list of videos from one YouTube playlist, fetched five items at a time from the
 * Data API and kept in the local database. A first-page task runs on creation or on a tap of the
 * no-internet image, and a next-page task runs on scrolling to the list end. Each parses titles
 * and ids into three parallel lists and then starts a duration task. That task requests
 * contentDetails for those ids, turns each ISO 8601 duration into clock text, passes rows to
 * db.addplaylist and calls loaddata, which rebuilds the list from every stored row. The static
 * flags running and nodata, the static page token vnextpage and Tempvariable.firstsearch are
 * shared state that decides when paging may continue.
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

public class mediavideo_List_fragment  extends Fragment{
	 public static final String KEY_head = "video";
	 /**
	  * Keys under which loaddata puts each row's fields into the maps handed to LazyAdapterVideo.
	  */
	 public static final String KEY_videotitle = "videotitle";
	 public static final String KEY_videoid="videoid";
	 public static final String KEY_videoduration="videoduration";

	
		/**
		 * Set true by each playlist task's onPreExecute; while it is false, response reading stops
		 * and the item loops skip every item.
		 */
		public static boolean running=true;
		/**
		 * While true, the scroll listener requests no further pages; it is cleared only by a new
		 * first-page load.
		 */
		public static boolean nodata=false;
		private Context context;
		public DatabaseHandler db;
		/**
		 * Static, so it is shared by every instance of this fragment; loaddata clears and refills
		 * it before building a new adapter on it.
		 */
		public static ArrayList<HashMap<String, String>> playlist = new ArrayList<HashMap<String, String>>();
		
		ProgressDialog progressDialog;
		ProgressBar pb;
		
		 ConnectionDetecter cd;
		 ImageView nointernet,nodataimage;
		 
		 public static String vtitle;
		 public static String vid;
		 public static String vduration;
		 /**
		  * Page token from the latest playlist response, sent back as pageToken by the next-page
		  * request.
		  */
		 public static String vnextpage;
		 
		 /**
		  * Counts items returned across loaded pages, including skipped ones; loaddata treats a
		  * count that is not a multiple of 5 as the end of the playlist.
		  */
		 public int itemcount=0;

		 public static String fileformat="";
		 /**
		  * The lastItem value that last started a page load, so one end-of-list position triggers
		  * only once.
		  */
		 private int preLast=0;
		 private int listcount=0;
		 LazyAdapterVideo adapter;
		 RelativeLayout footerview;
		
		 public String link="";
		 ListView list;
		 /**
		  * loaddata also treats itemcount equal to this value as the end of the list.
		  */
		 public int contentlimit=0;
		 /**
		  * Parallel lists for the page being loaded: once durations are matched, index i in each
		  * list refers to the same video.
		  */
		 ArrayList<String> videolistid= new ArrayList<String>();
		 ArrayList<String> videolisttitle= new ArrayList<String>();
		 ArrayList<String> videolistduration= new ArrayList<String>();
		 
		 @Override
		    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		            Bundle savedInstanceState) {         
		          View view = inflater.inflate(R.layout.mediavideo_list, container, false);

		         
		          context=getActivity();
		          db = new DatabaseHandler(context);
		          list=(ListView)view.findViewById(R.id.list);
		          pb=(ProgressBar)view.findViewById(R.id.progressBar);

		         cd = new ConnectionDetecter(context);
		         nointernet =(ImageView) view.findViewById(R.id.nointernet);
		         nointernet.setVisibility(View.GONE);
		         nodataimage =(ImageView) view.findViewById(R.id.nodataimage);
		         // Loading footer, hidden except while a next page is being fetched.
		         footerview=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
		        	 
				 list.addFooterView(footerview);
				 footerview.setVisibility(View.GONE);
				
		        try{
		        // With a connection, start the first-page load; without one, show the no-internet
		        // image, which the click handler below turns into a retry button.
		        if(cd.isConnectingToInternet()) {
		        	running=false;

		        new getyoutube().execute();
		        
		        nointernet.setVisibility(View.GONE);
		        nodataimage.setVisibility(View.GONE);
		        }
		        else
		        {		  
		        	nointernet.setVisibility(View.VISIBLE);
		        	Toast.makeText(context.getApplicationContext(),"Please make sure your internet connection is active", Toast.LENGTH_SHORT).show();
		        
		        }
		        }
		        catch(Exception e)
		        {
		        	Toast.makeText(context.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();

		        }
		         // Retry runs the same steps as the startup check above.
		         nointernet.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	try{
						        if(cd.isConnectingToInternet()) {
									  
						        	running=false;

						        new getyoutube().execute();
						        nointernet.setVisibility(View.GONE);
						        nodataimage.setVisibility(View.GONE);
						        }
						        else
						        {		  
						        	nointernet.setVisibility(View.VISIBLE);
						        	Toast.makeText(context.getApplicationContext(),"Please make sure your internet connection is active", Toast.LENGTH_SHORT).show();
						        
						        }
						        }
						        catch(Exception e)
						        {
						        	Toast.makeText(context.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();

						        }
							       
				        }
				    });

		 

		            list.setOnScrollListener(new AbsListView.OnScrollListener() {
		                	
		                	public void onScrollStateChanged(AbsListView scrollView, int scrollState) {

		            		}

		                	public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		            			
		                	
		                	 // totalItemCount includes the footer view, so with 5 rows and the
		                	 // footer, total is 6 and the end is reached when first plus visible
		                	 // count equals 6.
		                	 int lastItem = firstVisibleItem + visibleItemCount;

		                	 if(lastItem == totalItemCount) {
		                	 	         // loaddata resets preLast to 0, so after a reload the
		                	 	         // same end position can start another page.
		                	 	         if(preLast!=lastItem){ 
		                	 	        	preLast = lastItem;
		                	 	        	listcount=listcount+4;

		                	 	        	
		                	    	        // firstsearch is 0 from the start of a first-page load
		                	    	        // until its durations are stored, so no next page is
		                	    	        // requested before the first page is in place.
		                	    	        if(Tempvariable.firstsearch==1) { 
		                	    	        	if(nodata==false)
		                	    	        	{
		                	    		        	 if(cd.isConnectingToInternet()){
		                	    		                 	
		                	    		        		 running=false;

		                	    					         new getyoutubenextpage().execute();
		                	    					         }else{
		                	    						         
		                	    						         Toast.makeText(context.getApplicationContext(),"Please make sure your internet connection is active", Toast.LENGTH_SHORT).show();
		                	                                     
		                	    						         
		                	    						         }
		                	    		        	 
		                	    	        	}
		                	             }
		                	 	         }
		                	 }
		                     
		                	}
		                });
		   
		         return view;
		    }
		 
		 /**
		  * Converts a duration such as "PT1H2M5S" to "01:02:05": digits collect in temp, and a
		  * following H, M or S stores them padded to two places, so "PT4M" gives "04:00" and
		  * "PT45S" gives "00:45".
		  */
		 private String timeHumanReadable(String youtubeTimeFormat) {
		        String temp = "", hour = "", minute = "", second = "", returnString = "";
		        // Skip the leading "PT" of the ISO 8601 duration
		        for (int i = 2; i < youtubeTimeFormat.length(); i++) {
		            char c = youtubeTimeFormat.charAt(i);
		            if (c >= '0' && c <= '9') {
		                temp += c;
		            } else {
		                switch (c) {
		                    case 'H':
		                        if(temp.length()==1){
		                            temp = "0"+temp;
		                        }
		                        hour = temp;
		                        temp = "";
		                        break;
		                    case 'M':
		                        if(temp.length()==1){
		                            temp = "0"+temp;
		                        }
		                        minute = temp;
		                        temp = "";
		                        break;
		                    case 'S':
		                        if(temp.length()==1){
		                            temp = "0"+temp;
		                        }

		                        second = temp;
		                        temp = "";
		                        break;
		                    // Any other letter discards the digits collected before it.
		                    default:
		                        temp = "";
		                        break;
		                }
		            }
		        }

		        // Hours without minutes (e.g. "PT1H30S") still need a minutes field
		        if(hour.length()>0 && minute.length()==0){
		            minute = "00";
		        }

		        // Without hours or minutes the seconds follow a zero minute field; with minutes
		        // but no seconds the seconds show as "00".
		        if(hour=="" && minute==""){
		            returnString = "00"+":"+second;
		        }else if(hour==""){
		            if(second==""){
		                returnString = minute+":"+"00";
		            }else{
		                returnString = minute+":"+second;
		            }
		        }else if(second==""){
		            returnString = hour+":"+minute+":"+"00";
		        }else{
		            returnString = hour+":"+minute+":"+second;
		        }
		        return returnString;
		    }

		   /**
		    * Rebuilds the whole list from the database, so rows from every page loaded since the
		    * last first-page load are shown, then decides whether paging has ended.
		    */
		   public void loaddata(){

				 int no=0;
				 // Example: after two full pages itemcount is 10 and paging continues; a page of 3
				 // items resets itemcount to 0 and then counts to 3, and 3 % 5 is nonzero, so
				 // nodata becomes true.
				 if((itemcount%5)!=0 || itemcount==0 || itemcount==contentlimit)
		       	 {
					 nodata=true;
		       	 }
				 
			        playlist.clear();
		        	// Stored rows arrive as a flat list of title, id and duration repeated, so 9
		        	// strings make 3 rows; any leftover strings past a whole multiple of three are
		        	// not read.
		        	ArrayList<String> stored=db.getplaylist();
		     		String[] fields=stored.toArray(new String[stored.size()]); 
		     
		     		if(fields.length>0)
		     		{
		     			int count=fields.length/3;
		     			
		         		    	for (int i=1;i<=count;i++)
		         			  	    {
		         		    		    HashMap<String, String> map = new HashMap<String, String>();

		         			  	    	map.put(KEY_videotitle, fields[no]);
		         			  	    	
		         			  	    	no++;
		         			  	    	map.put(KEY_videoid, fields[no]);
		         			  	    	
		         			  	    	no++;
		         			  	    	map.put(KEY_videoduration, fields[no]);
		         			  
		         			  	    			         			  	    	
		         			  	    	no++;

		         			  	        playlist.add(map);

		         			  	    }
		         		    	
		         		    	
		         			    
		         		    	pb.setVisibility(View.GONE);
		         		    	 // Cleared so the scroll listener can start a load when the end of
		         		    	 // the longer list is reached.
		         		    	 preLast=0;
		         		    	 list.setVisibility(View.VISIBLE);
		         		    	 
		     			  	    	// The scroll position is read before the adapter is replaced
		     			  	    	// and restored after it, so appended rows do not move the view
		     			  	    	// back to the top.
		     			  	    	int index = list.getFirstVisiblePosition();
		         				    View v = list.getChildAt(0);
		         				    int top = (v == null) ? 0 : v.getTop();
		         							    	
		     			  	    			    	  adapter=new LazyAdapterVideo(getActivity(),playlist);
		     						        	list.setAdapter(adapter);
		     						        	adapter.notifyDataSetChanged();
		     						        	list.setSelectionFromTop(index, top);
		     			  	    	
		     		}
		     		else
		     		{
		     			
		 				// No stored rows: the no-data image replaces the list.
		 				nodataimage.setVisibility(View.VISIBLE);
		 		       pb.setVisibility(View.GONE);
		 		       list.setVisibility(View.GONE);
		     		}
}
			     	  

		
		  /**
		   * Loads the first page: onPreExecute clears the database table, the page lists and the
		   * paging flags, so a reload starts from an empty list.
		   */
		  public class getyoutube extends AsyncTask<Void, Void, String> {
		        @Override
		        protected void onPreExecute() {
		        	list.setVisibility(View.GONE);
		        	pb.setVisibility(View.VISIBLE);
		        	listcount=0;
		        	preLast=0;
		        	running=true;
		        	nodata=false;
		        	Tempvariable.firstsearch=0;
		        	db.deleteplaylist();
        	 		videolistid.clear();
					videolistduration.clear();
					videolisttitle.clear();

		        }

		        @Override
		        protected void onPostExecute(String result) {

		            try {
		            	// When the request failed, result holds exception text, which fails JSON
		            	// parsing and falls into the catch below.
		            	JSONObject jsonRootObject = new JSONObject(result);
		        		//Gets the whole object in the json response
		        		
		        		
		            	try{
		        		// getString throws when the token is absent, as on the last page, which
		        		// ends paging.
		        		vnextpage=jsonRootObject.getString("nextPageToken");
		            	}
		        		catch(Exception e)
		        		{
		        			nodata=true;
		        		}
		        		// If "items" is absent, optJSONArray returns null and the length call
		        		// throws, which the catch below handles as a failed load.
		        		JSONArray jsonArray = jsonRootObject.optJSONArray("items");
		        		// Fewer than 5 items marks the last page, and zeroing itemcount makes
		        		// loaddata set nodata.
		        		if(jsonArray.length()<5)
		        		{
		        			itemcount=0;
		        			
		        		}

		        		// Clearing again here leaves only this page's items in the lists and the
		        		// table.
		        		db.deleteplaylist();
        	 		videolistid.clear();
					videolistduration.clear();
					videolisttitle.clear();
        	 		for (int i=0; i<jsonArray.length(); i++)
		         	    {
		         	if(running)
		         	{
		         		JSONObject jsonObject = jsonArray.getJSONObject(i);
		         			JSONObject snippet=jsonObject.getJSONObject("snippet");		      
		         			JSONObject resourceId=snippet.getJSONObject("resourceId");	
		         		  // Items with an empty videoId are left out of the title and id lists.
		         		  if(!resourceId.getString("videoId").equalsIgnoreCase(""))		 

		         				{

		         				videolisttitle.add(snippet.getString("title"));	
		         				videolistid.add(resourceId.getString("videoId"));	 

		         				}
		         				 
		           		// This count includes skipped items, so itemcount follows the number of
		           		// items the API returned rather than the number of rows kept.
		           		itemcount++;
		         		

		         	}
		         			 
		         	    }
		            	// Durations are fetched next; that task stores the rows and refreshes the
		            	// list.
		            	new getduration().execute();

		            } catch (Exception e) {
		            	// A failed first page shows the no-data image, as an empty playlist does.
		            	nodataimage.setVisibility(View.VISIBLE);
		            	pb.setVisibility(View.GONE);
		            }
		        }

		@Override
		protected String doInBackground(Void... params) {
			String Content = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();
		          HttpContext localContext = new BasicHttpContext();

				// Asks for five playlist items with their snippet part, which holds the title and
				// the video id under resourceId.
				HttpGet httpget = new HttpGet(Tempvariable.youtubeapi + "playlistItems?part=snippet&maxResults=5&playlistId=PL4A1DhIUCTdUV17MxvIzWPoGdhezc1zdC&key=YOUR_YOUTUBE_API_KEY");
		            HttpResponse response = httpclient.execute(httpget, localContext);
				
		            BufferedReader reader = new BufferedReader(new InputStreamReader(
		                    response.getEntity().getContent()));

		            String line = null;
		            // Reading stops as soon as running turns false; a truncated body then fails
		            // JSON parsing in onPostExecute.
		            while ((line = reader.readLine()) != null&&running) {
		                Content = Content + line;
		            }
		            httpclient.getConnectionManager().shutdown();
		        }
		        catch (Exception e)
		        {
		        	// The exception text is returned as the body, so onPostExecute handles it as a
		        	// parse failure.
		        	Content = e.toString();

		        }
			return Content;
		}
		    }
		  
		  /**
		   * Loads the next page with the stored token; unlike the first-page task it keeps the
		   * database rows, so new rows are added after those already shown.
		   */
		  public class getyoutubenextpage extends AsyncTask<Void, Void, String> {
		        @Override
		        protected void onPreExecute() {
                    // The footer stays visible until the duration task finishes or a step fails.
                    footerview.setVisibility(View.VISIBLE);
		        	running=true;
					videolistduration.clear();
					videolisttitle.clear();
					videolistid.clear();
			

		        }

		        @Override
		        protected void onPostExecute(String result) {

		            try {
		            	JSONObject jsonRootObject = new JSONObject(result);
		        		//Gets the whole object in the json response
		        		
		        		
		            	try{
		        		vnextpage=jsonRootObject.getString("nextPageToken");
		            	}
		        		catch(Exception e)
		        		{
		        			nodata=true;
		        		}
		        		JSONArray jsonArray = jsonRootObject.optJSONArray("items");
		        		if(jsonArray.length()<5)
		        		{
		        			itemcount=0;
		        			
		        		}
		        		
		        		for (int i=0; i<jsonArray.length(); i++)
		         	    {
		         	if(running)
		         	{
		         		JSONObject jsonObject = jsonArray.getJSONObject(i);
		         			JSONObject snippet=jsonObject.getJSONObject("snippet");		      
		         			JSONObject resourceId=snippet.getJSONObject("resourceId");	
		         		  if(!resourceId.getString("videoId").equalsIgnoreCase(""))		 

		         				{
		         				videolisttitle.add(snippet.getString("title"));	
		         				videolistid.add(resourceId.getString("videoId"));	 

		         				}
		         				 
		           		itemcount++;
		         		

		         	}
		         			 
		         	    }
		           
		        		new getduration().execute();
		            } catch (Exception e) {
		            	// A failed next page only hides the footer and shows a toast; rows already
		            	// shown stay in place.
		            	footerview.setVisibility(View.GONE);
		            	Toast.makeText(context.getApplicationContext(), "Unable to connect server! Please check your internet connection", Toast.LENGTH_SHORT).show();
		            }
		        }

		@Override
		protected String doInBackground(Void... params) {
			String Content = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();
		          HttpContext localContext = new BasicHttpContext();
		        
				HttpGet httpget = new HttpGet(Tempvariable.youtubeapi + "playlistItems?part=snippet&maxResults=5&playlistId=PL4A1DhIUCTdUV17MxvIzWPoGdhezc1zdC&key=YOUR_YOUTUBE_API_KEY&pageToken="+vnextpage);
		            HttpResponse response = httpclient.execute(httpget, localContext);
				
				
		            BufferedReader reader = new BufferedReader(new InputStreamReader(
		                    response.getEntity().getContent()));

		            String line = null;
		            while ((line = reader.readLine()) != null&&running) {
		                Content = Content + line;
		            }
		            httpclient.getConnectionManager().shutdown();
		        }
		        catch (Exception e)
		        {
		        	Content = e.toString();

		        }
			return Content;
		}
		    }
		  

		  /**
		   * Fetches durations for the ids in videolistid, drops titles and ids that have no
		   * duration entry, and stores the matched rows.
		   */
		  public class getduration extends AsyncTask<Void, Void, String> {
		      /**
		       * Built in onPreExecute on the main thread before doInBackground reads it for the
		       * request.
		       */
		      String videoid="";
			  @Override
		        protected void onPreExecute() {
		        
			  for (String  entry : videolistid) 
			  {		   
			  // "%2C" is a URL-encoded comma, so ids a and b give "a%2Cb%2C", a list with a
			  // trailing separator.
			  videoid=videoid+entry+"%2C";   
			  }
		      
		        }

		        @Override
		        protected void onPostExecute(String result) {

		            try {
		            	JSONObject jsonRootObject = new JSONObject(result);
		        		
			        	JSONArray jsonArray = jsonRootObject.optJSONArray("items");
		        		
			    		for (int i=0; i<jsonArray.length(); i++)
			         	    {
			            JSONObject jsonObject = jsonArray.getJSONObject(i);
			            JSONObject details=jsonObject.getJSONObject("contentDetails");
			            // Durations come in request order without private and deleted videos, whose
			            // titles and ids are dropped so that the three lists stay paired by position.
			            while(!videolistid.get(i).equals(jsonObject.getString("id"))) {videolistid.remove(i); videolisttitle.remove(i);}
			        	// Each duration is added in the same position as its id after the removals
			        	// above.
			        	videolistduration.add(timeHumanReadable(details.getString("duration")));	 
			    			         	    }
			    		
			    		
		               
		    			// Rows are paired by position across the three lists, kept in step above. The loop
		    			// runs only as far as the durations go.
		    			for(int i=0;i<videolistduration.size();i++)
		    			{
		    				db.addplaylist(videolisttitle.get(i), videolistid.get(i), videolistduration.get(i));

		    			}
		    			
		    		        // Marks the first page as stored, which lets the scroll listener
		    		        // request further pages.
		    		        Tempvariable.firstsearch=1;
		    		        footerview.setVisibility(View.GONE);
		                	// Refreshes the list from the database, which now holds this page's
		                	// rows as well.
		                	loaddata();
		            } catch (Exception e) {
		            	// The spinners stop; a failed first load shows the no-data image.
		            	footerview.setVisibility(View.GONE);
		            	pb.setVisibility(View.GONE);
		            	// On a failed first load the no-data image appears; a failed later page
		            	// shows a toast and keeps the rows already shown.
		            	if(Tempvariable.firstsearch==0) nodataimage.setVisibility(View.VISIBLE);
		            	else Toast.makeText(context.getApplicationContext(), "Unable to connect server! Please check your internet connection", Toast.LENGTH_SHORT).show();
		            }
		        }

		@Override
		protected String doInBackground(Void... params) {
			String Content = "";


			try {
				 HttpClient httpclient = new DefaultHttpClient();
		          HttpContext localContext = new BasicHttpContext();
				 
				 // Requests only the contentDetails part, which holds the ISO 8601 duration for
				 // each id.
				 HttpGet httpget = new HttpGet(Tempvariable.youtubeapi + "videos?part=contentDetails&id="+videoid+"&key=YOUR_YOUTUBE_API_KEY");

		            HttpResponse response = httpclient.execute(httpget, localContext);
				
				
		            BufferedReader reader = new BufferedReader(new InputStreamReader(
		                    response.getEntity().getContent()));

		            String line = null;
		            // This loop does not check running, so the whole body is always read.
		            while ((line = reader.readLine()) != null) {
		                Content = Content + line;
		            }
		            httpclient.getConnectionManager().shutdown();
		        }
		        catch (Exception e)
		        {
		            
		        	Content = e.toString();

		        }

			return Content;
		}
		    }
		  
	
	
}
