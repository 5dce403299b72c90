/*
 * Fills list rows from string maps with a function name, place, date and thumbnail. A row's date
 * is replaced by a green "Today" when its text equals the current date formatted as dd-MM-yyyy.
 * The constructor copies four columns into public parallel arrays indexed by position. Within this
 * class only functionid is read, by the image click handler. That handler stores a relative image
 * path in Tempvariable.imagepath, then starts Photo_View.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LazyAdaptertodaylist extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader; 
    public int pos=0;
    private Context context;
    /**
     * Entry i of each array matches data.get(i); all four are built once, in the constructor.
     */
    public String[] functionid,functionname,functionplace,functiondate;
    
    public LazyAdaptertodaylist(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context= activity.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
        ArrayList<String> ids= new ArrayList<String>();
        ArrayList<String> functions= new ArrayList<String>();
        ArrayList<String> places= new ArrayList<String>();
        ArrayList<String> dates= new ArrayList<String>();
        // A row lacking a key adds null to the matching list.
        for (Map<String, String> menuItem : data) {

            ids.add(menuItem.get(Today_List_fragment.KEY_todayid));
            functions.add(menuItem.get(Today_List_fragment.KEY_todayfunction));
            places.add(menuItem.get(Today_List_fragment.KEY_todayplace));
            dates.add(menuItem.get(Today_List_fragment.KEY_todaytime));
        }

        functionid = new String[ids.size()];
        functionid = ids.toArray(functionid);
        functionname= new String[functions.size()];
        functionname=functions.toArray(functionname);
        functionplace = new String[places.size()];
        functionplace = places.toArray(functionplace);
        functiondate= new String[dates.size()];
        functiondate=dates.toArray(functiondate);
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
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.todaylist_customlayout, null);
        
        ImageView image=(ImageView)vi.findViewById(R.id.image); 
        TextView function = (TextView)vi.findViewById(R.id.function); 
        // These locals share names with the array fields, so inside getView functionplace and
        // functiondate mean the views.
        TextView functionplace= (TextView)vi.findViewById(R.id.functionplace);
        TextView functiondate= (TextView)vi.findViewById(R.id.functiondate);
        RelativeLayout my_relative_layout = (RelativeLayout) vi.findViewById(R.id.layout);
        
        HashMap<String, String> row = data.get(position);

        // The appended space turns a missing value into the text "null ".
        function.setText(row.get(Today_List_fragment.KEY_todayfunction)+" ");
        functionplace.setText(row.get(Today_List_fragment.KEY_todayplace)+" ");
        functiondate.setText(row.get(Today_List_fragment.KEY_todaytime)+" ");
        // The match is plain text, so a row date must use the same two-digit day and month,
        // four-digit year and hyphens; a null date never matches and keeps its own text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());
        if(currentDateandTime.equalsIgnoreCase(row.get(Today_List_fragment.KEY_todaytime))){
        	functiondate.setText("Today");
        	// The green set here stays on the view until the else branch resets it on a later
        	// bind.
        	functiondate.setTextColor(Color.GREEN);
        }
        else{
        	functiondate.setText(row.get(Today_List_fragment.KEY_todaytime)+" ");
        	// A reused row that showed today goes back to the colour its other fields keep
        	functiondate.setTextColor(function.getTextColors());
        }
        // For id "7" this loads weblink + "todaylistphoto/7.jpg".
        imageLoader.DisplayImage(Tempvariable.weblink+"todaylistphoto/"+row.get(Today_List_fragment.KEY_todayid)+".jpg", image);
        image.setOnClickListener(new View.OnClickListener() {
        	
			public void onClick(View v) {

				// Reads the array built at construction rather than the current row map.
				Tempvariable.imagepath="todaylistphoto/"+functionid[position]+".jpg";
				Intent myIntent = new Intent(context,
				        Photo_View.class);
				// NEW_TASK is required because the activity is started from the application
				// context.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		});
        return vi;
    }

}
