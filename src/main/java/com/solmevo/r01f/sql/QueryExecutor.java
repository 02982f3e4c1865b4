/*
 * Runs SQL over a JDBC connection found by name in an application's XML properties, opening a new
 * connection for each call. Queries bind positional parameters through _prepare and return each
 * row as a map from upper-cased column label to text, built by _string. Inserts and updates share
 * executeUpdate. Try-with-resources closes the connection, statement and result set before each
 * method returns, so only the app code and connection name persist between calls.
 */
package com.solmevo.r01f.sql;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.solmevo.r01f.xmlproperties.XMLProperties;

/**
 * Runs SQL over a named connection of an application: the settings of the app code hold, under
 * connections/connection[@name], the JDBC url, user and password of each one.
 */
public class QueryExecutor {
	private final Object _appCode;
	private final String _connName;

	public QueryExecutor(Object appCode,String connName) {
		_appCode = appCode;
		_connName = connName;
	}
	/**
	 * Opens a connection of the named connections of an application
	 */
	public static Connection getConnection(Object appCode,String connName) throws SQLException {
		// XPath prefix that selects the connection by its name attribute. The url is required,
		// while a missing user or password falls back to an empty string.
		String cfg = "connections/connection[@name='" + connName + "']/";
		String url = XMLProperties.get(appCode,cfg + "url");
		if (url == null) throw new SQLException("There's no connection named " + connName + " in the properties of " + appCode);
		return DriverManager.getConnection(url,XMLProperties.get(appCode,cfg + "user",""),XMLProperties.get(appCode,cfg + "password",""));
	}
	public List executeQuery(String sql) throws SQLException {
		return executeQuery(sql,null);
	}
	/**
	 * @return a map per row, from the column name to its value as text
	 */
	public List<Map<String,String>> executeQuery(String sql,List<Object> params) throws SQLException {
		// The resources open as connection, statement, then result set, and close in reverse even
		// when reading throws. Rows are copied out first, so the returned list outlives the
		// connection.
		try (Connection conn = getConnection(_appCode,_connName);
			 PreparedStatement ps = _prepare(conn,sql,params);
			 ResultSet rs = ps.executeQuery()) {
			List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String,String> row = new LinkedHashMap<String,String>();
				// JDBC columns are 1-based. Keys are upper-cased labels, so loadCLOB upper-cases
				// its column name to find the value, and a repeated label keeps the last column's
				// value.
				for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i).toUpperCase(),_string(rs.getObject(i)));
				rows.add(row);
			}
			return rows;
		}
	}
	public void executeInsert(String sql) throws SQLException {
		executeUpdate(sql,null);
	}
	public void executeInsert(String sql,List<Object> params) throws SQLException {
		executeUpdate(sql,params);
	}
	public void executeUpdate(String sql,List<Object> params) throws SQLException {
		try (Connection conn = getConnection(_appCode,_connName);
			 PreparedStatement ps = _prepare(conn,sql,params)) {
			// The affected row count is not returned.
			ps.executeUpdate();
		}
	}
	/**
	 * Loads the text of a CLOB column of the row with the given primary key (column -> value)
	 */
	public String loadCLOB(String table,String column,Map pk) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT ").append(column).append(" FROM ").append(table).append(" WHERE ");
		List<Object> params = new ArrayList<Object>();
		for (Iterator it = pk.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			// Example: pk {ID=7, LANG=es} gives WHERE ID=? AND LANG=? with params [7, es], in the
			// map's iteration order. AND goes only between entries.
			sql.append(me.getKey()).append("=?").append(it.hasNext() ? " AND " : "");
			params.add(me.getValue());
		}
		List<Map<String,String>> rows = executeQuery(sql.toString(),params);
		// Takes the first row only. The result is null both when no row matches and when the
		// column is SQL NULL.
		return rows.isEmpty() ? null : rows.get(0).get(column.toUpperCase());
	}
	private static PreparedStatement _prepare(Connection conn,String sql,List<Object> params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		if (params != null) {
			// Parameters bind by position, with list index 0 going to placeholder 1. A null list
			// binds nothing.
			for (int i = 0; i < params.size(); i++) ps.setObject(i + 1,params.get(i));
		}
		return ps;
	}
	private static String _string(Object val) throws SQLException {
		if (val instanceof Clob) {
			Clob clob = (Clob)val;
			// Clob positions start at 1, so this reads the whole text.
			return clob.getSubString(1,(int)clob.length());
		}
		// Other values use toString, so numbers and dates come out in their Java text form.
		return val == null ? null : val.toString();
	}
}
