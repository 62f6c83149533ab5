package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Stand-in for the app's two servers, the update server (Consts.UPDATE_PATH) and the web server
 * (Consts.BasePath), on one local port; a client reaches it as its HTTP proxy. From its data folder:
 * POST .../version!update.action answers the highest version of projectName (DATA/project/CODE.properties
 * with versionName, fileName, updateDetail), POST .../UploadFile stores the multipart file in DATA/upload,
 * and GET /first-segment/REST sends DATA/REST.
 */
public class StubServer {
	public static HttpServer start(int port, final File data) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					String path = ex.getRequestURI().getPath();
					byte[] in = read(ex.getRequestBody());
					byte[] out;
					if (path.endsWith("/version!update.action")) {
						out = version(data, form(new String(in, "UTF-8"), "projectName"));
					} else if (path.endsWith("/UploadFile")) {
						out = upload(data, ex, in);
					} else {
						out = read(new FileInputStream(new File(data, path.substring(path.indexOf('/', 1) + 1))));
					}
					ex.sendResponseHeaders(200, out.length);
					ex.getResponseBody().write(out);
				} catch (Exception e) {
					try {
						ex.sendResponseHeaders(404, -1);
					} catch (Exception ignored) {
					}
				}
				ex.close();
			}
		});
		server.start();
		return server;
	}

	static byte[] version(File data, String project) throws Exception {
		int best = 0;
		String[] names = new File(data, project).list();
		for (String name : names == null ? new String[0] : names) {
			if (name.endsWith(".properties")) {
				best = Math.max(best, Integer.parseInt(name.substring(0, name.indexOf('.'))));
			}
		}
		if (best == 0) {
			return "{\"result\":0}".getBytes("UTF-8");
		}
		Properties p = new Properties();
		p.load(new StringReader(new String(read(new FileInputStream(new File(data, project + "/" + best + ".properties"))), "UTF-8")));
		return ("{\"result\":1,\"latestVersion\":{\"versionCode\":" + best + ",\"versionName\":" + quote(p.getProperty("versionName"))
				+ ",\"fileName\":" + quote(p.getProperty("fileName")) + ",\"filePath\":" + quote("/" + project + "/" + p.getProperty("fileName"))
				+ ",\"updateDetail\":" + quote(p.getProperty("updateDetail")) + "}}").getBytes("UTF-8");
	}

	static byte[] upload(File data, HttpExchange ex, byte[] in) throws Exception {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(in, "ISO-8859-1");
		int start = body.indexOf("filename=\"") + 10;
		String name = System.currentTimeMillis() + "-" + new File(new String(body.substring(start, body.indexOf('"', start)).getBytes("ISO-8859-1"), "UTF-8")).getName();
		int from = body.indexOf("\r\n\r\n", start) + 4;
		int to = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), from);
		File dir = new File(data, "upload");
		dir.mkdirs();
		FileOutputStream file = new FileOutputStream(new File(dir, name));
		file.write(in, from, to - from);
		file.close();
		String path = ex.getRequestURI().getPath();
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1) + "upload/" + name;
		return ("{\"result\":1,\"url\":" + quote(url) + "}").getBytes("UTF-8");
	}

	static String form(String body, String key) throws Exception {
		for (String pair : body.split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Arguments: port (default 8080), data folder (default stubs/server/data). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
		System.out.println("stand-in server on 127.0.0.1:" + port + "; use it as the HTTP proxy");
	}
}
