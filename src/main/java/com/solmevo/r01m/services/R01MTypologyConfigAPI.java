package com.solmevo.r01m.services;

import java.util.Iterator;
import java.util.Map;

import com.solmevo.r01m.config.objects.typology.R01MBaseTypologyObject;
import com.solmevo.r01m.config.objects.typology.R01MContentType;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

/**
 * API de la configuración de tipologías: lee el fichero r01mTypologyConfig.xml (un mapa cluster/familia/tipo
 * -&gt; configuración del tipo; cluster y cluster/familia -&gt; cluster y familia)
 */
public class R01MTypologyConfigAPI {
	/**
	 * One map holds clusters, families and types. The number of slash-separated segments in a key
	 * tells which kind an entry is.
	 */
	private static Map _types;

	/**
	 * La configuración del tipo (null si no está configurado)
	 */
	public synchronized R01MContentType getTypeConfig(String clusterOid,String familyOid,String typeOid) throws R01MConfigLoadException {
		if (_types == null) _types = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mTypologyConfig.xml");
		// Example: cluster c, family f and type t look up "c/f/t".
		return (R01MContentType)_types.get(clusterOid + "/" + familyOid + "/" + typeOid);
	}
	/**
	 * El cluster (key: su oid), la familia (key: cluster/familia) o el tipo (key: cluster/familia/tipo) con el oid dado
	 * (null si no está configurado)
	 */
	private synchronized Object _typoObject(int pathLength,String oid) throws R01MConfigLoadException {
		if (_types == null) _types = (Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mTypologyConfig.xml");
		// A linear scan of every entry on each call.
		for (Iterator it = _types.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			String[] path = ((String)me.getKey()).split("/");
			// Only the last segment is compared. If the same oid sits under two parents, the map's
			// iteration order decides which one is returned.
			if (path.length == pathLength && path[pathLength - 1].equals(oid)) return me.getValue();
		}
		return null;
	}
	public R01MBaseTypologyObject getClusterConfig(String clusterOid) throws R01MConfigLoadException {
		return (R01MBaseTypologyObject)_typoObject(1,clusterOid);
	}
	public R01MBaseTypologyObject getFamilyConfig(String familyOid) throws R01MConfigLoadException {
		return (R01MBaseTypologyObject)_typoObject(2,familyOid);
	}
	public R01MContentType getTypeConfig(String typeOid) throws R01MConfigLoadException {
		return (R01MContentType)_typoObject(3,typeOid);
	}
}
