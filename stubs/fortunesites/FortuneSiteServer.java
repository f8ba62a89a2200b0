// Stand-in for the three fortune sites that FortuneLoader asks, which can't be had here. It reads
// no fortunes: start it, point the JVM's http.proxyHost/http.proxyPort at it, and every page the
// app asks for comes from here. Each page is built from its request alone: the method and the
// whole decoded address are written into every block that some screen cuts out, so what a screen
// shows comes from what the user entered.
package fortunesites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class FortuneSiteServer implements HttpHandler {

	private static final String[] BLOCKS = { "class=\"contentTitle\"", "class=\"tuvi\"",
			"class=\"about\"", "class=\"so_ct\"", "class=\"inputThongtin\"",
			"class=\"body-boi-ngay-sinh-theo-bai\"", "id=\"luangiai\"" };

	private static final String[] FORM_BLOCKS = { "ctrSelectDate", "viewxuathanh", "viewnote",
			"viewnote", "ketqua" };

	/** Serves on 127.0.0.1 at port, or at a free port when port is 0. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new FortuneSiteServer());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String address = exchange.getRequestURI().toString();
		if (!address.startsWith("http")) {
			address = "http://" + exchange.getRequestHeaders().getFirst("Host") + address;
		}
		address = URLDecoder.decode(address.replace("+", "%2B"), StandardCharsets.UTF_8);
		String request = escape(exchange.getRequestMethod() + " " + address);

		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<title>" + request + "</title></head><body>\n");
		for (String block : BLOCKS) {
			page.append("<div ").append(block).append(">").append(request).append("</div>\n");
		}
		page.append("<form id=\"frmXemNgay\">\n");
		for (String block : FORM_BLOCKS) {
			page.append("<div class=\"").append(block).append("\">").append(request).append("</div>\n");
		}
		page.append("</form>\n<div class=\"pnltab\">").append(request).append("</div>\n</body></html>\n");

		byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
