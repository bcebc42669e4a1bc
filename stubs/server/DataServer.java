// Stand-in for the data and likes servers (data-host.example and likes-api.example, which the
// hosts file beside it points at this machine). On port 80 it serves data.json, our catalogue,
// at /multimedios/v2/data.json, thumb.png for every thumbnail under /img/, and counts likes at
// /radio/api/like/add/{code}/{device}, answering the station's count. A request that accepts gzip
// gets its answer gzipped.
// Run alone with: java stubs/server/DataServer.java (from the project's root).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public class DataServer {

	private static final Path DIR = Paths.get("stubs", "server");

	/** Likes counted per station code. */
	public static final Map<String, Integer> likes = new ConcurrentHashMap<>();

	private static HttpServer server;

	/** Starts the server once; later calls find it running. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/multimedios/v2/data.json",
				ex -> send(ex, 200, Files.readAllBytes(DIR.resolve("data.json")), "application/json; charset=utf-8"));
		server.createContext("/img/", ex -> send(ex, 200, Files.readAllBytes(DIR.resolve("thumb.png")), "image/png"));
		server.createContext("/radio/api/like/add/", ex -> {
			// "", radio, api, like, add, code, device
			String[] parts = ex.getRequestURI().getPath().split("/");
			if (parts.length != 7) {
				send(ex, 404, new byte[0], "text/plain");
				return;
			}
			int count = likes.merge(parts[5], 1, Integer::sum);
			send(ex, 200, String.valueOf(count).getBytes(), "text/plain");
		});
		server.start();
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		String accepted = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (accepted != null && accepted.contains("gzip") && body.length > 0) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("DataServer listening on port 80");
	}
}
