package com.alrinia.src;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One route: its title, its stops as markers on the map and its students. The extras "route"
 * (stops with lat, lng) and "students" (with name) come from StudentsConnectTransportManagementActivity.
 */
public class StudentsConnectTransportManagementDirection extends StudentsConnectMasterActivity implements GoogleMap.OnMapLoadedCallback
{
	private IjoomerTextView txtBack, txtMenuItemCaption;
	private ListView listStudents;
	private GoogleMap mMap;
	private ArrayList<HashMap<String, String>> route, students;

	@Override
	public int setLayoutId()
	{
		return R.layout.ijoomer_map_direction;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initComponents()
	{
		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtMenuItemCaption = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		listStudents = (ListView) findViewById(R.id.listStudents);
		// Both extras must be present: prepareViews and onMapLoaded loop over them without a null
		// check.
		route = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("route");
		students = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("students");
		// the map goes in by code: FragmentActivity's layout factory only makes support fragments
		if (getFragmentManager().findFragmentById(R.id.map) == null)
		{
			getFragmentManager().beginTransaction().add(R.id.map, new MapFragment()).commit();
		}
	}

	@Override
	public void prepareViews()
	{
		txtMenuItemCaption.setText(getIntent().getStringExtra("title"));
		ArrayList<String> names = new ArrayList<String>();
		for (HashMap<String, String> student : students)
		{
			names.add(student.get("name"));
		}
		listStudents.setAdapter(new ArrayAdapter<String>(this, R.layout.students_connect_menu_listitem, R.id.txtMenuItemCaption, names));
	}

	@Override
	public void setActionListeners()
	{
		txtBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// the map fragment has its view by now; the callback is registered once
		if (mMap == null)
		{
			mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			mMap.setOnMapLoadedCallback(this);
		}
	}

	/**
	 * One marker per stop, in the route's order; the camera goes to the first stop.
	 */
	@Override
	public void onMapLoaded()
	{
		LatLng first = null;
		for (HashMap<String, String> stop : route)
		{
			// Every stop needs "lat" and "lng" as decimal strings; a missing or malformed value
			// throws here.
			LatLng latlng = new LatLng(Double.parseDouble(stop.get("lat")), Double.parseDouble(stop.get("lng")));
			mMap.addMarker(new MarkerOptions().position(latlng));
			if (first == null)
			{
				first = latlng;
			}
		}
		if (first != null)
		{
			// Zoom 13 centred on the first stop. An empty route adds no marker and leaves the
			// camera where it is.
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(first, 13)));
		}
	}
}
