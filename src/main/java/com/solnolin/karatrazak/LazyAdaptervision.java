/*
 * Shows each list row as a title and description taken from its map, reusing recycled row views.
 * The constructor also copies each row's sn value into the public id array, by position.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LazyAdaptervision extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader; 
    public int pos=0;
    ProgressDialog pd;
    private Context context;
    public String[] id;
    public static String txtid="";
    /**
     * The inflater is static, so each new instance replaces the one held for all instances.
     */
    public LazyAdaptervision(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        context= activity.getApplicationContext();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        pd = new ProgressDialog(activity);
        
        ArrayList<String> sns= new ArrayList<String>();
       
        // The list is walked in position order, so id[i] belongs to data.get(i).
        for (Map<String, String> menuItem : data) {

            sns.add(menuItem.get(vision_List_fragment.KEY_sn));
      
        }

        id = new String[sns.size()];
        id = sns.toArray(id);
    }
    
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position rather than the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A new row is inflated only when no recycled view is passed in.
        if(convertView==null)
            vi = inflater.inflate(R.layout.vision_customlayout, null);
        
        
        TextView title = (TextView)vi.findViewById(R.id.title); 
        TextView discription= (TextView)vi.findViewById(R.id.discription);
        
        
        HashMap<String, String> row = data.get(position);
        
        // Both texts are set on every call, so a recycled view never keeps an older row's values.
        title.setText(row.get(vision_List_fragment.KEY_title));
        discription.setText(row.get(vision_List_fragment.KEY_discription));
        
        return vi;
    }

}
