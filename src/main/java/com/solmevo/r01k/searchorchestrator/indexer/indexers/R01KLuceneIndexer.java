/*
 * Writes deletion requests for a Lucene index as files and otherwise hands indexing to the
 * Autonomy indexer it extends. Both index overloads accept only object type 0: they first request
 * a deletion of the object's oid, ignoring any failure, then call the parent index with the same
 * arguments. Each unIndex for type 0 writes a file named lucene-<millis>.del, holding only the
 * oid, into the monitorFilePath directory taken from the properties held in this class. Timestamps
 * come from one static, synchronized source shared by every instance, so these deletion file names
 * stay distinct.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;

import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Indexador de la R01K Search Engine para contenidos R01M usando Lucene
 */
public class R01KLuceneIndexer extends R01KAutonomyIndexer {


/* Indicador de depuracion */
static boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue()!=Level.OFF.intValue();
	/**
	 * Kept alongside the parent's copy because unIndex reads monitorFilePath from here; it stays
	 * null until setProperties runs, and until then unIndex throws.
	 */
	private Properties _props  =null;
	public R01KLuceneIndexer() {
		super();
	}

	/**
	 * Constructor con propiedades de configuracion
	 * @param props
	 */
	public R01KLuceneIndexer(Properties props) {
		// Goes through this class's setProperties so _props is kept as well.
		this();
		setProperties(props);
	}
	@Override
	public void setProperties(Properties props) {
		// getProperties answers from the parent's copy while unIndex uses this class's field, so
		// both must be set here.
		super.setProperties(props);
		_props = props;
	}
	@Override
	public Properties getProperties() {
		return super.getProperties();
	}
	/**
	 * Last millisecond value handed out for a deletion file name, shared by all instances.
	 */
	private static long _lastDelStamp = 0;
	/**
	 * Spins until the clock passes the last stamp, so each call gets a strictly larger value: with
	 * last 1000 and the clock at 1000 it yields until 1001, then stores and returns 1001;
	 * synchronization keeps two threads from getting the same value.
	 */
	private static synchronized long _nextDelStamp() {
		long now;
		while ((now = System.currentTimeMillis()) <= _lastDelStamp) Thread.yield();	// waits for the next millisecond
		return _lastDelStamp = now;
	}

	/* ****************************************************************************************************************
	 * INDEXACION
	 * ****************************************************************************************************************/
	/**
	 * Indexa un objeto indexable (solo contenidos, tipo 0)
	 * @param idxObj
	 * @throws R01MSearchIndexerException
	 */
	public void index(final String systemId,
					  final R01MBaseIndexableObject idxObj,final int objType)  throws R01MSearchIndexerException {
			if(objType==0){
				// borrado anterior
				try{unIndex(systemId,idxObj.getOid(),0);}catch(Exception  dbExc){}
				// No file names and no extra parameters are passed to the parent.
				super.index(systemId,
						    idxObj,
						    objType,
						    null,null);
			}else
				throw new R01MSearchIndexerException("El tipo de objeto " + Integer.toString(objType) + " NO es valido para su indexacion en BD");
	}
	public void index(final String systemId,
			  final R01MBaseIndexableObject idxObj,final int objType,List<String> metadataFileNames)  throws R01MSearchIndexerException {
		if(objType==0){
		// borrado anterior
			try{unIndex(systemId,idxObj.getOid(),0);}catch(Exception  dbExc){}

			super.index(systemId,
						   idxObj,
						   objType,
						   metadataFileNames,null);
		}else
			throw new R01MSearchIndexerException("El tipo de objeto " + Integer.toString(objType) + " NO es valido para su indexacion en BD");

	}
	/**
	 * Any object type other than 0 returns without writing anything.
	 */
	public void unIndex(final String systemId,
						final String objOid,final int objectType) throws R01MSearchIndexerException {
		if(objectType==0){
			if(_props==null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
			String deleteFilePath=_props.getProperty("monitorFilePath");
			if(deleteFilePath==null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
			// The name uses the millisecond time, waiting for the next millisecond after the last
			// deletion, so two deletions never write to the same file name.
			String fileName = deleteFilePath + "lucene-"+ Long.toString(_nextDelStamp()) + ".del";
			R01FLog.to("r01k.index").info("Escribiendo fichero de borrado para lucene en el fichero: "+fileName);
	        try {
	            // The file holds just the oid, with no line ending.
	            StringUtils.saveToFile(fileName,
	            		objOid);
	        } catch(IOException ioEx) {
	            // Printed and then rethrown as an indexer exception naming the file, so callers
	            // see the failure.
	            ioEx.printStackTrace(System.out);
	            throw new R01MSearchIndexerException("NO se ha podido escribir el fichero de borrado para lucene: "+fileName);
	        }
		}
	}
	/**
	 * Same as the three-argument form; traceIndex is not used.
	 */
	public void unIndex(final String systemId,
						final String objOid,final int objectType,final boolean traceIndex) throws R01MSearchIndexerException {
		if(objectType==0){
			if(_props==null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
			String deleteFilePath=_props.getProperty("monitorFilePath");
			if(deleteFilePath==null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
			// Same stamp source as the three-argument form, so names from both overloads never
			// collide.
			String fileName = deleteFilePath + "lucene-"+ Long.toString(_nextDelStamp()) + ".del";
			R01FLog.to("r01k.index").info("Escribiendo fichero de borrado para lucene en el fichero: "+fileName);
	        try {
	            StringUtils.saveToFile(fileName,
	            		objOid);
	        } catch(IOException ioEx) {
	            ioEx.printStackTrace(System.out);
	            throw new R01MSearchIndexerException("NO se ha podido escribir el fichero de borrado para lucene: "+fileName);
	        }
		}
	}
}
