/*
 * Holds the values of one publish request, all set once by the constructor.
 * R01PPublisherAPI.publish reads its user name, object oid, filter pattern and repository oid
 * through these getters.
 */
package com.solmevo.r01p.objects.publisher;

import java.io.Serializable;
import java.util.Date;

/**
 * A request to publish the resources of an object in a repository: the files of the object whose name matches the filter pattern
 */
public class R01PPublishDefinition implements Serializable {
	/**
	 * The publisher builds its user context from this name, so the object is looked up and loaded
	 * as this user.
	 */
	private String userName;
	private String objectOid;
	private int objectType;
	private String objectPath;
	/**
	 * A regular expression that String.matches tests against each file's whole name, such as
	 * .*\.xml rather than a glob; null publishes every file.
	 */
	private String filterPattern;
	private String targetPath;
	/**
	 * The name of the folder under the repositories path that receives the copied files.
	 */
	private String repositoryOid;
	private int priority;
	private Date publishDate;
	private Date unpublishDate;
	private boolean recursive;
	private String parentOid;
	private String comments;

	public R01PPublishDefinition(String userName, String objectOid, int objectType, String objectPath, String filterPattern, String targetPath, String repositoryOid, int priority, Date publishDate, Date unpublishDate, boolean recursive, String parentOid, String comments) {
		this.userName = userName; this.objectOid = objectOid; this.objectType = objectType; this.objectPath = objectPath; this.filterPattern = filterPattern; this.targetPath = targetPath; this.repositoryOid = repositoryOid; this.priority = priority; this.publishDate = publishDate; this.unpublishDate = unpublishDate; this.recursive = recursive; this.parentOid = parentOid; this.comments = comments;
	}
	public String getUserName() {
		return userName;
	}
	public String getObjectOid() {
		return objectOid;
	}
	public int getObjectType() {
		return objectType;
	}
	public String getFilterPattern() {
		return filterPattern;
	}
	public String getRepositoryOid() {
		return repositoryOid;
	}
	private static final long serialVersionUID = 1L;
}
