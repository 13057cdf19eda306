/*
 * Runs the update check against a local HTTP server offering one file: the reported version must
 * be newer than Const.VERSION, and the downloaded file's Func.FileMD5 must match the server's MD5
 * only while the bytes are unchanged.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import landevan.Const;
import landevan.Func;
import org.junit.Test;
import updateserver.UpdateServer;

public class ServerTest
{
    @Test
    public void updateIsFoundOnlyAboveTheVersionAndTakenOnlyWithItsMD5() throws Exception
    {
        File dir = Files.createTempDirectory("update").toFile();
        File offered = new File(dir, "Landevan.jar");
        Files.write(offered.toPath(), new byte[]{7, 0, 1, 2});
        // Port 0 takes a free port, and offering VERSION + 1 makes the update look newer.
        HttpServer server = UpdateServer.start(0, offered, Const.VERSION + 1);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertTrue(Server.getInt(url + "/version.php") > Const.VERSION);
            File update = new File(dir, "LandevanUpdate.landevan");
            Server.downloadFromUrl(url + "/v_download_linux.php", update.getPath());
            String md5Server = Server.getString(url + "/v_download_linux_md5.php");
            assertEquals(md5Server, Func.FileMD5(update));
            Files.write(update.toPath(), new byte[]{7, 0, 1});
            assertNotEquals(md5Server, Func.FileMD5(update));
        } finally {
            server.stop(0);
        }
        // Once stopped, the server cannot answer, and getInt is expected to give -1 for that.
        assertEquals(-1, Server.getInt(url + "/version.php"));
    }
}
