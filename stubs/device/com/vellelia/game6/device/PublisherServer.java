// Stands in for the publisher's web server that holds the news file (latest-news.txt) and the version file (latest-version.txt).
package com.vellelia.game6.device;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Loopback HTTP server: serves the texts given to put(path, text); any other path answers 404. */
public final class PublisherServer
{
	public static final String NEWS = "/latest-news.txt", VERSION = "/latest-version.txt";

	private final Map<String, String> files = new ConcurrentHashMap<>();
	private HttpServer server;

	/** Serves nothing again. */
	public void clear()
	{
		files.clear();
	}

	public PublisherServer put(String path, String text)
	{
		files.put(path, text);
		return this;
	}

	public PublisherServer start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			String text = files.get(exchange.getRequestURI().getPath());
			byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(text == null ? 404 : 200, text == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return this;
	}

	public void stop()
	{
		if (server != null) server.stop(0);
		server = null;
	}

	/** The address of a path on this server; start() first. */
	public String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Points the news and version checks (system properties publisher.news.url, publisher.version.url) here. */
	public PublisherServer pointChecksHere()
	{
		System.setProperty("publisher.news.url", url(NEWS));
		System.setProperty("publisher.version.url", url(VERSION));
		return this;
	}
}
