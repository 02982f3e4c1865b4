package com.solmevo.r01k.ejb.services.loaders;

import javax.ejb.EJBObject;

/**
 * Remote view of the loader services
 */
public interface R01KLoaderServicesSL extends EJBObject {
}
