package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's web server (test code), on 127.0.0.1 beside the game port (game port
 * + 1, so 8788 beside 8787; any free port when the game port is 0): the players' uploaded
 * avatars (put() gives their links), the forum page (BemConfig.URL_FORUM), the push-token
 * registration (BemConfig.URL_NOTIFICATION) and the server list (BemConfig.URL_SERVERS).
 */
public class HttpSide {
	private final HttpServer http;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	public HttpSide(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		StringBuilder forum = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Diễn đàn</title></head><body><h3>Diễn đàn</h3>");
		for (int i = 1; i < SocialService.GAMES.length; i += 3)
			forum.append("<p>Hỏi đáp " + SocialService.GAMES[i] + "</p>");
		put("/forum", (forum + "</body></html>").getBytes("UTF-8"));
		put("/notification", "OK".getBytes("UTF-8"));
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				byte[] body = path.equals("/servers") ? GameServer.serverList().getBytes("UTF-8") : files.get(path);
				ex.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=utf-8");
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					ex.getResponseBody().write(body);
				ex.close();
			}
		});
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Serves data at path; gives its link. */
	public String put(String path, byte[] data) {
		files.put(path, data);
		return "http://127.0.0.1:" + getPort() + path;
	}

	public void stop() {
		http.stop(0);
	}
}
