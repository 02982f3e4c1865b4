/*
 * Carries one data-file row between callers and the entity home as plain serializable fields.
 * Callers fill it through the setters before handing it to the local home's create, which wraps
 * this same object. Apart from getPrimaryKey, only oidDocument can be read back here.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object of the indexable data files: a row of R01K05T00
 */
public class R01KIndexableDataFileCMPValue implements Serializable {
	/**
	 * Fixed at 1, so serialization compares this value rather than a computed one when reading
	 * earlier streams of this class.
	 */
	private static final long serialVersionUID = 1L;

	private String oidDatafile;
	private String oidDocument;
	private String nombreDatafile;
	private String nombreInternoDatafile;
	private String descripcionDatafile;
	private String dataCaptureTemplate;
	private String urlEdicionDatafile;
	private String approvalStatusDatafile;
	private String sistemaDatafile;
	/**
	 * Stored by reference: changing the caller's Date after the setter call also changes this
	 * value.
	 */
	private Date creationDate;
	/**
	 * A primitive, so an unset value reads as 0, never null.
	 */
	private int initialPage;
	private String generatedFiles;
	private String xmlIndexableDatafile;

	/**
	 * Builds a new key from the current oidDatafile on every call, so a later setOidDatafile
	 * changes the key returned next.
	 */
	public R01KIndexableDataFileCMPPK getPrimaryKey() {
		return new R01KIndexableDataFileCMPPK(oidDatafile);
	}
	public void setOidDatafile(String oidDatafile) {
		this.oidDatafile = oidDatafile;
	}
	public String getOidDocument() {
		return oidDocument;
	}
	public void setOidDocument(String oidDocument) {
		this.oidDocument = oidDocument;
	}
	public void setNombreDatafile(String nombreDatafile) {
		this.nombreDatafile = nombreDatafile;
	}
	public void setNombreInternoDatafile(String nombreInternoDatafile) {
		this.nombreInternoDatafile = nombreInternoDatafile;
	}
	public void setDescripcionDatafile(String descripcionDatafile) {
		this.descripcionDatafile = descripcionDatafile;
	}
	public void setDataCaptureTemplate(String dataCaptureTemplate) {
		this.dataCaptureTemplate = dataCaptureTemplate;
	}
	public void setUrlEdicionDatafile(String urlEdicionDatafile) {
		this.urlEdicionDatafile = urlEdicionDatafile;
	}
	public void setApprovalStatusDatafile(String approvalStatusDatafile) {
		this.approvalStatusDatafile = approvalStatusDatafile;
	}
	public void setSistemaDatafile(String sistemaDatafile) {
		this.sistemaDatafile = sistemaDatafile;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public void setInitialPage(int initialPage) {
		this.initialPage = initialPage;
	}
	public void setGeneratedFiles(String generatedFiles) {
		this.generatedFiles = generatedFiles;
	}
	public void setXmlIndexableDatafile(String xmlIndexableDatafile) {
		this.xmlIndexableDatafile = xmlIndexableDatafile;
	}
}
