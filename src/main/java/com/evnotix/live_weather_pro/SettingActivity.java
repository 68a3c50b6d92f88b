/*
 * Lets the user manage saved cities. onCreate lists them from DataBaseHelper, and the Add button
 * sends the typed name to the weather service through WebAPIHelper request 54. WebAPIHelper then
 * calls request(), which either shows a not-found dialog or stores the city through insertData and
 * opens WeatherActivity with it. The static addcity_value holds the last typed city. The back
 * arrow and the Back key pass it to WeatherActivity as the cityname extra, or pass no extra while
 * it is still null.
 */
package com.evnotix.live_weather_pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SettingActivity extends Activity {
    DataBaseHelper myDbHelper;
    Button btn_addcity;
    Button btn_removecity;
    public String m_cityval = "";
    /**
     * Static, so it outlives this activity instance and is shared with any later SettingActivity
     * in the same process. It is set when Add is tapped, before the lookup confirms the city, so
     * Back forwards whatever was last typed.
     */
    public static String addcity_value = null;
    public static String removecity_value = null;
    ListView lv_cityname;
    ImageView btn_back;
    EditText edit_addcity;
    EditText edit_removecity;

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.setting2);

        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.adview_layout);

        layout.addView(adView);

        // Create an ad request and start loading the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        lv_cityname = (ListView) findViewById(R.id.lv_citylist);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        // Uses the same rule as onBackPressed: the cityname extra is added only once a city has
        // been typed, otherwise WeatherActivity starts without one.
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (addcity_value != null) {
                    Intent intwed = new Intent(SettingActivity.this,
                            WeatherActivity.class);

                    intwed.putExtra("cityname", addcity_value);

                    startActivity(intwed);
                } else {

                    Intent intwed = new Intent(SettingActivity.this,
                            WeatherActivity.class);

                    System.out.println("without city is call");

                    startActivity(intwed);
                }

            }
        });
        myDbHelper = new DataBaseHelper(this);

        try {

            // The database is created before it is opened. An IOException here becomes an Error,
            // which is not caught, so the activity stops instead of showing an empty list.
            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            throw new Error("Unable to create database");

        }

        try {

            myDbHelper.openDataBase();

        } catch (SQLException sqle) {

            throw sqle;

        }

        // arrCity is read right after selectData, so the adapter gets the list as it stands after
        // that call.
        myDbHelper.selectData();

        EventBaseAdapter adapter = new EventBaseAdapter(SettingActivity.this,
                myDbHelper.arrCity);

        lv_cityname.setAdapter(adapter);
        btn_addcity = (Button) findViewById(R.id.btn_addcity);

        edit_addcity = (EditText) findViewById(R.id.edit_addcity);

        Bitmap bkg = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.text_field)).getBitmap();

        new BitmapDrawable(getResources(), bkg);


        btn_addcity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text is taken as typed, so an empty field still starts a lookup. URLEncoder
                // turns spaces into '+', e.g. "New York" becomes New+York in the q parameter.
                addcity_value = edit_addcity.getText().toString();

                String cityurl = "";

                try {
                    cityurl = "http://api.worldweatheronline.com/free/v1/weather.ashx?q="
                            + URLEncoder.encode(addcity_value, "UTF-8")
                            + "&format=xml&num_of_days=5&key=YOUR_API_KEY";

                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this catch is not expected to
                    // run; if it did, cityurl would stay empty.
                    e.printStackTrace();
                }

                // Request 54 checks whether the entered city is known to the weather service
                WebAPIHelper webAPIHelper = new WebAPIHelper(54,
                        SettingActivity.this, 3,
                        "Please Wait....");
                // Runs the GET off the UI thread. The helper shows the Please Wait dialog
                // meanwhile and then calls request on this activity.
                webAPIHelper.execute(cityurl);

            }
        });

    }

    /**
     * Called by WebAPIHelper on the UI thread once request 54 finishes. A null observationTime (no
     * response) throws inside the try and is swallowed, so it shows neither the dialog nor an
     * insert.
     */
    public void request(int requestNumber, String observationTime) {
        // An empty observation time means the city was not found
        try {
            if (observationTime.equals("")) {

                ShowMessage();
            } else {

                insertData();
            }
        } catch (Exception e) {

        }
    }

    public void insertData() {
        // Read again from the field because the user may have edited it while the lookup ran; this
        // value is what WeatherActivity receives.
        addcity_value = edit_addcity.getText().toString();
        // A fresh helper is created and opened in the same create-then-open order as onCreate
        // before the insert.
        myDbHelper = new DataBaseHelper(this);

        try {

            myDbHelper.createDataBase();

        } catch (IOException ioe) {

            throw new Error("Unable to create database");

        }

        try {

            myDbHelper.openDataBase();

        } catch (SQLException sqle) {

            throw sqle;

        }

        myDbHelper.insertdata();

        Intent intwed = new Intent(SettingActivity.this, WeatherActivity.class);
        intwed.putExtra("cityname", addcity_value);

        startActivity(intwed);
    }

    public void ShowMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        // Not cancelable, so Back or a tap outside cannot close it. Only Ok dismisses it, and the
        // user stays on this screen to retype.
        builder.setMessage("No Location Found,Please Enter Correct Location ?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * super is not called, so Back does not finish this activity. It starts WeatherActivity on top
     * instead, with the same cityname rule as the back arrow.
     */
    @Override
    public void onBackPressed() {

        if (addcity_value != null) {

            Intent intwed = new Intent(SettingActivity.this,
                    WeatherActivity.class);

            intwed.putExtra("cityname", addcity_value);

            startActivity(intwed);
        } else {

            Intent intwed = new Intent(SettingActivity.this,
                    WeatherActivity.class);

            System.out.println("without city is call");

            startActivity(intwed);
        }

    }
}
