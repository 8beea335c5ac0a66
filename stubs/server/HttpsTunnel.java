package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS for the stand-in server: the app posts its account requests to https:// URLs. This is the
 * JVM's https proxy (https.proxyHost/https.proxyPort): it answers the CONNECT, ends TLS with a
 * certificate made at start (keytool) for the app's https host names, and passes the plain HTTP
 * inside on to the stand-in's HTTP port, so routes and the Host header stay as they are. The
 * JVM's HttpsURLConnection is told to trust that certificate.
 */
final class HttpsTunnel {

	/** The hosts the app reaches over https. */
	private static final String[] HOSTS = {"server.example", "api.app.example", "api.app-server.example",
			"forum.example"};
	private static final char[] PASS = "standin".toCharArray();
	private static SSLContext tls;

	private final ServerSocket socket;
	private final int backendPort;

	private HttpsTunnel(int backendPort) throws IOException {
		this.backendPort = backendPort;
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "HttpsTunnel");
		t.setDaemon(true);
		t.start();
	}

	/** Starts a tunnel to the HTTP server on backendPort and points the JVM's https proxy at it. */
	static HttpsTunnel startAsProxy(int backendPort) throws IOException {
		HttpsTunnel tunnel = new HttpsTunnel(backendPort);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.socket.getLocalPort()));
		return tunnel;
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	/** A key pair and self-signed certificate for HOSTS (made once), used by both ends. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			try {
				File store = File.createTempFile("standin", ".p12");
				store.delete();
				store.deleteOnExit();
				StringBuilder san = new StringBuilder("SAN=");
				for (String h : HOSTS) {
					san.append(san.length() > 4 ? ",dns:" : "dns:").append(h);
				}
				Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
						"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
						"-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
						"-keystore", store.getPath(), "-storepass", new String(PASS))
						.redirectErrorStream(true).start();
				p.getInputStream().readAllBytes();
				if (p.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, PASS);
				}
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
				trusted.load(null, null);
				trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, PASS);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(trusted);
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
				tls = ctx;
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(() -> tunnel(client), "HttpsTunnel-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** CONNECT host:443, then TLS from the client, plain HTTP to the backend. */
	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String head = readHead(in);
			if (!head.startsWith("CONNECT ")) {
				client.close();
				return;
			}
			OutputStream out = client.getOutputStream();
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client,
					client.getInetAddress().getHostAddress(), client.getPort(), true);
			secure.setUseClientMode(false);
			Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
			Thread up = new Thread(() -> pump(secure, backend), "HttpsTunnel-up");
			up.setDaemon(true);
			up.start();
			pump(backend, secure);
		} catch (IOException e) {
			close(client);
		}
	}

	/** The CONNECT request up to its blank line, read byte by byte so nothing after it is taken. */
	private static String readHead(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			sb.append((char) c);
			if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
				break;
			}
		}
		return sb.toString();
	}

	private static void pump(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			close(from);
			close(to);
		}
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}
}
