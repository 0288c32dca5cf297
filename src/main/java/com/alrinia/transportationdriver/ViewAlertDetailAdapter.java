/*
 * An adapter that shows VehicleStatus records in two columns: a time taken from name and converted
 * with Utility.getEST_To_LocalTime, and the st status text. Row views are reused through a holder
 * kept in the tag. Background colours alternate by position to stripe the list.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinia.common.classes.Utility;
import com.alrinia.driver.VehicleStatus;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

public class ViewAlertDetailAdapter extends BaseAdapter {
    Context context;
    ArrayList<VehicleStatus> listHeaders;
    boolean isForAlert = false;

    public ViewAlertDetailAdapter(Context context,
                                  ArrayList<VehicleStatus> listDataHeader) {
        this.context = context;
        this.listHeaders = listDataHeader;
    }

    class ViewGroupHeader {
        /**
         * Holds the name and status views of one inflated row so they are found once per
         * inflation.
         */
        TextView txtName, txtStatus;
    }

    public void isForAlert(boolean isForAlert) {
        this.isForAlert = isForAlert;
    }

    @Override
    public int getCount() {
        return listHeaders.size();

    }

    @Override
    public VehicleStatus getItem(int position) {

        return listHeaders.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroupHeader holder;
        if (convertView == null) {
            holder = new ViewGroupHeader();
            // Inflated without attaching to the parent; the ListView attaches the returned view
            // itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_view_report_detail_listitem, parent, false);
            holder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_item_name);
            holder.txtStatus = (TextView) convertView
                    .findViewById(R.id.txt_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHeader) convertView.getTag();
        }

        // In ViewAlertDetailFragment the name field holds each record's "date" value, so this
        // column shows that date after conversion by Utility.getEST_To_LocalTime.
        holder.txtName.setText(Utility
                .getEST_To_LocalTime(getItem(position).name));
        holder.txtStatus.setText(getItem(position).st);

        // Even positions get graylight and odd positions get white, so rows 0, 1, 2 come out gray,
        // white, gray. Both branches set a colour, so a reused view never keeps the background of
        // its earlier position.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.graylight));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }

        return convertView;
    }

}
