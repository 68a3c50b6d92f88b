/*
 * Runs the weather app end to end under Robolectric. Each test launches WeatherActivity,
 * SettingActivity or CountryList as the system would, then runs the main looper until network
 * replies arrive. It then compares the screen, dialogs, started intents, saved cities or widget
 * views with replies fetched directly from the same weather and picture URLs. These comparisons
 * hold only while the service gives both fetches the same values. Tests share the static
 * SettingActivity.addcity_value, cleared before each test, and the app's city database, written
 * and read through DataBaseHelper.
 */
package com.evnotix.live_weather_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.google.android.gms.ads.AdView;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;

/**
 * The app's jobs, run from its launcher activity against the stand-ins in stubs/ (start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {

	/**
	 * The Robolectric application, whose shadowed location, connectivity and widget services the
	 * tests set up.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetEnteredCity() {
		// addcity_value is static, so a city left by one test would otherwise reach the next one,
		// for example as the cityname extra of a back press.
		SettingActivity.addcity_value = null;
	}

	@Test
	public void startShowsMainScreen() throws Exception {
		WeatherActivity activity = launch(null);

		ViewGroup ads = activity.findViewById(R.id.adview_layout);
		// The ad view is expected as the first child of adview_layout.
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertTrue(activity.findViewById(R.id.btn_settingg).isShown());
		assertTrue(activity.findViewById(R.id.btn_settelite).isShown());
		// with no position the geocoder finds nothing, and the screen stays as it is
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", text(activity, R.id.tv_city));
	}

	@Test
	public void locatedCityFillsScreen() throws Exception {
		// 48.86, 2.35 lies in Paris, so the located city should be Paris.
		placeDeviceAt(48.86, 2.35);
		WeatherActivity activity = launch(null);
		// A non-empty observation time is taken as the sign that the weather reply has reached the
		// screen.
		waitFor(() -> !text(activity, R.id.txt_observation_time).isEmpty());

		Document reply = weatherOf("Paris");
		assertEquals("Paris", text(activity, R.id.tv_city));
		assertEquals(value(reply, "temp_C", 0) + "C", text(activity, R.id.txt_patel));
		assertEquals(value(reply, "windspeedMiles", 0) + "Miles", text(activity, R.id.txt_windspeedMiles));
		assertEquals(value(reply, "windspeedKmph", 0) + "Kmph", text(activity, R.id.txt_windspeedKmph));
		assertEquals(value(reply, "humidity", 0) + "%", text(activity, R.id.txt_humidity));
		assertEquals(value(reply, "pressure", 0), text(activity, R.id.txt_pressure));
		assertEquals(value(reply, "cloudcover", 0), text(activity, R.id.txt_cloudcover));
		// date and the min and max tags appear only in the forecast blocks, so index 4 is the
		// fifth day and index 2 the third.
		assertEquals(value(reply, "date", 4).substring(5), text(activity, R.id.txt_date_5));
		assertEquals(value(reply, "tempMinC", 2) + "C-", text(activity, R.id.txt_min_3));
		assertEquals(value(reply, "tempMaxC", 4) + "C", text(activity, R.id.txt_max_5));
		// The main icon and a forecast day's icon must both have had a picture set.
		assertNotNull(activity.findViewById(R.id.imgview_sun).getBackground());
		assertNotNull(activity.findViewById(R.id.imageView5).getBackground());
	}

	@Test
	public void cityButtonShowsItsWeather() throws Exception {
		// The city is saved before launch, since the top bar is built from the saved cities when
		// the screen starts.
		saveCity("London");
		WeatherActivity activity = launch(null);
		ViewGroup topBar = activity.findViewById(R.id.linear_topbar);
		TextView button = (TextView) topBar.getChildAt(0);
		assertEquals("London", button.getText().toString());

		button.performClick();
		waitFor(() -> !text(activity, R.id.txt_observation_time).isEmpty());
		assertEquals("London", text(activity, R.id.tv_city));
		assertEquals(value(weatherOf("London"), "pressure", 0), text(activity, R.id.txt_pressure));
	}

	@Test
	public void forecastDayTapShowsThatDay() throws Exception {
		// A city extra names the place directly, so no position is needed.
		WeatherActivity activity = launch("Tokyo");
		waitFor(() -> !text(activity, R.id.txt_observation_time).isEmpty());

		activity.findViewById(R.id.imageView3).performClick();
		Document reply = weatherOf("Tokyo");
		// day 3 is the third weather block; current_condition holds the first of each tag
		assertEquals(value(reply, "weatherDesc", 3), text(activity, R.id.txt_rainn));
		assertEquals(value(reply, "windspeedKmph", 3) + "Kmph", text(activity, R.id.txt_windspeedKmph));
		assertEquals(value(reply, "windspeedMiles", 3) + "Miles", text(activity, R.id.txt_windspeedMiles));
		assertEquals(value(reply, "precipMM", 3), text(activity, R.id.txt_rain));
	}

	@Test
	public void backgroundShowsThePictureForTheIcon() throws Exception {
		WeatherActivity activity = launch("Sydney");
		ImageView background = activity.findViewById(R.id.iv_bg);
		// The background is loaded in the background, so the test waits until a drawable is set.
		waitFor(() -> background.getDrawable() != null);

		String icon = value(weatherOf("Sydney"), "weatherIconUrl", 0);
		// The name is BG plus the text after wsymbol, e.g. an icon URL ending
		// wsymbol_0001_sunny.png gives BG_0001_sunny.png.
		String name = "BG" + icon.substring(icon.lastIndexOf("wsymbol") + "wsymbol".length());
		Document picture = new WebAPIRequest().performGet(
				"http://weatherimages.example/iphone/romantic_apps/Weatherimage.php?image=" + name + "&cat=android");
		BufferedImage served = ImageIO.read(new URL(value(picture, "image", 0)));
		// The served picture's top-left pixel must equal the background's, showing that this
		// picture was the one loaded.
		assertEquals(served.getRGB(0, 0), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void unknownPlaceGetsTheMessage() throws Exception {
		WeatherActivity activity = launch("Atlantis");

		assertEquals("No Location Found,Please Enter Correct Location ?", dialogMessage());
		// The entered name still shows as the city even though no weather was found.
		assertEquals("Atlantis", text(activity, R.id.tv_city));
	}

	@Test
	public void offlineGetsTheMessage() throws Exception {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// With no active network the app is expected to show its connection message instead of
		// fetching.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		launch(null);

		assertEquals("Check Your Internet Connection ?", dialogMessage());
	}

	@Test
	public void settingsListSavedCities() {
		saveCity("Madrid");
		saveCity("Cairo");
		WeatherActivity weather = launch(null);
		weather.findViewById(R.id.btn_settingg).performClick();
		Intent next = shadowOf(weather).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		// Opening settings also finishes the weather screen.
		assertTrue(weather.isFinishing());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		ListView list = settings.findViewById(R.id.lv_citylist);
		assertEquals(2, list.getAdapter().getCount());
		// Rows follow the order the cities were saved, so Cairo, saved second, is row 1.
		assertEquals("Cairo", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.txt_cityname)).getText().toString());
	}

	@Test
	public void addingKnownCityStoresAndShowsIt() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((EditText) settings.findViewById(R.id.edit_addcity)).setText("Berlin");
		settings.findViewById(R.id.btn_addcity).performClick();
		// The city is checked over the network, so the next activity starts only after the reply
		// arrives.
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals("Berlin", next.getStringExtra("cityname"));
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, next).setup().get();
		ViewGroup topBar = weather.findViewById(R.id.linear_topbar);
		// Berlin, the only city saved in this test, becomes the first top-bar button.
		assertEquals("Berlin", ((TextView) topBar.getChildAt(0)).getText().toString());
		waitFor(() -> !text(weather, R.id.txt_observation_time).isEmpty());
		assertEquals("Berlin", text(weather, R.id.tv_city));
	}

	@Test
	public void addingUnknownOrEmptyCityStoresNothing() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (String city : new String[] { "Atlantis", "" }) {
			// Resetting makes dialogMessage wait for this round's dialog, not the one from the
			// previous name.
			ShadowAlertDialog.reset();
			((EditText) settings.findViewById(R.id.edit_addcity)).setText(city);
			settings.findViewById(R.id.btn_addcity).performClick();
			assertEquals("No Location Found,Please Enter Correct Location ?", dialogMessage());
		}
		assertNull(shadowOf(settings).getNextStartedActivity());
		// Neither the unknown nor the empty name may reach the database.
		assertEquals(0, savedCities().arrCity.size());
	}

	@Test
	public void backFromSettingsOpensWeatherWithLastCity() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.onBackPressed();
		Intent plain = shadowOf(settings).getNextStartedActivity();
		assertEquals(WeatherActivity.class.getName(), plain.getComponent().getClassName());
		// With no entered city the back press starts the weather screen with no extras at all.
		assertNull(plain.getExtras());

		SettingActivity.addcity_value = "Toronto";
		settings.findViewById(R.id.btn_back).performClick();
		assertEquals("Toronto", shadowOf(settings).getNextStartedActivity().getStringExtra("cityname"));
	}

	@Test
	public void widgetShowsLocatedCity() throws Exception {
		// The widget is placed before the screen starts, so the app's broadcast has an instance to
		// update.
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ExampleAppWidgetProvider.class, R.layout.widget);
		placeDeviceAt(51.5, -0.12);
		ActivityController<WeatherActivity> screen = launchScreen(null);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		waitFor(() -> text(view, R.id.widget_city).equals("London"));

		Document reply = weatherOf("London");
		// The widget shows the temperature with a degree sign, unlike the main screen's C.
		assertEquals(value(reply, "temp_C", 0) + "\u00b0", text(view, R.id.widget_temp));
		assertEquals(value(reply, "weatherDesc", 0), text(view, R.id.widget_desc));
		// Day 2 is forecast block index 1, formatted as the provider does: month-day, a line
		// break, then min C-max C.
		assertEquals(value(reply, "date", 1).substring(5) + "\n" + value(reply, "tempMinC", 1) + "C-"
				+ value(reply, "tempMaxC", 1) + "C", text(view, R.id.widget_day2));
		assertNotNull(((ImageView) view.findViewById(R.id.widget_img5)).getDrawable());

		// the 30-minute refresh ends with its screen, as leaving for settings finishes it
		Timer refresh = screen.get().timer;
		screen.pause().stop().destroy();
		// Timer.schedule throws IllegalStateException once the timer has been cancelled, so this
		// proves that destroying the screen cancelled its refresh.
		assertThrows(IllegalStateException.class, () -> refresh.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
	}

	@Test
	public void satelliteButtonListsCountries() {
		WeatherActivity weather = launch(null);
		weather.findViewById(R.id.btn_settelite).performClick();
		Intent next = shadowOf(weather).getNextStartedActivity();
		assertEquals(CountryList.class.getName(), next.getComponent().getClassName());

		CountryList countries = Robolectric.buildActivity(CountryList.class, next).setup().get();
		// Locale.getISOCountries lists well over 200 codes, so far fewer rows would mean countries
		// were dropped.
		assertTrue(countries.getListAdapter().getCount() > 200);
		boolean france = false;
		for (int i = 0; i < countries.getListAdapter().getCount(); i++) {
			// France is looked for by its English name, as the rows are in the default locale.
			france |= "France".equals(countries.getListAdapter().getItem(i));
		}
		assertTrue(france);
	}

	/** Launches WeatherActivity as the launcher does, with a city extra when one is given. */
	private WeatherActivity launch(String city) {
		return launchScreen(city).get();
	}

	/**
	 * The controller is returned so a test can drive the screen on through pause, stop and
	 * destroy.
	 */
	private ActivityController<WeatherActivity> launchScreen(String city) {
		// The package's launch intent makes the start look like a tap on the app icon.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (city != null) {
			intent.putExtra("cityname", city);
		}
		return Robolectric.buildActivity(WeatherActivity.class, intent).setup();
	}

	private void placeDeviceAt(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The current time makes this fix newer than any other, since locman keeps the newest fix
		// among the providers.
		location.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private void saveCity(String city) {
		SettingActivity.addcity_value = city;
		// insertdata reads the static addcity_value, so it is set just for the insert and cleared
		// again.
		savedCities().insertdata();
		SettingActivity.addcity_value = null;
	}

	private DataBaseHelper savedCities() {
		DataBaseHelper helper = new DataBaseHelper(app);
		helper.openDataBase();
		// selectData fills arrCity with the saved cities in the order they were added.
		helper.selectData();
		return helper;
	}

	private static Document weatherOf(String city) throws Exception {
		Document reply = new WebAPIRequest().performGet("https://api.worldweatheronline.com/free/v1/weather.ashx?q="
				+ URLEncoder.encode(city, "UTF-8") + "&format=xml&num_of_days=5&key=YOUR_API_KEY");
		// performGet gives null when the request or parse fails, so such a failure stops the test
		// here.
		assertNotNull(reply);
		return reply;
	}

	private static String value(Document document, String tag, int index) {
		// item gives null past the last match, so a missing tag or day fails with
		// NullPointerException.
		return document.getElementsByTagName(tag).item(index).getTextContent();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for a message dialog other than the "Please Wait...." progress. */
	private static String dialogMessage() throws InterruptedException {
		// ProgressDialog is an AlertDialog, so without this check the Please Wait progress would
		// be taken as the message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	/** Runs the main looper, where replies and loaded images arrive, until done or 20 s pass. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// idle runs the tasks posted to the main looper, and the sleep gives background
			// threads time to post more. After 20 s the assert fails the test.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
