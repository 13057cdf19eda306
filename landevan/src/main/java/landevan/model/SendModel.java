/*
 * Describes one outgoing transfer. It holds the target device, a session id hashed from the device
 * name, local address and current time, the top-level files as FileModel trees, and their combined
 * byte size. ProgressModel sends it as the ask payload, and the receiver reads files to learn
 * which entries were folders.
 */
package landevan.model;

import java.io.File;
import java.util.ArrayList;

import landevan.Func;

public class SendModel
{
    public String session;
    long total_size;
    
    ArrayList<FileModel> files;
    
    public Comp comp;
    
    public SendModel(Comp comp)
    {
        this.comp = comp;
        files = new ArrayList<>();
        
        session = Func.MD5(comp.name + comp.main_local_address + String.valueOf(System.currentTimeMillis()));
        total_size = 0;
        
        
    }
    
    /**
     * Paths that are neither a regular file nor a directory, including ones that do not exist, are
     * skipped.
     */
    public void addFile(File f)
    {
        if(f.isFile())
        {
            this.total_size += f.length();
            
            FileModel file = new FileModel(f);
            files.add(file);  
            
        }
        else if(f.isDirectory())
        {
            FileModel file = new FileModel(f);
            files.add(file);
            
            this.total_size += Func.folderSize(f);
        }
    }
    
    public void addFile(File[] files)
    {
        for(File file : files)
            addFile(file);
    }
     
    public ArrayList<FileModel> getFiles(){
        return files;
    }

}
