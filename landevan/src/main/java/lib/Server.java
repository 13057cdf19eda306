package lib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads answers of the update server over HTTP GET.
 */
public class Server
{
    public static String getString(String url) throws IOException
    {
        try (InputStream is = new URL(url).openStream()) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** The number the server answers, or -1 when it can't be read. */
    public static int getInt(String url)
    {
        try {
            return Integer.parseInt(getString(url));
        } catch (IOException | NumberFormatException ex) {
            return -1;
        }
    }

    public static void downloadFromUrl(String url, String file) throws IOException
    {
        try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(file)) {
            is.transferTo(os);
        }
    }
}
