package com.solmevo.r01k.ejb.entity.storedguide;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Local home of the stored navigation guides, over the table R01K50T00
 */
public class R01KStoredGuideCMPLocalHome {
	static final QueryExecutor QUERY_EXECUTOR = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");

	public R01KStoredGuideCMPLocal create(R01KStoredGuideCMPValue vo) throws CreateException {
		try {
			QUERY_EXECUTOR.executeInsert("INSERT INTO R01K50T00 (GUID_50,DESCRIPCION_50,GUIDE_50) VALUES (?,?,?)",
										 Arrays.asList((Object)vo.getOidStoredGuide(),vo.getStoredGuideDescription(),vo.getStoredGuideXml()));
		} catch (SQLException sqlEx) {
			throw new CreateException("Cannot create the stored guide " + vo.getOidStoredGuide() + ": " + sqlEx.getMessage());
		}
		return new R01KStoredGuideCMPLocal(vo.getOidStoredGuide());
	}
	public R01KStoredGuideCMPLocal findByPrimaryKey(R01KStoredGuideCMPPK pk) throws FinderException {
		if (_findOids("SELECT GUID_50 FROM R01K50T00 WHERE GUID_50=?",Collections.singletonList((Object)pk.getOidStoredGuide())).isEmpty()) {
			throw new ObjectNotFoundException("There's no stored guide " + pk.getOidStoredGuide());
		}
		return new R01KStoredGuideCMPLocal(pk.getOidStoredGuide());
	}
	public Collection findAll() throws FinderException {
		List<R01KStoredGuideCMPLocal> all = new ArrayList<R01KStoredGuideCMPLocal>();
		for (String oid : _findOids("SELECT GUID_50 FROM R01K50T00 ORDER BY GUID_50",null)) all.add(new R01KStoredGuideCMPLocal(oid));
		return all;
	}
	private static List<String> _findOids(String sql,List<Object> params) throws FinderException {
		try {
			List<String> oids = new ArrayList<String>();
			for (Map<String,String> row : QUERY_EXECUTOR.executeQuery(sql,params)) oids.add(row.get("GUID_50"));
			return oids;
		} catch (SQLException sqlEx) {
			throw new FinderException("Cannot find the stored guides: " + sqlEx.getMessage());
		}
	}
}
