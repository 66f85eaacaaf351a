/*
 * Stand-in for the TV, a device that is not rebuilt here. It listens on 127.0.0.1 (port 55000
 * unless one is given) and speaks the TV's side of the legacy remote protocol: every packet is a
 * type byte, a length-prefixed app string and a length-prefixed payload (lengths are two bytes,
 * little-endian), and strings in a payload are a length and their Base64. It grants every
 * authentication, answers every packet, and prints one line per packet it receives.
 *
 * Start: java stubs/tv/TvStandIn.java [port]
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TvStandIn {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 55000;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("TV stand-in listening on 127.0.0.1:" + port);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	/** Answers packets until the remote closes; a bare connection check just closes. */
	static void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			int type;
			while ((type = in.read()) != -1) {
				field(in);
				DataInputStream payload = new DataInputStream(new ByteArrayInputStream(field(in)));
				int head = payload.readUnsignedByte();
				if (type == 0 && head == 0x64) {
					payload.skipBytes(1);
					String ip = string(payload), id = string(payload), name = string(payload);
					print("AUTH " + name + " (ip " + ip + ", id " + id + ")");
					out.write(packet(new byte[] {0x64, 0, 1, 0}));
				} else if (type == 0) {
					payload.skipBytes(2);
					print("KEY " + string(payload));
					out.write(packet(new byte[] {0, 0, 0, 0}));
				} else if (type == 1) {
					payload.skipBytes(1);
					print("TEXT " + string(payload));
					out.write(packet(new byte[] {0, 0, 0, 0}));
				} else {
					print("PACKET type " + type);
				}
			}
		} catch (IOException e) {
			print("CLOSED " + e.getMessage());
		}
	}

	static synchronized void print(String line) {
		System.out.println(line);
		System.out.flush();
	}

	static byte[] field(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
		in.readFully(bytes);
		return bytes;
	}

	static String string(DataInputStream in) throws IOException {
		return new String(Base64.getDecoder().decode(field(in)), StandardCharsets.UTF_8);
	}

	static byte[] packet(byte[] payload) {
		byte[] app = "iapp.samsung".getBytes(StandardCharsets.US_ASCII);
		byte[] bytes = new byte[5 + app.length + payload.length];
		bytes[0] = 0;
		bytes[1] = (byte) app.length;
		System.arraycopy(app, 0, bytes, 3, app.length);
		bytes[3 + app.length] = (byte) payload.length;
		System.arraycopy(payload, 0, bytes, 5 + app.length, payload.length);
		return bytes;
	}
}
