// A stand-in for the app's servers, which cannot be reached here: the feeds, the sign-in server,
// the tracking server and the file hosts. Listens on 127.0.0.1, HTTPS on 443 and HTTP on 80, and
// routes by host name. The tests and the start run it in-process; main() runs it alone:
//   java -Djavax.net.ssl.keyStore=target/stubs.p12 -Djavax.net.ssl.keyStorePassword=stubpass \
//        stubs/server/StubServer.java
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class StubServer
{
	/** The files the static hosts serve, kept as stubs/sites/HOST/PATH. */
	private final File sites;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	/** Registered accounts by email: { password, id }. */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	/** The query of each tracking hit, in order. */
	public final List<String> trackingHits = Collections.synchronizedList(new ArrayList<String>());

	public StubServer(File stubs)
	{
		sites = new File(stubs, "sites");
	}

	public static void main(String[] args) throws Exception
	{
		new StubServer(new File("stubs")).start();
		System.out.println("Stand-in servers listening on 127.0.0.1:443 and 127.0.0.1:80");
	}

	/** The HTTPS key comes from the default SSL context: -Djavax.net.ssl.keyStore and its password. */
	public StubServer start() throws Exception
	{
		InetAddress local = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		servers.add(https);
		servers.add(HttpServer.create(new InetSocketAddress(local, 80), 0));
		for (HttpServer server : servers)
		{
			server.createContext("/", this::handle);
			server.start();
		}
		return this;
	}

	public void stop()
	{
		for (HttpServer server : servers)
			server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		if (host.equals("www.login.example") && path.endsWith("/login_iPad.php"))
			send(exchange, 200, login(form(exchange)));
		else if (host.equals("www.login.example") && path.endsWith("/register_iPad.php"))
			send(exchange, 200, register(form(exchange)));
		else if (host.equals("tracking.example"))
		{
			trackingHits.add(exchange.getRequestURI().getRawQuery());
			send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
		}
		else
		{
			File file = new File(new File(sites, host), path);
			if (path.contains("..") || !file.isFile())
				send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
		{
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2)
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		return fields;
	}

	private synchronized byte[] register(Map<String, String> form)
	{
		String email = form.getOrDefault("email", "");
		if (email.isEmpty() || form.getOrDefault("firstname", "").isEmpty() || form.getOrDefault("lastname", "").isEmpty())
			return answer("error", "message", "Please fill in your name and email.");
		if (!email.equals(form.get("email_verify")))
			return answer("error", "message", "The emails do not match.");
		if (accounts.containsKey(email))
			return answer("error", "message", "This email is already registered.");
		String id = Integer.toString(accounts.size() + 1);
		accounts.put(email, new String[] { form.getOrDefault("xpd", ""), id });
		return answer("ok", "id", id);
	}

	private synchronized byte[] login(Map<String, String> form)
	{
		String[] account = accounts.get(form.getOrDefault("email", ""));
		if (account == null || !account[0].equals(form.get("password")))
			return answer("error", "message", "Wrong email or password.");
		return answer("ok", "id", account[1]);
	}

	private static byte[] answer(String status, String name, String value)
	{
		return ("{\"status\":\"" + status + "\",\"" + name + "\":\"" + value + "\"}").getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
