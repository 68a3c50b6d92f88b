package com.evnotix.live_weather_pro;

/**
 * One saved city, as DataBaseHelper reads it.
 */
public class citydata {

	public String transection_name;
}
