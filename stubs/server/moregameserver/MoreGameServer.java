/*
 * Stand-in for the maker's more-games server, which is not rebuilt here. It is no part of the app:
 * a small HTTP server on this machine, answering GET /moregame?app=<app>&channel=<channel> from
 * games.txt (one game a line: app name, package, text, tab-separated) with the other games, one a
 * line: text, store URI for the channel, icon URL. Only the "google" channel is known. The icon is
 * the placeholder icon.png beside games.txt.
 *
 * Run from the project's root: java stubs/server/moregameserver/MoreGameServer.java [port]
 */
package moregameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MoreGameServer {
	public static final int DEFAULT_PORT = 8765;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, Paths.get("stubs", "server"));
		System.out.println("more-games server on http://127.0.0.1:" + port + "/moregame");
	}

	/** Serves the games file and icon in dir on 127.0.0.1:port until stopped. */
	public static HttpServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/moregame", exchange -> answer(exchange, dir, port));
		server.createContext("/icon.png", exchange -> send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve("icon.png"))));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path dir, int port) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		if (!"google".equals(query.get("channel"))) {
			send(exchange, 404, "text/plain", ("unknown channel " + query.get("channel")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder body = new StringBuilder();
		for (String line : Files.readAllLines(dir.resolve("games.txt"), StandardCharsets.UTF_8)) {
			String[] game = line.split("\t");
			if (game.length == 3 && !game[0].equals(query.get("app"))) {
				body.append(game[2]).append('\t').append("market://details?id=").append(game[1]).append('\t')
						.append("http://127.0.0.1:").append(port).append("/icon.png\n");
			}
		}
		send(exchange, 200, "text/plain; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
