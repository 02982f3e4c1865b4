/*
 * Maps a plain value class to one table and builds the SQL for insert, load, find, update and
 * delete at run time. The constructor collects the value class's non-static fields once, makes
 * them accessible and derives a column for each. Every later statement walks these two parallel
 * arrays in the same order, so the field order decides both the column list and which fields form
 * the primary key. Values move between objects and statements by reflection, and all statements go
 * through one static QueryExecutor shared by every instance.
 */
package com.solmevo.r01k.ejb.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * The persistence of a CMP entity written over JDBC: each field of its value object is a column of its
 * table (the field name in upper case with '_' between words and the table suffix, e.g. oidDocument -&gt;
 * OID_DOCUMENT_04, unless the entity names the column), and the first pkFields fields are its primary key.
 */
public class R01KEntityHome<V> {
	/**
	 * Built from the search engine app code and the name indexerConnection; being static, it runs
	 * the statements of every entity home.
	 */
	private static final QueryExecutor QUERY_EXECUTOR = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
	private final Class<V> _valueType;
	private final String _table;
	/**
	 * _fields[i] is stored in column _columns[i]; both arrays have the same length and order.
	 */
	private final Field[] _fields;
	private final String[] _columns;
	/**
	 * The first _pkFields entries of _fields form the primary key; the rest are the updatable
	 * columns.
	 */
	private final int _pkFields;

	/**
	 * @param columns field=COLUMN pairs for the columns not named by the rule
	 */
	public R01KEntityHome(Class<V> valueType,String table,String suffix,int pkFields,String... columns) {
		_valueType = valueType;
		_table = table;
		_pkFields = pkFields;
		List<Field> fields = new ArrayList<Field>();
		for (Field f : valueType.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) fields.add(f);
		}
		_fields = fields.toArray(new Field[fields.size()]);
		_columns = new String[_fields.length];
		for (int i = 0; i < _fields.length; i++) {
			_fields[i].setAccessible(true);
			// Splits only where a lower-case letter meets an upper-case one: oidDocument with
			// suffix _04 becomes oid_Document, then OID_DOCUMENT_04, while portalDataSEOName
			// becomes PORTAL_DATA_SEONAME plus the suffix.
			_columns[i] = _fields[i].getName().replaceAll("([a-z])([A-Z])","$1_$2").toUpperCase() + suffix;
			// An override field=COLUMN replaces the derived name, taking the text after the first
			// '='. The '=' in the match keeps a field named oid from taking the override of
			// oidContent. If several overrides match, the last one wins.
			for (String col : columns) {
				if (col.startsWith(_fields[i].getName() + "=")) _columns[i] = col.substring(col.indexOf('=') + 1);
			}
		}
	}
	public void insert(V value) throws CreateException {
		StringBuilder marks = new StringBuilder();
		// One placeholder per column: three columns give ?,?,?.
		for (int i = 0; i < _columns.length; i++) marks.append(i > 0 ? "," : "").append('?');
		try {
			QUERY_EXECUTOR.executeInsert("INSERT INTO " + _table + " (" + String.join(",",_columns) + ") VALUES (" + marks + ")",_values(value,0,_fields.length));
		} catch (SQLException sqlEx) {
			throw new CreateException("Cannot insert into " + _table + ": " + sqlEx.getMessage());
		}
	}
	public V load(Object... pk) throws FinderException {
		// A null field list selects by primary key, so the pk values must come in key-field order;
		// if several rows match, only the first is used.
		List<V> rows = find(null,pk);
		if (rows.isEmpty()) throw new ObjectNotFoundException("There's no row " + Arrays.toString(pk) + " in " + _table);
		return rows.get(0);
	}
	/**
	 * The rows whose given fields (comma separated; null for the primary key, empty for all rows) hold the given values
	 */
	public List<V> find(String fields,Object... values) throws FinderException {
		try {
			// Values bind in the order the matched fields appear in the value class, not in the
			// order they are written in the fields string. An empty string matches no field name,
			// so no WHERE is added and every row is read.
			List<Map<String,String>> rows = QUERY_EXECUTOR.executeQuery("SELECT * FROM " + _table + _where(fields),Arrays.asList(values));
			List<V> out = new ArrayList<V>();
			for (Map<String,String> row : rows) {
				// The value class needs a no-argument constructor; without one the call ends in an
				// EJBException.
				V value = _valueType.getDeclaredConstructor().newInstance();
				// Each column is read from the row map by its derived name. A column absent from
				// the row reads as null, which _parse turns into 0 for int fields and null for the
				// rest.
				for (int i = 0; i < _fields.length; i++) _fields[i].set(value,_parse(_fields[i].getType(),row.get(_columns[i])));
				out.add(value);
			}
			return out;
		} catch (SQLException sqlEx) {
			throw new FinderException("Cannot read " + _table + ": " + sqlEx.getMessage());
		} catch (ReflectiveOperationException refEx) {
			throw new EJBException(refEx);
		}
	}
	public void update(V value) {
		// Parameters follow the SQL: first the non-key values for the SET list, then the key
		// values for the WHERE clause. With one key field and eleven fields, that is ten SET marks
		// and one WHERE mark.
		List<Object> params = _values(value,_pkFields,_fields.length);
		params.addAll(_values(value,0,_pkFields));
		StringBuilder sets = new StringBuilder();
		for (int i = _pkFields; i < _columns.length; i++) sets.append(i > _pkFields ? "," : "").append(_columns[i]).append("=?");
		// _execute turns a SQLException into an EJBException, so update declares no checked
		// exception.
		_execute("UPDATE " + _table + " SET " + sets + _where(null),params);
	}
	public void updateField(String field,Object fieldValue,V value) {
		try {
			// Sets the field on the caller's value object itself, so the change stays on that
			// object. The whole row is then rewritten, not only this column.
			Field f = _valueType.getDeclaredField(field);
			f.setAccessible(true);
			f.set(value,fieldValue);
		} catch (ReflectiveOperationException refEx) {
			throw new EJBException(refEx);
		}
		update(value);
	}
	public void delete(V value) throws RemoveException {
		try {
			// Only the key fields of the value are bound, matching the WHERE clause built for the
			// key.
			QUERY_EXECUTOR.executeUpdate("DELETE FROM " + _table + _where(null),_values(value,0,_pkFields));
		} catch (SQLException sqlEx) {
			throw new RemoveException("Cannot delete from " + _table + ": " + sqlEx.getMessage());
		}
	}
	private void _execute(String sql,List<Object> params) {
		try {
			QUERY_EXECUTOR.executeUpdate(sql,params);
		} catch (SQLException sqlEx) {
			throw new EJBException("Cannot update " + _table + ": " + sqlEx.getMessage(),sqlEx);
		}
	}
	private String _where(String fields) {
		StringBuilder where = new StringBuilder();
		List<String> names = fields == null ? null : Arrays.asList(fields.split(","));
		for (int i = 0; i < _fields.length; i++) {
			// With no names, the first _pkFields fields are selected. With names, a field matches
			// only by its exact Java field name, so the names in the string must not carry spaces.
			if (names == null ? i < _pkFields : names.contains(_fields[i].getName())) where.append(where.length() == 0 ? " WHERE " : " AND ").append(_columns[i]).append("=?");
		}
		return where.toString();
	}
	private List<Object> _values(V value,int from,int to) {
		List<Object> values = new ArrayList<Object>();
		try {
			for (int i = from; i < to; i++) {
				Object val = _fields[i].get(value);
				// Each java.util.Date goes in as a java.sql.Timestamp with the same millisecond
				// time; other values are bound as they are.
				values.add(val instanceof Date ? new Timestamp(((Date)val).getTime()) : val);
			}
		} catch (IllegalAccessException iaEx) {
			throw new EJBException(iaEx);
		}
		return values;
	}
	private static Object _parse(Class<?> type,String text) {
		// A missing value becomes 0 only for a primitive int, which cannot hold null; Integer,
		// Date and String fields get null.
		if (text == null) return type == int.class ? Integer.valueOf(0) : null;
		if (type == int.class || type == Integer.class) return Integer.valueOf(text);
		// Date text must be in the yyyy-mm-dd hh:mm:ss[.f] form that Timestamp.valueOf accepts;
		// other text throws IllegalArgumentException.
		if (Date.class.isAssignableFrom(type)) return new Date(Timestamp.valueOf(text).getTime());
		return text;
	}
}
