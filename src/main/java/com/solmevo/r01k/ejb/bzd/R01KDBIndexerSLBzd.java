/*
 * Declares the database indexer's operations without implementing them: six that index and four
 * that unindex. The content, document and data-file calls take a system name plus the oids that
 * locate the object. Among these, the indexing calls also take the R01MIndexableContent, and two
 * overloads add a list of metadata file names and a raw parameter map. The two SQL-statement calls
 * differ: they take only a data file oid and an SQL string, with no system name. Every call
 * reports failure as R01MSearchIndexerException.
 */
package com.solmevo.r01k.ejb.bzd;

import java.util.List;
import java.util.Map;

import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

/**
 * The database indexer's operations: index and unindex contents, documents and data files in the database
 */
public interface R01KDBIndexerSLBzd {
	public void execIndexContent(String system,R01MIndexableContent idxCont) throws R01MSearchIndexerException;
	public void execIndexContent(String system,R01MIndexableContent idxCont,List<String> metadataFileNames,Map params) throws R01MSearchIndexerException;
	public void execIndexDocument(String system,R01MIndexableContent idxCont,String documentOid) throws R01MSearchIndexerException;
	public void execIndexDocument(String system,R01MIndexableContent idxCont,String documentOid,List<String> metadataFileNames,Map params) throws R01MSearchIndexerException;
	public void execIndexDataFile(String system,R01MIndexableContent idxCont,String documentOid,String dataFileOid) throws R01MSearchIndexerException;
	public void execIndexDataFileSpecificMetaDataUsingSQLStatement(String dataFileOid,String sql) throws R01MSearchIndexerException;
	public void execUnIndexContent(String system,String contentOid) throws R01MSearchIndexerException;
	public void execUnIndexDocument(String system,String contentOid,String documentOid) throws R01MSearchIndexerException;
	public void execUnIndexDataFile(String system,String contentOid,String documentOid,String dataFileOid) throws R01MSearchIndexerException;
	public void execUnIndexDataFileSpecificMetaDataUsingSQLStatement(String dataFileOid,String sql) throws R01MSearchIndexerException;
}
