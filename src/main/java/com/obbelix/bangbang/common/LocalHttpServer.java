/*
 * Small HTTP server running on its own thread. run listens from port 8888 and moves up, at most to
 * 8898, whenever binding fails; each accepted socket gets its own ClientHandler thread. The
 * handler reads request lines and acts only on lines containing GET. It answers "/" with
 * index.html, any path naming the apk with a file download, and image paths with bytes from the
 * RequestHandler; everything else gets error.html as a 404. shutdown clears the running flag and
 * closes the server socket to stop accepting.
 */
package com.obbelix.bangbang.common;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.BindException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.Enumeration;

/**
 * Basic HTTP server serving pages, images and the apk download
 * 
 * 
 */
public class LocalHttpServer extends Thread {

	/**
	 * An HTTP client request handler, running in it's own thread
	 */
	private static class ClientHandler extends Thread {
		/**
		 * True only when both streams were obtained; when it is false, run just closes the socket.
		 */
		private boolean connected = false;
		private Socket socket;
		private BufferedWriter writer;
		private OutputStream outputStream;
		private DataInputStream reader;
		private RequestHandler handler;

		public ClientHandler(Socket clientSocket, RequestHandler handler) {
			this.socket = clientSocket;
			this.handler = handler;
			try {
				this.outputStream = socket.getOutputStream();
				this.writer = new BufferedWriter(new OutputStreamWriter(
						outputStream));
				this.reader = new DataInputStream(socket.getInputStream());
				connected = true;
			} catch (Exception e) {
				connected = false;
			}
			setName("ClientHandler: " + Integer.toHexString(hashCode()));
		}

		private void closeSocket() {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void flushOutput() throws Exception {
			writer.flush();
		}

		private void send404() throws Exception {
			String body = handler.getPageHtml("error.html");
			writeLine("HTTP/1.1 404 Not Found");
			writeLine("Server: Obbelix Server");
			writeLine("Content-Type: text/html;charset=utf-8");
			// The length is the body's byte count in the platform default charset, which the
			// writer also uses to encode the body.
			writeLine("Content-Length: " + body.getBytes().length);
			writeNewLine();
			writeRaw(body);

			flushOutput();
		}

		private void sendPage(String page) throws Exception {
			String body = handler.getPageHtml(page);

			writeLine("HTTP/1.1 200 OK");
			writeLine("Server: Obbelix Server");
			writeLine("Content-Type: text/html;charset=utf-8");
			writeLine("Content-Length: " + body.getBytes().length);
			writeNewLine();
			writeRaw(body);

			flushOutput();
		}

		private void sendResource(String file) throws Exception {
			byte[] bytes = handler.getFileBytes(file);
			if (bytes == null) {
				send404();
			} else {
				String type = "image/jpeg";
				if (file.contains(".png"))
					type = "image/png";

				writeLine("HTTP/1.1 200 OK");
				writeLine("Server: Obbelix Server");
				writeLine("Content-Type: " + type);
				writeLine("Content-Length: " + bytes.length);
				writeNewLine();
				// Headers go through the buffered writer, so they must be flushed before raw bytes
				// are written to the underlying stream; otherwise the body could be sent ahead of
				// them.
				flushOutput();

				outputStream.write(bytes);

				flushOutput();
			}
		}

		private void sendIndex() throws Exception {
			sendPage("index.html");
		}

		private void serveFile(String file) throws Exception {
			if (!isRelativeResource(file)) {
				send404();
				return;
			}
			sendResource(file);
		}

		/**
		 * Rejects absolute paths and any ".." segment, checking both the raw and the URL-decoded
		 * form, and a decoding error also rejects the path. Example: "img/a.png" passes, while
		 * "..%2Fa.png" decodes to "../a.png" and fails.
		 */
		private static boolean isRelativeResource(String file) {
			String decoded;
			try {
				decoded = URLDecoder.decode(file, "UTF-8");
			} catch (Exception e) {
				return false;
			}
			for (String candidate : new String[] { file, decoded }) {
				if (candidate.startsWith("/") || candidate.startsWith("\\")) {
					return false;
				}
				for (String segment : candidate.split("[/\\\\]")) {
					if (segment.equals("..")) {
						return false;
					}
				}
			}
			return true;
		}

		private void sendApk() throws Exception {
			// The apk path comes from getHomeHtml, and Content-Length is the file's size.
			File file = new File(handler.getHomeHtml());
			InputStream in = new FileInputStream(file);
			try {

			writeLine("HTTP/1.1 200 OK");
			writeLine("Server: Obbelix Server");
			writeLine("Content-Disposition: attachment;filename="
					+ "obbelix_xbj.apk");
			writeLine("Content-Type: "
					+ "application/vnd.android.package-archive");
			writeLine("Content-Length: " + file.length());
			writeNewLine();
			flushOutput();

			int count;
			byte[] buf = new byte[2048];
			while ((count = in.read(buf)) > 0) {
				outputStream.write(buf, 0, count);
			}

			} finally {
				in.close();
			}
			flushOutput();
			// After the body is flushed, the thread waits three seconds and then shuts down input;
			// the next readLine in run returns null, the loop ends and the socket is closed.
			Thread.sleep(3 * 1000);
			socket.shutdownInput();
		}

		private void writeNewLine() throws Exception {
			writer.write("\r\n");
		}

		private void writeRaw(String text) throws Exception {
			writer.write(text);
		}

		private void writeLine(String text) throws Exception {
			writer.write(text + "\r\n");
		}

		private void handleRequest(String request) throws Exception {
			// The request line is split on spaces, so "GET /a.png HTTP/1.1" gives method GET and
			// path /a.png, and image paths lose their leading slash before the file check. A line
			// with no space after GET throws on params[1]; run catches this and closes the
			// connection.
			String[] params = request.split(" ");
			if (params[0].equalsIgnoreCase("get")) {
				if (params[1].equals("/")) {
					sendIndex();
				} else if (params[1].contains("obbelix_xbj.apk")) {
					sendApk();
				} else if (params[1].contains(".png")
						|| params[1].contains(".ico")
						|| params[1].contains(".jpg")
						|| params[1].contains(".jpeg")) {
					serveFile(params[1].substring(1));
				} else {
					send404();
				}
			} else {
				send404();
			}
		}

		@Override
		public void run() {
			try {
				if (connected) {
					// Reads lines on the same socket until the client closes it or an error
					// occurs, so one connection can carry several requests.
					while (true) {
						String request = reader.readLine();
						if (request == null)
							break;

						if (request.contains("GET")) {
							handleRequest(request);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeSocket();
			}
		}

	}

	public interface RequestHandler {

		String getPageHtml(String page);

		byte[] getFileBytes(String file);

		String getHomeHtml();
	}

	private ServerSocket serverSocket;
	private int port = 8888;
	private int maxPort = 8898;
	private boolean running = true;
	private RequestHandler handler;

	public LocalHttpServer(RequestHandler handler) {
		this.handler = handler;
	}

	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, or null if there is none
	 * or the enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			return null;
		}
		return null;
	}

	public int getPort() {
		return port;
	}

	public void listen(int port) {
		try {
			serverSocket = new ServerSocket(port);

			// accept blocks. Once shutdown closes the server socket, accept throws and the generic
			// catch ends listening without a message.
			while (running) {
				Socket socket = serverSocket.accept();
				if (!running)
					break;

				socket.getInetAddress().toString();
				socket.getPort();

				new ClientHandler(socket, handler).start();
			}
		} catch (BindException e) {
			// 端口被占用时尝试下一个端口
			if (port < maxPort) {
				// Updating the field makes getPort report the port last tried. Starting at 8888,
				// at most ten retries reach 8898, after which listen returns without a server.
				this.port++;
				listen(this.port);
			}
		} catch (Exception e) {

		}
	}

	public void shutdown() {
		running = false;
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (Exception e) {

		}
	}

	/**
	 * This is Thread.start, so listen runs on this thread; a second call throws
	 * IllegalThreadStateException.
	 */
	public void startInBackground() {
		start();
	}

	@Override
	public void run() {
		listen(port);
	}

}
