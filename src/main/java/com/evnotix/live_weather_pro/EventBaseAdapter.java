/*
 * Fills the settings list with one row per saved city, showing only that city's name in the row's
 * text view. The adapter keeps the list it was given rather than a copy, so a later change to that
 * list shows once the list view redraws.
 */
package com.evnotix.live_weather_pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each saved city's name in a row of the settings list.
 */
public class EventBaseAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<citydata> arrCity;

	public EventBaseAdapter(Context context, ArrayList<citydata> arrCity) {
		mInflater = LayoutInflater.from(context);
		this.arrCity = arrCity;
	}

	@Override
	public int getCount() {
		return arrCity.size();
	}

	@Override
	public Object getItem(int position) {
		return arrCity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place in the list, not a city.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list has none to reuse. A reused row gets its text
			// overwritten below.
			convertView = mInflater.inflate(R.layout.city_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_cityname)).setText(arrCity.get(position).transection_name);
		return convertView;
	}
}
