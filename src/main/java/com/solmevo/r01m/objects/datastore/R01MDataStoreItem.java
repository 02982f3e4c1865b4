package com.solmevo.r01m.objects.datastore;

import java.io.Serializable;

/**
 * A file or folder of a work area of the datastore: its name and its path relative to the work area
 */
public class R01MDataStoreItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are final, so an item cannot change after construction; nulls are not rejected.
	 */
	private final String itemName;
	private final String workAreaRelativePath;

	public R01MDataStoreItem(String itemName,String workAreaRelativePath) {
		this.itemName = itemName;
		this.workAreaRelativePath = workAreaRelativePath;
	}
	public String getItemName() {
		return itemName;
	}
	public String getWorkAreaRelativePath() {
		return workAreaRelativePath;
	}
}
