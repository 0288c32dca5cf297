package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Play Services map fragment: an empty view with a GoogleMap stand-in that
 * draws nothing.
 */
public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new FrameLayout(inflater.getContext());
		map.setView(view);
		return view;
	}

	/**
	 * This is never null here, unlike Play Services, which gives null before the view exists.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
