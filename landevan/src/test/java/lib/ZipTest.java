/*
 * Zips a small tree into one archive, unzips it elsewhere and checks that the bytes, a zero byte
 * among them, and an empty directory come back.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ZipTest
{
    @Test
    public void zippedFolderUnzipsToTheSameTree() throws Exception
    {
        File dir = Files.createTempDirectory("zip").toFile();
        File src = new File(dir, "src");
        new File(src, "a/b").mkdirs();
        // Holding no files, this folder comes back only if the archive keeps directory entries.
        new File(src, "empty").mkdirs();
        byte[] data = {1, 2, 3, 0, 5};
        Files.write(new File(src, "a/b/f.bin").toPath(), data);
        Files.write(new File(src, "top.txt").toPath(), "top".getBytes());

        // Neither tmp nor out exists yet, so Zip and UnZip must create them.
        Zip.Zip(src.getPath(), dir + "/tmp/t1.landevan");
        Zip.UnZip(dir + "/tmp/t1.landevan", dir + "/out/");

        assertArrayEquals(data, Files.readAllBytes(new File(dir, "out/a/b/f.bin").toPath()));
        assertArrayEquals("top".getBytes(), Files.readAllBytes(new File(dir, "out/top.txt").toPath()));
        assertTrue(new File(dir, "out/empty").isDirectory());
    }
}
