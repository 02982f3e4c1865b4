package com.solmevo.r01m.objects.portalmodel;

import java.io.Serializable;

/**
 * A visual area included in a page: its oid
 */
public class R01MPageVAInclude implements Serializable {
	/**
	 * No accessor: nothing in this class reads or writes the oid.
	 */
	private String oid;

	private static final long serialVersionUID = 1L;
}
