package com.solmevo.r01m.utils;

/**
 * Constants of the platform
 */
public class R01MConstants {
	/** App codes: each one names the properties file of the application (&lt;appCode&gt;.properties.xml) */
	public static final String SEARCHENGINE_APPCODE = "r01k";
	/**
	 * API_APPCODE and INTERNALAPI_APPCODE are the same code, so both read the same properties
	 * file.
	 */
	public static final String API_APPCODE = "r01m";
	public static final String CONTENTMANAGER_APPCODE = "r01d";
	public static final String PORTALMANAGER_APPCODE = "r01p";
	public static final String INTERNALAPI_APPCODE = "r01m";
	/** Map file of the XML marshalling of the indexable objects (the platform's marshalling needs none) */
	public static final String INDEXABLEOBJECTS_MAPFILE = null;
	/** The manager of the index requests of the content model */
	public static final String CONTENT_INDEXER_MANAGER = "com.solmevo.r01k.searchengine.indexer.R01KContentIndexerManager";
	/** Description of each object type (0 content, 1 document, 2 data file, 3 portal, 4 portal page, 5 portal language page) */
	public static final String[] OBJECT_DESCS = {"Contenido","Documento","Fichero de datos","Portal","Pagina de portal","Pagina de idioma de portal"};
	/** The typology of the portal pages */
	public static final String PORTAL_CLUSTER_ID = "portal";
	/**
	 * Cluster and family share the id "portal", so the typology key of a portal page is
	 * "portal/portal/portalPage".
	 */
	public static final String PORTAL_FAMILY_ID = "portal";
	public static final String PORTAL_TYPE_ID = "portalPage";
	/** Types not to be indexed (setting indexerManager/typesExcludedToIndex/type of r01m) */
	public static final java.util.Collection TYPES_EXCLUDED_TO_INDEX = com.solmevo.r01f.xmlproperties.XMLProperties.getPropertyList(API_APPCODE,"indexerManager/typesExcludedToIndex/type",new String[0]);
	/** The portal's page server (setting portalPageServer/url of r01m) */
	public static final String URL_APACHEADMIN = com.solmevo.r01f.xmlproperties.XMLProperties.get(API_APPCODE,"portalPageServer/url","http://localhost:8180");
	/** Where the data of the contents and of the portals are published (settings dataBasePaths/contents and dataBasePaths/portals of r01m) */
	public static final String CONTENT_DATA_BASE_PATH = com.solmevo.r01f.xmlproperties.XMLProperties.get(API_APPCODE,"dataBasePaths/contents","./data/contents/");
	/**
	 * These settings are read once when the class is initialised, so changes to the r01m
	 * properties take effect only after a restart. The relative defaults depend on the working
	 * directory.
	 */
	public static final String PORTAL_DATA_BASE_PATH = com.solmevo.r01f.xmlproperties.XMLProperties.get(API_APPCODE,"dataBasePaths/portals","./data/portals/");
}
