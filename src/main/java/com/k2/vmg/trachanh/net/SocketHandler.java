package com.k2.vmg.trachanh.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads and writes K2Packets on one socket. Each packet is MAGIC, VERSION, RESEVED, then the
 * service code and the body length as big-endian ints, then the body.
 */
public class SocketHandler {
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	public boolean connected;

	public SocketHandler(Socket socket) throws IOException {
		this.socket = socket;
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		connected = true;
	}

	/**
	 * Blocks for the next packet. Returns null when the connection is gone.
	 */
	public K2Packet receivePacket() {
		try {
			byte[] head = new byte[10];
			in.readFully(head);
			if (!Arrays.equals(Arrays.copyOf(head, 4), Constants.MAGIC))
				throw new IOException("bad header");
			int service = in.readInt();
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			return new K2Packet(service, body);
		} catch (IOException e) {
			close();
			return null;
		}
	}

	public synchronized void sendPacket(K2Packet pkt) throws IOException {
		byte[] body = pkt.body == null ? new byte[0] : pkt.body;
		out.write(Constants.MAGIC);
		out.write(Constants.VERSION);
		out.write(Constants.RESEVED);
		out.writeInt(pkt.service);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	public void close() {
		connected = false;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
