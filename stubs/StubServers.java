// Stand-in for the app's servers, which can't be had here: the HTTP pages of www.tickerhub.example
// (login, registration, symbols, first values, news, tips messages), the rates feed of
// www.ratesfeed.example (answers in response headers) and the TCP quote feed on ports 1234 (2G) and
// 1235 (3G). Every answer is computed from the files in stubs/data; prices move every tick.
// Start it with StubServers.start() (tests, LaunchApp) or `java stubs/StubServers.java`.
package stubs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class StubServers {
	static final String PAGE_TAIL = "<html><head><title>Untitled Page</title></head><body></body></html>";
	static final String[] TITLES = { "LTP", "Chg", "%Chg", "Open", "High", "Time", "Low", "Bid", "Ask", "BidQty",
			"AskQty", "Volume", "PrevClose", "AvgPrice", "Trades", "LastQty" };
	static final long TICK_MS = 200;

	static final Map<String, Quote> market = new LinkedHashMap<>();
	static final Map<String, String> users = new HashMap<>();
	static final List<String> messages = new ArrayList<>();
	static final Map<String, Map<String, double[]>> rates = new LinkedHashMap<>();
	static final Random random = new Random();
	private static boolean started;

	/** One symbol's state; its 16 fields and their zones as the feed sends them. */
	static class Quote {
		final String symbol;
		double ltp, prevClose, open, high, low, avg, step;
		long volume, trades, lastQty, bidQty, askQty;
		String[] values = new String[16], zones = new String[16];

		Quote(String symbol, double price) {
			this.symbol = symbol;
			ltp = prevClose = open = high = low = avg = price;
			step = Math.max(0.05, Math.round(price * 0.001 * 20) / 20.0);
			fill();
		}

		void tick() {
			ltp = Math.max(step, ltp + (random.nextInt(5) - 2) * step);
			high = Math.max(high, ltp);
			low = Math.min(low, ltp);
			lastQty = 1 + random.nextInt(500);
			volume += lastQty;
			trades++;
			avg = (avg * trades + ltp) / (trades + 1);
			bidQty = 1 + random.nextInt(1000);
			askQty = 1 + random.nextInt(1000);
			fill();
		}

		private void fill() {
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
			double[] v = { ltp, ltp - prevClose, (ltp - prevClose) * 100 / prevClose, open, high, -1, low, ltp - step,
					ltp + step, bidQty, askQty, volume, prevClose, avg, trades, lastQty };
			for (int i = 0; i < 16; i++) {
				String s = i == 5 ? time : i >= 9 && i != 12 && i != 13 ? String.valueOf((long) v[i]) : money(v[i]);
				zones[i] = i == 5 || values[i] == null ? "2" : zone(Double.parseDouble(values[i]), v[i]);
				values[i] = s;
			}
		}

		String line() {
			StringBuilder b = new StringBuilder(symbol);
			for (int i = 0; i < 16; i++) {
				b.append(',').append(values[i]).append(',').append(zones[i]);
			}
			return b.toString();
		}
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String zone(double before, double now) {
		return now > before ? "0" : now < before ? "1" : "2";
	}

	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		for (String[] f : read("symbols.txt")) {
			market.put(f[0], new Quote(f[0], Double.parseDouble(f[1])));
		}
		for (String[] f : read("users.txt")) {
			users.put(f[0], f[1]);
		}
		for (String[] f : read("messages.txt")) {
			messages.add(String.join(" ", f));
		}
		for (String[] f : read("rates.txt")) {
			rates.computeIfAbsent(f[0], g -> new LinkedHashMap<>()).put(f[1], new double[] { Double.parseDouble(f[2]) });
		}
		listen(80, StubServers::http);
		listen(1234, StubServers::feed);
		listen(1235, StubServers::feed);
		daemon(() -> {
			while (true) {
				Thread.sleep(TICK_MS);
				synchronized (market) {
					for (Quote q : market.values()) {
						q.tick();
					}
					for (Map<String, double[]> group : rates.values()) {
						for (double[] r : group.values()) {
							r[0] = Math.max(0.01, r[0] * (1 + (random.nextInt(5) - 2) * 0.0005));
						}
					}
				}
			}
		});
		started = true;
	}

	/** A new tips message: it becomes the newest, with the next number. */
	public static void addMessage(String text) {
		synchronized (messages) {
			messages.add(text);
		}
	}

	static List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new FileReader(dataDir() + name))) {
			for (String line; (line = r.readLine()) != null;) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					rows.add(line.trim().split("\\s+"));
				}
			}
		}
		return rows;
	}

	static String dataDir() {
		return new java.io.File("stubs/data").isDirectory() ? "stubs/data/" : "data/";
	}

	interface Handler {
		void serve(Socket s) throws Exception;
	}

	interface Loop {
		void run() throws Exception;
	}

	static void daemon(Loop loop) {
		Thread t = new Thread(() -> {
			try {
				loop.run();
			} catch (Exception e) {
				// the connection ended
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static void listen(int port, Handler handler) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (true) {
				Socket s = server.accept();
				daemon(() -> {
					try (Socket c = s) {
						handler.serve(c);
					}
				});
			}
		});
	}

	// ---------------------------------------------------------------- HTTP
	static void http(Socket s) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		String request = in.readLine();
		for (String h; (h = in.readLine()) != null && !h.isEmpty();) {
			// headers are not needed
		}
		if (request == null) {
			return;
		}
		String target = request.split(" ")[1];
		int q = target.indexOf('?');
		String path = (q < 0 ? target : target.substring(0, q)).toLowerCase(Locale.ROOT);
		Map<String, String> params = new HashMap<>();
		for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		Map<String, String> headers = new LinkedHashMap<>();
		String body = answer(path, params, headers);
		byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
		StringBuilder head = new StringBuilder(body == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n");
		head.append("Content-Type: text/html; charset=utf-8\r\nConnection: close\r\nContent-Length: ").append(bytes.length).append("\r\n");
		headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
		OutputStream out = s.getOutputStream();
		out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	static String answer(String path, Map<String, String> p, Map<String, String> headers) {
		if (path.endsWith("/rates/m3/getsymbols.aspx")) {
			headers.put("Items", String.join(",", rates.keySet()));
			return "";
		}
		if (path.endsWith("/rates/m3/mviewinfo.aspx")) {
			List<String> lines = new ArrayList<>();
			synchronized (market) {
				rates.getOrDefault(p.get("group"), new HashMap<>()).forEach((item, r) ->
						lines.add(item + " Bid " + money(r[0]) + " Ask " + money(r[0] * 1.001)));
			}
			headers.put("Data", String.join("<br />", lines));
			return "";
		}
		if (path.endsWith("/m/clientlogin.aspx")) {
			String pass = users.get(p.get("username"));
			return pass != null && pass.equals(p.get("password")) ? "True" : "Invalid User Name or Password.";
		}
		if (path.endsWith("/m/registration.aspx")) {
			if (users.putIfAbsent(p.get("username"), p.get("password")) != null) {
				return "User Name already exists.";
			}
			return "Registration Successful. Welcome " + p.get("fullname") + ".";
		}
		synchronized (market) {
			if (path.endsWith("/m/getsymbols.aspx")) {
				return String.join(",", market.keySet()) + PAGE_TAIL;
			}
			if (path.endsWith("/m/mviewinfo.aspx") || path.endsWith("/m/viewinfo.aspx")) {
				StringBuilder b = new StringBuilder(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
				b.append("<br />Symbol");
				for (String t : TITLES) {
					b.append(',').append(t).append(',').append(t).append("Status");
				}
				b.append("<br />");
				for (Quote quote : market.values()) {
					b.append(quote.line()).append("<br />");
				}
				return b + PAGE_TAIL;
			}
			if (path.endsWith("/m/getnews.aspx")) {
				Quote up = null, down = null;
				for (Quote quote : market.values()) {
					double chg = quote.ltp / quote.prevClose;
					up = up == null || chg > up.ltp / up.prevClose ? quote : up;
					down = down == null || chg < down.ltp / down.prevClose ? quote : down;
				}
				return "Top gainer " + up.symbol + " " + up.values[0] + " (" + up.values[2] + "%)  |  Top loser "
						+ down.symbol + " " + down.values[0] + " (" + down.values[2] + "%)";
			}
		}
		synchronized (messages) {
			if (path.endsWith("/m/alerts/lastalertid.aspx")) {
				return messages.size() + PAGE_TAIL;
			}
			if (path.endsWith("/m/alerts/getalert.aspx")) {
				return (messages.isEmpty() ? "" : messages.get(messages.size() - 1)) + PAGE_TAIL;
			}
			if (path.endsWith("/m/alerts/getallalerts.aspx")) {
				return String.join("<br />", messages) + PAGE_TAIL;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- quote feed
	static void feed(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		List<String> subscribed = new ArrayList<>();
		daemon(() -> {
			while (!s.isClosed()) {
				Thread.sleep(TICK_MS);
				send(out, subscribed, false);
			}
		});
		while (true) {
			String request = in.readUTF();
			List<String> symbols = new ArrayList<>();
			for (String sym : request.replace("<Symbol>", "").replace("</Symbolend>", "").split(",")) {
				if (market.containsKey(sym.trim().toUpperCase(Locale.ROOT))) {
					symbols.add(sym.trim().toUpperCase(Locale.ROOT));
				}
			}
			synchronized (out) {
				subscribed.clear();
				subscribed.addAll(symbols);
				send(out, subscribed, true);
			}
		}
	}

	static void send(OutputStream out, List<String> subscribed, boolean withTitles) throws IOException {
		synchronized (out) {
			if (subscribed.isEmpty()) {
				return;
			}
			StringBuilder b = new StringBuilder();
			if (withTitles) {
				b.append("<Col>Symbol,").append(String.join(",", TITLES)).append("<Colend>\n");
			}
			b.append("<Quote>Symbol");
			for (String t : TITLES) {
				b.append(',').append(t).append(',').append(t).append("Zone");
			}
			b.append("<Quoteend>");
			synchronized (market) {
				for (String sym : subscribed) {
					b.append("<Quote>").append(market.get(sym).line()).append("<Quoteend>");
				}
			}
			out.write(b.append('\n').toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub servers running: HTTP on 80, quote feed on 1234 and 1235");
		Thread.currentThread().join();
	}
}
