/*
 * Groups the four storage levels of a content (server, datastore, area and work area), each an
 * R01MIndexableStorageObject that wraps only an oid. The four-argument constructor sets all levels
 * at once and there are no setters, so the levels are fixed after construction. Any level may be
 * null, and the getters return the stored references.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Where a content is stored: server, datastore, area and work area
 */
public class R01MIndexableStorageInfo implements Serializable {
	private R01MIndexableStorageObject server;
	private R01MIndexableStorageObject dataStore;
	private R01MIndexableStorageObject area;
	private R01MIndexableStorageObject workArea;

	public R01MIndexableStorageInfo() {
	}
	public R01MIndexableStorageInfo(R01MIndexableStorageObject server, R01MIndexableStorageObject dataStore, R01MIndexableStorageObject area, R01MIndexableStorageObject workArea) {
		this.server = server; this.dataStore = dataStore; this.area = area; this.workArea = workArea;
	}
	public R01MIndexableStorageObject getServer() {
		return server;
	}
	public R01MIndexableStorageObject getDataStore() {
		return dataStore;
	}
	public R01MIndexableStorageObject getArea() {
		return area;
	}
	public R01MIndexableStorageObject getWorkArea() {
		return workArea;
	}
	private static final long serialVersionUID = 1L;
}
