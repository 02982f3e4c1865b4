package com.solmevo.r01m.utils;

import java.util.UUID;

import com.solmevo.r01f.guids.GUIDDispenserException;

/**
 * Utilities of the platform
 */
public class R01MUtils {
	/**
	 * A new unique oid for an object of the application
	 */
	public static String generateNewOid(String appCode) throws GUIDDispenserException {
		return appCode + "_" + UUID.randomUUID().toString().replace("-","");
	}
}
