/*
 * Turns a list of string maps into list rows showing a heading, a message, a thumbnail and a play
 * icon. The constructor copies each row's sn and play values into the parallel arrays id and
 * youtubeid, indexed by list position. getView fills a recycled or new row from data and wires two
 * click handlers that read those arrays. Each handler stores its value in a static Tempvariable
 * field, then starts Youtube_Player or Photo_View from the application context.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LazyAdapterniyamasaba extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader; 
    public int pos=0;
    ProgressDialog pd;
    private Context context;
    public String[] id,youtubeid;
    public static String txtid="";
    /**
     * The arrays are built only here, so data must not change length afterwards, or positions stop
     * matching the arrays.
     */
    public LazyAdapterniyamasaba(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context= activity.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        pd = new ProgressDialog(activity);
        ArrayList<String> sns= new ArrayList<String>();
        ArrayList<String> plays= new ArrayList<String>();
        // The ArrayList is walked in position order, so id[i] and youtubeid[i] belong to
        // data.get(i); a row lacking a key adds null.
        for (Map<String, String> menuItem : data) {

            sns.add(menuItem.get(niyamasaba_fragment.KEY_sn));
            plays.add(menuItem.get(niyamasaba_fragment.KEY_play));
        }

        id = new String[sns.size()];
        // An exactly sized array is filled and returned by toArray, so id keeps one entry per row.
        id = sns.toArray(id);
        youtubeid= new String[plays.size()];
        youtubeid=plays.toArray(youtubeid);
    }
    
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled view still holds the previous row's values, which is why every field below is
        // set again on each call.
        if(convertView==null)
            vi = inflater.inflate(R.layout.niyamasaba_customlayout, null);

        ImageView image=(ImageView)vi.findViewById(R.id.image); 
        TextView heading = (TextView)vi.findViewById(R.id.heading); 
        TextView discription= (TextView)vi.findViewById(R.id.discription);		
        ImageView play=(ImageView)vi.findViewById(R.id.play);
        HashMap<String, String> row = data.get(position);
        
        heading.setText(row.get(niyamasaba_fragment.KEY_heading));
        discription.setText(row.get(niyamasaba_fragment.KEY_message));
        // Only the text "0", in any case, hides the icon; INVISIBLE keeps its space, and the else
        // branch re-shows it on a recycled row.
        if(row.get(niyamasaba_fragment.KEY_play).equalsIgnoreCase("0")){
        	play.setVisibility(ImageView.INVISIBLE);
        }else{
        	play.setVisibility(ImageView.VISIBLE);
        }
        // For sn "12" this loads weblink + "niyamasabha/12.jpg".
        imageLoader.DisplayImage(Tempvariable.weblink+"niyamasabha/"+row.get(niyamasaba_fragment.KEY_sn)+".jpg", image);
        play.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The video id travels through the static field, not the intent, so it is set
				// before the activity starts.
				Tempvariable.youtubeid=youtubeid[position];
				Intent myIntent = new Intent(context,
				        Youtube_Player.class);
				// The application context is not an Activity, so starting an activity from it
				// needs FLAG_ACTIVITY_NEW_TASK.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		});
        
        image.setOnClickListener(new View.OnClickListener() {
        	
			public void onClick(View v) {

				// The stored path is relative, without the weblink prefix used for the thumbnail.
				Tempvariable.imagepath="niyamasabha/"+id[position]+".jpg";
				Intent myIntent = new Intent(context,
				        Photo_View.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		});
        return vi;
    }

}
