/*
 * Shows current weather and a five-day forecast for one city, sends a summary to a home-screen
 * widget, and hosts a banner ad and an interstitial ad. On create it reads the device position and
 * sends it to a geocoding request; locationrequest takes the locality name from the reply, asks
 * for that city's weather and starts a repeating widget refresh. A weather reply in
 * setResponseFromRequest fills the views and asks for a background image whose URL comes back
 * through backgroundrequest and is drawn by Universal Image Loader. Saved cities from a local
 * database become top-bar buttons that re-query the weather by name, and a "cityname" intent extra
 * takes the place of the located city.
 */
package com.evnotix.live_weather_pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherActivity extends Activity implements OnClickListener{

	/**
	 * Static, so it is shared by every instance; each accepted geocoder reply replaces the whole
	 * list rather than adding to it.
	 */
	public static ArrayList<namedata> arr_address_latlong = new ArrayList<namedata>();	
	
	public RelativeLayout l1;
	RelativeLayout ll;
	RelativeLayout rel_bg;
	DisplayImageOptions option;
	public ImageLoader imageLoader;
	ImageView iv_2, iv_3, iv_4, iv_5, iv_sun, iv_bg_back;
		public LinearLayout linear_top;
		/**
		 * Current conditions by index, as setData places them: 0 observation time, 1 temperature,
		 * 5 description, 6 and 7 wind speed in miles and km/h, 9 rain, 10 humidity, 11 visibility,
		 * 12 pressure, 13 cloud cover.
		 */
		ArrayList<String> arrdata = new ArrayList<String>();
		/**
		 * Forecast entries in blocks of nine per day, so day k (counting from 0) starts at 9k;
		 * five days need at least 45 entries for SetdayData5.
		 */
		ArrayList<String> arrdata2 = new ArrayList<String>();
		ArrayList<String> arrIcon = new ArrayList<String>();
		ImageView iv_1;
			
		ImageView img1,btn_settelite;
		final int maxResult=10;
		private String provider;
		private LocationManager locationManager;
		public double lat;
		public double lng;
		public Button btn;
		public View v1;
		public WeatherActivity adView1;
		String temp;
		ArrayList<String> arrwidgetbotom;
		public InterstitialAd interstitial;
		
		TextView text_temp;
		ImageView btn_setting,back;
		ArrayList<String> dd=new ArrayList<String>();
		ArrayList<String> city_data = new ArrayList<String>();		
			private LayoutInflater mInflater;		
				TextView tv_city, tv_weatherDes,tv_observation_time, tv_temp_f, tv_temp_c, tv_visibility ,tv_pressure, tv_cloudcover,tv_hyumidity,tv_windspeed_kmph, tv_windspeed_mile,tv_rain, tv_date1, tv_date2, tv_date3, tv_date4, 
				tv_date5,
				tv_min1, tv_min2, tv_min3, tv_min4, tv_min5,
				tv_max1, tv_max2, tv_max3, tv_max4, tv_max5;
						
		private AdView adView;
				
			String iname;
			String city;
			Bitmap tempbitmap,tempbitmap1,tempbitmap2;
			
			/**
			 * Holds the Timer made by the latest dataforwidget call, so onDestroy can cancel it.
			 */
			public Timer timer ;
			
				/**
				 * Called from the interstitial's onAdLoaded, so the ad shows as soon as it
				 * finishes loading; the isLoaded check makes any other call do nothing until then.
				 */
				public void displayInterstitial() {		
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		
		/**
		 * Receives a weather reply. obj holds current conditions, forecast the five-day forecast in
		 * blocks of nine, and icons the icon file names with the current icon at index 5.
		 */
		public void setResponseFromRequest(int requestNumber, Object obj, ArrayList<String> forecast, ArrayList<String> icons , String i_name) {

			// Unchecked cast: obj must be an ArrayList<String> or a ClassCastException ends the
			// handler before anything is stored below.
			arrdata = (ArrayList<String>) obj;
			arrdata2 = forecast;
			arrIcon = icons;
			iname = i_name;
			System.out.println("aaaaaaaaaaaaaaaaaa"+arrdata2);
			// getbackground() runs first because it reads the iname stored just above.
			if (arrdata != null) {
				getbackground();
				setData();
				
			}
			
			// The dialog comes after setData, so any data already shown stays on screen behind it.
			if(arrdata2.isEmpty() || arrdata == null || arrdata.isEmpty())
			{
				ShowMessage();
			}
		}

		/**
		 * The URL is kept in finalurl because setbg reads it from there; an empty URL keeps the
		 * current background, and any exception from the check or from setbg is caught and
		 * dropped.
		 */
		public void backgroundrequest(String url) {

			finalurl = url;
			try {
				if (!finalurl.equals("")) {

					setbg();
				}
			} catch (Exception er) {

			}

		}

		String finalurl;
				
		/**
		 * Locality name from the last accepted geocoder reply; it names the city in the weather
		 * query, the widget query and the widget's city extra.
		 */
		String finallocation;
		
		/**
		 * Geocoder reply handler. Only request 53, sent by getlocation, with status OK is used;
		 * anything else is ignored.
		 */
		public void  locationrequest(int requestNumber, ArrayList<namedata> arr_addresponse,String status)
		{
			
			// Request 53 is the only code getlocation sends; status must be non-null or equals
			// throws.
			if(requestNumber==53 && status.equals("OK"))
			{
				
				arr_address_latlong = arr_addresponse;
								
				// Every component is checked, so when several are of type locality the last one
				// wins: with entries route, locality A, locality B, finallocation ends as "B".
				for(int pa=0;pa<arr_addresponse.size();pa++)
				{			
					if(arr_addresponse.get(pa).type_name.equals("locality"))
					{
					System.out.println("locality maliyu 6e");
					
					try {							
							finallocation = arr_addresponse.get(pa).adress_longname.trim();
						
					} catch (Exception er) {		
						er.printStackTrace();
					}
					}
				}	
				
				// These run even when no locality was found, in which case they use whatever
				// finallocation held before.
				setcurrentcity();
				dataforwidget();
		}
		}
		
	String imgpath;
	String imgpath1;
	String imagefinalurl;
		String imgpath2,imgpath3,imgpath4,imgpath5;
	
		Geocoder geocoder;
						
				@Override
				protected void onStart() {
					super.onStart();
					
				}
				
				@Override
				protected void onStop() {
					super.onStop();
				}

				// Ends the widget refresh with this screen; the next screen's geocoder reply starts its own.
				@Override
				protected void onDestroy() {
					super.onDestroy();
					if (timer != null) {
						timer.cancel();
					}
				}
				/**
				 * Opened in onCreate; its arrCity list supplies the saved-city buttons.
				 */
				DataBaseHelper myDbHelper;
				@Override
				public void onCreate(Bundle savedInstanceState) {
					
					super.onCreate(savedInstanceState);
					// Must come before setContentView, because Android rejects window features
					// requested after content is set.
					requestWindowFeature(Window.FEATURE_NO_TITLE);

					setContentView(R.layout.main);
					
					AdRequest adRequest;
					
					// The banner is built in code and placed in adview_layout, so the layout only
					// has to give a container.
					adView = new AdView(this);
					adView.setAdSize(AdSize.SMART_BANNER);
					adView.setAdUnitId(getString(R.string.banner_ad_unit_id));			

					RelativeLayout layout = (RelativeLayout) findViewById(R.id.adview_layout);
					layout.addView(adView);
					adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);		
					
					interstitial= new InterstitialAd(this);
					interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
					// The interstitial reuses the banner's AdRequest; the listener set next is
					// what shows it once it loads.
					interstitial.loadAd(adRequest);
					interstitial.setAdListener(new AdListener()
					{
						@Override
						public void onAdLoaded(){
							displayInterstitial();
						}
					});
					
					tv_city = (TextView) findViewById(R.id.tv_city);
					rel_bg = (RelativeLayout) findViewById(R.id.rel_bg);
					
					back=(ImageView)findViewById(R.id.iv_bg);
					
					System.out.println("currunt location is finding");
					
					setCurrentLocation();
					
					btn_settelite = (ImageView)findViewById(R.id.btn_settelite);
					
					btn_settelite.setOnClickListener( new View.OnClickListener() {
		    	           
						@Override
						public void onClick(View v) {
		      	           		Intent intsetelite = new Intent(WeatherActivity.this, CountryList.class);

		      	           		startActivity(intsetelite);
		              
		         }
		    });
					
					// If the launching intent has no extras, getExtras returns null, the call
					// throws, and the catch leaves m_cityval at "", so setcurrentcity later
					// queries the located city instead.
					try {

						Bundle b = getIntent().getExtras();
						m_cityval=b.getString("cityname");	
						
						if (!m_cityval.equals("")) {
							// tv_city is already bound above, which c_addcity needs because it
							// writes the city name into it first.
							c_addcity();
						}
					} catch (Exception er) {

					}
					
					ll = (RelativeLayout) findViewById(R.id.ll);
					
					linear_top = (LinearLayout) findViewById(R.id.linear_topbar);
									
					btn_setting = (ImageView)findViewById(R.id.btn_settingg);
					btn_setting.setOnClickListener( new View.OnClickListener() {
		    	           
						@Override
						public void onClick(View v) {
		      	           	Intent intwed = new Intent(WeatherActivity.this, SettingActivity.class);
                            // NO_HISTORY keeps the settings screen out of the back stack once the
                            // user leaves it.
                            intwed.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intwed);
                            // Clearing the listener before finish means an interstitial that
                            // finishes loading after this point is not shown.
                            interstitial.setAdListener(null);
                            finish();
		              
		               }
		           });		
					
					tv_pressure = (TextView) findViewById(R.id.txt_pressure);
					tv_visibility = (TextView) findViewById(R.id.txt_visibility);
					tv_temp_f = (TextView) findViewById(R.id.txt_temp_F);
					tv_hyumidity = (TextView) findViewById(R.id.txt_humidity);
					tv_rain = (TextView) findViewById(R.id.txt_rain);
					tv_windspeed_mile = (TextView) findViewById(R.id.txt_windspeedMiles);
					tv_cloudcover = (TextView) findViewById(R.id.txt_cloudcover);
					tv_temp_c = (TextView) findViewById(R.id.txt_temp_c);
					tv_observation_time = (TextView) findViewById(R.id.txt_observation_time);
					tv_windspeed_kmph = (TextView) findViewById(R.id.txt_windspeedKmph);
					
					tv_weatherDes = (TextView) findViewById(R.id.txt_rainn);
					
					tv_date1 = (TextView) findViewById(R.id.txt_date_1);
					tv_date2 = (TextView) findViewById(R.id.txt_date_2);
					tv_date3 = (TextView) findViewById(R.id.txt_date_3);
					tv_date4 = (TextView) findViewById(R.id.txt_date_4);
					tv_date5 = (TextView) findViewById(R.id.txt_date_5);
					tv_min1 = (TextView) findViewById(R.id.txt_min_1);
					tv_min2 = (TextView) findViewById(R.id.txt_min_2);
					tv_min3 = (TextView) findViewById(R.id.txt_min_3);
					tv_min4 = (TextView) findViewById(R.id.txt_min_4);
					tv_min5 = (TextView) findViewById(R.id.txt_min_5);
					tv_max1 = (TextView) findViewById(R.id.txt_max_1);
					tv_max2 = (TextView) findViewById(R.id.txt_max_2);
					tv_max3 = (TextView) findViewById(R.id.txt_max_3);
					tv_max4 = (TextView) findViewById(R.id.txt_max_4);
					tv_max5 = (TextView) findViewById(R.id.txt_max_5);
					
					iv_sun = (ImageView) findViewById(R.id.imgview_sun);	
					iv_1 = (ImageView) findViewById(R.id.imageView1);
					iv_2 = (ImageView) findViewById(R.id.imageView2);
					iv_3 = (ImageView) findViewById(R.id.imageView3);
					iv_4 = (ImageView) findViewById(R.id.imageView4);
					iv_5 = (ImageView) findViewById(R.id.imageView5);
					
					text_temp=(TextView)findViewById(R.id.txt_patel);																				
							
					// Each of the five forecast icons swaps the detail fields to that day's block
					// through SetdayData1 to SetdayData5.
					iv_1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							SetdayData1();
							
						}
					});
					
					iv_2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							SetdayData2();
							
						}
					});
					
					iv_3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SetdayData3();
							
						}
					});
					
					iv_4.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							SetdayData4();
							
						}
					});
					
					iv_5.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							SetdayData5();
							
						}
					});
								
					// The database is created, then opened; a failure in either step propagates
					// out of onCreate and stops the screen.
					myDbHelper = new DataBaseHelper(this);
		 			try {
		 		    	
		 		    	myDbHelper.createDataBase();
		 		 	} catch (IOException ioe) {
		 		 		throw new Error("Unable to create database");
		 		 	}
		 		 	try {
		 		 		myDbHelper.openDataBase();
		 		 	}catch(SQLException sqle){
		 		 		throw sqle;
		 		 	}
		 			
		 		   	myDbHelper.selectData();

		 		   	// one button per saved city in the top bar
		 		   	for(int i=0;i<myDbHelper.arrCity.size();i++)
		 		   	{
		 		   		btn = new Button(this);
		 		   		// Ids start at 1 because 0 is not a valid view id; every city button
		 		   		// shares this activity's onClick(View).
		 		   		btn.setId(i+1);
		 		   		btn.setText(myDbHelper.arrCity.get(i).transection_name);
		 		   		btn.setTextColor(Color.WHITE);
		 		   		btn.setBackgroundColor(Color.TRANSPARENT);
		 		   		btn.setBackgroundResource(R.drawable.button_style);
		 		   		btn.setOnClickListener(this);

		 		  		linear_top.addView(btn);

		 		   }
					
					}				
				
				
				
				/**
				 * Takes the position from locman and passes it on through lat and lng to
				 * getlocation; offline it shows the connectivity dialog, and any exception is
				 * caught and only logged.
				 */
				private void setCurrentLocation() {
					try {
							
						if(isOnline()){
							System.out.println("if is called");

							locman location = new locman(this);
							System.out.println("if                 2......................." + location);

							
							if (location != null) {
								lat = location.getLatitude();
								lng = location.getLongitude();
								
								System.out.println("lat :"+location.getLatitude()+"long =: "+location.getLongitude());
								
								System.out.println("if............................3");
								getlocation();

							}
						}else{
							System.out.println("else is called");

							check_internet();
						}
					} catch (Exception er) {
						System.out.println("CATCH.................................");
					}
				}
				
							
					public void getlocation()
				    {
				    	
					
					// The reply is handled by locationrequest, which acts only on code 53.
										
					if (isOnline()) {
						System.out.println("initiate....................................................................");

				       // Request code 53 is what locationrequest checks for before using the
				       // reply.
				       WebAPIHelper webAPIHelper = new WebAPIHelper(53, this,1,"Please Wait....");
				      
				       System.out.println("latitude"+lat +"\n longitude"+lng);
				      
							// The coordinates go into the address parameter as plain decimal text,
							// for example 23.02,72.57, through string concatenation of the two
							// doubles.
							String url = "https://maps.googleapis.com/maps/api/geocode/xml?address="+lat+","+lng+"&sensor=true";
						   
				       webAPIHelper.execute(url);
						
					}
					
					else
					{
						check_internet();
					}
				}
					
				/**
				 * Builds the background image URL from iname, which must be set first, and
				 * requests it; backgroundrequest gets the reply.
				 */
				public void getbackground()
				    {
				    	
						if (isOnline()) {
							// Built without a request code, unlike the city and widget requests.
							WebAPIHelper webAPIHelper = new WebAPIHelper(this,"Please Wait....");
							
							  String url = "";
								try {
									// iname is URL-encoded so spaces and symbols in an icon name
									// survive in the query string.
									url = "http://weatherimages.example/iphone/romantic_apps/Weatherimage.php?image="+URLEncoder.encode(iname, "UTF-8")+"&cat=android";
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							  
						       System.out.println("background url.gdsuy......."+url);
						       webAPIHelper.execute(url);
						}else
						{
							check_internet();
						}
				    }
				    
					/**
					 * Reads fixed indices, so arrdata needs at least 14 entries, arrdata2 at least
					 * 40 and arrIcon at least 6; if a list is shorter, the exception is caught and
					 * logged and the remaining views keep their old text and images.
					 */
					public void setData() {
						try {
							
							tv_pressure.setText(arrdata.get(12));
							
							tv_visibility.setText(arrdata.get(11));
																					
							tv_temp_f.setText(arrdata2.get(2)+"C");
							
							tv_hyumidity.setText(arrdata.get(10)+"%");
							
							tv_rain.setText(arrdata.get(9));
						
							tv_windspeed_mile.setText(arrdata.get(6)+"Miles");
							
							tv_cloudcover.setText(arrdata.get(13));
							
							tv_temp_c.setText(arrdata2.get(3)+"C");
							
							tv_observation_time.setText(arrdata.get(0));
							
							tv_windspeed_kmph.setText(arrdata.get(7)+"Kmph");
							
							tv_weatherDes.setText(arrdata.get(5));
							
							System.out.println(arrdata.get(5));
							
							// five-day forecast, nine entries per day
							tv_date1.setText(arrdata2.get(1).substring(5));
							
							tv_date2.setText(arrdata2.get(10).substring(5));
							tv_date3.setText(arrdata2.get(19).substring(5));
							tv_date4.setText(arrdata2.get(28).substring(5));
							tv_date5.setText(arrdata2.get(37).substring(5));
							
							tv_min1.setText(arrdata2.get(2)+"C-");							
							tv_min2.setText(arrdata2.get(11)+"C-");
							tv_min3.setText(arrdata2.get(20)+"C-");
							tv_min4.setText(arrdata2.get(29)+"C-");
							tv_min5.setText(arrdata2.get(38)+"C-");
							tv_max1.setText(arrdata2.get(3)+"C");
							tv_max2.setText(arrdata2.get(12)+"C");
							tv_max3.setText(arrdata2.get(21)+"C");
							tv_max4.setText(arrdata2.get(30)+"C");
							tv_max5.setText(arrdata2.get(39)+"C");		
							text_temp.setText(arrdata.get(1)+"C");
											
							// icons are looked up by file name in res/raw
							String i = arrIcon.get(5).replace(".png", "");	
					        Context mContext = getApplicationContext(); 
					        // getIdentifier returns 0 when no raw resource has that name, and
					        // setBackgroundResource(0) clears the image instead of throwing.
					        int ii = mContext.getResources().getIdentifier(i, "raw", mContext.getPackageName());
					        iv_sun.setBackgroundResource(ii);		
							
		                    
					        // Forecast icons 0 to 4 go to the five day thumbnails, while index 5
					        // is the current condition shown in iv_sun.
					        String i2 = arrIcon.get(0).replace(".png", "");	
					         int ii2 = mContext.getResources().getIdentifier(i2, "raw", mContext.getPackageName());
					         iv_1.setBackgroundResource(ii2);		
								
							String i3= arrIcon.get(1).replace(".png", "");	
					         int ii3 = mContext.getResources().getIdentifier(i3, "raw", mContext.getPackageName());
					         iv_2.setBackgroundResource(ii3);		
								
							String i4 = arrIcon.get(2).replace(".png", "");	
					         int ii4 = mContext.getResources().getIdentifier(i4, "raw", mContext.getPackageName());
					         iv_3.setBackgroundResource(ii4);		
								
							String i5 = arrIcon.get(3).replace(".png", "");	
					         int ii5 = mContext.getResources().getIdentifier(i5, "raw", mContext.getPackageName());
					         iv_4.setBackgroundResource(ii5);		
								
							String i6 = arrIcon.get(4).replace(".png", "");	
					         int ii6 = mContext.getResources().getIdentifier(i6, "raw", mContext.getPackageName());
					         iv_5.setBackgroundResource(ii6);		
									
						} catch (Exception er) {
							System.out.println("Exception Generated : "+er);
						}
					}


					/**
					 * Only the saved-city buttons use this listener; the cast works because Button
					 * extends TextView, and the button's label is the city queried.
					 */
					@Override
					public void onClick(View v) {

						city = ((TextView)v).getText().toString();
						tv_city.setText(city);
						
						if (isOnline())
						 {
							 WebAPIHelper webAPIHelper = new WebAPIHelper(51, this,"Please Wait....");
							
								  String url = "";
								try {
									// URL-encoding turns a name like "New York" into "New+York" so
									// it fits in the q parameter.
									url = "https://api.worldweatheronline.com/free/v1/weather.ashx?q="+ URLEncoder.encode(city, "UTF-8")+ "&format=xml&num_of_days=5&key=YOUR_API_KEY";
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							  
							 webAPIHelper.execute(url);
							
				 			}else{
				 				check_internet();
						}
					}

					/**
					 * Not cancelable, so only the Ok button closes it.
					 */
					public void ShowMessage() {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("No Location Found,Please Enter Correct Location ?").setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						}
						});

						AlertDialog alert = builder.create();
						alert.show();

					}
					
					/**
					 * Each SetdayDataN reads offsets 2, 4, 5, 6, 7 and 8 from base 9(N-1); for day
					 * 1 the base is 0, so it uses indices 2, 4, 5, 6, 7 and 8.
					 */
					public void SetdayData1(){
						
						tv_temp_f.setText(arrdata2.get(2)+"F");
						tv_weatherDes.setText(arrdata2.get(5));
						tv_temp_c.setText(arrdata2.get(4)+"C");
						tv_windspeed_kmph.setText(arrdata2.get(7)+"Kmph");
						tv_windspeed_mile.setText(arrdata2.get(6)+"Miles");
						
						tv_rain.setText(arrdata2.get(8));
					}
					public void SetdayData2(){
						// Base 9: offsets 2, 4, 5, 6, 7, 8 give 11, 13, 14, 15, 16, 17.
						tv_temp_f.setText(arrdata2.get(11)+"F");
						tv_weatherDes.setText(arrdata2.get(14));
						tv_temp_c.setText(arrdata2.get(13)+"C");
						tv_windspeed_kmph.setText(arrdata2.get(16)+"Kmph");
						tv_windspeed_mile.setText(arrdata2.get(15)+"Miles");
						tv_rain.setText(arrdata2.get(17));
					}
					public void SetdayData3(){
						
						// Base 18: offsets give 20, 22, 23, 24, 25, 26.
						tv_temp_f.setText(arrdata2.get(20)+"F");
						tv_weatherDes.setText(arrdata2.get(23));
						tv_temp_c.setText(arrdata2.get(22)+"C");
						tv_windspeed_kmph.setText(arrdata2.get(25)+"Kmph");
						tv_windspeed_mile.setText(arrdata2.get(24)+"Miles");
						tv_rain.setText(arrdata2.get(26));
					}
					public void SetdayData4(){
						// Base 27: offsets give 29, 31, 32, 33, 34, 35.
						tv_temp_f.setText(arrdata2.get(29)+"F");
						tv_weatherDes.setText(arrdata2.get(32));
						tv_temp_c.setText(arrdata2.get(31)+"C");
						tv_windspeed_kmph.setText(arrdata2.get(34)+"Kmph");
						tv_windspeed_mile.setText(arrdata2.get(33)+"Miles");
						tv_rain.setText(arrdata2.get(35));
					}
					public void SetdayData5(){
						// Base 36: offsets give 38, 40, 41, 42, 43, 44, the highest index any
						// method reads from arrdata2.
						tv_temp_f.setText(arrdata2.get(38)+"F");
						tv_weatherDes.setText(arrdata2.get(41));
						tv_temp_c.setText(arrdata2.get(40)+"C");
						tv_windspeed_kmph.setText(arrdata2.get(43)+"Kmph");
						tv_windspeed_mile.setText(arrdata2.get(42)+"Miles");
						tv_rain.setText(arrdata2.get(44));
					}
							
					public void setbg() {
						System.out.println("method call");

						System.out.println("addd" + finalurl);
						// Caching in memory and on disk lets a repeated background URL be shown
						// without downloading it again.
						option = new DisplayImageOptions.Builder()
								.cacheOnDisk(true).cacheInMemory(true).build();
										
									imageLoader = ImageLoader.getInstance();
									imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
									imageLoader.displayImage(finalurl, back, option);
									 	    
									System.out.println("addd" + finalurl);
								}
					
					/**
					 * Queries the located city only when no city came in the intent, because
					 * c_addcity has already sent that query; offline it does nothing, unlike the
					 * other request methods, which show the connectivity dialog.
					 */
					public void setcurrentcity() {
						if (isOnline()) 
						{
				
						if(m_cityval.equals("")){
						tv_city.setText(finallocation);
					
						 WebAPIHelper webAPIHelper = new WebAPIHelper(51, this,"Please Wait....");
										
										  String url = "";
										  try {
											  url = "https://api.worldweatheronline.com/free/v1/weather.ashx?q=" + URLEncoder.encode(String.valueOf(finallocation), "UTF-8") +"&format=xml&num_of_days=5&key=YOUR_API_KEY";
										  } catch (UnsupportedEncodingException e) {
											  e.printStackTrace();
										  }
										   										  
										 webAPIHelper.execute(url);
										
							 			}
						}
									}
					
					@Override
					public void onBackPressed() {
						finish();
						System.out.println("finish all activity after");
						System.out.println("finish all activity before");
					}
					
					/**
					 * Returns true only when there is an active network that is available and
					 * fully connected; one that is still connecting fails the isConnected test.
					 */
					public boolean isOnline() {
			  	        ConnectivityManager cm =
			  	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			  	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
			  	        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
			  	       
			  	            return true;
			  	        return false;
			  	        
			  	    }	
					
					public void check_internet() {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Check Your Internet Connection ?").setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
					
					/**
					 * An empty string means no city was passed in, so the located city is used.
					 */
					public String m_cityval = "";
					
					/**
					 * Sends request 51 for the passed-in city without an isOnline check, and shows
					 * the name in tv_city before any reply comes back.
					 */
					public void c_addcity() {					
						
						tv_city.setText(m_cityval);						
						WebAPIHelper webAPIHelper = new WebAPIHelper(51, this,"Please Wait....");
						String url = "";
						try {
							url = "https://api.worldweatheronline.com/free/v1/weather.ashx?q=" + URLEncoder.encode(m_cityval, "UTF-8") + "&&format=xml&num_of_days=5&key=YOUR_API_KEY";
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						webAPIHelper.execute(url);						
					}
					ArrayList<String> arrwidget=new ArrayList<String>();
					ArrayList<String> arrwidgeticon=new ArrayList<String>();
					
					String addcity_value;
					/**
					 * Stores the widget reply and hands it to sendTextToWidget, which reads index 2
					 * of widgetdata and indices 0 to 4 of widgeticon. A reply too short for that
					 * (none, or an unknown city) leaves the widget as it is.
					 */
					public void widgetrequest(int requestNumber, ArrayList<String>widgetdata,ArrayList<String>widgeticon,ArrayList<String>widgetbottom) {
					
					// The three lists are kept in fields because sendTextToWidget reads them from
					// there, not from parameters.
					arrwidget=widgetdata;
					
					arrwidgeticon=widgeticon;
					arrwidgetbotom=widgetbottom;
					
					try {
						sendTextToWidget(this);
					} catch (Exception er) {
						System.out.println("widget not updated : " + er);
					}

				}
					// refreshes the widget data every 30 minutes
					public void dataforwidget()
				    {
				 
						// The Handler is bound to the thread that calls dataforwidget; Timer tasks
						// run on the Timer's own thread, so posting through it moves each request
						// back to the Handler's thread.
						Handler mHandler = new Handler();
						Runnable mUpdateResult = new Runnable() {
							@Override
							public void run() {
								// Code 55 and an empty message string are passed for these
								// background widget requests.
								WebAPIHelper webAPIHelper = new WebAPIHelper(55, WeatherActivity.this,"");
								String url = "";
								try {
									// finallocation is read on each run, so every refresh uses the
									// latest locality from the geocoder.
									url = "https://api.worldweatheronline.com/free/v1/weather.ashx?q="+ URLEncoder.encode(String.valueOf(finallocation), "UTF-8") + "&format=xml&num_of_days=5&key=YOUR_API_KEY";
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								webAPIHelper.execute(url);
							}
						};


						// Values are in milliseconds: the first request fires after 2 ms, then
						// every 60000 × 30 = 1,800,000 ms, which is 30 minutes.
						int delay = 2;
						int period = 60000 * 30;
						timer = new Timer();
						// Each call starts another Timer, and the field refers only to the newest
						// one, which onDestroy cancels.
						timer.scheduleAtFixedRate(new TimerTask() {


						@Override
						public void run() {
						mHandler.post(mUpdateResult);
						}
						}, delay, period);
						
				    }
					
					/**
					 * Turns icon file names into raw resource ids (0 when no match) and sends them
					 * with the text fields in one broadcast; arrwidget index 0 is the temperature,
					 * 1 the forecast text and 2 the main icon name.
					 */
					private void sendTextToWidget(Context context) {
						
						String i = arrwidget.get(2).replace(".png", "");	
				        
						String i1 = arrwidgeticon.get(0).replace(".png", "");	
						String i2 = arrwidgeticon.get(1).replace(".png", "");	
						String i3 = arrwidgeticon.get(2).replace(".png", "");	
						String i4 = arrwidgeticon.get(3).replace(".png", "");	
						String i5 = arrwidgeticon.get(4).replace(".png", "");	
						
						System.out.println("mmmmmmmmmmmmmmm" + i);

						System.out.println("nnnnnnnnnnnnnnnn" + arrwidget.get(2));

				        Context mContext = getApplicationContext(); 
				        int ii = mContext.getResources().getIdentifier(i, "raw", mContext.getPackageName());
				        
				        int ii1 = mContext.getResources().getIdentifier(i1, "raw", mContext.getPackageName());
				        int ii2 = mContext.getResources().getIdentifier(i2, "raw", mContext.getPackageName());
				        int ii3 = mContext.getResources().getIdentifier(i3, "raw", mContext.getPackageName());
				        int ii4 = mContext.getResources().getIdentifier(i4, "raw", mContext.getPackageName());
				        int ii5 = mContext.getResources().getIdentifier(i5, "raw", mContext.getPackageName());
				       
						Intent uiIntent2 = new Intent("ACTION_WIDGET_UPDATE_FROM_ACTIVITY");
						// The degree sign is added here, so a temperature such as "24" shows as
						// "24°".
						uiIntent2.putExtra("INTENT_EXTRA_WIDGET TEXT", arrwidget.get(0)+"\u00b0");
						uiIntent2.putExtra("INTENT_EXTRA_WIDGET TEXT FORCAST", arrwidget.get(1));
						uiIntent2.putExtra("INTENT_EXTRA_WIDGET TEXT FORCAST CITY", finallocation);
						uiIntent2.putExtra("INTENT_EXTRA_WIDGET TEXT FORCAST MAINICON", ii);
						uiIntent2.putExtra("img1", ii1);
						uiIntent2.putExtra("img2", ii2);
						uiIntent2.putExtra("img3", ii3);
						uiIntent2.putExtra("img4", ii4);
						uiIntent2.putExtra("img5", ii5);						
						// The bottom-row list goes as a Serializable extra, because ArrayList
						// matches that putExtra overload.
						uiIntent2.putExtra("arrybotom", arrwidgetbotom);						
						// Any receiver registered for this action string gets the update; a short
						// list throws earlier, and widgetrequest catches and logs it.
						context.sendBroadcast(uiIntent2);
					}
					
}
