package com.evnotix.live_weather_pro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved cities, one row each in the table city of the app's own database.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "weather.db";

	private SQLiteDatabase myDataBase;

	/**
	 * Filled by selectData, in the order the cities were added.
	 */
	public ArrayList<citydata> arrCity = new ArrayList<citydata>();

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, transection_name TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Makes the database and its table when they are not there yet.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBase() throws SQLException {
		myDataBase = getWritableDatabase();
	}

	public void selectData() {
		arrCity.clear();
		Cursor cursor = myDataBase.rawQuery("SELECT transection_name FROM city ORDER BY _id", null);
		try {
			while (cursor.moveToNext()) {
				citydata data = new citydata();
				data.transection_name = cursor.getString(0);
				arrCity.add(data);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores SettingActivity.addcity_value as a new city.
	 */
	public void insertdata() {
		ContentValues values = new ContentValues();
		values.put("transection_name", SettingActivity.addcity_value);
		myDataBase.insert("city", null, values);
	}
}
