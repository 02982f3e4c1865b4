package com.solmevo.r01m.context;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Authentication of the platform
 */
public class R01MAuthManager {
	/**
	 * The context of the platform's master system user (its name is the setting security/masterSystemUser of r01m)
	 */
	public static R01MUserContext createMasterSystemUserContext() throws R01MSecurityException {
		String userName = XMLProperties.get(R01MConstants.API_APPCODE,"security/masterSystemUser");
		// Only a missing setting is rejected; whatever value is read becomes the user name.
		if (userName == null) throw new R01MSecurityException("No se ha configurado el usuario maestro del sistema (security/masterSystemUser)");
		return new R01MUserContext(userName);
	}
}
