/* Stand-in for the Lucene back end (not available); see the class comment. */
package lucene;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KLuceneContentSearchPerformer;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourcePerformer;
import com.solmevo.r01m.config.objects.typology.R01MContentType;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchEngineConfigAPI;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Lucene back end (a web application over a Lucene index, not available) that the Lucene
 * search performer calls: an HTTP service at the performer's url answering the POST parameter
 * funcion=executeCountQuery|executeQuery|executeComposeSearchQuery, with the query as XML (platform marshalling)
 * in the parameter query, in the separator format that the performer parses (a list of maps of the document's
 * fields). It keeps a real Lucene index (in the folder index of the monitored folder) fed, before each request,
 * from the files that the Lucene indexer writes to its monitorFilePath: a .idx file (#DRE lines) is a document,
 * kept under its documentOid; a .del file holds the oid of a content whose documents are deleted.
 */
public class R01KLuceneBackEnd {
	private static final Pattern DRE_LINE = Pattern.compile("#(DRE\\w+) (?:(\\w+)=\"(.*)\"|(.*))");
	private final File _monitor;
	private final IndexWriter _writer;
	private final HttpServer _server;

	public R01KLuceneBackEnd(String url,File monitor) throws Exception {
		URI uri = new URI(url);
		_monitor = monitor;
		_writer = new IndexWriter(FSDirectory.open(new File(monitor,"index").toPath()),new IndexWriterConfig(new StandardAnalyzer()));
		_server = HttpServer.create(new InetSocketAddress(uri.getHost(),uri.getPort()),0);
		_server.createContext(uri.getPath(),exchange -> {
			Map<String,String> params = new HashMap<String,String>();
			for (String param : new String(exchange.getRequestBody().readAllBytes(),StandardCharsets.UTF_8).split("&")) {
				int eq = param.indexOf('=');
				if (eq > 0) params.put(URLDecoder.decode(param.substring(0,eq),"UTF-8"),URLDecoder.decode(param.substring(eq + 1),"UTF-8"));
			}
			byte[] body;
			int status = 200;
			try {
				body = answer(params).getBytes(StandardCharsets.UTF_8);
			} catch (Exception ex) {
				body = String.valueOf(ex).getBytes(StandardCharsets.UTF_8);
				status = 500;
			}
			exchange.sendResponseHeaders(status,body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		_server.start();
	}
	public void stop() throws IOException {
		_server.stop(0);
		_writer.close();
	}
	private synchronized String answer(Map<String,String> params) throws Exception {
		_loadMonitoredFiles();
		Query query = _query((R01MQueryObject)XOManager.getObject(null,params.get("query")));
		String funcion = params.get("funcion");
		if ("executeComposeSearchQuery".equals(funcion)) return query.toString();
		IndexSearcher searcher = new IndexSearcher(DirectoryReader.open(_writer));
		if ("executeCountQuery".equals(funcion)) return Integer.toString(searcher.count(query));
		if (!"executeQuery".equals(funcion)) throw new IllegalArgumentException("funcion " + funcion);
		String first = params.get("pageFirstElementCod");
		String last = params.get("pageLastElementCod");
		int from = first == null || "null".equals(first) ? 0 : Integer.parseInt(first);
		int to = last == null || "null".equals(last) ? Integer.MAX_VALUE - 1 : Integer.parseInt(last);
		Sort sort = _sort((R01MQueryObject)XOManager.getObject(null,params.get("query")));
		ScoreDoc[] hits = searcher.search(query,Math.max(1,Math.min(to + 1,searcher.getIndexReader().maxDoc())),sort).scoreDocs;
		StringBuilder out = new StringBuilder();
		for (int i = from; i < hits.length && i <= to; i++) {
			Map<String,String> fields = new LinkedHashMap<String,String>();
			for (IndexableField field : searcher.storedFields().document(hits[i].doc)) fields.put(field.name(),field.stringValue());
			out.append(out.length() > 0 ? R01KLuceneContentSearchPerformer.SEPARADOR_2 : "").append(R01KLuceneContentSearchPerformer.serializarMap(fields));
		}
		return out.toString();
	}
	/**
	 * The query: the full text over the words of every field, and the searched metadata, typology and order
	 */
	private static Query _query(R01MQueryObject qry) throws Exception {
		BooleanQuery.Builder all = new BooleanQuery.Builder();
		boolean fullTextMetaData = false;
		if (qry.getSearchedMetaData() != null) {
			for (Object md : qry.getSearchedMetaData()) {
				_addMetaData(all,(R01MSearchedMetaData)md,Occur.MUST);
				fullTextMetaData |= "fullText".equals(((R01MSearchedMetaData)md).getOid());
			}
		}
		// the full text: the query's, or the searched metadata fullText (the effective query carries both)
		if (!fullTextMetaData && qry.getFullText() != null && qry.getFullText().length() > 0) all.add(_fullText(qry.getFullText()),Occur.MUST);
		if (qry.getOrSearchedMetaData() != null && !qry.getOrSearchedMetaData().isEmpty()) {
			BooleanQuery.Builder or = new BooleanQuery.Builder();
			for (Object md : qry.getOrSearchedMetaData()) _addMetaData(or,(R01MSearchedMetaData)md,Occur.SHOULD);
			all.add(or.build(),Occur.MUST);
		}
		_addTypo(all,"guide_typo_cluster",qry.getContentClusters());
		_addTypo(all,"guide_typo_family",qry.getContentFamilies());
		_addTypo(all,"guide_typo_type",qry.getContentTypes());
		BooleanQuery query = all.build();
		return query.clauses().isEmpty() ? new MatchAllDocsQuery() : query;
	}
	private static Query _fullText(String text) throws Exception {
		return new QueryParser("text",new StandardAnalyzer()).parse(text);
	}
	private static void _addMetaData(BooleanQuery.Builder builder,R01MSearchedMetaData md,Occur occur) throws Exception {
		String op = md.getOperationSelected();
		String field = md.getOid();
		String value = md.getValue();
		Query q;
		if ("fullText".equals(field)) q = _fullText(value);
		else if ("LIKE".equals(op)) q = new WildcardQuery(new Term(field,"*" + value + "*"));
		else if (op.startsWith("GT")) q = TermRangeQuery.newStringRange(field,value,null,!"GT".equals(op),true);
		else if (op.startsWith("LT")) q = TermRangeQuery.newStringRange(field,null,value,true,!"LT".equals(op));
		else q = new TermQuery(new Term(field,value));
		if ("NEQ".equals(op)) {
			builder.add(new BooleanQuery.Builder().add(new MatchAllDocsQuery(),Occur.MUST).add(q,Occur.MUST_NOT).build(),occur);
		} else {
			builder.add(q,occur);
		}
	}
	private static void _addTypo(BooleanQuery.Builder builder,String field,List typoObjs) {
		if (typoObjs == null || typoObjs.isEmpty()) return;
		BooleanQuery.Builder any = new BooleanQuery.Builder();
		for (Object typoObj : typoObjs) any.add(new TermQuery(new Term(field,((R01MBaseSearchedTypoObj)typoObj).getOid())),Occur.SHOULD);
		builder.add(any.build(),Occur.MUST);
	}
	private static Sort _sort(R01MQueryObject qry) {
		if (qry.getOrderBy() == null || qry.getOrderBy().isEmpty()) return Sort.RELEVANCE;
		List<SortField> fields = new ArrayList<SortField>();
		for (Object orderBy : qry.getOrderBy()) {
			R01MSearchedOrderByMetaData ob = (R01MSearchedOrderByMetaData)orderBy;
			SortField field = new SortField(ob.getOid(),SortField.Type.STRING,"DESC".equalsIgnoreCase(ob.order));
			field.setMissingValue(SortField.STRING_LAST);
			fields.add(field);
		}
		return new Sort(fields.toArray(new SortField[fields.size()]));
	}
	/**
	 * Loads the .idx and .del files of the monitored folder in the order they were written, and deletes them
	 */
	private void _loadMonitoredFiles() throws IOException {
		File[] files = _monitor.listFiles((dir,name) -> name.startsWith("lucene-") && (name.endsWith(".idx") || name.endsWith(".del")));
		if (files == null || files.length == 0) return;
		// lucene-<millis>.del, lucene-<millis><counter>.idx: by time, a deletion before an idx of the same millisecond
		Arrays.sort(files,(a,b) -> (a.getName().substring(7,20) + (a.getName().endsWith(".del") ? "0" : "1") + a.getName())
								  .compareTo(b.getName().substring(7,20) + (b.getName().endsWith(".del") ? "0" : "1") + b.getName()));
		for (File file : files) {
			String text = new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8);
			if (file.getName().endsWith(".del")) {
				_writer.deleteDocuments(new Term("contentOid",text.trim()));
			} else {
				Document doc = new Document();
				StringBuilder words = new StringBuilder();
				for (String line : text.split("\r?\n")) {
					Matcher m = DRE_LINE.matcher(line.trim());
					if (!m.matches()) continue;
					String name = m.group(2) != null ? m.group(2) : m.group(1);
					String value = m.group(2) != null ? m.group(3) : m.group(4);
					if (doc.getField(name) == null) doc.add(new SortedDocValuesField(name,new BytesRef(value)));
					doc.add(new StringField(name,value,Field.Store.YES));
					words.append(value).append(' ');
				}
				doc.add(new TextField("text",words.toString(),Field.Store.NO));
				if (doc.get("documentOid") != null) _writer.updateDocument(new Term("documentOid",doc.get("documentOid")),doc);
				else _writer.addDocument(doc);
			}
			Files.delete(file.toPath());
		}
		_writer.commit();
	}
	/**
	 * Starts the back end at the url of the Lucene search performer of the search-engine config, over the
	 * monitorFilePath of the Lucene indexer named in the typology config
	 */
	public static R01KLuceneBackEnd start() throws Exception {
		String url = null;
		for (Object source : R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getSearchSources().values()) {
			R01MSearchSourcePerformer performer = ((R01MSearchSource)source).getActiveSearchPerformer();
			if (performer != null && performer.getImplClassName().equals(R01KLuceneContentSearchPerformer.class.getName())) url = performer.getProperty("url");
		}
		return new R01KLuceneBackEnd(url,new File(monitorFilePath()));
	}
	public static String monitorFilePath() throws Exception {
		for (Object type : ((Map)R01MSearchEngineConfigAPI.loadConfigFile("r01mTypologyConfig.xml")).values()) {
			if (!(type instanceof R01MContentType) || ((R01MContentType)type).getTypoIndexer() == null) continue;
			for (R01MSearchSourceIndexer indexer : ((R01MContentType)type).getTypoIndexer()) {
				if (indexer.getImplClassName().endsWith(".R01KLuceneIndexer")) return (String)indexer.getProperties().get("monitorFilePath");
			}
		}
		return null;
	}
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Lucene back end on the Lucene search performer's url, fed from " + monitorFilePath());
	}
}
