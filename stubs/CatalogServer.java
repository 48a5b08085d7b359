// Stand-in for the cross-promotion catalog server at catalog.example, which can't be had here.
// Run: java stubs/CatalogServer.java PORT DIR, then give the host JVM
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that the library's URLs reach it.
// GET /api/i.php?cid=N answers a JSON array of the apps that DIR/catalog.txt files under N
// (one app a line: the cid, a space, the app's JSON object); any other path answers
// the file of that path under DIR, or 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args[1]).toAbsolutePath();
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			if (path.equals("/api/i.php") && query != null && query.startsWith("cid=")) {
				StringBuilder apps = new StringBuilder();
				for (String line : Files.readAllLines(dir.resolve("catalog.txt"))) {
					if (line.startsWith(query.substring(4) + " ")) {
						apps.append(apps.length() == 0 ? "" : ",").append(line.substring(line.indexOf(' ') + 1));
					}
				}
				answer(exchange, ("[" + apps + "]").getBytes(StandardCharsets.UTF_8));
				return;
			}
			Path file = dir.resolve(path.substring(1));
			answer(exchange, Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
		});
		server.start();
		System.out.println("catalog stand-in on 127.0.0.1:" + args[0] + ", serving " + dir);
	}

	static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}
}
