package com.solmevo.r01m.objects.portalmodel;

import java.io.Serializable;
import java.util.Date;

/**
 * Publicación de una página de portal en un repositorio (su oid) con su estado y fecha
 */
public class R01MPortalPublicationTarget implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The repository oid has no getter, unlike state and publishDate.
	 */
	private String oid;
	private int state;
	private Date publishDate;

	public int getState() {
		return state;
	}
	public Date getPublishDate() {
		return publishDate;
	}
}
