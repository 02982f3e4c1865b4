package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Implementacion InFileSystem del R01KIDXProcessor que sera utilizado por lucene
 * R01KIDXProcessor interface that must be implemented by classes that make a rawData fetching (Files or Databases) in order to obtain the
 * correct indexación data (consistent on key/value pairs) for a R01MIndexableObject. This class will be used for relation between a real object
 * (file, object in DB, etc) and a R01MIndexableObject
 */
public class R01KLuceneIDXProcessorFileSystemImpl implements R01KIDXProcessor {


	/** propiedades del idxProc inicializadas por systemConfig del indexador.
	 *
	 */
	private transient Properties _props;
	/**
	 * Shared by every instance and incremented without synchronization; appended after the
	 * millisecond timestamp so two files written in the same millisecond still get distinct names.
	 */
	private static long contadorFichero=0;
	public R01KLuceneIDXProcessorFileSystemImpl() {
		super();
	}
	@Override
	public void setProperties(Properties props) {
		_props = props;
	}
	@Override
	public Properties getProperties() {
		return null;
	}
	/**
	 * Loads raw data for indexación.
	 * @param idxCont the indexable content
	 * @param idxDoc the indexable document
	 * @param indexFileNames the file names containing the raw data
	 * @param includeIndexFileName whether the index file name is included
	 * @return always null
	 */
	@Override
	public StringBuffer loadIndexData(R01MIndexableContent idxCont,R01MIndexableDocument idxDoc,List<String> indexFileNames,
			  		  	  			 boolean includeIndexFileName) throws R01MSearchIndexerException {
		// no hace nada
		return null;
	}
	/**
	 * Joins the index data of every file and writes it to a new .idx file in the monitored path.
	 * @param idxCont the indexable content
	 * @param idxDoc the indexable document
	 * @param indexFilesData index data (StringBuffer) by file relative path
	 */
	@Override
	public void processIndexData(R01MIndexableContent idxCont,R01MIndexableDocument idxDoc,Map indexFilesData) throws R01MSearchIndexerException {
		// Starts empty, so an empty map produces an empty .idx file rather than no file.
		String indexData = "";

		for(Iterator files = indexFilesData.keySet().iterator();files.hasNext(); ) {
			String autonomyFileDocRelativePath = (String)files.next();
			String line = ((StringBuffer)indexFilesData.get(autonomyFileDocRelativePath)).toString();


				// Every entry ends with exactly one CRLF: text already ending in "\r\n" is kept as
				// is, otherwise one is appended.
				if(line.endsWith("\r\n"))
					indexData += line;
				else
					indexData += line + "\r\n";

		}


		// Checked only after the data is joined, so a missing configuration fails after that work
		// is done; null properties and a missing monitorFilePath raise the same message.
		if(_props == null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
		String monitorFilePath = _props.getProperty("monitorFilePath");
		if(monitorFilePath==null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
		// monitorFilePath is concatenated directly, so it must end with a path separator. Example:
		// "/mon/" + 1700000000000 + 5 gives "/mon/lucene-17000000000005.idx".
		String fileName = monitorFilePath + "lucene-"+ System.currentTimeMillis() +  (++contadorFichero)+  ".idx";
		R01FLog.to("r01k.index").info("Escribiendo idx para lucene en el fichero: "+fileName);
		 try {
			// Save to FileSystem
			StringUtils.saveToFile(fileName,
								   indexData);
		 } catch(IOException ioEx) {
			 // Write failures are reported to the caller.
			 throw new R01MSearchIndexerException("Error al escribir el fichero idx para lucene " + fileName + ": " + ioEx.getMessage());
		 }
	}

	@Override
	public void removeIndexData( R01MIndexableContent idxCont,List filesToDelete)throws R01MSearchIndexerException{
		if(_props == null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
		String monitorFilePath = _props.getProperty("monitorFilePath");
		if(monitorFilePath==null)throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
		// Each file to delete is named relative to the monitored path.
		for (Iterator files = filesToDelete.iterator(); files.hasNext(); ) {
			String fileName = monitorFilePath + (String)files.next();
			R01FLog.to("r01k.index").info("Escribiendo idx para lucene en el fichero: "+fileName);
			 try {
				// Delete from FileSystem
				File indexFile = new File(fileName);
				FileUtils.delete(indexFile);
			 } catch(IOException ioEx) {
				 ioEx.printStackTrace(System.out);
			 }
		}

	}
	@Override
	public void removeIndexData( R01MIndexableContent idxCont,String extenssion)throws R01MSearchIndexerException{
	}

}
