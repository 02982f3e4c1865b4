package com.solmevo.r01f.xmlproperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * The properties of each application: one XML file per app code (&lt;appCode&gt;.properties.xml), read
 * from the folder named by the system property r01.configDir or else from the classpath, and asked
 * with XPath expressions relative to its root element. The documents are parsed whole (no deferred nodes) and
 * read under the class's lock, so that threads may read the settings at the same time.
 */
public class XMLProperties {
	/**
	 * Parsed documents by file name. A null value means the file was in neither place, and it is
	 * not searched for again.
	 */
	private static final Map<String,Document> DOCS = new HashMap<String,Document>();

	private static synchronized Document _doc(Object appCode) {
		String fileName = appCode + ".properties.xml";
		Document doc = DOCS.get(fileName);
		// The containsKey check stops a file known to be missing from being looked up on every
		// call.
		if (doc == null && !DOCS.containsKey(fileName)) {
			try {
				InputStream is = openConfigFile(fileName);
				if (is != null) {
					try (InputStream in = is) {
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// This builds the whole tree at parse time, so later reads don't change
						// the document. A parser that lacks the feature makes setFeature throw,
						// and the read fails below.
						dbf.setFeature("http://apache.org/xml/features/dom/defer-node-expansion",false);
						doc = dbf.newDocumentBuilder().parse(in);
					}
				}
			} catch (Exception ex) {
				// Nothing is stored on failure, so the next call tries to read the file again.
				throw new IllegalStateException("Cannot read the properties file " + fileName + ": " + ex.getMessage(),ex);
			}
			DOCS.put(fileName,doc);
		}
		return doc;
	}
	/**
	 * Opens a config file of the platform: from the folder named by the system property r01.configDir or else
	 * from the classpath (null if it is in neither)
	 */
	public static InputStream openConfigFile(String fileName) throws IOException {
		String configDir = System.getProperty("r01.configDir");
		File file = configDir != null ? new File(configDir,fileName) : null;
		// A file in the config folder wins over one on the classpath. With no r01.configDir set,
		// only the classpath is searched.
		return file != null && file.exists() ? new FileInputStream(file) : XMLProperties.class.getClassLoader().getResourceAsStream(fileName);
	}
	private static NodeList _nodes(Object appCode,String xpath) {
		Document doc = _doc(appCode);
		// A missing file gives null, not an exception, and every getter then falls back to its
		// default.
		if (doc == null) return null;
		try {
			// Paths are relative to the root element. For example, "a/b" selects b under a child a
			// of the root.
			return (NodeList)XPathFactory.newInstance().newXPath().evaluate(xpath,doc.getDocumentElement(),XPathConstants.NODESET);
		} catch (XPathExpressionException xpEx) {
			throw new IllegalArgumentException("Bad property path " + xpath + ": " + xpEx.getMessage(),xpEx);
		}
	}
	/**
	 * Only the first selected node counts, with its text trimmed. Returns null when there is no
	 * file or no match.
	 */
	public static synchronized String get(Object appCode,String xpath) {
		NodeList nodes = _nodes(appCode,xpath);
		return nodes == null || nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
	public static String get(Object appCode,String xpath,String defaultValue) {
		String val = get(appCode,xpath);
		return val != null ? val : defaultValue;
	}
	public static String getProperty(Object appCode,String xpath) {
		return get(appCode,xpath);
	}
	public static String getProperty(Object appCode,String xpath,String defaultValue) {
		return get(appCode,xpath,defaultValue);
	}
	public static String getString(Object appCode,String xpath,String defaultValue) {
		return get(appCode,xpath,defaultValue);
	}
	public static boolean getBoolean(Object appCode,String xpath) {
		// A missing property gives false, since parseBoolean(null) is false.
		return Boolean.parseBoolean(get(appCode,xpath));
	}
	public static boolean getBoolean(Object appCode,String xpath,boolean defaultValue) {
		String val = get(appCode,xpath);
		return val != null ? Boolean.parseBoolean(val) : defaultValue;
	}
	public static int getInt(Object appCode,String xpath) {
		// With no default, a missing property gives Integer.MAX_VALUE.
		return getInt(appCode,xpath,Integer.MAX_VALUE);
	}
	public static int getInt(Object appCode,String xpath,int defaultValue) {
		String val = get(appCode,xpath);
		// The default covers only a missing property. Non-numeric text throws
		// NumberFormatException.
		return val != null ? Integer.parseInt(val) : defaultValue;
	}
	public static long getLong(Object appCode,String xpath,int defaultValue) {
		String val = get(appCode,xpath);
		return val != null ? Long.parseLong(val) : defaultValue;
	}
	/**
	 * The child elements of the node: the key is the name attribute of each one, or else its tag
	 */
	public static synchronized Properties getProperties(Object appCode,String xpath) {
		NodeList nodes = _nodes(appCode,xpath);
		if (nodes == null || nodes.getLength() == 0) return null;
		Properties props = new Properties();
		NodeList children = nodes.item(0).getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element)children.item(i);
			// Children with the same key overwrite each other, and the last one wins.
			props.setProperty(child.hasAttribute("name") ? child.getAttribute("name") : child.getTagName(),
							  child.getTextContent().trim());
		}
		return props;
	}
	public static synchronized List<String> getPropertyList(Object appCode,String xpath) {
		NodeList nodes = _nodes(appCode,xpath);
		if (nodes == null || nodes.getLength() == 0) return null;
		List<String> out = new ArrayList<String>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) out.add(nodes.item(i).getTextContent().trim());
		return out;
	}
	public static List getPropertyList(Object appCode,String xpath,String[] defaultValues) {
		List<String> out = getPropertyList(appCode,xpath);
		// The defaults are copied into a list that can grow.
		return out != null ? out : new ArrayList<String>(Arrays.asList(defaultValues));
	}
	/**
	 * Iterates over the nodes that the path selects
	 */
	public static synchronized NodeIterator getPropertyNodeIterator(Object appCode,String xpath) {
		final NodeList nodes = _nodes(appCode,xpath);
		if (nodes == null || nodes.getLength() == 0) return null;
		final List<Node> selected = new ArrayList<Node>();
		for (int i = 0; i < nodes.getLength(); i++) selected.add(nodes.item(i));
		Document doc = _doc(appCode);
		// Nodes come back in document order, not in the order the path gave. Only elements are
		// shown, so a selected attribute or text node is never returned.
		return ((DocumentTraversal)doc).createNodeIterator(doc.getDocumentElement(),NodeFilter.SHOW_ELEMENT,
														   node -> selected.contains(node) ? NodeFilter.FILTER_ACCEPT : NodeFilter.FILTER_SKIP,
														   false);
	}
}
