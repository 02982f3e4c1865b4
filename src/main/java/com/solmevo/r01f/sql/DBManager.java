package com.solmevo.r01f.sql;

import java.sql.SQLException;
import java.util.List;

/**
 * Consultas sobre una conexión con nombre de una aplicación
 */
public class DBManager {
	private final QueryExecutor _qryExec;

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
}
