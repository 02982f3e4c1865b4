/*
 * Mutable, serializable search query: context, typology filters, AND and OR metadata conditions,
 * ordering, free text, catalog labels, storage and publish-repository filters, and flags. The
 * typology, label and publish-repository lists start null and are created on their first add,
 * while metaData, orMetaData and orderBy start as empty lists. The remove helpers match entries by
 * oid and drop every match. _guide splits the typology and label lists into conditions that came
 * from a navigation guide and those that did not. composeDebugInfo reduces the lists to oid lists
 * for logging.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Query de búsqueda: contexto, tipología, metaDatos (AND y OR), ordenación, texto libre, catalogación,
 * almacenamiento, repositorios de publicación y propiedades de presentación (p.ej. r01PageSize)
 */
public class R01MQueryObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String queryOid;
	private String context;
	/**
	 * Only setModified changes this flag; the add and remove methods leave it as it is.
	 */
	private boolean modified;
	public boolean allResultsInAPage;
	/**
	 * This class has no setter for the map; getPresentationProperty reads its values as strings.
	 */
	private Map presentationProperties;
	public List contentClusters;			// R01MSearchedCluster
	private List contentFamilies;			// R01MSearchedFamily
	private List contentTypes;				// R01MSearchedContentType
	private List contentExcludedTypes;		// R01MSearchedContentType
	/**
	 * Created eagerly, unlike the filter lists, so addMetaData and getMetaData(String) can use it
	 * without a null check.
	 */
	private List metaData = new ArrayList();		// R01MSearchedMetaData (AND)
	private List orMetaData = new ArrayList();		// R01MSearchedMetaData (OR)
	private List orderBy = new ArrayList();		// R01MSearchedOrderByMetaData
	private String fullText;
	private boolean fullTextSearch;
	private int fullTextWordCount;
	private List catalogLabelsAnd;			// R01MSearchedStructureCatalog
	private List catalogLabelsOr;			// R01MSearchedStructureCatalog
	private List servers;					// R01MSearchedServer
	private List dataRepositories;			// R01MSearchedDataRepository
	private List areas;						// R01MBaseSearchedStorageObj
	private List workAreas;					// R01MBaseSearchedStorageObj
	private List publishRepositories;		// R01MSearchedPublishRepository
	private boolean publishedItemsOnly;
	private boolean onlyNotPublished;
	private boolean returnLinkedDocuments;
	private boolean returnAttachments;
	private List geoCatalogsAnd;			// catálogos geográficos (AND)
	private List geoCatalogsOr;				// catálogos geográficos (OR)

	public String getQueryOid() {
		return queryOid;
	}
	public void setQueryOid(String oid) {
		queryOid = oid;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String ctx) {
		context = ctx;
	}
	public boolean isModified() {
		return modified;
	}
	/**
	 * Returns null when the map is absent or has no entry for the name; a value that is not a
	 * String makes the cast throw ClassCastException.
	 */
	public String getPresentationProperty(String name) {
		return presentationProperties != null ? (String)presentationProperties.get(name) : null;
	}
	public List getContentClusters() {
		return contentClusters;
	}
	public void setContentClusters(List clusters) {
		contentClusters = clusters;
	}
	/**
	 * Creates the list on first use and does not check for duplicates, so adding the same oid
	 * twice gives two entries, and one removeContentCluster call removes both.
	 */
	public void addContentCluster(String oid) {
		if (contentClusters == null) contentClusters = new ArrayList();
		contentClusters.add(new R01MSearchedCluster(oid));
	}
	/**
	 * Does nothing while no cluster has been added; otherwise removes every entry with this oid.
	 */
	public void removeContentCluster(String oid) {
		_removeByOid(contentClusters,oid);
	}
	public List getContentFamilies() {
		return contentFamilies;
	}
	public void setContentFamilies(List families) {
		contentFamilies = families;
	}
	public void addContentFamily(String oid) {
		if (contentFamilies == null) contentFamilies = new ArrayList();
		contentFamilies.add(new R01MSearchedFamily(oid));
	}
	public void removeContentFamily(String oid) {
		_removeByOid(contentFamilies,oid);
	}
	public List getContentTypes() {
		return contentTypes;
	}
	public void setContentTypes(List types) {
		contentTypes = types;
	}
	public void addContentType(String oid) {
		if (contentTypes == null) contentTypes = new ArrayList();
		contentTypes.add(new R01MSearchedContentType(oid));
	}
	public void removeContentType(String oid) {
		_removeByOid(contentTypes,oid);
	}
	public List getContentExcludedTypes() {
		return contentExcludedTypes;
	}
	public List getMetaData() {
		return metaData;
	}
	/**
	 * Appends an AND condition with no duplicate check; R01MMetaDataProcessorImpl looks for an
	 * existing fullText entry before calling this so it does not add a second one.
	 */
	public void addMetaData(String oid,String operation,String value) {
		metaData.add(new R01MSearchedMetaData(oid,operation,value));
	}
	/**
	 * Returns the same list as getMetaData(), so changes made through either one show in the
	 * other.
	 */
	public List getSearchedMetaData() {
		return metaData;
	}
	public List getORMetaData() {
		return orMetaData;
	}
	/**
	 * Same list as getORMetaData, shared in the same way.
	 */
	public List getOrSearchedMetaData() {
		return orMetaData;
	}
	public List getOrderBy() {
		return orderBy;
	}
	public String getFullText() {
		return fullText;
	}
	public void setFullText(String text) {
		fullText = text;
	}
	public boolean isFullTextSearch() {
		return fullTextSearch;
	}
	public void setFullTextSearch(boolean value) {
		fullTextSearch = value;
	}
	public void setFullTextWordCount(int count) {
		fullTextWordCount = count;
	}
	public List getCatalogLabelsAnd() {
		return catalogLabelsAnd;
	}
	public void setCatalogLabelsAnd(List labels) {
		catalogLabelsAnd = labels;
	}
	/**
	 * Same create-on-first-add pattern as the typology lists; the new label has only its label oid
	 * set.
	 */
	public void addANDStructureCatalog(String labelOid) {
		if (catalogLabelsAnd == null) catalogLabelsAnd = new ArrayList();
		catalogLabelsAnd.add(new R01MSearchedStructureCatalog(labelOid));
	}
	/**
	 * Removes every AND label with this oid; equals is called on each stored label oid, so every
	 * stored entry needs a non-null labelOid.
	 */
	public void removeANDStructrueCatalog(String labelOid) {
		_removeLabel(catalogLabelsAnd,labelOid);
	}
	public List getCatalogLabelsOr() {
		return catalogLabelsOr;
	}
	public void setCatalogLabelsOr(List labels) {
		catalogLabelsOr = labels;
	}
	public void removeORStructrueCatalog(String labelOid) {
		_removeLabel(catalogLabelsOr,labelOid);
	}
	public List getServers() {
		return servers;
	}
	public List getDataRepositories() {
		return dataRepositories;
	}
	public List getAreas() {
		return areas;
	}
	public List getWorkAreas() {
		return workAreas;
	}
	public List getPublishRepositories() {
		return publishRepositories;
	}
	public void setPublishRepositories(List repositories) {
		publishRepositories = repositories;
	}
	public void addPublishRepository(String oid) {
		if (publishRepositories == null) publishRepositories = new ArrayList();
		publishRepositories.add(new R01MSearchedPublishRepository(oid));
	}
	/**
	 * A separate loop because R01MSearchedPublishRepository does not extend
	 * R01MBaseSearchedTypoObj, so _removeByOid's cast would not fit it.
	 */
	public void removePublishRepository(String oid) {
		if (publishRepositories == null) return;
		for (Iterator it = publishRepositories.iterator(); it.hasNext(); ) {
			if (((R01MSearchedPublishRepository)it.next()).getOid().equals(oid)) it.remove();
		}
	}
	public boolean isPublishedItemsOnly() {
		return publishedItemsOnly;
	}
	public boolean isOnlyNotPublished() {
		return onlyNotPublished;
	}
	public boolean isReturnLinkedDocuments() {
		return returnLinkedDocuments;
	}
	/**
	 * Resumen de la query para las trazas
	 */
	public String composeDebugInfo() {
		// Lists appear as oid lists through _oids, and a null list appears as "[]". For example,
		// clusters c1 and c2 show as "clusters=[c1, c2]". Publish repositories appear only as a
		// count, 0 when the list is null.
		return "oid=" + queryOid + " context=" + context + " fullText=" + fullText + " clusters=" + _oids(contentClusters)
			 + " families=" + _oids(contentFamilies) + " types=" + _oids(contentTypes) + " metaData=" + _oids(metaData)
			 + " orMetaData=" + _oids(orMetaData) + " orderBy=" + _oids(orderBy) + " publishRepositories=" + (publishRepositories != null ? publishRepositories.size() : 0);
	}
	/**
	 * Casts every element to R01MBaseSearchedTypoObj, which fits the typology, metadata and
	 * order-by lists because they hold its subclasses.
	 */
	private static String _oids(List objs) {
		if (objs == null) return "[]";
		List oids = new ArrayList(objs.size());
		for (Iterator it = objs.iterator(); it.hasNext(); ) oids.add(((R01MBaseSearchedTypoObj)it.next()).getOid());
		return oids.toString();
	}
	/**
	 * Each element must be an R01MBaseSearchedTypoObj with a non-null oid, since the match calls
	 * equals on the stored oid.
	 */
	private static void _removeByOid(List objs,String oid) {
		if (objs == null) return;
		for (Iterator it = objs.iterator(); it.hasNext(); ) {
			if (((R01MBaseSearchedTypoObj)it.next()).getOid().equals(oid)) it.remove();
		}
	}
	private static void _removeLabel(List labels,String labelOid) {
		if (labels == null) return;
		for (Iterator it = labels.iterator(); it.hasNext(); ) {
			if (((R01MSearchedStructureCatalog)it.next()).getLabelOid().equals(labelOid)) it.remove();
		}
	}
	public void setModified(boolean value) {
		modified = value;
	}
	public int getFullTextWordCount() {
		return fullTextWordCount;
	}
	public boolean isReturnAttachments() {
		return returnAttachments;
	}
	/**
	 * La condición sobre el metaDato (null si la query no tiene ninguna)
	 */
	public R01MSearchedMetaData getMetaData(String oid) {
		// Returns the first AND condition with this oid; OR conditions in orMetaData are not
		// searched.
		if (metaData != null) {
			for (Iterator it = metaData.iterator(); it.hasNext(); ) {
				R01MSearchedMetaData md = (R01MSearchedMetaData)it.next();
				if (md.getOid().equals(oid)) return md;
			}
		}
		return null;
	}
	public List getGeoCatalogsOr() {
		return geoCatalogsOr;
	}
	// Las condiciones que vienen de una guía de navegación (con guideCondition) y las que no
	public List getGuideContentClusters() {
		return _guide(contentClusters,true);
	}
	public List getGuideContentFamilies() {
		return _guide(contentFamilies,true);
	}
	public List getGuideContentTypes() {
		return _guide(contentTypes,true);
	}
	public List getGuideCatalogLabelsAnd() {
		return _guide(catalogLabelsAnd,true);
	}
	public List getGuideGeoCatalogsAnd() {
		return _guide(geoCatalogsAnd,true);
	}
	public List getNotGuideContentClusters() {
		return _guide(contentClusters,false);
	}
	public List getNotGuideContentFamilies() {
		return _guide(contentFamilies,false);
	}
	public List getNotGuideContentTypes() {
		return _guide(contentTypes,false);
	}
	public List getNotGuideCatalogLabelsAnd() {
		return _guide(catalogLabelsAnd,false);
	}
	public List getNotGuideGeoCatalogsAnd() {
		return _guide(geoCatalogsAnd,false);
	}
	/**
	 * Returns null for a null list but a new, possibly empty list otherwise. Catalog labels are
	 * read through R01MSearchedStructureCatalog, and any other element must be an
	 * R01MBaseSearchedTypoObj or the cast fails. Example: clusters A (guide set) and B (guide
	 * null) give [A] for fromGuide true and [B] for false.
	 */
	private static List _guide(List objs,boolean fromGuide) {
		if (objs == null) return null;
		List out = new ArrayList();
		for (Iterator it = objs.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			Object guideCondition = obj instanceof R01MSearchedStructureCatalog ? ((R01MSearchedStructureCatalog)obj).getGuideCondition()
																			  : ((R01MBaseSearchedTypoObj)obj).getGuideCondition();
			// Keeps the element when having a guide condition matches the requested side, so each
			// element lands in exactly one of the two lists.
			if ((guideCondition != null) == fromGuide) out.add(obj);
		}
		return out;
	}
}
