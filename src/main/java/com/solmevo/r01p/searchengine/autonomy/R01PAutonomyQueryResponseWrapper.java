package com.solmevo.r01p.searchengine.autonomy;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.solmevo.r01m.exceptions.R01MSearchPerformerException;

/**
 * The answer of Autonomy to an ACI action (&lt;autnresponse&gt;): the total number of hits and each hit as a Map of the
 * fields of its document (&lt;autn:content&gt;&lt;DOCUMENT&gt;: field name -&gt; value; the values of a repeated field joined
 * with ','), and for the tag values action the values of the field with their document counts
 */
public class R01PAutonomyQueryResponseWrapper {
	private final Element _responseData;
	private final boolean _returnMetaData;

	/**
	 * @param returnMetaData false if only the number of hits is wanted (no hits are returned)
	 * @throws R01MSearchPerformerException if the answer is not XML or not a SUCCESS
	 */
	public R01PAutonomyQueryResponseWrapper(String xml,boolean returnMetaData) throws R01MSearchPerformerException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception ex) {
			throw new R01MSearchPerformerException("La respuesta de Autonomy no es un XML válido: " + ex.getMessage(),ex);
		}
		if (!"SUCCESS".equals(_text(root,"response"))) throw new R01MSearchPerformerException("Error de Autonomy: " + _text(root,"errordescription"));
		_responseData = (Element)root.getElementsByTagName("responsedata").item(0);
		_returnMetaData = returnMetaData;
	}
	public int getTotalHits() {
		String total = _text(_responseData,"autn:totalhits");
		return total != null ? Integer.parseInt(total) : _responseData.getElementsByTagName("autn:hit").getLength();
	}
	/**
	 * The hits (null if only their number was asked for)
	 */
	public List getHits() {
		if (!_returnMetaData) return null;
		List<Map<String,String>> hits = new ArrayList<Map<String,String>>();
		NodeList hitNodes = _responseData.getElementsByTagName("autn:hit");
		for (int i = 0; i < hitNodes.getLength(); i++) {
			Map<String,String> hit = new LinkedHashMap<String,String>();
			NodeList docs = ((Element)hitNodes.item(i)).getElementsByTagName("DOCUMENT");
			for (Node field = docs.getLength() > 0 ? docs.item(0).getFirstChild() : null; field != null; field = field.getNextSibling()) {
				if (field.getNodeType() == Node.ELEMENT_NODE) hit.merge(field.getNodeName(),field.getTextContent(),(v1,v2) -> v1 + "," + v2);
			}
			hits.add(hit);
		}
		return hits;
	}
	/**
	 * The values of the field with the number of documents that have each one (tag values action)
	 */
	public Map<String,Integer> getTagValueCounts() {
		Map<String,Integer> counts = new LinkedHashMap<String,Integer>();
		NodeList values = _responseData.getElementsByTagName("autn:value");
		for (int i = 0; i < values.getLength(); i++) {
			Element value = (Element)values.item(i);
			counts.put(value.getTextContent(),Integer.valueOf(value.getAttribute("count")));
		}
		return counts;
	}
	private static String _text(Element el,String tag) {
		NodeList nodes = el.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
	}
}
