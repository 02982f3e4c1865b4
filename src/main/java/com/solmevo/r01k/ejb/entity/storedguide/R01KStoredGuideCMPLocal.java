package com.solmevo.r01k.ejb.entity.storedguide;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * A stored navigation guide (a row of R01K50T00): its fields are read from and written through to
 * the database
 */
public class R01KStoredGuideCMPLocal {
	private final String _oid;

	R01KStoredGuideCMPLocal(String oid) {
		_oid = oid;
	}
	public R01KStoredGuideCMPValue getR01KStoredGuideCMPValue() {
		Map<String,String> row = _row();
		R01KStoredGuideCMPValue vo = new R01KStoredGuideCMPValue();
		vo.setOidStoredGuide(row.get("GUID_50"));
		vo.setStoredGuideDescription(row.get("DESCRIPCION_50"));
		vo.setStoredGuideXml(row.get("GUIDE_50"));
		return vo;
	}
	public void setR01KStoredGuideCMPValue(R01KStoredGuideCMPValue vo) {
		try {
			R01KStoredGuideCMPLocalHome.QUERY_EXECUTOR.executeUpdate("UPDATE R01K50T00 SET DESCRIPCION_50=?,GUIDE_50=? WHERE GUID_50=?",
																	 Arrays.asList((Object)vo.getStoredGuideDescription(),vo.getStoredGuideXml(),_oid));
		} catch (SQLException sqlEx) {
			throw new EJBException("Cannot update the stored guide " + _oid + ": " + sqlEx.getMessage(),sqlEx);
		}
	}
	public String getStoredGuideXml() {
		return _row().get("GUIDE_50");
	}
	public void remove() throws RemoveException {
		try {
			R01KStoredGuideCMPLocalHome.QUERY_EXECUTOR.executeUpdate("DELETE FROM R01K50T00 WHERE GUID_50=?",Collections.singletonList((Object)_oid));
		} catch (SQLException sqlEx) {
			throw new RemoveException("Cannot remove the stored guide " + _oid + ": " + sqlEx.getMessage());
		}
	}
	private Map<String,String> _row() {
		try {
			List<Map<String,String>> rows = R01KStoredGuideCMPLocalHome.QUERY_EXECUTOR.executeQuery("SELECT GUID_50,DESCRIPCION_50,GUIDE_50 FROM R01K50T00 WHERE GUID_50=?",
																									 Collections.singletonList((Object)_oid));
			if (rows.isEmpty()) throw new EJBException("The stored guide " + _oid + " no longer exists");
			return rows.get(0);
		} catch (SQLException sqlEx) {
			throw new EJBException("Cannot load the stored guide " + _oid + ": " + sqlEx.getMessage(),sqlEx);
		}
	}
}
