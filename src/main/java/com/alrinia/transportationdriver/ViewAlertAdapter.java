/*
 * An adapter that shows each AlertPojo of a list as a row with its itemName. Row views are reused
 * through a holder kept in the tag, and every row's marker view is hidden.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

public class ViewAlertAdapter extends BaseAdapter {
    Context context;
    ArrayList<AlertPojo> listHeaders;

    public ViewAlertAdapter(Context context,
                            ArrayList<AlertPojo> listDataHeader) {
        this.context = context;
        this.listHeaders = listDataHeader;
    }

    /**
     * Holds the caption and marker views of one inflated row, so they are looked up once per
     * inflation and not once per bind.
     */
    class ViewGroupHeader {
        TextView txt;
        View viewMarker;
    }

    @Override
    public int getCount() {
        return listHeaders.size();

    }

    @Override
    public AlertPojo getItem(int position) {

        return listHeaders.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroupHeader holder;
        if (convertView == null) {
            holder = new ViewGroupHeader();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_view_alert_listitem, parent,
                    false);
            holder.txt = (TextView) convertView
                    .findViewById(R.id.txtMenuItemCaption);
            holder.viewMarker = convertView.findViewById(R.id.view_marker);
            convertView.setTag(holder);

        } else {
            // A recycled row already carries the holder attached when it was inflated.
            holder = (ViewGroupHeader) convertView.getTag();

        }

        holder.txt.setText(getItem(position).itemName);
        // Set to GONE on each bind, so the marker stays hidden even if a reused view was changed
        // elsewhere.
        holder.viewMarker.setVisibility(View.GONE);
        return convertView;
    }

}
