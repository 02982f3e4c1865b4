/*
 * Marshals an object graph to indented XML and back using reflection. getXML builds a DOM whose
 * root always carries the class attribute, then _write recurses by kind: simple values become
 * text, maps become entry elements, collections and arrays become item elements, and other objects
 * get one child per field from _fields. getObject parses the text, and _read walks it the same
 * way, taking the class from the attribute when present, else from the declared type. Both entry
 * points wrap every failure in XOMarshallerException.
 */
package com.solmevo.r01f.xml.marshalling;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The platform's XML marshalling: an object is an element with its class in the class attribute and
 * an element per field (not static nor transient) holding its value; a collection or array holds
 * an item element per element, a map an entry element per entry (key attribute). Simple values
 * (strings, numbers, booleans, characters, dates as millis, enums) are text; a value whose class is
 * not the declared one carries its class attribute.
 */
public class XOManager {
	public static String getXML(Object mapFile,Object obj) throws XOMarshallerException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// The root tag is only a label: reading never looks at it, because the class attribute
			// decides the type.
			Element root = doc.createElement(obj.getClass().isArray() ? "array" : obj.getClass().getSimpleName());
			doc.appendChild(root);
			// A null declared type makes _write put the class attribute on the root, which
			// getObject needs because it reads the root against Object.class.
			_write(doc,root,obj,null);
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			tr.setOutputProperty(OutputKeys.INDENT,"yes");
			StringWriter sw = new StringWriter();
			tr.transform(new DOMSource(doc),new StreamResult(sw));
			return sw.toString();
		} catch (Exception ex) {
			throw new XOMarshallerException("Cannot marshall " + obj + " to XML: " + ex,ex);
		}
	}
	public static Object getObject(Object mapFile,String xml) throws XOMarshallerException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			return _read(doc.getDocumentElement(),Object.class);
		} catch (Exception ex) {
			throw new XOMarshallerException("Cannot unmarshall the XML to an object: " + ex,ex);
		}
	}
	/**
	 * Decides which values are written as plain text: primitives, enums, any CharSequence, any
	 * Number, Boolean, Character, and Date with its subclasses.
	 */
	private static boolean _isSimple(Class<?> type) {
		return type.isPrimitive() || type.isEnum() || CharSequence.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)
			|| type == Boolean.class || type == Character.class || Date.class.isAssignableFrom(type);
	}
	private static List<Field> _fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up the hierarchy, subclass fields first, and stops before Object. Static,
		// transient and synthetic fields are skipped, so they are neither written nor restored.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}
	private static void _write(Document doc,Element el,Object val,Class<?> declared) throws IllegalAccessException {
		Class<?> type = val.getClass();
		// Example: a field declared Object holding "abc" gets class="java.lang.String". A field
		// declared int holding its boxed Integer gets no attribute, because _simple parses by the
		// primitive type. A value of exactly the declared type also gets none.
		if (declared == null || (type != declared && !(declared.isPrimitive() && _isSimple(type)))) el.setAttribute("class",type.getName());
		if (_isSimple(type)) {
			// Dates go out as epoch millis and enums by name, matching what _simple parses back.
			el.setTextContent(val instanceof Date ? String.valueOf(((Date)val).getTime()) : val instanceof Enum ? ((Enum<?>)val).name() : val.toString());
		} else if (val instanceof Map) {
			for (Iterator it = ((Map)val).entrySet().iterator(); it.hasNext(); ) {
				Map.Entry me = (Map.Entry)it.next();
				Element entry = doc.createElement("entry");
				// Keys are written as text, so any key type comes back as a String.
				entry.setAttribute("key",String.valueOf(me.getKey()));
				// Values are written against String, so String values carry no class attribute
				// while others do. A null value leaves the entry empty.
				if (me.getValue() != null) _write(doc,entry,me.getValue(),String.class);
				el.appendChild(entry);
			}
		} else if (val instanceof Collection || type.isArray()) {
			// Arrays are copied into a list so both kinds share the item loop. Array items are
			// declared as the component type, collection items as String.
			Collection items = type.isArray() ? new ArrayList() : (Collection)val;
			if (type.isArray()) for (int i = 0; i < Array.getLength(val); i++) items.add(Array.get(val,i));
			Class<?> itemType = type.isArray() ? type.getComponentType() : String.class;
			for (Object item : items) {
				Element itemEl = doc.createElement("item");
				if (item != null) _write(doc,itemEl,item,itemType);
				el.appendChild(itemEl);
			}
		} else {
			for (Field f : _fields(type)) {
				Object fieldVal = f.get(val);
				// Null fields get no element, so on reading they keep whatever the no-arg
				// constructor set.
				if (fieldVal == null) continue;
				Element fieldEl = doc.createElement(f.getName());
				_write(doc,fieldEl,fieldVal,f.getType());
				el.appendChild(fieldEl);
			}
		}
	}
	private static Object _read(Element el,Class<?> declared) throws Exception {
		// The class attribute wins over the declared type. Without one, the declared type of the
		// field, item or entry is used.
		Class<?> type = el.hasAttribute("class") ? Class.forName(el.getAttribute("class")) : declared;
		if (_isSimple(type)) return _simple(type,el.getTextContent());
		if (Map.class.isAssignableFrom(type)) {
			// An interface type becomes a HashMap. A concrete map class needs an accessible no-arg
			// constructor.
			Map map = type.isInterface() ? new HashMap() : (Map)type.getDeclaredConstructor().newInstance();
			for (Element entry : _children(el)) map.put(entry.getAttribute("key"),_value(entry,String.class));
			return map;
		}
		if (type.isArray() || Collection.class.isAssignableFrom(type)) {
			List items = new ArrayList();
			Class<?> itemType = type.isArray() ? type.getComponentType() : String.class;
			// _value turns an item with neither class attribute nor content into null. That is how
			// null is written, and an empty String written without a class attribute reads back
			// the same way.
			for (Element item : _children(el)) items.add(_value(item,itemType));
			if (type.isArray()) {
				Object array = Array.newInstance(itemType,items.size());
				// Array.set unboxes wrapper values into primitive arrays, so int[] items read as
				// Integer are stored as ints.
				for (int i = 0; i < items.size(); i++) Array.set(array,i,items.get(i));
				return array;
			}
			// Interface collection types become a HashSet for Set and an ArrayList otherwise.
			Collection coll = type.isInterface() ? (Set.class.isAssignableFrom(type) ? new HashSet() : new ArrayList())
												 : (Collection)type.getDeclaredConstructor().newInstance();
			coll.addAll(items);
			return coll;
		}
		// Plain objects need a no-arg constructor, which is used even when private.
		java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object obj = constructor.newInstance();
		for (Field f : _fields(type)) {
			// Each field scans all child elements for its own tag name. Elements that match no
			// field are ignored.
			for (Element fieldEl : _children(el)) {
				if (fieldEl.getTagName().equals(f.getName())) f.set(obj,_read(fieldEl,f.getType()));
			}
		}
		return obj;
	}
	private static Object _value(Element el,Class<?> declared) throws Exception {
		return !el.hasAttribute("class") && !el.hasChildNodes() ? null : _read(el,declared);
	}
	private static List<Element> _children(Element el) {
		List<Element> children = new ArrayList<Element>();
		// Keeps element nodes only, dropping the whitespace text the indenting transformer adds
		// between tags.
		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) children.add((Element)nodes.item(i));
		}
		return children;
	}
	@SuppressWarnings({"unchecked","rawtypes"})
	private static Object _simple(Class<?> type,String text) {
		// Text types get the content untrimmed so surrounding spaces survive. Enum, number,
		// boolean and date text is trimmed.
		if (type == String.class || type == Object.class || CharSequence.class.isAssignableFrom(type)) return text;
		if (type.isEnum()) return Enum.valueOf((Class<Enum>)type,text.trim());
		String txt = text.trim();
		if (type == int.class || type == Integer.class) return Integer.valueOf(txt);
		if (type == long.class || type == Long.class) return Long.valueOf(txt);
		if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(txt);
		if (type == float.class || type == Float.class) return Float.valueOf(txt);
		if (type == double.class || type == Double.class) return Double.valueOf(txt);
		if (type == short.class || type == Short.class) return Short.valueOf(txt);
		if (type == byte.class || type == Byte.class) return Byte.valueOf(txt);
		// Takes the first character of the untrimmed text, so a space character survives.
		if (type == char.class || type == Character.class) return text.charAt(0);
		if (Date.class.isAssignableFrom(type)) return new Date(Long.parseLong(txt));
		// Any other Number subclass falls through to a BigDecimal of the text.
		return new java.math.BigDecimal(txt);
	}
}
