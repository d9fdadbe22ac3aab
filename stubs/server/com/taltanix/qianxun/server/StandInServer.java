/*
 * Stand-in for the app's PHP server (port 2012, see SERVER.md): a JDK com.sun.net.httpserver on
 * 127.0.0.1:2012 that answers the *.php endpoints from the data in Endpoints and serves the files
 * under stubs/server/files (pictures, article pages) and the pictures uploaded since start.
 * Tests and the start command call start() and, between tests, reset().
 */
package com.taltanix.qianxun.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	public static final int PORT = 2012;
	/** stubs/server, relative to the project folder (the working folder of Maven's tests) */
	static final File DIR = new File("stubs/server");
	// 同一个JVM里Robolectric可能用多个类加载器加载本类，运行中的服务放在JVM全局的地方
	private static final String KEY = "qianxun.standin.server";
	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static HttpServer server;

	/** Starts the server once per class loader; a server left by another class loader is stopped first. */
	public static synchronized void start() {
		Object running = System.getProperties().get(KEY);
		if (server != null && running == server) {
			return;
		}
		if (running != null) {
			((HttpServer) running).stop(0);
		}
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		System.getProperties().put(KEY, server);
	}

	/** Reloads the seed data and forgets uploads, so every test starts from the same data. */
	public static synchronized void reset() {
		try {
			Endpoints.load(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		if (path.endsWith(".php")) {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parse(exchange, params, files);
			String reply;
			try {
				reply = Endpoints.call(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), params, files).toString();
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
				return;
			}
			send(exchange, 200, "application/json; charset=utf-8", reply.getBytes("UTF-8"));
			return;
		}
		// X_thumb.jpg 没有单独的文件时用 X.jpg
		byte[] data = file(path);
		if (data == null && path.contains("_thumb.")) {
			data = file(path.replace("_thumb.", "."));
		}
		if (data == null) {
			send(exchange, 404, "text/plain; charset=utf-8", ("404 " + path).getBytes("UTF-8"));
		} else if (path.endsWith(".html")) {
			send(exchange, 200, "text/html; charset=utf-8", data);
		} else {
			send(exchange, 200, "image/jpeg", data);
		}
	}

	private static byte[] file(String path) throws IOException {
		byte[] uploaded = Endpoints.uploads.get(path);
		if (uploaded != null) {
			return uploaded;
		}
		File f = new File(DIR, "files/" + path);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** Query string, then a url-encoded or multipart body (as loopj sends them), all UTF-8. */
	private static void parse(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
		form(exchange.getRequestURI().getRawQuery(), params);
		String body = new String(read(exchange.getRequestBody()), "ISO-8859-1");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || body.isEmpty()) {
			return;
		}
		if (!type.startsWith("multipart/form-data")) {
			form(body, params);
			return;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		int at = body.indexOf(boundary);
		while (at >= 0 && !body.startsWith("--", at + boundary.length())) {
			int headEnd = body.indexOf("\r\n\r\n", at);
			int next = body.indexOf("\r\n" + boundary, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = body.substring(at + boundary.length(), headEnd);
			byte[] content = body.substring(headEnd + 4, next).getBytes("ISO-8859-1");
			Matcher name = NAME.matcher(head);
			if (name.find()) {
				if (head.contains("filename=")) {
					files.put(name.group(1), content);
				} else {
					params.put(name.group(1), new String(content, "UTF-8"));
				}
			}
			at = next + 2;
		}
	}

	private static void form(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
