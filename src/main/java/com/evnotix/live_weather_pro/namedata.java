/*
 * Serializable holder for one address component of a geocoding reply. Every field starts null, and
 * WebAPIHelper sets only the two name fields and type_name.
 */
package com.evnotix.live_weather_pro;

import java.io.Serializable;

public class namedata implements Serializable {

	private static final long serialVersionUID = 1L;

	public String location;
	public String adress_longname;
	public String type_name;
	public String adress_shortname;
	public String Status;

	public namedata()
	{
		Status = null;
		location = null;
		adress_longname = null;
		type_name = null;
		adress_shortname = null;
	}
}
