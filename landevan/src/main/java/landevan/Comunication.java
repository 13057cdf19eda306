/*
 * Static helpers for the peer wire format. A TCP message is one type byte followed by the string's
 * bytes, sent over a fresh connection to the peer's TCP port. Closing the stream ends the message,
 * so the receiver reads until end of stream with getString. sendUDPString sends a single datagram
 * to a given port. Strings are converted with the platform default charset in both directions.
 */
package landevan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Comunication {

    /**
     * Returns true only when the connect, bounded by Const.TIMEOUT milliseconds, and the write
     * both succeed; any IOException is logged and yields false.
     */
    public static boolean sendTCPString(String server, byte input_type, String data) {
        boolean result = false;
        try (Socket sock = new Socket()) {
            sock.connect(new InetSocketAddress(server, Const.TCP_PORT), Const.TIMEOUT);
            sendTCPString(sock.getOutputStream(), input_type, data);
            sock.close();
            result = true;
        } catch (IOException e) {
            Logger.getLogger(Comunication.class.getName()).log(Level.SEVERE, null, e);
        }
        return result;
    }

    /**
     * Writes a one-byte type followed by the data, then closes the stream.
     */
    public static void sendTCPString(OutputStream os, byte type, String data) throws IOException {
        byte[] data_type = new byte[1];
        data_type[0] = type;
        os.write(data_type);
        os.write(data.getBytes());
        os.flush();
        os.close();
    }

    /**
     * Returns false on any IOException, an unknown host included, without logging. True only means
     * the datagram was handed to the socket, not that it arrived.
     */
    public static boolean sendUDPString(String ip, int port, String data) {
        boolean result = false;
        try (DatagramSocket clientSocket = new DatagramSocket()) {
            InetAddress IPAddress = InetAddress.getByName(ip);
            byte[] bytes = data.getBytes();
            DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, IPAddress, port);
            clientSocket.send(sendPacket);
            clientSocket.close();
            result = true;
        } catch (IOException ex) {

        }
        return result;
    }

    /**
     * Reads in 1024-byte chunks until read returns 0 or -1, so it waits until the sender closes
     * its end. On an I/O error it returns whatever was read before the error.
     */
    public static String getString(InputStream is) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            int byte_readed = 1;
            byte[] input = new byte[1024];
            while (byte_readed > 0) {
                byte_readed = is.read(input);
                if (byte_readed > 0) {
                    data.write(input, 0, byte_readed);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(Comunication.class.getName()).log(Level.SEVERE, null, ex);
        }
        return data.toString();
    }
}
