/* Stand-in for the Autonomy IDOL server (not available); see the class comment. */
package autonomy;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01p.searchengine.autonomy.R01PAutonomyUtils;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Autonomy IDOL server (not available): an ACI server (GET or POST, the parameters in the path,
 * the query or the body) on the host and port of the URL that R01PAutonomyUtils uses (setting autonomy/aciURL of
 * r01m, or the system property r01.autonomy.aciURL). On each action it loads its documents from the Autonomy
 * direct-index rows (R01K70T00 of r01k's indexerConnection; a row of index type 1 is a document taken out):
 * reference and database of the row, fields (#DREFIELD name="value", #DRETITLE, other #DRE lines) and content
 * (#DRECONTENT) of its IDX data. Actions:
 * <ul>
 * <li>Query: DatabaseMatch, FieldText, Text, Start, MaxResults (number of the last hit), Sort, Print (none: no
 * content), TotalResults</li>
 * <li>GetQueryTagValues: the same conditions, FieldName; the number of documents of each value of the field</li>
 * <li>GetContent: Reference</li>
 * </ul>
 * FieldText: MATCH, MATCHALL, NOTMATCH, EQUAL, NOTEQUAL, GREATER, LESS, NRANGE, WILD (* and ?), EXISTS and BIAS
 * (matches all, adds to the score the closer the value to the target) {values}:FIELD[:FIELD...], joined with AND, OR,
 * NOT and parentheses. A field's values are its occurrences and the items of each comma-separated list; fields are
 * case-insensitive. Text: words (case-insensitive, over the title, content and fields) with AND, OR, NOT and
 * parentheses, words side by side meaning OR; each word found adds 1 to the score. Without Sort, by score.
 */
public class IDOLServer {
	public static HttpServer start() throws Exception {
		URI url = new URI(R01PAutonomyUtils.getACIURL());
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(),url.getPort()),0);
		server.createContext("/",exchange -> {
			URI uri = exchange.getRequestURI();
			String xml;
			try {
				xml = answer(_params(uri.getRawPath().substring(1) + "&" + java.util.Objects.toString(uri.getRawQuery(),"") + "&" + new String(exchange.getRequestBody().readAllBytes(),StandardCharsets.UTF_8)));
			} catch (Exception ex) {
				xml = _response("ERROR","<error><errordescription>" + _esc(String.valueOf(ex.getMessage())) + "</errordescription></error>");
			}
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type","application/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200,body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		return server;
	}
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Autonomy IDOL stand-in on " + R01PAutonomyUtils.getACIURL());
	}
	static String answer(Map<String,String> params) throws Exception {
		List<Doc> docs = new ArrayList<Doc>();
		for (Map<String,String> row : new QueryExecutor("r01k","indexerConnection").executeQuery("SELECT DRE_REFERENCE_70,DATABASE_70,IDX_DATA_70 FROM R01K70T00 WHERE INDEX_TYPE_70=? ORDER BY OID_DOCUMENT_70",Collections.<Object>singletonList(0))) {
			docs.add(new Doc(docs.size() + 1,row.get("DRE_REFERENCE_70"),row.get("DATABASE_70"),row.get("IDX_DATA_70")));
		}
		String action = String.valueOf(params.get("action")).toLowerCase();
		StringBuilder out = new StringBuilder();
		if (action.equals("getcontent")) {
			for (Doc doc : docs) {
				if (doc.first("DREREFERENCE").equals(params.get("reference"))) doc.hit(out,0,true);
			}
			if (out.length() == 0) throw new IllegalArgumentException("No hay ningún documento con la referencia " + params.get("reference"));
			return _response("GETCONTENT",out.toString());
		}
		Map<Doc,Double> scores = new LinkedHashMap<Doc,Double>();
		Cond fieldText = params.get("fieldtext") != null ? new Parser(params.get("fieldtext"),false).parse() : null;
		Cond text = params.get("text") != null ? new Parser(params.get("text"),true).parse() : null;
		List<String> dbs = params.get("databasematch") != null ? Arrays.asList(params.get("databasematch").toLowerCase().split("[,+ ]")) : null;
		for (Doc doc : docs) {
			double s1 = fieldText != null ? fieldText.eval(doc) : 0, s2 = text != null ? text.eval(doc) : 0;
			if (s1 >= 0 && s2 >= 0 && (dbs == null || dbs.contains(doc.first("DREDBNAME").toLowerCase()))) scores.put(doc,s1 + s2);
		}
		if (action.equals("getquerytagvalues")) {
			Map<String,Integer> counts = new LinkedHashMap<String,Integer>();
			for (Doc doc : scores.keySet()) {
				for (String value : doc.values(params.get("fieldname"))) counts.merge(value,1,Integer::sum);
			}
			out.append("<autn:field><autn:name>").append(_esc(params.get("fieldname"))).append("</autn:name>");
			for (Map.Entry<String,Integer> count : counts.entrySet()) out.append("<autn:value count=\"").append(count.getValue()).append("\">").append(_esc(count.getKey())).append("</autn:value>");
			return _response("GETQUERYTAGVALUES",out.append("</autn:field>").toString());
		}
		if (!action.equals("query")) throw new IllegalArgumentException("Acción desconocida: " + params.get("action"));
		List<Doc> hits = new ArrayList<Doc>(scores.keySet());
		Comparator<Doc> order = params.get("sort") == null ? Comparator.comparing(scores::get,Comparator.reverseOrder()) : null;
		for (String sort : params.get("sort") == null ? new String[0] : params.get("sort").split("[+ ]")) {
			String[] fieldAndType = sort.split(":");
			String type = fieldAndType[1].toLowerCase();
			Comparator<Doc> cmp = type.startsWith("number") ? Comparator.comparing((Doc d) -> d.number(fieldAndType[0]),Comparator.nullsLast(type.endsWith("decreasing") ? Comparator.<Double>reverseOrder() : Comparator.<Double>naturalOrder()))
															: Comparator.comparing((Doc d) -> d.first(fieldAndType[0]).toLowerCase(),type.startsWith("reverse") ? Comparator.<String>reverseOrder() : Comparator.<String>naturalOrder());
			order = order == null ? cmp : order.thenComparing(cmp);
		}
		hits.sort(order);
		int start = Math.max(1,Integer.parseInt(params.getOrDefault("start","1"))), max = Math.min(hits.size(),Integer.parseInt(params.getOrDefault("maxresults","6")));
		out.append("<autn:numhits>").append(Math.max(0,max - start + 1)).append("</autn:numhits>");
		if ("true".equalsIgnoreCase(params.get("totalresults"))) out.append("<autn:totalhits>").append(hits.size()).append("</autn:totalhits>");
		for (int i = start - 1; i < max; i++) hits.get(i).hit(out,scores.get(hits.get(i)),!"none".equalsIgnoreCase(params.get("print")));
		return _response("QUERY",out.toString());
	}
	private static String _response(String action,String data) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><autnresponse xmlns:autn=\"http://schemas.autonomy.com/aci/\"><action>" + action + "</action><response>"
			 + (action.equals("ERROR") ? "ERROR" : "SUCCESS") + "</response><responsedata>" + data + "</responsedata></autnresponse>";
	}
	private static Map<String,String> _params(String raw) {
		Map<String,String> params = new HashMap<String,String>();
		for (String param : raw.split("&")) {
			int eq = param.indexOf('=');
			if (eq > 0) params.put(param.substring(0,eq).toLowerCase(),URLDecoder.decode(param.substring(eq + 1),StandardCharsets.UTF_8));
		}
		return params;
	}
	private static String _esc(String str) {
		return str.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}

	/**
	 * A document: its fields in order (name, value) with the reference and database first
	 */
	static class Doc {
		final int id;
		final List<String[]> fields = new ArrayList<String[]>();
		final List<String> words = new ArrayList<String>();

		Doc(int id,String reference,String database,String idx) {
			this.id = id;
			fields.add(new String[] {"DREREFERENCE",reference});
			fields.add(new String[] {"DREDBNAME",database});
			String content = null;
			for (String line : String.valueOf(idx).split("\r?\n")) {
				if (line.startsWith("#DREFIELD ") && line.indexOf('=') > 0) {
					String value = line.substring(line.indexOf('=') + 1).trim();
					if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) value = value.substring(1,value.length() - 1);
					fields.add(new String[] {line.substring(10,line.indexOf('=')).trim(),value});
					content = null;
				} else if (line.startsWith("#DRECONTENT")) {
					fields.add(new String[] {"DRECONTENT",content = ""});
				} else if (line.startsWith("#DRE")) {
					String[] nameAndValue = line.substring(1).split(" ",2);
					if (!nameAndValue[0].equals("DREENDDOC")) fields.add(new String[] {nameAndValue[0],nameAndValue.length > 1 ? nameAndValue[1].trim() : ""});
					content = null;
				} else if (content != null) {
					fields.get(fields.size() - 1)[1] = content += line + "\n";
				}
			}
			for (String[] field : fields) {
				for (String word : field[1].toLowerCase().split("[^\\p{L}\\p{N}]+")) if (!word.isEmpty()) words.add(word);
			}
		}
		List<String> values(String name) {
			List<String> values = new ArrayList<String>();
			for (String[] field : fields) {
				if (field[0].equalsIgnoreCase(name)) for (String value : field[1].split(",")) values.add(value.trim());
			}
			return values;
		}
		String first(String name) {
			List<String> values = values(name);
			return values.isEmpty() ? "" : values.get(0);
		}
		Double number(String name) {
			for (String value : values(name)) {
				try {
					return Double.valueOf(value);
				} catch (NumberFormatException nfEx) {
					// not a number
				}
			}
			return null;
		}
		void hit(StringBuilder out,double score,boolean print) {
			out.append("<autn:hit><autn:reference>").append(_esc(first("DREREFERENCE"))).append("</autn:reference><autn:id>").append(id)
			   .append("</autn:id><autn:score>").append(String.format(java.util.Locale.ROOT,"%.2f",score)).append("</autn:score><autn:database>").append(_esc(first("DREDBNAME")))
			   .append("</autn:database><autn:title>").append(_esc(first("DRETITLE"))).append("</autn:title>");
			if (print) {
				out.append("<autn:content><DOCUMENT>");
				for (String[] field : fields) out.append('<').append(field[0]).append('>').append(_esc(field[1])).append("</").append(field[0]).append('>');
				out.append("</DOCUMENT></autn:content>");
			}
			out.append("</autn:hit>");
		}
	}

	/**
	 * A condition: the score it gives the document, negative if the document doesn't match
	 */
	interface Cond {
		double eval(Doc doc);
	}
	/**
	 * The field-text or text expression: OR of ANDs of (NOT) terms
	 */
	static class Parser {
		private final List<String> _tokens = new ArrayList<String>();
		private final boolean _text;
		private int _pos;

		Parser(String expr,boolean text) {
			_text = text;
			int depth = 0;
			StringBuilder token = new StringBuilder();
			for (char c : (expr + " ").toCharArray()) {
				if (depth == 0 && (Character.isWhitespace(c) || c == '(' || c == ')')) {
					if (token.length() > 0) _tokens.add(token.toString());
					token.setLength(0);
					if (!Character.isWhitespace(c)) _tokens.add(String.valueOf(c));
				} else {
					depth += c == '{' ? 1 : c == '}' ? -1 : 0;
					token.append(c);
				}
			}
		}
		Cond parse() {
			Cond cond = _or();
			if (_pos < _tokens.size()) throw new IllegalArgumentException("Expresión no válida: " + _tokens);
			return cond;
		}
		private String _peek() {
			return _pos < _tokens.size() ? _tokens.get(_pos) : null;
		}
		private Cond _or() {
			Cond left = _and();
			while (_peek() != null && !_peek().equals(")") && (_peek().equalsIgnoreCase("OR") || _text)) {
				if (_peek().equalsIgnoreCase("OR")) _pos++;
				Cond l = left, r = _and();
				left = d -> {
					double s1 = l.eval(d), s2 = r.eval(d);
					return s1 < 0 && s2 < 0 ? -1 : Math.max(s1,0) + Math.max(s2,0);
				};
			}
			return left;
		}
		private Cond _and() {
			Cond left = _not();
			while ("AND".equalsIgnoreCase(_peek())) {
				_pos++;
				Cond l = left, r = _not();
				left = d -> {
					double s1 = l.eval(d), s2 = s1 < 0 ? -1 : r.eval(d);
					return s2 < 0 ? -1 : s1 + s2;
				};
			}
			return left;
		}
		private Cond _not() {
			if ("NOT".equalsIgnoreCase(_peek())) {
				_pos++;
				Cond c = _not();
				return d -> c.eval(d) < 0 ? 0 : -1;
			}
			String token = _tokens.get(_pos++);
			if (token.equals("(")) {
				Cond c = _or();
				if (!")".equals(_tokens.get(_pos++))) throw new IllegalArgumentException("Falta ')': " + _tokens);
				return c;
			}
			if (_text) {
				String word = token.toLowerCase();
				// A text word matches only as an exact lowercased word of the document, and each
				// found word adds 1 to the score. IDOL itself stems words and weights hits by
				// relevance, so matches and scores here can differ from it.
				return d -> d.words.contains(word) ? 1 : -1;
			}
			return _operator(token);
		}
		private static Cond _operator(String token) {
			int open = token.indexOf('{'), close = token.lastIndexOf('}');
			String op = open > 0 && close > open ? token.substring(0,open).toUpperCase() : token;
			if (!op.matches("MATCH|MATCHALL|NOTMATCH|EQUAL|NOTEQUAL|GREATER|LESS|NRANGE|WILD|EXISTS|BIAS")) throw new IllegalArgumentException("Operador desconocido: " + token);
			List<String> args = Arrays.asList(token.substring(open + 1,close).split(","));
			List<String> fields = Arrays.asList(token.substring(close + 2).split(":"));
			double[] nums = args.stream().mapToDouble(a -> op.matches("EQUAL|NOTEQUAL|GREATER|LESS|NRANGE|BIAS") ? Double.parseDouble(a.trim()) : 0).toArray();
			return d -> {
				List<String> values = new ArrayList<String>();
				for (String field : fields) values.addAll(d.values(field));
				if (op.equals("EXISTS")) return values.isEmpty() ? -1 : 0;
				if (op.equals("MATCHALL")) return args.stream().allMatch(a -> values.stream().anyMatch(a::equalsIgnoreCase)) ? 0 : -1;
				boolean any = false;
				for (String value : values) {
					Double num = null;
					try {
						num = Double.valueOf(value);
					} catch (NumberFormatException nfEx) {
						// not a number
					}
					if (op.equals("BIAS") && num != null) return nums[2] * Math.max(0,1 - Math.abs(num - nums[0]) / nums[1]);
					any |= op.matches("MATCH|NOTMATCH") ? args.stream().anyMatch(value::equalsIgnoreCase)
						 : op.equals("WILD") ? args.stream().anyMatch(a -> value.toLowerCase().matches("\\Q" + a.toLowerCase().replace("*","\\E.*\\Q").replace("?","\\E.\\Q") + "\\E"))
						 : op.matches("EQUAL|NOTEQUAL") ? num != null && num == nums[0]
						 : op.equals("GREATER") ? num != null && num > nums[0]
						 : op.equals("LESS") ? num != null && num < nums[0]
						 : op.equals("NRANGE") && num != null && num >= nums[0] && num <= nums[1];
				}
				boolean match = op.equals("BIAS") || (op.startsWith("NOT") ? !any : any);
				return match ? 0 : -1;
			};
		}
	}
}
