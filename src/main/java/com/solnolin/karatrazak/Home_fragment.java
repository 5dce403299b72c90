/*
 * Shows a news list that pages from a server, with a flipping banner of ad images above it. On
 * creation, loadnews fetches the first page and stores its rows through DatabaseHandler; loaddata
 * then rebuilds the list from the store. Reaching the bottom of the list runs loadnextpage, which
 * uses an offset raised by 10 each time. adsanimation fills the banner from image files on
 * external storage. getad asks the server for ad changes and handles edits one at a time through
 * getadlink and downloadimage, which share adcount, adid, lastsn and adlink. A double tap on the
 * banner opens the link stored for the touched position.
 */
package com.solnolin.karatrazak;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Home_fragment extends Fragment {

	static final int MAX_DISTANCE = 150;
	static final int MIN_DISTANCE = 150;
	public DatabaseHandler db;
	Typeface face;
	public int loaddata=0;
	/**
	 * Offset sent as the item parameter. loadnews resets it to 0, each loadnextpage raises it by
	 * 10 before its request, and a failed next-page request takes the 10 back.
	 */
	public int limit=0;
	ListView list;
	LazyAdapterNews adapter;
	/**
	 * Item count at which the last next-page load was triggered, so a bottom position fires
	 * onScroll paging only once. loaddata resets it to 0 after each rebuild.
	 */
	private int preLast=0;
	/**
	 * Map keys for each news row handed to LazyAdapterNews.
	 */
	public static String KEY_newsid = "newsid";
	public static String KEY_newstitle = "newstitle";
	public static String KEY_newsdate = "newsdate";
	public static String KEY_newsphotocount = "newsphotocount";
	/**
	 * Static, so it is shared by every instance of this fragment; loaddata clears and refills it
	 * from the database on each rebuild.
	 */
	public static ArrayList<HashMap<String, String>> newslist = new ArrayList<HashMap<String, String>>();
	private Context context;
	ConnectionDetecter cd;	
	TextView recent;
	ViewFlipper flipper;
	FileOutputStream outStream;
	GestureDetector gestureDetector;
	ArrayList<String> adlist=new ArrayList<String>();
	/**
	 * Count of editlist entries already started; getad and downloadimage read editlist at this
	 * index and then increment it.
	 */
	public int adcount=0;
	/**
	 * Serial from the first #-separated field of the ad entry being handled; it becomes the
	 * recorded ad change once that entry is applied.
	 */
	public String lastsn="";
	/**
	 * Link text taken from the getadlink response and saved with adid after the image download
	 * succeeds.
	 */
	public String adlink="";
	/**
	 * 1-based place of the banner image last touched, kept as a string; onDoubleTap looks up the
	 * ad link by this value.
	 */
	public static String imagecat="1";
	public static String txtadcount="1";
	public static String adcode="";
	/**
	 * Ad entries from the getad response, split by whether the entry text contains "del".
	 */
	ArrayList<String> editlist=new ArrayList<String>();
	ArrayList<String> deletelist=new ArrayList<String>();
	boolean tapped ;
	ImageView nodata;
	ImageView nointernet;
	public String downURL="";
	/**
	 * Id of the ad being fetched; getadlink, downloadimage and adfile all read it, so only one
	 * edit is in flight at a time.
	 */
	public String adid="";
	public String adurl="";
	ProgressBar pb;
	/**
	 * Loading row at the foot of the list, shown only while loadnextpage runs.
	 */
	RelativeLayout footerview;
	private int listcount=0;
	/**
	 * Binds the views and sets up the list footer and the swipe detector. It then starts the first
	 * news load and the ad sync when a connection is reported; otherwise it shows nointernet,
	 * whose tap retries loadnews.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.home, container, false);
		
		list = (ListView) rootView.findViewById(R.id.list);
		nodata = (ImageView) rootView.findViewById(R.id.nodata);
		nointernet = (ImageView) rootView.findViewById(R.id.nointernet);
		pb = (ProgressBar) rootView.findViewById(R.id.pb);
		recent = (TextView) rootView.findViewById(R.id.recent);
		context=getActivity();
		face = Typeface.createFromAsset(context.getAssets(), "basset.ttf");
		recent.setTypeface(face);
		db = new DatabaseHandler(context);		
		cd=new ConnectionDetecter(context);
		flipper=(ViewFlipper)rootView.findViewById(R.id.flipper1); 
		// The footer is added here, before loaddata sets any adapter, and stays hidden until a
		// next-page load shows it.
		footerview=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footerview, null);
		list.addFooterView(footerview);
		footerview.setVisibility(View.GONE);
		
		gestureDetector = new GestureDetector(getActivity(),
				new GestureListener());
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastItem equals totalItemCount once the last row is on screen, for example first
				// 5 + visible 5 = total 10. onScroll keeps firing while the list rests there, so
				// preLast lets each total trigger only once.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					if (preLast != lastItem) {
						preLast = lastItem;
						listcount+=9;
					
						// firstsearch is 0 while loadnews runs and becomes 1 only after it parses
						// a page, so no next page is asked for before the first page has loaded.
						if (Tempvariable.firstsearch==1) {
							if (cd.isConnectingToInternet()) {
								nointernet.setVisibility(View.GONE);
								nodata.setVisibility(View.GONE);
								new loadnextpage().execute();
							} else {
								nointernet.setVisibility(View.VISIBLE);
								Toast.makeText(
										context.getApplicationContext(),
										"Please make sure your internet connection is active",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

				
			}
		});
        // Tapping the no-internet image restarts from the first page instead of retrying the
        // failed next page.
        nointernet.setOnClickListener(new View.OnClickListener()
    	{
    		public void onClick(View v) {
    			if (cd.isConnectingToInternet()) {
    				nointernet.setVisibility(View.GONE);
        			nodata.setVisibility(View.GONE);
        			new loadnews().execute();
    			} else {
    				nointernet.setVisibility(View.VISIBLE);
    				Toast.makeText(context.getApplicationContext(),
    						"Please make sure your internet connection is active",
    						Toast.LENGTH_SHORT).show();
    			}
    		}
    	});
        if (cd.isConnectingToInternet()) {
        	nointernet.setVisibility(View.GONE);
        	nodata.setVisibility(View.GONE);
        	new loadnews().execute();
		} else {
			nointernet.setVisibility(View.VISIBLE);
			Toast.makeText(context.getApplicationContext(),
						"Please make sure your internet connection is active",
						Toast.LENGTH_SHORT).show();
		}        
         
        // The banner is built whatever the connection state, from whatever image files are already
        // on storage.
        adsanimation();
        // Ad sync runs only when connected; any exception thrown while starting it is shown as a
        // long toast with its stack trace.
        try {
        if (cd.isConnectingToInternet()) {
			new getad().execute();			
		}        
        
        } catch (Exception e) { Toast.makeText(context,Log.getStackTraceString(e),Toast.LENGTH_LONG).show(); }

		return rootView;

	}
	
	 /**
	  * Rebuilds newslist from db.getnews, which is read as a flat list in groups of four: id,
	  * title, date and photo count. count = fields.length / 4 drops any trailing partial group;
	  * for example, 10 strings give 2 rows, and the last 2 strings are ignored.
	  */
	 public void loaddata()
	 {
		 newslist.clear();
		 ArrayList<String> stored=db.getnews();		
			String[] fields = stored.toArray(new String[0]);	
			
			if(fields.length>0)
			{
				 int count=fields.length/4;
				 int m=0;
				 for(int j=1;j<=count;j++)
			 		{
			 					        
			 				HashMap<String, String> map = new HashMap<String, String>();
			 				
			 				map.put(KEY_newsid, fields[m]);m++;
			 				map.put(KEY_newstitle, fields[m]);m++;
			 				map.put(KEY_newsdate, fields[m]);m++;
			 				map.put(KEY_newsphotocount, fields[m]);m++;			 				
				 				
				 				newslist.add(map);
			 				        		 
			 		}		 
				 
				 // Resetting preLast lets the next time the bottom is reached start another page,
				 // since the rebuilt list has a new total.
				 pb.setVisibility(View.GONE);
				 preLast=0;
				 list.setVisibility(View.VISIBLE);								
					// The first visible position and its pixel offset are saved before setAdapter
					// resets the scroll. setSelectionFromTop then puts the reader back where they
					// were, for example at row 12 with its top 30 px above the list edge.
					int index = list.getFirstVisiblePosition();
					View v = list.getChildAt(0);
					int top = (v == null) ? 0 : v.getTop();
				 adapter=new LazyAdapterNews(getActivity(), newslist);
				 list.setAdapter(adapter);
				 adapter.notifyDataSetChanged();
				 list.setSelectionFromTop(index, top);				
		
			} 
			else {
				// An empty store hides the list and footer and shows the no-data image.
				footerview.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);				
			}
		 
		 
	 }
	 
	 /**
	  * Loads the first page: it clears stored news, resets paging state, posts item=0 and stores
	  * the rows it parses.
	  */
	 public class loadnews extends AsyncTask<String,Void,String>
		{			
		 @Override
		    protected void onPreExecute() {			 
				// Stored news is wiped on the UI thread before the request, so the store
				// afterwards holds only rows from this load and later pages.
				db.deletenews();
			 	list.setVisibility(View.GONE);
			 	pb.setVisibility(View.VISIBLE);
			 	nodata.setVisibility(View.GONE);
				listcount = 0;preLast=0;
				limit=0;
				// Blocks scroll paging until onPostExecute sets firstsearch back to 1.
				Tempvariable.firstsearch = 0;			
		    }

			@Override
			protected String doInBackground(String... arg0) {
					try{				
						String link=Tempvariable.weblink+"appgetnewstitle.php";
						// Form body is item=<limit> URL-encoded; right after onPreExecute this is
						// item=0.
						String data  = URLEncoder.encode("item", "UTF-8") + "=" + URLEncoder.encode(limit+"","UTF-8");					     
						URL url = new URL(link);
				           URLConnection conn = url.openConnection();
				           // setDoOutput makes the connection send the body written below, which
				           // for HTTP turns the request into a POST.
				           conn.setDoOutput(true);
				           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				           wr.write( data );
				           wr.flush();				           
				           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				           StringBuilder sb = new StringBuilder();
				           // readLine strips line terminators, so a multi-line response is joined
				           // into one string before it is split on %:.
				           String line = null;
				           // Read Server Response
				           while((line = reader.readLine()) != null)
				           {
				                  // Append server response in string
				                  sb.append(line);
				               
				           }
				           wr.close(); reader.close();
				           
				           return sb.toString();
					}
					catch(Exception e)
					{
						 // Any exception returns this message, which lacks the %:personal marker,
						 // so onPostExecute treats it as no data.
						 return "Unable to connect server! Please check your internet connection";
					}
			}
			
			
			
			@Override
		    protected void onPostExecute(String result) {			 
				// Only a response containing %:personal is parsed. It is split on %:, and k =
				// (parts - 1) / 4 full rows are read in order. For example, 9 parts give k = 2
				// rows from parts 0 to 7, and the ninth part is not stored.
				if(result.contains("%:personal")){
					String[] got=result.split("%:");
			        int k=(got.length-1)/4;
					int m=-1;
					for (int i=1;i<=k;i++)
				   		{
							
								m++; String id=got[m];
								m++; String tittle=got[m];
								m++; String date=got[m];
								m++; String photoscount=got[m];
					            db.addnews(id, tittle,date,photoscount);
					   			        		 
				   		}
					   // Enables scroll paging now that a page exists in the store.
					   Tempvariable.firstsearch=1;	
					   footerview.setVisibility(View.GONE);
					   loaddata();	
				   
				}else{
					// Any other response, including the connection failure message, shows the
					// no-data image and leaves the list hidden.
					nodata.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
					footerview.setVisibility(View.GONE);	}					
		 
			}
			
		} 
	 
	 /**
	  * Fetches the page at the next offset, adds its rows to the store, then rebuilds the whole
	  * list from the store through loaddata.
	  */
	 public class loadnextpage extends AsyncTask<String,Void,String>
		{			
		 @Override
		    protected void onPreExecute() {		 
			 	footerview.setVisibility(View.VISIBLE);
			 	// limit is raised before doInBackground reads it, so the first call after loadnews
			 	// sends item=10, the next sends item=20, and so on.
			 	limit+=10;
		    }

			@Override
			protected String doInBackground(String... arg0) {
					try{				
						String link=Tempvariable.weblink+"appgetnewstitle.php";
						String data  = URLEncoder.encode("item", "UTF-8") + "=" + URLEncoder.encode(limit+"","UTF-8");					     
						URL url = new URL(link);
				           URLConnection conn = url.openConnection();
				           conn.setDoOutput(true);
				           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				           wr.write( data );
				           wr.flush();				           
				           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				           StringBuilder sb = new StringBuilder();
				           String line = null;
				           // Read Server Response
				           while((line = reader.readLine()) != null)
				           {
				                  // Append server response in string
				                  sb.append(line);
				               
				           }
				           wr.close(); reader.close();
				           
				           return sb.toString();
					}
					catch(Exception e)
					{
						 return "Unable to connect server! Please check your internet connection";
					}
			}
			
			
			
			@Override
		    protected void onPostExecute(String result) {			 
				
				// Parsing matches loadnews, but the store is not cleared, so loaddata shows the
				// earlier pages together with this one.
				if(result.contains("%:personal")){
					String[] got=result.split("%:");
			        int k=(got.length-1)/4;
					int m=-1;
					for (int i=1;i<=k;i++)
				   		{
							
								m++; String id=got[m];
								m++; String tittle=got[m];
								m++; String date=got[m];
								m++; String photoscount=got[m];
					            db.addnews(id, tittle,date,photoscount);
					   			        		 
				   		}
					 
					   footerview.setVisibility(View.GONE);
					   loaddata();	
				   
				}else{
					// A response without the marker that is not a connection failure keeps the
					// raised limit. preLast still equals the item count, so staying at the same
					// bottom does not ask again.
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
	 
	 /**
	  * Maps an ad id to ad<id>.png in the ads folder. It returns null when the canonical path does
	  * not lie inside that folder, for example an id with ../ segments, or when resolving the
	  * canonical path throws. An id such as 5 gives ads/ad5.png.
	  */
	 private File adfile(String imageid) {
		 File dir = new File(Environment.getExternalStorageDirectory() + "/"
				 + Tempvariable.foldername + "/ads");
		 File f = new File(dir, "ad" + imageid + ".png");
		 try {
			 if (f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				 return f;
			 }
		 } catch (IOException e) {}
		 return null;
	 }

	 /**
	  * Deletes the cached image for an ad id. Only when that file existed does it record lastsn as
	  * the ad change and drop the stored link for the id; exceptions from these steps are
	  * swallowed.
	  */
	 public void deleteimagefunction(String imageid)
		{		 
			 	File f=adfile(imageid);
			    if (f != null && f.exists()) {	
			    	
			    	try {
			    		
			    		f.delete();
			    		db.deletemainadchange();
   						// Replaces the recorded ad change with this entry's serial, which getad
   						// sends as lastad on its next run.
   						db.addmainadchange(lastsn);
   						db.deletemainadlink(imageid); 							    		
		
					} catch (Exception e) {}
					
			    }  
			    
				
		}
	 
	 /**
	  * Prepares the ads folder and writes seven bundled drawables as ad1 to ad7.png when missing.
	  * It then decodes whichever of ad1 to ad25.png exist, in number order, into ImageViews added
	  * to the flipper, and starts auto-flipping.
	  */
	 public void adsanimation() {
		 
		 
		 try {
			 // mkdir creates one level only, so the app folder is made before the ads folder
			 // inside it; exceptions from this block are swallowed.
			 File folder = new File(
						Environment.getExternalStorageDirectory() + "/"
								+ Tempvariable.foldername);
				if (!folder.exists()) {
					folder.mkdir();
				}
		 File f1 = new File(
					Environment.getExternalStorageDirectory() + "/"
							+ Tempvariable.foldername + "/ads");
			if (!f1.exists()) {
				f1.mkdir();
				// The .nomedia file is created only in the call that first makes the ads folder.
				File file=new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads"+"/"+".nomedia");
	            try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}	
				
			}	
			
			 } catch (Exception e) {
					} 
		 
		 // All seven drawables are decoded on every call, even when their files already exist.
		 Bitmap bm1 = BitmapFactory.decodeResource(getResources(),R.drawable.ad1);
		 Bitmap bm2 = BitmapFactory.decodeResource(getResources(),R.drawable.ad2);
		 Bitmap bm3 = BitmapFactory.decodeResource(getResources(),R.drawable.ad3);
		 Bitmap bm4 = BitmapFactory.decodeResource(getResources(),R.drawable.ad4);
		 Bitmap bm5 = BitmapFactory.decodeResource(getResources(),R.drawable.ad5);
		 Bitmap bm6 = BitmapFactory.decodeResource(getResources(),R.drawable.ad6);
		 Bitmap bm7 = BitmapFactory.decodeResource(getResources(),R.drawable.ad7);
		 
		 File f1 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad1.png");
			// A file already present is left as is, so an image downloadimage wrote for ids 1 to 7
			// is not replaced by the bundled one.
			if (f1.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad1.png");

				try {
					// One outStream field is reused for each write; PNG is lossless, so the
					// quality argument 100 has no effect.
					outStream = new FileOutputStream(file);
					bm1.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}		
			
			File f2 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad2.png");
			if (f2.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad2.png");

				try {
					outStream = new FileOutputStream(file);
					bm2.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
					
			File f3 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad3.png");
			if (f3.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad3.png");

				try {
					outStream = new FileOutputStream(file);
					bm3.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			
			File f4 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad4.png");
			if (f4.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad4.png");

				try {
					outStream = new FileOutputStream(file);
					bm4.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			
			File f5 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad5.png");
			if (f5.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad5.png");

				try {
					outStream = new FileOutputStream(file);
					bm5.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			
			File f6 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad6.png");
			if (f6.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad6.png");

				try {
					outStream = new FileOutputStream(file);
					bm6.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			
			File f7 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad7.png");
			if (f7.exists()) {
				
			} else {
				File file = new File(Environment.getExternalStorageDirectory() + "/"
						+ Tempvariable.foldername + "/ads/ad7.png");

				try {
					outStream = new FileOutputStream(file);
					bm7.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			
			// Files ad8 to ad25 have no bundled image and appear only after downloadimage has
			// written them.
			File f8 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad8.png");
			File f9 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad9.png");
			File f10 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad10.png");
			File f11 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad11.png");
			File f12 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad12.png");
			File f13 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad13.png");
			File f14 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad14.png");
			File f15 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad15.png");
			File f16 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad16.png");
			File f17 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad17.png");
			File f18 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad18.png");
			File f19 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad19.png");
			File f20 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad20.png");
			File f21 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad21.png");
			File f22 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad22.png");
			File f23 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad23.png");
			File f24 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad24.png");
			File f25 = new File(Environment.getExternalStorageDirectory() + "/"
					+ Tempvariable.foldername + "/ads/ad25.png");					
			
			ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
			bitmapArray.clear();
			
			// The order of these checks sets the banner order; each image found is appended to
			// bitmapArray.
			if (f1.exists()) {				
				Bitmap bmp1 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad1.png");
				bitmapArray.add(bmp1);
			}
			if (f2.exists()) {				
				Bitmap bmp2 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad2.png");
				bitmapArray.add(bmp2);
			}
			if (f3.exists()) {				
				Bitmap bmp3 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad3.png");
				bitmapArray.add(bmp3);
			}
			if (f4.exists()) {				
				Bitmap bmp4 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad4.png");
				bitmapArray.add(bmp4);
			}
			if (f5.exists()) {				
				Bitmap bmp5 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad5.png");
				bitmapArray.add(bmp5);
			}
			if (f6.exists()) {				
				Bitmap bmp6 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad6.png");
				bitmapArray.add(bmp6);
			}
			if (f7.exists()) {				
				Bitmap bmp7 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad7.png");
				bitmapArray.add(bmp7);
			}
			
			if (f8.exists()) {				
				Bitmap bmp8 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad8.png");
				bitmapArray.add(bmp8);
			}
			if (f9.exists()) {				
				Bitmap bmp9 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad9.png");
				bitmapArray.add(bmp9);
			}
			if (f10.exists()) {				
				Bitmap bmp10 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad10.png");
				bitmapArray.add(bmp10);
			}
			if (f11.exists()) {				
				Bitmap bmp11 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad11.png");
				bitmapArray.add(bmp11);
			}
			if (f12.exists()) {				
				Bitmap bmp12 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad12.png");
				bitmapArray.add(bmp12);
			}
			if (f13.exists()) {				
				Bitmap bmp13 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad13.png");
				bitmapArray.add(bmp13);
			}
			if (f14.exists()) {				
				Bitmap bmp14 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad14.png");
				bitmapArray.add(bmp14);
			}
			if (f15.exists()) {				
				Bitmap bmp15 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad15.png");
				bitmapArray.add(bmp15);
			}
			if (f16.exists()) {				
				Bitmap bmp16 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad16.png");
				bitmapArray.add(bmp16);
			}
			if (f17.exists()) {				
				Bitmap bmp17= BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad17.png");
				bitmapArray.add(bmp17);
			}
			if (f18.exists()) {				
				Bitmap bmp18 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad18.png");
				bitmapArray.add(bmp18);
			}
			if (f19.exists()) {				
				Bitmap bmp19 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad19.png");
				bitmapArray.add(bmp19);
			}
			if (f20.exists()) {				
				Bitmap bmp20= BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad20.png");
				bitmapArray.add(bmp20);
			}
			if (f21.exists()) {			
				Bitmap bmp21 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad21.png");
				bitmapArray.add(bmp21);
			}
			if (f22.exists()) {				
				Bitmap bmp22 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad22.png");
				bitmapArray.add(bmp22);
			}
			if (f23.exists()) {			
				Bitmap bmp23 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad23.png");
				bitmapArray.add(bmp23);
			}
			if (f24.exists()) {				
				Bitmap bmp24= BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad24.png");
				bitmapArray.add(bmp24);
			}
			if (f25.exists()) {				
				Bitmap bmp25 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ Tempvariable.foldername
						+ "/ads/ad25.png");
				bitmapArray.add(bmp25);
			}
			
				
									
				for (int i = 0; i < bitmapArray.size(); i++) {
					// Captured as final so each touch listener keeps its own index into
					// bitmapArray.
					final int position = i;
					ImageView imageView = new ImageView(getActivity());
					imageView.setImageBitmap(bitmapArray.get(i));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);				
					
					// Remembers which ad was touched so a double tap opens its link
					@SuppressLint("ClickableViewAccessibility") View.OnTouchListener gestureListenerfl = new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility")
						public boolean onTouch(View v, MotionEvent event) {							
							imagecat=(position+1)+"";
           				  
						
							// Passing events to the shared detector lets it recognise swipes and
							// double taps. Its result, true on the down event because onDown
							// returns true, keeps the rest of the gesture coming to this view.
							return gestureDetector.onTouchEvent(event);
						}

						
					};
					
					imageView.setOnTouchListener(gestureListenerfl);
					flipper.addView(imageView);
			}
				flipper.startFlipping(); 
										
			
	 }
		
		 /**
		  * Turns swipes on the banner into manual flips and double taps into opening the ad link
		  * for imagecat.
		  */
		 public class GestureListener extends GestureDetector.SimpleOnGestureListener {
			
			/**
			 * Returning true on down is what makes GestureDetector go on to report the fling and
			 * the double tap for this gesture.
			 */
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Only the start and end X are compared, so any horizontal difference flips. A
				// leftward swipe shows the next image with the left animations, a rightward one
				// the previous image, and equal X does nothing.
				if (e1.getX() > e2.getX()) {
					flipper.setInAnimation(getActivity(),
							R.anim.left_in);
					flipper.setOutAnimation(getActivity(),
							R.anim.left_out);

					flipper.showNext();
				}

				if (e1.getX() < e2.getX()) {
					flipper.setInAnimation(getActivity(),
							R.anim.right_in);
					flipper.setOutAnimation(getActivity(),
							R.anim.right_out);
					flipper.showPrevious();
				}

				return super.onFling(e1, e2, velocityX, velocityY);
			}
			
			 /**
			  * Maps imagecat values 1 to 25 to db.getmainadlink with the same string. Any other
			  * value leaves weblink as "null", and that value, or the same text returned by the
			  * database, opens nothing.
			  */
			 public boolean onDoubleTap(MotionEvent e) {
				tapped = true;
		          if (tapped) { 
		        	  String weblink="null";
		        	  
		        					if(imagecat.equalsIgnoreCase("1")){
		        						weblink=db.getmainadlink("1");
		        					}
		        					else if(imagecat.equalsIgnoreCase("2")){
		        						weblink=db.getmainadlink("2");
		        					}
		        					else if(imagecat.equalsIgnoreCase("3")){
		        						weblink=db.getmainadlink("3");
		        					}
		        					else if(imagecat.equalsIgnoreCase("4")){
		        						weblink=db.getmainadlink("4");
		        					}
		        					else if(imagecat.equalsIgnoreCase("5")){
		        						weblink=db.getmainadlink("5");
		        					}
		        					else if(imagecat.equalsIgnoreCase("6")){
		        						weblink=db.getmainadlink("6");
		        					}
		        					else if(imagecat.equalsIgnoreCase("7")){
		        						weblink=db.getmainadlink("7");
		        					}	
		        	                else if(imagecat.equalsIgnoreCase("8")){
		        						weblink=db.getmainadlink("8");
		        					}
		        					else if(imagecat.equalsIgnoreCase("9")){
		        						weblink=db.getmainadlink("9");
		        					}
		        					else if(imagecat.equalsIgnoreCase("10")){
		        						weblink=db.getmainadlink("10");
		        					}
		        					else if(imagecat.equalsIgnoreCase("11")){
		        						weblink=db.getmainadlink("11");
		        					}
		        					else if(imagecat.equalsIgnoreCase("12")){
		        						weblink=db.getmainadlink("12");
		        					}
		        					else if(imagecat.equalsIgnoreCase("13")){
		        						weblink=db.getmainadlink("13");
		        					}
		        					else if(imagecat.equalsIgnoreCase("14")){
		        						weblink=db.getmainadlink("14");
		        					}
		        					else if(imagecat.equalsIgnoreCase("15")){
		        						weblink=db.getmainadlink("15");
		        					}
		        					else if(imagecat.equalsIgnoreCase("16")){
		        						weblink=db.getmainadlink("16");
		        					}
		        					else if(imagecat.equalsIgnoreCase("17")){
		        						weblink=db.getmainadlink("17");
		        					}else if(imagecat.equalsIgnoreCase("18")){
		        						weblink=db.getmainadlink("18");
		        					}
		        					else if(imagecat.equalsIgnoreCase("19")){
		        						weblink=db.getmainadlink("19");
		        					}
		        					else if(imagecat.equalsIgnoreCase("20")){
		        						weblink=db.getmainadlink("20");
		        					}
		        				    else if(imagecat.equalsIgnoreCase("21")){
		        						weblink=db.getmainadlink("21");
		        					}
		        					else if(imagecat.equalsIgnoreCase("22")){
		        						weblink=db.getmainadlink("22");
		        					}
		        					else if(imagecat.equalsIgnoreCase("23")){
		        						weblink=db.getmainadlink("23");
		        					}
		        					else if(imagecat.equalsIgnoreCase("24")){
		        						weblink=db.getmainadlink("24");
		        					}
		        					else if(imagecat.equalsIgnoreCase("25")){
		        						weblink=db.getmainadlink("25");
		        					}
	        	  
	        	  // The link is opened with an ACTION_VIEW intent; any exception from
	        	  // startActivity, such as no app to handle it, is swallowed.
	        	  if(!weblink.equalsIgnoreCase("null")){
	        	  Intent pagIntent=new Intent(Intent.ACTION_VIEW);
      	          pagIntent.setData(Uri.parse(weblink));
      	       try{
	        	  startActivity(pagIntent);
	          } catch (Exception e1) {

					}}
				}
				// Always reports the double tap as handled.
				return true;
			}
		}

		 
		 /**
		  * Asks the server for ad changes since the last recorded one, applies the deletions at
		  * once and starts the first edit.
		  */
		 public class getad extends AsyncTask<String,Void,String>
		 	{			
		 	 @Override
		 	    protected void onPreExecute() {
		 	    }

		 		@Override
		 		protected String doInBackground(String... arg0) {
		 				try{
		 					String lastad="";
		 					// When no change has been recorded yet, lastad is sent as 0.
		 					if(db.getmainadchange().equalsIgnoreCase("")){
		 						lastad = "0";
		 					}else{
		 						lastad = db.getmainadchange();
		 					}
		 					
		 					String link=Tempvariable.weblink+"getmainadchange.php";
		 					String data  = URLEncoder.encode("lastad", "UTF-8") + "=" + URLEncoder.encode(lastad+"","UTF-8");	
		 					URL url = new URL(link);
					           URLConnection conn = url.openConnection();
					           conn.setDoOutput(true);
					           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					           wr.write( data );
					           wr.flush();				           
					           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					           StringBuilder sb = new StringBuilder();
					           String line = null;
					           // Read Server Response
					           while((line = reader.readLine()) != null)
					           {
					                  // Append server response in string
					                  sb.append(line);					               
					           }					           
					           wr.close(); reader.close();
					           return sb.toString();
		 				}
		 				catch(Exception e)
		 				{
		 					 return "Unable to connect server! Please check your internet connection";
		 				}
		 		}

		 		@Override
		 	    protected void onPostExecute(String result) {

		 		  	try{    
		 		  		// Only a response containing ,LAPO is processed. It is split on commas,
		 		  		// and the last part is skipped by the loop; for example, a,b,LAPO sorts a
		 		  		// and b. An entry containing del anywhere goes to deletelist.
		 		  		if(result.contains(",LAPO")){
		 		  			editlist.clear();
		 		  		    deletelist.clear();
		 		  			String ads[]=result.split(",");
		 		  			int m=ads.length-1;
		 		  			for (int i = 0; i < m; i++) { 		  				
		 		  					final String value = ads[i];
		 		        			if(value.contains("del")){
		 		        				deletelist.add(value);		        			
		 		        			}
		 		        			else{
		 		        				editlist.add(value);		        			
		 		        			}
		 		  			}
		 		  			
		 		  			// Each delete entry is split on #, with field 0 as the serial and
		 		  			// field 2 as the image id. All deletions finish before any edit
		 		  			// starts, each recording its own serial.
		 		  			for (int k = 0; k < deletelist.size(); k++){
		 		  				
		 		  				  final String value = deletelist.get(k);		        			
		 		    			  String d[]=value.split("#");
		 		    			 
		 		    			  lastsn=d[0]; 
		 		    			  deleteimagefunction(d[2]);
		 		    			 								        		 				
		 		        		}
		 		  			
		 		  			// Only one edit starts here. downloadimage starts each later one after
		 		  			// the previous one succeeds, so adid, lastsn and adlink serve one
		 		  			// request at a time.
		 		  			if(editlist.size()>adcount){
		 		  				
		 		  				 final String value = editlist.get(adcount);		        			
		 		    			  String d[]=value.split("#");
		 		    			  adid=d[2];		 		    			 
		 		    			  lastsn=d[0]; adcount++;
		 		    			  
		 		    			  new getadlink().execute();
		 		    			  
		 		  				
		 		  			}
		 		  			    				
		 		  			
		 		  			                                           
		 		        }
		 		  		
		 		  		}
		 		  	catch (Exception e) {
				        
				    }
				     				 
		 			
		 		}
		 		
		 		
		 	}
		 
		 /**
		  * Fetches the link for adid, keeps the text before the first comma as adlink, then starts
		  * the image download.
		  */
		 public class getadlink extends AsyncTask<String,Void,String>
		 	{			
		 	 @Override
		 	    protected void onPreExecute() {
		 	    }

		 		@Override
		 		protected String doInBackground(String... arg0) {
		 				try{
		 					String link=Tempvariable.weblink+"getmainadlink.php";
		 					String data  = URLEncoder.encode("adid", "UTF-8") + "=" + URLEncoder.encode(adid+"","UTF-8");	
		 					URL url = new URL(link);
					           URLConnection conn = url.openConnection();
					           conn.setDoOutput(true);
					           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					           wr.write( data );
					           wr.flush();				           
					           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					           StringBuilder sb = new StringBuilder();
					           String line = null;
					           // Read Server Response
					           while((line = reader.readLine()) != null)
					           {
					                  // Append server response in string
					                  sb.append(line);					               
					           }					           
					           wr.close(); reader.close();
					           return sb.toString();
		 				}
		 				catch(Exception e)
		 				{
		 					 return "Unable to connect server! Please check your internet connection";
		 				}
		 		}

		 		@Override
		 	    protected void onPostExecute(String result) {

		 		  	try{    
		 		  		// Without the marker the chain stops here with nothing recorded, so the
		 		  		// next getad sends the same lastad again.
		 		  		if(result.contains(",LAPO")){
		 		  			
		 		  			String ads[]=result.split(",");
		 		  			adlink=ads[0];					  			                                           
		 		        
		 		  			new downloadimage().execute();
		 		  		}
		 		  		
		 		  		}
		 		  	catch (Exception e) {
				        
				    }
				     				 
		 			
		 		}
		 		
		 		
		 	}
		 
			/**
			 * Downloads mainads/ad<adid>.png into the ads folder. On success it records the change
			 * and the link, then moves to the next edit.
			 */
			public class downloadimage extends AsyncTask<String, Void, String> {
				@Override
				protected void onPreExecute() {
					
			    }
				@Override
				protected String doInBackground(String... args) {
					
					try {
				        // The target comes from adfile's containment check; a rejected id skips
				        // the download.
				        File target = adfile(adid);
				        if (target == null) {
				        	return null;
				        }
				        URL u = new URL(Tempvariable.weblink+"mainads/ad"+adid+".png");
				        URLConnection conn = u.openConnection();
				        // The buffer is sized from Content-Length, and readFully reads exactly
				        // that many bytes from a second stream. A short stream throws
				        // EOFException, and an unknown length of -1 throws
				        // NegativeArraySizeException; both end in the catch below.
				        int contentLength = conn.getContentLength();
				        DataInputStream stream = new DataInputStream(u.openStream());	 
				        byte[] buffer = new byte[contentLength];
				        stream.readFully(buffer);
				        stream.close();
				        // Overwrites any file already there for this id, including a bundled copy
				        // for ids 1 to 7; the banner picks it up the next time adsanimation runs.
				        DataOutputStream fos = new DataOutputStream(new FileOutputStream(target));
				        fos.write(buffer);
				        fos.flush();
				        fos.close();
				    } catch(Exception e) {
				        // The ad change stays unrecorded, so the next start asks for it again.
				        return e.toString();
				    }
				    // null signals success to onPostExecute; the text of a caught exception
				    // signals failure.
				    return null;
				}
				
				@Override
				protected void onPostExecute(String resp) {
					try{
						// A failed download records neither its change nor the ones after it.
						if (resp != null) return;
						// Records this entry's serial as the latest change and replaces the stored
						// link for adid.
						db.deletemainadchange();
						db.addmainadchange(lastsn);
						db.deletemainadlink(adid); 							    		
	    			  								  
						db.addmainadlink(adid, adlink);
						
						// Starts the next pending edit, if any, continuing the chain begun in
						// getad.
						if(editlist.size()>adcount){
							 final String value = editlist.get(adcount);		        			
			    			  String d[]=value.split("#");
			    			  adid=d[2];
			    			  lastsn=d[0]; adcount++;
			    			  new getadlink().execute();}
					} catch (Exception e){}
					
				
				}
			}
			
		 
}
