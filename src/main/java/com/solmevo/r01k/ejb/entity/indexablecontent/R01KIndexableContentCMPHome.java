/*
 * Creates indexable contents by delegating to a new local home on each call; every local home
 * writes through the same static entity home.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Home of the indexable contents
 */
public class R01KIndexableContentCMPHome {
	public R01KIndexableContentCMPLocal create(R01KIndexableContentCMPValue value) throws CreateException, RemoteException {
		return new R01KIndexableContentCMPLocalHome().create(value);
	}
}
