/*
 * Binds a list of video rows, each a map with videoid, videotitle and videoduration keys, to list
 * items showing title, duration and a thumbnail, and opens Youtube_Player when a row is tapped.
 * The constructor copies the three columns into parallel arrays in row order. getView takes the
 * display text from the row map, while the click handler takes the id from vid and hands it over
 * through Tempvariable.youtubeid.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LazyAdapterVideo extends BaseAdapter {

    private Activity activity;
	DatabaseHandler db = null;
	public static String itemid="";
	public String[] vid;
	public String vtitle[];
	public String vduration[];
    private ArrayList<HashMap<String, String>> data;   
    /**
     * Static, so it is shared by every instance and replaced by each constructor.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    
    public LazyAdapterVideo(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context=a.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        db=new DatabaseHandler(context);
    	ArrayList<String> vidlist=new ArrayList<String>();
    	ArrayList<String> vtitlelist=new ArrayList<String>();
    	ArrayList<String> vdurationlist=new ArrayList<String>();
		 
    	 // Map.get returns null for a missing key, and that null is still added, so each list
    	 // keeps one entry per row and stays aligned with data.
    	 for (Map<String, String> menuItem : data) {
    		 vidlist.add(menuItem.get("videoid"));
    		 vtitlelist.add(menuItem.get("videotitle"));
    		 vdurationlist.add(menuItem.get("videoduration"));
    		 }
    	
    	 vid = new String[vidlist.size()];
    	 vid = vidlist.toArray(vid);
    	 
    	 vtitle = new String[vtitlelist.size()];
    	 vtitle = vtitlelist.toArray(vtitle);
    	 
    	 vduration = new String[vdurationlist.size()];
    	 vduration = vdurationlist.toArray(vduration);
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
    
        // Recycled views are rebound in full below, so anything set on a row here must be set for
        // every row.
        if(convertView==null)
            vi = inflater.inflate(R.layout.videolist_customlayout, null);
        TextView videotitle=(TextView)vi.findViewById(R.id.title); // title
 
        TextView videoduration=(TextView)vi.findViewById(R.id.duration); // duration

        ImageView imagethumb=(ImageView)vi.findViewById(R.id.img); // thumb image
		RelativeLayout layout=(RelativeLayout)vi.findViewById(R.id.layout);
        HashMap<String, String> row = data.get(position);
        videotitle.setText(row.get("videotitle"));
        videoduration.setText(row.get("videoduration"));
        String videoid=row.get("videoid");
        // Thumbnail comes from the thumbnail host (Tempvariable.youtubethumb) as vi/<videoid>/2.jpg.
        imageLoader.DisplayImage(Tempvariable.youtubethumb+"vi/"+videoid+"/2.jpg", imagethumb);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
			// vid[position] equals this row's videoid, since vid was built in row order.
			Tempvariable.youtubeid= vid[position];
			Intent i = new Intent(context,Youtube_Player.class);
		    // Needed because context is the application context rather than an Activity.
		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
            }
        });
        return vi;
    }
}
