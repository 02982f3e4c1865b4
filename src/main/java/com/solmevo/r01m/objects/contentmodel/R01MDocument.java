/*
 * Serializable language version of a content, with its data files and publication targets,
 * implementing R01MBaseDocumentInterface through getOid and isIndexOff. The index-off flag is the
 * only field that can change after creation. isPublishedInAnyRepository scans the publication
 * targets for one in state 1.
 */
package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A document of a content: a language version with its data files and publications
 */
public class R01MDocument implements R01MBaseDocumentInterface, Serializable {
	private String oid;
	private String name;
	private String internalName;
	private String description;
	private String language;
	private String author;
	private Date createDate;
	private int approvalStatus;
	private boolean indexOff;
	private String mainFriendlyURL;
	private Map<String,R01MDataFile> dataFiles;
	private List<R01MDocumentPublicationTarget> publicationInfo;

	public String getOid() {
		return oid;
	}
	public String getName() {
		return name;
	}
	public String getInternalName() {
		return internalName;
	}
	public String getDescription() {
		return description;
	}
	public String getLanguage() {
		return language;
	}
	public String getAuthor() {
		return author;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public int getApprovalStatus() {
		return approvalStatus;
	}
	public boolean isIndexOff() {
		return indexOff;
	}
	/**
	 * The only setter of the class, so index-off is the one value callers can switch once the
	 * document exists.
	 */
	public void setIndexOff(boolean indexOff) {
		this.indexOff = indexOff;
	}
	public String getMainFriendlyURL() {
		return mainFriendlyURL;
	}
	public Map<String,R01MDataFile> getDataFiles() {
		return dataFiles;
	}
	public List<R01MDocumentPublicationTarget> getPublicationInfo() {
		return publicationInfo;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * true if the document is published in some repository
	 */
	public boolean isPublishedInAnyRepository() {
		// A null target list counts as not published instead of failing.
		if (publicationInfo != null) {
			for (R01MDocumentPublicationTarget target : publicationInfo) {
				// State 1 is the only state accepted as published, and the first match ends the
				// scan; e.g. targets in states 0 then 1 give true at the second.
				if (target.getState() == 1) return true;
			}
		}
		return false;
	}
}
