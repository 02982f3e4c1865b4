package com.solmevo.r01m.utils;

import com.solmevo.r01m.objects.R01MBaseLocationObject;

/**
 * Paths of the datastore
 */
public class R01MPathHelpper {
	/**
	 * The path of the work area of a location: &lt;server&gt;/&lt;dataStore&gt;/&lt;area&gt;/&lt;workArea&gt;
	 */
	public static String getLocationPath(R01MBaseLocationObject loc) {
		return loc.getServerOid() + "/" + loc.getDataStoreOid() + "/" + loc.getAreaOid() + "/" + loc.getWorkAreaOid();
	}
}
