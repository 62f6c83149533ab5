/*
 * Blocking HTTP helpers: each call gets a POST connection from open() with a 5 s connect and 10 s
 * read timeout and writes a body, and read() returns the reply decoded as UTF-8. One method posts
 * a URL-encoded form, the other a single file as multipart/form-data.
 */
package com.dorvivex.jjs.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class FileService {
	/**
	 * 以 POST 方式提交表单(UTF-8)，返回服务器的回复
	 */
	public static String sendDataTOserverByPost(String path, Map<String, String> params) throws Exception {
		// Keys are written as they are and only values are URL-encoded, so {name=a b} becomes
		// name=a+b. An empty map sends an empty body, and a null value makes URLEncoder.encode
		// throw.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(path, "application/x-www-form-urlencoded");
		conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
		return read(conn);
	}

	/**
	 * 以 multipart/form-data 上传文件，返回服务器的回复
	 */
	public static String upload(String path, String fileName, InputStream in) throws Exception {
		// The boundary is ----jjs plus the current millisecond count. The body is one part named
		// file carrying the stream's bytes, then the closing boundary with its trailing --.
		String boundary = "----jjs" + System.currentTimeMillis();
		HttpURLConnection conn = open(path, "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		copy(in, out);
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return read(conn);
	}

	private static HttpURLConnection open(String path, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Any status other than 200, including 201 or an unfollowed redirect, ends in a
		// RuntimeException naming the code.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("HTTP " + conn.getResponseCode());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn.getInputStream(), out);
		conn.disconnect();
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		// Copies in 4096-byte chunks until read returns -1 and closes neither stream.
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
