package com.solnolin.karatrazak;

import android.app.Activity;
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

/**
 * Adapter for image gallery rows: the image and its title. Tapping the image opens the full photo.
 */
public class LazyAdapterImageList extends BaseAdapter {

    private Activity activity;
	public String id[];
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private Context context;
    private String folder;
    
    public LazyAdapterImageList(Activity a, ArrayList<HashMap<String, String>> d) {
        this(a, d, "galleryphoto");
    }

    /** Rows whose images come from weblink + folder + "small/" and open from weblink + folder + "/". */
    protected LazyAdapterImageList(Activity a, ArrayList<HashMap<String, String>> d, String folder) {
        this.folder = folder;
        activity = a;
        data=d;
        context=a.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    	ArrayList<String> idlist=new ArrayList<String>();
		 
    	 // id is filled in row order, so id[position] matches data.get(position).
    	 for (Map<String, String> menuItem : data) {
    		 idlist.add(menuItem.get(gallery_List_fragment.KEY_id));
    		 }
    	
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
    
        if(convertView==null)
            vi = inflater.inflate(R.layout.imagelist_customlayout, null);

        ImageView img=(ImageView)vi.findViewById(R.id.img);
        TextView title=(TextView)vi.findViewById(R.id.title);
        HashMap<String, String> row = data.get(position);
        title.setText(row.get(gallery_List_fragment.KEY_title));
    	// Small image is weblink + folder + "small/" + id + ".jpg", for example
    	// "galleryphotosmall/1.jpg". The full photo uses folder + "/" with the same file name.
    	imageLoader.DisplayImage(Tempvariable.weblink+folder+"small/"+id[position]+".jpg", img);
		 
		 img.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Tempvariable.imagepath=folder+"/"+id[position]+".jpg";
	            	Intent i=new Intent(context,Photo_View.class);
	       			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       			context.startActivity(i);
	            }
	        });
        return vi;
    }
    
}
