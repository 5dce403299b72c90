/*
 * Stand-in for the app's web server, for the two YouTube Data API calls that the video lists
 * make and for their thumbnail host. None can be had here; this small program does their work
 * from a data folder, written from what the app sends and parses. Start it with
 *
 *   java stubs/StandInServer.java <port> <data folder>
 *
 * (port 0 picks a free one) and it prints "listening on <port>". The data folder holds:
 *   <name>.txt        records for <name>.php, one a line, fields split by "|". The reply is the
 *                     fields joined by "%:" and ending in "%:personal", 10 records from the posted
 *                     "item" offset, or all of them when "item" is empty; a page with no
 *                     records answers without the marker.
 *   mainadchange.txt  ad changes "sn#what#adid", one a line; getmainadchange.php answers those
 *                     after the posted "lastad", joined by "," and ending in ",LAPO".
 *   mainadlink.txt    "adid|link" lines; getmainadlink.php answers "<link>,LAPO" for "adid".
 *   playlists/<id>.txt  "videoId|title|ISO 8601 duration" lines for playlistItems and videos; a
 *                     line without a duration is a private or deleted video, which videos leaves out.
 *   any other file    served as it is (vi/<videoid>/2.jpg: a video's thumbnail); 404 when absent.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	static final int PAGE = 10;
	static Path data;

	public static void main(String[] args) throws IOException {
		data = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
			form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.equals("getmainadchange.php")) {
				send(exchange, 200, adChanges(form.getOrDefault("lastad", "0")));
			} else if (name.equals("getmainadlink.php")) {
				send(exchange, 200, adLink(form.getOrDefault("adid", "")));
			} else if (name.endsWith(".php") && Files.isRegularFile(data.resolve(name.replace(".php", ".txt")))) {
				send(exchange, 200, list(records(name.replace(".php", ".txt")), form.getOrDefault("item", "")));
			} else if (name.equals("playlistItems")) {
				send(exchange, 200, playlistItems(form));
			} else if (name.equals("videos")) {
				send(exchange, 200, videos(form.getOrDefault("id", "")));
			} else {
				Path file = data.resolve(path.substring(1)).normalize();
				if (file.startsWith(data) && Files.isRegularFile(file)) {
					send(exchange, 200, Files.readAllBytes(file));
				} else {
					send(exchange, 404, "not found");
				}
			}
		} catch (RuntimeException e) {
			send(exchange, 500, e.toString());
		}
	}

	static Map<String, String> parse(String text) {
		Map<String, String> form = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	static List<String[]> records(String file) throws IOException {
		List<String[]> records = new ArrayList<>();
		Path path = data.resolve(file);
		if (Files.isRegularFile(path)) {
			for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
				if (!line.isEmpty()) {
					records.add(line.split("\\|", -1));
				}
			}
		}
		return records;
	}

	static String list(List<String[]> records, String item) {
		int from = item.isEmpty() ? 0 : Integer.parseInt(item);
		int to = item.isEmpty() ? records.size() : Math.min(records.size(), from + PAGE);
		if (from >= to) {
			return "";
		}
		StringBuilder reply = new StringBuilder();
		for (int i = from; i < to; i++) {
			reply.append(String.join("%:", records.get(i))).append("%:");
		}
		return reply.append("personal").toString();
	}

	static String adChanges(String lastad) throws IOException {
		StringBuilder reply = new StringBuilder();
		for (String[] change : records("mainadchange.txt")) {
			if (Integer.parseInt(change[0].split("#")[0]) > Integer.parseInt(lastad)) {
				reply.append(change[0]).append(",");
			}
		}
		return reply.append("LAPO").toString();
	}

	static String adLink(String adid) throws IOException {
		for (String[] link : records("mainadlink.txt")) {
			if (link[0].equals(adid)) {
				return link[1] + ",LAPO";
			}
		}
		return "";
	}

	static String playlistItems(Map<String, String> query) throws IOException {
		List<String[]> videos = records("playlists/" + new File(query.getOrDefault("playlistId", "")).getName() + ".txt");
		int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
		int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
		StringBuilder json = new StringBuilder("{");
		if (from + max < videos.size()) {
			json.append("\"nextPageToken\":").append(quote(String.valueOf(from + max))).append(",");
		}
		json.append("\"items\":[");
		for (int i = from; i < Math.min(videos.size(), from + max); i++) {
			json.append(i > from ? "," : "").append("{\"snippet\":{\"title\":").append(quote(videos.get(i)[1]))
					.append(",\"resourceId\":{\"videoId\":").append(quote(videos.get(i)[0])).append("}}}");
		}
		return json.append("]}").toString();
	}

	static String videos(String ids) throws IOException {
		Map<String, String> durations = new HashMap<>();
		File[] playlists = data.resolve("playlists").toFile().listFiles();
		for (File playlist : playlists == null ? new File[0] : playlists) {
			for (String[] video : records("playlists/" + playlist.getName())) {
				if (video.length > 2) {
					durations.put(video[0], video[2]);
				}
			}
		}
		StringBuilder json = new StringBuilder("{\"items\":[");
		String separator = "";
		for (String id : ids.split(",")) {
			if (durations.containsKey(id)) {
				json.append(separator).append("{\"id\":").append(quote(id)).append(",\"contentDetails\":{\"duration\":")
						.append(quote(durations.get(id))).append("}}");
				separator = ",";
			}
		}
		return json.append("]}").toString();
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
