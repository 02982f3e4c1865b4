/*
 * Reads portal pages stored as marshalled XML in portals/<portalOid> under the datastore and
 * builds their indexable form. A page is looked up in the portal given to the constructor or set
 * later. When no portal is set, it is looked up in the first portal folder that holds the page
 * file. getIndexablePage turns the page into one indexable page with a language page per language
 * of its visual areas, and preparePageToBeIndexed reaches it with a checked exception instead.
 */
package com.solmevo.r01m.services;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.objects.contentmodel.R01MContentLocation;
import com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalLangPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoObject;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * API of the portal model over the datastore: the folder portals/&lt;portalOid&gt; holds each page of the portal
 * (&lt;pageOid&gt;.xml, platform's XML marshalling) and its resources
 */
public class R01MPortalManagerAPI {
	private final R01MUserContext _userContext;
	private String _portalOid;

	public R01MPortalManagerAPI(R01MUserContext userContext,String portalOid) {
		_userContext = userContext;
		_portalOid = portalOid;
	}
	/**
	 * Package-private so R01MPortalDataAPI in this package can keep portal resources in the same
	 * folder.
	 */
	static File getPortalsDir() {
		return new File(R01MContentModelAPI.getDataStoreDir(),"portals");
	}
	/**
	 * Affects only later loads; null makes each load search every portal for the page.
	 */
	public void setPortalOid(String portalOid) {
		_portalOid = portalOid;
	}
	/**
	 * The portal of the page (null if no portal has it)
	 */
	public String getPageParentPortalOid(String pageOid) throws R01MPortalModelException {
		// listFiles gives null when the portals folder is missing, and then the result is null;
		// otherwise the first entry in listing order holding <pageOid>.xml wins.
		File[] portals = getPortalsDir().listFiles();
		if (portals != null) {
			for (File portal : portals) {
				if (new File(portal,pageOid + ".xml").isFile()) return portal.getName();
			}
		}
		return null;
	}
	public R01MPage loadPortalPage(String pageOid) throws R01MPortalModelException {
		String portalOid = _portalOid != null ? _portalOid : getPageParentPortalOid(pageOid);
		// String.valueOf lets a page found in no portal reach the existence check, which then
		// reports the portal as null.
		File file = new File(new File(getPortalsDir(),String.valueOf(portalOid)),pageOid + ".xml");
		if (!file.isFile()) throw new R01MPortalModelException("No existe la página " + pageOid + " en el portal " + portalOid);
		try {
			// Any failure here, including a file that holds another type, becomes
			// R01MPortalModelException with the cause kept.
			return (R01MPage)XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE,new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8));
		} catch (Exception ex) {
			throw new R01MPortalModelException("No se puede leer la página " + pageOid + ": " + ex.getMessage(),ex);
		}
	}
	/**
	 * The indexable page: the page, with the portal typology and the page's storage, and a language page
	 * (also one of its documents) for each language of its visual areas, with its friendly URL and the page's publications
	 */
	public R01MIndexablePortalPage getIndexablePage(String pageOid) {
		try {
			R01MPage page = loadPortalPage(pageOid);
			R01MIndexablePortalPage idxPage = new R01MIndexablePortalPage();
			idxPage.setOid(page.getOid());
			// Object type 4 marks a portal page, and the typology is always the fixed portal
			// cluster, family and type rather than one read from the page.
			idxPage.setObjectType(4);
			idxPage.setName(page.getName());
			idxPage.setInternalName(page.getInternalName());
			idxPage.setTypo(new R01MIndexableTypoInfo(new R01MIndexableTypoObject(R01MConstants.PORTAL_CLUSTER_ID),
													  new R01MIndexableTypoObject(R01MConstants.PORTAL_FAMILY_ID),
													  new R01MIndexableTypoObject(R01MConstants.PORTAL_TYPE_ID)));
			R01MContentLocation loc = page.getLocation();
			if (loc != null) idxPage.setStorage(new R01MIndexableStorageInfo(new R01MIndexableStorageObject(loc.getServerOid()),
																		   new R01MIndexableStorageObject(loc.getDataStoreOid()),
																		   new R01MIndexableStorageObject(loc.getAreaOid()),
																		   new R01MIndexableStorageObject(loc.getWorkAreaOid())));
			List<R01MIndexablePublicationInfo> pubs = new ArrayList<R01MIndexablePublicationInfo>();
			if (page.getPublicationInfo() != null) {
				// Every language page below is given this same list object, so they share one list
				// of publications.
				for (R01MDocumentPublicationTarget target : page.getPublicationInfo()) pubs.add(new R01MIndexablePublicationInfo(target.getOid(),target.getAlias(),target.getState(),target.getPublishDate()));
			}
			Map<String,R01MIndexablePortalLangPage> langPages = new LinkedHashMap<String,R01MIndexablePortalLangPage>();
			Map<String,R01MIndexableDocument> docs = new LinkedHashMap<String,R01MIndexableDocument>();
			if (page.getVisualAreasGroupedByLanguage() != null) {
				for (String lang : page.getVisualAreasGroupedByLanguage().keySet()) {
					R01MIndexablePortalLangPage langPage = new R01MIndexablePortalLangPage();
					// A language page oid joins the page oid and the language; page p1 in language
					// es, for example, gives p1_es.
					langPage.setOid(page.getOid() + "_" + lang);
					langPage.setName(page.getName());
					langPage.setInternalName(page.getInternalName());
					langPage.setLanguage(lang);
					// A page with no URL map, or one without an entry for this language, leaves
					// the main friendly URL unset.
					if (page.getFriendlyURLsByLanguage() != null) langPage.setMainFriendlyURL(page.getFriendlyURLsByLanguage().get(lang));
					langPage.setPublicationInfo(pubs);
					langPages.put(lang,langPage);
					// The same object is kept twice, in langPages keyed by language and in
					// documents keyed by its own oid.
					docs.put(langPage.getOid(),langPage);
				}
			}
			idxPage.setLangPages(langPages);
			idxPage.setDocuments(docs);
			return idxPage;
		} catch (R01MPortalModelException pmEx) {
			// The checked exception becomes an unchecked IllegalArgumentException that keeps its
			// message and cause.
			throw new IllegalArgumentException(pmEx.getMessage(),pmEx);
		}
	}
	public R01MIndexableContent preparePageToBeIndexed(String pageOid) throws R01MPortalModelException {
		// Loading first makes a missing page fail with the checked R01MPortalModelException
		// instead of the unchecked one from getIndexablePage; the page file is then read a second
		// time.
		loadPortalPage(pageOid);
		return getIndexablePage(pageOid);
	}
}
