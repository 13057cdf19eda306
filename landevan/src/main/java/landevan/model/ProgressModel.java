/*
 * Tracks and drives one file transfer with a peer, in either direction, and exposes byte counts
 * for a progress list. For sending, nextSending acts as a state machine: from STATUS_START it runs
 * prepare on a thread and sends an ask. The peer's answer arrives through AskReply, and start then
 * streams the queued files over one TCP socket. For receiving, start reads the same record format
 * in getFiles, writes the files under path and checks each MD5, and finishing then unpacks folder
 * archives. Worker threads write value, max and status.
 */
package landevan.model;

import com.google.gson.Gson;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import lib.Zip;

import landevan.AdapterProgressList;
import landevan.Comunication;
import landevan.Const;
import landevan.Func;
import landevan.Progress;
import landevan.ServiceCom;

public class ProgressModel
{
    /**
     * The direction code, which also tells which constructor built the object.
     */
    public static byte TYPE_SENDING = 1;
    public static byte TYPE_RECEIVING = 2;
    
    /**
     * States held in status. For a send, nextSending reacts only to START, ASK, REJECT, PREPARE
     * and RUN. getFiles keeps looping only while the status is RUN.
     */
    public static int STATUS_CANCEL = 0;
    public static int STATUS_START = 1;
    public static int STATUS_PREPARE = 2;
    public static int STATUS_RUN = 3;
    public static int STATUS_FINISHING = 4;
    public static int STATUS_FINISH = 5;
    public static int STATUS_ERROR = 6;
    public static int STATUS_ASK = 7;
    public static int STATUS_REJECT = 8;
    public static int STATUS_TESTING = 9;
    
    
    public Comp comp;
    public long min;
    public long max;
    public long value;
    public Image image;
    public byte type;
    
    /**
     * The top-level items the user picked for a send; prepare expands them into files_send.
     */
    File[] files;
    
    /**
     * Parallel lists. Entry i of files_send_path is a relative folder prefix, either empty or
     * ending in a separator, and it is sent in front of the name of entry i of files_send.
     */
    ArrayList<File> files_send;
    ArrayList<String> files_send_path;
    AdapterProgressList adapter;
    
    /**
     * True while the prepare thread is still filling files_send. An accept that arrives during
     * that time is parked as STATUS_PREPARE instead of starting the send.
     */
    boolean isPreparing;
    
    /**
     * For a send, this is copied from the SendModel. For a receive it is left empty, and isSession
     * compares against sendModel.session instead.
     */
    String session;
    
    Thread thread;
    public int status;
    
    SendModel sendModel;
    
    InputStream is;
    
    /**
     * The destination folder for a receive. It is joined to file names by plain concatenation, so
     * it is expected to end with a separator.
     */
    String path;
    
    Gson gson;
    
    /**
     * Sending constructor. It builds a SendModel from the selected files, which gives this
     * transfer its session id. max stays 0 until prepare adds up the sizes of the queued files.
     */
    public ProgressModel(Comp comp,File[] files)
    {
        this.isPreparing = false;
        this.gson = new Gson();
        this.min = 0;
        this.max = 0;
        this.value = 0;
        
        this.image = comp.getImage();
        this.type = ProgressModel.TYPE_SENDING;
        this.comp = comp;
        this.files = files;
        this.files_send = new ArrayList<>();
        this.files_send_path = new ArrayList<>();
        this.status = STATUS_START;
        
        this.sendModel = new SendModel(comp);
        this.sendModel.addFile(files);
        
        this.session = sendModel.session;
        
        
    }

    /**
     * Receiving constructor, where max is the total byte count to expect. gson and the send lists
     * are left null, so only the receive path can use this object.
     */
    public ProgressModel(SendModel sendModel,long max,InputStream is,String path)
    {
        this.min = 0;
        this.max = max;
        this.value = 0;
        this.comp = sendModel.comp;
        this.image = comp.getImage();
        this.type = ProgressModel.TYPE_RECEIVING;
        this.is = is;
        this.session = "";
        this.sendModel = sendModel;
        this.status = STATUS_START;
        this.path = path;
    }
    
    public void setAdapter(AdapterProgressList adapter)
    {
        this.adapter = adapter;
    }
    
    public String getValue()
    {
        return readableFileSize(value);
    }
    
    public String getMax()
    {
        return readableFileSize(max);
    }
    
    /**
     * Picks the unit from the base-1024 logarithm. Example: for 1536 the log ratio is about 1.06,
     * so digitGroups is 1, and 1536 / 1024 = 1.5 is shown as "1.5 kB". Zero or negative sizes
     * return "0" with no unit.
     */
    private static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    
    /**
     * setAdapter must have been called first, because the adapter is notified on every update.
     */
    public void Update(long progressed)
    {
        this.value = progressed;
        this.adapter.Process();
    }
    
    /**
     * The copy loops in sendTCPFile and getFiles check status before each chunk, so they stop at
     * their next chunk. The temp archive folder is removed immediately.
     */
    public void CancelProcess()
    {
        this.status = STATUS_CANCEL;             
        this.deleteTemp();
    }
    
    /**
     * Clears the references held for the list. comp and adapter are read by the worker threads, so
     * call this only once those threads have finished.
     */
    public void Close()
    {
        this.thread = null;
        this.files = null;
        this.comp = null;
        this.adapter = null;
        this.image = null;
    }
    
    /**
     * Replies are passed on only while the transfer is waiting in STATUS_ASK, and only for 0
     * (reject) or 1 (accept). Response 2 is reserved for a failed ask reported by sendAsk.
     */
    public void AskReply(int response)
    {
        if(this.status == STATUS_ASK)
        {            
            if(response == 0 || response == 1)
            {
                nextSending(response);
            }
                
        }
    }
    
    /**
     * Synchronized so that the prepare thread's final check cannot interleave with an incoming
     * reply. Depending on the state, response means reject or failure (0), accept or success (1),
     * or a failed ask (2). Example of an early accept: START starts prepare and moves to ASK; a
     * reply of 1 arrives while isPreparing is true, so the status becomes PREPARE; when prepare
     * ends it calls nextSending(0), which moves PREPARE to RUN and calls start.
     */
    synchronized void nextSending(int response)
    {
        if(this.type == TYPE_SENDING)
        {
            if(status == STATUS_START)
            {
                prepare();
                status = STATUS_ASK; 
                sendAsk();
            }
            else if(status == STATUS_ASK)
            {
                if(response == 0)
                {                   
                    // If prepare is still running, the reject waits for it to finish. Otherwise
                    // the recursive call reaches the REJECT branch and calls finishing. finishing
                    // only acts on receiving transfers, so a rejected send ends with status left
                    // at REJECT.
                    status = STATUS_REJECT;
                    
                    if(!isPreparing)
                        nextSending(0);                    
                }
                else if(response == 1)
                {
                    if(isPreparing)
                    {
                        status = STATUS_PREPARE;
                    }
                    else
                    {
                        status = STATUS_RUN; 
                        start();
                    }
                }
                else if(response == 2)
                {
                    status = STATUS_ERROR;
                }
            }
            else if(status == STATUS_REJECT)
            {
                finishing();
            }
            else if(status == STATUS_PREPARE)
            {
                status = STATUS_RUN; 
                start();                
            }
            else if(status == STATUS_RUN)
            {
                // Called from the send thread with 1 once its file loop ends, or with 0 after an
                // I/O error.
                if(response == 0)
                {
                    status = STATUS_ERROR;
                }
                else if(response == 1)
                {
                    status = STATUS_FINISH;
                    deleteTemp();
                }
            }
        }
        else if(this.type == TYPE_RECEIVING)
        {
            
        }
    }
    
    /**
     * Runs on its own thread, filling files_send and files_send_path and adding up max. A folder
     * with more than 20 files, counted recursively, is zipped into temp/<session>/t<c>.landevan
     * and sent as a single entry. Smaller folders are flattened into their files, with paths
     * relative to the folder's parent, so the receiver can rebuild the same tree.
     */
    public void prepare()
    {
         
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {            
               isPreparing = true;
               max = 0;
               int c=1;
               // The working folder for archives; deleteTemp removes it when the transfer ends.
               String path = System.getProperty("user.dir")+File.separator+"temp"+File.separator+session+File.separator;
               for(int i=0;i<files.length;i++)
               {
                   File f = files[i];
                   if(f.isDirectory())
                   {
                       // Example: if the first folder holds 25 files spread over subfolders, the
                       // count is 25 and it becomes t1.landevan. A folder "docs" holding 3 files
                       // instead adds 3 entries with names such as "docs/a.txt".
                       int counter = countFile(f);
                       // folders with many files are sent as a single zip archive
                       if(counter > 20)
                       {
                           Zip.Zip(f.getPath(), path+"t"+String.valueOf(c)+".landevan");
                           File f1 = new File(path+"t"+String.valueOf(c)+".landevan");
                           files_send.add(f1);
                           files_send_path.add("");
                           max += f1.length();
                       }
                       else
                       {
                           prepareFile(f.getParent()+File.separator,f);
                       }
                       // numbered by folder position, as the receiver counts every folder
                       c++;
                   }
                   else
                   {
                        // Top-level plain files are sent under their bare name.
                        files_send.add(f);
                        files_send_path.add("");
                        max += f.length();
                   }
               }
               // one step with nextSending, so an accept that comes meanwhile is not lost
               synchronized(ProgressModel.this)
               {
                   isPreparing = false;
                   if(status == STATUS_PREPARE)
                       nextSending(0);
                   else if(status == STATUS_REJECT)
                       nextSending(0);
               }
            
               
               // Logs the queued names in the order they will be sent.
               int i=0;
                for(File file : files_send)
                {                    
                    String filename = files_send_path.get(i) + file.getName();
                    System.out.println("Filename Send:"+filename);
                    i++;
                }
            }
        };
        
        thread.start();
                           
    }
    
    /**
     * path is the selected folder's parent plus a separator. Removing it from each file's parent
     * path leaves the relative prefix. Empty subfolders add no entries, so the receiver never
     * recreates them.
     */
    void prepareFile(String path, File f)
    {
        if(f.isDirectory())
        {
            File[] f_s = f.listFiles();

            for(int i=0;f_s != null && i< f_s.length;i++)
            {
                if(f_s[i].isDirectory())
                {
                    prepareFile(path,f_s[i]);
                }
                else
                {
                    files_send.add(f_s[i]);
                    String full_path = f_s[i].getParent() + File.separator;
                    
                    
                    files_send_path.add(full_path.replace(path, ""));                    
                    max += f_s[i].length();
                }

            }
        }
    }
    
    /**
     * Counts regular files recursively. Directories themselves add nothing, and a directory that
     * cannot be listed counts as 0.
     */
    int countFile(File f)
    {        
        int count = 0;
        if(f.isDirectory())
        {
            File[] f_s = f.listFiles();

            for(int i=0;f_s != null && i< f_s.length;i++)
            {
                if(f_s[i].isDirectory())
                {
                    count += countFile(f_s[i]);
                }
                else
                {
                    count++;                    
                }
            }
        }
        
        return count;
    }
    
    /**
     * Acts only on receiving transfers. For each top-level folder in the sender's list, in order,
     * it unpacks t<c>.landevan into a new folder named after that folder, adding _1, _2 and so on
     * if the name is taken. It then reports the session to the service and calls nextSending(1),
     * which does nothing for a receiver.
     */
    public void finishing() // dipanggil setiap aplikasi terima file terakhir
    {
        if(this.type == TYPE_RECEIVING)
        {
            int c=1;
            for(FileModel f : sendModel.files)
            {
                if(f.isIsDir()) // jika adalah folder maka unzip file dengan kerangka folder bersangkutan
                {
                    String path_out = path + f.getFilename()+ File.separator;
                    File f_path = new File(path_out);
                    int c_folder = 0;
                    while(f_path.exists())
                    {
                        c_folder++;
                        path_out = path + f.getFilename() + "_"+String.valueOf(c_folder)+File.separator;
                        f_path = new File(path_out);
                    }
                    
                    // c advances for every folder, the same way as the sender's counter, so the
                    // archive number matches the folder's position. A folder that was sent as
                    // loose files has no archive, and the exists check skips it.
                    String path_file = path + "t"+String.valueOf(c)+".landevan"; 
                    File file = new File(path_file);
                    if(file.exists() && file.isFile())
                    {
                        Zip.UnZip(path_file, path_out);
                        file.delete();
                    }
                    c++;
                }
            }
            
            // Any .landevan archive still present after the loop above is unpacked into a folder
            // named after the archive itself.
            File f_path = new File(path);
            File[] f_list = f_path.listFiles();
            for(File f : f_list)
            {
                if(f.getName().endsWith(".landevan") && f.exists() && f.isFile()  )
                {
                    String path_out = path + f.getName()+ File.separator;
                    f_path = new File(path_out);
                    int c_folder = 0;
                    while(f_path.exists())
                    {
                        c_folder++;
                        path_out = path + f.getName() + "_"+String.valueOf(c_folder)+File.separator;
                        f_path = new File(path_out);
                    }
                    
                    Zip.UnZip(f.getAbsolutePath(), path_out);
                    f.delete();
                }
            }
            
            if(adapter != null)
            {
                Progress progress = adapter.getParent();
                if(progress != null)
                {
                    progress.landevan.service.sessionFinish(sendModel);
                    progress.landevan.showIndicator();
                }
                   
            }
            nextSending(1);
        }
            
    }

    /**
     * For a send, a worker opens one TCP connection to the peer's local address. It writes a
     * header made of a type byte, the session id bytes and the total size max, then one record per
     * file in queue order. For a receive, getFiles runs on the caller's thread.
     */
    public void start()
    {
        if(this.type == TYPE_SENDING)
        {
             thread = new Thread()
            {
                @Override
                public void run()
                {
                    try (Socket sock = new Socket()) {
                        super.run(); 
                        // If the status changed between the accept and the thread starting, the
                        // send ends here through nextSending(0).
                        if(status == STATUS_RUN)
                        {
                            sock.connect(new InetSocketAddress(comp.main_local_address, Const.TCP_PORT), Const.TIMEOUT);

                            OutputStream os = sock.getOutputStream();
                            byte[] data_type = new byte[1];
                            data_type[0] = ServiceCom.COM_TYPE_FILE_DATA;
                            os.write(data_type);
                            os.write(session.getBytes());
                            // tulis ukuran data untuk progress nantiya                    
                            os.write(Func.toByteArray(max));

                            int i=0;
                            for(File file : files_send)
                            {
                                // Once status leaves RUN, the remaining files are skipped, but the
                                // loop still ends with nextSending(1).
                                if(status == STATUS_RUN)
                                    sendTCPFile(os,files_send_path.get(i),file);

                                i++;
                            }
                            sock.close();                    

                            nextSending(1);                                                      
                        }
                        else
                            nextSending(0);
                                                
                    } catch (IOException ex) {
                        Logger.getLogger(ProgressModel.class.getName()).log(Level.SEVERE, null, ex);
                        nextSending(0);
                    }
                }
            };
            
            thread.start();
        }
        else if(this.type == TYPE_RECEIVING)
        {
            getFiles(is);
        }
    }
    
    private void sendAsk() // kirim ask kepada receiver
    {
        if(this.status == STATUS_ASK)
        {
            Thread thread = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    // The ask payload is the whole SendModel, including the file trees and the
                    // session id. If it cannot be sent, nextSending gets response 2 and the status
                    // becomes ERROR.
                    String data = gson.toJson(sendModel);
                    boolean isOK = Comunication.sendTCPString(comp.main_local_address,ServiceCom.COM_TYPE_FILE_ASK,data);
                    if(!isOK)
                        nextSending(2);
                }
            };
            thread.start();
        }
            
    }
    
    /**
     * The record layout matches what getFiles reads: a 4-byte name length, the name bytes, an
     * 8-byte size and a 32-byte MD5, followed by the raw content. Func.FileMD5 must therefore
     * produce 32 characters. An I/O error sets the status to ERROR, and the remaining files are
     * then skipped.
     */
    private void sendTCPFile(OutputStream os, String path, File myFile) // kirim file lewat TCP
    {            
        try (FileInputStream fis = new FileInputStream(myFile)) {
            
            long filesize = myFile.length();
            String md5 = Func.FileMD5(myFile);
            
            String filename = path + myFile.getName(); 
            System.out.println("Send:"+filename);
            // tulis panjang filename berupa byte[]
            os.write(Func.toByteArray(filename.getBytes().length));
            // tulis filename berupa byte[]
            os.write(filename.getBytes());
            // tulis ukuran filesize untuk di transfer
            os.write(Func.toByteArray(filesize));
            
            // tulis MD5 kedalam TCP         
            os.write(md5.getBytes());

            byte[] mybytearray = new byte[10240];
            BufferedInputStream bis = new BufferedInputStream(fis);
         
            long readed=0;
            int r1=1;
             
            // On the sending side, value is reset for each file, so it counts only the bytes of
            // the current file.
            this.value = 0;
            // Reads in chunks of up to 10240 bytes, stopping when status leaves RUN or when the
            // file's length has been reached.
            while (status == STATUS_RUN && readed < myFile.length() && r1 > 0) 
            {
                 
                 r1 = bis.read(mybytearray,0,mybytearray.length);                 
                 os.write(mybytearray, 0, r1);
                 readed = readed + r1;
                 this.value += r1;
            }
        
            os.flush();
            fis.close();              
        } catch (IOException ex) {
            Logger.getLogger(Comunication.class.getName()).log(Level.SEVERE, null, ex);
            this.status = STATUS_ERROR;
        }
    }
    
    public boolean isSession(String session)
    {
        return this.sendModel.session.equals(session);
    }
    
    /**
     * Reads records until status leaves RUN. A header that cannot be read in full sets ERROR, so
     * the loop ends cleanly only when the bytes received reach max. finishing runs after the loop
     * and also after an I/O error.
     */
    public void getFiles(InputStream is) // terima file dari app
    {
        File f = null;
        byte[] mybytearray = new byte[10240];
        byte[] n_filename = new byte[4]; // panjang nama file
        byte[] b_filename = new byte[1]; // nama file
        byte[] n_file = new byte[8]; // ukuran file
        byte[] b_md5 = new byte[32];
 
        long p_length=0;
        String filename ="";
        String md5 = "";
        this.value = 0;
        this.status = STATUS_RUN;
        
        try {
            
            while(this.status == STATUS_RUN)
            {
                boolean isFormat = true;
                
                // Once a read fails, isFormat is false, so the later conditions short-circuit into
                // their else branches. Those branches only decode leftover buffers, and the record
                // is then rejected below.
                if(isFormat && is.readNBytes(n_filename, 0, n_filename.length) != n_filename.length)
                    isFormat = false;
                else
                    b_filename = new byte[Func.fromByteArrayToInt(n_filename)];
                
                if(isFormat && is.readNBytes(b_filename, 0, b_filename.length) != b_filename.length)
                    isFormat = false;
                else
                    filename = new String(b_filename);
                
                if(isFormat && is.readNBytes(n_file, 0, n_file.length) != n_file.length)
                    isFormat = false;
                else
                    p_length = Func.fromByteArrayToLong(n_file);  
                
                if(isFormat && is.readNBytes(b_md5, 0, b_md5.length) != b_md5.length)
                    isFormat = false;
                else
                    md5 = new String(b_md5);
                    
                if(isFormat)
                {
                    File f_path = new File(path);
                    if(!f_path.exists())
                        f_path.mkdirs();
                    
                    
                    int bytesRead = 0;
                    long current = 0;                    
                    
                    // Both slash styles in the sent name are mapped to the local separator, so
                    // "docs/a.txt" and "docs\a.txt" land in the same subfolder.
                    String f1 = path + filename.replace("\\",File.separator).replace("/", File.separator);
                    f = new File(f1);
                    int c_filename = 0;
                    // A name that already exists gets a counter before its last extension: "a.txt"
                    // becomes "a (1).txt", then "a (2).txt". A name with no dot gets " (1)"
                    // appended.
                    while(f.exists())
                    {
                        c_filename++;
                        String[] tokens = filename.split("\\.(?=[^\\.]+$)");
                        if(tokens.length > 1)
                            f1 = path + tokens[0] + " ("+String.valueOf(c_filename)+")." + tokens[1];
                        else
                            f1 = path + filename + " ("+String.valueOf(c_filename)+")";
                        f = new File(f1);
                    }
                    
                    // A name that resolves outside path, for example one containing "..", sets
                    // ERROR. The continue then ends the loop, because status is no longer RUN.
                    if(!isInsideFolder(f_path, f))
                    {
                        this.status = STATUS_ERROR;
                        continue;
                    }
                    
                    if(!f.getParentFile().exists())
                        f.getParentFile().mkdirs();
                    
                    FileOutputStream fos = new FileOutputStream(f);
                    try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                        
                        while(current < p_length && this.status == STATUS_RUN)
                        {
                            int n_r=0;
                            // Never asks for more than the rest of the current file, so the next
                            // record's header stays in the stream.
                            if((p_length - current) > mybytearray.length)
                                n_r = mybytearray.length;
                            else
                                n_r = (int)(p_length - current);
                            
                            
                            bytesRead = is.read(mybytearray, 0 , n_r);
                            
                            if(bytesRead > 0)
                            {
                                bos.write(mybytearray, 0 , bytesRead);
                                current += bytesRead;
                                this.value += bytesRead;  
                                
                            }                                
                            else
                            {
                                // A read that returns 0 or -1 while nothing is buffered is treated
                                // as the sender having gone away, and the transfer is cancelled.
                                if(is.available()==0 && current < p_length)
                                    status = STATUS_CANCEL;
                            }
                            
                                
                            
                            
                        }
                        // Unlike the sender's per-file count, value here adds up across all files,
                        // so it is compared against the total max.
                        if(this.value >= this.max)
                            status = STATUS_FINISH;
                        
                        bos.flush();
                        bos.close();
                        
                    } 
                    
                     
                    // The content is hashed again from disk. A mismatch deletes the file and stops
                    // the transfer.
                    String new_md5 = Func.FileMD5(f);

                    if(!new_md5.equals(md5))
                    {
                        f.delete();
                        this.status = STATUS_ERROR;
                    }  
                }
                else
                {
                    this.status = STATUS_ERROR;
                }
            }
            
            this.finishing();
        } catch (IOException ex) {
            System.out.println("[TCP] Error:"+ex.getMessage());
            this.status = STATUS_ERROR;
            this.finishing();
        }
    }
    
    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling such
     * as "/in2" from passing as inside "/in".
     */
    private static boolean isInsideFolder(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath();
        if(!basePath.endsWith(File.separator))
            basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
    
    /**
     * Deletes only the regular files directly inside temp/<session>/, then the folder itself.
     */
    void deleteTemp()
    {
        String path1 = System.getProperty("user.dir") + "/temp/" + this.session +"/";
        File dirTemp = new File( path1 );
        if(dirTemp.exists())
        {
            File[] files = dirTemp.listFiles();
            for (File file : files) {
                if (file.isFile())
                    file.delete();
            }
            dirTemp.delete();
        }
    }
    
    /**
     * Simulates progress without using the network: value rises by 500000 every 100 ms and is
     * capped at max. Example: with max 1200000, value goes 500000, 1000000, 1200000.
     */
    public void testing_start()
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {  
                super.run();
                
                status = STATUS_TESTING;
                
                try
                {
                    while(value < max)
                    {
                        value += 500000;
                        if(value > max)
                            value = max;
                        sleep(100);
                    }
                    
                } catch (InterruptedException ex) {
                    Logger.getLogger(ProgressModel.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
        };
        
        thread.start();
        
    }
}
