/*
 * Static helpers with no shared state. Images load from classpath resources under asset/image or
 * from file paths, and null comes back after the stack trace is printed when reading fails. Text
 * becomes folder names, either by cleaning a given name or from the current time. Files and
 * strings are hashed as hex MD5, and longs and ints convert to and from big-endian byte arrays of
 * eight and four bytes. Sizes are summed through a folder tree, and a count of seconds is
 * formatted as a clock-style duration.
 */
package landevan;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Static helpers shared by the screens and the transfer code.
 */
public class Func
{
    public static Image readImageFromResource(String filename)
    {
        try {
            return ImageIO.read(Func.class.getResource("asset/image/" + filename));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static ImageIcon readImageIconFromResource(String filename)
    {
        return new ImageIcon(readImageFromResource(filename));
    }

    public static Image readImage(String filename)
    {
        try {
            return ImageIO.read(new File(filename));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Dimension getScreenResolution()
    {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static String validFolderName(String name)
    {
        // Each backslash, slash, colon, asterisk, question mark, double quote, angle bracket, pipe
        // and control character 0 to 31 becomes an underscore, so "a/b:c" gives "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }

    public static String FolderNameByDate()
    {
        // Hyphens and an underscore stand in for colons, so the zero-padded
        // year-month-day_hours-minutes-seconds text can be used directly as a folder name.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
    }

    public static String FileMD5(File file)
    {
        try (InputStream is = new FileInputStream(file)) {
            return DigestUtils.md5Hex(is);
        } catch (IOException ex) {
            // An unreadable file gives an empty string instead of an exception.
            return "";
        }
    }

    public static String MD5(String text)
    {
        return DigestUtils.md5Hex(text);
    }

    public static String MacAddress(byte[] mac)
    {
        // Passing false asks Hex for uppercase digits with no separators, so six bytes give twelve
        // characters; null gives an empty string.
        return mac == null ? "" : Hex.encodeHexString(mac, false);
    }

    public static byte[] toByteArray(long value)
    {
        // ByteBuffer is big-endian by default, so the most significant byte comes first, and
        // fromByteArrayToLong reads the same order back.
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] toByteArray(int value)
    {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static long fromByteArrayToLong(byte[] bytes)
    {
        // Only the first eight bytes are read; a shorter array throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getLong();
    }

    public static int fromByteArrayToInt(byte[] bytes)
    {
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static long folderSize(File file)
    {
        long size = file.length();
        File[] children = file.listFiles();
        // listFiles is non-null only for a directory it can list. The directory's own length is
        // then dropped and replaced by the recursive sum of its children, so an empty folder
        // counts 0 and a plain file keeps its length.
        if (children != null) {
            size = 0;
            for (File child : children)
                size += folderSize(child);
        }
        return size;
    }

    public static String TimeToString(long seconds)
    {
        // From one hour up the format is h:mm:ss, so 3725 gives "1:02:05". Below that it is m:ss,
        // so 125 gives "2:05".
        if (seconds >= 3600)
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
