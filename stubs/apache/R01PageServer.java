/* Stand-in for the portal's page server (an Apache server, not available); see the class comment. */
package apache;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import com.solmevo.r01m.services.R01MContentModelAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the portal's page server (an Apache server, not available), which portal-page indexing asks
 * for the HTML of a page (R01MConstants.URL_APACHEADMIN, setting portalPageServer/url of r01m): a static
 * HTTP server over the portal folders of the datastore, answering GET or POST /&lt;portal&gt;/&lt;language&gt;/&lt;page&gt;.html
 * with the file portals/&lt;portal&gt;/&lt;language&gt;/&lt;page&gt;.html (404 if there's none), on the host and port of
 * that URL.
 */
public class R01PageServer {
	public static HttpServer start() throws Exception {
		URI url = new URI(R01MConstants.URL_APACHEADMIN);
		File root = new File(R01MContentModelAPI.getDataStoreDir(),"portals").getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(),url.getPort()),0);
		server.createContext("/",exchange -> {
			File file = new File(root,exchange.getRequestURI().getPath()).getCanonicalFile();
			boolean found = file.isFile() && file.toPath().startsWith(root.toPath());
			byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A missing page gets 404 with no body, where Apache sends an HTML error page.
			exchange.sendResponseHeaders(found ? 200 : 404,found ? body.length : -1);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		return server;
	}
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Portal page server on " + R01MConstants.URL_APACHEADMIN);
	}
}
