package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;
import java.util.Map;

/**
 * A data file of a document, with its metadata values (by metadata oid)
 */
public class R01MDataFile implements Serializable {
	private String oid;
	private String name;
	private String internalName;
	private String description;
	private boolean mainDataFile;
	/**
	 * Metadata values keyed by metadata oid; no constructor fills this map, so it may be null.
	 */
	private Map<String,String> metaData;
	private String generatedFile;
	private String previewUrl;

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
	public boolean isMainDataFile() {
		return mainDataFile;
	}
	/**
	 * The only setter: every other field is read-only in this class.
	 */
	public void setMainDataFile(boolean mainDataFile) {
		this.mainDataFile = mainDataFile;
	}
	public Map<String,String> getMetaData() {
		return metaData;
	}
	/**
	 * The file generated from the data file with the default template (relative to the document)
	 */
	public String getGeneratedFile() {
		// A relative path, so callers must resolve it against the document location.
		return generatedFile;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * The URL of the preview of the data file
	 */
	public String getPreviewUrl() {
		return previewUrl;
	}
}
