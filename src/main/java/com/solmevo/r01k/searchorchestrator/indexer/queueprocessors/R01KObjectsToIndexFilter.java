/*
 * Holds a filter over the objects to index, read from one text string into up to three
 * sub-filters: by object, by typology and by storage. setFilter stores the raw string and parses
 * it at once with regular expressions. Each section found builds a new nested filter through the
 * matching public setter. A value of "*" is stored as null. A getter returns null for any section
 * that was never set, and composeDebugInfo prints the raw string followed only by the sub-filters
 * that exist.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bean con la configuración de un filtro sobre los objetos a indexar
 */
public class R01KObjectsToIndexFilter
  implements Serializable {

	/**
	 * Serialization also covers the nested filter fields, so those inner classes are
	 * Serializable as well.
	 */
	private static final long serialVersionUID = 6480959735557065292L;
	
// /////////////////////////////////////////////////////
  //	VARIABLES DE INSTANCIA
  // //////////////////////////////////////////////////
  private String _filter;
  /**
   * Stays null until a byObj section is parsed or setObjectFilter is called; parsing a later
   * string that lacks the section keeps the earlier value, and the same holds for the two fields
   * below.
   */
  private ObjectFilter _objFilter;
  private TypoFilter _typoFilter;
  private StorageFilter _storageFilter;
  // ///////////////////////////////////////////////////
  // CTOR
  // ///////////////////////////////////////////////////
  public R01KObjectsToIndexFilter() {
    // Ctor por defecto
  }
  /**
   * Goes through setFilter so that the sub-filters are filled in at construction time.
   */
  public R01KObjectsToIndexFilter(String newFilter) {
    this();
    this.setFilter(newFilter);
  }
  
  public String composeDebugInfo() {
    // With only an object filter set, this gives a header line holding the raw string, then
    // tab-indented "objOid:" and "objType:" lines; a missing sub-filter adds nothing.
    return "\r\nObjectsToIndexFilter: " + _filter
        		+ (this.getObjectFilter() != null ? this.getObjectFilter().composeDebugInfo() : "")
        		+ (this.getTypoFilter() != null ? this.getTypoFilter().composeDebugInfo() : "")
        		+ (this.getStorageFilter() != null ? this.getStorageFilter().composeDebugInfo() : "");
  }
  
  // ///////////////////////////////////////////////////
  // GETTERS / SETTERS
  // - El filtro general
  // - Los filtros		
  // ///////////////////////////////////////////////////
  public String getFilter() {
    return _filter;
  }
  /**
   * The field must be assigned before _parseFilter runs, because the parser reads _filter and not
   * the argument.
   */
  public void setFilter(String theFilter) {
    _filter = theFilter;
    _parseFilter();
  }
  public ObjectFilter getObjectFilter() {
    return _objFilter;
  }
  /**
   * Replaces any earlier object filter with a new instance, so "*" arguments become null here too.
   */
  public void setObjectFilter(String theObjOid,
        		                String theObjType) {
    _objFilter = new ObjectFilter(theObjOid,
                                    theObjType);
  }
  public TypoFilter getTypoFilter() {
    return _typoFilter;
  }
  public void setTypoFilter(String theCluster,
                              String theFamily,
                              String theType) {
    _typoFilter = new TypoFilter(theCluster,
                                      theFamily,
                                      theType);
  }
  public StorageFilter getStorageFilter() {
    return _storageFilter;
  } 
  public void setStorageFilter(String theServer,
                              String theStore,
                              String theArea,
                              String theWorkArea) {
    _storageFilter = new StorageFilter(theServer,
                                      theStore,
                                      theArea,
                                        theWorkArea);
  }
  
  // ///////////////////////////////////////////////////
  // PRIVATE - Parsea el filtro
  // ///////////////////////////////////////////////////  
  private void _parseFilter() {
    // A null filter returns before any parsing, so sub-filters set earlier are not cleared.
    if (_filter == null) return;
    
    Pattern p = null;
    Matcher m = null;
    
    String patternStr = null;
    // 1.- El filtro por objeto
    patternStr = ".*byObj:([^:]+)-([^;]+).*";
    // The first group is greedy within a colon-free run, so the split falls on the last hyphen
    // before the next colon: "byObj:a-b-c" gives oid "a-b" and type "c".
    // "byObj:123-doc;byObjTypo:x-y-z" gives "123" and "doc". The leading greedy ".*" makes the
    // last matching "byObj:" win when it appears more than once.
    p = Pattern.compile(patternStr);
    m = p.matcher(_filter);
    // "byObjTypo:" and "byObjStorage:" do not match here, because this pattern needs a colon right
    // after "byObj".
    if (m.find()) {
      this.setObjectFilter(m.group(1),
    		  				       m.group(2));
    }
    // 2.- El filtro por typo
    patternStr = ".*byObjTypo:([^:]+)-([^:]+)-([^;]+).*";            
    // Example: "byObjTypo:c1-f1-*" gives cluster "c1", family "f1" and type null, since the
    // constructor maps "*" to null.
    p = Pattern.compile(patternStr);
    m = p.matcher(_filter);
    if (m.find()) {
      this.setTypoFilter(m.group(1),
        						   m.group(2),
        						   m.group(3));
    }
    // 3.- El filtro por storage
    patternStr = ".*byObjStorage:([^:]+)-([^:]+)-([^:]+)-([^;]+).*";
    // Four hyphen-separated parts are needed. With only three, such as "byObjStorage:s-st-a",
    // there is no match and the storage filter is left as it was.
    p = Pattern.compile(patternStr);
    m = p.matcher(_filter);
    if (m.find()) {
      this.setStorageFilter(m.group(1),
                                   m.group(2),
                                   m.group(3),
                                   m.group(4));
    }
  }
  
  // ///////////////////////////////////////////////////
  // Clase ObjectFilter
  // ///////////////////////////////////////////////////
  public class ObjectFilter implements Serializable {
    private String objOid;
    private String objType;
    /**
     * Leaves both fields null, which is the same as a "*" wildcard for each of them.
     */
    public ObjectFilter() { /* default ctor */ }
    public ObjectFilter(String newObjOid, 
    		                String newObjType) {
      // A null argument and "*" both end up as null, so a reader cannot tell an explicit wildcard
      // from a value that was never given.
      this.objOid = (newObjOid != null ? (newObjOid.equals("*") ? null : newObjOid) : null);
      this.objType = (newObjType != null ? (newObjType.equals("*") ? null : newObjType) : null);
    }
    public String composeDebugInfo() {
		  // Each part starts with CRLF and a tab so that it sits under the outer header built by
		  // R01KObjectsToIndexFilter.composeDebugInfo.
		  return "\r\n\t"
		          + "objOid: " + this.objOid + "\r\n\t"
		          + "objType: " + this.objType;
    }
    public String getObjOid() {
      return this.objOid;
    }
    /**
     * Unlike the constructor, this setter stores "*" as given, without mapping it to null; the
     * other setters in the nested filters behave the same way.
     */
    public void setObjOid(String theObjOid) {
      this.objOid = theObjOid;
    }
    public String getObjType() {
      return this.objType;
    }
    public void setObjType(String theObjType) {
      this.objType = theObjType;
    }
  }
  // ///////////////////////////////////////////////////
  // Clase TypoFilter
  // ///////////////////////////////////////////////////
  public class TypoFilter implements Serializable {
    private String typoCluster;
    private String typoFamily;
    private String typoType;
    public TypoFilter() { /* default ctor */ }    
    public TypoFilter(String newCluster, String newFamily, String newType) {
      // Same wildcard rule as ObjectFilter: "*" or null becomes null for each typology level on
      // its own.
      this.typoCluster = (newCluster != null ? (newCluster.equals("*") ? null : newCluster) : null);
      this.typoFamily = (newFamily != null ? (newFamily.equals("*") ? null : newFamily) : null);
      this.typoType = (newType != null ? (newType.equals("*") ? null : newType) : null);
    }
    public String composeDebugInfo() {
		  return "\r\n\t"
		          + "cluster: " + this.typoCluster + "\r\n\t"
		          + "family: " + this.typoFamily + "\r\n\t"
		          + "type: " + this.typoType;
    }
    public String getTypoCluster() {
      return this.typoCluster;
    }
    public void setTypoCluster(String theTypoCluster) {
      this.typoCluster = theTypoCluster;
    }
    public String getTypoFamily() {
      return this.typoFamily;
    }
    public void setTypoFamily(String theTypoFamily) {
      this.typoFamily = theTypoFamily;
    }
    public String getTypoType() {
      return this.typoType;
    }
    public void setTypoType(String theTypoType) {
      this.typoType = theTypoType;
    }
  }
  // ///////////////////////////////////////////////////
  // Clase StorageFilter
  // ///////////////////////////////////////////////////
  public class StorageFilter implements Serializable {
    private String storageServer;
    private String storageStore;
    private String storageArea;
    private String storageWorkArea;
    public StorageFilter() { /* default ctor */ }    
    
    public StorageFilter(String newServer,
              		  			 String newStore, 
                 					 String newArea, 
                 					 String newWorkArea) {
      // Each of the four storage parts is mapped on its own. For example, "srv-*-a1-wa" keeps
      // server "srv", area "a1" and work area "wa", and leaves store null.
      this.storageServer = (newServer != null ? (newServer.equals("*") ? null : newServer) : null);
      this.storageStore = (newStore != null ? (newStore.equals("*") ? null : newStore) : null);
      this.storageArea = (newArea != null ? (newArea.equals("*") ? null : newArea) : null);
      this.storageWorkArea = (newWorkArea != null ? (newWorkArea.equals("*") ? null : newWorkArea) : null);      
    }
    
    public String composeDebugInfo() {
		  // Prints null for any part that was given as a wildcard.
		  return "\r\n\t"
		          + "server: " + this.storageServer + "\r\n\t"
		          + "store: " + this.storageStore + "\r\n\t"
		          + "area: " + this.storageArea + "\r\n\t"
		          + "workArea: " + this.storageWorkArea;
    }
    public String getStorageArea() {
      return this.storageArea;
    }
    public void setStorageArea(String theStorageArea) {
      this.storageArea = theStorageArea;
    }
    public String getStorageServer() {
      return this.storageServer;
    }
    public void setStorageServer(String theStorageServer) {
      this.storageServer = theStorageServer;
    }
    public String getStorageStore() {
      return this.storageStore;
    }
    public void setStorageStore(String theStorageStore) {
      this.storageStore = theStorageStore;
    }
    public String getStorageWorkArea() {
      return this.storageWorkArea;
    }
    public void setStorageWorkArea(String theStorageWorkArea) {
      this.storageWorkArea = theStorageWorkArea;
    }
  }
}
