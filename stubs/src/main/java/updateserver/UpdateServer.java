/*
 * Stand-in for Landevan's update server, which cannot be had here. It offers one file as the new
 * program: the check path answers the given version number, the download paths answer the file's
 * bytes and the MD5 paths the MD5 it computes from the file.
 * Usage: java -cp stubs.jar updateserver.UpdateServer PORT FILE VERSION
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateServer
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), new File(args[1]), Integer.parseInt(args[2]));
    }

    public static HttpServer start(int port, File file, int version) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/version.php", ex -> answer(ex, String.valueOf(version).getBytes(StandardCharsets.UTF_8)));
        for (String os : new String[]{"linux", "win"}) {
            server.createContext("/v_download_" + os + ".php", ex -> answer(ex, Files.readAllBytes(file.toPath())));
            server.createContext("/v_download_" + os + "_md5.php", ex -> answer(ex, md5(Files.readAllBytes(file.toPath()))));
        }
        server.start();
        return server;
    }

    private static byte[] md5(byte[] data)
    {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().getBytes(StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void answer(HttpExchange ex, byte[] body) throws IOException
    {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
