/*
 * Builds one plain text row for every ISO country code. Each row shows that country's name in the
 * device's default language, sorted by the shown name.
 */
package com.evnotix.live_weather_pro;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the countries by name, in the device's language, sorted.
 */
public class CountryList extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<String> countries = new ArrayList<String>();
		for (String code : Locale.getISOCountries()) {
			// An empty language with only the country code makes getDisplayCountry give just the
			// country's name, e.g. FR gives France on an English device.
			countries.add(new Locale("", code).getDisplayCountry());
		}
		// Sorting after translation orders the rows by the shown names, not by the codes.
		Collections.sort(countries);

		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countries));
	}
}
