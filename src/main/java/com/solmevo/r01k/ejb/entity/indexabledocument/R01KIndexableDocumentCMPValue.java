/*
 * Holds one indexable-document row as serializable fields that callers fill through setters before
 * create or update. Only oidDocument, oidContent and xmlIndexableDocument can be read back here,
 * and the document wrapper reads exactly these three. Its local home searches on oidContent and
 * maps documentLanguage and pathRelativoWorkarea by explicit name.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object of the indexable documents: a row of R01K04T00
 */
public class R01KIndexableDocumentCMPValue implements Serializable {
	/**
	 * Fixed at 1, so serialization compares this value rather than a computed one when reading
	 * earlier streams of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The sole key part: getPrimaryKey builds its key from this field alone.
	 */
	private String oidDocument;
	/**
	 * The field that findByContentOid in the local home matches on, so several documents may share
	 * one value.
	 */
	private String oidContent;
	private String nombreDocument;
	private String nombreInternoDocument;
	private String descripcionDocument;
	private String urlEdicionDocument;
	private String approvalStatus;
	private String sistemaDocument;
	/**
	 * One of the two fields the local home's HOME constructor pairs with an explicit name,
	 * IDIOMA_DOCUMENT_04; the other is pathRelativoWorkarea.
	 */
	private String documentLanguage;
	/**
	 * A primitive, so an unset value reads as 0, never null.
	 */
	private int depthLevel;
	/**
	 * This field and the two portal-data dates are stored by reference, so changing the caller's
	 * Date later also changes this value.
	 */
	private Date creationDate;
	private String documentAuthor;
	private String tags;
	private Date portalDataInitDate;
	private Date portalDataEndDate;
	private String portalDataSEOName;
	private String portalDataSEODescription;
	private String mainFriendlyURL;
	private String boosting;
	private String autor;
	private String oidClusterTipologia;
	private String oidFamiliaTipologia;
	private String oidTipoTipologia;
	private String oidServidorAlmac;
	private String oidDatastoreAlmac;
	private String oidAreaAlmac;
	private String oidWorkareaAlmac;
	/**
	 * Paired in the home's HOME constructor with PATHRELATIVO_WORKAREA_04.
	 */
	private String pathRelativoWorkarea;
	/**
	 * The one field the wrapper can change alone, through updateField with the name
	 * "xmlIndexableDocument". Whole values go through setR01KIndexableDocumentCMPValue instead.
	 */
	private String xmlIndexableDocument;

	/**
	 * Makes a new key from the current oidDocument on each call, so setting oidDocument afterwards
	 * changes the next key.
	 */
	public R01KIndexableDocumentCMPPK getPrimaryKey() {
		return new R01KIndexableDocumentCMPPK(oidDocument);
	}
	public String getOidDocument() {
		return oidDocument;
	}
	public void setOidDocument(String oidDocument) {
		this.oidDocument = oidDocument;
	}
	public String getOidContent() {
		return oidContent;
	}
	public void setOidContent(String oidContent) {
		this.oidContent = oidContent;
	}
	public void setNombreDocument(String nombreDocument) {
		this.nombreDocument = nombreDocument;
	}
	public void setNombreInternoDocument(String nombreInternoDocument) {
		this.nombreInternoDocument = nombreInternoDocument;
	}
	public void setDescripcionDocument(String descripcionDocument) {
		this.descripcionDocument = descripcionDocument;
	}
	public void setUrlEdicionDocument(String urlEdicionDocument) {
		this.urlEdicionDocument = urlEdicionDocument;
	}
	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public void setSistemaDocument(String sistemaDocument) {
		this.sistemaDocument = sistemaDocument;
	}
	public void setDocumentLanguage(String documentLanguage) {
		this.documentLanguage = documentLanguage;
	}
	public void setDepthLevel(int depthLevel) {
		this.depthLevel = depthLevel;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public void setDocumentAuthor(String documentAuthor) {
		this.documentAuthor = documentAuthor;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setPortalDataInitDate(Date portalDataInitDate) {
		this.portalDataInitDate = portalDataInitDate;
	}
	public void setPortalDataEndDate(Date portalDataEndDate) {
		this.portalDataEndDate = portalDataEndDate;
	}
	public void setPortalDataSEOName(String portalDataSEOName) {
		this.portalDataSEOName = portalDataSEOName;
	}
	public void setPortalDataSEODescription(String portalDataSEODescription) {
		this.portalDataSEODescription = portalDataSEODescription;
	}
	public void setMainFriendlyURL(String mainFriendlyURL) {
		this.mainFriendlyURL = mainFriendlyURL;
	}
	public void setBoosting(String boosting) {
		this.boosting = boosting;
	}
	public void setAutor(String autor) {
		this.autor = autor;
	}
	public void setOidClusterTipologia(String oidClusterTipologia) {
		this.oidClusterTipologia = oidClusterTipologia;
	}
	public void setOidFamiliaTipologia(String oidFamiliaTipologia) {
		this.oidFamiliaTipologia = oidFamiliaTipologia;
	}
	public void setOidTipoTipologia(String oidTipoTipologia) {
		this.oidTipoTipologia = oidTipoTipologia;
	}
	public void setOidServidorAlmac(String oidServidorAlmac) {
		this.oidServidorAlmac = oidServidorAlmac;
	}
	public void setOidDatastoreAlmac(String oidDatastoreAlmac) {
		this.oidDatastoreAlmac = oidDatastoreAlmac;
	}
	public void setOidAreaAlmac(String oidAreaAlmac) {
		this.oidAreaAlmac = oidAreaAlmac;
	}
	public void setOidWorkareaAlmac(String oidWorkareaAlmac) {
		this.oidWorkareaAlmac = oidWorkareaAlmac;
	}
	public void setPathRelativoWorkarea(String pathRelativoWorkarea) {
		this.pathRelativoWorkarea = pathRelativoWorkarea;
	}
	public String getXmlIndexableDocument() {
		return xmlIndexableDocument;
	}
	public void setXmlIndexableDocument(String xmlIndexableDocument) {
		this.xmlIndexableDocument = xmlIndexableDocument;
	}
}
