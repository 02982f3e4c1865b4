package com.solmevo.r01m.objects;

/**
 * Where an object is stored: server, datastore, area and work area oids
 */
public abstract class R01MBaseLocationObject {
	/**
	 * Each getter returns an oid held by the subclass; R01MContentLocation stores the four as
	 * plain fields.
	 */
	public abstract String getServerOid();
	public abstract String getDataStoreOid();
	public abstract String getAreaOid();
	public abstract String getWorkAreaOid();
}
