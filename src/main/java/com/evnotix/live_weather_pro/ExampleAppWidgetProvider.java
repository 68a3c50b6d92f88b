/*
 * Updates every placed copy of this widget from a broadcast sent by the app. One RemoteViews is
 * built from the intent's extras: temperature, description, city, main icon, and five forecast
 * days with an icon and a text each. It is then pushed to all instances at once. Any other action,
 * including the system's own update, gets only the base class's handling.
 */
package com.evnotix.live_weather_pro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * The home-screen widget. WeatherActivity.sendTextToWidget fills it through the broadcast
 * "ACTION_WIDGET_UPDATE_FROM_ACTIVITY", whose extras it shows on every placed widget.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

	/**
	 * DAY_ICONS and DAY_TEXTS pair up by index, so day n uses the n-th entry of each and the extra
	 * "img" + n.
	 */
	private static final int[] DAY_ICONS = { R.id.widget_img1, R.id.widget_img2, R.id.widget_img3,
			R.id.widget_img4, R.id.widget_img5 };
	private static final int[] DAY_TEXTS = { R.id.widget_day1, R.id.widget_day2, R.id.widget_day3,
			R.id.widget_day4, R.id.widget_day5 };

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Broadcasts with other actions stop here, so the extras below are read only from the
		// app's own update.
		if (!"ACTION_WIDGET_UPDATE_FROM_ACTIVITY".equals(intent.getAction())) {
			return;
		}

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widget_temp, intent.getStringExtra("INTENT_EXTRA_WIDGET TEXT"));
		views.setTextViewText(R.id.widget_desc, intent.getStringExtra("INTENT_EXTRA_WIDGET TEXT FORCAST"));
		views.setTextViewText(R.id.widget_city, intent.getStringExtra("INTENT_EXTRA_WIDGET TEXT FORCAST CITY"));
		views.setImageViewResource(R.id.widget_icon, intent.getIntExtra("INTENT_EXTRA_WIDGET TEXT FORCAST MAINICON", 0));

		// arrybotom holds date, min and max for each of the five days in turn.
		ArrayList<String> bottom = intent.getStringArrayListExtra("arrybotom");
		for (int day = 0; day < DAY_ICONS.length; day++) {
			views.setImageViewResource(DAY_ICONS[day], intent.getIntExtra("img" + (day + 1), 0));
			// For day index 1, list entries 3, 4 and 5 give date, min and max. substring(5) drops
			// the first five characters of the date, the year and its dash in a yyyy-MM-dd date.
			// The list needs at least 15 entries, or get throws.
			views.setTextViewText(DAY_TEXTS[day], bottom.get(3 * day).substring(5) + "\n"
					+ bottom.get(3 * day + 1) + "C-" + bottom.get(3 * day + 2) + "C");
		}

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// getAppWidgetIds for this provider lists each placed instance, so all of them show the
		// same views.
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ExampleAppWidgetProvider.class)), views);
	}
}
