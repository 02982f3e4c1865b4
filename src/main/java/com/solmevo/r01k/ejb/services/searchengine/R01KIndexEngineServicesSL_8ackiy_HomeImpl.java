/*
 * Remote home of the index engine bean: each public method forwards to the StatelessEJBHome method
 * of the same purpose and hands it the matching MethodDescriptor field. create narrows the result
 * to R01KIndexEngineServicesSL and reduces other exceptions to the two its signature allows. A
 * static block resolves ejbCreate on R01KIndexEngineServicesSL_8ackiy_Intf when the class is
 * initialised.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;

public final class R01KIndexEngineServicesSL_8ackiy_HomeImpl extends StatelessEJBHome implements R01KIndexEngineServicesSLHome {
	private final static java.lang.reflect.Method mth_ejbCreate;
	/**
	 * These descriptors are public and are not assigned anywhere in this class; each is what the
	 * like-named method passes to the superclass.
	 */
	public MethodDescriptor md_ejbCreate;
	public MethodDescriptor md_getEJBMetaData;
	public MethodDescriptor md_getHomeHandle;
	public MethodDescriptor md_ejbRemove_O;
	public MethodDescriptor md_ejbRemove_javax_ejb_Handle;

	public R01KIndexEngineServicesSL_8ackiy_HomeImpl() {
		super(R01KIndexEngineServicesSL_8ackiy_EOImpl.class);
	}

	public R01KIndexEngineServicesSL create()
			throws javax.ejb.CreateException, java.rmi.RemoteException {
		try {
			return (R01KIndexEngineServicesSL) super.create(md_ejbCreate);
		} catch (java.lang.Exception e) {
			// RemoteException and CreateException pass through as they are. Any other exception,
			// such as a ClassCastException from the cast above, becomes a CreateException that
			// carries only its toString text.
			if (e instanceof java.rmi.RemoteException)
				throw (java.rmi.RemoteException) e;
			if (e instanceof javax.ejb.CreateException)
				throw (javax.ejb.CreateException) e;
			throw new javax.ejb.CreateException("Error while creating bean: "
					+ e.toString());
		}
	}

	public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
		return super.getEJBMetaData(md_getEJBMetaData);
	}

	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
		return super.getHomeHandle(md_getHomeHandle);
	}

	public void remove(java.lang.Object param0)
			throws java.rmi.RemoteException, javax.ejb.RemoveException {
		super.remove(md_ejbRemove_O, param0);
	}

	public void remove(javax.ejb.Handle param0)
			throws java.rmi.RemoteException, javax.ejb.RemoveException {
		super.remove(md_ejbRemove_javax_ejb_Handle, param0);
	}

	static {
		try {
			mth_ejbCreate = com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL_8ackiy_Intf.class.getMethod("ejbCreate", new Class[]{});
		} catch (java.lang.Exception E) {
			// AssertionError is an Error, so it leaves the static block unwrapped; the class then
			// fails to initialise, and later uses of it throw NoClassDefFoundError.
			throw new java.lang.AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\n If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '"
					+ E.getMessage() + "'");
		}
	}
}
