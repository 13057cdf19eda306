/*
 * Plays the receiving side over loopback on Const.TCP_PORT against a sending ProgressModel. The
 * first test reads the ask, a type byte then a JSON SendModel, and accepts it. It then reads the
 * data connection's header of type byte, 32-byte session and 8-byte length, and passes the rest to
 * a receiving ProgressModel. Finally it compares the MD5 of each source file with its received
 * copy. The second test rejects the ask and expects no data connection within a second.
 */
package landevan.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import java.io.DataInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import landevan.Comunication;
import landevan.Const;
import landevan.Func;
import landevan.ServiceCom;
import org.junit.Test;

public class ProgressModelTest
{
    @Test
    public void askedFilesAndFoldersArriveWithTheirTreeAfterAccept() throws Exception
    {
        File src = Files.createTempDirectory("send").toFile();
        File out = Files.createTempDirectory("receive").toFile();
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", src.getPath());
        File file = write(new File(src, "f.bin"), 30000);
        File small = new File(src, "d");
        write(new File(small, "sub/b.bin"), 5000);
        write(new File(small, "a.txt"), 10);
        // A name with a non-ASCII letter must arrive under the same name, as checked at the end.
        write(new File(small, "über.txt"), 20);
        File big = new File(src, "big");
        for (int i = 0; i < 22; i++)
            write(new File(big, "x" + i + ".txt"), 3);
        write(new File(big, "inner/z.txt"), 3);

        Comp receiver = new Comp("receiver");
        receiver.main_local_address = "127.0.0.1";
        // Two folders and one file go in a single send, so the ask lists three items.
        ProgressModel sender = new ProgressModel(receiver, new File[]{small, big, file});
        try (ServerSocket server = new ServerSocket(Const.TCP_PORT, 5, InetAddress.getLoopbackAddress()))
        {
            sender.start();
            Socket ask = server.accept();
            InputStream is = ask.getInputStream();
            // The ask connection starts with one type byte, and the rest is the string
            // Comunication.getString reads.
            assertEquals(ServiceCom.COM_TYPE_FILE_ASK, (byte) is.read());
            SendModel asked = new Gson().fromJson(Comunication.getString(is), SendModel.class);
            // Gives the decoded request a sender computer before it is used to build the receiving
            // model.
            asked.comp = new Comp("sender");
            assertEquals(3, asked.getFiles().size());

            // Replying 1 accepts, and the sender then opens a second connection for the data; the
            // other test replies 0.
            sender.AskReply(1);
            Socket data = server.accept();
            DataInputStream ds = new DataInputStream(data.getInputStream());
            assertEquals(ServiceCom.COM_TYPE_FILE_DATA, ds.readByte());
            byte[] session = new byte[32];
            byte[] length = new byte[8];
            ds.readFully(session);
            ds.readFully(length);
            // The 32 session bytes must match the session named in the ask.
            assertEquals(asked.session, new String(session));
            // the receiver gets the stream a few bytes at a time, as TCP may split it
            InputStream split = new FilterInputStream(ds)
            {
                @Override
                public int read(byte[] b, int off, int len) throws IOException
                {
                    // Caps each bulk read at three bytes, so the receiver must keep reading until
                    // every field and file is complete rather than trust one read to fill its
                    // buffer.
                    return super.read(b, off, Math.min(len, 3));
                }
            };
            new ProgressModel(asked, Func.fromByteArrayToLong(length), split, out.getPath() + File.separator).start();
        }
        System.setProperty("user.dir", userDir);

        assertEquals(ProgressModel.STATUS_FINISH, sender.status);
        assertSame(file, new File(out, "f.bin"));
        assertSame(new File(small, "sub/b.bin"), new File(out, "d/sub/b.bin"));
        assertSame(new File(small, "a.txt"), new File(out, "d/a.txt"));
        assertSame(new File(small, "über.txt"), new File(out, "d/über.txt"));
        assertSame(new File(big, "x21.txt"), new File(out, "big/x21.txt"));
        assertSame(new File(big, "inner/z.txt"), new File(out, "big/inner/z.txt"));
        assertEquals(23, new File(out, "big").list().length);
    }

    @Test
    public void rejectedSendWritesNothing() throws Exception
    {
        File file = write(new File(Files.createTempDirectory("send").toFile(), "f.bin"), 100);
        Comp receiver = new Comp("receiver");
        receiver.main_local_address = "127.0.0.1";
        ProgressModel sender = new ProgressModel(receiver, new File[]{file});
        try (ServerSocket server = new ServerSocket(Const.TCP_PORT, 5, InetAddress.getLoopbackAddress()))
        {
            sender.start();
            Comunication.getString(server.accept().getInputStream());
            Thread.sleep(300);
            sender.AskReply(0);
            // After the reject a connection within one second would mean data was sent, so
            // SocketTimeoutException is the expected outcome.
            server.setSoTimeout(1000);
            try
            {
                server.accept();
                throw new AssertionError("data sent after reject");
            }
            catch (java.net.SocketTimeoutException expected)
            {
            }
        }
        assertEquals(ProgressModel.STATUS_REJECT, sender.status);
    }

    private static File write(File f, int size) throws Exception
    {
        f.getParentFile().mkdirs();
        byte[] b = new byte[size];
        // Seeding with the size makes the content the same on every run; files of equal size get
        // identical bytes.
        new Random(size).nextBytes(b);
        Files.write(f.toPath(), b);
        return f;
    }

    private static void assertSame(File expected, File actual) throws Exception
    {
        // The received path is the failure message, so a mismatch names the file; a missing file
        // hashes to "" and fails against a real one.
        assertEquals(actual.getPath(), Func.FileMD5(expected), Func.FileMD5(actual));
    }
}
