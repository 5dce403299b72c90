/*
 * Lists development initiative rows with a heading, a message, an image and a play button, and
 * opens either a photo view or a video player from each row. The constructor copies each row's sn
 * and play values into the id and youtubeid arrays in row order. The play value both hides the
 * button when it is "0" and serves as the video id passed on through Tempvariable.youtubeid.
 * Tapping the image instead sets Tempvariable.imagepath to the row's photo path and starts
 * Photo_View. timerDelayRemoveDialog is a separate helper that dismisses a dialog after a delay.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LazyAdapterdeveloperintiative extends BaseAdapter {

    private Activity activity;
	public static String txtid="";
	public String[] id;
	public String[] youtubeid;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    public int pos=0;
	ProgressDialog pd;
    public LazyAdapterdeveloperintiative(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context=a.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    	pd = new ProgressDialog(a);   
    	ArrayList<String> idlist=new ArrayList<String>();
    	ArrayList<String> youtubeidlist=new ArrayList<String>();
		 
    	 for (Map<String, String> menuItem : data) {
    		 idlist.add(menuItem.get(developmentinitiatitve_fragment.KEY_sn));
    		 youtubeidlist.add(menuItem.get(developmentinitiatitve_fragment.KEY_play));
    		 }
    	
    	 id = new String[idlist.size()];
    	 id = idlist.toArray(id);
    	 
    	 youtubeid = new String[youtubeidlist.size()];
    	 youtubeid = youtubeidlist.toArray(youtubeid);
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
        View vi=convertView;	
        if(convertView==null)
        {
            vi = inflater.inflate(R.layout.developmentintiative_customlayout, null);
        }
        ImageView image=(ImageView)vi.findViewById(R.id.image); // thumb image
        TextView heading=(TextView)vi.findViewById(R.id.heading); // title
        TextView discription=(TextView)vi.findViewById(R.id.discription);
        ImageView play=(ImageView)vi.findViewById(R.id.play);
        HashMap<String, String> row = data.get(position);
        heading.setText(row.get(developmentinitiatitve_fragment.KEY_heading));
        discription.setText(row.get(developmentinitiatitve_fragment.KEY_message));
        // A value of "0" means no video: INVISIBLE hides the button but keeps its space, and the
        // else branch shows it again on a recycled view.
        if(row.get(developmentinitiatitve_fragment.KEY_play).equalsIgnoreCase("0"))
        {
        	play.setVisibility(View.INVISIBLE);
        }
        else
        {
        	play.setVisibility(View.VISIBLE);
        }
        // sn 7 gives weblink + developmentinitaitive/7.jpg; the image tap below builds the same
        // path without weblink.
        imageLoader.DisplayImage(Tempvariable.weblink+"developmentinitaitive/"+row.get(developmentinitiatitve_fragment.KEY_sn)+".jpg", image);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	// Any failure while starting the player is shown to the user as the full stack trace
        	// in a long toast instead of being thrown.
        	try{
			Tempvariable.youtubeid= youtubeid[position];
			Intent i = new Intent(context,Youtube_Player.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
        	}
            
        	catch (Exception a)
        	{
        		Toast.makeText(context, ""+Log.getStackTraceString(a), Toast.LENGTH_LONG).show();
        	}
            }
        });
        
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Tempvariable.imagepath="developmentinitaitive/"+id[position]+".jpg";
            	Intent i=new Intent(context,Photo_View.class);
       			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       			context.startActivity(i);
       			
            }
        });
        return vi;
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, usually the main thread; d.dismiss then runs on that thread after time
     * milliseconds.
     */
    public void timerDelayRemoveDialog(long time, final Dialog d){
		new Handler().postDelayed(new Runnable() {
		    public void run() {                
		        d.dismiss();
		    }
		}, time);
	}
}
