// Stand-in for the app's salary server (server.example:9800, TCP) and its
// update URL (server.example:9801, HTTP), for local runs and tests.
package salaryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.*;

public class SalaryServer {
	static final int TCP_PORT = 9800;
	static final int HTTP_PORT = 9801;
	// fewest fields of each data line kind and of each session's request
	static final Map<String, Integer> DATA_FIELDS = Map.of("user", 7, "bind", 3, "post", 8, "update", 4);
	static final Map<String, Integer> REQUEST_FIELDS = Map.of("04", 1, "01", 1, "02", 12, "03", 3,
			"10", 3, "11", 3, "12", 3, "30", 3, "40", 4, "50", 5);

	// One user of the data file
	static class User {
		String mobile, md5, name, dept, level, code;

		User(String[] f) {
			mobile = f[1];
			md5 = md5(f[2]); // plain in the file, md5 once changed
			name = f[3];
			dept = f[4];
			level = f[5];
			code = f[6];
		}

		String role() {
			String s = dept + level + code;
			return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
		}
	}

	final String option;
	final Map<String, User> users = new LinkedHashMap<>(); // mobile -> user, data order
	final List<String[]> posts = new ArrayList<>(); // raw "post" records
	final Map<String, String> binds = new HashMap<>(); // deviceId -> mobile
	final Map<String, String> codes = new HashMap<>(); // mobile -> SMS code
	final SecureRandom random = new SecureRandom();
	String update; // versionCode,versionName,apkUrl
	ServerSocket tcp;
	HttpServer http;

	public SalaryServer(Path dataFile, String option) throws IOException {
		this.option = option == null ? "unbound" : option;
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(",", -1);
			if (f.length < DATA_FIELDS.getOrDefault(f[0], 99))
				throw new IOException("bad data line: " + line);
			switch (f[0]) {
			case "user":
				users.put(f[1], new User(f));
				break;
			case "bind":
				binds.put(f[1], f[2]);
				break;
			case "post":
				posts.add(f);
				break;
			case "update":
				update = f[1] + "," + f[2] + "," + f[3];
				break;
			}
		}
	}

	// Binds both ports and serves in background daemon threads
	public void start() throws IOException {
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(TCP_PORT));
		try {
			http = HttpServer.create(new InetSocketAddress(HTTP_PORT), 0);
		} catch (IOException e) {
			stop();
			throw e;
		}
		http.createContext("/update", this::serveUpdate);
		// threads inherit the daemon flag, so start the HTTP dispatcher from a daemon thread
		Thread t = daemon(http::start);
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ServerSocket listener = tcp;
		daemon(() -> {
			while (!listener.isClosed()) {
				try {
					Socket s = listener.accept();
					daemon(() -> serve(s));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	public void stop() {
		try {
			if (tcp != null)
				tcp.close();
		} catch (IOException e) {
			System.err.println("close error: " + e);
		}
		if (http != null)
			http.stop(0);
		tcp = null;
		http = null;
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "salary-server");
		t.setDaemon(true);
		t.start();
		return t;
	}

	// GET /update -> versionCode,versionName,apkUrl
	void serveUpdate(HttpExchange ex) throws IOException {
		boolean ok = "GET".equals(ex.getRequestMethod()) && "/update".equals(ex.getRequestURI().getPath())
				&& update != null;
		String body = ok ? update + "\n" : "not found\n";
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(ok ? 200 : 404, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	// One TCP connection: read one line, answer one line, close
	void serve(Socket s) {
		try (s) {
			s.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line = in.readLine();
			if (line == null)
				return;
			PrintWriter out = new PrintWriter(s.getOutputStream(), false, StandardCharsets.UTF_8);
			out.print(reply(line) + "\n");
			out.flush();
		} catch (IOException e) {
			System.err.println("connection error: " + e);
		}
	}

	// Builds the reply frame for one request line
	synchronized String reply(String line) {
		String session = line.length() >= 6 ? line.substring(4, 6) : "00";
		List<String> out = new ArrayList<>();
		String[] f = line.length() < 8 ? new String[0] : line.substring(8).split(",", -1);
		String rc;
		try {
			rc = f.length < REQUEST_FIELDS.getOrDefault(session, 99) ? "99" : handle(session, f, out);
		} catch (RuntimeException e) {
			rc = "99"; // system error
		}
		if (!rc.equals("00"))
			out.clear();
		String body = session + rc + String.join(",", out);
		return String.format("%04d", body.getBytes(StandardCharsets.UTF_8).length) + body;
	}

	// Answers one well-sized request; returns the result code and fills out
	String handle(String session, String[] f, List<String> out) {
		switch (session) {
		case "04": // binding check
			String bound = binds.get(f[0]);
			out.addAll(bound != null ? List.of("binded", bound) : List.of(option.equals("login") ? "login" : "unbound"));
			return "00";
		case "01": { // send SMS code
			if (!users.containsKey(f[0]))
				return "02";
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(f[0], code);
			System.out.println("SMS code for " + f[0] + ": " + code);
			return "00";
		}
		case "02": { // check code and bind
			if (!users.containsKey(f[0]))
				return "02";
			if (!f[1].equals(codes.get(f[0])))
				return "04";
			codes.remove(f[0]);
			binds.put(f[3], f[0]);
			return "00";
		}
		case "03": { // login
			User u = users.get(f[0]);
			if (u == null)
				return "02";
			if (!u.md5.equals(f[1]))
				return "03";
			String b = binds.get(f[2]);
			if (b == null && f.length >= 13 && f[12].equals("1")) // bind now
				binds.put(f[2], b = u.mobile);
			if (!u.mobile.equals(b))
				return "05";
			out.addAll(List.of(u.name, u.role(), u.code));
			return "00";
		}
		case "10":
		case "11":
		case "12": { // one month
			String rc = check(f, true);
			if (rc != null)
				return rc;
			String who = employee(f);
			List<String[]> list = new ArrayList<>();
			for (String[] p : posts)
				if (p[1].equals(who) && p[2].equals(f[2]))
					list.add(p);
			out.add(f[2]);
			out.add(String.valueOf(list.size()));
			for (String[] p : list) {
				int k = (p.length - 8) / 2; // item pairs
				out.addAll(Arrays.asList(p).subList(3, 8));
				out.add(String.valueOf(k));
				out.addAll(Arrays.asList(p).subList(8, 8 + 2 * k));
			}
			return "00";
		}
		case "30": { // one year
			String rc = check(f, true);
			if (rc != null)
				return rc;
			String who = employee(f);
			TreeMap<String, List<String>> months = new TreeMap<>();
			for (String[] p : posts)
				if (p[1].equals(who) && p[2].length() == 6 && p[2].startsWith(f[2]))
					months.computeIfAbsent(p[2], k -> new ArrayList<>()).add(p[3] + ":" + p[4]);
			out.add(f[2]);
			out.add(String.valueOf(months.size()));
			for (Map.Entry<String, List<String>> m : months.entrySet()) {
				out.add(m.getKey());
				out.add(String.valueOf(m.getValue().size()));
				out.addAll(m.getValue());
			}
			return "00";
		}
		case "40": { // change password: account, md5(old), deviceId, md5(new)
			String rc = check(new String[] { f[0], f[2] }, false);
			if (rc != null)
				return rc;
			User u = users.get(f[0]);
			if (!u.md5.equals(f[1]))
				return "03";
			u.md5 = f[3];
			return "00";
		}
		case "50": { // find users: account, deviceId, unit, name, mobile
			String rc = check(f, false);
			if (rc != null)
				return rc;
			List<User> found = new ArrayList<>();
			for (User u : users.values())
				if (u.dept.equals(f[2]) && u.name.contains(f[3]) && u.mobile.contains(f[4]))
					found.add(u);
			out.addAll(List.of(f[2], f[3], f[4], String.valueOf(found.size())));
			for (User u : found)
				out.addAll(List.of(u.name, u.mobile, u.role()));
			return "00";
		}
		default:
			return "99";
		}
	}

	// Checks account f[0] (02), device f[1] bound to it (05) and, for queries, a named employee (02)
	String check(String[] f, boolean query) {
		if (!users.containsKey(f[0]))
			return "02";
		if (!f[0].equals(binds.get(f[1])))
			return "05";
		if (query && !users.containsKey(employee(f)))
			return "02";
		return null;
	}

	// The employee asked about: field 3 when given, else the account
	static String employee(String[] f) {
		return f.length > 3 && !f[3].isEmpty() ? f[3] : f[0];
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/salary-data.txt");
		String option = args.length > 1 ? args[1] : "unbound";
		if (!option.equals("unbound") && !option.equals("login"))
			throw new IllegalArgumentException("usage: java SalaryServer.java [dataFile] [unbound|login]");
		SalaryServer server = new SalaryServer(data, option);
		server.start();
		System.out.println("Salary server on TCP " + TCP_PORT + " and HTTP " + HTTP_PORT
				+ " (data " + data + ", option " + option + ")");
		Thread.currentThread().join(); // serve until killed
	}
}
