package polis.app.callrecorder.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter that supplies a drawer with listview elements.
 */
public class DrawerItemAdapter extends BaseAdapter {

    /**
     * The application's context.
     */
    Context context;

    /**
     * Inflater for the views in the drawer
     */
    LayoutInflater inflater;

    /**
     * Labels for each drawer item
     */
    String[] titles;

    /**
     * IDs of the icons
     */
    int[] icons;

    /**
     * Constructor for the adapter.
     * @param context the application's context
     * @param titles list of text items for the drawer
     * @param icons list of icon ids to pair with the drawer
     */
    public DrawerItemAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }
  
    @Override
    public int getCount() {
        // Count is taken from titles; icons must have at least as many entries.
        return titles.length;
    }
  
    @Override
    public Object getItem(int position) {
        return titles[position];
    }
  
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call; convertView is never reused.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.title);
        ImageView titleImageView = (ImageView) itemView.findViewById(R.id.icon);
        
        titleTextView.setText(titles[position]);
        titleImageView.setImageResource(icons[position]);
        
        return itemView;
    }
}
