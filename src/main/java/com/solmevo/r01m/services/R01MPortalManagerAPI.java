package com.solmevo.r01m.services;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalLangPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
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
	static File getPortalsDir() {
		return new File(R01MContentModelAPI.getDataStoreDir(),"portals");
	}
	public void setPortalOid(String portalOid) {
		_portalOid = portalOid;
	}
	/**
	 * The portal of the page (null if no portal has it)
	 */
	public String getPageParentPortalOid(String pageOid) throws R01MPortalModelException {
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
		File file = new File(new File(getPortalsDir(),String.valueOf(portalOid)),pageOid + ".xml");
		if (!file.isFile()) throw new R01MPortalModelException("No existe la página " + pageOid + " en el portal " + portalOid);
		try {
			return (R01MPage)XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE,new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8));
		} catch (Exception ex) {
			throw new R01MPortalModelException("No se puede leer la página " + pageOid + ": " + ex.getMessage(),ex);
		}
	}
	/**
	 * The indexable page: the page with a language page for each language of its visual areas
	 */
	public R01MIndexablePortalPage getIndexablePage(String pageOid) {
		try {
			R01MPage page = loadPortalPage(pageOid);
			R01MIndexablePortalPage idxPage = new R01MIndexablePortalPage();
			idxPage.setOid(page.getOid());
			idxPage.setObjectType(4);
			idxPage.setInternalName(page.getInternalName());
			Map<String,R01MIndexablePortalLangPage> langPages = new LinkedHashMap<String,R01MIndexablePortalLangPage>();
			if (page.getVisualAreasGroupedByLanguage() != null) {
				for (String lang : page.getVisualAreasGroupedByLanguage().keySet()) {
					R01MIndexablePortalLangPage langPage = new R01MIndexablePortalLangPage();
					langPage.setOid(page.getOid() + "_" + lang);
					langPage.setInternalName(page.getInternalName());
					langPage.setLanguage(lang);
					langPages.put(lang,langPage);
				}
			}
			idxPage.setLangPages(langPages);
			return idxPage;
		} catch (R01MPortalModelException pmEx) {
			throw new IllegalArgumentException(pmEx.getMessage(),pmEx);
		}
	}
	public R01MIndexableContent preparePageToBeIndexed(String pageOid) throws R01MPortalModelException {
		loadPortalPage(pageOid);
		return getIndexablePage(pageOid);
	}
}
