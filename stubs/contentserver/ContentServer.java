/*
 * Stand-in for the app's content server: a small JDK HttpServer that serves what its content
 * folder holds, path for path (the catalog at /files/gxb/gxb.php and the audio files the catalog
 * points to), with Content-Length, and 404 when a file is absent. The app's fixed URLs reach it
 * through the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort), so it answers
 * whatever host a URL names.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

	public static HttpServer start(int port, final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
					Files.copy(file.toPath(), exchange.getResponseBody());
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
