/*
 * Turns a list of news rows, each a map of strings, into list items showing a title, a date and a
 * small photo, and opens News_Details when a row is tapped. The constructor copies the id, title,
 * date and photo count columns into four parallel arrays in row order, so index i of each array
 * belongs to data.get(i). getView reads the shown text from the row map, while the click handler
 * reads the arrays and passes the tapped row's values on through static fields of Tempvariable
 * before starting the activity.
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

public class LazyAdapterNews extends BaseAdapter {

    private Activity activity;
	public String[] newsid;
	public String newstitle[];
	public String newsdate[];
	public String newsphotocount[];
    private ArrayList<HashMap<String, String>> data;   
    public int pos=0;
    /**
     * Static, so every adapter instance shares one inflater and each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    
    public LazyAdapterNews(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context=a.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    	ArrayList<String> newsidlist=new ArrayList<String>();
    	ArrayList<String> newstitlelist=new ArrayList<String>();
    	ArrayList<String> newsdatelist=new ArrayList<String>();
    	ArrayList<String> newsphotocountlist=new ArrayList<String>();
    	
    	 for (Map<String, String> menuItem : data) {
    		 newsidlist.add(menuItem.get(Home_fragment.KEY_newsid));
    		 newstitlelist.add(menuItem.get(Home_fragment.KEY_newstitle));
    		 newsdatelist.add(menuItem.get(Home_fragment.KEY_newsdate));
    		 newsphotocountlist.add(menuItem.get(Home_fragment.KEY_newsphotocount));
    		 }
    	
    	 // The presized array has the list's length, so toArray fills and returns it; the arrays
    	 // are a snapshot of data as it was at construction.
    	 newsid = new String[newsidlist.size()];
    	 newsid = newsidlist.toArray(newsid);
    	 
		 newstitle = new String[newstitlelist.size()];
		 newstitle = newstitlelist.toArray(newstitle);
		 
		 newsdate = new String[newsdatelist.size()];
		 newsdate = newsdatelist.toArray(newsdate);
		 
		 newsphotocount = new String[newsphotocountlist.size()];
		 newsphotocount = newsphotocountlist.toArray(newsphotocount);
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
    
        // A recycled row view is kept and only rebound below; a new one is inflated only when the
        // list offers none.
        if(convertView==null)
            vi = inflater.inflate(R.layout.news_customlayout, null);

        ImageView photo=(ImageView)vi.findViewById(R.id.image);
        TextView title=(TextView)vi.findViewById(R.id.news);
        TextView date=(TextView)vi.findViewById(R.id.newsdate);
        RelativeLayout layout=(RelativeLayout)vi.findViewById(R.id.layout);
        HashMap<String, String> row = data.get(position);
        // A space is appended to title and date; a missing key shows as "null " because string
        // concatenation turns null into text.
        title.setText(row.get(Home_fragment.KEY_newstitle)+" ");
		date.setText(row.get(Home_fragment.KEY_newsdate)+" ");
		// Photo URL is weblink + newsphotosmall/ + id + a.jpg, so id 42 gives weblink +
		// newsphotosmall/42a.jpg.
		imageLoader.DisplayImage(Tempvariable.weblink+"newsphotosmall/"+row.get(Home_fragment.KEY_newsid)+"a.jpg", photo);
	
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// The photo count is held as text and parsed here, so a value that is not a whole
            	// number throws NumberFormatException on tap.
            	Tempvariable.newsphotocount=Integer.valueOf(newsphotocount[position]);
            	Tempvariable.newsid=newsid[position];
            	Tempvariable.newstitle=newstitle[position];
            	Tempvariable.newsdate=newsdate[position];
            	Intent i = new Intent(context,News_Details.class);
       			// context is the application context, not an Activity, so the new-task flag is
       			// required for startActivity.
       			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       			context.startActivity(i);
            }
        });
        return vi;
    }
}
