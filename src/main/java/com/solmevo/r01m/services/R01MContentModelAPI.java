/*
 * Stores contents as marshalled XML in per-content folders of a datastore folder taken from the
 * r01m settings, and turns them into indexable objects. Every lookup goes to disk. loadContent
 * reads one content.xml, while document and data file lookups read every content.xml in the
 * datastore and stop at the first that holds the oid, so their cost grows with the number of
 * contents. Side files in a content folder, indexer state XML and a properties file of flags, are
 * reached through _contentDir, which refuses any oid without a content.xml. Nothing is cached
 * between calls.
 */
package com.solmevo.r01m.services;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MContentLocation;
import com.solmevo.r01m.objects.contentmodel.R01MContentTypologyInfo;
import com.solmevo.r01m.objects.contentmodel.R01MDataFile;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableMetaData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoObject;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01p.objects.searchengine.indexer.R01PIndexStatesByIndexer;

/**
 * API of the content model over the datastore: a folder (setting datastore/path of r01m) with a folder per
 * content holding the content (content.xml, platform's XML marshalling, with its documents and data files),
 * the indexer states of the content (indexersState.xml) and of each document (&lt;documentOid&gt;.indexersState.xml),
 * the index flags (index.properties: indexStartDate, publishIndexFiles[.&lt;documentOid&gt;]) and the uploaded
 * indexable content (indexableContent.xml)
 */
public class R01MContentModelAPI {
	private static final String CONTENT_FILE = "content.xml";
	private static final String STATE_FILE = "indexersState.xml";
	private static final String FLAGS_FILE = "index.properties";

	private final R01MUserContext _userContext;

	public R01MContentModelAPI(R01MUserContext userContext) {
		_userContext = userContext;
	}
	/**
	 * The folder of the datastore
	 */
	public static File getDataStoreDir() {
		// The setting is read on each call, so a changed datastore/path is used without a new
		// instance; when it is unset, ./data/datastore is resolved against the working directory.
		return new File(XMLProperties.get(R01MConstants.API_APPCODE,"datastore/path","./data/datastore"));
	}
	public boolean checkContentExistence(String contentOid) throws R01MContentModelException, R01MSecurityException {
		// A null oid gives false at once instead of failing in the File constructor, and a folder
		// without content.xml does not count as a content.
		return contentOid != null && new File(new File(getDataStoreDir(),contentOid),CONTENT_FILE).isFile();
	}
	public boolean checkDocumentExistence(String documentOid) throws R01MSecurityException, R01MContentModelException {
		// Answers by reading every content.xml in the datastore, so it costs as much as
		// loadDocument.
		return _findDocumentContent(documentOid) != null;
	}
	public R01MContent loadContent(String contentOid) throws R01MSecurityException, R01MContentModelException {
		if (!checkContentExistence(contentOid)) throw new R01MContentModelException("No existe el contenido " + contentOid + " en el datastore " + getDataStoreDir());
		// The cast expects content.xml to hold a marshalled R01MContent; a file holding another
		// mapped type fails here with ClassCastException.
		return (R01MContent)_readXML(new File(new File(getDataStoreDir(),contentOid),CONTENT_FILE));
	}
	public R01MDocument loadDocument(String documentOid) throws R01MContentModelException {
		// The document comes from the first content whose documents map holds its oid, in the
		// order the file system lists the folders.
		R01MContent content = _findDocumentContent(documentOid);
		if (content == null) throw new R01MContentModelException("No existe el documento " + documentOid + " en el datastore " + getDataStoreDir());
		return content.getDocuments().get(documentOid);
	}
	public String getDocumentParentContent(String documentOid) throws R01MSecurityException, R01MContentModelException {
		R01MContent content = _findDocumentContent(documentOid);
		if (content == null) throw new R01MContentModelException("No existe el documento " + documentOid + " en el datastore " + getDataStoreDir());
		return content.getOid();
	}
	public String getDataFileParentDocument(String dataFileOid) throws R01MContentModelException {
		// Every document of every content is checked and the first holding the data file oid wins;
		// documents without data files are passed over.
		for (R01MContent content : _contents()) {
			for (R01MDocument doc : content.getDocuments().values()) {
				if (doc.getDataFiles() != null && doc.getDataFiles().containsKey(dataFileOid)) return doc.getOid();
			}
		}
		throw new R01MContentModelException("No existe el fichero de datos " + dataFileOid + " en el datastore " + getDataStoreDir());
	}
	public R01MContentTypologyInfo loadContentTypology(String contentOid,int objectType) {
		try {
			// An objectType of 1 takes the oid as a document oid and resolves its parent content
			// first; any other value takes it as a content oid. Any failure, an unknown oid
			// included, gives null, as does a content without typology.
			return loadContent(objectType == 1 ? getDocumentParentContent(contentOid) : contentOid).getTypo();
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * The content with the document loaded from the datastore
	 */
	public R01MContent loadContentDocumentLazy(R01MContent content,String documentOid) throws R01MContentModelException {
		// The document is freshly read from disk and put into the given content's map, replacing
		// any entry with that oid. The given content itself is changed and returned, and the
		// document is looked up across the whole datastore, not only in that content.
		content.getDocuments().put(documentOid,loadDocument(documentOid));
		return content;
	}
	public boolean isDocumentPublished(String repositoryOid,String documentOid) throws R01MContentModelException, R01MSecurityException {
		R01MDocument doc = loadDocument(documentOid);
		// A null repository asks whether the document is published anywhere, which the document
		// decides itself.
		if (repositoryOid == null) return doc.isPublishedInAnyRepository();
		if (doc.getPublicationInfo() != null) {
			for (R01MDocumentPublicationTarget target : doc.getPublicationInfo()) {
				// Only a target in the given repository with state 1 counts; a target there with
				// any other state is passed over.
				if (target.getOid().equals(repositoryOid) && target.getState() == 1) return true;
			}
		}
		return false;
	}
	/**
	 * The indexable content derived from the content: its documents, data files with their metadata,
	 * typology, storage, catalogs and publications
	 */
	public R01MIndexableContent getIndexableContent(String contentOid) throws R01MSecurityException, R01MContentModelException {
		R01MContent content = loadContent(contentOid);
		R01MIndexableContent idxCont = new R01MIndexableContent();
		idxCont.setOid(content.getOid());
		// Object type 0 marks a content, while loadContentTypology takes 1 as a document and the
		// portal manager gives pages 4.
		idxCont.setObjectType(0);
		idxCont.setName(content.getName());
		idxCont.setInternalName(content.getInternalName());
		idxCont.setDescription(content.getDescription());
		idxCont.setAuthor(content.getAuthor());
		idxCont.setResponsible(content.getResponsible());
		idxCont.setCreateDate(content.getCreateDate());
		idxCont.setWorkAreaRelativePath(content.getWorkAreaRelativePath());
		R01MContentTypologyInfo typo = content.getTypo();
		// Typology and storage are copied only when the content has them; otherwise they stay
		// unset on the indexable content.
		if (typo != null) idxCont.setTypo(new R01MIndexableTypoInfo(new R01MIndexableTypoObject(typo.getClusterOid()),
																  new R01MIndexableTypoObject(typo.getFamilyOid()),
																  new R01MIndexableTypoObject(typo.getTypeOid())));
		R01MContentLocation loc = content.getLocation();
		if (loc != null) idxCont.setStorage(new R01MIndexableStorageInfo(new R01MIndexableStorageObject(loc.getServerOid()),
																	   new R01MIndexableStorageObject(loc.getDataStoreOid()),
																	   new R01MIndexableStorageObject(loc.getAreaOid()),
																	   new R01MIndexableStorageObject(loc.getWorkAreaOid())));
		idxCont.setStructureCatalogs(content.getStructureCatalogs());
		// LinkedHashMap keeps documents, and below data files and metadata, in the order of the
		// content's own maps; a repeated oid keeps the last one.
		Map<String,R01MIndexableDocument> idxDocs = new LinkedHashMap<String,R01MIndexableDocument>();
		if (content.getDocuments() != null) {
			for (R01MDocument doc : content.getDocuments().values()) {
				R01MIndexableDocument idxDoc = new R01MIndexableDocument();
				idxDoc.setOid(doc.getOid());
				idxDoc.setName(doc.getName());
				idxDoc.setInternalName(doc.getInternalName());
				idxDoc.setDescription(doc.getDescription());
				idxDoc.setLanguage(doc.getLanguage());
				idxDoc.setAuthor(doc.getAuthor());
				idxDoc.setCreateDate(doc.getCreateDate());
				idxDoc.setApprovalStatus(doc.getApprovalStatus());
				idxDoc.setMainFriendlyURL(doc.getMainFriendlyURL());
				// Each document takes the content's work area path rather than one of its own.
				idxDoc.setWorkAreaRelativePath(content.getWorkAreaRelativePath());
				// A document without publication info gets an empty list, never null.
				List<R01MIndexablePublicationInfo> pubs = new ArrayList<R01MIndexablePublicationInfo>();
				if (doc.getPublicationInfo() != null) {
					for (R01MDocumentPublicationTarget target : doc.getPublicationInfo()) {
						pubs.add(new R01MIndexablePublicationInfo(target.getOid(),target.getAlias(),target.getState(),target.getPublishDate()));
					}
				}
				idxDoc.setPublicationInfo(pubs);
				Map<String,R01MIndexableDataFile> idxDfs = new LinkedHashMap<String,R01MIndexableDataFile>();
				if (doc.getDataFiles() != null) {
					for (R01MDataFile df : doc.getDataFiles().values()) {
						R01MIndexableDataFile idxDf = new R01MIndexableDataFile();
						idxDf.setOid(df.getOid());
						idxDf.setName(df.getName());
						idxDf.setInternalName(df.getInternalName());
						idxDf.setDescription(df.getDescription());
						idxDf.setMainDataFile(df.isMainDataFile());
						idxDf.setDefaultTemplateGeneratedFileDocumentRelativePath(df.getGeneratedFile());
						Map<String,R01MIndexableMetaData> metaData = new LinkedHashMap<String,R01MIndexableMetaData>();
						if (df.getMetaData() != null) {
							// Each metadata entry becomes an indexable metadata keyed by its name,
							// with null as its middle argument.
							for (Map.Entry<String,String> md : df.getMetaData().entrySet()) metaData.put(md.getKey(),new R01MIndexableMetaData(md.getKey(),null,md.getValue()));
						}
						// The data file counts as a metadata container only with at least one
						// entry; with none it gets an empty map and false.
						idxDf.setMetaDataContainer(!metaData.isEmpty());
						idxDf.setMetaData(metaData);
						idxDfs.put(idxDf.getOid(),idxDf);
					}
				}
				idxDoc.setDataFiles(idxDfs);
				idxDocs.put(idxDoc.getOid(),idxDoc);
			}
		}
		idxCont.setDocuments(idxDocs);
		return idxCont;
	}
	/**
	 * Keeps the indexable content of the content in its folder
	 */
	public void uploadIndexableObject(R01MContent content,R01MIndexableContent idxContent) {
		try {
			// Any failure, in marshalling or in writing, becomes an unchecked
			// IllegalStateException, so callers see no checked exception. The file is replaced on
			// each call.
			_write(new File(new File(getDataStoreDir(),content.getOid()),"indexableContent.xml"),XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,idxContent));
		} catch (Exception ex) {
			throw new IllegalStateException("No se ha podido subir el contenido indexable de " + content.getOid() + ": " + ex.getMessage(),ex);
		}
	}
	public String loadContentIndexersState(String contentOid) throws R01MSecurityException, R01MContentModelException {
		// _contentDir fails first for an unknown content; a known content with no state file yet
		// gets a freshly marshalled R01PIndexStatesByIndexer.
		return _readState(new File(_contentDir(contentOid),STATE_FILE));
	}
	public void setContentIndexersState(String contentOid,String statesXML) throws R01MSecurityException, R01MContentModelException {
		// The whole state file is replaced by the given XML, written as it is given without any
		// checking.
		_write(new File(_contentDir(contentOid),STATE_FILE),statesXML);
	}
	public String loadDocumentIndexersState(String documentOid) throws R01MSecurityException, R01MContentModelException {
		// Document states are kept in the parent content's folder as
		// <documentOid>.indexersState.xml, so the parent is found first by scanning every content.
		return _readState(new File(_contentDir(getDocumentParentContent(documentOid)),documentOid + "." + STATE_FILE));
	}
	public void setDocumentIndexersState(String documentOid,String statesXML) throws R01MSecurityException, R01MContentModelException {
		_write(new File(_contentDir(getDocumentParentContent(documentOid)),documentOid + "." + STATE_FILE),statesXML);
	}
	public Date loadContentIndexStartDate(String contentOid) throws R01MSecurityException, R01MContentModelException {
		String millis = _flags(contentOid).getProperty("indexStartDate");
		// Stored as epoch milliseconds: a Date whose getTime() is 1000 is kept as "1000" and read
		// back as an equal Date. A stored value that is not a number throws NumberFormatException.
		return millis == null ? null : new Date(Long.parseLong(millis));
	}
	public void setContentIndexStartDate(String contentOid,Date date) throws R01MSecurityException, R01MContentModelException {
		// A null date removes the key, so a later load returns null.
		_setFlag(contentOid,"indexStartDate",date == null ? null : Long.toString(date.getTime()));
	}
	public void setContentPublishIndexFiles(String contentOid,boolean publish) throws R01MSecurityException, R01MContentModelException {
		_setFlag(contentOid,"publishIndexFiles",Boolean.toString(publish));
	}
	public void setDocumentPublishIndexFiles(String documentOid,boolean publish) throws R01MSecurityException, R01MContentModelException {
		// Document flags share the parent content's file under publishIndexFiles.<documentOid>;
		// document d1, for example, uses publishIndexFiles.d1.
		_setFlag(getDocumentParentContent(documentOid),"publishIndexFiles." + documentOid,Boolean.toString(publish));
	}
	/**
	 * The publish-index flag of a document
	 */
	public boolean isDocumentPublishIndexFiles(String documentOid) throws R01MSecurityException, R01MContentModelException {
		// A missing key parses as false, so a document that was never flagged reads as false.
		return Boolean.parseBoolean(_flags(getDocumentParentContent(documentOid)).getProperty("publishIndexFiles." + documentOid));
	}
	private File _contentDir(String contentOid) throws R01MContentModelException {
		// String.valueOf turns a null oid into the folder name null. A null oid therefore reaches
		// this check and gives the not-found exception instead of failing in the File constructor.
		if (!new File(new File(getDataStoreDir(),String.valueOf(contentOid)),CONTENT_FILE).isFile()) throw new R01MContentModelException("No existe el contenido " + contentOid + " en el datastore " + getDataStoreDir());
		return new File(getDataStoreDir(),contentOid);
	}
	private Properties _flags(String contentOid) throws R01MContentModelException {
		Properties flags = new Properties();
		File file = new File(_contentDir(contentOid),FLAGS_FILE);
		// A missing flags file gives empty Properties, so every flag then reads as unset.
		if (file.isFile()) {
			try (Reader r = new FileReader(file,StandardCharsets.UTF_8)) {
				flags.load(r);
			} catch (IOException ioEx) {
				throw new R01MContentModelException("No se pueden leer los flags de indexación del contenido " + contentOid,ioEx);
			}
		}
		return flags;
	}
	/**
	 * Reads, changes and rewrites the whole file. synchronized makes this read-change-write run
	 * one call at a time on the same instance.
	 */
	private synchronized void _setFlag(String contentOid,String key,String value) throws R01MContentModelException {
		Properties flags = _flags(contentOid);
		// A null value removes the key, which is how setContentIndexStartDate(null) clears the
		// date.
		if (value == null) flags.remove(key); else flags.setProperty(key,value);
		// FileWriter truncates the file before store writes every flag back, and store also writes
		// a timestamp line although no comment is given.
		try (Writer w = new FileWriter(new File(_contentDir(contentOid),FLAGS_FILE),StandardCharsets.UTF_8)) {
			flags.store(w,null);
		} catch (IOException ioEx) {
			throw new R01MContentModelException("No se pueden guardar los flags de indexación del contenido " + contentOid,ioEx);
		}
	}
	private R01MContent _findDocumentContent(String documentOid) throws R01MContentModelException {
		for (R01MContent content : _contents()) {
			// Contents without documents are skipped, and the first content whose map holds the
			// oid is returned.
			if (content.getDocuments() != null && content.getDocuments().containsKey(documentOid)) return content;
		}
		return null;
	}
	private List<R01MContent> _contents() throws R01MContentModelException {
		List<R01MContent> contents = new ArrayList<R01MContent>();
		// listFiles gives null when the datastore folder is missing or unreadable, which leaves
		// the list empty. Entries without content.xml are skipped, and each call unmarshals every
		// content.xml.
		File[] dirs = getDataStoreDir().listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				File file = new File(dir,CONTENT_FILE);
				if (file.isFile()) contents.add((R01MContent)_readXML(file));
			}
		}
		return contents;
	}
	/**
	 * The indexer states kept in the file (no state for any indexer if there's no file yet)
	 */
	private static String _readState(File file) throws R01MContentModelException {
		try {
			// With no file yet, the XML of a new R01PIndexStatesByIndexer is returned, so callers
			// get XML back either way.
			return file.isFile() ? _readText(file) : XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,new R01PIndexStatesByIndexer());
		} catch (XOMarshallerException xoEx) {
			throw new R01MContentModelException(xoEx);
		}
	}
	private static Object _readXML(File file) throws R01MContentModelException {
		try {
			// Contents, like every other object here, are unmarshalled with the indexable objects
			// mapping file.
			return XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE,_readText(file));
		} catch (XOMarshallerException xoEx) {
			throw new R01MContentModelException("No se puede leer el XML " + file + ": " + xoEx.getMessage(),xoEx);
		}
	}
	private static String _readText(File file) throws R01MContentModelException {
		try {
			// A missing file gives null rather than an exception.
			return file.isFile() ? new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8) : null;
		} catch (IOException ioEx) {
			throw new R01MContentModelException("No se puede leer " + file,ioEx);
		}
	}
	private static void _write(File file,String text) throws R01MContentModelException {
		try {
			// Creates or truncates the file; its parent folder must already exist or the write
			// fails with IOException.
			Files.write(file.toPath(),text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException ioEx) {
			throw new R01MContentModelException("No se puede escribir " + file,ioEx);
		}
	}
	/**
	 * The repositories in which the document is published (state 1)
	 */
	public List<String> getDocumentRepositoriesPublished(String documentOid) throws R01MSecurityException, R01MContentModelException, com.solmevo.r01m.exceptions.R01MConfigLoadException {
		List<String> repositories = new ArrayList<String>();
		R01MDocument doc = loadDocument(documentOid);
		if (doc.getPublicationInfo() != null) {
			for (R01MDocumentPublicationTarget target : doc.getPublicationInfo()) {
				// Collects the oids of targets in state 1 in their stored order, so a repository
				// listed twice appears twice.
				if (target.getState() == 1) repositories.add(target.getOid());
			}
		}
		return repositories;
	}
}
