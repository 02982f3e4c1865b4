package com.solmevo.r01m.services;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.utils.R01MConstants;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * API de persistencia del buscador: las definiciones de los branches de las guías almacenadas
 */
public class R01MSearchEnginePersistenceAPI {
	/**
	 * @param branchDefPath guideOid/branchOid: el branch (elemento branch con atributos oid, type y startingPath) de la guía almacenada
	 * @return la definición del branch o null si la guía no lo tiene
	 */
	public R01MSearchGuideDefBranch getGuideBranchDef(String branchDefPath) throws R01MSearchStorageException {
		// A path with no slash fails at guideAndBranch[1] below, and is reported as
		// R01MSearchStorageException.
		String[] guideAndBranch = branchDefPath.split("/");
		try {
			Map pk = new HashMap();
			pk.put("GUID_50",guideAndBranch[0]);
			// The guide's XML is the CLOB column GUIDE_50 of R01K50T00, keyed by GUID_50. If there
			// is no guide, the result is null.
			String guideXML = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection").loadCLOB("R01K50T00","GUIDE_50",pk);
			if (guideXML == null) return null;
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(guideXML)));
			// The branch oid is placed in the XPath as a quoted literal with its single quotes
			// removed. Example: "g1/b1" looks up //branch[@oid='b1'].
			Element branch = (Element)XPathFactory.newInstance().newXPath().evaluate("//branch[@oid=$oid]".replace("$oid","'" + guideAndBranch[1].replace("'","") + "'"),
																					 doc,XPathConstants.NODE);
			// An absent type or startingPath attribute comes back as an empty string, not null.
			return branch != null ? new R01MSearchGuideDefBranch(branch.getAttribute("type"),branch.getAttribute("startingPath")) : null;
		} catch (Exception ex) {
			throw new R01MSearchStorageException("No se puede cargar la definición del branch de guía " + branchDefPath + ": " + ex.getMessage(),ex);
		}
	}
}
