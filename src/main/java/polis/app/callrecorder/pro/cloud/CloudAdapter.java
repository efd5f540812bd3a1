/*
 * Shows each cloud provider as a row with a name and an icon taken from the same position in two
 * parallel collections. getView inflates a new row_cloud layout for each position, then fills its
 * text from names and its image from icons.
 */
package polis.app.callrecorder.pro.cloud;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import polis.app.callrecorder.pro.R;

public class CloudAdapter extends ArrayAdapter {

    private final ArrayList names;
    private final Integer[] icons;
    private final Activity activity;

    public CloudAdapter(Activity activity, ArrayList names, Integer[] icons) {
        super(activity, R.layout.row_cloud, names);
        this.activity = activity;
        this.names = names;
        this.icons = icons;
    }

    /**
     * The icons array is read on every call rather than copied, so a caller can change its entries
     * and call notifyDataSetChanged to redraw them. icons needs at least as many entries as names,
     * or icons[i] throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The recycled view passed in is ignored, and each row is inflated without attaching it to
        // a parent.
        View rowView = inflater.inflate(R.layout.row_cloud, null, true);

        TextView nameView = (TextView) rowView.findViewById(R.id.cloud_name);
        ImageView iconView = (ImageView) rowView.findViewById(R.id.cloud_image);

        nameView.setText((CharSequence) names.get(i));
        iconView.setImageResource(icons[i]);

        return rowView;
    }
}
