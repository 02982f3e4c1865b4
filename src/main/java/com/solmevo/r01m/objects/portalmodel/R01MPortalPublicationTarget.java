package com.solmevo.r01m.objects.portalmodel;

import java.io.Serializable;
import java.util.Date;

/**
 * A publication of a portal page in a repository: its state (1 published) and date
 */
public class R01MPortalPublicationTarget implements Serializable {
	private static final long serialVersionUID = 1L;

	private int state;
	private Date publishDate;

	public int getState() {
		return state;
	}
	public Date getPublishDate() {
		return publishDate;
	}
}
