/*
 * Shows alert items as rows with a caption and a checkbox, and writes each checkbox state back
 * into the AlertPojo's isAlert flag. getItems returns the same list the adapter holds, so reading
 * it gives the user's current choices. Rows are recycled through a holder kept in the view tag.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

public class AlertSetupAdapter extends BaseAdapter {
	Context context;
	ArrayList<AlertPojo> listHeaders;

	public AlertSetupAdapter(Context context, ArrayList<AlertPojo> listHeaders) {
		this.context = context;

		this.listHeaders = listHeaders;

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
		return position;
	}

	ArrayList<AlertPojo> getItems(){
		return listHeaders;
	}
	
	class ViewGroupHeader {
		TextView txt;
		CheckBox chk;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewGroupHeader header;
		if (convertView == null) {
			header = new ViewGroupHeader();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_alert_setup_listitem, parent, false);
			header.txt = ((TextView) convertView.findViewById(R.id.txtMenuItemCaption));
			header.chk = ((CheckBox) convertView.findViewById(R.id.chk));
			convertView.setTag(header);
		} else {
			header = (ViewGroupHeader) convertView.getTag();
		}
		
		final AlertPojo model = getItem(position);
		
		// The checkbox is set from the model on every bind, so a recycled row never keeps the
		// previous item's state.
		header.chk.setChecked(model.isAlert);
		header.txt.setText(model.alertName);
		if(model.isAlert)
		{
			header.chk.setChecked(true);
		}
		else {
		header.chk.setChecked(false);
		}
		
		
		// tapping the caption toggles the checkbox as well
		header.txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				header.chk.setChecked(!header.chk.isChecked());
				model.isAlert = header.chk.isChecked();
			}
		});
		
		
		// Listeners are replaced on every bind and capture this position's model, so a reused row
		// updates only the item it now shows.
		header.chk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// By the time onClick runs the CheckBox has already toggled itself, so isChecked
				// gives the new value.
				model.isAlert = header.chk.isChecked();
			}
		});
		
		return convertView;

		
		
	}

}
