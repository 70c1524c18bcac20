package com.sydefen.SalaryBill;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * TCP socket client that sends one request line and reads the reply.
 */
public class SocketClient {
	private Context context;
	private String buffer;
	/**
	 * Stays 0 unless send() records 4113, 4114 or 4116. SocketTask then sets 4112 or 4117. Nothing
	 * resets it, so each client serves one request.
	 */
	int status = 0;
	Handler replyHandler;
	String sessionCode;

	/**
	 * Constructor of the socket client.
	 * 
	 * @param ctx
	 * @param mainFrameHandler
	 *            receives the result message
	 */
	public SocketClient(Context ctx, Handler mainFrameHandler) {
		super();
		this.context = ctx;
		this.replyHandler = mainFrameHandler;
		// Init variables
		this.sessionCode = "00";
		this.buffer = "";
	}

	/**
	 * Core Communication Method. Errors are recorded in status.
	 * 
	 * @param sndMsg
	 * @return the received text, empty on failure
	 */
	final String send(String sndMsg) {
		Socket socket = null;
		BufferedReader in = null;
		PrintWriter out = null;
		StringBuilder rcvMsg = new StringBuilder();

		try {
			// Connect Server
			socket = new Socket();
			Log.d("DEBUG", String.format("conn={%s:%d}",
					"server.example",
					9800));
			// The 5000 ms here limits only the connect; setSoTimeout limits each later read.
			socket.connect(new InetSocketAddress(
					"server.example",
					9800),
					5000); // 5 seconds
			socket.setSoTimeout(5000); // 5 seconds
			// Send Message
			Log.d("DEBUG", "snd={<request hidden>}");
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream(), "UTF-8")), false);
			// println adds the line end that closes the request. The reply is then read until the
			// server closes the stream.
			out.println(sndMsg);
			out.flush();

			// Receive Result
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			String msg;
			// readLine strips line breaks, so a multi-line reply is joined without separators.
			// Text read before a failure is still returned with the error status.
			while ((msg = in.readLine()) != null) {
				rcvMsg.append(msg);
			}
		} catch (UnknownHostException e) {
			status = 4116;
			Log.d("DEBUG", "MSG_SOCKET_UNKNOWN_HOST");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			status = 4114;
			Log.d("DEBUG", "MSG_SOCKET_TIMEOUT");
			e.printStackTrace();
		} catch (IOException e) {
			status = 4113;
			Log.d("DEBUG", "MSG_SOCKET_IO_ERROR");
			e.printStackTrace();
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				// A failure while closing reports an I/O error even if the reply was read
				// completely.
				status = 4113;
				Log.d("DEBUG", "MSG_SOCKET_IO_ERROR");
				e.printStackTrace();
			}
		}
		return rcvMsg.toString();
	}

	/**
	 * Helper Method.
	 * 
	 * @param session
	 */
	public void setSessionCode(String session) {
		this.sessionCode = session;
	}

	/**
	 * Send Socket Messages in the background.
	 */
	public void sendInBackground(String sndMsg) {
		new SocketTask(this).execute(sndMsg);
	}
}
