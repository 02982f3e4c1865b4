package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPPK;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPUtil;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPPK;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPUtil;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPValue;
import com.solmevo.r01k.traceindex.R01KTraceIndexHelper;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageIndependentConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MFamilyStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.contentmodel.R01MDocument;
import com.solmevo.r01m.objects.contentmodel.R01MDocumentPublicationTarget;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableMetaData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalLangPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoInfo;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MDateUtils;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.FinderException;
import javax.naming.NamingException;

public class R01KDataBaseIndexer
	 implements R01KSearchEngineIndexer {
   
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTANTES
/////////////////////////////////////////////////////////////////////////////////////////
	private static final String LOG_TYPE_ID = "r01k.index";	
	/**
	 * Evaluated once when the class loads, so changing the level of r01k.index later does not
	 * switch debug logging here. Any level other than OFF counts as debug.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue();
	/**
	 * One client, created when the class loads, shared by every instance and by TypoStorageConfig.
	 */
	static R01MSearchMetaDataStorageConfigAPI SEARCH_METADATA_STORAGE_CONFIG = R01MClientFactory.getSearchMetaDataStorageConfigAPI();
	
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTANTES
/////////////////////////////////////////////////////////////////////////////////////////
	private static int indexerType = DOCUMENT_TYPE_INDEXER;

/////////////////////////////////////////////////////////////////////////////////////////
//  PROPERTIES
/////////////////////////////////////////////////////////////////////////////////////////
    //// Properties de la instancia del Indexador 
    private transient Properties _props = null;  
    
    //// Formato de fecha "nativo" (el utilizado por el motor de búsqueda)
    private transient String _nativeDateFormat = "dd/MM/yyyy";
    /**
     * The native format is the target of Date metadata conversion and is also put into the SQL
     * date conversion sentence, so both always agree. The default is dd/MM/yyyy.
     */
    @Override
    public void setNativeDateFormat(final String dateFormat) {
    	_nativeDateFormat = dateFormat;
    }
    @Override
    public String getNativeDateFormat() {
    	return _nativeDateFormat;
    }    
    
/////////////////////////////////////////////////////////////////////////////////////////	
// T  OVERRIDE
/////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void setProperties(final Properties props) {
		// Kept by reference. Only dbInsertDateConvertSentence is read from it here, and null is
		// allowed.
		_props = props;
	}
	@Override
	public Properties getProperties() {
		return _props;
	}
	
	@Override
	public int getIndexerType() {
		return indexerType;
	}

	/**
	 * Indexa en la base de datos un objeto
	 * El tipo de objeto indexable se determina en base a objType (0=contenido, 1=documento, 4=página de portal)
	 * @param idxObj objeto indexable
	 * @param objType tipo de objeto a indexar
	 * @param metadataFileNames nombre de los ficheros de metadatos de autonomy 
	 *         (sin extensión) utilizados para filtrar los metadatos a indexar (si es null o vacío se indexan todos)
	 * @param props propiedades adicionales para indexar, como el oid del objeto a indexar (objectOid)
	 * @throws R01MSearchIndexerException si se produce un error durante la indexación
	 */
	@Override
	public void index(final String systemId, 
				      final R01MBaseIndexableObject idxObj,
				      final int objType,
					  final List<String> metadataFileNames,
					  final Properties props) throws R01MSearchIndexerException {
		// A null object is logged and ignored: the caller gets no exception and no trace entry is
		// written.
		if (idxObj == null) {
			R01FLog.to(LOG_TYPE_ID)
				   .severe("Se ha intentado indexar un objeto NULO!!!");
			return;
		} 
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("Indexando el objeto " + idxObj.getOid() + " EN BASE DE DATOS ..........");
		
		String traceObjOid = null;
		// This first switch only resolves the OID used for tracing. It rejects unknown types
		// before any start trace is written, so an invalid type leaves no trace entry.
		switch(objType) {
	      case 0:
	      case 1:  
			// For contents and documents the objectOid property, when present, overrides the
			// object's own OID. For a document it names the document inside the content.
			if (props != null && props.containsKey("objectOid")) traceObjOid = props.getProperty("objectOid").toString();
			else traceObjOid = (String)idxObj.getOid();
			break;
	      case 4:	    	  
	    	  traceObjOid = idxObj.getOid();
	    	  break;
	      default:  
	    	  // El tipo de objeto NO es valido
	    	  throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
	    }
		
		// Trace index... (1 = inicio)
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,1,"");	
		
		// Types 0 and 1 run the same routine, which reads objType to choose between all documents
		// and one document. Every failure is traced as an error (action 2) before it leaves.
		// Anything other than R01MSearchIndexerException, a failed cast included, is wrapped in
		// one.
		switch(objType) {
	      case 1:  // Indexar un documento del contenido
	    	try {
	    		_execIndexContentModelObject(systemId,(R01MIndexableContent)idxObj,objType,metadataFileNames,props,traceObjOid);	    	
		    } catch(R01MSearchIndexerException idxExc) {
		    	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error en la indexación del objeto " + objType + ":" + idxExc.getMessage());
		        throw idxExc;
		    } catch (Exception e) {
		    	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error general en la indexación del objeto " + objType + ":" + e.getMessage());
		    	throw new R01MSearchIndexerException(e);
		    }
	        break;
	      case 0:  // Indexar el contenido completo con todas sus versiones
	    	try {
	    		_execIndexContentModelObject(systemId,(R01MIndexableContent)idxObj,objType,metadataFileNames,props,traceObjOid);
    		} catch(R01MSearchIndexerException idxExc) {
		    	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error en la indexación del objeto " + objType + ":" + idxExc.getMessage());
		        throw idxExc;
		    } catch (Exception e) {
		    	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error general en la indexación del objeto " + objType + ":" + e.getMessage());
		    	throw new R01MSearchIndexerException(e);
		    }
		      break;	    	  
	      case 4:	 
	    	  try {
	    		  _execIndexPortalPage(systemId,(R01MIndexablePortalPage)idxObj,metadataFileNames);
	    	  } catch(R01MSearchIndexerException idxExc) {
			    	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error en la indexación del objeto " + objType + ":" + idxExc.getMessage());
			        throw idxExc;
			   } catch(Exception e) {
			    	if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"Error general en la indexación del objeto " + objType + ":" + e.getMessage());
			    	throw new R01MSearchIndexerException(e);
			   }
	          break;
	      default:  // El tipo de objeto NO es valido
	    	  // Trace index...
	    	  if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,"El tipo de objeto " + objType + " NO es valido para su indexacion en BD.");	    	  
	    	  throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
	    }	
	}

	/**
	 * Elimina la indexación de un objeto a partir de un OID. 
	 * @param objOid Oid del objeto a des-indexar
	 * @param objType tipo de objeto a des-indexar (0=content,1=documento, 4=pagina de portal)
	 * @throws R01MSearchIndexerException si se produce un error durante la indexación
	 */
	@Override
	public void unIndex(final String systemId, 
			            final String objOid,final int objType,
				        final boolean traceIndex) throws R01MSearchIndexerException {
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("R01KDataBaseIndexer: Des-Indexar objeto indexable " + objOid);
		
		// Des-Indexar el documento
		R01KDataBaseIndexerProcessor idxProc = new R01KDataBaseIndexerProcessor();
		switch(objType) { 
		  case 0:  // Des-Indexar el contenido completo con todas sus versiones
			// "contenidos" and "portales" select the storage the processor works on. Contents and
			// documents use the first, portal pages the second.
			idxProc.execUnIndexContent("contenidos",objOid);	  		      
  		    // The end-ok trace (action 3) is also used for a completed unindex.
  		    if (traceIndex) _traceIndex(objOid,objType,3,"");
  		    break;
  		  case 1:  //// Des-Indexar el documento (solo si existe en la base de datos)
  			// A document is removed only if its row in the indexable-document table exists,
  			// because the content OID the processor needs is read from that row. A missing row is
  			// logged in debug mode, and the call returns without a trace or an exception.
  			boolean unindex = true;
  			R01KIndexableDocumentCMPLocal indexableDocumentCMP = null;
  			try {
  				// Comprobar si el documento existe en la base de datos a través del CMP
  				indexableDocumentCMP = R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(objOid));
  	    	} 
  			catch (FinderException e) { 
  				if (DEBUG) R01FLog.to(LOG_TYPE_ID)
  						  .info("INDEX CONTENT  >>>> El documento con oid " + (objOid == null ? " [null] " : objOid) + " no existe. No se desindexa"); 
  				unindex = false;
		  	} 
			catch (NamingException ne) {
				// A missing EJB home is printed, traced as an error when tracing is requested, and
				// rethrown with the cause attached.
				ne.printStackTrace(System.out);
				String errorMsg = "No se encuentra el Home del EJB de indexación de documento con oid " + (objOid == null ? " [null] " : objOid); 
				// Trace index...
			    if (traceIndex) _traceIndex(objOid,objType,2,errorMsg);	    	  
				throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de documento con oid " + (objOid == null ? " [null] " : objOid),
											  ne);
			}
  				
  			if (unindex) {
  				idxProc.execUnIndexDocument("contenidos",indexableDocumentCMP.getOidContent(),objOid);
		        if (traceIndex) _traceIndex(objOid,objType,3,"");
  			}	
  		    break;	    	  
  		  case 4:	    	  
  			idxProc.execUnIndexContent("portales",objOid);	  		      
	  		if (traceIndex) _traceIndex(objOid,objType,3,"");
  			break;
  		    default:
  		      // El tipo de objeto NO es valido
		      if (traceIndex) _traceIndex(objOid,objType,2,"El tipo de objeto " + objType + " NO es valido para su desindexacion en BD.");
  	    	  throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su desindexacion en BD.");
  		}
	}
	
	/**
	 * Elimina la indexación de un objeto indexable
	 * @param idxObj objeto indexable
	 * @param objOid Oid del objeto a des-indexar
	 * @param objType tipo de objeto a des-indexar (0=content,1=documento, 4=pagina de portal)
	 * @throws R01MSearchIndexerException si se produce un error durante la indexación
	 */
	@Override
	public void unIndex(final String systemId, 
			            final R01MBaseIndexableObject idxObj,
			            final String objOid,final int objType,
				        final boolean traceIndex) throws R01MSearchIndexerException {
		// Para un documento se actualiza antes el XML del contenido indexable (si existe en la base de datos)
		if (objType == 1) {
		  // Comprobar si el contenido esta indexado en la base de datos a través del CMP
		  R01KIndexableContentCMPLocal indexableContentCMP = null;
		  // For a document, idxObj is the content: its OID keys the indexable-content row, while
		  // objOid names the document. If the content row does not exist, the XML step is skipped
		  // and the unindex goes on.
		  try {
			  indexableContentCMP = R01KIndexableContentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableContentCMPPK(idxObj.getOid()));
		  } catch (FinderException e) {  
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
							  .info("INDEX CONTENT  >>>> El contenido con oid " + idxObj.getOid() + " se indexa por primera vez.");
		  } catch (NamingException ne) {
			ne.printStackTrace(System.out);
			// Trace index...
			if (traceIndex) _traceIndex(objOid,objType,2,"No se encuentra el Home del EJB de indexación de contenido con oid " + idxObj.getOid());
			throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de contenido con oid " + idxObj.getOid(),
					                      ne);
		  }
			
		  if (indexableContentCMP != null) {
			// Actualizar el campo con el XML del R01MIndexableContent
			try {
				// The content's stored XML is replaced with the serialized idxObj before the
				// document's rows are removed. A serialization failure is traced and thrown before
				// anything is unindexed.
				indexableContentCMP.setXmlIndexableContent(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,
				                                                            idxObj));
			} catch(XOMarshallerException xoEx) {
				if (traceIndex) _traceIndex(objOid,objType,2,"R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage());
				throw new R01MSearchIndexerException("R01KDataBaseIndexer: Error, no se puede obtener el xml a partir del objeto R01MBaseIndexableObject pasado como parámetro:" + xoEx.getMessage(),
								              xoEx);
			}
		  }
		}
		
		// For every type the work ends in the OID-based unIndex, which does the actual removal and
		// tracing.
		this.unIndex(systemId,objOid,objType,traceIndex);
	}
	
	/**
	 * Comprueba si existe en la base de datos el contenido indexable con el OID indicado
	 * @param objOid OID del contenido
	 * @return true si existe
	 * @throws R01MSearchIndexerException si no se encuentra el Home del EJB
	 */
	public boolean exists(String objOid) throws R01MSearchIndexerException {
		// Only the indexable-content table is checked. A missing row gives false, and a missing
		// EJB home throws.
		boolean exists=false;
		try {
			R01KIndexableContentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableContentCMPPK(objOid));
			exists=true;
		} catch (FinderException e) {  
			exists=false;
		} catch (NamingException ne) {
			ne.printStackTrace(System.out);
			throw new R01MSearchIndexerException("No se encuentra el Home del EJB de indexación de contenido con oid " + objOid,
					                      ne);
	    }
		return exists;
	}
	
	/**
	 * Comprueba que el documento o la página esta indexado en la base de datos según su publicación actual
	 * @param systemId identificador de sistema
	 * @param objOid Oid del documento o página
	 * @param objType tipo de objeto para el que se hace la comprobación (1=documento,4=página del portal)
	 * @return true si la indexación es correcta
	 * @throws R01MSearchIndexerException si se produce un error durante la comprobación
	 */
    @Override
    public boolean checkIndex(final String systemId,
    		                  final String objOid,
    		                  final int objType) throws R01MSearchIndexerException {
    	if (DEBUG) R01FLog.to(LOG_TYPE_ID)
		      	          .info("Comprobar la indexación del documento/página " + objOid);

		// Obtiene la información de publicación del modelo de contenidos
		boolean isPublished = false;
		List publications = null;
    	String publishRepositoryOid = null,objName="";
    	long millisecondsOnR01D = 0;
    	R01MDocument currDocument = null;
		R01MPage currPage = null;
		// Only types 1 and 4 can pass this check; any other type returns false without a trace.
		if (objType == 1) { // Comprobación de un documento
			try {
				currDocument = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext())
	                                            .loadDocument(objOid);
				objName = currDocument.getInternalName();
			} catch(Exception ex) {
				String errorMsg = "Error al obtener el contenido del documento '" + objOid + "'." + "Error:" + ex.getMessage();
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
				R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
				throw new R01MSearchIndexerException(errorMsg);
			}
			// Comprobar si el documento esta indexado en la base de datos a través del CMP
			try {
				// A missing row in the indexable-document table fails the check at once. Pages are
				// looked up in the same table by their OID.
				R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(currDocument.getOid())); 
				} catch (FinderException fex) {
					// El objeto no existe en la base de datos
		            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,"El documento no está indexado.");		        
					return false;
				} catch (NamingException ne) {
					String errorMsg = "Error al obtener la información de indexación del documento " + objName + " en la Base de Datos." + "Error:" + ne.getMessage();
					if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
					R01FLog.to(LOG_TYPE_ID).warning(errorMsg);				
					throw new R01MSearchIndexerException(errorMsg);
				}
				// 	Si el documento existe en la indexación comprobar si esta publicado a nivel de gestor de contenidos
				try {
					// If the document is published in no repository, being in the table is enough
					// to pass.
					isPublished = currDocument.isPublishedInAnyRepository();
				} catch (Exception ex) {
					String errorMsg = "Error al validar si el documento " + objName + " está publicado." + "Error:" + ex.getMessage();
					if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
					R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
					throw new R01MSearchIndexerException(errorMsg);
				}

				if (isPublished) {
					publications = currDocument.getPublicationInfo();
					Iterator itPubs = publications.iterator();
					R01MDocumentPublicationTarget pub = null;
					String dateOnMillis = null;
					while (itPubs.hasNext()) {
						pub = (R01MDocumentPublicationTarget)itPubs.next();
						// The last state-1 publication in the list wins, and its repository OID
						// and publish time are compared below. If none has state 1, the
						// publication check is skipped and being in the table is enough.
						if (pub.getState() == 1) {
							// Se toma la última publicación de la lista con estado 1
 							dateOnMillis = "" + DateUtils.getDateAsMillis(pub.getPublishDate());
							// recortar siempre para obtener los msegundos = 0
							dateOnMillis = dateOnMillis.substring(0,dateOnMillis.length() - 3) + "000";
							// The time is cut to whole seconds by replacing the last three digits
							// of the millisecond string, so 1234567890123 becomes 1234567890000.
							// Both sides are cut the same way, so the comparison ignores
							// milliseconds.
							millisecondsOnR01D = Long.parseLong(dateOnMillis);
							publishRepositoryOid = pub.getOid();
						}
					}
				}
		}

		else if (objType == 4) { // Comprobación de una página del portal
			try {
				currPage = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(),null).loadPortalPage(objOid);
				objName = currPage.getInternalName();
			} catch (Exception ex) {
				String errorMsg = "Error al obtener el contenido de la página '" + objOid + "'." + "Error:" + ex.getMessage();
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
				R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
				throw new R01MSearchIndexerException(errorMsg);
			}
			// Comprobar si la página esta indexada en la base de datos a través del CMP
			try {
				R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(currPage.getOid())); 
				} catch (FinderException fex) {
					// El objeto no existe en la base de datos
		            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,"El documento no está indexado.");		        
					return false;
				} catch (NamingException ne) {
					String errorMsg = "Error al obtener la información de indexación de la página " + objName + " en la Base de Datos." + "Error:" + ne.getMessage();
					if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
					R01FLog.to(LOG_TYPE_ID).warning(errorMsg);				
					throw new R01MSearchIndexerException(errorMsg);
				}
				// 	Si la página existe en la indexación comprobar si esta publicada
				try {
					isPublished = currPage.isPublishedInAnyRepository();
				} catch (Exception ex) {
					String errorMsg = "Error al validar si la página " + objName + " está publicada."  + "Error:" + ex.getMessage();
					if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
					R01FLog.to(LOG_TYPE_ID).warning(errorMsg);
					throw new R01MSearchIndexerException(errorMsg);
				}

				if (isPublished) {
					publications = currPage.getPublicationInfo();
					Iterator itPubs = publications.iterator();
					R01MDocumentPublicationTarget pub = null;
					String dateOnMillis = null;
					while (itPubs.hasNext()) {
						pub = (R01MDocumentPublicationTarget)itPubs.next();
						// Same rule as for documents: the last state-1 publication wins, and its
						// time is cut to whole seconds.
						if (pub.getState() == 1) {
							// Se toma la última publicación de la lista con estado 1
 							dateOnMillis = "" + DateUtils.getDateAsMillis(pub.getPublishDate());
							// recortar siempre para obtener los msegundos = 0
							dateOnMillis = dateOnMillis.substring(0,dateOnMillis.length() - 3) + "000";
							millisecondsOnR01D = Long.parseLong(dateOnMillis);
							publishRepositoryOid = pub.getOid();
						}
					}
				}
		}
    	else return false;
		
        // Verificar que la actual publicación en el gestor de contenidos esta indexada
        if (isPublished && !StringUtils.isEmptyString(publishRepositoryOid)) {
        	// La fecha de publicación indexada en la base de datos debe coincidir con la del gestor de contenidos
    		long millisecondsOnR01K = 0;
 			try {
 				if (DEBUG) R01FLog.to(LOG_TYPE_ID)
		                          .info("Obtener la publicación del documento/página " + objName + " de identificador " + objOid);
 				// The publication row is keyed by repository OID, the constant 1 and the object
 				// OID. No row means the current publication was never indexed, and the check
 				// fails.
 				R01KPublicationInfoCMPValue publicationInfoCMPValue = R01KPublicationInfoCMPUtil.getLocalHome().findByPrimaryKey(new R01KPublicationInfoCMPPK(publishRepositoryOid,
    				                                                                                                                                                              1,
    				                                                                                                                                                              objOid))
    																				             .getR01KPublicationInfoCMPValue();
				// Cut to whole seconds exactly like the content-manager side, so equal seconds
				// compare equal.
				String dateOnMillis = "" + DateUtils.getDateAsMillis(publicationInfoCMPValue.getFechaPublicationInfo());
				// recortar siempre para obtener los msegundos = 0
				dateOnMillis = dateOnMillis.substring(0,dateOnMillis.length() - 3) + "000"; // OJO: estoy quitando los milisegundos
				millisecondsOnR01K = Long.parseLong(dateOnMillis);
 			} catch (FinderException fex) { 
				// El objeto no esta indexado en la base de datos
	   			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,"El documento no tiene informacion de publicación.");
				return false;
     		} catch (NamingException nex) {
				String errorMsg = "Error al obtener la fecha de publicación del documento " + objName + " en la indexación de Base de Datos." + "Error:" + nex.getMessage();
				if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
				R01FLog.to(LOG_TYPE_ID).warning(errorMsg);				
				throw new R01MSearchIndexerException(errorMsg);
 			}

    		// Any difference of a second or more fails the check; the detailed comparison is
    		// logged only in debug mode.
    		if (millisecondsOnR01K != millisecondsOnR01D) {
    			StringBuffer idxCompareFail = new StringBuffer();
                idxCompareFail.append("Fecha de publicacion en Base de datos incorrecta R01D="); 
                idxCompareFail.append(R01MDateUtils.dateTimeSecondsToStr(new Date(millisecondsOnR01D),"es"));
                idxCompareFail.append(" (");
                idxCompareFail.append(millisecondsOnR01D);
                idxCompareFail.append(" msecs))"); 
                idxCompareFail.append(" <-> R01K=");
                idxCompareFail.append(R01MDateUtils.dateTimeSecondsToStr(new Date(millisecondsOnR01K),"es"));
                idxCompareFail.append(" (");
                idxCompareFail.append(millisecondsOnR01K);
                idxCompareFail.append(" msecs))");
                idxCompareFail.append("\n");
                if (DEBUG) R01FLog.to(LOG_TYPE_ID)
        		                  .info("La fecha de publicación del documento " + objName + " en la Base de Datos del Gestor de contenidos y del Indexador es diferente." + idxCompareFail.toString());
                if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,"El documento esta indexado, pero no cumple los criterios de fecha de publicacion.");			
    			return false;
    		}
        }

		// ok => el documento o página esta indexado (4 = comprobación ok)
		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,4,"");
		return true;
	}
    
    /**
     * Verificar que no queda información de indexación del objeto en la base de datos.
     * @param objOid OID del documento o página
     * @param objType tipo de objeto para el que se hace la comprobación (0=contenido,1=documento,4=página del portal)
     * @return true si el objeto ya no esta indexado
     * @throws R01MSearchIndexerException si se produce un error durante la comprobación	 
     */
    @Override
    public boolean checkUnIndex(final String systemId,
    		                    final String objOid,
    		                    final int objType) throws R01MSearchIndexerException {
    	if (DEBUG) R01FLog.to(LOG_TYPE_ID)
		      			  .info("Comprobar la desindexación del documento/página " + objOid);
    	// Comprobar si el documento esta indexado en la base de datos a través del CMP
    	try {
    		// Whatever objType is, only the indexable-document table is searched with objOid.
    		// Absence passes (action 4), presence fails (action 2), and a missing EJB home throws.
    		R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(new R01KIndexableDocumentCMPPK(objOid)); 
    	} catch (FinderException fex) {
    		// El objeto no existe en la base de datos
            if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,4,"");		        
    		return true;
    	} catch (NamingException ne) {
    		String errorMsg = "Error al obtener la información de indexación del documento/página " + objOid + " en la Base de Datos." + "Error:" + ne.getMessage();
    		if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,errorMsg);
    		R01FLog.to(LOG_TYPE_ID).warning(errorMsg);				
    		throw new R01MSearchIndexerException(errorMsg);
    	}
        if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(objOid,objType,2,"El objeto continúa indexado en la Base de Datos.");
    	return false;
    }
			
/////////////////////////////////////////////////////////////////////////////////////////
//  PRIVATE METHODS
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Indexa los metaDatos específicos de una familia/tipo en la tabla de la familia (usando SQL)
	 * Si la familia no tiene tabla de metaDatos (propiedad db.pk) no se indexan
	 * @param idxDf recurso indexable cuyos metaDatos se indexan
	 * @param idxDoc documento indexable al que pertenece el recurso
	 * @param idxProc procesador de indexación
	 * @param typoStorage información de almacenamiento y tipología
	 * @throws R01MSearchIndexerException	 
	 */
	private void _execSpecificMetadataIndex(final R01MIndexableDataFile idxDf,
										    final R01MIndexableDocument idxDoc,
								            final R01KDataBaseIndexerProcessor idxProc,
								            final TypoStorageConfig typoStorage) throws R01MSearchIndexerException {				
		// Used for portal-page datafiles. It always replaces the whole family row with a delete
		// followed by an insert and never applies a metadata file filter. It returns quietly when
		// the datafile has no metadata or the family has no db.pk.
		if (idxDf.getMetaData() == null || idxDf.getMetaData().size() == 0) {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
						      .info("\t\tNO existen metaDatos especificos a indexar en una tabla particular del tipo");
			return;
		}			
		// -- metaDatos específicos de la familia / tipo			
		//     - se indexan con sentencias SQL nativas construidas a partir de las plantillas
		//     - la columna de cada metaDato se obtiene de la propiedad db.tableCol (si no la tiene el metaDato se ignora)
		//     - la columna PK (propiedad db.pk de la familia) se indexa con el OID del recurso
		if (typoStorage.familyStorage.getProperties() == null ||
		    typoStorage.familyStorage.getProperties().get("db.pk") == null) { // No existe tabla de metaDatos para esta familia
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
						      .info("No existe tabla de almacenamiento de metadatos para la familia: cluster='" + typoStorage.clusterStorageConfig.getOid() + "' " + 
						    		"familia='" + typoStorage.familyStorage.getOid() + "'");
			return;
		}
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
						  .info("\t\texisten metaDatos especificos a indexar en una tabla particular del tipo"); 
		// Eliminar todos los valores indexados anteriormente
		String familyInsertSQL = _buildFamilyInsertSQL(typoStorage,idxDoc,idxDf);
		// The insert is built here but runs only after the delete. The delete statement comes back
		// with its variables already filled, and only then is every "?" in the finished statement
		// replaced by the escaped datafile OID. Running the delete first means the insert always
		// starts with no row for that datafile.
		String familyDeleteSQL = _buildFamilyDeleteSQL(typoStorage,idxDf);
		
		// Reemplazar el parametro por el OID del datafile
		String familyDeleteSQLByDatafileOID = StringUtils.replaceString(familyDeleteSQL,
																	    "?",
																	    _escapeSQLString(idxDf.getOid()));
		// Ejecuta delete primero para eliminar todos los registros
		idxProc.execUnIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
																	 familyDeleteSQLByDatafileOID);
		// Ejecuta insert con los datos del metaDato 
		idxProc.execIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
						                                           familyInsertSQL);
	}
	
	/**
	 * Indexa la información de un objeto del modelo de contenidos (contenido completo o un documento)
	 * @param idxCont contenido indexable
	 * @param objType tipo de objeto a indexar (0=contenido,1=documento)
	 * @param metadataFileNames nombre de los ficheros de metadatos de autonomy 
	 *         (sin extensión) utilizados para filtrar los metadatos a indexar (si es null o vacío se indexan todos)
	 * @param props propiedades adicionales para indexar, como el oid del documento a indexar (objectOid)
	 * @param traceObjOid oid del objeto para la traza de indexación
	 * @throws R01MSearchIndexerException	 
	 */
	private void _execIndexContentModelObject(final String systemId,
				                              final R01MIndexableContent idxCont,
				                              final int objType,
							                  final List<String> metadataFileNames,
										      final Properties props,
										      final String traceObjOid) throws R01MSearchIndexerException {
		// A content without storage or typology is logged and traced as an error, but the method
		// returns normally, so index() does not throw for it. The later server, data store and
		// typology checks throw instead.
		if (idxCont.getStorage() == null || idxCont.getTypo() == null) {
			String errorMsg = "Se ha intentado indexar un contenido que no tiene almacenamiento o tipología!!";
			R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);
			return;
		}
		
		// ***DES-INDEXAR: si no se filtran metadatos, para evitar duplicidades primero se desindexa la información
		if (metadataFileNames == null || metadataFileNames.isEmpty()) {
			// Without a metadata filter the object is rebuilt from scratch, so its old rows are
			// removed first. Tracing is off for this step, and any failure, including an object
			// that was never indexed, is ignored. With a filter nothing is removed and only the
			// selected columns are rewritten.
			try {
		    	// For objType 1 the document OID comes from the objectOid property, not from the
		    	// content, so props must carry it.
		    	if (objType == 1) unIndex(systemId,(String)props.get("objectOid"),objType,false);
		    	else if (objType == 0) unIndex(systemId,idxCont.getOid(),objType,false);
			}catch(Exception e) {}
		}
		// Debe existir información de almacenamiento y tipología
		R01MIndexableStorageInfo storageInfo = idxCont.getStorage();
		R01MIndexableTypoInfo typoInfo = idxCont.getTypo();
		// From here on, invalid storage or typology ends indexing with an exception and an error
		// trace.
		if (storageInfo == null || storageInfo.getServer() == null || storageInfo.getDataStore() == null) {
			String errorMsg = "No se puede indexar el contenido " + idxCont.getOid() + " ya que la información de almacenamiento NO es válida (server/dataStore == null?)!";
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);
			throw new R01MSearchIndexerException(errorMsg);
		}

		if (typoInfo == null) {
			String errorMsg = "No se puede indexar el contenido " + idxCont.getOid() + " ya que la información de tipología NO es válida (cluster == null?)";			
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);
			throw new R01MSearchIndexerException(errorMsg);
		}
		
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("\t\talmacenamiento> server='" + storageInfo.getServer().getOid() + "' datastore='" + storageInfo.getDataStore().getOid() + "'") ;
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	      .info("\t\ttipología     > cluster='" + typoInfo.getCluster().getOid() + "' familia='" + typoInfo.getFamily().getOid() + "'") ;
		
		// Cargar la información del storage + tipología
		TypoStorageConfig typoStorage = new TypoStorageConfig();
		try {
			typoStorage.load(storageInfo,typoInfo);
		} catch(R01MConfigLoadException cfgLoadEx) {
			String errorMsg = "Error en la carga del storage y de la tipología:" + cfgLoadEx.getMessage();
			R01FLog.to(LOG_TYPE_ID).severe(errorMsg);
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);
			throw new R01MSearchIndexerException(errorMsg,
									             cfgLoadEx);
		}

	    // ==========================================================================================
	    // ==========================================================================================
	    // ==========================================================================================
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
			              .info("R01KDataBaseIndexer: Indexar datos del contenido/documento ............"); 
		R01KDataBaseIndexerProcessor idxProc = new R01KDataBaseIndexerProcessor();
		
		// ------ Datos a nivel de contenido (COMUNES)
		R01MClusterStorageIndependentConfig clusterStorageIndependentConfig = null;
		try {
			R01MSearchMetaDataStorageConfig searchMetaDataStorage = SEARCH_METADATA_STORAGE_CONFIG.getSearchMetaDataStorageConfig(storageInfo.getServer().getOid(), storageInfo.getDataStore().getOid());
			clusterStorageIndependentConfig = searchMetaDataStorage.getClusterStorageIndependentConfig();
			// Indexar los metaDatos existentes en el contenido que coincidan con el .idx indicado en metadataFileNames
			// (si metadataFileNames es null o vacio se indexan todos los metaDatos)
			if (metadataFileNames == null || metadataFileNames.isEmpty()) {
			    // Indexar el R01MIndexableContent 
			    idxProc.execIndexContent("contenidos",
										 idxCont);
			} else {
				// Indexar el R01MIndexableContent filtrando por el .idx
				if (clusterStorageIndependentConfig == null) {
					R01FLog.to(LOG_TYPE_ID)
						   .severe("ERROR: No se ha recogido la configuración del clusterIndependent. No se indexará el contenido: "+idxCont.getOid());
				}else {
					idxProc.execIndexContent("contenidos",
											 idxCont,
											 metadataFileNames,
											 clusterStorageIndependentConfig.getMetaDataStorageConfigs());
				}
			    
			}
		} catch(R01MConfigLoadException cfgLoadEx) {
			String errorMsg = "Error al cargar la configuración de los metadatos para el clusterIndependent";
			if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,2,errorMsg);
			throw new R01MSearchIndexerException(errorMsg,
							  				 cfgLoadEx);
		}
		


		// ------ Documentos a indexar: el documento indicado (objectOid) o todos los del contenido
		List documentsToIndex = new ArrayList();
		if (objType == 1) { // realizar la indexación de un documento concreto (no del contenido completo)
			// Type 1 indexes only the document named by objectOid. If the content has no such
			// document, getDocument yields null and the loop skips it, so only the content row is
			// written.
			documentsToIndex.add(idxCont.getDocument((String)props.get("objectOid")));
	    } else if (objType == 0) { // realizar la indexación de todos los documentos del contenido
		    // Type 0 indexes every document of the content in the iteration order of its document
		    // map.
		    documentsToIndex.addAll(idxCont.getDocuments().values());
	    }
	   	if (documentsToIndex != null && !documentsToIndex.isEmpty()) {
	   		R01MIndexableDocument idxDoc = null;
	   		Iterator docIt = documentsToIndex.iterator();
	   		while(docIt.hasNext()) {
	   			idxDoc = (R01MIndexableDocument)docIt.next();
	   			if (idxDoc == null) continue;
	   			
	   			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
						      .info("R01KDataBaseIndexer: Indexar el documento " + idxDoc.getOid());
	   			
	   			if (metadataFileNames == null || metadataFileNames.isEmpty()) {
				    // Indexar el R01MIndexableDocument 
	   				idxProc.execIndexDocument("contenidos",
											  idxCont,
    							              idxDoc.getOid());
				} else {				
					// Indexar el R01MIndexableDocument filtrando por el .idx
	   				if (clusterStorageIndependentConfig != null) {
						idxProc.execIndexDocument("contenidos",
												  idxCont,
    										      idxDoc.getOid(),
    											  metadataFileNames,
    											  clusterStorageIndependentConfig.getMetaDataStorageConfigs());
					}
	   			
				}			
				
				// A document without datafiles only gets its document row.
				if (idxDoc.getDataFiles() != null && !idxDoc.getDataFiles().isEmpty()) {
				    Iterator dfIt = idxDoc.getDataFiles().values().iterator();
				    R01MIndexableDataFile idxDf = null;
				    while(dfIt.hasNext()) {
				    	idxDf = (R01MIndexableDataFile)dfIt.next();
				    	
				    	if (DEBUG) R01FLog.to(LOG_TYPE_ID)
							      .info("R01KDataBaseIndexer: Indexar el datafile " + idxDf.getOid());
				    	
				    	if (metadataFileNames == null || metadataFileNames.isEmpty()) {
				    		// Indexar el DataFile  > IDENTIFIED
						    idxProc.execIndexDataFile("contenidos",
								                      idxCont,
				             						  idxDoc.getOid(),
				             						  idxDf.getOid());
				    	} else {
				    		// Indexar el DataFile  > IDENTIFIED  (solo si hay configuración del clusterIndependent)
				    		if (clusterStorageIndependentConfig != null) {
				    			idxProc.execIndexDataFile("contenidos",
			                                  			  idxCont,
			                              					  idxDoc.getOid(),
			                              					  idxDf.getOid());
				    		}
				    	}
					    
					    // ---------------------------------------------------------------------------
					    // T  metaDatos específicos del recurso > se indexan en una tabla concreta
					    // ---------------------------------------------------------------------------
					    if (idxDf.getMetaData()== null || idxDf.getMetaData().isEmpty()) {
					    	// A datafile without metadata has no family-specific row to write, so
					    	// the rest of this iteration is skipped.
					    	if (DEBUG) R01FLog.to(LOG_TYPE_ID)
									      .info("\t\tNO existen metaDatos especificos a indexar en una tabla particular del tipo");				
							continue;
					    }
					    						
						// ---------------------------------------------------------------------------						
						// -- metaDatos específicos de la familia / tipo						
						//     - se indexan con sentencias SQL nativas construidas a partir de las plantillas
						//     - la columna de cada metaDato se obtiene de la propiedad db.tableCol (si no la tiene el metaDato se ignora)
						//     - la columna PK (propiedad db.pk de la familia) se indexa con el OID del recurso
						// ---------------------------------------------------------------------------
						if (typoStorage.familyStorage.getProperties() == null ||
							typoStorage.familyStorage.getProperties().get("db.pk") == null) { // No existe tabla de metaDatos para esta familia
							// A family without db.pk has no specific table, so every datafile of
							// this content skips the family-specific part.
							if (DEBUG) R01FLog.to(LOG_TYPE_ID)
										      .info("No existe tabla de almacenamiento de metadatos para la familia: cluster='" + typoInfo.getCluster().getOid() + "' " + 
										    		"familia='" + typoInfo.getFamily().getOid() + "'");
							continue;
						}
						if (DEBUG) R01FLog.to(LOG_TYPE_ID)
										  .info("\t\texisten metaDatos especificos a indexar en una tabla particular del tipo"); 
						
						// Without a filter the family row is rebuilt by delete plus insert. With a
						// filter it is only updated, and a null statement means no selected column
						// had a value.
						if (metadataFileNames == null || metadataFileNames.isEmpty()) {
							String familyInsertSQL = _buildFamilyInsertSQL(typoStorage,idxDoc,idxDf);
							// Same sequence as the portal path. Every "?" in the finished delete
							// statement is replaced by the escaped datafile OID, the delete runs,
							// and then the insert writes a fresh row keyed by that OID.
							String familyDeleteSQL = _buildFamilyDeleteSQL(typoStorage,idxDf);
							
							// Reemplazar el parametro por el OID del datafile
							String familyDeleteSQLByDatafileOID = StringUtils.replaceString(familyDeleteSQL,
																						    "?",
																						    _escapeSQLString(idxDf.getOid()));
							// Ejecuta delete primero para eliminar todos los registros
							idxProc.execUnIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
																						 familyDeleteSQLByDatafileOID);
							// Ejecuta insert con los datos del metaDato 
							idxProc.execIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
							                                                           familyInsertSQL);
						} else {
							String familyUpdateSQL = _buildFamilyUpdateSQL(typoStorage,idxDoc,idxDf,metadataFileNames);
							if (familyUpdateSQL != null) {
								// El parametro ya se ha reemplazado por el OID del datafile al construir la sentencia
								String familyUpdateSQLByDatafileOID = familyUpdateSQL;
								idxProc.execIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
			                           														   familyUpdateSQLByDatafileOID);
							}
						}				
					}
				}
	   		}
	   	}
	   	
	   	// Trace index...
	    if (R01KTraceIndexHelper.TRACE_INDEX_ACTIVATED) _traceIndex(traceObjOid,objType,3,"");	    
	}
	
	/**
	 * Contruir el query SQL de inserción en la tabla especificia (de la familia): este SQL se basará en la plantilla de inserción de la familia
	 * y sustituyendo los valores de los campos / valores asociados al SQL en los que hay metadatos indexados
	 * @param typoStorage
	 * @param indexableDoc
	 * @param indexableDataFile
	 * @return
	 * @throws R01MSearchIndexerException
	 */
	private String _buildFamilyInsertSQL(final TypoStorageConfig typoStorage,
										 final R01MIndexableDocument indexableDoc,
			                             final R01MIndexableDataFile indexableDataFile) throws R01MSearchIndexerException {
		// Comporbaciones previas
		if (indexableDataFile == null || typoStorage == null) return null;
		// Returns null when the datafile or the storage configuration is null. Otherwise the
		// result always holds at least the PK column, even if no metadata qualified.
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("\t[Contrucción de sentencia de inserción en la tabla de metaDatos específicos de la familia " + typoStorage.familyStorage.getOid() + "]");
		Map<String,R01MMetaDataStorageConfig> familyCommonMetaData = typoStorage.familyStorage.getMetaDataStorageConfigs();
		Map<String,R01MMetaDataStorageConfig> typeSpecificMetaData = typoStorage.typeStorage.getMetaDataStorageConfigs();
		
	    // Reemplazo de variables
	    //  - $TABLE_NAME$ = el nombre de la tabla donde se indexa este metaDato
	    //  - $TABLE_FIELDS$ = lista de las columnas de la tabla 
	    //  - $TABLE_VALUES$ = lista de los valores para cada una de las columnas asociadas $TABLE_FIELDS$
	    //                     el orden en el que se indexan los campos coincide con el orden en el que se presentan las columnas
		StringBuffer tableFields = new StringBuffer();
		StringBuffer tableValues = new StringBuffer();
		Map<String,String> fieldNamesAndValues = new HashMap<String,String>();
		
		String pkFieldName = (String)typoStorage.familyStorage.getProperties().get("db.pk");
		if (pkFieldName == null) {
			throw new R01MSearchIndexerException("R01KDataBaseIndexer: No se ha configurado la columna PK (primaryKey) para la tabla de la familia " + typoStorage.familyStorage.getOid() + ". " +
									      "NO se indexarán los metaDatos especificos de esta familia: Revisa el fichero searchMetadataStorage.xml");	
	    }
		// En esta tabla se indexa el OID del recurso
		String pkFieldValue = "'" + _escapeSQLString(indexableDataFile.getOid()) + "'";
	    if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	    				  .info("\t\tcampo pk = oid >> " + pkFieldName + "=" + pkFieldValue) ;
		tableFields.append(pkFieldName);
		tableValues.append(pkFieldValue);		
		
		// Obtener los metaDatos anexados a este recurso indexable
		Map<String,R01MIndexableMetaData> datafileMetadata = indexableDataFile.getMetaData();
		// Rellenar los campos para la insercion 
		R01MIndexableMetaData currMetaData = null;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		String currMetaDataFieldName = null;
		String currMetaDataTypeDef = null,currMetaDataType = null,currMetaDataMaxLength = null;
		String currMetaDataValue = null;
		String debugStr = null;		
		Iterator<R01MIndexableMetaData> mdIt = datafileMetadata.values().iterator();
		while(mdIt.hasNext()) {
			currMetaData = (R01MIndexableMetaData)mdIt.next();
			debugStr= "\t\tMetaDato: " + currMetaData.getMetaDataOid() + "(" + currMetaData.getMetaDataType() + ")-" + (currMetaData.getMetaDataValue() == null ? "null" : "no null") + " > ";
			
			// Comprobar si este metaDato esta definido en la configuración de almacenamiento
			// Primero buscar entre los metaDatos de la familia
			currMetaDataStorageCfg = (R01MMetaDataStorageConfig)familyCommonMetaData.get(currMetaData.getMetaDataOid());
			if (currMetaDataStorageCfg == null) {
				// sino buscar entre los metaDatos específicos del tipo
				currMetaDataStorageCfg = (R01MMetaDataStorageConfig)typeSpecificMetaData.get(currMetaData.getMetaDataOid());
			}
			if (currMetaDataStorageCfg == null) {
				// el metaDato no existe en la configuración de almacenamiento => no se indexa no se ha definido su almacenamiento
				if (DEBUG) R01FLog.to(LOG_TYPE_ID)
							      .info(debugStr + "[WARNING] NO está definido en la configuración de almacenamiento. NO se indexa: Revisa el fichero searchMetaDataStorage.xml");
				continue;
			}
			if (!currMetaDataStorageCfg.isIndexable()) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID)
				                  .info(debugStr + "[WARNING] NO es indexable. Se ignora");		
				continue;
			}
			
			// Obtener el nombre de columna en la que indexar el metaDato
			currMetaDataFieldName = (String)currMetaDataStorageCfg.getProperties().get("db.tableCol");
			if (currMetaDataFieldName == null || StringUtils.isEmptyString(currMetaDataFieldName)) {
				// no se ha definido el nombre de columna => no se indexa
	    		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	    				          .info(debugStr + "[WARNING] NO se ha definido la propiedad db.tableCol indicando la columna en la que se guarda el metaDato. NO se indexa: Revisa el fichero searchMetaDataStorage.xml");
	    		continue;
			}
			// Obtener el tipo y el tamaño máximo del metaDato (si lo hay)
			currMetaDataTypeDef = currMetaDataStorageCfg.getDataType();
			// A type definition is a type name, optionally followed by a length in parentheses.
			// "String(255)" gives type "String" and max length "255"; "Date" gives type "Date" and
			// a null length. find() looks anywhere in the text, so the earliest match in the
			// definition is taken.
			Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
			Matcher m = p.matcher(currMetaDataTypeDef);
			boolean directiveValid = m.find();
			// groupCount() counts the groups of the pattern, not the groups that matched. It is
			// always 2 here, so this branch runs on every match, and group(2) is null when the
			// definition has no parentheses.
			if (directiveValid && m.groupCount() >= 2) {
				currMetaDataType = m.group(1);
				currMetaDataMaxLength = m.group(2);
			} else if (directiveValid && m.groupCount() == 1) {
				currMetaDataType = m.group(1);
			}
			
			// Obtener el valor del metaDato
		    currMetaDataValue = currMetaData.getMetaDataValue();
		    // Comprobar si hay valor para este metaDato
		    if (currMetaDataValue != null && !StringUtils.isEmptyString(currMetaDataValue)) {	    	
		    	// -- Preparar el valor según el tipo del metaDato: cadenas limitar la longitud del valor, las fechas pasarlas al formato nativo
		    	if (currMetaDataType.equalsIgnoreCase("String")) {
		    		// No se ha indicado la longitud máxima del string (o no es un entero) => ignorar el metaDato
	    	        if (currMetaDataMaxLength == null || !NumberUtils.isInteger(currMetaDataMaxLength)) {
	    	        	if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	  				                  .info(debugStr + "[WARNING] No se indica el tamaño máximo de la columna de la tabla de base de datos donde se indexa el metaDato o bien el valor no es un entero. NO se indexará: Revisa el fichero searchMetaDataStorage.xml");		
	    	        	continue;
	    	        }
	    	        // Truncation counts characters before quotes are doubled, so the stored text
	    	        // fits the column. With length 5, O'Brien becomes O'Bri and is written as
	    	        // 'O''Bri'.
	    	        if (currMetaDataValue.length() > Integer.parseInt(currMetaDataMaxLength)) {
	    	        	debugStr = debugStr + " -truncado- "; 
	    	        	currMetaDataValue = currMetaDataValue.substring(0,
	    	        		                                    Integer.parseInt(currMetaDataMaxLength));
	    	        }
	    	        // -- hay que duplicar cada '
		    	    currMetaDataValue = "'" + currMetaDataValue.replaceAll("'","''") + "'";
				} 
			    else if (currMetaDataType.equalsIgnoreCase("Date")) {
		    		// a través de indexableDoc.getLanguage() saber el formato de fecha de ese idioma
			       	String currMetaDateValueDateFormated = DateUtils.reformatDateString(currMetaDataValue,
														    							    DateUtils.getLanguageDateFormat(indexableDoc.getLanguage(),
														    							    							    R01MSearchEngineConstants.IDX_DATE_FORMATS),
														    							    _nativeDateFormat);
		    		currMetaDataValue = _prepareDateMetaDataToSQL(currMetaDateValueDateFormated);
			    }
		    	
		    	// Every type other than String and Date, numbers included, is sent as a quoted,
		    	// escaped string literal. Any conversion to the column type is left to the
		    	// database.
		    	if (!currMetaDataType.equalsIgnoreCase("String") && !currMetaDataType.equalsIgnoreCase("Date")) currMetaDataValue = "'" + _escapeSQLString(currMetaDataValue) + "'";
		    	// Anexar el campo / valor a la lista de campos para la sentencia INSERT
		    	tableFields.append(',');
		    	tableFields.append(currMetaDataFieldName);
		    	tableValues.append(',');
		    	tableValues.append(currMetaDataValue);
		    	fieldNamesAndValues.put(currMetaDataFieldName,
		    							currMetaDataValue);
	    		    	
	    		// -- debug
		    	debugStr = debugStr + currMetaDataFieldName + "=" + currMetaDataValue;
			    if (DEBUG) R01FLog.to(LOG_TYPE_ID)
			                      .info(debugStr);
		    } // fin if(currMetaDataValue != null && !StringUtils.isEmpty(currMetaDataValue))
		} // fin while(mdIt.hasNext())
		
		// Plantilla de inserción para los metaDatos específicos de la familia
		// - La plantilla contiene variables delimitadas por $:
		//    * $TABLE_NAME$ = nombre de la tabla: propiedad db.table de la familia
		//    * $TABLE_FIELDS$ = 'campo1,campo_2,...campo_n-1,campo_n'
		//    * $TABLE_VALUES$ = valores de los campos: cadenas entre comillas simples
		String familyInsertSQL = new String(typoStorage.familySpecificMetaDataInsertSQL);
		// The template must use TABLE_NAME, TABLE_FIELDS and TABLE_VALUES delimited by $. The
		// table name is the family's db.table property, and the field and value lists are
		// comma-separated in matching order.
		Map<String,String> varValues = new HashMap<String,String>();
		varValues.put("TABLE_NAME",
					  (String)typoStorage.familyStorage.getProperties().get("db.table"));
		varValues.put("TABLE_FIELDS",
					  tableFields.toString());
		varValues.put("TABLE_VALUES",
					  tableValues.toString());
		familyInsertSQL = StringUtils.replaceVariableValues(familyInsertSQL,
															"$",
															varValues);								  
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("\t\tSQL de inserción: " + familyInsertSQL);
		return familyInsertSQL;
	}
	
	/**
	 * Contruir el query SQL de actualización en la tabla especificia (de la familia): este SQL se basará en la plantilla de actualización
	 * Solo se incluyen los metaDatos cuya propiedad autonomy.idxFile esta en metadataFileNames
	 * @param typoStorage
	 * @param indexableDoc
	 * @param indexableDataFile
	 * @param metadataFileNames
	 * @return el SQL de actualización o null si no hay campos que actualizar
	 * @throws R01MSearchIndexerException
	 */
	private String _buildFamilyUpdateSQL(final TypoStorageConfig typoStorage,
										 final R01MIndexableDocument indexableDoc,
			                             final R01MIndexableDataFile indexableDataFile,
			                             final List<String> metadataFileNames) throws R01MSearchIndexerException {
		// Comporbaciones previas
		if (indexableDataFile == null || typoStorage == null) return null;
		// Same selection rules as the insert builder. In addition, only metadata whose
		// autonomy.idxFile is in metadataFileNames are written, and the result is null when no
		// column qualifies.
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("\t[Contrucción de sentencia de actualización en la tabla de metaDatos específicos de la familia " + typoStorage.familyStorage.getOid() + "]");
		Map<String,R01MMetaDataStorageConfig> familyCommonMetaData = typoStorage.familyStorage.getMetaDataStorageConfigs();
		Map<String,R01MMetaDataStorageConfig> typeSpecificMetaData = typoStorage.typeStorage.getMetaDataStorageConfigs();
		
		// $TABLE_FIELDS_VALUES$ = 'campo1=valor1,campo2=valor2,..,campo-n=valor-n'
		StringBuffer tableFieldValues = new StringBuffer();
		
		// Obtener los metaDatos anexados a este recurso indexable
		Map<String,R01MIndexableMetaData> datafileMetadata = indexableDataFile.getMetaData();
		// Rellenar los campos para la actualización 
		R01MIndexableMetaData currMetaData = null;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		String currMetaDataFieldName = null;
		String currMetaDataTypeDef = null,currMetaDataType = null,currMetaDataMaxLength = null;
		String currMetaDataValue = null;
		String currMetadataIDXType = null;
		String debugStr = null;		
		Iterator<R01MIndexableMetaData> mdIt = datafileMetadata.values().iterator();
		
		while(mdIt.hasNext()) {
			currMetaData = (R01MIndexableMetaData)mdIt.next();
			debugStr= "\t\tMetaDato: " + currMetaData.getMetaDataOid() + "(" + currMetaData.getMetaDataType() + ")-" + (currMetaData.getMetaDataValue() == null ? "null" : "no null") + " > ";
			
			// Comprobar si este metaDato esta definido en la configuración de almacenamiento
			// Primero buscar entre los metaDatos de la familia
			currMetaDataStorageCfg = (R01MMetaDataStorageConfig)familyCommonMetaData.get(currMetaData.getMetaDataOid());
			if (currMetaDataStorageCfg == null) {
				// sino buscar entre los metaDatos específicos del tipo
				currMetaDataStorageCfg = (R01MMetaDataStorageConfig)typeSpecificMetaData.get(currMetaData.getMetaDataOid());
			}
			if (currMetaDataStorageCfg == null) {
				// el metaDato no existe en la configuración de almacenamiento => no se indexa no se ha definido su almacenamiento
				if (DEBUG) R01FLog.to(LOG_TYPE_ID)
							      .info(debugStr + "[WARNING] NO está definido en la configuración de almacenamiento. NO se indexa: Revisa el fichero searchMetaDataStorage.xml");
				continue;
			}
			if (!currMetaDataStorageCfg.isIndexable()) {
				if (DEBUG) R01FLog.to(LOG_TYPE_ID)
				                  .info(debugStr + "[WARNING] NO es indexable. Se ignora");		
				continue;
			}
			
			// Obtener el nombre de columna en la que indexar el metaDato
			currMetaDataFieldName = (String)currMetaDataStorageCfg.getProperties().get("db.tableCol");
			if (currMetaDataFieldName == null || StringUtils.isEmptyString(currMetaDataFieldName)) {
				// no se ha definido el nombre de columna => no se indexa
	    		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	    				          .info(debugStr + "[WARNING] NO se ha definido la propiedad db.tableCol indicando la columna en la que se guarda el metaDato. NO se indexa: Revisa el fichero searchMetaDataStorage.xml");
	    		continue;
			}
			
			// Comprobar que el fichero de metadatos del metaDato (propiedad autonomy.idxFile) se encuentre dentro de la lista a indexar
			currMetadataIDXType = (String)currMetaDataStorageCfg.getProperties().get("autonomy.idxFile");
			// With a null or empty filter nothing qualifies and the method returns null. The
			// caller uses this builder only when a filter is given.
			if (metadataFileNames == null || metadataFileNames.isEmpty() || !metadataFileNames.contains(currMetadataIDXType)) continue;
			
			// Obtener el tipo y el tamaño máximo del metaDato (si lo hay)
			currMetaDataTypeDef = currMetaDataStorageCfg.getDataType();
			// Same type definition rule as the insert builder: "String(255)" gives type "String"
			// and length "255", and a name without parentheses leaves the length null.
			Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
			Matcher m = p.matcher(currMetaDataTypeDef);
			boolean directiveValid = m.find();
			// groupCount() is a property of the pattern and is always 2 here, so this branch takes
			// every match, with a null length when no parentheses follow the name.
			if (directiveValid && m.groupCount() >= 2) {
				currMetaDataType = m.group(1);
				currMetaDataMaxLength = m.group(2);
			} else if (directiveValid && m.groupCount() == 1) {
				currMetaDataType = m.group(1);
			}
			
			// Obtener el valor del metaDato
		    currMetaDataValue = currMetaData.getMetaDataValue();
		    // Comprobar si hay valor para este metaDato
		    if (currMetaDataValue == null || StringUtils.isEmptyString(currMetaDataValue)) continue;
		    	
		    // -- Preparar el valor según el tipo del metaDato: cadenas limitar la longitud del valor, las fechas pasarlas al formato nativo
		    if (currMetaDataType.equalsIgnoreCase("String")) {
		    	// No se ha indicado la longitud máxima del string (o no es un entero) => ignorar el metaDato
	    	    if (currMetaDataMaxLength == null || !NumberUtils.isInteger(currMetaDataMaxLength)) {
	    	       	if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	  				                 .info(debugStr + "[WARNING] No se indica el tamaño máximo de la columna de la tabla de base de datos donde se indexa el metaDato o bien el valor no es un entero. NO se indexará: Revisa el fichero searchMetaDataStorage.xml");		
	    	      	continue;
	    	    }
	    	    // Same truncation as the insert: the length limit applies to the raw value, and
	    	    // the quote doubling below only affects the SQL literal, not what is stored.
	    	    if (currMetaDataValue.length() > Integer.parseInt(currMetaDataMaxLength)) {
	    	       	debugStr = debugStr + " -truncado- "; 
	    	       	currMetaDataValue = currMetaDataValue.substring(0,
	    	       		                                    Integer.parseInt(currMetaDataMaxLength));
	    	    }
	    	    // -- hay que duplicar cada '
		    	currMetaDataValue = "'" + currMetaDataValue.replaceAll("'","''") + "'";
			} 
			else if (currMetaDataType.equalsIgnoreCase("Date")) {
		    	// a través de indexableDoc.getLanguage() saber el formato de fecha de ese idioma
			    String currMetaDateValueDateFormated = DateUtils.reformatDateString(currMetaDataValue,
														    						    DateUtils.getLanguageDateFormat(indexableDoc.getLanguage(),
														    						    								R01MSearchEngineConstants.IDX_DATE_FORMATS),
														    						    _nativeDateFormat);
			    currMetaDataValue = _prepareDateMetaDataToSQL(currMetaDateValueDateFormated);
			}
		    	
		    // As in the insert, every type other than String and Date becomes a quoted, escaped
		    // string literal.
		    if (!currMetaDataType.equalsIgnoreCase("String") && !currMetaDataType.equalsIgnoreCase("Date")) currMetaDataValue = "'" + _escapeSQLString(currMetaDataValue) + "'";
		    // Anexar el campo / valor a la lista de campos para la sentencia UPDATE
		    if (tableFieldValues.length() > 0) tableFieldValues.append(',');
		    tableFieldValues.append(currMetaDataFieldName);
		    tableFieldValues.append('=');
		    tableFieldValues.append(currMetaDataValue);
	    		    	
	    	// -- debug
		    debugStr = debugStr + currMetaDataFieldName + "=" + currMetaDataValue;
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
			                  .info(debugStr);
		    
		} // fin while(mdIt.hasNext())
		
		// Plantilla de actualización para los metaDatos específicos de la familia
		// - La plantilla contiene variables delimitadas por $:
		//    * $TABLE_NAME$ = nombre de la tabla: propiedad db.table de la familia
		//    * $TABLE_FIELDS_VALUES$ = 'campo1=valor1,campo2=valor2,..,campo-n=valor-n'
		//    * $PK_FIELD$ = nombre de la columna PK (propiedad db.pk de la familia)
		//    * $PK_FIELD_VALUE$ = valor del PK para el recurso actual	--> con comillas simples xq es una cadena
		String familyUpdateSQL = null;
		// The "?" in the update template is replaced by the escaped datafile OID before the $...$
		// variables are filled. Because of this order, a question mark inside a metadata value or
		// a column list is never touched. Keep the order if the template changes.
		if (tableFieldValues != null && tableFieldValues.length() > 0) {
			// Reemplazar el parametro por el OID del datafile en la plantilla (antes de incluir los valores)
			familyUpdateSQL = StringUtils.replaceString(new String(typoStorage.familySpecificMetaDataUpdateSQL),
														"?",
														_escapeSQLString(indexableDataFile.getOid()));
			Map<String,String> varValues = new HashMap<String,String>();
			String pkFieldName = (String)typoStorage.familyStorage.getProperties().get("db.pk");
			if (pkFieldName == null) {
				throw new R01MSearchIndexerException("R01KDataBaseIndexer: No se ha configurado la columna PK (primaryKey) para la tabla de la familia " + typoStorage.familyStorage.getOid() + ". " +
										      "NO se indexarán los metaDatos especificos de esta familia: Revisa el fichero searchMetadataStorage.xml");	
		    }
			// En esta tabla se indexa el OID del recurso
			String pkFieldValue = "'" + _escapeSQLString(indexableDataFile.getOid()) + "'";
	        if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	    				  .info("\t\tcampo pk = oid >> " + pkFieldName + "=" + pkFieldValue) ;
	        // The update template must use TABLE_NAME, TABLE_FIELDS_VALUES, PK_FIELD and
	        // PK_FIELD_VALUE. The PK value is the escaped, quoted datafile OID.
	        varValues.put("TABLE_NAME",
					  	 (String)typoStorage.familyStorage.getProperties().get("db.table"));
			varValues.put("TABLE_FIELDS_VALUES",
						   tableFieldValues.toString());
			varValues.put("PK_FIELD",
						  pkFieldName);
			varValues.put("PK_FIELD_VALUE",
						  pkFieldValue);
			familyUpdateSQL = StringUtils.replaceVariableValues(familyUpdateSQL,
																"$",
																varValues);								  
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
						      .info("\t\tSQL de inserción: " + familyUpdateSQL);
		}
		return familyUpdateSQL;
	}

	/**
	 * Contruir el query SQL de borrado en la tabla especificia (de la familia): este SQL se basará en la plantilla de borrado de la familia
	 * @param typoStorage
	 * @param indexableDataFile
	 * @return
	 * @throws R01MSearchIndexerException
	 */
	private String _buildFamilyDeleteSQL(final TypoStorageConfig typoStorage,
											    final R01MIndexableDataFile indexableDataFile) throws R01MSearchIndexerException {
		// Comporbaciones previas
		if (indexableDataFile == null || typoStorage == null) return null;
		// Returns null when either argument is null; otherwise the template is filled with the
		// family table, the PK column and the datafile OID.
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("\t[Contrucción de sentencia de borrado en la tabla de metaDatos específicos de la familia " + typoStorage.familyStorage.getOid() + "]");

		String pkFieldName = (String)typoStorage.familyStorage.getProperties().get("db.pk");
		if (pkFieldName == null) {
			throw new R01MSearchIndexerException("R01KDataBaseIndexer: No se ha configurado la columna PK (primaryKey) para la tabla de la familia " + typoStorage.familyStorage.getOid() + 
										  "NO se indexará información relativa a este metaDato: Revisa el fichero searchMetadataStorage.xml");	
	    }
		// En esta tabla se indexa el OID del recurso
		String pkFieldValue = "'" + indexableDataFile.getOid() + "'";
	    if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	    				  .info("\t\tcampo pk = oid >> " + pkFieldName + "=" + pkFieldValue) ;
		
		// Plantilla de borrado para los metaDatos específicos de la familia
		// - La plantilla contiene variables delimitadas por $:
		//    * $TABLE_NAME$ = nombre de la tabla: propiedad db.table de la familia
		//    * $PK_FIELD$ = nombre de la columna PK (propiedad db.pk de la familia)
		//    * $PK_FIELD_VALUE$ = valor del PK para el recurso actual	--> con comillas simples xq es una cadena
		String familyDeleteSQL = new String(typoStorage.familySpecificMetaDataDeleteSQL);
		Map<String,String> varValues = new HashMap<String,String>();
		varValues.put("TABLE_NAME",
					  (String)typoStorage.familyStorage.getProperties().get("db.table"));
		varValues.put("PK_FIELD",
					  pkFieldName);
		varValues.put("PK_FIELD_VALUE",
					  "'" + _escapeSQLString(indexableDataFile.getOid()) + "'");
		familyDeleteSQL = StringUtils.replaceVariableValues(familyDeleteSQL,
															"$",
															varValues);								  
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
					      .info("\t\tSQL de borrado: " + familyDeleteSQL);
		return familyDeleteSQL;
	}
	
	/**
	 * Indexa la información de una página del portal
	 * @param idxPage página del portal indexable
	 * @param metadataFileNames nombre de los ficheros de metadatos de autonomy 
	 *         (sin extensión) utilizados para filtrar los metadatos a indexar (si es null o vacío se indexan todos)
	 * @throws R01MSearchIndexerException	 
	 */
	private void _execIndexPortalPage(final String systemId, 
			                          final R01MIndexablePortalPage idxPage,
									  final List<String> metadataFileNames) throws R01MSearchIndexerException {
		// Missing storage or typology is logged, and the method returns normally without indexing
		// anything.
		if (idxPage.getStorage() == null || idxPage.getTypo() == null) {
			R01FLog.to(LOG_TYPE_ID).severe("Se ha intentado indexar una pagina de portal que no tiene almacenamiento o tipología!!");
			return;
		}
		// *** DES-INDEXAR: para evitar duplicidades de información primero se desindexa la página
		try {
	    	// The page is always unindexed first, with or without a metadata filter. Any failure
	    	// is ignored because a new page has nothing to remove.
	    	unIndex(systemId, idxPage.getOid(), 4, false);
		} catch(Exception e) {
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
						      .info("R01KDataBaseIndexer: No se ha desindexado la página del portal " + (String)idxPage.getOid() + " Este comportamiento es normal si la página es nueva");
		}
		
		// ==========================================================================================
	    // ==========================================================================================
	    // ==========================================================================================
		R01KDataBaseIndexerProcessor idxProc = new R01KDataBaseIndexerProcessor();
		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
			              .info("R01KDataBaseIndexer: Indexar datos del contenido"); 
	    
	    // Indexar el R01MIndexablePortalPage 
		R01MClusterStorageIndependentConfig clusterStorageIndependentConfig = null;
		if (metadataFileNames == null || metadataFileNames.isEmpty()) {
			idxProc.execIndexContent("portales",
							 		 idxPage);
		} else {
			// Obtener el cluster Independent para filtrar por las propiedades autonomy.idxFile
			R01MIndexableStorageInfo storageInfo = idxPage.getStorage();
			try {
				R01MSearchMetaDataStorageConfig searchMetaDataStorage = SEARCH_METADATA_STORAGE_CONFIG.getSearchMetaDataStorageConfig(storageInfo.getServer().getOid(), storageInfo.getDataStore().getOid());
				clusterStorageIndependentConfig = searchMetaDataStorage.getClusterStorageIndependentConfig();
				// A missing clusterIndependent configuration under a filter skips the page row and
				// the language versions with only a severe log. Datafiles are still indexed.
				if (clusterStorageIndependentConfig == null) {
					R01FLog.to(LOG_TYPE_ID)
						   .severe("ERROR: No se ha recogido la configuración del clusterIndependent. No se indexará la página: "+(String)idxPage.getOid());
				}else {
				    // Indexar el R01MIndexablePortalPage filtrando por el .idx
					idxProc.execIndexContent("portales",
						    				 idxPage,
						    				 metadataFileNames,
						    				 clusterStorageIndependentConfig.getMetaDataStorageConfigs());
				}
			} catch(R01MConfigLoadException cfgLoadEx) {
				throw new R01MSearchIndexerException("Error al cargar la configuración de los metadatos para el clusterIndependent",
								              cfgLoadEx);
			}
			
		}

	    // ==========================================================================================
	    // ==========================================================================================
	    // ==========================================================================================
	    // -- Cada versión idiomática de la página del portal
	    if (idxPage.getLangPages() != null) {
	    	// Cargar la información de almacenamiento + tipología
	    	TypoStorageConfig typoStorage = new TypoStorageConfig();
	    	R01MIndexableStorageInfo storageInfo = idxPage.getStorage();
			R01MIndexableTypoInfo typoInfo = idxPage.getTypo();
			// These checks and the configuration load run only when the page has language
			// versions.
			if (storageInfo == null || storageInfo.getServer() == null || storageInfo.getDataStore() == null) {
				throw new R01MSearchIndexerException("No se puede indexar la pagina " + (String)idxPage.getOid() + " ya que la información de almacenamiento NO es válida (server/dataStore == null?)!");				
			}
			if (typoInfo == null) {
				throw new R01MSearchIndexerException("No se puede indexar la pagina " + (String)idxPage.getOid() + " ya que la información de tipología NO es válida (cluster == null?)");
			}
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
							  .info("\t\talmacenamiento> server='" + storageInfo.getServer().getOid() + "' datastore='" + storageInfo.getDataStore().getOid() + "'") ;
			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
		      				  .info("\t\ttipología     > cluster='" + typoInfo.getCluster().getOid() + "' familia='" + typoInfo.getFamily().getOid() + "'") ;
			try {
				typoStorage.load(storageInfo,
								 typoInfo);
			} catch(R01MConfigLoadException cfgLoadEx) {
				R01FLog.to(LOG_TYPE_ID).severe("Error en la carga del storage y de la tipología:" + cfgLoadEx.getMessage());
				throw new R01MSearchIndexerException("Error en la carga del storage y de la tipología:" + cfgLoadEx.getMessage(),
												     cfgLoadEx);
			}
				
	    	// Todos los idiomas de la página
	    	Iterator langPageIt = idxPage.getLangPages().values().iterator();
	    	R01MIndexablePortalLangPage idxLangPage = null;
	    	while(langPageIt.hasNext()) {
	    		idxLangPage = (R01MIndexablePortalLangPage)langPageIt.next();
	    		
	    		if (DEBUG) R01FLog.to(LOG_TYPE_ID)
	    				          .info("R01KDataBaseIndexer: Indexar la version " + (String)idxLangPage.getOid() + " de la pagina " + (String)idxPage.getOid());

	    		if (metadataFileNames == null || metadataFileNames.isEmpty()) {
				    // Indexar el R01MIndexablePortalLangPage 
	    			idxProc.execIndexDocument("portales",
											  idxPage,
											  idxLangPage.getOid());
				} else if (clusterStorageIndependentConfig != null) {
					// Indexar el R01MIndexablePortalLangPage filtrando por el .idx
					idxProc.execIndexDocument("portales",
											  idxPage,
    										  idxLangPage.getOid(),
											  metadataFileNames,
											  clusterStorageIndependentConfig.getMetaDataStorageConfigs());
				}
	    		
	    		// --- Indexar los datafiles asociados
	    		if (idxLangPage.getDataFiles() != null) {
		    		Iterator dataFileIt = idxLangPage.getDataFiles().values().iterator();
		    		R01MIndexableDataFile idxDf = null;
		    		while(dataFileIt.hasNext()) {
		    			// Datafiles are never filtered by metadata file. They are written to
		    			// "contenidos", while the page and its language versions go to "portales",
		    			// and their family-specific metadata are always deleted and reinserted.
		    			idxDf = (R01MIndexableDataFile)dataFileIt.next();
		    			
		    			if (DEBUG) R01FLog.to(LOG_TYPE_ID)
		    				              .info("R01KDataBaseIndexer: Indexar el datafile " + idxDf.getOid());
		    			
		    			// Los datafiles NO se indexan filtrandolos por metaDatos
		    			// Indexar el DataFile  > IDENTIFIED
		    			idxProc.execIndexDataFile("contenidos",
		                         			      idxPage,
		                         			      idxLangPage.getOid(),
		                         			      idxDf.getOid());
		    		
			    		// -- metaDatos específicos del recurso > se indexan en una tabla concreta
			    		_execSpecificMetadataIndex(idxDf,
			    				                   idxLangPage,
			    				                   idxProc,
			    				                   typoStorage);
		    		} 
	    		} 
	    	}
	    } 
	}
	
	/**
	 * Prepara una fecha (en formato nativo) para incluirla en una sentencia SQL
	 * Por defecto se envuelve en TO_DATE('$DATEVALUE$','$NATIVE_DATE_FORMAT$'), pero la sentencia
	 * se puede personalizar con la propiedad dbInsertDateConvertSentence
	 * @param dateStr fecha en formato nativo
	 * @return la sentencia de conversión de fecha
	 */
	private String _prepareDateMetaDataToSQL (final String dateStr){
		// The value is escaped before it is placed inside the quotes of the conversion sentence.
		String outDate = _escapeSQLString(new String(dateStr));

		// With the default sentence and format dd/MM/yyyy, a value v becomes
		// TO_DATE('v','dd/MM/yyyy'). A custom dbInsertDateConvertSentence must contain both
		// placeholders and its own quotes, because the result is inserted without further quoting.
		String dbDateConvSentence = (getProperties() != null && 
									 getProperties().get("dbInsertDateConvertSentence") != null  ? 
 									  (String)getProperties().get("dbInsertDateConvertSentence") : 
 								      "TO_DATE('$DATEVALUE$','$NATIVE_DATE_FORMAT$')");
		// The format is substituted first and the value second, so text coming from the value is
		// never scanned for the format placeholder.
		dbDateConvSentence = StringUtils.replaceString(dbDateConvSentence,
													   "$NATIVE_DATE_FORMAT$",
													   getNativeDateFormat());
		outDate = StringUtils.replaceString(dbDateConvSentence,
											"$DATEVALUE$",
											outDate);
		return outDate;
	}
	
	/**
	 * Duplica las comillas simples de un valor para incluirlo en un literal de cadena SQL
	 * @param str valor
	 * @return el valor con las comillas simples duplicadas
	 */
	private static String _escapeSQLString(final String str) {
		// Only single quotes are doubled, so it'd becomes it''d; null stays null.
		return str != null ? str.replaceAll("'","''") : null;
	}
		
/////////////////////////////////////////////////////////////////////////////////////////	
// PRIVATE CLASSES
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Almacena la información de configuración de un almacenamiento particular y una tipología particular
	 */
	private class TypoStorageConfig {
		/**
		 * One instance per indexing call, filled only by load(); the fields stay null until load()
		 * reaches them.
		 */
		R01MClusterStorageConfig clusterStorageConfig = null;
		transient R01MFamilyStorageConfig familyStorage = null;
		transient R01MTypeStorageConfig typeStorage = null;
		transient String familySpecificMetaDataInsertSQL = null;
		transient String familySpecificMetaDataUpdateSQL = null;
		transient String familySpecificMetaDataDeleteSQL = null;
		
		// Constructor
		TypoStorageConfig() {}
		
		/**
		 * Carga la información de configuración de contenidos/documentos/recursos para un almacenamiento particular y una tipología particular
		 * @param storageInfo información de almacenamiento del objeto indexable
		 * @param typoInfo información de tipología del objeto indexable
		 * @throws R01MConfigLoadException
		 */
		void load(final R01MIndexableStorageInfo storageInfo,
				  final R01MIndexableTypoInfo typoInfo) throws R01MConfigLoadException {
			// Buscar el almacenamiento y la tipología del documento
			R01MSearchMetaDataStorageConfig searchMetaDataStorage = SEARCH_METADATA_STORAGE_CONFIG.getSearchMetaDataStorageConfig(storageInfo.getServer().getOid(),
																																  storageInfo.getDataStore().getOid());
					
			// Lookup order is cluster, family, type, then the three SQL templates, and each
			// missing piece throws. Fields set before a failure keep their values.
			R01MClusterStorageConfig clusterStorage = (R01MClusterStorageConfig)searchMetaDataStorage.getClustersStorageConfig()
					                                                                                 .get(typoInfo.getCluster().getOid());
			if (clusterStorage == null) throw new R01MConfigLoadException("Error al indexar: No se encuentra información de configuración de almacenamiento de metadatos para contenidos del cluster '" + typoInfo.getCluster().getOid() + ". " +
					                                                      "Revisa el fichero searchMetaDataStorage.xml");
			clusterStorageConfig = clusterStorage;
			familyStorage = (R01MFamilyStorageConfig)clusterStorage.getFamiliesStorageConfigs()
			                                                       .get(typoInfo.getFamily().getOid());
			if (familyStorage == null) throw new R01MConfigLoadException("Error al indexar: No se encuentra información de configuración de almacenamiento de metadatos para contenidos de la familia " + typoInfo.getFamily().getOid() + " en el cluster " + typoInfo.getCluster().getOid() + ". " +
																	  "Revisa el fichero searchMetaDataStorage.xml");
			typeStorage = (R01MTypeStorageConfig)familyStorage.getTypesStorageConfigs()
					                                          .get(typoInfo.getType().getOid());
	        if (typeStorage == null) throw new R01MConfigLoadException("Error al indexar: No se encuentra la información de configuración de almacenamiento de metadatos para el tipo " + typoInfo.getType().getOid() + " de la familia " + typoInfo.getFamily().getOid() +
							                                          " en el cluster " + typoInfo.getCluster().getOid() + ". " +
	                                                                  "Revisa el fichero searchMetadataStorage.xml");
	        // The templates come from the storage-level properties, so every family of that server
	        // and data store shares them.
	        familySpecificMetaDataInsertSQL = (String)searchMetaDataStorage.getProperties()
	        															   .get("db.specificFamilyMetaDataInsertSQL");
	        if (familySpecificMetaDataInsertSQL == null) throw new R01MConfigLoadException("Error al indexar: No se encuentra la plantilla de SQL de inserción de metaDatos específicos de una familia. " +
	        																		  "Revisa el fichero searchMetaDataStorage.xml");
	        familySpecificMetaDataUpdateSQL = (String)searchMetaDataStorage.getProperties()
						   													       .get("db.specificFamilyMetaDataUpdateSQL");
	        if (familySpecificMetaDataUpdateSQL == null) throw new R01MConfigLoadException("Error al indexar: No se encuentra la plantilla de SQL de actualización de metaDatos específicos de una familia. " +
											  		    								   "Revisa el fichero searchMetaDataStorage.xml");
	    	familySpecificMetaDataDeleteSQL  = (String)searchMetaDataStorage.getProperties()
																			.get("db.specificFamilyMetaDataDeleteSQL");
	        if (familySpecificMetaDataDeleteSQL == null) throw new R01MConfigLoadException("Error al indexar: No se encuentra la plantilla de SQL de borrado de metaDatos específicos de una familia. " +
																			   "Revisa el fichero searchMetaDataStorage.xml");
		}
	}

/////////////////////////////////////////////////////////////////////////////////////////	
// AUXIL
/////////////////////////////////////////////////////////////////////////////////////////
	  /**
	   * Añade en la traza de indexación el resultado correspondiente
	   * Para un contenido (tipo 0) se traza cada uno de sus documentos
	   * @param objOid OID del objeto de indexación
	   * @param objType tipo de objeto (0=contenido,1=documento,4=pagina de portal)
	   * @param action acción (1=inicio, 2=fin con error, 3=fin ok, 4=comprobación ok)
	   * @param errorMsg mensaje de error si la indexación devuelve error
	   */
	  private void _traceIndex(String objOid,
							      int objType,
							      int action,
							      String errorMsg) {
		// Types 1 and 4 trace the given OID directly. Actions are 1 start, 2 error, 3 end ok and 4
		// check ok; any other action is ignored.
		switch(objType) {
		  case 1:
		  case 4:
			  switch(action) {
			  	case 1:
			  		R01KTraceIndexHelper.execDatabaseTraceIndexInit(objOid);
			  		break;
			  	case 2:
			  		R01KTraceIndexHelper.execDatabaseTraceIndexEndErr(objOid,errorMsg);
			  		break;
			  	case 3:
			  		R01KTraceIndexHelper.execDatabaseTraceIndexEnd(objOid);
			  		break;
			  	case 4:
			  		R01KTraceIndexHelper.execDatabaseCheckIndexOK(objOid);			  		
			  		break;
		        default:
			        // nothing do to!!	  
			        break;
			  }
			  break;
		  case 0:
			  try {
				// Type 0 loads the content through the content-model API and writes the action for
				// each of its document OIDs. A content without documents traces nothing, and any
				// failure is printed and swallowed so tracing never interrupts indexing.
				R01MContent theContent = R01MClientFactory.getContentModelAPI(R01MAuthManager.createMasterSystemUserContext())
		  											                      .loadContent(objOid);
				if (theContent.getDocuments() != null && !theContent.getDocuments().isEmpty()) {
					Iterator<String> docsOid = theContent.getDocuments().keySet().iterator();
					String documentOid = null;
					while(docsOid.hasNext()) {
						documentOid = docsOid.next();
						  switch(action) {
						  	case 1:
						  		R01KTraceIndexHelper.execDatabaseTraceIndexInit(documentOid);
						  		break;
						  	case 2:
						  		R01KTraceIndexHelper.execDatabaseTraceIndexEndErr(documentOid,errorMsg);
						  		break;
						  	case 3:
						  		R01KTraceIndexHelper.execDatabaseTraceIndexEnd(documentOid);
						  		break;
						  	case 4:
						  		R01KTraceIndexHelper.execDatabaseCheckIndexOK(documentOid);			  		
						  		break;
						  	default:
						  		break;
						  	}
					}
				}
			  } catch (Exception e) {
				 e.printStackTrace(System.err);
			  } 
			  break;
		  default:
			  // nothing to do!!
	      }
	}


}
