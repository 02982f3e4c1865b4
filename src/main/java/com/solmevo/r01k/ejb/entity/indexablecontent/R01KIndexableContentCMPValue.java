/*
 * Holds one row of R01K03T00. The entity home reads and writes its fields by reflection, so fields
 * without getters are still stored. Each non-static field is a column named by its field name plus
 * _03, and the first field, oidContent, is the primary key.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object of the indexable contents: a row of R01K03T00
 */
public class R01KIndexableContentCMPValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String oidContent;
	private String nombreContent;
	private String nombreInternoContent;
	private String descripcionContent;
	private String urlEdicionContent;
	private String sistemaContent;
	/**
	 * Date fields are written as Timestamps and read back through Timestamp.valueOf; creationDate
	 * maps to CREATION_DATE_03.
	 */
	private Date creationDate;
	private String contentResponsible;
	private Date newnessUntilDate;
	/**
	 * Underscores go only between a lower-case and an upper-case letter, so portalDataSEOName maps
	 * to PORTAL_DATA_SEONAME_03.
	 */
	private String portalDataSEOName;
	private String portalDataSEODescription;
	private String contentRispDocumentsInfo;
	/**
	 * Maps to XML_INDEXABLE_CONTENT_03. It is also written through the local's
	 * setXmlIndexableContent, which still rewrites the whole row.
	 */
	private String xmlIndexableContent;

	public R01KIndexableContentCMPPK getPrimaryKey() {
		return new R01KIndexableContentCMPPK(oidContent);
	}
	public String getOidContent() {
		return oidContent;
	}
	public void setOidContent(String oidContent) {
		this.oidContent = oidContent;
	}
	public void setNombreContent(String nombreContent) {
		this.nombreContent = nombreContent;
	}
	public void setNombreInternoContent(String nombreInternoContent) {
		this.nombreInternoContent = nombreInternoContent;
	}
	public void setDescripcionContent(String descripcionContent) {
		this.descripcionContent = descripcionContent;
	}
	public void setUrlEdicionContent(String urlEdicionContent) {
		this.urlEdicionContent = urlEdicionContent;
	}
	public void setSistemaContent(String sistemaContent) {
		this.sistemaContent = sistemaContent;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public void setContentResponsible(String contentResponsible) {
		this.contentResponsible = contentResponsible;
	}
	public void setNewnessUntilDate(Date newnessUntilDate) {
		this.newnessUntilDate = newnessUntilDate;
	}
	public void setPortalDataSEOName(String portalDataSEOName) {
		this.portalDataSEOName = portalDataSEOName;
	}
	public void setPortalDataSEODescription(String portalDataSEODescription) {
		this.portalDataSEODescription = portalDataSEODescription;
	}
	public String getContentRispDocumentsInfo() {
		return contentRispDocumentsInfo;
	}
	public void setContentRispDocumentsInfo(String contentRispDocumentsInfo) {
		this.contentRispDocumentsInfo = contentRispDocumentsInfo;
	}
	public String getXmlIndexableContent() {
		return xmlIndexableContent;
	}
	public void setXmlIndexableContent(String xmlIndexableContent) {
		this.xmlIndexableContent = xmlIndexableContent;
	}
}
