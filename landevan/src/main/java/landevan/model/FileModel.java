/*
 * Builds an in-memory snapshot of a file or directory tree when constructed. A file records its
 * length. A directory records size 0 and recurses into every entry that listFiles returns. For
 * anything that is not a directory, child is null.
 */
package landevan.model;

import java.io.File;
import java.util.ArrayList;

public class FileModel
{
    private String filename;
    private long size;
    private boolean isDir;
    private ArrayList<FileModel> child;
    
    public FileModel(File f)
    {
        this.filename = f.getName();
        this.child = null;
        this.size = 0;
        this.isDir = false;
        
        if(f.isDirectory())
        {
            this.isDir = true;
            child = new ArrayList<>();
            // listFiles can return null, for example on an unreadable directory. The loop guard
            // then leaves child as an empty list.
            File[] fs = f.listFiles();
            for(int i=0;fs != null && i<fs.length;i++)
            {
                FileModel file = new FileModel(fs[i]);
                child.add(file);
            }
        }        
        else if(f.isFile())
        {
            size = f.length();
        }
        
        
    }
    public String getFilename() {
        return filename;
    }

    public ArrayList<FileModel> getChild() {
        return child;
    }

    public long getSize() {
        return size;
    }
    
    public boolean isIsDir() {
        return isDir;
    }
    
    
}
