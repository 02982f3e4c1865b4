/*
 * Persists the search-index data of contents, their documents and their data files as EJB entity
 * rows, and deletes those rows on unindexing. Each index path fills a value object from the
 * indexable model object and probes the entity by primary key. It updates the row when the finder
 * returns one and creates it when the finder throws FinderException; naming, create and remove
 * failures are rethrown as R01MSearchIndexerException. The overloads that take metadata file names
 * start from the stored row or its XML and overwrite only the listed fields, or delegate to the
 * full overload when no row exists. Document indexing always ends by rebuilding the document's
 * publication rows in _indexPublishInfo.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01k.ejb.bzd.R01KDBIndexerSLBzd;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPLocal;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPPK;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPUtil;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPValue;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPPK;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPValue;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPValue;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPValue;
import com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata.R01KIndexableDocumentLinkedDataCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata.R01KIndexableDocumentLinkedDataCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledocumentlinkeddata.R01KIndexableDocumentLinkedDataCMPValue;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableOracleTextCatalogCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableOracleTextCatalogCMPUtil;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableOracleTextCatalogCMPValue;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableStructureCatalogCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableStructureCatalogCMPUtil;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableStructureCatalogCMPValue;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPLocal;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPUtil;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPValue;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MRispDocument;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.utils.R01MConstants;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the database-indexer business interface with no instance fields, so each call depends
 * only on its arguments, the entity homes it looks up and the shared DEBUG flag.
 */
public class R01KDataBaseIndexerProcessor 
	 implements R01KDBIndexerSLBzd {

    /**
     * Read once when the class loads: true unless the "r01k.index" logger level is OFF, so a later
     * change of that level does not switch the guarded messages on or off. Several info messages
     * below are written without this guard and are not gated by it.
     */
    private static boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue()!=Level.OFF.intValue();
    
    /**
     * Full index of a content, in four steps: upsert the base indexable-object row, upsert the
     * content row holding the content marshalled to XML, delete every catalog row of the content,
     * then write one row per catalog entry plus an aggregated XML catalog definition. The storage
     * and typology info of idxCont, and each object they hold, must be non-null, since their oids
     * are read without checks.
     */
    public void execIndexContent(final String system,
			    		 final R01MIndexableContent idxCont) throws R01MSearchIndexerException {
	// ---[1]---- almacenar datos en la tabla de información base (EJB ENTITY BEAN )
	if (DEBUG) {
	     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Inicio almacenamiento en Base de Datos de la información de indexación correspondiente al CONTENIDO con oid " + idxCont.getOid());
	}
	
	if (DEBUG) {
	     R01FLog.to( "r01k.index" ).info("\t- Informacion base (contenido " + idxCont.getOid() + ")");
	}
	
	/*
	    Busca el objeto indexable
		Si no existe lo crea
		Si existe actualiza los datos
		TODO No lo borra por el momento, esto es mejor hacerlo en la tarea de desregistrar los objetos indexables
	*/
		R01KBaseIndexableObjectCMPValue baseIndexableObjectVO = new R01KBaseIndexableObjectCMPValue();		
		
		// The numeric object type is stored as its decimal text, so type 3 becomes "3"; the
		// metadata overload later takes the type from the stored XML, not from this column.
		baseIndexableObjectVO.setTipoObjeto(Integer.toString(idxCont.getObjectType()));
		baseIndexableObjectVO.setAutor(idxCont.getAuthor());
		
		// 1.1. almac
		R01MIndexableStorageInfo idxStorageInfo = idxCont.getStorage();
		
		// Server, datastore, area and work area each contribute only their oid to the row; a null
		// object here throws NullPointerException before anything is written.
		R01MIndexableStorageObject server = idxStorageInfo.getServer();
		baseIndexableObjectVO.setOidServidorAlmac(server.getOid());
		
		R01MIndexableStorageObject datastore = idxStorageInfo.getDataStore();
		baseIndexableObjectVO.setOidDatastoreAlmac(datastore.getOid());
		
		R01MIndexableStorageObject areaAlmac = idxStorageInfo.getArea();
		baseIndexableObjectVO.setOidAreaAlmac(areaAlmac.getOid());
		
		R01MIndexableStorageObject workareaAlmac = idxStorageInfo.getWorkArea();
		baseIndexableObjectVO.setOidWorkareaAlmac(workareaAlmac.getOid());
		
		baseIndexableObjectVO.setPathRelativoWorkarea(idxCont.getWorkAreaRelativePath());
		
		// 1.2. tipologia
		R01MIndexableTypoInfo idxTypoInfo = idxCont.getTypo();
		
		// Typology is flattened the same way: cluster, family and type become three oid columns of
		// the base row.
		R01MIndexableTypoObject cluster = idxTypoInfo.getCluster();
		baseIndexableObjectVO.setOidClusterTipologia(cluster.getOid());
		
		R01MIndexableTypoObject familia = idxTypoInfo.getFamily();
		baseIndexableObjectVO.setOidFamiliaTipologia(familia.getOid());
		
		R01MIndexableTypoObject tipoTipologia = idxTypoInfo.getType();
		baseIndexableObjectVO.setOidTipoTipologia(tipoTipologia.getOid());
		
		// The base row is keyed by the content oid, the same value used as the content row key and
		// as the owner oid of the catalog rows, so all of them can be found from one oid.
		baseIndexableObjectVO.setOidObjetoIndexable(idxCont.getOid());

	// obtenemos la información a partir del contenido
	R01KBaseIndexableObjectCMPLocal baseIndexableObjectCMP = null;
	
	// The finder serves as an existence test: a FinderException leaves baseIndexableObjectCMP
	// null, which selects the create branch below instead of an update.
	try { 
            baseIndexableObjectCMP = R01KBaseIndexableObjectCMPUtil.getLocalHome().findByPrimaryKey(new R01KBaseIndexableObjectCMPPK(baseIndexableObjectVO.getOidObjetoIndexable()));
	} catch(FinderException findEx) { 
		if (DEBUG) {
	     	R01FLog.to( "r01k.index" ).info("INDEX CONTENT  >>>> El objeto indexable base con oid "+idxCont.getOid()+" se indexa por primera vez.");
		}
       } catch(NamingException nameEx) {
		// A naming failure stops indexing here, before any row of this content has been written.
		nameEx.printStackTrace(System.out);
		throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación básica correspondiente al objeto indexable base con oid " + idxCont.getOid(),
			     					nameEx);
	}	    	
	
	// The update replaces the columns with the freshly built value object, so no stored base data
	// is kept by a full index.
	if (baseIndexableObjectCMP != null) {
	    baseIndexableObjectCMP.setR01KBaseIndexableObjectCMPValue(baseIndexableObjectVO);
	} else {
	    try {
	        R01KBaseIndexableObjectCMPUtil.getLocalHome().create(baseIndexableObjectVO);
            }  catch (CreateException createEx) {
	    		createEx.printStackTrace(System.out);
	    		throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al objeto indexable base con oid " + idxCont.getOid() + "-" + createEx.getMessage(),
			     						 createEx);
		} catch (NamingException nameEx) {
	    		nameEx.printStackTrace(System.out);
	    		throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al objeto indexable base con oid "+ idxCont.getOid() + "-" + nameEx.getMessage(),
			     						 nameEx);
		}  	
	} 
    
	// Written even when DEBUG is false.
	R01FLog.to( "r01k.index" ).info("\t- Contenido (" + idxCont.getOid() + ")");
	
	// Unlike the base row, the content row carries the descriptive fields, the system name passed
	// by the caller and, further down, the whole content as XML.
	R01KIndexableContentCMPValue indexableContentVO = new R01KIndexableContentCMPValue();
	
	indexableContentVO.setOidContent(idxCont.getOid());
	indexableContentVO.setNombreContent(idxCont.getName()); 
	indexableContentVO.setNombreInternoContent(idxCont.getInternalName());
	indexableContentVO.setDescripcionContent(idxCont.getDescription());
	// The edit-URL map is flattened to a single string by StringUtils.mapToString; documents and
	// data files use the same conversion for their edit URLs.
	indexableContentVO.setUrlEdicionContent(StringUtils.mapToString(idxCont.getEditURLs()));
	indexableContentVO.setSistemaContent(system);
	indexableContentVO.setCreationDate(idxCont.getCreateDate());
	indexableContentVO.setContentResponsible(idxCont.getResponsible());
	indexableContentVO.setNewnessUntilDate(idxCont.getNewnessUntilDate());
		
	
	// Datos seo contenidos al nivel del contenido
	indexableContentVO.setPortalDataSEOName(idxCont.getPortalDataContentSEOName());
	indexableContentVO.setPortalDataSEODescription(idxCont.getPortalDataContentSEODescription());
		
	// [1]--- obtener el xml indexable a partir de idxContenido
	try {
		// This XML is what the metadata overload later unmarshals with XOManager.getObject as the
		// previous state of the content, so the mapping file must read back what it writes here. A
		// marshalling failure is thrown after the base row above has already been written or
		// updated.
		indexableContentVO.setXmlIndexableContent(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,
									   idxCont));
		
	} 	catch (XOMarshallerException xoEx) {
		throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(),
						     		 xoEx);
	}
	
	// [2]--- obtenemos la información a partir del contenido
	R01KIndexableContentCMPLocal indexableContentCMP = null;
	
	try { 
	   	// Looked up through the local home by content oid; a FinderException means the content is
	   	// indexed for the first time.
	   	indexableContentCMP = R01KIndexableContentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableContentCMPPK(indexableContentVO.getOidContent()));
	}  catch(FinderException findEx) { // Si no se encuentra el contenido... se indexa por primera vez 
		if (DEBUG) {
	     	R01FLog.to( "r01k.index" ).info("INDEX CONTENT  >>>> El contenido con oid "+idxCont.getOid()+" se indexa por primera vez.");
		}
	} catch(NamingException nameEx) {
	      	nameEx.printStackTrace(System.out);
	      	throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de contenido con oid " + idxCont.getOid(),
								 nameEx);
	}
	
	if (indexableContentCMP != null) {
	    indexableContentCMP.setR01KIndexableContentCMPValue(indexableContentVO);
	} else {

	    try  {
	         	// This create goes through getHome() rather than the local home used elsewhere,
	         	// and its create declares RemoteException, which is why only this block carries a
	         	// third catch for it.
	         	R01KIndexableContentCMPUtil.getHome().create(indexableContentVO);	        
	    } catch (CreateException createEx) {
	    		createEx.printStackTrace(System.out);
		    	throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al contenido con oid " + idxCont.getOid() + "-" + createEx.getMessage(),
								 	 createEx);
	    } catch (NamingException nameEx) {
	    		nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al contenido con oid "+idxCont.getOid()+"-"+nameEx.getMessage(),nameEx);
	    } catch (RemoteException rmtExc) {
	    		rmtExc.printStackTrace(System.out);
			throw new R01MSearchIndexerException(rmtExc);	   	 	
	    }	    
	}
	
	// [1]-- Obtenemos el interfaz EJB CMP (Local) correspondiente a la catalogación
	
	// TODO ¿Arreglar esto para que no elimine todas las etiquetas?
	Collection catalogs = null;
	
	try {
	     // Collects every catalog row owned by this content; when the finder throws, catalogs
	     // stays null and nothing is deleted.
	     catalogs = R01KIndexableStructureCatalogCMPUtil.getLocalHome().findByOidContent(idxCont.getOid());
	} catch(FinderException findEx) { 
		R01FLog.to( "r01k.index" ).info("INDEX Document  >>>> Contenido " + idxCont.getOid() + " no tenía catalogaciones indexadas.");
	} catch (NamingException nameEx) {
		throw new R01MSearchIndexerException("Error al obtener el interfaz Home del EJB CMP de catalogacion de contenidos. Error:"+nameEx.getMessage(),nameEx);		 	
	}	
	
	// Every existing catalog row is removed before the new ones are written, so afterwards the
	// stored rows match exactly the entries of idxCont; an empty collection still enters this
	// branch and only logs the removal message.
	if (catalogs != null) {
		Iterator it = catalogs.iterator();
		
		while (it.hasNext()) {
			R01KIndexableStructureCatalogCMPLocal catalogCMP = (R01KIndexableStructureCatalogCMPLocal) it.next();
			
			try{
				// The first failing remove aborts the method; rows removed before it stay removed
				// and no new catalog rows are written.
				catalogCMP.remove();	
			}catch(RemoveException rmvEx){
				rmvEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException("No se puede borrar la información de catalogacion del contenido de oid "+idxCont.getOid()+"-"+rmvEx.getMessage(),rmvEx);
			}		
		}
		if (DEBUG) {
			R01FLog.to( "r01k.index" ).info("\t- Eliminada informacion de catalogacion del contenido " + idxCont.getOid());
		}
	} else {
		if (DEBUG) {
			R01FLog.to( "r01k.index" ).info("\t- El contenido " + idxCont.getOid() + " NO tiene catalogaciones");
		}
	}
	// [2]-- Almacenar la información de catalogación
	
	List structureCatalogs = idxCont.getStructureCatalogs();
	
	if (DEBUG) {
	     R01FLog.to( "r01k.index" ).info("\t- Etiquetas de catalogación (contenido " + idxCont.getOid() + ")");
	}
	
	// With a null or empty catalog list no rows are written and the aggregated definition row is
	// not touched, so it keeps whatever definition was stored before.
	if ((structureCatalogs != null) && (!structureCatalogs.isEmpty())) {
		Iterator iteratorStructureCatalogs = structureCatalogs.iterator();
		// Builds one XML string for all entries: structure S1, label L1 and role R give
		// <structurecatalogs><catalog><structure>S1</structure><label>L1</label><role>R</role></catalog></structurecatalogs>,
		// with each value appended as its getter returns it.
		StringBuffer allObjectCatalogations = new StringBuffer("");
		allObjectCatalogations.append("<structurecatalogs>");
		while(iteratorStructureCatalogs.hasNext()) {
			R01MIndexableStructureCatalog idxStructureCatalog = (R01MIndexableStructureCatalog) iteratorStructureCatalogs.next();
			allObjectCatalogations.append("<catalog><structure>");
			allObjectCatalogations.append(idxStructureCatalog.getStructureOid());
			allObjectCatalogations.append("</structure><label>");
			allObjectCatalogations.append(idxStructureCatalog.getLabelOid());
			allObjectCatalogations.append("</label><role>");
			allObjectCatalogations.append(idxStructureCatalog.getLabelRoleInStructure());
			allObjectCatalogations.append("</role></catalog>");
	
			// Each entry also gets its own row owned by the content oid; the lookup below uses the
			// key that getPrimaryKey derives from this value object.
			R01KIndexableStructureCatalogCMPValue idxStructureCatalogVO = new R01KIndexableStructureCatalogCMPValue();
		
			idxStructureCatalogVO.setOidObjetoIndexable(idxCont.getOid());
			idxStructureCatalogVO.setOidEstructura(idxStructureCatalog.getStructureOid());
			idxStructureCatalogVO.setOidEtiqueta(idxStructureCatalog.getLabelOid());
			idxStructureCatalogVO.setRolEtiquetaEstructura(idxStructureCatalog.getLabelRoleInStructure());
		
			//Obtenemos el interfaz EJB CMP (Local) correspondiente a la etiquetacion con el mismo oid que el valor VO
			R01KIndexableStructureCatalogCMPLocal idxStructureCatalogCMP = null;
	
			try { 
				// Because the content's rows were just removed, this finder normally throws; it
				// finds a row only when an earlier entry of the same list produced the same key,
				// and that row is then overwritten instead of being created twice.
				idxStructureCatalogCMP = R01KIndexableStructureCatalogCMPUtil.getLocalHome().findByPrimaryKey(idxStructureCatalogVO.getPrimaryKey());
			} catch(FinderException findEx) { // Si no encuentra esa catalogación... se crea nueva 
				 
			} catch(NamingException nameEx) {
				nameEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException("No se encuentra el Home del EJB catalogación de contenido con oid " + idxCont.getOid(),
							     						nameEx);
			}
			
			if (DEBUG) {
				R01FLog.to( "r01k.index" ).info("\t\t" + idxStructureCatalog.getStructureOid() + "."  
					   + idxStructureCatalog.getLabelOid() + "." 
					   + idxStructureCatalog.getLabelRoleInStructure() + (idxStructureCatalogCMP != null? " actualizar": " nueva"));
			}
			
			// Upsert of one catalog row: the found entity receives the new value object, otherwise
			// a new row is created through the local home.
			if (idxStructureCatalogCMP != null) {
				// Actualizar el registro correspondiente.
				idxStructureCatalogCMP.setR01KIndexableStructureCatalogCMPValue(idxStructureCatalogVO);
			} else {
				// Crear la nueva etiquetacion.
				 try {
					R01KIndexableStructureCatalogCMPUtil.getLocalHome().create(idxStructureCatalogVO);
				 } catch (CreateException createEx) {
			     			createEx.printStackTrace(System.out);
			     			throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de catalogación del contenido con oid " + idxCont.getOid() + "-" + createEx.getMessage(),
			     						 			 createEx);
			     } catch (NamingException nameEx) {
     					nameEx.printStackTrace(System.out);
     					throw new R01MSearchIndexerException("No se encuentra el Home del EJB catalogación de contenido con oid " + idxCont.getOid(),
	     					nameEx);
     				}
			}					
		}
		
		allObjectCatalogations.append("</structurecatalogs>");
		// Inside this branch the buffer holds at least the opening and closing tags, so the check
		// always passes and the definition row is written whenever the list had entries.
		if (!StringUtils.isEmptyStringBuffer(allObjectCatalogations)){
		    //Almacenamos la catalogación encontrada.
		    R01KIndexableOracleTextCatalogCMPValue idxOracleTextCatalogVO = new R01KIndexableOracleTextCatalogCMPValue();
		    // The aggregated definition has one row per content, keyed by the content oid, which
		    // is updated in place on a re-index and created on the first one.
		    idxOracleTextCatalogVO.setOidIndexableObject(idxCont.getOid());
		    idxOracleTextCatalogVO.setCatalogDefinition(allObjectCatalogations.toString());
		
		    R01KIndexableOracleTextCatalogCMPLocal idxStructureCatalogCMP = null;
			
	            try {
	                idxStructureCatalogCMP = R01KIndexableOracleTextCatalogCMPUtil.getLocalHome().findByPrimaryKey(idxOracleTextCatalogVO.getPrimaryKey());
            	} catch (FinderException  findEx) { 
		    
		    	} catch(NamingException nameEx) {
		    		nameEx.printStackTrace(System.out);
		    		throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de catalogación  (Oracle Text) para el objeto con oid "+idxCont.getOid(), nameEx);
		    	}
		    
		    	if (idxStructureCatalogCMP != null) {
				 idxStructureCatalogCMP.setR01KIndexableOracleTextCatalogCMPValue(idxOracleTextCatalogVO);
		    	} else {
			        try {
		    	         R01KIndexableOracleTextCatalogCMPUtil.getLocalHome().create(idxOracleTextCatalogVO);
		    	    } catch (CreateException createEx) {
		    			createEx.printStackTrace(System.out);
		    			throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos (Oracle Text) la información de catalogación del contenido con oid "+idxCont.getOid()+"-"+createEx.getMessage(),createEx);
		    	    } catch (NamingException nameEx) {
		    	    	nameEx.printStackTrace(System.out);
		    	    	throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de catalogación  (Oracle Text) para el objeto con oid " + idxCont.getOid(), nameEx);
		    	    }
		    	}
        	    }
    	}
    }
    

    /**
     * Partial re-index of a content, driven by metadataFileNames, the list of changed index files,
     * and by a map from field keys such as "contentName" to R01MMetaDataStorageConfig entries
     * whose properties name the index file of that field. When both the base and the content row
     * exist, stored values are kept and only fields whose index file is listed come from idxCont;
     * otherwise the full overload rebuilds everything. Every field key looked up below must be
     * present in the map, or the lookup throws NullPointerException.
     */
    public void execIndexContent(final String system,
				 	   			 final R01MIndexableContent idxCont,
				 	   			 final List<String> metadataFileNames,
				 	   			 final Map clusterIndependentMetadataStorageConfig /* R01MMetaDataStorageConfig */) throws R01MSearchIndexerException {
	if (DEBUG) {
	     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Inicio almacenamiento en Base de Datos de la información de indexación correspondiente al CONTENIDO con oid "+idxCont.getOid() + "\t- Informacion base (contenido " + idxCont.getOid() + ")");
	}
	
	/*
	    1. Comprobar si ya existe 
	    2. Si existe traducir datos indexables via metadata files
	    3. Si no existe traducir datos indexables directamente
	    4. Borrar datos catalogaciones
	 */

	R01KBaseIndexableObjectCMPLocal baseIndexableObjectCMP = null;
	
	// Both lookups run before any write, so the choice between the partial update and the full
	// index depends only on the state found here.
	try {
		// --- recoger datos actuales
		baseIndexableObjectCMP =  R01KBaseIndexableObjectCMPUtil.getLocalHome().findByPrimaryKey(new R01KBaseIndexableObjectCMPPK(idxCont.getOid()));
	
	} catch(FinderException findEx) { 
		if (DEBUG) {
	     	 R01FLog.to( "r01k.index" ).info("INDEX CONTENT  >>>> El objeto indexable base con oid "+idxCont.getOid()+" se indexa por primera vez.");
	
		}
	
	} catch(NamingException nameEx) {
		nameEx.printStackTrace(System.out);
		throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación básica correspondiente al objeto indexable base con oid " + idxCont.getOid(),
			     					nameEx);
	}	    	
		
		R01KIndexableContentCMPLocal indexableContentCMP = null;
	
		try { 
		    	   	indexableContentCMP = R01KIndexableContentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableContentCMPPK(idxCont.getOid()));
		}  catch(FinderException findEx) { // Si no se encuentra el contenido... se indexa por primera vez 
			if (DEBUG) {
		     	 R01FLog.to( "r01k.index" ).info("INDEX CONTENT  >>>> El contenido con oid "+idxCont.getOid()+" se indexa por primera vez.");
			}
	
		} catch(NamingException nameEx) {
		      	nameEx.printStackTrace(System.out);
		      	throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de contenido con oid " + idxCont.getOid(),
									 nameEx);
		}

		// A partial update needs both rows; if either is missing the else branch at the end
		// delegates to the full overload, which updates or creates each row on its own.
		if (baseIndexableObjectCMP != null && indexableContentCMP != null) {
			
			// These instances are replaced right away by the unmarshalled objects below.
			R01MIndexableContent newIdxCont = new R01MIndexableContent();
			R01MIndexableContent oldIdxCont = new R01MIndexableContent();
			
			try {
				// Both objects are unmarshalled from the same stored XML: oldIdxCont keeps the
				// stored values as defaults for the rows, while newIdxCont is edited field by
				// field and marshalled back as the new XML.
				newIdxCont = (R01MIndexableContent) XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE, indexableContentCMP.getR01KIndexableContentCMPValue().getXmlIndexableContent());
				oldIdxCont = (R01MIndexableContent) XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE, indexableContentCMP.getR01KIndexableContentCMPValue().getXmlIndexableContent());
			} catch (XOMarshallerException e) {
				throw new R01MSearchIndexerException("Error al mapear el XML indexable del contenido " + idxCont.getOid(), e);
			}
			
		    // The base row is rebuilt from the stored XML rather than from its current columns, so
		    // an unlisted field gets the value recorded in that XML.
		    R01KBaseIndexableObjectCMPValue  baseIndexableObjectVO = new R01KBaseIndexableObjectCMPValue();
		    
		    baseIndexableObjectVO.setAutor(oldIdxCont.getAuthor());
		    baseIndexableObjectVO.setPathRelativoWorkarea(oldIdxCont.getWorkAreaRelativePath());
		    baseIndexableObjectVO.setOidObjetoIndexable(oldIdxCont.getOid());
		    baseIndexableObjectVO.setTipoObjeto(Integer.toString(oldIdxCont.getObjectType()));
		    
		    baseIndexableObjectVO.setOidWorkareaAlmac(oldIdxCont.getStorage().getWorkArea().getOid());
		    baseIndexableObjectVO.setOidAreaAlmac(oldIdxCont.getStorage().getArea().getOid());
		    baseIndexableObjectVO.setOidDatastoreAlmac(oldIdxCont.getStorage().getDataStore().getOid());
		    baseIndexableObjectVO.setOidServidorAlmac(oldIdxCont.getStorage().getServer().getOid());
		    
		    baseIndexableObjectVO.setOidTipoTipologia(oldIdxCont.getTypo().getType().getOid());
		    baseIndexableObjectVO.setOidFamiliaTipologia(oldIdxCont.getTypo().getFamily().getOid());
		    baseIndexableObjectVO.setOidClusterTipologia(oldIdxCont.getTypo().getCluster().getOid());
		    
		    // The object type always comes from the stored XML; no index file controls it.
		    newIdxCont.setObjectType(oldIdxCont.getObjectType());
		    
		    // Each check follows one path: the config entry of a field key, its index-file
		    // property, then a membership test in metadataFileNames. If "contentAuthor" maps to
		    // "author.idx" and the list holds only "author.idx", the author comes from idxCont and
		    // every other field keeps its stored value. The oid here only changes the XML copy;
		    // the base row keeps its key.
		    if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentOid")).getProperties().get("autonomy.idxFile")))
		    	newIdxCont.setOid(idxCont.getOid());
		    
		    if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentAuthor")).getProperties().get("autonomy.idxFile"))) {
		    	baseIndexableObjectVO.setAutor(idxCont.getAuthor());
			    newIdxCont.setAuthor(idxCont.getAuthor());
		    }
		    
		    // ALMAC -- Fileserver info
			R01MIndexableStorageInfo idxStorageInfo = idxCont.getStorage();
		    
			// Each storage oid of the base row is taken from idxCont only when the index file of
			// its own field key is listed.
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("storageServerOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableStorageObject server = idxStorageInfo.getServer();
				baseIndexableObjectVO.setOidServidorAlmac(server.getOid());
			}
		    
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("storageDataStoreOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableStorageObject datastore = idxStorageInfo.getDataStore();
				baseIndexableObjectVO.setOidDatastoreAlmac(datastore.getOid());
			}
			
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("storageAreaOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableStorageObject areaAlmac = idxStorageInfo.getArea();
				baseIndexableObjectVO.setOidAreaAlmac(areaAlmac.getOid());
			}
			
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("storageWorkAreaOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableStorageObject workareaAlmac = idxStorageInfo.getWorkArea();
				baseIndexableObjectVO.setOidWorkareaAlmac(workareaAlmac.getOid());
			} 
			
			// The storage info of the XML copy is replaced as a whole with no index-file check,
			// unlike the base-row columns above, which change field by field.
			newIdxCont.setStorage(idxStorageInfo);
			
			// The work-area relative path is updated in both the base row and the XML copy under
			// the same check.
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentWorkAreaRelativePath")).getProperties().get("autonomy.idxFile"))) {
				baseIndexableObjectVO.setPathRelativoWorkarea(idxCont.getWorkAreaRelativePath());
				newIdxCont.setWorkAreaRelativePath(idxCont.getWorkAreaRelativePath());
			}
			
			// TIPOLOGIA
			R01MIndexableTypoInfo idxTypoInfo = idxCont.getTypo();
		    
			// Typology oids of the base row follow the same per-field checks as storage.
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("typologyClusterOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableTypoObject cluster = idxTypoInfo.getCluster();
				baseIndexableObjectVO.setOidClusterTipologia(cluster.getOid());
			}
			
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("typologyFamilyOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableTypoObject familia = idxTypoInfo.getFamily();
				baseIndexableObjectVO.setOidFamiliaTipologia(familia.getOid());
			} 
			
			if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("typologyTypeOid")).getProperties().get("autonomy.idxFile"))) {
				R01MIndexableTypoObject tipoTipologia = idxTypoInfo.getType();
				baseIndexableObjectVO.setOidTipoTipologia(tipoTipologia.getOid());
			}
			
			// As with storage, the XML copy receives the full new typology while the base columns
			// change only for listed files.
			newIdxCont.setTypo(idxTypoInfo);
			
			// Update Base Indexable Object
			baseIndexableObjectCMP.setR01KBaseIndexableObjectCMPValue(baseIndexableObjectVO);
			
			//--------------------------------- Content Info ----------------------------------------------
			if (DEBUG) {
			     R01FLog.to( "r01k.index" ).info("\t- Contenido (" + idxCont.getOid() + ")");
			}
			
			// The base row has just been updated, so a failure later in this method comes after
			// that write. The content value object starts from the stored XML values, with the
			// system name always taken from the argument.
			R01KIndexableContentCMPValue indexableContentVO = new R01KIndexableContentCMPValue();
			
			indexableContentVO.setOidContent(oldIdxCont.getOid());
			indexableContentVO.setSistemaContent(system);
			indexableContentVO.setContentResponsible(oldIdxCont.getResponsible());
			indexableContentVO.setCreationDate(oldIdxCont.getCreateDate());
			indexableContentVO.setDescripcionContent(oldIdxCont.getDescription());
			indexableContentVO.setNewnessUntilDate(oldIdxCont.getNewnessUntilDate());
			indexableContentVO.setNombreContent(oldIdxCont.getName());
			indexableContentVO.setNombreInternoContent(oldIdxCont.getInternalName());
			indexableContentVO.setUrlEdicionContent(StringUtils.mapToString(oldIdxCont.getEditURLs()));
			indexableContentVO.setPortalDataSEOName(oldIdxCont.getPortalDataContentSEOName());
			indexableContentVO.setPortalDataSEODescription(oldIdxCont.getPortalDataContentSEODescription());
			// The stored XML and RISP document info are carried over so that, when no field
			// changes, the row keeps exactly what it held.
			indexableContentVO.setXmlIndexableContent(indexableContentCMP.getR01KIndexableContentCMPValue().getXmlIndexableContent());
			indexableContentVO.setContentRispDocumentsInfo(indexableContentCMP.getR01KIndexableContentCMPValue().getContentRispDocumentsInfo());
			
			// With no metadata files the content row is written with the old values only. The
			// stored XML and RISP info are kept in that case.
			if ((metadataFileNames != null) && (!metadataFileNames.isEmpty())) {
				
				// Name and internal name are controlled together by the index file of
				// "contentName".
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentName")).getProperties().get("autonomy.idxFile"))) {
					indexableContentVO.setNombreContent(idxCont.getName());
					indexableContentVO.setNombreInternoContent(idxCont.getInternalName());
					newIdxCont.setName(idxCont.getName());
					newIdxCont.setInternalName(idxCont.getInternalName());
				}	
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentDescription")).getProperties().get("autonomy.idxFile"))) {
					indexableContentVO.setDescripcionContent(idxCont.getDescription());
					newIdxCont.setDescription(idxCont.getDescription());
				}	
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentEditURLs")).getProperties().get("autonomy.idxFile"))) {
					indexableContentVO.setUrlEdicionContent(StringUtils.mapToString(idxCont.getEditURLs()));
					newIdxCont.setEditURLs(idxCont.getEditURLs());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentRispDocumentsInfo")).getProperties().get("autonomy.idxFile"))) {
					// The RISP document objects are stored in the row as a JSON string built by
					// R01MRispDocument.mapObjectsToJsonString, while the XML copy keeps the
					// objects themselves.
					indexableContentVO.setContentRispDocumentsInfo(R01MRispDocument.mapObjectsToJsonString(idxCont.getContentRispDocumentsInfo()));
					newIdxCont.setContentRispDocumentsInfo(idxCont.getContentRispDocumentsInfo());
				}	
							
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentCreateDate")).getProperties().get("autonomy.idxFile"))) {
					indexableContentVO.setCreationDate(idxCont.getCreateDate());
					newIdxCont.setCreateDate(idxCont.getCreateDate());
				}	
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentResponsible")).getProperties().get("autonomy.idxFile"))) {
					indexableContentVO.setContentResponsible(idxCont.getResponsible());
					newIdxCont.setResponsible(idxCont.getResponsible());
				}	
	
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentNewnessUntilDate")).getProperties().get("autonomy.idxFile"))) {
					indexableContentVO.setNewnessUntilDate(idxCont.getNewnessUntilDate());
					newIdxCont.setNewnessUntilDate(idxCont.getNewnessUntilDate());
					
				}			
				
				// [1]--- obtener el xml indexable a partir de idxContenido
				try {
					// The XML is re-marshalled from newIdxCont, which at this point also holds the
					// author, path, storage and typology changes made above, so the stored XML
					// reflects the base-level and content-level updates together.
					indexableContentVO.setXmlIndexableContent(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE, newIdxCont));
				} 	catch (XOMarshallerException xoEx) {
					throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(), xoEx);
				}		    
				
			}
			// Written in both cases; with an empty list the row gets its stored values back plus
			// the current system name.
			indexableContentCMP.setR01KIndexableContentCMPValue(indexableContentVO);
			
			//---------------------- Remove and Write Catalog info ----------------------------
			
			// If there are no metadata files o catalog
			if ((metadataFileNames == null) || (metadataFileNames.isEmpty()) || metadataFileNames.contains("catalog.idx")) {

				// [1]-- Obtenemos el interfaz EJB CMP (Local) correspondiente a la catalogación
					Collection catalogs = null;
					
					// This block runs only when no metadata files are given or when the list holds
					// the literal "catalog.idx"; for any other list the catalog rows and the
					// aggregated definition stay as stored. Inside it, every catalog row owned by
					// the content is deleted before the new entries are written.
					try {
					     catalogs = R01KIndexableStructureCatalogCMPUtil.getLocalHome().findByOidContent(idxCont.getOid());
					} catch(FinderException findEx) { 
						R01FLog.to( "r01k.index" ).info("INDEX Document  >>>> Contenido " + idxCont.getOid() + " no tenía catalogaciones indexadas.");
					} catch (NamingException nameEx) {
						throw new R01MSearchIndexerException("Error al obtener el interfaz Home del EJB CMP de catalogacion de contenidos. Error:"+nameEx.getMessage(),nameEx);
					}	
					
					// Unlike the full index, an empty collection goes to the else branch and logs
					// that the content has no catalogs.
					if (catalogs != null && !catalogs.isEmpty()) {
						Iterator it = catalogs.iterator();
						
						while (it.hasNext()) {
							R01KIndexableStructureCatalogCMPLocal catalogCMP = (R01KIndexableStructureCatalogCMPLocal) it.next();
							
							try{
								catalogCMP.remove();	
							}catch(RemoveException rmvEx){
								rmvEx.printStackTrace(System.out);
								throw new R01MSearchIndexerException("No se puede borrar la información de catalogacion del contenido de oid "+idxCont.getOid()+"-"+rmvEx.getMessage(),rmvEx);
							}		
						}
						if (DEBUG) {
							R01FLog.to( "r01k.index" ).info("\t- Eliminada informacion de catalogacion del contenido " + idxCont.getOid());
						}
					} else {
						if (DEBUG) {
							R01FLog.to( "r01k.index" ).info("\t- El contenido " + idxCont.getOid() + " NO tiene catalogaciones");
						}
					}
					
				// [2]-- Almacenar la información de catalogación
				
				List structureCatalogs = idxCont.getStructureCatalogs();
				
				if (DEBUG) {
				     R01FLog.to( "r01k.index" ).info("\t- Etiquetas de catalogación (contenido " + idxCont.getOid() + ")");
				}
				
				// Same rebuild as in the full index: one row per entry plus the aggregated XML
				// definition, skipped entirely for a null or empty list.
				if ((structureCatalogs != null) && (!structureCatalogs.isEmpty())) {
					Iterator iteratorStructureCatalogs = structureCatalogs.iterator();
					StringBuffer allObjectCatalogations = new StringBuffer("");
					allObjectCatalogations.append("<structurecatalogs>");
					while(iteratorStructureCatalogs.hasNext()) {
						R01MIndexableStructureCatalog idxStructureCatalog = (R01MIndexableStructureCatalog) iteratorStructureCatalogs.next();
						allObjectCatalogations.append("<catalog><structure>");
						allObjectCatalogations.append(idxStructureCatalog.getStructureOid());
						allObjectCatalogations.append("</structure><label>");
						allObjectCatalogations.append(idxStructureCatalog.getLabelOid());
						allObjectCatalogations.append("</label><role>");
						allObjectCatalogations.append(idxStructureCatalog.getLabelRoleInStructure());
						allObjectCatalogations.append("</role></catalog>");
				
						R01KIndexableStructureCatalogCMPValue idxStructureCatalogVO = new R01KIndexableStructureCatalogCMPValue();
					
						idxStructureCatalogVO.setOidObjetoIndexable(idxCont.getOid());
						idxStructureCatalogVO.setOidEstructura(idxStructureCatalog.getStructureOid());
						idxStructureCatalogVO.setOidEtiqueta(idxStructureCatalog.getLabelOid());
						idxStructureCatalogVO.setRolEtiquetaEstructura(idxStructureCatalog.getLabelRoleInStructure());
					
						R01KIndexableStructureCatalogCMPLocal idxStructureCatalogCMP = null;
				
						try { 
						   // After the removal above this finds a row only when an earlier entry
						   // of this list produced the same key.
						   idxStructureCatalogCMP = R01KIndexableStructureCatalogCMPUtil.getLocalHome().findByPrimaryKey(idxStructureCatalogVO.getPrimaryKey());
						} catch(FinderException findEx) { // Si no encuentra esa catalogación... se crea nueva 
							 
						} catch(NamingException nameEx) {
							nameEx.printStackTrace(System.out);
							throw new R01MSearchIndexerException("No se encuentra el Home del EJB catalogación de contenido con oid " + idxCont.getOid(),
										     						nameEx);
						}
						
						if (DEBUG) {
							R01FLog.to( "r01k.index" ).info("\t\t" + idxStructureCatalog.getStructureOid() + "."  
								   + idxStructureCatalog.getLabelOid() + "." 
								   + idxStructureCatalog.getLabelRoleInStructure() + (idxStructureCatalogCMP != null? " actualizar": " nueva"));
						}
						
						if (idxStructureCatalogCMP != null) {
							// Actualizar el registro correspondiente.
							idxStructureCatalogCMP.setR01KIndexableStructureCatalogCMPValue(idxStructureCatalogVO);
						} else {
							// Crear la nueva etiquetacion.
							 try {
								R01KIndexableStructureCatalogCMPUtil.getLocalHome().create(idxStructureCatalogVO);
							 } catch (CreateException createEx) {
						     			createEx.printStackTrace(System.out);
						     			throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de catalogación del contenido con oid " + idxCont.getOid() + "-" + createEx.getMessage(),
						     						 			 createEx);
						     } catch (NamingException nameEx) {
				     					nameEx.printStackTrace(System.out);
				     					throw new R01MSearchIndexerException("No se encuentra el Home del EJB catalogación de contenido con oid " + idxCont.getOid(),
					     					nameEx);
				     				}
						}					
					}
					
					allObjectCatalogations.append("</structurecatalogs>");
					// The buffer always holds both tags here, so the definition row is written for
					// any non-empty list.
					if (!StringUtils.isEmptyStringBuffer(allObjectCatalogations)){
					    //Almacenamos la catalogación encontrada.
					    R01KIndexableOracleTextCatalogCMPValue idxOracleTextCatalogVO = new R01KIndexableOracleTextCatalogCMPValue();
					    idxOracleTextCatalogVO.setOidIndexableObject(idxCont.getOid());
					    idxOracleTextCatalogVO.setCatalogDefinition(allObjectCatalogations.toString());
					
					    R01KIndexableOracleTextCatalogCMPLocal idxStructureCatalogCMP = null;
						
				            try {
				                // One definition row per content, keyed by the content oid.
				                idxStructureCatalogCMP = R01KIndexableOracleTextCatalogCMPUtil.getLocalHome().findByPrimaryKey(idxOracleTextCatalogVO.getPrimaryKey());
			            	} catch (FinderException  findEx) { 
					    
					    	} catch(NamingException nameEx) {
					    		nameEx.printStackTrace(System.out);
					    		throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de catalogación  (Oracle Text) para el objeto con oid "+idxCont.getOid(), nameEx);
					    	}
					    
					    	if (idxStructureCatalogCMP != null) {
							 idxStructureCatalogCMP.setR01KIndexableOracleTextCatalogCMPValue(idxOracleTextCatalogVO);
					    	} else {
						        try {
					    	         R01KIndexableOracleTextCatalogCMPUtil.getLocalHome().create(idxOracleTextCatalogVO);
					    	    } catch (CreateException createEx) {
					    			createEx.printStackTrace(System.out);
					    			throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos (Oracle Text) la información de catalogación del contenido con oid "+idxCont.getOid()+"-"+createEx.getMessage(),createEx);
					    	    } catch (NamingException nameEx) {
					    	    	nameEx.printStackTrace(System.out);
					    	    	throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de catalogación  (Oracle Text) para el objeto con oid " + idxCont.getOid(), nameEx);
					    	    }
					    	}
			        	    }
				}
			}
     	
		} else { // create for first time
			// First-time path: the full overload ignores metadataFileNames and the config map and
			// writes every field from idxCont.
			execIndexContent(system,
			                 idxCont); 	
		}
	} 
    
    
    /**
     * Full index of one document of idxCont: stores the document row and its XML, writes its
     * linked-data row when any link data is present, then rebuilds its publication rows with a URL
     * that depends on the system. Author, typology, storage and work-area path are copied from the
     * parent content into the document row.
     */
    public void execIndexDocument(final String system,
				  final R01MIndexableContent idxCont,
				  final String documentOid) throws R01MSearchIndexerException {
		// obtener el documento indexable del contenido padre
		R01MIndexableDocument idxDoc = idxCont.getDocument(documentOid);
		
		// Checked before any lookup or write, so an unknown documentOid leaves the database
		// untouched.
		if (idxDoc == null)
			throw new R01MSearchIndexerException("NO se ha encontrado el documento indexable " + documentOid + " en el contenido " + idxCont.getOid());
		
		// ---[1]---- almacenar datos en la tabla de información base (EJB ENTITY BEAN )
		// [1.1]--- datos del documento
		if (DEBUG) {
		     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Inicio almacenamiento en Base de Datos de la información de indexación correspondiente al DOCUMENTO con oid " + idxDoc.getOid());
		}
	
		R01FLog.to( "r01k.index" ).info("\t- Datos basicos del documento " + idxDoc.getOid());
		
		R01KIndexableDocumentCMPValue idxDocVO = new R01KIndexableDocumentCMPValue();
		
		idxDocVO.setOidDocument(idxDoc.getOid());
	    	idxDocVO.setNombreDocument(idxDoc.getName());
	    	idxDocVO.setNombreInternoDocument(idxDoc.getInternalName());
	    	idxDocVO.setDescripcionDocument(idxDoc.getDescription());
	    	idxDocVO.setUrlEdicionDocument(StringUtils.mapToString(idxDoc.getEditURLs()));
	    	// Approval status is stored as decimal text, so status 2 becomes "2".
	    	idxDocVO.setApprovalStatus(Integer.toString(idxDoc.getApprovalStatus()));
	    	idxDocVO.setOidContent(idxCont.getOid());
		
 	    	idxDocVO.setSistemaDocument(system);
		
		idxDocVO.setDocumentLanguage(idxDoc.getLanguage());
		idxDocVO.setDepthLevel(idxDoc.getDepthLevel());
		idxDocVO.setCreationDate(idxDoc.getCreateDate());
		idxDocVO.setDocumentAuthor(idxDoc.getAuthor());
		idxDocVO.setTags(idxDoc.getTags());
		// seo data and boosting
		idxDocVO.setPortalDataInitDate(idxDoc.getPortalDataInitDate());
		idxDocVO.setPortalDataEndDate(idxDoc.getPortalDataEndDate());
		idxDocVO.setPortalDataSEOName(idxDoc.getPortalDataDocumentSEOName());
		idxDocVO.setPortalDataSEODescription(idxDoc.getPortalDataDocumentSEODescription());
	
		idxDocVO.setMainFriendlyURL(idxDoc.getMainFriendlyURL());
		idxDocVO.setBoosting(idxDoc.getBoosting());
		
		// --- campos "transversales" al contenido
		idxDocVO.setAutor(idxCont.getAuthor());
		
		idxDocVO.setOidClusterTipologia(idxCont.getTypo().getCluster().getOid());
		idxDocVO.setOidFamiliaTipologia(idxCont.getTypo().getFamily().getOid());
		idxDocVO.setOidTipoTipologia(idxCont.getTypo().getType().getOid());

		idxDocVO.setOidServidorAlmac(idxCont.getStorage().getServer().getOid());		
		idxDocVO.setOidDatastoreAlmac(idxCont.getStorage().getDataStore().getOid());
		idxDocVO.setOidAreaAlmac(idxCont.getStorage().getArea().getOid());
		idxDocVO.setOidWorkareaAlmac(idxCont.getStorage().getWorkArea().getOid());
	
		idxDocVO.setPathRelativoWorkarea(idxCont.getWorkAreaRelativePath());
		
		// obtenemos la información a partir del documento
		R01KIndexableDocumentCMPLocal idxDocCMP = null;
		
		try { 
			// Probe for first-time indexing; a FinderException leaves idxDocCMP null and selects
			// the create branch.
			idxDocCMP = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(idxDocVO.getPrimaryKey());
	 	} catch(FinderException findEx) { // Si no se encuentra el documento... se indexa por primera vez 
	 		R01FLog.to( "r01k.index" ).info("INDEX Document  >>>> El documento con oid "+idxDoc.getOid()+" se indexa por primera vez.");
	 	} catch (NamingException nameEx) {
	 		nameEx.printStackTrace(System.out);
	 		throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de documento con oid " + idxDoc.getOid(),nameEx);
	 	}
		
		if (idxDocCMP != null) {
		    // The XML is not set on the value object above; it is written afterwards through its
		    // own setter on the entity.
		    idxDocCMP.setR01KIndexableDocumentCMPValue(idxDocVO);
		    
		    try {
		    		// obtener el xml indexable a partir de idxDocumento
		    		idxDocCMP.setXmlIndexableDocument(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,
		    									   idxDoc));
		    } catch (XOMarshallerException xoEx) {
				throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(),
								     		 xoEx);
		    }
		} else {
			try { 

				// create returns the local interface, used at once to store the XML. A marshalling
				// failure is rethrown as R01MSearchIndexerException, which the surrounding catches
				// for CreateException and NamingException do not intercept, so it leaves the
				// method as is after the row has been created.
				R01KIndexableDocumentCMPLocal idxDocCMPLocal = R01KIndexableDocumentCMPUtil.getLocalHome().create(idxDocVO);
		    	
		    		// obtener el xml indexable a partir de idxDocumento
		    		try {
		    			idxDocCMPLocal.setXmlIndexableDocument(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE, idxDoc));
		    		}  catch (XOMarshallerException xoEx) {
		    			throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(), xoEx);
		    		}

		    } catch (CreateException createEx) {
		    		createEx.printStackTrace(System.out);
		    		throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al documento con oid " + idxDoc.getOid() + "-" + createEx.getMessage(),
						     						 createEx);
			} catch (NamingException nameEx) {
		      	nameEx.printStackTrace(System.out);
		      	R01FLog.to( "r01k.index" ).severe("INDEX Document  >>>> Error al intentar almacenar en Base de Datos la información de indexación correspondiente al documento con oid "+idxDoc.getOid()+"-"+nameEx.getMessage());
		      	throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al documento con oid "+idxDoc.getOid()+"-"+nameEx.getMessage(),nameEx);
		    } 
		}		
		// [1.2]--- datos de ENLACES / VINCULACIONES del documento
		R01FLog.to( "r01k.index" ).info("\t- Datos de vinculaciones del documento " + idxDoc.getOid());
		
		// The linked-data row is written only when the linked-data object exists and at least one
		// of its six parts is non-null; otherwise any stored linked-data row of this document is
		// left as it was.
		if ((idxDoc.getDocumentLinkedData() != null) &&
		    (idxDoc.getDocumentLinkedData().getAllLinkedDocumentDst() != null ||
		     idxDoc.getDocumentLinkedData().getAllLinkedDocumentSrc() != null ||
		         idxDoc.getDocumentLinkedData().getLinkedDocumentInfo() != null ||
		         idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagDst() != null ||
		         idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagSrc() != null ||
		         idxDoc.getDocumentLinkedData().getLinkedSizeByTagSrc() != null)) {
			
			R01KIndexableDocumentLinkedDataCMPValue  idxDocLnkVO = new R01KIndexableDocumentLinkedDataCMPValue(); 
			
			// The document oid identifies the linked-data row; the lookup below takes its key from
			// this value object.
			idxDocLnkVO.setOidDocument(idxDoc.getOid());
			
			// Almacenar si no está vacia
			if (!StringUtils.isEmptyString(idxDoc.getDocumentLinkedData().getLinkedDocumentInfo()))
			idxDocLnkVO.setLinkedDocumentInfo(idxDoc.getDocumentLinkedData().getLinkedDocumentInfo());
			
			if (!StringUtils.isEmptyString(idxDoc.getDocumentLinkedData().getAllLinkedDocumentSrc()))
			idxDocLnkVO.setLinkedDocumentsSrc(idxDoc.getDocumentLinkedData().getAllLinkedDocumentSrc());
			
			if (!StringUtils.isEmptyString(idxDoc.getDocumentLinkedData().getAllLinkedDocumentDst()))
			idxDocLnkVO.setLinkedDocumentsDst(idxDoc.getDocumentLinkedData().getAllLinkedDocumentDst());
		
	
			//--- datos de vinculaciones del documento por TAG, como objeto JSON con una entrada por tag
			//--- SRC
			if (idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagSrc() != null && !idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagSrc().isEmpty()) {
				// Each tag of the source map becomes one key of a JSON object, so tag "news" with
				// value "d1,d2" gives {"news":"d1,d2"}. A tag whose value JSONObject rejects is
				// logged as a warning and skipped instead of aborting; map keys are cast to
				// String.
				JSONObject allLinkedDocumentsByTagSrc = new JSONObject();
				
				for (Iterator itLnkTagData = idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagSrc().entrySet().iterator(); itLnkTagData.hasNext();) {
					Map.Entry me = (Map.Entry)itLnkTagData.next();
					try {	
						allLinkedDocumentsByTagSrc.put((String) me.getKey(),me.getValue());
					} catch (JSONException jsonExc) {
						R01FLog.to( "r01k.index" ).warning("Error al crear la estructura JSON de vinculaciones para el tag " + (String) me.getKey() + " del documento con oid "+idxDoc.getOid()+ "-" + jsonExc.getMessage());
					}	
				}	
				idxDocLnkVO.setLinkedDocumentsGroupByTagsSrc(allLinkedDocumentsByTagSrc.toString());
			}
			
			//--- DST
			if (idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagDst() != null && !idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagDst().isEmpty()) {
				// Same construction for the destination links, stored in its own column.
				JSONObject allLinkedDocumentsByTagDst = new JSONObject();
				
				for (Iterator itLnkTagData = idxDoc.getDocumentLinkedData().getLinkedDocumentsByTagDst().entrySet().iterator(); itLnkTagData.hasNext();) {
					
					Map.Entry me = (Map.Entry)itLnkTagData.next();
					
					try {
						allLinkedDocumentsByTagDst.put((String) me.getKey(),me.getValue());
					} catch (JSONException jsonExc) {
						R01FLog.to( "r01k.index" ).warning("Error al crear la estructura JSON de vinculaciones para el tag " + (String) me.getKey() + " del documento con oid "+idxDoc.getOid()+ "-" + jsonExc.getMessage());
					} 
				}
				
				idxDocLnkVO.setLinkedDocumentsGroupByTagsDst(allLinkedDocumentsByTagDst.toString());
			}
			
			//--- tamaño de las vinculaciones por TAG (SRC)
			if (idxDoc.getDocumentLinkedData().getLinkedSizeByTagSrc() != null && !idxDoc.getDocumentLinkedData().getLinkedSizeByTagSrc().isEmpty()) {
				// Link counts per tag go into a third JSON object, so tag "news" with size 2 gives
				// {"news":2}.
				JSONObject allLinkedSizeByTagSrc = new JSONObject();
				
				for (Iterator itLnkTagData = idxDoc.getDocumentLinkedData().getLinkedSizeByTagSrc().entrySet().iterator(); itLnkTagData.hasNext();) {
					Map.Entry me = (Map.Entry)itLnkTagData.next();
					try {
						allLinkedSizeByTagSrc.put((String) me.getKey(),me.getValue());
					} catch (JSONException jsonExc) {
						R01FLog.to( "r01k.index" ).warning("Error al crear la estructura JSON de vinculaciones para el tag " + (String) me.getKey() + " del documento con oid "+idxDoc.getOid()+ "-" + jsonExc.getMessage());
					} 
					
				}
		    	
			idxDocLnkVO.setLinkedSizeByTagsSrc(allLinkedSizeByTagSrc.toString());
			}
			
			// obtenemos la información a partir del documento
			R01KIndexableDocumentLinkedDataCMPLocal idxDocLnkCMP = null;
			
			try { 
				idxDocLnkCMP = R01KIndexableDocumentLinkedDataCMPUtil.getLocalHome().findByPrimaryKey(idxDocLnkVO.getPrimaryKey());
		 	} catch(FinderException findEx) { // Si no se encuentran datos de vinculación	 para el documento... se indexa por primera vez 
		 		R01FLog.to( "r01k.index" ).info("INDEX Document  >>>> El documento con oid "+idxDoc.getOid()+" se indexa por primera vez.");
		 	} catch (NamingException nameEx) {
		 		nameEx.printStackTrace(System.out);
		 		throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de vinculaciones del documento con oid " + idxDoc.getOid(),nameEx);
		 	}
			
			// The found row receives the whole new value object, so fields not set above are
			// written as that object holds them.
			if (idxDocLnkCMP != null) {
			    idxDocLnkCMP.setR01KIndexableDocumentLinkedDataCMPValue(idxDocLnkVO);
			} else {
				try { 
					R01KIndexableDocumentLinkedDataCMPUtil.getLocalHome().create(idxDocLnkVO);
				} catch(CreateException createEx) {
		    		createEx.printStackTrace(System.out);
		    		throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación de vinculaciones correspondiente al documento con oid " + idxDoc.getOid() + "-" + createEx.getMessage(),createEx);
				} catch (NamingException nameEx) {
		      				nameEx.printStackTrace(System.out);
		      				R01FLog.to( "r01k.index" ).severe("INDEX Document  >>>> Error al intentar almacenar en Base de Datos la información de indexación de vinculaciones correspondiente al documento con oid " + idxDoc.getOid()+"-"+nameEx.getMessage());
		      				throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación de vinculaciones correspondiente al documento con oid " + idxDoc.getOid()+"-"+nameEx.getMessage(),nameEx);
				}
			}
		}
		
		// [1.3]---recoger todos los documentos independientemente del estado y asociarles la url de publicación
		
		String urlPublicationInfo = null;
		
		// For system "portales", compared case-insensitively, the URL comes from the portal page
		// loaded with the content oid under a master system user context: portal "p1", internal
		// name "home" and language "es" give "/p1-home/es/". Security or portal-model failures
		// abort before the publication rows are touched.
		if ("portales".equalsIgnoreCase(system)) {
			try {
			    R01MPortalManagerAPI modelAPI = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(), null);
			    R01MPage page = modelAPI.loadPortalPage(idxCont.getOid());
			    
			    urlPublicationInfo = "/"+page.getPortalOid()+"-"+idxCont.getInternalName()+"/"+idxDoc.getLanguage()+"/";

			} catch(R01MSecurityException secEx) {
				secEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de publicación. Al crear el contexto de usuario maestro para recoger la información del portal. Documento con oid " + documentOid + "-" + secEx.getMessage(),secEx);
			} catch(R01MPortalModelException pmEx) {
				pmEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de publicación. Al cargar la información de la página para obtener el portal. Correspondiente al documento con oid " + documentOid + "-" + pmEx.getMessage(),pmEx);
			}
	    	    
		} else {
			
			// For any other system the URL joins the document's work-area relative path and the
			// main data file's generated relative path, so "docs/d1" and "index.html" give
			// "docs/d1/index.html"; _indexPublishInfo later prefixes each repository alias.
			// Without a main data file an error marker string is stored as the URL.
			if (idxDoc.getMainDataFile() != null){
				urlPublicationInfo = idxDoc.getWorkAreaRelativePath()+"/"+idxDoc.getMainDataFile().getDefaultTemplateGeneratedFileDocumentRelativePath();
			} else{
				 urlPublicationInfo = "[ERROR]: No se ha obtenido el fichero de inicio";
			}
		}
		
		// Publication rows are rebuilt on every full document index, whether or not linked data
		// was written.
		_indexPublishInfo(system, idxDoc.getOid(),idxDoc.getPublicationInfo(),urlPublicationInfo);    
    }
    
    
	/**
	 * Partial re-index of a document. With no document row it delegates to the full overload;
	 * otherwise it unmarshals the stored document XML and, only when metadataFileNames is
	 * non-empty, overwrites the listed fields in both the current row value and that XML and
	 * writes both back. With an empty or null list the document row stays as stored. Publication
	 * rows are rebuilt in either case; the linked-data row is not written by this overload.
	 */
	public void execIndexDocument(final String system,
			final R01MIndexableContent idxCont,
			final String documentOid,
			final List<String> metadataFileNames,
			final Map clusterIndependentMetadataStorageConfig) throws R01MSearchIndexerException {
		
		// obtener el documento indexable del contenido padre
		R01MIndexableDocument idxDoc = idxCont.getDocument(documentOid);

		// 1) Get Old Indexable document
		// 2) Get new one and copy document data as needed by metadata fileds

		if (idxDoc == null)
			throw new R01MSearchIndexerException("NO se ha encontrado el documento indexable " + documentOid + " en el contenido " + idxCont.getOid());

		// ---[1]---- almacenar datos en la tabla de información base (EJB ENTITY BEAN )
		// [1.1]--- datos del documento
		
		
		R01KIndexableDocumentCMPValue idxDocVO = new R01KIndexableDocumentCMPValue();
		
		// obtenemos la información a partir del documento
		
		R01KIndexableDocumentCMPLocal idxDocCMP = null;
		
		try { 
			// The key is built directly from the document oid, without a value object.
			idxDocCMP = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(idxDoc.getOid()));
		} catch(FinderException findEx) { // Si no se encuentra el documento... se indexa por primera vez 
			R01FLog.to( "r01k.index" ).info("INDEX Document  >>>> El documento con oid "+idxDoc.getOid()+" se indexa por primera vez.");
		} catch (NamingException nameEx) {
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de documento con oid " + idxDoc.getOid(),nameEx);
		}
		
		// First-time path; the full overload does not use the metadata list or the config map.
		if (idxDocCMP == null) {// create for first time
			execIndexDocument(system, idxCont, documentOid); 
			
		} else {
			
			R01MIndexableDocument newIdxDoc = new R01MIndexableDocument();
			
			try {
				// The stored XML is the starting point of the new XML, so unlisted fields keep
				// their stored values in it.
				newIdxDoc = (R01MIndexableDocument) XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE, idxDocCMP.getXmlIndexableDocument());
			} catch (XOMarshallerException e) {
				throw new R01MSearchIndexerException("", e);
			}
			
			if (DEBUG) {
			     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Inicio almacenamiento en Base de Datos de la información de indexación correspondiente al DOCUMENTO con oid " + idxDoc.getOid());
			}
		
			R01FLog.to( "r01k.index" ).info("\t- Datos basicos del documento " + idxDoc.getOid());
			
			if (metadataFileNames != null && !metadataFileNames.isEmpty()) { // Si metadataFiles NO es VACIO
				// Starts from the row's current value, unlike the content overload, which rebuilds
				// its rows from the stored XML.
				idxDocVO = idxDocCMP.getR01KIndexableDocumentCMPValue();
				
				// Same lookup as for contents: the field key selects a config entry whose
				// index-file property must appear in the list. If "documentName" maps to a listed
				// file, the new name goes into both the row and the XML copy; unlisted fields stay
				// as stored.
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentOid")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setOidDocument(idxDoc.getOid());
					newIdxDoc.setOid(idxDoc.getOid());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentName")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setNombreDocument(idxDoc.getName());
					newIdxDoc.setName(idxDoc.getName());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentInternalName")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setNombreInternoDocument(idxDoc.getInternalName());
					newIdxDoc.setInternalName(idxDoc.getInternalName());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentDescription")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setDescripcionDocument(idxDoc.getDescription());
					newIdxDoc.setDescription(idxDoc.getDescription());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentEditURLs")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setUrlEdicionDocument(StringUtils.mapToString(idxDoc.getEditURLs()));
					newIdxDoc.setEditURLs(idxDoc.getEditURLs());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentApprovalStatus")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setApprovalStatus(Integer.toString(idxDoc.getApprovalStatus()));
					newIdxDoc.setApprovalStatus(idxDoc.getApprovalStatus());
				}	
				
				// The content oid is only written to the row; the XML copy is not changed for it.
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("contentOid")).getProperties().get("autonomy.idxFile"))) {	
					idxDocVO.setOidContent(idxCont.getOid());
				}
				
				// System name and boosting are overwritten on every partial update with a
				// non-empty list, whatever files are listed, and boosting is not written into the
				// XML copy.
				idxDocVO.setSistemaDocument(system);
				
				idxDocVO.setBoosting(idxDoc.getBoosting());
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentLanguage")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setDocumentLanguage(idxDoc.getLanguage());
					newIdxDoc.setLanguage(idxDoc.getLanguage());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentDepthLevel")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setDepthLevel(idxDoc.getDepthLevel());
					newIdxDoc.setDepthLevel(idxDoc.getDepthLevel());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentCreateDate")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setCreationDate(idxDoc.getCreateDate());
					newIdxDoc.setCreateDate(idxDoc.getCreateDate());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("documentAuthor")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setDocumentAuthor(idxDoc.getAuthor());
					newIdxDoc.setAuthor(idxDoc.getAuthor());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("tags")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setTags(idxDoc.getTags());
					newIdxDoc.setTags(idxDoc.getTags());
				}	
				
				// seo data
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("portalDataInitDate")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setPortalDataInitDate(idxDoc.getPortalDataInitDate());
					newIdxDoc.setPortalDataInitDate(idxDoc.getPortalDataInitDate());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("portalDataEndDate")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setPortalDataEndDate(idxDoc.getPortalDataEndDate());
					newIdxDoc.setPortalDataEndDate(idxDoc.getPortalDataEndDate());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("portalDataDocumentSEOName")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setPortalDataSEOName(idxDoc.getPortalDataDocumentSEOName());
					newIdxDoc.setPortalDataDocumentSEOName(idxDoc.getPortalDataDocumentSEOName());
				}
				
				if (metadataFileNames.contains(((R01MMetaDataStorageConfig) clusterIndependentMetadataStorageConfig.get("portalDataDocumentSEODescription")).getProperties().get("autonomy.idxFile"))) {
					idxDocVO.setPortalDataSEODescription(idxDoc.getPortalDataDocumentSEODescription());
					newIdxDoc.setPortalDataDocumentSEODescription(idxDoc.getPortalDataDocumentSEODescription());
				}	
				
				// The row is updated before the XML is marshalled, so a marshalling failure is
				// thrown after this update.
				idxDocCMP.setR01KIndexableDocumentCMPValue(idxDocVO);
				
				try {
					// obtener el xml indexable a partir de idxDocumento
					idxDocCMP.setXmlIndexableDocument(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE, newIdxDoc));
				} catch (XOMarshallerException xoEx) {
					throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(), xoEx);
				}
			}
			
			//------------ END Document info -----------------------
			
			
			//------------ URL PublicationInfo -----------------------
			
	 		 String urlPublicationInfo = null;
	 	
	 		 // The URL is built as in the full index: the portal-page prefix for "portales", and
	 		 // the main data file path for any other system.
	 		 if ("portales".equalsIgnoreCase(system)) {
	 			try {
	 			    R01MPortalManagerAPI modelAPI = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(), null);
	 			    R01MPage page = modelAPI.loadPortalPage(idxCont.getOid());
	 			    urlPublicationInfo = "/"+page.getPortalOid()+"-"+idxCont.getInternalName()+"/"+idxDoc.getLanguage()+"/";
	 			} catch(R01MSecurityException secEx) {
	 				secEx.printStackTrace(System.out);
	 				throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de publicación. Al crear el contexto de usuario maestro para recoger la información del portal. Documento con oid " + documentOid + "-" + secEx.getMessage(),secEx);
	 			} catch(R01MPortalModelException pmEx) {
	 				pmEx.printStackTrace(System.out);
	 				throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de publicación. Al cargar la información de la página para obtener el portal. Correspondiente al documento con oid " + documentOid + "-" + pmEx.getMessage(),pmEx);
	 			}
	 		 } else if (idxDoc.getMainDataFile() != null){
	 			urlPublicationInfo = idxDoc.getWorkAreaRelativePath()+"/"+idxDoc.getMainDataFile().getDefaultTemplateGeneratedFileDocumentRelativePath();
	 		 } else{
	 			 urlPublicationInfo = "[ERROR]: No se ha obtenido el fichero de inicio";
	 		 }

	 		 // Runs whether or not the list was empty, so publication rows are refreshed on every
	 		 // partial update of an existing document.
	 		 _indexPublishInfo(system, idxDoc.getOid(),idxDoc.getPublicationInfo(),urlPublicationInfo);    
			 
			//------------ END URL PublicationInfo -----------------------
			 
		}
	}
		
    /**
     * Stores one data file of a document of idxCont. Both the document and the data file must
     * exist in idxCont, otherwise the method throws before writing. The value object, XML
     * included, is complete before the entity lookup, so a marshalling failure writes nothing; the
     * row is then updated or created under the value object's key.
     */
    public void execIndexDataFile(final String system,
				  				  final R01MIndexableContent idxCont,
				   			  	  final String documentOid,
				   			  	  final String dataFileOid) throws R01MSearchIndexerException {
    	
    		//obtener el documento indexable que contiene el datafile del contenido padre
	
    		R01MIndexableDocument idxDoc = idxCont.getDocument(documentOid);
    		
    		if (idxDoc == null)
    			throw new R01MSearchIndexerException("NO se ha encontrado el documento indexable "+documentOid + " en el contenido " + idxCont.getOid());
    		
    		//obtener el datafile indexable del documento indexable
	
    		R01MIndexableDataFile idxDf = idxDoc.getDataFile(dataFileOid);
    		
    		if (idxDf == null)
    			throw new R01MSearchIndexerException("NO se ha encontrado el dataFile indexable "+dataFileOid + " en el documento "+documentOid + " en el contenido " + idxCont.getOid());
    		
    		if (DEBUG) {
    		     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Inicio almacenamiento en Base de Datos de la información de indexación del DataFile con oid "+idxDf.getOid());
    		}
    	
    		if (DEBUG) {
    		     R01FLog.to( "r01k.index" ).info("\t- Informacion basica del dataFile " + idxDf.getOid());
    		}
    	
    		R01KIndexableDataFileCMPValue  indexableDataFileVO = new R01KIndexableDataFileCMPValue();
    		
    		indexableDataFileVO.setOidDatafile(idxDf.getOid());
    		indexableDataFileVO.setNombreDatafile(idxDf.getName());
    		indexableDataFileVO.setNombreInternoDatafile(idxDf.getInternalName());
    		indexableDataFileVO.setDescripcionDatafile(idxDf.getDescription());
    		indexableDataFileVO.setDataCaptureTemplate(idxDf.getDataCaptureTemplate());
    		indexableDataFileVO.setUrlEdicionDatafile(StringUtils.mapToString(idxDf.getEditURLs()));
    		// Approval status is taken from the parent document, not the data file, and stored as
    		// decimal text.
    		indexableDataFileVO.setApprovalStatusDatafile(Integer.toString(idxDoc.getApprovalStatus()));
    		indexableDataFileVO.setOidDocument(idxDoc.getOid());
    		indexableDataFileVO.setSistemaDatafile(system);
    		indexableDataFileVO.setCreationDate(idxDf.getCreateDate());
    		// The main data file is stored with initial page 1 and every other data file with 0.
    		indexableDataFileVO.setInitialPage(idxDf.isMainDataFile() ? 1 : 0);
    		// The map of generated file paths is flattened to one string with
    		// StringUtils.mapToString.
    		indexableDataFileVO.setGeneratedFiles(StringUtils.mapToString(idxDf.getGeneratedFilesDocumentRelativePaths()));
  
    		
    		// obtener el xml indexable a partir de idxDocumento
    		try {
    			// Marshalled before the lookup, so a failure here leaves any stored data-file row
    			// unchanged.
    			indexableDataFileVO.setXmlIndexableDatafile(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,
    										   idxDf));
    			
    			
    		} catch (XOMarshallerException xoEx) {
    			throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(),
    							     		 xoEx);
    		}
    		
    		// [2]--- obtenemos la información a partir del dataFile
    		
    		R01KIndexableDataFileCMPLocal idxDataFileCMP = null;
    		
    		try { 
    			idxDataFileCMP = R01KIndexableDataFileCMPUtil.getLocalHome().findByPrimaryKey(indexableDataFileVO.getPrimaryKey());
    		} catch (FinderException findEx) { // Si no se encuentra el dataFile... se indexa por primera vez
    			R01FLog.to( "r01k.index" ).info("INDEX DataFile  >>>> El archivo de datos con oid "+idxDf.getOid()+" se indexa por primera vez.");
    		} catch (NamingException nameEx) {
    			nameEx.printStackTrace(System.out);
    			throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de archivo de datos con oid " + idxDf.getOid(),nameEx);
    		}
    		
    		if (idxDataFileCMP != null) {
    		    idxDataFileCMP.setR01KIndexableDataFileCMPValue(indexableDataFileVO);
    		} else {
    		    try {
    		    	   R01KIndexableDataFileCMPUtil.getLocalHome().create(indexableDataFileVO);
    		    } catch (CreateException createEx) {	
    		    	 	createEx.printStackTrace(System.out);
    		    	 	R01FLog.to( "r01k.index" ).severe("INDEX DataFile  >>>> Error al intentar almacenar en Base de Datos la información de indexación correspondiente al DataFile con oid "+idxDf.getOid()+"-"+createEx.getMessage());
    		    	 	throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al DataFile con oid "+idxDf.getOid()+"-"+createEx.getMessage(),createEx);
    		    } catch (NamingException nameEx) {
    		    	nameEx.printStackTrace(System.out);
    		    	throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de indexación correspondiente al DataFile con oid "+idxDf.getOid()+"-"+nameEx.getMessage(),nameEx);
    		    }
    		}
    }
    

    public void execIndexDataFileSpecificMetaDataUsingSQLStatement(final String system,
																   final String insertSQL) throws R01MSearchIndexerException {
	// -- 1. crear el query executor para ejecutar la sentencia
	try {
	    // Runs the caller-built statement on the "indexerConnection" connection of the
	    // search-engine application code; a SQLException is wrapped with the statement text in its
	    // message.
	    QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
	    qryExec.executeInsert(insertSQL);
	} catch (SQLException sqlEx) {
	    sqlEx.printStackTrace(System.out);
	    throw new R01MSearchIndexerException("EXECUTE Statement  >>>> Error al ejeutar la sentencia " + insertSQL + ".Error:"+ sqlEx.getMessage(),		     
		    				 sqlEx);    
	}
	
    }
    

    /**
     * Removes the base indexable-object row keyed by the content oid; the content, catalog and
     * document rows are not touched by this method. A row that is already gone, reported as
     * FinderException or as NoSuchEntityException, is only logged under DEBUG, so repeating the
     * call does not fail.
     */
    public void execUnIndexContent(final String system,
				   			   final String contOid) throws R01MSearchIndexerException {
		R01KBaseIndexableObjectCMPPK pk = new R01KBaseIndexableObjectCMPPK(contOid);
		
		if (DEBUG) {
		     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Desindexación del contenido oid=" + contOid);
		}
		
		try {
	            // NoSuchEntityException is a subclass of EJBException, so it is caught first to be
	            // treated as a missing row rather than as an error.
	            R01KBaseIndexableObjectCMPUtil.getLocalHome().findByPrimaryKey(pk).remove();
		} catch (NoSuchEntityException nsEx) {
			if (DEBUG) {
			     R01FLog.to( "r01k.index" ).info("UNINDEX Content  >>>> Al eliminar el contenido con oid " + contOid + ". No se elimina el registro ya que no existía: " + nsEx.getMessage());
			}
		} catch (EJBException ejbEx) {
		    ejbEx.printStackTrace(System.out);
		    throw new R01MSearchIndexerException("UNINDEX Content  >>>> Error al eliminar el contenido con oid " + contOid + "-" + ejbEx.getMessage(), ejbEx);
		} catch (RemoveException removeEx) {
	 	    removeEx.printStackTrace(System.out);
		    throw new R01MSearchIndexerException("UNINDEX Content  >>>> Error al eliminar el contenido con oid "+contOid+"-"+removeEx.getMessage(),removeEx);
		} catch(FinderException    findEx) {
			if (DEBUG) {
			    R01FLog.to( "r01k.index" ).info("UNINDEX Content  >>>> Al eliminar el contenido con oid " + contOid + ". No se elimina el registro ya que no existía: " + findEx.getMessage());
			}
		} catch(NamingException nameEx) {
		    nameEx.printStackTrace(System.out);	
		    throw new R01MSearchIndexerException("UNINDEX Content  >>>> Error al eliminar el contenido con oid "+contOid+"-"+nameEx.getMessage(),nameEx);
		}
		
    }

    
    /**
     * Removes the document row keyed by the document oid, with the same handling as for contents:
     * a missing row is only logged under DEBUG, any other EJB, remove or naming failure is
     * rethrown.
     */
    public void execUnIndexDocument(final String system,
				    final String contOid, final String docOid) throws R01MSearchIndexerException {
		R01KIndexableDocumentCMPPK pk = new R01KIndexableDocumentCMPPK(docOid);
		
		if (DEBUG) {
		     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Desindexación del documento oid=" + docOid);
		}
		
		try {
		     R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pk).remove();
		} catch (NoSuchEntityException nsEx) {
			if (DEBUG) {
			     R01FLog.to( "r01k.index" ).info("UNINDEX Document  >>>> Al eliminar el documento con oid "+docOid+". No se elimina el registro ya que no existía: "+nsEx.getMessage());
			}
		} catch (EJBException ejbEx) {
		    ejbEx.printStackTrace(System.out);
		    throw new R01MSearchIndexerException("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid "+docOid+"-"+ejbEx.getMessage(),ejbEx);
		} catch (RemoveException removeEx) {
		    removeEx.printStackTrace(System.out);
		    throw new R01MSearchIndexerException("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid "+docOid+"-"+removeEx.getMessage(),removeEx);
		} catch(FinderException    findEx) {
			if (DEBUG) {
			    R01FLog.to( "r01k.index" ).info("UNINDEX Content  >>>> Al eliminar el documento con oid "+docOid+". No se elimina el registro ya que no existía: "+findEx.getMessage());
			}
		} catch(NamingException nameEx) {
		    nameEx.printStackTrace(System.out);	
		    throw new R01MSearchIndexerException("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid "+docOid+"-"+nameEx.getMessage(),nameEx);
		}	
    }
    
    
    /**
     * Removes the data-file row keyed by the data-file oid.
     */
    public void execUnIndexDataFile(final String system,
			    final String contentOid, final String documentOid, final String dataFileOid) throws R01MSearchIndexerException {
		R01KIndexableDataFileCMPPK pk = new R01KIndexableDataFileCMPPK(dataFileOid);
		
		if (DEBUG) {
		     R01FLog.to( "r01k.index" ).info("R01KDataBaseIndexerSL: Desindexación del datafile oid=" + dataFileOid);
		}
		
		try {
		     R01KIndexableDataFileCMPUtil.getLocalHome().findByPrimaryKey(pk).remove();
		} catch (NoSuchEntityException nsEx) {
			if (DEBUG) {
			     R01FLog.to( "r01k.index" ).info("UNINDEX datafile  >>>> Al eliminar el datafile con oid "+dataFileOid+". No se elimina el registro ya que no existía: "+nsEx.getMessage());
			}
		} catch (EJBException ejbEx) {
		    ejbEx.printStackTrace(System.out);
		    throw new R01MSearchIndexerException("Error al eliminar la indexación del datafile con oid "+dataFileOid+" .Error:"+ejbEx.getMessage(),ejbEx);
		} catch (RemoveException removeEx) {
		    removeEx.printStackTrace(System.out);
		    throw new R01MSearchIndexerException("Error al eliminar la indexación del datafile con oid "+dataFileOid+"-"+removeEx.getMessage(),removeEx);
		} catch (FinderException findEx) {
		    // Unlike the content and document cases, a missing row is printed and logged as a
		    // warning at any DEBUG setting, though still not rethrown.
		    findEx.printStackTrace(System.out);
		    R01FLog.to( "r01k.index" ).warning("UNINDEX DataFile  >>>> Error al eliminar la indxación del datafile con oid "+dataFileOid+"-"+findEx.getMessage());
		} catch (NamingException nameEx) {
		    nameEx.printStackTrace(System.out);	
		    throw new R01MSearchIndexerException("Error al eliminar la indexación del datafile con oid "+dataFileOid+"-"+nameEx.getMessage(),nameEx);
		}	
    }
    
    /**
     * Runs a delete statement through QueryExecutor.executeInsert on the same connection as the
     * insert variant; a SQLException is wrapped with the statement text.
     */
    public void execUnIndexDataFileSpecificMetaDataUsingSQLStatement(final String system,
    		 final String deleteSQL) throws R01MSearchIndexerException {
    	try {
    		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,
    				"indexerConnection");
    		qryExec.executeInsert(deleteSQL);
    	} 
    	catch (SQLException sqlEx) {
    		sqlEx.printStackTrace(System.out);
    		throw new R01MSearchIndexerException("EXECUTE Statement  >>>> Error al ejeutar la sentencia " + deleteSQL + ".Error:"+ sqlEx.getMessage(),		     
    				sqlEx);    
    	}
    }
    

/**
 * Indexa la información de publicación de un documento.
 * @param documentOid Oid del documento.
 * @param publicationInfo Información de publicación.
 * @throws R01MSearchIndexerException
 */
private void _indexPublishInfo(final String system, final String documentOid, final List publicationInfo,final String urlPublicationInfo) throws R01MSearchIndexerException {
	
	 // antes de almacenar la información eliminamos toda la información de publicación antigua
	 Collection publications = null;
	
	 // Rebuilds the publication rows of a document: stored rows are deleted first, then at most
	 // one row per repository and state pair is created from publicationInfo. Both document index
	 // overloads call it as their last step.
	 try {
             // Finds every publication row for the document oid; a FinderException leaves
             // publications null and nothing is deleted.
             publications = R01KPublicationInfoCMPUtil.getLocalHome().findByOidDocument(documentOid);
	} catch(FinderException findEx) { 
		 R01FLog.to( "r01k.index" ).info("INDEX Document  >>>> El documento "+documentOid+" no tenía publicaciones indexadas.");
	} catch (NamingException nameEx) {
		 // A naming failure is logged as severe and rethrown before any row is deleted.
		 R01FLog.to( "r01k.index" ).severe("INDEX Document  >>>> Error al obtener el interfaz Home del EJB CMP de publicación de documentos.");
		 throw new R01MSearchIndexerException("Error al obtener el interfaz Home del EJB CMP de publicación de documentos. Error:"+nameEx.getMessage(),nameEx);
	}
	
	// Deleting every row first means publications missing from the new list disappear, and the
	// creates below never meet an existing row.
	if (publications != null && !publications.isEmpty()) {
		 Iterator it = publications.iterator();
		
		 while (it.hasNext()) {
			 R01KPublicationInfoCMPLocal publicationCMP = (R01KPublicationInfoCMPLocal) it.next();
			
			 try {
				 // The first failing removal aborts the method; earlier removals stay and no new
				 // rows are created.
				 publicationCMP.remove();	
		     } catch(RemoveException rmvEx) {
		    	 rmvEx.printStackTrace(System.out);
		    	 throw new R01MSearchIndexerException("No se puede borrar la información de publicación del documento de oid "+documentOid+"-"+rmvEx.getMessage(),rmvEx);
		     }		
	     }
	
		 if (DEBUG) {
		     R01FLog.to( "r01k.index" ).info("\t- Eliminada informacion de publicacion del documento " + documentOid);
		 } 
	} else {
		    if (DEBUG) {
		         R01FLog.to( "r01k.index" ).info("\t- El documento " + documentOid + " NO tiene publicaciones");
		    } 
	}
	
	//Filtramos las publicaciones por repositorio y estado para quedarnos con la última publicación de cada uno
	Map publicationsToInsert = new HashMap();
	
	// A null or empty publicationInfo leaves the document with no publication rows after the
	// deletion above.
	if (publicationInfo != null && !publicationInfo.isEmpty()) {
		 Iterator itPublications = publicationInfo.iterator();
		
		 while (itPublications.hasNext()) {
			 R01MIndexablePublicationInfo pub = (R01MIndexablePublicationInfo) itPublications.next();
			 //Con esto me quedo con los elementos cuyo repositorio o estado sean diferentes o que sean iguales y la fecha mayor
			 String mapKey = pub.getRepositoryOid()+pub.getState();
			 
			 // The key concatenates repository oid and state as text, so "R1" with state "2" gives
			 // "R12". For a key already present the later publish date wins: entries dated day 5
			 // and day 9 keep the day-9 one, and with equal dates before() is false, so the first
			 // one seen stays.
			 if (publicationsToInsert.containsKey(mapKey)) {
				 // Both the kept entry and the new one must have a non-null publish date.
				 if(((R01MIndexablePublicationInfo)publicationsToInsert.get(mapKey)).getPublishDate().before(pub.getPublishDate())) {
				     publicationsToInsert.put(mapKey,pub);
				 }
			 } else {
				 publicationsToInsert.put(mapKey,pub);
		     }
	     }
	}
	
	// The map is never null here; only its emptiness decides whether rows are created, and HashMap
	// iteration order is unspecified, so rows are created in no fixed order.
	if (publicationsToInsert != null && !publicationsToInsert.isEmpty()) {
		if (DEBUG) {
		     R01FLog.to( "r01k.index" ).info("\t- Publicaciones del documento " + documentOid);
		}
		Iterator iteratorInfo = publicationsToInsert.values().iterator();
		
		while(iteratorInfo.hasNext()) {
			R01MIndexablePublicationInfo idxPubInfo = (R01MIndexablePublicationInfo) iteratorInfo.next();
			
			R01KPublicationInfoCMPValue publicationInfoVO = new R01KPublicationInfoCMPValue();
			
			publicationInfoVO.setOidRepository(idxPubInfo.getRepositoryOid());
	    			    publicationInfoVO.setState(idxPubInfo.getState());
	    			    publicationInfoVO.setOidDocument(documentOid);
	    			    publicationInfoVO.setFechaPublicationInfo(idxPubInfo.getPublishDate());	    			    	
	    			    
	    			    // For "portales" the URL already carries its portal prefix and is stored
	    			    // unchanged; for other systems each repository gets "/" plus its alias
	    			    // plus "/" plus the URL, so alias "web" and "docs/d1/index.html" give
	    			    // "/web/docs/d1/index.html".
	    			    if ("portales".equalsIgnoreCase(system)) {
	    			    	publicationInfoVO.setUrlPublicationInfo(urlPublicationInfo);
	    			    } else {
	    			    	publicationInfoVO.setUrlPublicationInfo("/"+idxPubInfo.getRepositoryAlias()+"/"+urlPublicationInfo);
	    			    }
			    
	    			    try {
	    			    	   // Create only, with no finder, because all rows were deleted above;
	    			    	   // the first create failure aborts and rows created before it
	    			    	   // remain.
	    			    	   R01KPublicationInfoCMPUtil.getLocalHome().create(publicationInfoVO);    			        
	    			    } catch(CreateException createEx) {
	    			    	createEx.printStackTrace(System.out);
	    			    	throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de publicación correspondiente al documento con oid "+documentOid+"-"+createEx.getMessage(),createEx);
	    			    } catch (NamingException nameEx) {
	    			    	nameEx.printStackTrace(System.out);
	    			    	throw new R01MSearchIndexerException("Error al intentar almacenar en Base de Datos la información de publicación correspondiente al documento con oid "+documentOid+"-"+nameEx.getMessage(),nameEx);
	    			    }
	     }
  	}
}
    
}
