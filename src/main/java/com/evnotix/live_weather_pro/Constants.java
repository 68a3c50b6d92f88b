package com.evnotix.live_weather_pro;

/**
 * Values shared across the app.
 */
public class Constants {

	public static String pressure;
}
