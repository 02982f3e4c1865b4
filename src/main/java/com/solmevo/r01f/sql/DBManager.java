package com.solmevo.r01f.sql;

import java.sql.SQLException;
import java.util.List;

/**
 * Consultas sobre una conexión con nombre de una aplicación
 */
public class DBManager {
	private final QueryExecutor _qryExec;

	/**
	 * Every query runs on a fresh connection opened by QueryExecutor.
	 */
	public DBManager(Object appCode,String connName) {
		_qryExec = new QueryExecutor(appCode,connName);
	}
	/**
	 * @param dataClientRefCode referencia del cliente de datos (no se usa para las conexiones con nombre)
	 * @return un map por fila, del nombre de columna a su valor como texto
	 */
	public List executeQuery(String sql,Object dataClientRefCode) throws SQLException {
		return _qryExec.executeQuery(sql);
	}
	/**
	 * SELECT [DISTINCT] cols FROM tables [WHERE where] [ORDER BY orderBy] [FOR UPDATE], with the parameters of the where
	 * @return a map per row, from the column name to its value as text
	 */
	public List executeSelect(List<String> cols,List<String> tables,List params,String where,String orderBy,boolean distinct,boolean forUpdate) throws SQLException {
		// Example: cols [A,B], tables [T], where A=?, orderBy B gives SELECT A,B FROM T WHERE A=?
		// ORDER BY B. The params bind the ? marks of the where, in order.
		StringBuilder sql = new StringBuilder("SELECT ").append(distinct ? "DISTINCT " : "").append(String.join(",",cols))
												   .append(" FROM ").append(String.join(",",tables));
		if (where != null) sql.append(" WHERE ").append(where);
		if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
		if (forUpdate) sql.append(" FOR UPDATE");
		return _qryExec.executeQuery(sql.toString(),params);
	}
}
