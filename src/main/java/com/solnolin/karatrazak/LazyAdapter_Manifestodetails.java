/*
 * Shows manifesto entries as list items with a title, an optional description and a small photo,
 * and opens Photo_View when the photo is tapped. The constructor copies each row's title and id
 * into arrays. getView takes the text from the row map but builds both image paths from
 * id[position]. The tapped image's path is passed on by setting Tempvariable.imagepath before the
 * activity starts.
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

public class LazyAdapter_Manifestodetails extends BaseAdapter {

    private Activity activity;
	public DatabaseHandler db;
	public String[] titles;
	public String id[];
    public int pos=0;
    private ArrayList<HashMap<String, String>> data;
    /**
     * One inflater for all instances; each new adapter overwrites it.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    ProgressDialog pd;
    ConnectionDetecter cd;
    private Context context;
	public static String itemid="";
    
    public LazyAdapter_Manifestodetails(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context=a.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        db=new DatabaseHandler(context);
        pd = new ProgressDialog(a);   
        cd = new ConnectionDetecter(a);
    	ArrayList<String> titlelist=new ArrayList<String>();
    	ArrayList<String> idlist=new ArrayList<String>();
		 
    	 // titles and id are filled in row order, one entry per row, so id[position] matches
    	 // data.get(position).
    	 for (Map<String, String> menuItem : data) {
    		 titlelist.add(menuItem.get(manifestodetails_List_fragment.KEY_title));
    		 idlist.add(menuItem.get(manifestodetails_List_fragment.KEY_id));
    		 }
    	
    	 titles = new String[titlelist.size()];
    	 titles = titlelist.toArray(titles);
    	 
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
        View vi=convertView;
    
        if(convertView==null)
            vi = inflater.inflate(R.layout.manifestodetails_customlayout, null);

        ImageView img=(ImageView)vi.findViewById(R.id.img);
        TextView title=(TextView)vi.findViewById(R.id.title); // title
        TextView discription=(TextView)vi.findViewById(R.id.discription);
        HashMap<String, String> row = data.get(position);
        title.setText(row.get(manifestodetails_List_fragment.KEY_title));
		discription.setText((row.get(manifestodetails_List_fragment.KEY_discription)));
    	// Small photo is weblink + manifestophotosmall/ + id + .jpg, so id 12 gives weblink +
    	// manifestophotosmall/12.jpg.
    	imageLoader.DisplayImage(Tempvariable.weblink+"manifestophotosmall/"+id[position]+".jpg", img);  
		
		// Both branches are needed. A recycled view may still be GONE from an earlier row with an
		// empty description, so a non-empty one must be made visible again. GONE also frees the
		// space the text would take.
		if(row.get(manifestodetails_List_fragment.KEY_discription).equalsIgnoreCase(""))
			discription.setVisibility(View.GONE);
		else
			discription.setVisibility(View.VISIBLE);
		 
		 img.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Only a relative path is set, under manifestophoto/ rather than the
	            	// manifestophotosmall/ folder used for the list thumbnail.
	            	Tempvariable.imagepath="manifestophoto/"+id[position]+".jpg";
	            	Intent i=new Intent(context,Photo_View.class);
	       			// The new-task flag is required since context is the application context.
	       			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       			context.startActivity(i);
	            }
	        });
        return vi;
    }
    
}
