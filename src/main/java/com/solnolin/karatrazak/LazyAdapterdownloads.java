package com.solnolin.karatrazak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for downloadable audio rows. A row shows the start button when <external
 * storage>/<foldername>/audio/<sn>.mp3 is absent and the share button when it exists. Tapping the
 * image plays that file.
 */
public class LazyAdapterdownloads extends BaseAdapter {
	
    private Activity activity;
	public static String txtid="";
	public String[] id;
    private ArrayList<HashMap<String, String>> data;
    public View vi;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    public int pos=0;
    public String URL="";
    ImageView share;
    ImageView start;
	ProgressDialog pd;
    public LazyAdapterdownloads(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context=a.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    	pd = new ProgressDialog(a);   
    	ArrayList<String> idlist=new ArrayList<String>();
    	
		 for (Map<String, String> menuItem : data) {
    		 idlist.add(menuItem.get(download_List_fragment.KEY_sn));}
		 
    	 id = new String[idlist.size()];
    	 id = idlist.toArray(id);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
         vi=convertView;
        if(convertView==null)
        vi = inflater.inflate(R.layout.downloadlist_customlayout, null);
        // A final copy so the click listener can reach this row's own buttons.
        final View rowview=vi;
        TextView title=(TextView)vi.findViewById(R.id.title); // title
        start = (ImageView)vi.findViewById(R.id.start);
        share = (ImageView)vi.findViewById(R.id.share);
        ImageView img=(ImageView)vi.findViewById(R.id.img); //  image
        // Each button carries its row position as its tag.
        start.setTag(position);
        share.setTag(position);
        HashMap<String, String> row = data.get(position);
        title.setText(row.get(download_List_fragment.KEY_title));
        // The existence check, share, playback and the download task all build this same path.
        // Keep them in step.
        File f1=new File(Environment.getExternalStorageDirectory()+"/"+Tempvariable.foldername+"/audio/"+row.get(download_List_fragment.KEY_sn)+".mp3");
        if(f1.exists())
        {
        	start.setVisibility(View.INVISIBLE);
        	share.setVisibility(View.VISIBLE);
        }
        else
        {
        	start.setVisibility(View.VISIBLE);
        	share.setVisibility(View.INVISIBLE);
        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
      		
            	// start and share are fields shared by all rows. Pointing them at the tapped row's
            	// buttons lets the download task keep that row's buttons.
            	start=(ImageView)rowview.findViewById(R.id.start);
            	share=(ImageView)rowview.findViewById(R.id.share);
            	// The task takes its output file name from txtid, so txtid is set before it is made.
            	txtid=id[position];
            	new DownloadFileFromURL().execute(Tempvariable.weblink+"songlist/"+id[position]+".mp3");
            }
        });
        
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try {
            		// Sharing is delegated to the host activity. A host that is not
            		// Election_Managment throws ClassCastException, caught below and shown as a
            		// toast.
            		Election_Managment h=(Election_Managment) activity;
            		h.share(Environment.getExternalStorageDirectory()+"/"+Tempvariable.foldername+"/audio/"+id[position]+".mp3");

            	}
            	catch (Exception a) {
            		Toast.makeText(context, ""+Log.getStackTraceString(a), Toast.LENGTH_LONG).show();
            	}
            }
        });
        
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	File file=new File(Environment.getExternalStorageDirectory()+"/"+Tempvariable.foldername+"/audio/"+id[position]+".mp3");
          	  if(file.exists())
          	  {
          	  try {
					Intent intent = new   Intent();
	                intent.setAction(android.content.Intent.ACTION_VIEW);
	                intent.setDataAndType(Uri.fromFile(file), "audio/*");
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                context.startActivity(intent);
          	  }
          	  catch (Exception a) {
				Toast.makeText(context, Log.getStackTraceString(a), Toast.LENGTH_SHORT).show();
          	  }
          	  }
          	  else
          	  {
          		Toast.makeText(context, "Please download a file first", Toast.LENGTH_SHORT).show();
          	  }
          	  }
        });
       
        return vi;
    }
    
    
    
    
    
    
	    /**
	     * Downloads one URL into audio/<txtid>.mp3 while showing a horizontal 0 to 100 progress
	     * dialog.
	     */
	    class DownloadFileFromURL extends AsyncTask<String, String, String> {
	    	// This download's own row buttons and file name, as the start click set them, since
	    	// getView and later clicks move the shared fields on while it runs.
	    	ImageView start = LazyAdapterdownloads.this.start, share = LazyAdapterdownloads.this.share;
	    	String txtid = LazyAdapterdownloads.txtid;
	        /**
	         * Before starting background thread
	         * Show Progress Bar Dialog
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // Built on the activity, not the application context, because a dialog needs an
	            // activity window.
	            pDialog = new ProgressDialog(activity);
	            pDialog.setMessage("Downloading file. Please wait...");
	            pDialog.setIndeterminate(false);
	            pDialog.setMax(100);
	            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            pDialog.setCancelable(true);
	            pDialog.show();
	        }
	        
	        /**
	         * Downloading file in background thread
	         * */
	        @Override
	        protected String doInBackground(String... f_url) {
	            InputStream input=null;
	            OutputStream output=null;
	            try {
	                 URL url = new URL(f_url[0]);
	                URLConnection conection = url.openConnection();
	                conection.connect();
	                // this will be useful so that you can show a tipical 0-100% progress bar
	                int lenghtOfFile = conection.getContentLength();

	                // download the file
	                 input = new BufferedInputStream(url.openStream(), 8192);

	                // Output stream
	                output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+Tempvariable.foldername+"/audio/"+txtid+".mp3");

	                byte data[] = new byte[1024];

	                long total = 0;
	                int count;

	                // read returns -1 at end of stream, and each pass moves at most 1024 bytes.
	                // Progress is total*100/length, so 512000 of 1024000 bytes publishes "50".
	                while ((count = input.read(data)) != -1) {
	                    total += count;
	                    // publishing the progress....
	                    // After this onProgressUpdate will be called
	                    publishProgress(""+(int)((total*100)/lenghtOfFile));

	                    // writing data to file
	                    output.write(data, 0, count);
	                }

	                // flushing output
	                output.flush();
	                // closing streams
	                output.close();
	                input.close();

	            } catch (Exception e) {
                
	                // A download cut short leaves no partial file, so onPostExecute, which changes
	                // the buttons only if the file exists, keeps the start button.
	                try { if (output != null) output.close(); if (input != null) input.close(); } catch (Exception c) {}
	                new File(Environment.getExternalStorageDirectory()+"/"+Tempvariable.foldername+"/audio/"+txtid+".mp3").delete();
	                Log.e("Error: ", ""+e.getMessage());
                
	            	}
	          
	            // onPostExecute ignores the result.
	            return null;
	        }
	        /**
	         * Updating progress bar
	         * */
	        protected void onProgressUpdate(String... progress) {
	            // setting progress percentage
	        	
	            pDialog.setProgress(Integer.parseInt(progress[0]));
	     
	        }

	        protected void onPostExecute(String file_url) {
	    
	            pDialog.dismiss();
	            File file=new File(Environment.getExternalStorageDirectory()+"/"+Tempvariable.foldername+"/audio/"+txtid+".mp3");

	         
	            // Swaps the tapped row's buttons while its view still shows that row; getView sets a
	            // view anew from the file when it shows the row again.
	            if(file.exists() && txtid.equals(id[(Integer) start.getTag()]))
	            {
	            	share.setVisibility(View.VISIBLE);
	            	start.setVisibility(View.INVISIBLE);
	            }
	        }

	    }

	    public static final int progress_bar_type = 0; 
	    private ProgressDialog pDialog;
	    
}
