package com.solmevo.r01m.objects.portalmodel;

import java.io.Serializable;
import java.util.Date;

/**
 * A publication of a portal page in a repository
 */
public class R01MPortalPublicationTarget implements Serializable {
	private int state;
	private Date publishDate;

	public int getState() {
		return state;
	}
	public Date getPublishDate() {
		return publishDate;
	}
	private static final long serialVersionUID = 1L;
}
